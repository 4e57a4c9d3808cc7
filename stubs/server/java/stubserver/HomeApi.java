// Test stand-in for the app's backend: what the first screens load (update check, the auction, mall
// and luxury "attention" pages, first categories, shop discovery, the "me" tabs) and the images.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * appversion/get                   versionNo        -> UpdataVersion, isShow "Y" when the seed has a newer one (2069)
 * auctiongoods/findindexgoodsall   userId           -> HomeDataResultBean (2011)
 * content/appindex/banner        displayTerminal (1 when absent) -> that terminal's banners as HomeDataBean (2012)
 * content/likegoods                userId           -> lots to like, as in 2011's indexLoveGoods (2014)
 * category/list/findfirstcategory, shop/list/firstcategory, luxury/category/list/firstcategory
 *                                                   -> FirstCategoryBean of auction / mall / luxury (2015)
 * mall/goods/findindexmallsall     userId           -> FantasyHomeDataBean (2084)
 * mall/shop/findshoplist           userId           -> FantasyDiscoveryBean (2087)
 * luxury/goods/findindexgoodsall   userId           -> LuxuryHomeDataBean (2013)
 * user/info                        token            -> UserInfoBean (2043)
 * message/count/unread             token            -> the number of unread messages (2046)
 * img/NAME.png [?imageInfo]                         -> a solid PNG in NAME's colour [its {width, height}]
 * apk/FILE                                          -> a package (zip) made for the appVersions record of FILE
 * Lists take pageNum/pageSize. A blank userId is a visitor (no personal sections); any other needs a
 * live token (else 40003). Per-user kinds read here: "views" (userId, type, targetId, time),
 * "collections" (userId, colleType, goodsId, time), "messages" (userId, messageState "01" unread).
 */
final class HomeApi {

    /** The type of a catalogue kind's records in "views". */
    static final Map<String, String> VIEW_TYPE = new HashMap<>();
    /** The colleType of a catalogue kind in "collections", as the app sends it to collection/save. */
    static final Map<String, String> COLLE_TYPE = new HashMap<>();

    static {
        VIEW_TYPE.put("goods", "goods");
        VIEW_TYPE.put("auctions", "auction");
        VIEW_TYPE.put("mallGoods", "mall");
        VIEW_TYPE.put("shops", "shop");
        VIEW_TYPE.put("luxuryGoods", "luxury");
        COLLE_TYPE.put("auctions", "01");
        COLLE_TYPE.put("goods", "02");
        COLLE_TYPE.put("luxuryGoods", "03");
        COLLE_TYPE.put("auctionHouses", "04");
        COLLE_TYPE.put("mallGoods", "05");
        COLLE_TYPE.put("shops", "06");
    }

    private HomeApi() {
    }

    static void register(StubServer server) {
        server.route("appversion/get", HomeApi::version);
        server.route("auctiongoods/findindexgoodsall", HomeApi::auctionHome);
        server.route("content/appindex/banner", HomeApi::banners);
        server.route("content/likegoods", req -> auctionHome(req).get("indexLoveGoods"));
        server.route("category/list/findfirstcategory", req -> firstCategories(req, 0));
        server.route("shop/list/firstcategory", req -> firstCategories(req, 1));
        server.route("luxury/category/list/firstcategory", req -> firstCategories(req, 2));
        server.route("mall/goods/findindexmallsall", HomeApi::mallHome);
        server.route("mall/shop/findshoplist", HomeApi::shopList);
        server.route("luxury/goods/findindexgoodsall", req -> attention(req, viewer(req), "luxuryGoods", "colleLuxury"));
        server.route("user/info", HomeApi::userInfo);
        server.route("message/count/unread", req -> count(req, "messages", "userId", req.user().getString("id"), "messageState", "01"));
        server.route("img/*", HomeApi::image);
        server.route("apk/*", HomeApi::apk);
    }

    static Object version(Req req) {
        String client = req.str("versionNo");
        JSONObject latest = null;
        boolean forced = false;
        for (Object o : req.store.list("appVersions")) {
            JSONObject v = (JSONObject) o;
            if (latest == null || compare(v.getString("versionNo"), latest.getString("versionNo")) > 0) {
                latest = v;
            }
            forced |= compare(v.getString("versionNo"), client) > 0 && "Y".equals(v.getString("isForcedUpdate"));
        }
        JSONObject result = new JSONObject(true);
        result.put("versionNo", latest.getString("versionNo"));
        result.put("remark", latest.getString("remark"));
        result.put("downloadUrl", baseUrl(req) + "apk/" + latest.getString("apk"));
        result.put("isShow", compare(latest.getString("versionNo"), client) > 0 ? "Y" : "N");
        result.put("isForcedUpdate", forced ? "Y" : "N");
        return result;
    }

