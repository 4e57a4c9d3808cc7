// Test stand-in for the app's backend: the luxury shop (goods detail, search, brands, collection,
// order price / create / detail / list / cancel / receipt / ID card, payment).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * luxury/goods/detail              goodsId                 -> LuxuryDetail; records the user's view (2031)
 * luxury/goods/translate           goodsId                 -> {goodsDescCh} (2059)
 * luxury/goods/querySimilarLuxuryGoodsByUserId, queryindexloveluxurygoodsbyuserid, findindexluxurymore,
 *   querySimilarLuxuryGoodsByGoodsId (goodsId)             -> pages of the home feed's sections (2081)
 * search/luxury/queryLuxuryGoods   searchWord, searchField, code, sort, priceStart/End, goodsBrand, sex
 *                                                          -> page of luxury goods (2057)
 * luxury/brand/list/bycode         categoryCode ("000" all) -> AuctionFilterBean brandList (2024)
 * luxury/category/list/childrens   code                    -> FirstCategoryList: children, goods of the category (2017)
 * search/luxury/doSearchLuxuryGoodsByCode wordName (code) + the filters above -> HomeSearchThirdBean (2083)
 * collection/list|save|delete      colleType, goodsId(s)   -> the user's collections (2081, 2030)
 * address/getaddressidcard                                 -> default address + its recipient's ID card (2050)
 * luxury/luxuryorder/getorderprice goodsId, buyNum, goodsColor, goodsSize -> LuxuryOrderPriceBean (2051)
 * luxury/luxuryorder/createorder   + clientPrice, addressId, cardId -> {orderId} (2049); without addressId the
 *                                  user's default address, without clientPrice no price check (the detail screen's buy)
 * luxury/luxuryorder/detail|list   orderId | orderState, pageNum, pageSize -> OrderBean | page (2038, 2035)
 * luxury/luxuryorder/cancelorder|receiptorder|bindingcardid  orderId (, cardId) (2046)
 * orderpay/setLuxuryOrderPaymentNew orderId (orderNo), rechargeWay, isBalance, updateAddressId, actualMoney (2046):
 *   the wallet pays in full ({rechargeWay "04"}); otherwise the balance part is frozen and the outside
 *   channel's request is returned (WeChat wxpayinfo, Alipay payInfo, card page result.redirectUrl): unpaid.
 * cardpay orderNo, amount -> the bank card page: it shows the amount and takes no payment.
 * orderpay/qOrderStatus orderNo -> "Y" paid / "N" (2067); useraccount/updateCancelFrozenMoney orderId
 *   -> frees the frozen balance, answers the usable balance (2071/2072).
 * An order unpaid PAY_TIME after its creation is cancelled; a cancelled order frees its frozen
 * balance and gives back its stock.
 * Wallet: a user's usedAccountMoney is the usable balance, accountMoney the total.
 */
final class LuxuryApi {

    static final long PAY_TIME = 15 * 60 * 1000L;
    static final Map<String, String> STATE_NAMES = new java.util.HashMap<>();
    /** The list tabs' orderState and the order states each shows ("1" all). */
    static final Map<String, List<String>> TABS = new java.util.HashMap<>();

    static {
        STATE_NAMES.put("00", "待付款");
        STATE_NAMES.put("10", "待发货");
        STATE_NAMES.put("15", "运输中");
        STATE_NAMES.put("30", "已完成");
        STATE_NAMES.put("90", "已取消");
        TABS.put("3", Arrays.asList("00", "01"));
        TABS.put("4", Arrays.asList("10"));
        TABS.put("5", Arrays.asList("15"));
        TABS.put("6", Arrays.asList("30"));
        TABS.put("7", Arrays.asList("90", "92", "94"));
    }

