// Test stand-in for the app's backend: the mall ("Fantasy"): search, shops, goods with their specs,
// mall orders and their payment.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * collection/save            userId, colleType, goodsId (JSON)  -> adds to the user's collections (2030)
 * collection/delete          userId, goodsIds (a,b,..)          -> removes them (2030)
 * search/mall/doSearch       wordName, code, sort, priceStart/End -> mall goods page (2057)
 * search/mallshop/doSearch   wordName                           -> shops page (2057)
 * shop/list/child            code                               -> FirstCategoryList: sub-categories, their goods (2017)
 * search/mall/doSearchByCode wordName (a category code), sort, price -> HomeSearchThirdBean (2083)
 * mall/shop/info             shopId                             -> FantasyBaseShopBean, a view of the shop (2086)
 * mall/goods/detail          goodsId                            -> FantasyGoodsBean, a view of the goods (2085)
 * mall/goods/queryValSecondList goodsId, valFirst               -> ValSecondListBean list (2088)
 * mall/goods/transgoods      goodsId                            -> goodsNameCh, goodsDescCh (2059)
 * mall/order/createorder     goodsId, specId, buyNum            -> orderId; price from the spec, stock reserved (2089)
 * mall/order/detail          orderId                            -> FantasyOrderDetailBean (2090)
 * mall/order/updatebuynum    orderId, buyNum                    -> LuxuryOrderPriceBean (2051)
 * mall/order/bindingaddressid / bindingcardid  orderId, addressId / cardId (2091, 2046)
 * mall/order/list            orderState (tab 1..8), pageNum     -> OrderResultBean (2092)
 * mall/order/cancelorder, receiptorder  orderId                 -> 00 -> 90 / 15 -> 30 (2046)
 * mall/orderpay/setMallPayment orderId, rechargeWay, isBalance   -> rechargeWay 04 when the wallet paid it all;
 *                            else what the outside channel needs (it stays unpaid) (2046)
 * orderpay/qOrderStatus      orderNo, payType 01 goods / 02 freight -> "Y" when paid (2067)
 * useraccount/updateCancelFrozenMoney orderId                   -> frees the balance held for it (2071/2072)
 * cardpay/NO                                                    -> the card payment page: the card is not charged
 * A mall order's id is its order number. States: 00 待付款, 05 待处理, 07 待付运费, 10 待发货, 15 已发货,
 * 30 已完成, 90 已取消. Freight: the shop sets priceFreight and adjustStatus (1 to be worked out, 2 to pay) and
 * moves a paid order to 07; this stand-in has no shop side, so such orders come from the tests' data. The wallet balance is the user's usedAccountMoney (accountMoney the total).
 */
final class MallApi {

    static final long PAY_WINDOW = 15 * 60;
    static final Map<String, String> STATES = new LinkedHashMap<>();
    /** The order list tabs: orderState param -> order states. */
    static final Map<String, List<String>> TABS = new LinkedHashMap<>();

    static {
        STATES.put("00", "待付款");
        STATES.put("05", "待处理");
        STATES.put("07", "待付运费");
        STATES.put("10", "待发货");
        STATES.put("15", "已发货");
        STATES.put("30", "已完成");
        STATES.put("90", "已取消");
        TABS.put("2", Arrays.asList("05"));
        TABS.put("3", Arrays.asList("00", "01"));
        TABS.put("4", Arrays.asList("10"));
        TABS.put("5", Arrays.asList("15"));
        TABS.put("6", Arrays.asList("30"));
        TABS.put("7", Arrays.asList("90", "92", "94"));
        TABS.put("8", Arrays.asList("07"));
    }

