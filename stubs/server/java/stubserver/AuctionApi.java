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
 * auctiongoods/queryGoodsDetails goodsId            -> GoodsMsg: the lot, its detail pictures (may be none), its session and house, current price and
 *                                                   bidders from the bids, the session's other lots, similar lots;
 *                                                   a signed-in viewer's visit is recorded in "views" (2009)
 * auctiongoods/translate   goodsId                   -> {goodsNameCh, goodsDescCh} from the "translations" seed
 *                                                   (a lot without one is written in Chinese already) (2059)
 * order/create             orderType 01|03, goodId, clientPrice, ucontrol 01 on a re-bid -> a bid order (2037).
 *                          Rules, in this order: the price must be above the current price and on a step
 *                          (PriceUtil's steps) else 600009; a live bid of the user on the lot without
 *                          ucontrol 01 -> 600008 (re-bid asks first; with 01 the old bid is cancelled);
 *                          a user's first bid sent as 01 -> 600001 (first-buy terms; 03 accepts them);
 *                          the usable deposit (usedMarginMoney, plus a replaced bid's) must cover
 *                          DEPOSIT_RATE of the bid in yuan else 600002 {describe, rechargeAmount};
 *                          that deposit is then held (the order's usedMoney) until the bid ends.
 * order/list               orderStatus (1 all, 2 bid, 3 won, 4 paid, 5 shipped, 6 received, 7 failed), page
 *                          -> OrderResultBean of the user's orders, newest first
 * auction/listgoods        auctionId, page           -> AuctionGoodsBean: the session and a page of its lots (2020)
 * auctionhouse/detail      auctionHouseId            -> AuctioneerListBean (2068)
 * auction/list             auctionHouseId, page      -> HomeAuctionParentBean: the house's sessions (2018)
 * Lots are shown as MoreGoodsBean / HomeDataBean / AuctionGoodsChildren (one view serves all three);
 * paged results are HttpPaginationBean (pageResult, totalCount, pageNum, pages).
 */
final class AuctionApi {

    private AuctionApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-auction.json");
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
        server.route("auctiongoods/list/getfeturefifteen", AuctionApi::filters);
        server.route("search/doAuctionGoodsSearchByCode", AuctionApi::lotsByCode);
        server.route("search/doSearch", AuctionApi::searchLots);
        server.route("auction/searchAuction", AuctionApi::searchAuctions);
        server.route("auctiongoods/queryGoodsDetails", AuctionApi::lotDetail);
        server.route("auctiongoods/translate", AuctionApi::translate);
        server.route("order/create", AuctionApi::bid);
        server.route("auction/listgoods", AuctionApi::sessionLots);
        server.route("auctionhouse/detail", AuctionApi::house);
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
        if (kind == null) {
            throw new BizError("300002", "收藏类型不存在");
        }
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

    static Object lotDetail(Req req) {
        JSONObject user = HomeApi.viewer(req);
        JSONObject lot = lot(req, req.need("goodsId"));
        String id = lot.getString("id");
        JSONObject v = view(req, user, "goods", lot);
        JSONObject auction = req.store.find("auctions", "id", lot.getString("auctionId"));
        List<JSONObject> bids = liveBids(req, "goodsId", id);
        double now = 0;
        List<String> bidders = new ArrayList<>();
        for (JSONObject o : bids) {
            now = Math.max(now, o.getDoubleValue("clientPrice"));
            if (!bidders.contains(o.getString("userId"))) {
                bidders.add(o.getString("userId"));
            }
        }
        JSONObject pic = new JSONObject(true);
        pic.put("bigPicUrl", v.getString("thumbnailUrl"));
        v.put("pkId", id);
        v.put("isCollection", v.remove("isCol"));
        v.put("startTime", lot.getString("startTime"));
        v.put("auctionGoodsPics", Arrays.asList(pic));
        v.putIfAbsent("auctionGoodsDetailImages", new ArrayList<>());
        v.put("nowStartPrice", now);
        v.put("bidNo", bidders.size());
        v.put("priceRate", rate(lot.getString("priceUnit")));
        if (auction != null) {
            JSONObject house = req.store.find("auctionHouses", "id", auction.getString("houseId"));
            v.put("auctionHouseId", house.getString("id"));
            v.put("auctionCompany", house.getString("name"));
        }
        List<JSONObject> sameSession = new ArrayList<>();
        for (JSONObject g : req.store.where("goods", "auctionId", lot.getString("auctionId"))) {
            if (!id.equals(g.getString("id"))) {
                sameSession.add(view(req, user, "goods", g));
            }
        }
        List<JSONObject> similar = new ArrayList<>();
        for (JSONObject g : under(req, HomeApi.top(req, lot.getString("categoryCode")))) {
            if (!id.equals(g.getString("id"))) {
                similar.add(view(req, user, "goods", g));
            }
        }
        v.put("goodsList", sameSession);
        v.put("object", similar);
        if (user != null) {
            seen(req, user, "goods", id);
        }
        return v;
    }

    static void seen(Req req, JSONObject user, String type, String id) {
        JSONObject view = new JSONObject(true);
        view.put("userId", user.getString("id"));
        view.put("type", type);
        view.put("targetId", id);
        view.put("time", now());
        req.store.add("views", view);
    }

    /** Yuan per unit of a currency (yuan itself and unknown units: 1). */
    static double rate(String unit) {
        return RATES.getOrDefault(unit, 1.0);
    }

    static final Map<String, Double> RATES = new java.util.HashMap<>();

    static {
        RATES.put("$", 7.2);
        RATES.put("€", 7.8);
        RATES.put("£", 9.1);
        RATES.put("HK$", 0.92);
    }

    static Object translate(Req req) {
        JSONObject lot = lot(req, req.need("goodsId"));
        JSONObject t = req.store.find("translations", "goodsId", lot.getString("id"));
        JSONObject result = new JSONObject(true);
        result.put("goodsNameCh", t == null ? lot.getString("goodsName") : t.getString("goodsNameCh"));
        result.put("goodsDescCh", t == null ? lot.getString("goodsDesc") : t.getString("goodsDescCh"));
        return result;
    }

    /** Share of a bid (in yuan) held from the deposit while the bid is live. */
    static final double DEPOSIT_RATE = 0.1;

    /** Bids (orders) still waiting for the auction, whose field is value. */
    static List<JSONObject> liveBids(Req req, String field, String value) {
        List<JSONObject> found = req.store.where("orders", field, value);
        found.removeIf(o -> !"10".equals(o.getString("orderStatus")));
        return found;
    }

    static Object bid(Req req) {
        JSONObject user = req.user();
        JSONObject lot = lot(req, req.need("goodId"));
        double price = Double.parseDouble(req.need("clientPrice"));
        synchronized (req.store) {
            double current = lot.getDoubleValue("startPrice");
            for (JSONObject o : liveBids(req, "goodsId", lot.getString("id"))) {
                current = Math.max(current, o.getDoubleValue("clientPrice"));
            }
            if (price <= current || price % step((int) price) != 0) {
                throw new BizError("600009", "出价须高于当前价" + lot.getString("priceUnit") + (int) current + "，并按加价幅度出价");
            }
            JSONObject old = null;
            for (JSONObject o : liveBids(req, "userId", user.getString("id"))) {
                old = lot.getString("id").equals(o.getString("goodsId")) ? o : old;
            }
            if (old != null && !"01".equals(req.str("ucontrol"))) {
                throw new BizError("600008", "您已经拍过这个商品");
            }
            if (req.store.where("orders", "userId", user.getString("id")).isEmpty() && !"03".equals(req.str("orderType"))) {
                throw new BizError("600001", "首次购买需先缴纳保证金");
            }
            double deposit = Math.round(price * rate(lot.getString("priceUnit")) * DEPOSIT_RATE * 100) / 100.0;
            double usable = user.getDoubleValue("usedMarginMoney") + (old == null ? 0 : old.getDoubleValue("usedMoney"));
            if (usable < deposit) {
                JSONObject short_ = new JSONObject(true);
                short_.put("describe", "保证金不足，本次出价需保证金¥" + money(deposit) + "，请先充值¥" + money(deposit - usable));
                short_.put("rechargeAmount", money(deposit - usable));
                throw new BizError("600002", "保证金不足").withResult(short_);
            }
            if (old != null) {
                old.put("orderStatus", "99");
                old.put("orderStatusMc", "已重新出价");
            }
            user.put("usedMarginMoney", usable - deposit);
            JSONObject order = new JSONObject(true);
            order.put("orderId", req.store.newId());
            order.put("id", order.getString("orderId"));
            order.put("orderNo", "PK" + System.currentTimeMillis() + order.getString("orderId"));
            order.put("userId", user.getString("id"));
            order.put("orderType", req.str("orderType"));
            order.put("orderStatus", "10");
            order.put("orderStatusMc", "已出价");
            order.put("goodsId", lot.getString("id"));
            order.put("goodsName", lot.getString("goodsName"));
            order.put("thumbnailUrl", HomeApi.imageUrl(req, lot.getString("image")));
            order.put("lotNum", lot.getString("lotNum"));
            order.put("startTime", lot.getString("startTime"));
            order.put("startTimeShow", lot.getString("startTime"));
            order.put("startPrice", lot.getDoubleValue("startPrice"));
            order.put("clientPrice", price);
            order.put("priceUnit", lot.getString("priceUnit"));
            order.put("moneyUnit", lot.getString("priceUnit"));
            order.put("usedMoney", deposit); // the deposit held for the bid
            order.put("createTime", now());
            order.put("createTimeShow", now());
            req.store.add("orders", order);
            return order.getString("orderId");
        }
    }

    static String money(double yuan) {
        return java.math.BigDecimal.valueOf(yuan).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** PriceUtil's bid steps: below 100 by 10, 500 by 50, 1000 by 100, ... from 100000 by 10000. */
    static int step(int price) {
        int[] ends = {100, 500, 1000, 2000, 5000, 10000, 20000, 50000, 100000};
        int[] steps = {10, 50, 100, 200, 250, 500, 1000, 2000, 5000, 10000};
        for (int i = 0; i < ends.length; i++) {
            if (price < ends[i]) {
                return steps[i];
            }
        }
        return steps[steps.length - 1];
    }

    static Object sessionLots(Req req) {
        JSONObject user = HomeApi.viewer(req);
        JSONObject auction = req.store.find("auctions", "id", req.need("auctionId"));
        if (auction == null) {
            throw new BizError("500002", "拍卖会不存在");
        }
        JSONObject house = req.store.find("auctionHouses", "id", auction.getString("houseId"));
        JSONObject page = pagination(req, user, "goods", req.store.where("goods", "auctionId", auction.getString("id")));
        JSONObject v = new JSONObject(true);
        v.put("name", auction.getString("name"));
        v.put("auctionCompany", house.getString("name"));
        v.put("auctionHouseId", house.getString("id"));
        v.put("auctionThumPic", HomeApi.imageUrl(req, auction.getString("image")));
        v.put("startTime", auction.getString("startTime"));
        v.put("isCol", HomeApi.collected(req, user, "auctions").contains(auction.getString("id")) ? "Y" : "N");
        v.put("totalCount", page.get("totalCount"));
        v.put("pageNo", page.get("pageNum"));
        v.put("goodsList", page.get("pageResult"));
        if (user != null) {
            seen(req, user, "auction", auction.getString("id"));
        }
        return v;
    }

    static Object house(Req req) {
        JSONObject house = req.store.find("auctionHouses", "id", req.need("auctionHouseId"));
        if (house == null) {
            throw new BizError("500003", "拍卖行不存在");
        }
        JSONObject user = HomeApi.viewer(req);
        List<JSONObject> sessions = req.store.where("auctions", "houseId", house.getString("id"));
        int lots = 0;
        for (JSONObject a : sessions) {
            lots += req.store.where("goods", "auctionId", a.getString("id")).size();
        }
        JSONObject v = new JSONObject(true);
        v.put("id", house.getString("id"));
        v.put("name", house.getString("name"));
        v.put("pic", HomeApi.imageUrl(req, house.getString("image")));
        v.put("num", sessions.size());
        v.put("total", lots);
        v.put("collectionStatus", HomeApi.collected(req, user, "auctionHouses").contains(house.getString("id")) ? 1 : 0);
        return v;
    }

    static Object houseSessions(Req req) {
        List<JSONObject> sessions = req.store.where("auctions", "houseId", req.need("auctionHouseId"));
        JSONObject page = pagination(req, HomeApi.viewer(req), "auctions", sessions);
        JSONObject v = new JSONObject(true);
        v.put("pageNo", page.get("pageNum"));
        v.put("totalCount", page.get("totalCount"));
        v.put("auctions", page.get("pageResult"));
        return v;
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