    private LuxuryApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-luxury.json");
        server.route("luxury/goods/detail", LuxuryApi::detail);
        server.route("luxury/goods/translate", LuxuryApi::translate);
        server.route("luxury/goods/querySimilarLuxuryGoodsByUserId", req -> section(req, "resultSimilarGoods"));
        server.route("luxury/goods/queryindexloveluxurygoodsbyuserid", req -> section(req, "indexLoveGoods"));
        server.route("luxury/goods/findindexluxurymore", req -> section(req, "recentViewGoodsList"));
        server.route("luxury/goods/querySimilarLuxuryGoodsByGoodsId", req -> pagination(req, similar(req, HomeApi.viewer(req), goods(req))));
        server.route("search/luxury/queryLuxuryGoods", LuxuryApi::search);
        server.route("luxury/brand/list/bycode", LuxuryApi::brands);
        server.route("luxury/category/list/childrens", LuxuryApi::children);
        server.route("search/luxury/doSearchLuxuryGoodsByCode", req -> {
            req.params.put("code", req.need("wordName"));
            return new JSONObject(true).fluentPut("parentCategory", parentName(req, req.str("code"))).fluentPut("pageResult", search(req));
        });
        server.route("luxury/luxuryorder/getorderprice", req -> {
            JSONObject p = price(req, goods(req));
            p.remove("spec");
            return p;
        });
        server.route("luxury/luxuryorder/createorder", LuxuryApi::createOrder);
        server.route("luxury/luxuryorder/detail", req -> orderView(req, order(req, req.need("orderId"))));
        server.route("luxury/luxuryorder/list", LuxuryApi::orderList);
        server.route("luxury/luxuryorder/cancelorder", LuxuryApi::cancelOrder);
        server.route("luxury/luxuryorder/receiptorder", req -> setState(order(req, req.need("orderId")), "15", "30"));
        server.route("luxury/luxuryorder/bindingcardid", LuxuryApi::bindCard);
        server.route("orderpay/setLuxuryOrderPaymentNew", LuxuryApi::pay);
        server.route("cardpay", LuxuryApi::cardPage);
    }

    // ---------------------------------------------------------------- goods

    static JSONObject goods(Req req) {
        JSONObject g = req.store.find("luxuryGoods", "id", req.need("goodsId"));
        if (g == null) {
            throw new BizError("300001", "商品不存在");
        }
        return g;
    }

    static double rate(Req req, String unit) {
        JSONObject r = req.store.find("exchangeRates", "unit", unit);
        return r == null ? 1 : r.getDoubleValue("rate");
    }

    static List<JSONObject> colours(JSONObject g) {
        JSONArray list = g.getJSONArray("colorList");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; list != null && i < list.size(); i++) {
            found.add(list.getJSONObject(i));
        }
        return found;
    }

    static Object detail(Req req) {
        JSONObject user = HomeApi.viewer(req);
        JSONObject g = goods(req);
        if (user != null) {
            JSONObject view = new JSONObject(true);
            view.put("userId", user.getString("id"));
            view.put("type", "luxury");
            view.put("targetId", g.getString("id"));
            view.put("time", now());
            req.store.add("views", view);
        }
        JSONObject good = HomeApi.item(req, user, "luxuryGoods", g);
        good.remove("colorList");
        double max = g.getDoubleValue("price");
        int stock = 0;
        for (JSONObject c : colours(g)) {
            stock += c.getIntValue("colorStock");
            for (Object s : c.getJSONArray("sizeList")) {
                max = Math.max(max, ((JSONObject) s).getDoubleValue("goodsExtendPrice"));
            }
        }
        good.put("inventoryNum", g.containsKey("colorList") ? stock : g.getIntValue("inventoryNum"));
        JSONObject d = new JSONObject(true);
        d.put("isCollection", good.get("isCol"));
        d.put("isDiscount", good.get("isDiscount"));
        d.put("goodsBrandDesc", g.getString("goodsBrand"));
        double rate = rate(req, g.getString("priceUnit"));
        d.put("priceRate", rate);
        d.put("maxPrice", max);
        d.put("maxPriceRMB", Math.round(max * rate * 100) / 100.0);
        d.put("luxuryGood", good);
        d.put("similarGoods", similar(req, user, g));
        d.put("picList", Arrays.asList(new JSONObject().fluentPut("bigPic", good.get("thumbnailUrl"))));
        d.put("detailPics", Arrays.asList(new JSONObject().fluentPut("detailPicUrl", good.get("thumbnailUrl"))));
        d.put("colorList", g.getJSONArray("colorList"));
        return d;
    }

    /** The other goods of the goods' category. */
    static List<JSONObject> similar(Req req, JSONObject user, JSONObject g) {
        List<JSONObject> similar = new ArrayList<>();
        for (JSONObject s : req.store.where("luxuryGoods", "categoryCode", g.getString("categoryCode"))) {
            if (s != g) {
                similar.add(HomeApi.item(req, user, "luxuryGoods", s));
            }
        }
        return similar;
    }

    /** The whole of one section of the luxury home feed (2013), paged. */
    static Object section(Req req, String key) {
        Object size = req.params.put("pageSize", Integer.MAX_VALUE / 2);
        Object num = req.params.put("pageNum", "1");
        List<?> all = (List<?>) HomeApi.attention(req, HomeApi.viewer(req), "luxuryGoods", "colleLuxury").get(key);
        req.params.put("pageSize", size);
        req.params.put("pageNum", num);
        return pagination(req, all);
    }

    static Object translate(Req req) {
        String ch = goods(req).getString("goodsDescCh");
        if (Store.isBlank(ch)) {
            throw new BizError("300002", "暂无翻译");
        }
        return new JSONObject().fluentPut("goodsDescCh", ch);
    }

    static Object search(Req req) {
        JSONObject user = HomeApi.viewer(req);
        String word = Store.isBlank(req.str("searchWord")) ? "" : req.str("searchWord").trim().toLowerCase();
        String field = "goodsBrand".equals(req.str("searchField")) ? "goodsBrand" : "goodsName";
        String code = req.str("code");
        double low = Store.isBlank(req.str("priceStart")) ? 0 : Double.parseDouble(req.str("priceStart"));
        double high = Store.isBlank(req.str("priceEnd")) ? Double.MAX_VALUE : Double.parseDouble(req.str("priceEnd"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list("luxuryGoods")) {
            JSONObject g = (JSONObject) o;
            double rmb = g.getDoubleValue("price") * rate(req, g.getString("priceUnit"));
            if (String.valueOf(g.getString(field)).toLowerCase().contains(word)
                    && (Store.isBlank(code) || inCategory(req, g.getString("categoryCode"), code))
                    && rmb >= low && rmb <= high
                    && (Store.isBlank(req.str("goodsBrand")) || req.str("goodsBrand").equals(g.getString("goodsBrand")))
                    && (Store.isBlank(req.str("sex")) || g.getString("sex") == null || req.str("sex").equals(g.getString("sex")))) {
                found.add(g);
            }
        }
        String sort = String.valueOf(req.str("sort"));
        if (sort.startsWith("price/")) {
            found.sort(Comparator.comparingDouble(g -> g.getDoubleValue("price") * rate(req, g.getString("priceUnit"))));
        } else if (sort.startsWith("startDate/")) {
            found.sort(Comparator.comparingLong(g -> g.getLongValue("id")));
        }
        if (sort.endsWith("/01")) {
            java.util.Collections.reverse(found);
        }
        return pagination(req, HomeApi.items(req, user, "luxuryGoods", found));
    }

    /** True when the category code is code or one of its descendants. */
    static boolean inCategory(Req req, String category, String code) {
        for (String c = category; !Store.isBlank(c); ) {
            if (c.equals(code)) {
                return true;
            }
            JSONObject r = req.store.find("categories", "code", c);
            c = r == null ? null : r.getString("parentCode");
        }
        return false;
    }

    /** {pageResult, totalCount, pageNum, pages} of a list (HttpPaginationBean). */
    static JSONObject pagination(Req req, List<?> all) {
        int size = HomeApi.num(req.str("pageSize"), 20);
        JSONObject page = new JSONObject(true);
        page.put("pageResult", HomeApi.page(req, all));
        page.put("totalCount", all.size());
        page.put("pageNum", HomeApi.num(req.str("pageNum"), 1));
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }

    static Object children(Req req) {
        JSONObject user = HomeApi.viewer(req);
        String code = req.need("code");
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : req.store.where("categories", "parentCode", code)) {
            JSONObject v = new JSONObject(true);
            v.put("code", c.getString("code"));
            v.put("name", c.getString("name"));
            v.put("type", c.getIntValue("type"));
            v.put("isHaveChild", req.store.find("categories", "parentCode", c.getString("code")) == null ? "N" : "Y");
            v.put("thumbnailUrl", HomeApi.imageUrl(req, c.getString("image")));
            children.add(v);
        }
        List<JSONObject> goods = new ArrayList<>();
        for (Object o : req.store.list("luxuryGoods")) {
            if (inCategory(req, ((JSONObject) o).getString("categoryCode"), code)) {
                goods.add(HomeApi.item(req, user, "luxuryGoods", (JSONObject) o));
            }
        }
        JSONObject c = req.store.find("categories", "code", code);
        return new JSONObject(true).fluentPut("categoryName", c == null ? "" : c.getString("name"))
                .fluentPut("children", children).fluentPut("goodsList", HomeApi.page(req, goods));
    }

    /** The name of the category's parent, or its own name at the first level. */
    static String parentName(Req req, String code) {
        JSONObject c = req.store.find("categories", "code", HomeApi.top(req, code));
        return c == null ? "" : c.getString("name");
    }

    static Object brands(Req req) {
        String code = req.str("categoryCode");
        Set<String> names = new LinkedHashSet<>();
        for (Object o : req.store.list("luxuryGoods")) {
            JSONObject g = (JSONObject) o;
            if (Store.isBlank(code) || "000".equals(code) || inCategory(req, g.getString("categoryCode"), code)) {
                names.add(g.getString("goodsBrand"));
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (String name : names) {
            list.add(new JSONObject(true).fluentPut("code", name).fluentPut("name", name));
        }
        return new JSONObject().fluentPut("brandList", list);
    }

    // ---------------------------------------------------------------- address + ID card

    /** The user's ID card by id, or else by the holder's name; null when there is none. */
    static JSONObject card(Req req, JSONObject user, String id, String name) {
        for (JSONObject c : req.store.where("idCards", "userId", user.getString("id"))) {
            if (id != null ? id.equals(c.getString("id")) : String.valueOf(name).equals(c.getString("realNameClear"))) {
                return c;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- orders

    /** The chosen spec of the goods: {price, stock, colour, size}; the goods itself without specs. */
    static JSONObject spec(Req req, JSONObject g) {
        return spec(g, HomeApi.num(req.need("buyNum"), 1), req.str("goodsColor"), req.str("goodsSize"));
    }

    static JSONObject spec(JSONObject g, int buyNum, String colour, String size) {
        if (buyNum < 1 || buyNum > 99) {
            throw new BizError("300003", "购买数量有误");
        }
        List<JSONObject> colours = colours(g);
        if (colours.isEmpty()) {
            int stock = g.containsKey("inventoryNum") ? g.getIntValue("inventoryNum") : 1;
            return new JSONObject().fluentPut("price", g.getDoubleValue("price")).fluentPut("stock", stock)
                    .fluentPut("holder", g).fluentPut("field", "inventoryNum").fluentPut("buyNum", buyNum);
        }
        for (JSONObject c : colours) {
            for (Object o : c.getJSONArray("sizeList")) {
                JSONObject s = (JSONObject) o;
                if (c.getString("color").equals(colour) && s.getString("goodsSize").equals(size)) {
                    return new JSONObject().fluentPut("price", s.getDoubleValue("goodsExtendPrice"))
                            .fluentPut("stock", s.getIntValue("goodsExtendStock")).fluentPut("holder", s)
                            .fluentPut("colour", c).fluentPut("field", "goodsExtendStock").fluentPut("buyNum", buyNum);
                }
            }
        }
        throw new BizError("300004", "请选择商品规格");
    }

    static JSONObject price(Req req, JSONObject g) {
        JSONObject spec = spec(req, g);
        int buyNum = spec.getIntValue("buyNum");
        if (spec.getIntValue("stock") < buyNum) {
            throw new BizError("300005", "库存不足");
        }
        double rate = rate(req, g.getString("priceUnit"));
        double goods = round(spec.getDoubleValue("price") * buyNum * rate);
        double freight = g.getDoubleValue("freight");
        JSONObject p = new JSONObject(true);
        p.put("goodsRate", rate);
        p.put("price", spec.getDoubleValue("price"));
        p.put("unit", "¥");
        p.put("goodsAmountRmb", goods);
        p.put("totalFreightRmb", freight);
        p.put("priceFreight", freight);
        p.put("priceOrder", goods);
        p.put("serviceFeeTotal", 0);
        p.put("sumAmount", round(goods + freight));
        p.put("priceTotal", round(goods + freight));
        p.put("spec", spec);
        return p;
    }

    static Object createOrder(Req req) {
        JSONObject user = req.user();
        JSONObject g = goods(req);
        JSONObject address = Store.isBlank(req.str("addressId"))
                ? MiscApi.addresses(req).stream().filter(a -> "Y".equals(a.getString("isDefault"))).findFirst().orElse(null)
                : req.store.find("addresses", "id", req.str("addressId"));
        if (address == null || !user.getString("id").equals(address.getString("userId"))) {
            throw new BizError("300006", "请先添加收货地址");
        }
        JSONObject card = Store.isBlank(req.str("cardId")) ? null : card(req, user, req.str("cardId"), null);
        if (card != null && !card.getString("realNameClear").equals(address.getString("recipientName"))) {
            throw new BizError("300007", "收货人与身份证姓名不一致");
        }
        synchronized (req.store) {
            JSONObject p = price(req, g);
            if (!Store.isBlank(req.str("clientPrice")) && Math.abs(p.getDoubleValue("sumAmount") - Double.parseDouble(req.str("clientPrice"))) > 0.005) {
                throw new BizError("300008", "商品价格已变动，请重新下单");
            }
            JSONObject spec = (JSONObject) p.remove("spec");
            int buyNum = spec.getIntValue("buyNum");
            spec.getJSONObject("holder").put(spec.getString("field"), spec.getIntValue("stock") - buyNum);
            if (spec.containsKey("colour")) {
                spec.getJSONObject("colour").put("colorStock", spec.getJSONObject("colour").getIntValue("colorStock") - buyNum);
            }
            JSONObject o = new JSONObject(true);
            String id = req.store.newId();
            o.put("id", id);
            o.put("orderId", id);
            o.put("orderNo", "LX" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
            o.put("userId", user.getString("id"));
            o.put("goodsId", g.getString("id"));
            o.put("goodsName", g.getString("goodsName"));
            o.put("kindName", "");
            o.put("goodsColor", Store.isBlank(req.str("goodsColor")) ? "" : req.str("goodsColor"));
            o.put("goodsSize", Store.isBlank(req.str("goodsSize")) ? "" : req.str("goodsSize"));
            o.put("buyNum", String.valueOf(buyNum));
            o.put("goodsPrice", spec.getDoubleValue("price"));
            o.put("priceUnit", g.getString("priceUnit"));
            o.put("image", g.getString("image"));
            o.put("priceOrder", p.get("priceOrder"));
            o.put("priceFreight", p.get("priceFreight"));
            o.put("priceTotal", p.get("priceTotal"));
            o.put("sumAmount", p.get("sumAmount"));
            o.put("orderState", "00");
            setAddress(o, address);
            o.put("cardId", card == null ? "" : card.getString("id"));
            o.put("realName", card == null ? "" : card.getString("realNameClear"));
            o.put("idCardNum", card == null ? "" : card.getString("idCardNum"));
            o.put("isUploadCard", card == null ? "Y" : "N");
            o.put("frozenMoney", 0);
            o.put("createTime", now());
            o.put("created", System.currentTimeMillis());
            req.store.add("luxuryOrders", o);
            return new JSONObject().fluentPut("orderId", id);
        }
    }

    static void setAddress(JSONObject o, JSONObject a) {
        o.put("addressId", a.getString("id"));
        o.put("receiveName", a.getString("recipientName"));
        o.put("receiveTel", a.getString("phone"));
        o.put("receiveAddress", a.getString("province") + " " + a.getString("city") + " " + a.getString("area") + " " + a.getString("detailAddress"));
    }

    /** The user's order by id or order number; the session user must own it. */
    /** orderpay/qOrderStatus for a luxury order; any other number goes to MallApi. */
    static Object payStatus(Req req) {
        return req.store.find("luxuryOrders", "orderNo", req.need("orderNo")) == null
                ? MallApi.payStatus(req) : paid(order(req, req.need("orderNo"))) ? "Y" : "N";
    }

    /** useraccount/updateCancelFrozenMoney for a luxury order; any other goes to MallApi. */
    static Object releaseFrozen(Req req) {
        return req.store.find("luxuryOrders", "orderId", req.need("orderId")) == null
                && req.store.find("luxuryOrders", "orderNo", req.need("orderId")) == null
                ? MallApi.releaseFrozen(req) : unfreeze(req, order(req, req.need("orderId")));
    }

    static JSONObject order(Req req, String idOrNo) {
        JSONObject user = req.user();
        JSONObject o = req.store.find("luxuryOrders", "orderId", idOrNo);
        o = o == null ? req.store.find("luxuryOrders", "orderNo", idOrNo) : o;
        if (o == null || !user.getString("id").equals(o.getString("userId"))) {
            throw new BizError("300009", "订单不存在");
        }
        return expire(req, o);
    }

    static JSONObject orderView(Req req, JSONObject o) {
        JSONObject v = new JSONObject(true);
        v.putAll(o);
        v.put("goodsThumbnailUrl", HomeApi.imageUrl(req, (String) v.remove("image")));
        v.put("orderStateMc", STATE_NAMES.get(o.getString("orderState")));
        v.put("usedMoney", req.user().getDoubleValue("usedAccountMoney"));
        long left = o.getLongValue("created") + PAY_TIME - System.currentTimeMillis();
        v.put("residualPaymentTime", "00".equals(o.getString("orderState")) ? Math.max(0, left / 1000) : 0);
        return v;
    }

    static Object orderList(Req req) {
        JSONObject user = req.user();
        List<String> states = TABS.get(req.str("orderState"));
        List<JSONObject> views = new ArrayList<>();
        for (JSONObject o : req.store.where("luxuryOrders", "userId", user.getString("id"))) {
            if (states == null || states.contains(expire(req, o).getString("orderState"))) {
                views.add(0, orderView(req, o));
            }
        }
        return pagination(req, views);
    }

    /** Moves the order from state `from` to `to`; a business error when it is not in `from`. */
    static Object setState(JSONObject o, String from, String to) {
        synchronized (o) {
            if (!from.equals(o.getString("orderState"))) {
                throw new BizError("300010", "订单状态已变更");
            }
            o.put("orderState", to);
        }
        return null;
    }

    static Object cancelOrder(Req req) {
        JSONObject o = order(req, req.need("orderId"));
        setState(o, "00", "90");
        release(req, o);
        return null;
    }

    /** Cancels an order left unpaid past its PAY_TIME. */
    static JSONObject expire(Req req, JSONObject o) {
        synchronized (o) {
            if ("00".equals(o.getString("orderState")) && o.getLongValue("created") + PAY_TIME < System.currentTimeMillis()) {
                o.put("orderState", "90");
                release(req, o);
            }
        }
        return o;
    }

    /** A cancelled order gives back its frozen balance and its stock. */
    static void release(Req req, JSONObject o) {
        unfreeze(req, o);
        JSONObject g = req.store.find("luxuryGoods", "id", o.getString("goodsId"));
        if (g != null) {
            JSONObject spec = spec(g, 1, o.getString("goodsColor"), o.getString("goodsSize"));
            int n = o.getIntValue("buyNum");
            spec.getJSONObject("holder").put(spec.getString("field"), spec.getIntValue("stock") + n);
            if (spec.containsKey("colour")) {
                spec.getJSONObject("colour").put("colorStock", spec.getJSONObject("colour").getIntValue("colorStock") + n);
            }
        }
    }

    static Object bindCard(Req req) {
        JSONObject o = order(req, req.need("orderId"));
        JSONObject card = card(req, req.user(), req.need("cardId"), null);
        if (card == null) {
            throw new BizError("300011", "身份证不存在");
        }
        if (!"Y".equals(o.getString("isUploadCard"))) {
            throw new BizError("300010", "订单状态已变更");
        }
        o.put("cardId", card.getString("id"));
        o.put("realName", card.getString("realNameClear"));
        o.put("idCardNum", card.getString("idCardNum"));
        o.put("isUploadCard", "N");
        return null;
    }

    // ---------------------------------------------------------------- payment

    static Object pay(Req req) {
        JSONObject user = req.user();
        JSONObject o = order(req, req.need("orderId"));
        synchronized (req.store) {
            if (!"00".equals(o.getString("orderState"))) {
                throw new BizError("300010", "订单状态已变更");
            }
            if (o.getDoubleValue("frozenMoney") > 0) {
                throw new BizError("800001", "您已发起过支付，但未能完成操作");
            }
            if (!Store.isBlank(req.str("updateAddressId")) && !req.str("updateAddressId").equals(o.getString("addressId"))) {
                JSONObject a = req.store.find("addresses", "id", req.str("updateAddressId"));
                if (a == null || !user.getString("id").equals(a.getString("userId"))) {
                    throw new BizError("300006", "请先添加收货地址");
                }
                setAddress(o, a);
            }
            double total = o.getDoubleValue("priceTotal");
            double balance = "Y".equals(req.str("isBalance")) ? Math.min(user.getDoubleValue("usedAccountMoney"), total) : 0;
            if (Math.abs(round(total - balance) - Double.parseDouble(req.need("actualMoney"))) > 0.005) {
                throw new BizError("800002", "支付金额有误");
            }
            user.put("usedAccountMoney", round(user.getDoubleValue("usedAccountMoney") - balance));
            JSONObject result = new JSONObject(true);
            if (balance >= total) {
                user.put("accountMoney", round(user.getDoubleValue("accountMoney") - total));
                WalletApi.balanceLog(req, user, "orderpay", o.getString("orderNo"), total);
                o.put("orderState", "10");
                o.put("payTime", now());
                result.put("rechargeWay", "04");
                return result;
            }
            o.put("frozenMoney", balance);
            String way = req.need("rechargeWay");
            String amount = String.format("%.2f", total - balance);
            result.put("rechargeWay", way);
            if ("03".equals(way)) {
                result.put("wxpayinfo", new JSONObject(true).fluentPut("mch_id", "stand-in").fluentPut("prepayid", "wx" + o.getString("orderNo"))
                        .fluentPut("noncestr", req.store.newId()).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packages", "Sign=WXPay").fluentPut("finalsign", ""));
            } else if ("02".equals(way)) {
                result.put("payInfo", "out_trade_no=\"" + o.getString("orderNo") + "\"&total_fee=\"" + amount + "\"");
            } else {
                result.put("result", new JSONObject().fluentPut("redirectUrl", HomeApi.baseUrl(req) + "cardpay?orderNo=" + o.getString("orderNo") + "&amount=" + amount));
            }
            return result;
        }
    }

    static Object cardPage(Req req) {
        String html = "<html><body><h3>银行卡支付</h3><p>订单 " + req.need("orderNo") + "，金额 ¥" + req.need("amount")
                + "</p><p>银行卡支付暂不可用，订单未支付。</p></body></html>";
        return new StubServer.Raw("text/html;charset=UTF-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static boolean paid(JSONObject o) {
        return !"00".equals(o.getString("orderState")) && !"90".equals(o.getString("orderState"));
    }

    static Object unfreeze(Req req, JSONObject o) {
        JSONObject user = req.user();
        synchronized (req.store) {
            user.put("usedAccountMoney", round(user.getDoubleValue("usedAccountMoney") + o.getDoubleValue("frozenMoney")));
            WalletApi.balanceLog(req, user, "refund", o.getString("orderNo"), o.getDoubleValue("frozenMoney"));
            o.put("frozenMoney", 0);
        }
        return user.getDoubleValue("usedAccountMoney");
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