    private MallApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-mall.json");
        server.route("collection/save", MallApi::collectionSave);
        server.route("search/mall/doSearch", MallApi::searchGoods);
        server.route("search/mallshop/doSearch", MallApi::searchShops);
        server.route("shop/list/child", MallApi::childCategories);
        server.route("search/mall/doSearchByCode", req -> new JSONObject(true)
                .fluentPut("parentCategory", category(req, req.need("wordName")).getString("name"))
                .fluentPut("pageResult", searchGoods(req, "", req.need("wordName"))));
        server.route("mall/shop/info", MallApi::shopInfo);
        server.route("mall/goods/detail", MallApi::goodsDetail);
        server.route("mall/goods/queryValSecondList", MallApi::secondSpecs);
        server.route("mall/goods/transgoods", MallApi::translate);
        server.route("mall/order/createorder", MallApi::createOrder);
        server.route("mall/order/detail", req -> orderView(req, myOrder(req)));
        server.route("mall/order/updatebuynum", MallApi::updateBuyNum);
        server.route("mall/order/bindingaddressid", MallApi::bindAddress);
        server.route("mall/order/bindingcardid", MallApi::bindCard);
        server.route("mall/order/list", MallApi::orderList);
        server.route("mall/order/cancelorder", MallApi::cancelOrder);
        server.route("mall/order/receiptorder", req -> moveState(myOrder(req), "15", "30"));
        server.route("mall/orderpay/setMallPayment", MallApi::pay);
        server.route("cardpay/*", req -> new StubServer.Raw("text/html;charset=UTF-8",
                "<html><body>银行卡支付不可用，订单未支付</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    static Object collectionSave(Req req) {
        JSONObject user = req.user();
        String goodsId = req.need("goodsId");
        String type = req.need("colleType");
        for (JSONObject c : req.store.where("collections", "userId", user.getString("id"))) {
            if (goodsId.equals(c.getString("goodsId")) && type.equals(c.getString("colleType"))) {
                return null;
            }
        }
        JSONObject c = new JSONObject(true);
        c.put("userId", user.getString("id"));
        c.put("colleType", type);
        c.put("goodsId", goodsId);
        c.put("time", now());
        req.store.list("collections").add(c);
        return null;
    }

    /** Goods whose name, description, shop or category holds the words, in category code, price range. */
    static Object searchGoods(Req req) {
        return searchGoods(req, req.str("wordName") == null ? "" : req.str("wordName"), req.str("code"));
    }

    static JSONObject searchGoods(Req req, String words, String code) {
        JSONObject user = HomeApi.viewer(req);
        String word = words.trim().toLowerCase();
        double from = Store.isBlank(req.str("priceStart")) ? 0 : Double.parseDouble(req.str("priceStart"));
        double to = Store.isBlank(req.str("priceEnd")) ? Double.MAX_VALUE : Double.parseDouble(req.str("priceEnd"));
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list("mallGoods")) {
            JSONObject v = HomeApi.item(req, user, "mallGoods", (JSONObject) o);
            StringBuilder text = new StringBuilder();
            for (String k : Arrays.asList("goodsName", "goodsNameCh", "goodsDesc", "shopName", "categoryName")) {
                text.append(v.containsKey(k) ? v.getString(k).toLowerCase() : "").append(' ');
            }
            double price = v.getDoubleValue("price");
            if (text.toString().contains(word) && price >= from && price <= to
                    && (Store.isBlank(code) || v.getString("categoryCode").startsWith(code.trim()))) {
                found.add(v);
            }
        }
        String sort = String.valueOf(req.str("sort"));
        if (sort.startsWith("price/")) {
            found.sort(Comparator.comparingDouble(v -> v.getDoubleValue("price")));
        } else if (sort.startsWith("startDate/")) {
            found.sort(Comparator.comparingLong(v -> Long.parseLong(v.getString("id"))));
        }
        if (sort.endsWith("/01")) {
            java.util.Collections.reverse(found);
        }
        return pagination(req, found);
    }

