// Test stand-in for the app's backend: auction lots (categories, lists, search, detail, translate,
// bids), collections, auction sessions and houses.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * collection/save          colleType, goodsId        -> the user collects a record of the colleType's kind (2030)
 * collection/delete        goodsIds (comma list)     -> the user's collections of those ids are removed (2030)
 * collection/list          colleType, page           -> the collected records, newest first (2081)
 * collection/listauctionsgoods                       -> lots of the collected sessions (2081)
 * auctiongoods/browseSimilarGoodsList                -> lots of the categories the user viewed or collected, not seen (2081)
 * auctiongoods/browseSimilarGoods goodsId            -> other lots of that lot's category (2081)
 * auctiongoods/findIndexLoveGoods                    -> the other lots, the user's first-level categories first (2081)
 * auctiongoods/findindexbidmore viewType 1|2|3       -> recently viewed lots | sessions (2081) | categories (2093)
 * category/save/findchildandGoods code              -> FirstCategoryList: the children and the lots under the code (2017)
 * auctiongoods/list/getfeturefifteen                -> AuctionFilterBean: the lots' currencies and start days (2024)
 * search/doAuctionGoodsSearchByCode wordName (a category code), sort, priceStart/End, startTime, priceUnit, page
 *                                                   -> HomeSearchThirdBean: the parent's name and a page of lots (2083)
 * search/doSearch         wordName, code, the filters above, page -> lots whose name, English name, description
 *                                                   or category has the keyword (2057)
 * auction/searchAuction    searchKeyWord, page       -> sessions whose name or house has the keyword (2057)
 * Lots are shown as MoreGoodsBean / HomeDataBean / AuctionGoodsChildren (one view serves all three);
 * paged results are HttpPaginationBean (pageResult, totalCount, pageNum, pages).
 */
final class AuctionApi {