    /** Compares dotted versions part by part ("1.10" > "1.9"); a missing version is the oldest. */
    static int compare(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i].replaceAll("\\D", ""), 0) : 0,
                    i < y.length ? num(y[i].replaceAll("\\D", ""), 0) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    static JSONObject auctionHome(Req req) {
        JSONObject user = viewer(req);
        JSONObject result = attention(req, user, "goods", "colleGood");
        List<String> auctions = collected(req, user, "auctions");
        result.put("recentViewAuction", items(req, user, "auctions", byIds(req, "auctions", viewed(req, user, "auctions"))));
        result.put("colleAuction", items(req, user, "auctions", byIds(req, "auctions", auctions)));
        result.put("colleAuctionGood", items(req, user, "goods", belonging(req, "goods", "auctionId", auctions)));
        return result;
    }

    static JSONObject mallHome(Req req) {
        JSONObject user = viewer(req);
        JSONObject result = attention(req, user, "mallGoods", "colleMall");
        List<String> shops = collected(req, user, "shops");
        result.put("recentViewShop", items(req, user, "shops", byIds(req, "shops", viewed(req, user, "shops"))));
        result.put("colleShop", items(req, user, "shops", byIds(req, "shops", shops)));
        result.put("colleShopMall", items(req, user, "mallGoods", belonging(req, "mallGoods", "shopId", shops)));
        return result;
    }

    /**
     * The sections the three "attention" pages share, for one catalogue kind: the user's recently
     * viewed goods and their categories, the collected goods (under collectedKey), similar goods (a
     * category of those, not seen yet) and goods to like (the rest, the user's first-level categories
     * first, paged).
     */
    static JSONObject attention(Req req, JSONObject user, String kind, String collectedKey) {
        List<JSONObject> viewed = byIds(req, kind, viewed(req, user, kind));
        List<JSONObject> liked = byIds(req, kind, collected(req, user, kind));
        Set<String> seen = new HashSet<>();
        Set<String> codes = new LinkedHashSet<>();
        Set<String> tops = new HashSet<>();
        List<JSONObject> touched = new ArrayList<>(viewed);
        touched.addAll(liked);
        for (JSONObject r : touched) {
            seen.add(r.getString("id"));
            codes.add(r.getString("categoryCode"));
            tops.add(top(req, r.getString("categoryCode")));
        }
        List<JSONObject> similar = new ArrayList<>();
        List<JSONObject> love = new ArrayList<>();
        for (Object o : req.store.list(kind)) {
            JSONObject r = (JSONObject) o;
            if (!seen.contains(r.getString("id"))) {
                (codes.contains(r.getString("categoryCode")) ? similar : love).add(r);
            }
        }
        love.sort(Comparator.comparingInt(r -> tops.contains(top(req, r.getString("categoryCode"))) ? 0 : 1));
        Set<String> viewedCodes = new LinkedHashSet<>();
        for (JSONObject r : viewed) {
            viewedCodes.add(r.getString("categoryCode"));
        }
        List<JSONObject> categories = new ArrayList<>();
        for (String code : viewedCodes) {
            JSONObject c = req.store.find("categories", "code", code);
            JSONObject v = new JSONObject(true);
            v.put("id", code);
            v.put("categoryCode", code);
            v.put("name", c.getString("name"));
            v.put("thumbnailUrl", imageUrl(req, c.getString("image")));
            v.put("imageColor", colour(c.getString("image")));
            categories.add(v);
        }
        JSONObject result = new JSONObject(true);
        result.put("recentViewGoodsList", items(req, user, kind, viewed));
        result.put(collectedKey, items(req, user, kind, liked));
        result.put("resultSimilarGoods", items(req, user, kind, similar));
        result.put("recentViewCategory", categories);
        result.put("indexLoveGoods", items(req, user, kind, page(req, love)));
        return result;
    }

    /** Popular shops (most collected first) and much-visited shops (most viewed first). */
    static JSONObject shopList(Req req) {
        JSONObject user = viewer(req);
        List<JSONObject> byCollect = new ArrayList<>();
        for (Object o : req.store.list("shops")) {
            byCollect.add((JSONObject) o);
        }
        List<JSONObject> byBrowse = new ArrayList<>(byCollect);
        byCollect.sort(Comparator.comparingInt(s -> -count(req, "collections", "goodsId", s.getString("id"), "colleType", "06")));
        byBrowse.sort(Comparator.comparingInt(s -> -count(req, "views", "targetId", s.getString("id"), "type", "shop")));
        JSONObject result = new JSONObject(true);
        result.put("mallShopListCollect", items(req, user, "shops", page(req, byCollect)));
        result.put("mallShopListBrowse", items(req, user, "shops", page(req, byBrowse)));
        return result;
    }

    static Object banners(Req req) {
        List<JSONObject> banners = req.store.where("banners", "displayTerminal", num(req.str("displayTerminal"), 1));
        banners.sort(Comparator.comparingInt(b -> b.getIntValue("sort")));
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject b : page(req, banners)) {
            JSONObject v = new JSONObject(true);
            v.putAll(b);
            v.remove("sort");
            v.put("picUrl", imageUrl(req, (String) v.remove("image")));
            result.add(v);
        }
        return result;
    }

    static Object firstCategories(Req req, int type) {
        List<JSONObject> result = new ArrayList<>();
        for (Object o : req.store.list("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("type") == type && Store.isBlank(c.getString("parentCode"))) {
                JSONObject v = new JSONObject(true);
                v.put("code", c.getString("code"));
                v.put("name", c.getString("name"));
                v.put("type", type);
                v.put("isHaveChild", req.store.find("categories", "parentCode", c.getString("code")) == null ? "N" : "Y");
                v.put("thumbnailUrl", imageUrl(req, c.getString("image")));
                result.add(v);
            }
        }
        return page(req, result);
    }

    /** The user as UserInfoBean: ID card and name masked and in clear, the margin in transfer. */
    static Object userInfo(Req req) {
        JSONObject user = req.user();
        JSONObject v = req.store.userView(user);
        v.put("idCard", mask(user.getString("idCard"), 4, 4));
        v.put("idCardClear", user.getString("idCard"));
        v.put("realName", mask(user.getString("realName"), 0, 1));
        v.put("realNameClear", user.getString("realName"));
        v.put("trasferMarginBalence", user.getDoubleValue("usedMarginMoney"));
        v.put("taskCertificated", v.getString("isCertificated"));
        v.keySet().retainAll(Arrays.asList("id", "userName", "nickName", "mobile", "isChannel", "shareCode",
                "isCertificated", "isBindCard", "accountMoney", "usedAccountMoney", "marginMoney", "trasferMarginBalence",
                "idCard", "idCardClear", "realName", "realNameClear", "headImage", "taskBuy", "versionNewStatus",
                "taskSurplusDays", "taskCertificated", "isUserIndividualization", "marker", "joinMarker", "markerMoney"));
        return v;
    }

    static String mask(String s, int head, int tail) {
        if (Store.isBlank(s) || s.length() <= head + tail) {
            return s;
        }
        char[] stars = new char[s.length() - head - tail];
        Arrays.fill(stars, '*');
        return s.substring(0, head) + new String(stars) + s.substring(s.length() - tail);
    }

    static Object image(Req req) throws IOException {
        String name = req.path.substring("img/".length()).replaceFirst("\\.png$", "");
        int size = 120;
        int[] pixels = new int[size * size];
        Arrays.fill(pixels, Integer.parseInt(colour(name).substring(1), 16));
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, size, size, pixels, 0, size);
        if (req.params.containsKey("imageInfo")) {
            JSONObject info = new JSONObject(true).fluentPut("width", img.getWidth()).fluentPut("height", img.getHeight());
            return new StubServer.Raw("application/json", info.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    /** A zip holding a manifest of the version's package name and versionName; no such version is a 404. */
    static Object apk(Req req) throws IOException {
        JSONObject v = req.store.find("appVersions", "apk", req.path.substring("apk/".length()));
        if (v == null) {
            throw new FileNotFoundException(req.path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.brivelor.paiku\" versionName=\"" + v.getString("versionNo") + "\"/>").getBytes(StandardCharsets.UTF_8));
        }
        return new StubServer.Raw("application/vnd.android.package-archive", out.toByteArray());
    }

    /** An image name's colour, "#RRGGBB": a soft hue picked by the name. */
    static String colour(String name) {
        int rgb = Color.HSBtoRGB(Math.floorMod(String.valueOf(name).hashCode(), 360) / 360f, 0.35f, 0.85f);
        return String.format("#%06X", rgb & 0xFFFFFF);
    }

    /** "https://HOST/" of this request, so that URLs point back at this server. */
    static String baseUrl(Req req) {
        return "https://" + req.header("Host") + "/";
    }

    static String imageUrl(Req req, String name) {
        return Store.isBlank(name) ? "" : baseUrl(req) + "img/" + name + ".png";
    }

    /** The user whose personal sections are asked for; null for a visitor (blank userId). */
    static JSONObject viewer(Req req) {
        return Store.isBlank(req.str("userId")) ? null : req.user();
    }

    static List<String> viewed(Req req, JSONObject user, String kind) {
        return ids(req, user, "views", "type", VIEW_TYPE.get(kind), "targetId");
    }

    static List<String> collected(Req req, JSONObject user, String kind) {
        return ids(req, user, "collections", "colleType", COLLE_TYPE.get(kind), "goodsId");
    }

    /** The distinct idField of the user's records of a kind whose field is value, newest first. */
    static List<String> ids(Req req, JSONObject user, String kind, String field, String value, String idField) {
        List<JSONObject> found = user == null ? new ArrayList<>() : req.store.where(kind, "userId", user.getString("id"));
        found.removeIf(r -> !value.equals(r.getString(field)));
        found.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("time"))).reversed());
        List<String> ids = new ArrayList<>();
        for (JSONObject r : found) {
            if (!ids.contains(r.getString(idField))) {
                ids.add(r.getString(idField));
            }
        }
        return ids;
    }

    static int count(Req req, String kind, String keyField, String key, String field, String value) {
        int n = 0;
        for (JSONObject r : req.store.where(kind, keyField, key)) {
            n += value.equals(r.getString(field)) ? 1 : 0;
        }
        return n;
    }

    static List<JSONObject> byIds(Req req, String kind, List<String> ids) {
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject r = req.store.find(kind, "id", id);
            if (r != null) {
                found.add(r);
            }
        }
        return found;
    }

    /** Records of a kind whose field is one of values, in store order. */
    static List<JSONObject> belonging(Req req, String kind, String field, List<String> values) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list(kind)) {
            if (values.contains(((JSONObject) o).getString(field))) {
                found.add((JSONObject) o);
            }
        }
        return found;
    }

    /** The first-level category of a category code. */
    static String top(Req req, String code) {
        JSONObject c = req.store.find("categories", "code", code);
        return c == null || Store.isBlank(c.getString("parentCode")) ? code : c.getString("parentCode");
    }

    /** Page pageNum (from 1) of pageSize records; by default the first 20. */
    static <T> List<T> page(Req req, List<T> list) {
        int size = num(req.str("pageSize"), 20);
        int from = Math.min(Math.max(num(req.str("pageNum"), 1) - 1, 0) * size, list.size());
        return new ArrayList<>(list.subList(from, Math.min(from + size, list.size())));
    }

    static int num(String s, int otherwise) {
        return Store.isBlank(s) ? otherwise : Integer.parseInt(s.trim());
    }

    static List<JSONObject> items(Req req, JSONObject user, String kind, List<JSONObject> records) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject r : records) {
            items.add(item(req, user, kind, r));
        }
        return items;
    }

    /**
     * A record as a HomeDataBean: its fields, its image as thumbnailUrl and imageColor, isCol for
     * the user, and what the kind's lists show beside it (category, shop, discount, counts).
     */
    static JSONObject item(Req req, JSONObject user, String kind, JSONObject r) {
        String id = r.getString("id");
        JSONObject v = new JSONObject(true);
        v.putAll(r);
        String image = (String) v.remove("image");
        v.put("thumbnailUrl", imageUrl(req, image));
        v.put("imageColor", colour(image));
        v.put("isCol", collected(req, user, kind).contains(id) ? "Y" : "N");
        if (r.containsKey("categoryCode")) {
            JSONObject c = req.store.find("categories", "code", r.getString("categoryCode"));
            v.put("categoryName", c == null ? "" : c.getString("name"));
        }
        if ("auctions".equals(kind)) {
            v.remove("houseId");
            v.put("auctionThumPic", v.get("thumbnailUrl"));
            v.put("goodNum", req.store.where("goods", "auctionId", id).size());
        } else if ("mallGoods".equals(kind)) {
            JSONObject shop = req.store.find("shops", "id", r.getString("shopId"));
            v.put("shopName", shop == null ? "" : shop.getString("shopName"));
        } else if ("luxuryGoods".equals(kind)) {
            double price = r.getDoubleValue("price");
            double primary = r.getDoubleValue("primaryPrice");
            v.put("isDiscount", price < primary ? "Y" : "N");
            v.put("priceDiscount", primary > 0 ? Math.round(price * 100 / primary) / 10.0 : 10.0);
        } else if ("shops".equals(kind)) {
            List<JSONObject> goods = req.store.where("mallGoods", "shopId", id);
            List<JSONObject> pics = new ArrayList<>();
            for (JSONObject g : goods.subList(0, Math.min(4, goods.size()))) {
                JSONObject pic = new JSONObject(true);
                pic.put("id", g.getString("id"));
                pic.put("thumbnailUrl", imageUrl(req, g.getString("image")));
                pics.add(pic);
            }
            v.put("bigLogo", v.get("thumbnailUrl"));
            v.put("productNum", goods.size());
            v.put("browseCount", count(req, "views", "targetId", id, "type", "shop"));
            v.put("goodsViewPics", pics);
        }
        return v;
    }
}