    /** Shops whose name holds the words or that sell goods whose name does. */
    static Object searchShops(Req req) {
        JSONObject user = HomeApi.viewer(req);
        String word = req.str("wordName") == null ? "" : req.str("wordName").trim().toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : req.store.list("shops")) {
            JSONObject shop = (JSONObject) o;
            StringBuilder text = new StringBuilder(shop.getString("shopName"));
            for (JSONObject g : req.store.where("mallGoods", "shopId", shop.getString("id"))) {
                text.append(' ').append(g.getString("goodsName"));
            }
            if (text.toString().toLowerCase().contains(word)) {
                JSONObject v = HomeApi.item(req, user, "shops", shop);
                v.put("name", shop.getString("shopName"));
                v.put("goodsPics", v.get("goodsViewPics"));
                found.add(v);
            }
        }
        return pagination(req, found);
    }

    /** A mall category's sub-categories and the goods of the category and its subtree. */
    static Object childCategories(Req req) {
        JSONObject category = category(req, req.need("code"));
        List<JSONObject> children = new ArrayList<>();
        for (JSONObject c : req.store.where("categories", "parentCode", category.getString("code"))) {
            children.add(new JSONObject(true).fluentPut("code", c.getString("code")).fluentPut("name", c.getString("name"))
                    .fluentPut("type", c.getIntValue("type")).fluentPut("thumbnailUrl", HomeApi.imageUrl(req, c.getString("image")))
                    .fluentPut("isHaveChild", req.store.find("categories", "parentCode", c.getString("code")) == null ? "N" : "Y"));
        }
        JSONObject result = new JSONObject(true);
        result.put("children", children);
        result.put("goodsList", searchGoods(req, "", category.getString("code")).get("pageResult"));
        result.put("categoryName", category.getString("name"));
        return result;
    }

    static JSONObject category(Req req, String code) {
        return found(req.store.find("categories", "code", code), "分类不存在");
    }

    static Object shopInfo(Req req) {
        JSONObject user = HomeApi.viewer(req);
        JSONObject shop = found(req.store.find("shops", "id", req.need("shopId")), "店铺不存在");
        view(req, user, "shop", shop.getString("id"));
        JSONObject info = new JSONObject(true);
        info.put("name", shop.getString("shopName"));
        info.put("logo", HomeApi.imageUrl(req, shop.getString("image")));
        info.put("address", shop.getString("address"));
        info.put("starNum", shop.getIntValue("starNum"));
        info.put("isCol", HomeApi.collected(req, user, "shops").contains(shop.getString("id")) ? "Y" : "N");
        JSONObject result = new JSONObject(true);
        result.put("mallShop", info);
        result.put("shopGoods", pagination(req, HomeApi.items(req, user, "mallGoods", req.store.where("mallGoods", "shopId", shop.getString("id")))));
        return result;
    }

    static Object goodsDetail(Req req) {
        JSONObject user = HomeApi.viewer(req);
        JSONObject goods = goods(req, req.need("goodsId"));
        String id = goods.getString("id");
        view(req, user, "mall", id);
        JSONObject entity = HomeApi.item(req, user, "mallGoods", goods);
        JSONObject shop = req.store.find("shops", "id", goods.getString("shopId"));
        entity.put("logo", shop == null ? "" : HomeApi.imageUrl(req, shop.getString("image")));
        entity.put("address", shop == null ? "" : shop.getString("address"));
        entity.put("starNum", shop == null ? 0 : shop.getIntValue("starNum"));
        List<JSONObject> specs = req.store.where("mallSpecs", "goodsId", id);
        JSONObject spec = new JSONObject(true);
        spec.put("nameFirst", specs.get(0).getString("nameFirst"));
        spec.put("nameSecond", specs.get(0).getString("nameSecond"));
        Map<String, JSONObject> firsts = new LinkedHashMap<>();
        for (JSONObject s : specs) {
            JSONObject first = firsts.computeIfAbsent(s.getString("valFirst"), k -> new JSONObject(true)
                    .fluentPut("valFirst", k).fluentPut("valSecondId", new JSONArray()).fluentPut("valSecondList", new JSONArray()));
            first.getJSONArray("valSecondId").add(s.getString("id"));
            first.getJSONArray("valSecondList").add(sku(s));
        }
        spec.put("valFirstList", new ArrayList<>(firsts.values()));
        List<JSONObject> shopGoods = req.store.where("mallGoods", "shopId", goods.getString("shopId"));
        shopGoods.removeIf(g -> g.getString("id").equals(id));
        List<JSONObject> similar = req.store.where("mallGoods", "categoryCode", goods.getString("categoryCode"));
        similar.removeIf(g -> g.getString("id").equals(id));
        JSONObject result = new JSONObject(true);
        result.put("mallGoodsEntity", entity);
        result.put("mallShopGoods", HomeApi.items(req, user, "mallGoods", shopGoods));
        result.put("browseSimilarGoods", HomeApi.items(req, user, "mallGoods", similar));
        result.put("mallGoodsSpectionBean", spec);
        result.put("picList", Arrays.asList(new JSONObject().fluentPut("bigPic", entity.getString("thumbnailUrl"))));
        result.put("isCollectionGoods", entity.getString("isCol"));
        result.put("isCollectionShop", HomeApi.collected(req, user, "shops").contains(goods.getString("shopId")) ? "Y" : "N");
        return result;
    }

    static Object secondSpecs(Req req) {
        goods(req, req.need("goodsId"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : req.store.where("mallSpecs", "goodsId", req.need("goodsId"))) {
            if (s.getString("valFirst").equals(req.need("valFirst"))) {
                list.add(sku(s));
            }
        }
        return list;
    }

    /** The goods' Chinese name and description: its translation when it has one, else the text as it is. */
    static Object translate(Req req) {
        JSONObject goods = goods(req, req.need("goodsId"));
        JSONObject result = new JSONObject(true);
        result.put("goodsNameCh", Store.isBlank(goods.getString("goodsNameCh")) ? goods.getString("goodsName") : goods.getString("goodsNameCh"));
        result.put("goodsDescCh", Store.isBlank(goods.getString("goodsDescCh")) ? goods.getString("goodsDesc") : goods.getString("goodsDescCh"));
        return result;
    }

    static Object createOrder(Req req) {
        JSONObject user = req.user();
        JSONObject goods = goods(req, req.need("goodsId"));
        JSONObject spec = found(req.store.find("mallSpecs", "id", req.need("specId")), "请选择规格");
        if (!spec.getString("goodsId").equals(goods.getString("id"))) {
            throw new BizError("700002", "请选择规格");
        }
        int buyNum = HomeApi.num(req.need("buyNum"), 0);
        if (buyNum < 1) {
            throw new BizError("700004", "请选择规格级数量");
        }
        synchronized (req.store) {
            reserve(spec, buyNum);
            JSONObject order = new JSONObject(true);
            String no = "M" + req.store.newId();
            order.put("id", no);
            order.put("orderId", no);
            order.put("orderNo", no);
            order.put("userId", user.getString("id"));
            order.put("goodsId", goods.getString("id"));
            order.put("shopId", goods.getString("shopId"));
            order.put("specId", spec.getString("id"));
            order.put("goodsPrice", spec.getDoubleValue("price"));
            order.put("priceUnit", goods.getString("priceUnit"));
            order.put("buyNum", buyNum);
            order.put("priceFreight", 0);
            order.put("orderState", "00");
            order.put("createTime", now());
            order.put("created", System.currentTimeMillis());
            JSONObject address = null;
            for (JSONObject a : req.store.where("addresses", "userId", user.getString("id"))) {
                address = address == null || "Y".equals(a.getString("isDefault")) ? a : address;
            }
            order.put("addressId", address == null ? "" : address.getString("id"));
            order.put("cardId", "");
            req.store.list("mallOrders").add(order);
            return new JSONObject().fluentPut("orderId", no);
        }
    }

    static Object updateBuyNum(Req req) {
        JSONObject order = myOrder(req);
        int buyNum = HomeApi.num(req.need("buyNum"), 0);
        synchronized (req.store) {
            needState(order, "00");
            JSONObject spec = req.store.find("mallSpecs", "id", order.getString("specId"));
            reserve(spec, buyNum - order.getIntValue("buyNum"));
            order.put("buyNum", buyNum);
        }
        JSONObject v = orderView(req, order);
        JSONObject price = new JSONObject(true);
        price.put("goodsRate", v.get("rateKey"));
        price.put("price", v.get("goodsPrice"));
        price.put("priceFreight", v.get("priceFreight"));
        price.put("priceOrder", v.get("priceOrder"));
        price.put("serviceFeeTotal", v.get("serviceFee"));
        price.put("priceTotal", v.get("priceTotal"));
        price.put("sumAmount", v.get("priceTotal"));
        return price;
    }

    static Object bindAddress(Req req) {
        JSONObject order = myOrder(req);
        JSONObject address = owned(req, "addresses", req.need("addressId"), "收货地址不存在");
        needState(order, "00", "01", "07");
        order.put("addressId", address.getString("id"));
        order.put("cardId", "");
        return null;
    }

    static Object bindCard(Req req) {
        JSONObject order = myOrder(req);
        JSONObject card = owned(req, "idCards", req.need("cardId"), "身份证不存在");
        order.put("cardId", card.getString("id"));
        return null;
    }

    static Object orderList(Req req) {
        JSONObject user = req.user();
        List<String> states = TABS.get(String.valueOf(req.str("orderState")));
        List<JSONObject> mine = req.store.where("mallOrders", "userId", user.getString("id"));
        mine.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("created")).reversed());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : mine) {
            if (states == null || states.contains(o.getString("orderState"))) {
                found.add(orderView(req, o));
            }
        }
        return pagination(req, found);
    }

    static Object cancelOrder(Req req) {
        JSONObject order = myOrder(req);
        synchronized (req.store) {
            moveState(order, "00", "90");
            reserve(req.store.find("mallSpecs", "id", order.getString("specId")), -order.getIntValue("buyNum"));
            release(req, order);
        }
        return null;
    }

    /**
     * Pays the goods (state 00) or the freight (07). With isBalance Y the wallet pays what it can;
     * when it covers all, the order is paid (rechargeWay 04). Else the wallet part is held for the
     * order and the channel's answer is returned: the order stays unpaid until the channel pays.
     */
    static Object pay(Req req) {
        JSONObject user = req.user();
        JSONObject order = myOrder(req);
        synchronized (req.store) {
            needState(order, "00", "01", "07");
            if (order.getDoubleValue("frozenMoney") > 0) {
                throw new BizError("800001", "您已发起过支付，但未能完成操作");
            }
            if (Store.isBlank(order.getString("addressId"))) {
                throw new BizError("800002", "请先添加收货地址");
            }
            boolean freight = "07".equals(order.getString("orderState"));
            BigDecimal due = BigDecimal.valueOf(freight ? order.getDoubleValue("priceFreight") : orderView(req, order).getDoubleValue("priceTotal"));
            BigDecimal balance = BigDecimal.valueOf(user.getDoubleValue("usedAccountMoney"));
            BigDecimal wallet = "Y".equals(req.str("isBalance")) ? balance.min(due) : BigDecimal.ZERO;
            JSONObject result = new JSONObject(true);
            result.put("orderId", order.getString("id"));
            if (wallet.compareTo(due) == 0) {
                user.put("usedAccountMoney", balance.subtract(wallet).doubleValue());
                user.put("accountMoney", BigDecimal.valueOf(user.getDoubleValue("accountMoney")).subtract(wallet).doubleValue());
                WalletApi.balanceLog(req, user, "orderpay", order.getString("orderNo"), wallet.doubleValue());
                order.put(freight ? "freightPayTime" : "payTime", now());
                order.put("orderState", freight ? "10" : "05");
                result.put("rechargeWay", "04");
                return result;
            }
            user.put("usedAccountMoney", balance.subtract(wallet).doubleValue());
            order.put("frozenMoney", wallet.doubleValue());
            BigDecimal rest = due.subtract(wallet);
            String way = req.need("rechargeWay");
            result.put("rechargeWay", way);
            result.put("actualMoney", rest.doubleValue());
            String payNo = "P" + req.store.newId();
            if ("03".equals(way)) {
                // The WeChat payment parameters are filled with this stub's own payment number and
                // a fixed merchant id rather than values from a WeChat Pay prepay order with a
                // computed signature, so they do not describe a payment that WeChat Pay knows of,
                // and the order stays unpaid.
                result.put("wxpayinfo", new JSONObject(true).fluentPut("mch_id", "stand-in").fluentPut("prepayid", payNo)
                        .fluentPut("noncestr", payNo).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packages", "Sign=WXPay").fluentPut("finalsign", payNo).toJSONString());
            } else if ("02".equals(way)) {
                // The Alipay order string holds only the trade number and the amount. It has no
                // app id, method or signature, which Alipay's app payment needs, so the Alipay
                // client cannot start a real payment from it.
                result.put("payInfo", "out_trade_no=" + payNo + "&total_amount=" + rest.toPlainString());
            } else {
                result.put("result", new JSONObject(true).fluentPut("orderNo", payNo)
                        .fluentPut("redirectUrl", HomeApi.baseUrl(req) + "cardpay/" + payNo).toJSONString());
            }
            return result;
        }
    }

    static Object payStatus(Req req) {
        JSONObject user = req.user();
        JSONObject order = req.store.find("mallOrders", "orderNo", req.need("orderNo"));
        if (order == null || !user.getString("id").equals(order.getString("userId"))) {
            throw new BizError("800003", "订单不存在");
        }
        List<String> unpaid = "02".equals(req.str("payType")) ? Arrays.asList("07") : Arrays.asList("00", "01", "90");
        return unpaid.contains(order.getString("orderState")) ? "N" : "Y";
    }

    /** Gives back the balance held for the order; the result is the user's usable balance. */
    static Object releaseFrozen(Req req) {
        JSONObject user = req.user();
        release(req, myOrder(req));
        return user.getDoubleValue("usedAccountMoney");
    }

    static void release(Req req, JSONObject order) {
        JSONObject user = req.store.find("users", "id", order.getString("userId"));
        BigDecimal frozen = BigDecimal.valueOf(order.getDoubleValue("frozenMoney"));
        user.put("usedAccountMoney", BigDecimal.valueOf(user.getDoubleValue("usedAccountMoney")).add(frozen).doubleValue());
        WalletApi.balanceLog(req, user, "refund", order.getString("orderNo"), frozen.doubleValue());
        order.put("frozenMoney", 0);
    }

    /** An order as FantasyOrderDetailBean / OrderBean: goods, spec, address, ID card, prices and time left. */
    static JSONObject orderView(Req req, JSONObject order) {
        JSONObject v = new JSONObject(true);
        v.putAll(order);
        JSONObject goods = req.store.find("mallGoods", "id", order.getString("goodsId"));
        JSONObject shop = req.store.find("shops", "id", order.getString("shopId"));
        JSONObject spec = req.store.find("mallSpecs", "id", order.getString("specId"));
        JSONObject user = req.store.find("users", "id", order.getString("userId"));
        v.put("goodsName", goods.getString("goodsName"));
        v.put("goodsThumbnailUrl", HomeApi.imageUrl(req, goods.getString("image")));
        v.put("shopName", shop == null ? "" : shop.getString("shopName"));
        v.put("logo", shop == null ? "" : HomeApi.imageUrl(req, shop.getString("image")));
        for (String k : Arrays.asList("nameFirst", "valFirst", "nameSecond", "valSecond")) {
            v.put(k, spec.getString(k));
        }
        v.put("stock", spec.getIntValue("stock") + ("00".equals(order.getString("orderState")) ? order.getIntValue("buyNum") : 0));
        BigDecimal priceOrder = BigDecimal.valueOf(order.getDoubleValue("goodsPrice")).multiply(BigDecimal.valueOf(order.getIntValue("buyNum")));
        v.put("rateKey", 1);
        v.put("serviceFee", 0);
        v.put("priceOrder", priceOrder.doubleValue());
        v.put("priceTotal", priceOrder.add(BigDecimal.valueOf(order.getDoubleValue("priceFreight"))).doubleValue());
        v.put("orderStateMc", STATES.get(order.getString("orderState")));
        String state = order.getString("orderState");
        v.put("priceWaitPay", "07".equals(state) ? order.getDoubleValue("priceFreight") : "00".equals(state) ? v.getDoubleValue("priceTotal") : 0);
        v.put("usedMoney", user.getDoubleValue("usedAccountMoney"));
        long left = PAY_WINDOW - (System.currentTimeMillis() - order.getLongValue("created")) / 1000;
        v.put("residualPaymentTime", "00".equals(order.getString("orderState")) ? Math.max(left, 0) : 0);
        JSONObject address = req.store.find("addresses", "id", order.getString("addressId"));
        v.put("userAddressEntity", address);
        if (address != null) {
            v.put("receiveName", address.getString("recipientName"));
            v.put("receiveTel", address.getString("phone"));
            v.put("receiveAddress", address.getString("province") + address.getString("city") + address.getString("area") + address.getString("detailAddress"));
        }
        JSONObject card = req.store.find("idCards", "id", order.getString("cardId"));
        v.put("userIdCardEntity", card);
        v.put("isUploadCard", card == null ? "N" : "Y");
        if (card != null) {
            v.put("realName", card.getString("realName"));
            v.put("idCardNum", card.getString("idCardNum"));
        }
        v.remove("created");
        return v;
    }

    static JSONObject myOrder(Req req) {
        JSONObject user = req.user();
        JSONObject order = req.store.find("mallOrders", "id", req.need("orderId"));
        if (order == null || !user.getString("id").equals(order.getString("userId"))) {
            throw new BizError("800003", "订单不存在");
        }
        return order;
    }

    static Object moveState(JSONObject order, String from, String to) {
        needState(order, from);
        order.put("orderState", to);
        return null;
    }

    static void needState(JSONObject order, String... states) {
        if (!Arrays.asList(states).contains(order.getString("orderState"))) {
            throw new BizError("800004", "订单状态已改变，请刷新");
        }
    }

    /** Takes n from the spec's stock (gives back when negative); "库存不足" when there is not enough. */
    static void reserve(JSONObject spec, int n) {
        if (n > 0 && spec.getIntValue("stock") < n) {
            throw new BizError("700003", "库存不足");
        }
        spec.put("stock", spec.getIntValue("stock") - n);
    }

    static JSONObject owned(Req req, String kind, String id, String missing) {
        JSONObject r = req.store.find(kind, "id", id);
        if (r == null || !req.user().getString("id").equals(r.getString("userId"))) {
            throw new BizError("800005", missing);
        }
        return r;
    }

    static JSONObject goods(Req req, String id) {
        return found(req.store.find("mallGoods", "id", id), "商品不存在");
    }

    static JSONObject found(JSONObject r, String missing) {
        if (r == null) {
            throw new BizError("700001", missing);
        }
        return r;
    }

    static JSONObject sku(JSONObject s) {
        JSONObject v = new JSONObject(true);
        for (String k : Arrays.asList("id", "valSecond", "price", "stock")) {
            v.put(k, s.get(k));
        }
        v.put("primaryPrice", s.get("price"));
        v.put("priceRmb", s.get("price"));
        return v;
    }

    /** Records the user's view of a mall goods / shop (visitors leave none). */
    static void view(Req req, JSONObject user, String type, String id) {
        if (user != null) {
            req.store.list("views").add(new JSONObject(true).fluentPut("userId", user.getString("id"))
                    .fluentPut("type", type).fluentPut("targetId", id).fluentPut("time", now()));
        }
    }

    /** A page of the list as HttpPaginationBean. */
    static JSONObject pagination(Req req, List<JSONObject> all) {
        int size = HomeApi.num(req.str("pageSize"), 20);
        JSONObject page = new JSONObject(true);
        page.put("pageResult", HomeApi.page(req, all));
        page.put("totalCount", all.size());
        page.put("pageNum", HomeApi.num(req.str("pageNum"), 1));
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