    private AuctionApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-auction.json");
        server.route("collection/save", AuctionApi::collectionSave);
        server.route("collection/delete", AuctionApi::collectionDelete);
        server.route("collection/list", AuctionApi::collectionList);
        server.route("collection/listauctionsgoods", req -> {
            JSONObject user = req.user();
            return pagination(req, user, "goods", HomeApi.belonging(req, "goods", "auctionId", HomeApi.collected(req, user, "auctions")));
        });
        server.route("auctiongoods/browseSimilarGoodsList", req -> pagination(req, req.user(), "goods", similarAndLove(req, req.user()).get(0)));
        server.route("auctiongoods/browseSimilarGoods", AuctionApi::similarToLot);
        server.route("auctiongoods/findIndexLoveGoods", req -> pagination(req, req.user(), "goods", similarAndLove(req, req.user()).get(1)));
        server.route("auctiongoods/findindexbidmore", AuctionApi::bidMore);
        server.route("category/save/findchildandGoods", AuctionApi::childrenAndLots);
        server.route("auctiongoods/list/getfeturefifteen", AuctionApi::filters);
        server.route("search/doAuctionGoodsSearchByCode", AuctionApi::lotsByCode);
        server.route("search/doSearch", AuctionApi::searchLots);
        server.route("auction/searchAuction", AuctionApi::searchAuctions);
    }

    static Object collectionSave(Req req) {
        JSONObject user = req.user();
        String type = req.need("colleType");
        String id = req.need("goodsId");
        String kind = kindOf(type);
        if (kind == null || req.store.find(kind, "id", id) == null) {
            throw new BizError("300001", "收藏的对象不存在");
        }
        if (!HomeApi.collected(req, user, kind).contains(id)) {
            JSONObject c = new JSONObject(true);
            c.put("userId", user.getString("id"));
            c.put("colleType", type);
            c.put("goodsId", id);
            c.put("time", now());
            req.store.add("collections", c);
        }
        return true;
    }

    static Object collectionDelete(Req req) {
        JSONObject user = req.user();
        List<String> ids = Arrays.asList(req.need("goodsIds").split(","));
        synchronized (req.store) {
            req.store.list("collections").removeIf(o -> user.getString("id").equals(((JSONObject) o).getString("userId"))
                    && ids.contains(((JSONObject) o).getString("goodsId")));
        }
        return false;
    }

    static Object collectionList(Req req) {
        JSONObject user = req.user();
        String kind = kindOf(req.need("colleType"));
        return pagination(req, user, kind, HomeApi.byIds(req, kind, HomeApi.collected(req, user, kind)));
    }

    static Object similarToLot(Req req) {
        JSONObject lot = lot(req, req.need("goodsId"));
        List<JSONObject> found = req.store.where("goods", "categoryCode", lot.getString("categoryCode"));
        found.remove(lot);
        return pagination(req, HomeApi.viewer(req), "goods", found);
    }

    static Object bidMore(Req req) {
        JSONObject user = req.user();
        String viewType = req.need("viewType");
        if ("2".equals(viewType)) {
            return pagination(req, user, "auctions", HomeApi.byIds(req, "auctions", HomeApi.viewed(req, user, "auctions")));
        }
        List<JSONObject> lots = HomeApi.byIds(req, "goods", HomeApi.viewed(req, user, "goods"));
        if ("1".equals(viewType)) {
            return pagination(req, user, "goods", lots);
        }
        List<String> codes = new ArrayList<>();
        for (JSONObject g : lots) {
            if (!codes.contains(g.getString("categoryCode"))) {
                codes.add(g.getString("categoryCode"));
            }
        }
        List<JSONObject> categories = new ArrayList<>();
        for (String code : HomeApi.page(req, codes)) {
            categories.add(category(req, req.store.find("categories", "code", code)));
        }
        return pageOf(req, categories, codes.size());
    }

    static Object childrenAndLots(Req req) {
        String code = req.need("code");
        JSONObject parent = req.store.find("categories", "code", code);
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : req.store.where("categories", "parentCode", code)) {
            children.add(category(req, c));
        }
        List<JSONObject> lots = new ArrayList<>();
        for (JSONObject g : under(req, code)) {
            lots.add(view(req, HomeApi.viewer(req), "goods", g));
        }
        JSONObject result = new JSONObject(true);
        result.put("categoryName", parent == null ? "" : parent.getString("name"));
        result.put("children", children);
        result.put("goodsList", lots);
        return result;
    }

    /** The lots of a category and of its sub-categories. */
    static List<JSONObject> under(Req req, String code) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list("goods")) {
            JSONObject g = (JSONObject) o;
            String c = g.getString("categoryCode");
            if (c.equals(code) || code.equals(HomeApi.top(req, c))) {
                found.add(g);
            }
        }
        return found;
    }

    static final String[][] CURRENCIES = {{"¥", "人民币"}, {"$", "美元"}, {"€", "欧元"}, {"£", "英镑"}, {"HK$", "港币"}};

    /** The currencies and start days that the lots have, as filter choices (code, name). */
    static Object filters(Req req) {
        List<String> units = new ArrayList<>();
        List<String> days = new ArrayList<>();
        for (Object o : req.store.list("goods")) {
            JSONObject g = (JSONObject) o;
            if (!units.contains(g.getString("priceUnit"))) {
                units.add(g.getString("priceUnit"));
            }
            String day = g.getString("startTime").substring(0, 10);
            if (!days.contains(day)) {
                days.add(day);
            }
        }
        days.sort(null);
        List<JSONObject> unitList = new ArrayList<>();
        for (String unit : units) {
            String name = unit;
            for (String[] c : CURRENCIES) {
                name = c[0].equals(unit) ? c[1] : name;
            }
            unitList.add(choice(unit, name));
        }
        List<JSONObject> dateList = new ArrayList<>();
        for (String day : days) {
            dateList.add(choice(day, day.substring(5, 7) + "月" + day.substring(8) + "日"));
        }
        JSONObject result = new JSONObject(true);
        result.put("unitList", unitList);
        result.put("dateList", dateList);
        return result;
    }

    static JSONObject choice(String code, String name) {
        JSONObject c = new JSONObject(true);
        c.put("code", code);
        c.put("name", name);
        return c;
    }

    static Object lotsByCode(Req req) {
        String code = req.need("wordName");
        JSONObject parent = req.store.find("categories", "code", HomeApi.top(req, code));
        JSONObject result = new JSONObject(true);
        result.put("parentCategory", parent == null ? "" : parent.getString("name"));
        result.put("pageResult", pagination(req, HomeApi.viewer(req), "goods", filtered(req, under(req, code))));
        return result;
    }

    /**
     * The lots that pass the request's filters (price range on the start price, start day,
     * currency), in the sort asked for: price/01 highest first, price/02 lowest first,
     * startDate/01 latest first, startDate/02 earliest first; else as stored.
     */
    static List<JSONObject> filtered(Req req, List<JSONObject> lots) {
        double from = Store.isBlank(req.str("priceStart")) ? 0 : Double.parseDouble(req.str("priceStart"));
        double to = Store.isBlank(req.str("priceEnd")) ? Double.MAX_VALUE : Double.parseDouble(req.str("priceEnd"));
        String day = req.str("startTime");
        String unit = req.str("priceUnit");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : lots) {
            double price = g.getDoubleValue("startPrice");
            if (price >= from && price <= to && (Store.isBlank(day) || g.getString("startTime").startsWith(day))
                    && (Store.isBlank(unit) || unit.equals(g.getString("priceUnit")))) {
                found.add(g);
            }
        }
        String sort = String.valueOf(req.str("sort"));
        Comparator<JSONObject> order = sort.startsWith("price/") ? Comparator.comparingDouble(g -> g.getDoubleValue("startPrice"))
                : sort.startsWith("startDate/") ? Comparator.comparing(g -> g.getString("startTime")) : null;
        if (order != null) {
            found.sort(sort.endsWith("/01") ? order.reversed() : order);
        }
        return found;
    }

    static Object searchLots(Req req) {
        String word = req.need("wordName");
        String code = req.str("code");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : Store.isBlank(code) ? all(req, "goods") : under(req, code)) {
            JSONObject c = req.store.find("categories", "code", g.getString("categoryCode"));
            if ((g.getString("goodsName") + "|" + g.getString("engName") + "|" + g.getString("goodsDesc") + "|"
                    + (c == null ? "" : c.getString("name"))).toLowerCase().contains(word.toLowerCase())) {
                found.add(g);
            }
        }
        return pagination(req, HomeApi.viewer(req), "goods", filtered(req, found));
    }

    static List<JSONObject> all(Req req, String kind) {
        List<JSONObject> records = new ArrayList<>();
        for (Object o : req.store.list(kind)) {
            records.add((JSONObject) o);
        }
        return records;
    }

    static Object searchAuctions(Req req) {
        String word = req.need("searchKeyWord");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list("auctions")) {
            JSONObject a = (JSONObject) o;
            JSONObject house = req.store.find("auctionHouses", "id", a.getString("houseId"));
            if ((a.getString("name") + "|" + (house == null ? "" : house.getString("name"))).contains(word)) {
                found.add(a);
            }
        }
        return pagination(req, HomeApi.viewer(req), "auctions", found);
    }

    /**
     * [similar, love] lots for the user as the home page's attention sections: similar are the
     * unseen lots of the categories viewed or collected, love the others, the user's first-level
     * categories first.
     */
    static List<List<JSONObject>> similarAndLove(Req req, JSONObject user) {
        // attention pages its "love" section: ask for all of it, then page here
        Object num = req.params.put("pageNum", "1");
        Object size = req.params.put("pageSize", String.valueOf(Integer.MAX_VALUE / 2));
        JSONObject home = HomeApi.attention(req, user, "goods", "colleGood");
        req.params.put("pageNum", num);
        req.params.put("pageSize", size);
        List<List<JSONObject>> result = new ArrayList<>();
        for (String key : new String[]{"resultSimilarGoods", "indexLoveGoods"}) {
            List<JSONObject> lots = new ArrayList<>();
            for (Object o : (List<?>) home.get(key)) {
                lots.add(req.store.find("goods", "id", ((JSONObject) o).getString("id")));
            }
            result.add(lots);
        }
        return result;
    }

    // ---- views and helpers ----

    static String kindOf(String colleType) {
        for (Map.Entry<String, String> e : HomeApi.COLLE_TYPE.entrySet()) {
            if (e.getValue().equals(colleType)) {
                return e.getKey();
            }
        }
        return null;
    }

    static JSONObject lot(Req req, String id) {
        JSONObject lot = req.store.find("goods", "id", id);
        if (lot == null) {
            throw new BizError("500001", "拍品不存在");
        }
        return lot;
    }

    /** A record of a kind as the app's list beans read it; lots also get name, time in ms and text. */
    static JSONObject view(Req req, JSONObject user, String kind, JSONObject r) {
        JSONObject v = HomeApi.item(req, user, kind, r);
        if ("goods".equals(kind)) {
            JSONObject auction = req.store.find("auctions", "id", r.getString("auctionId"));
            v.put("name", r.getString("goodsName"));
            v.put("startTime", millis(r.getString("startTime")));
            v.put("startTimeStr", r.getString("startTime"));
            v.put("auctionName", auction == null ? "" : auction.getString("name"));
            v.put("auctionThumPic", auction == null ? "" : HomeApi.imageUrl(req, auction.getString("image")));
            v.put("startPriceRmb", r.getDoubleValue("startPrice"));
        } else if ("auctions".equals(kind)) {
            JSONObject house = req.store.find("auctionHouses", "id", r.getString("houseId"));
            v.put("startTime", millis(r.getString("startTime")));
            v.put("startTimeStr", r.getString("startTime"));
            v.put("auctionCompany", house == null ? "" : house.getString("name"));
            v.put("auctionHouseId", r.getString("houseId"));
        }
        return v;
    }

    static JSONObject category(Req req, JSONObject c) {
        JSONObject v = new JSONObject(true);
        v.put("code", c.getString("code"));
        v.put("name", c.getString("name"));
        v.put("type", c.getIntValue("type"));
        v.put("isHaveChild", req.store.find("categories", "parentCode", c.getString("code")) == null ? "N" : "Y");
        v.put("thumbnailUrl", HomeApi.imageUrl(req, c.getString("image")));
        return v;
    }

    /** One page of the records as views, with the page counts. */
    static JSONObject pagination(Req req, JSONObject user, String kind, List<JSONObject> records) {
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject r : HomeApi.page(req, records)) {
            views.add(view(req, user, kind, r));
        }
        return pageOf(req, views, records.size());
    }

    static JSONObject pageOf(Req req, List<?> pageResult, int total) {
        int size = HomeApi.num(req.str("pageSize"), 20);
        JSONObject p = new JSONObject(true);
        p.put("pageResult", pageResult);
        p.put("totalCount", total);
        p.put("pageNum", HomeApi.num(req.str("pageNum"), 1));
        p.put("pages", (total + size - 1) / size);
        return p;
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }
}
