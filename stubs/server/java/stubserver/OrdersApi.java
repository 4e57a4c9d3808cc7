// Test stand-in for the app's backend: auction orders (lists by state, bids, cancel, receipt, payment,
// freight, parcels, after-sale).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * order/list        orderStatus (tab 1..7), pageNum, pageSize -> OrderResultBean (2010)
 * order/update      orderId, clientPrice                      -> the bid of a bidding order (2046)
 * order/cancel      orderId                                   -> bidding / won order -> 90 (2046)
 * order/receive     orderId                                   -> shipped order -> 30 (2046)
 * order/paymess     orderId                                   -> OrderInfo: amounts, address, vouchers, balance (2053)
 * orderpay/setorderpayment orderId, rechargeWay, isBalance, voucherCode, updateAddressId, isPremium (Y/N insured)
 *                   -> pays the goods (00) or the freight (15): rechargeWay 04 when the wallet paid it all;
 *                      else the wallet part is held and the channel's answer returned (it stays unpaid) (2046)
 * orderpay/qOrderStatus, useraccount/updateCancelFrozenMoney: auction orders here, luxury and mall orders by LuxuryApi
 * expressinfo/detail, expressinfo/luxurydetail, mall/order/querymallorderexpress  orderId
 *                   -> TransportBean: one row per parcel of the auction / luxury / mall order (2060)
 * expressinfo/queryexpressinfo expressCompany, expressNumber  -> CommonBean infos: the parcel's steps, newest first (2065)
 * order/detail      orderId                                   -> OrderDetailBean: amounts, the address, after-sale state (2025)
 * customerservice/getcustomerservice orderId, goodsId         -> ApplyDetailsBean: the request so far, the lot (2074)
 * uploadone/img     file, namespace                           -> the picture's URL (served by MineApi's upload/*) (2073)
 * customerservice/saveorupdate id, orderId, goodsId, reasonType, problemDesc, picture (a,b,..)
 *                   -> an after-sale request of a shipped / done order, 5-8 pictures (2075)
 * Orders are kind "orders" (OrderBean fields); see seed-orders.json for the states.
 */
final class OrdersApi {

    static final Map<String, String> STATES = new HashMap<>();
    /** The tabs of AuctionOrderFragment: orderStatus param -> order states (1 = all). */
    static final Map<String, List<String>> TABS = new HashMap<>();

    static {
        String[][] states = {{"01", "待确认"}, {"10", "处理中"}, {"00", "待付款"}, {"15", "待付运费"}, {"20", "待发货"},
                {"25", "待收货"}, {"30", "已完成"}, {"90", "已取消"}, {"91", "竞拍失败"}};
        for (String[] s : states) {
            STATES.put(s[0], s[1]);
        }
        TABS.put("2", Arrays.asList("01", "10"));
        TABS.put("3", Arrays.asList("00", "15", "94"));
        TABS.put("4", Arrays.asList("20"));
        TABS.put("5", Arrays.asList("25", "98"));
        TABS.put("6", Arrays.asList("30"));
        TABS.put("7", Arrays.asList("90", "91"));
    }

    private OrdersApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-orders.json");
        server.route("order/list", OrdersApi::list);
        server.route("order/update", OrdersApi::update);
        server.route("order/cancel", req -> move(myOrder(req), "90", "01", "00"));
        server.route("order/receive", req -> move(myOrder(req), "30", "25"));
        server.route("expressinfo/detail", req -> parcels(req, "auction", "orders"));
        server.route("expressinfo/luxurydetail", req -> parcels(req, "luxury", "luxuryOrders"));
        server.route("mall/order/querymallorderexpress", req -> parcels(req, "mall", "mallOrders"));
        server.route("expressinfo/queryexpressinfo", OrdersApi::parcelSteps);
        server.route("order/detail", OrdersApi::detail);
        server.route("customerservice/getcustomerservice", OrdersApi::afterSale);
        server.route("uploadone/img", OrdersApi::uploadImage);
        server.route("customerservice/saveorupdate", OrdersApi::saveAfterSale);
        server.route("order/paymess", req -> payMess(req, myOrder(req)));
        server.route("orderpay/setorderpayment", OrdersApi::pay);
        server.route("orderpay/qOrderStatus", req -> auctionOrder(req, req.need("orderNo")) == null ? LuxuryApi.payStatus(req)
                : unpaid(auctionOrder(req, req.need("orderNo"))) ? "N" : "Y");
        server.route("useraccount/updateCancelFrozenMoney", req -> auctionOrder(req, req.need("orderId")) == null ? LuxuryApi.releaseFrozen(req)
                : release(req, myOrder(req)));
    }

    static Object list(Req req) {
        JSONObject user = req.user();
        List<String> states = TABS.get(String.valueOf(req.str("orderStatus")));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : req.store.where("orders", "userId", user.getString("id"))) {
            if (states == null || states.contains(o.getString("orderStatus"))) {
                found.add(view(req, o));
            }
        }
        found.sort(Comparator.comparing((JSONObject o) -> o.getString("createTime")).reversed());
        return MallApi.pagination(req, found);
    }

    /** A new bid: above the start price and on the price steps (PriceUtil's table). */
    static Object update(Req req) {
        JSONObject order = myOrder(req);
        needState(order, "01");
        BigDecimal price = new BigDecimal(req.need("clientPrice"));
        if (price.compareTo(BigDecimal.valueOf(order.getDoubleValue("startPrice"))) <= 0) {
            throw new BizError("900001", "出价需大于起拍价");
        }
        if (price.stripTrailingZeros().scale() > 0 || price.intValue() % step(price.intValue()) != 0) {
            throw new BizError("900002", "出价不符合加价幅度");
        }
        order.put("clientPrice", price.intValue());
        return null;
    }

    static Object detail(Req req) {
        JSONObject order = myOrder(req);
        JSONObject v = view(req, order);
        for (String k : Arrays.asList("startTime", "paySucTime", "freightSucTime")) {
            v.put(k, time(order.getString(k)));
        }
        v.put("goodsAmount", v.getDoubleValue("goodsAmountRmb"));
        v.put("totalFreight", v.getDoubleValue("totalFreightRmb"));
        v.put("totalNopremiumRmb", v.getDoubleValue("sumAmount"));
        JSONObject address = req.store.find("addresses", "id", order.getString("addressId"));
        if (address != null) {
            LuxuryApi.setAddress(v, address);
        }
        v.put("afterSaleStatus", req.store.find("afterSales", "orderId", order.getString("id")) == null ? 0 : 1);
        return v;
    }

    static Long time(String text) {
        try {
            return Store.isBlank(text) ? null : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    static Object afterSale(Req req) {
        JSONObject order = myOrder(req);
        JSONObject result = new JSONObject(true);
        result.put("customerService", req.store.find("afterSales", "orderId", order.getString("id")));
        result.put("goods", view(req, order));
        return result;
    }

    static Object uploadImage(Req req) {
        req.user();
        Object file = req.params.get("file");
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            throw new BizError("900005", "请选择图片");
        }
        JSONObject image = req.store.add("images", new JSONObject(true).fluentPut("namespace", req.str("namespace")).fluentPut("data", file));
        return HomeApi.baseUrl(req) + "upload/" + image.getString("id");
    }

    /** A new after-sale request, or the changed one of id; only for shipped or done orders. */
    static Object saveAfterSale(Req req) {
        JSONObject order = myOrder(req);
        needState(order, "25", "30");
        String reason = req.need("reasonType");
        if (!Arrays.asList("d", "p").contains(reason)) {
            throw new BizError("900006", "请选择申请原因");
        }
        List<String> pictures = Arrays.asList(req.need("picture").split(","));
        if (pictures.size() < 5 || pictures.size() > 8) {
            throw new BizError("900007", "请上传5-8张图片");
        }
        JSONObject sale = req.store.find("afterSales", "orderId", order.getString("id"));
        if (sale == null) {
            sale = req.store.add("afterSales", new JSONObject(true).fluentPut("orderId", order.getString("id")).fluentPut("userId", order.getString("userId")));
        } else if (!sale.getString("id").equals(req.str("id"))) {
            throw new BizError("900008", "您的订单正在审核中");
        }
        sale.put("goodsId", order.getString("goodsId"));
        sale.put("reasonType", reason);
        sale.put("problemDesc", req.need("problemDesc"));
        sale.put("pictureList", pictures);
        sale.put("createTime", MallApi.now());
        return null;
    }

    static Object parcels(Req req, String orderKind, String kind) {
        JSONObject user = req.user();
        JSONObject order = req.store.find(kind, "id", req.need("orderId"));
        if (order == null || !user.getString("id").equals(order.getString("userId"))) {
            throw new BizError("900003", "订单不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : req.store.where("parcels", "orderId", order.getString("id"))) {
            if (orderKind.equals(p.getString("orderKind"))) {
                JSONObject first = p.getJSONArray("steps").getJSONObject(0);
                JSONObject info = new JSONObject(true).fluentPut("canSearch", "Y")
                        .fluentPut("expressCompany", p.getString("expressCompany")).fluentPut("expressNumber", p.getString("expressNumber"));
                rows.add(0, new JSONObject(true).fluentPut("time", first.getString("time"))
                        .fluentPut("msg", "您的订单已由" + p.getString("expressCompany") + "发出，运单号" + p.getString("expressNumber"))
                        .fluentPut("informationBean", info));
            }
        }
        String state = order.containsKey("orderStatus") ? order.getString("orderStatus") : order.getString("orderState");
        JSONObject result = new JSONObject(true);
        result.put("orderStatus", state);
        result.put("warehouse", "DIRECT");
        result.put("currentNode", rows.isEmpty() ? "AUCTION" : "NATIONAL");
        result.put("progressBeanList", rows);
        return result;
    }

    /** The steps of a parcel of one of the user's orders. */
    static Object parcelSteps(Req req) {
        JSONObject user = req.user();
        String[][] kinds = {{"auction", "orders"}, {"mall", "mallOrders"}, {"luxury", "luxuryOrders"}};
        for (JSONObject p : req.store.where("parcels", "expressNumber", req.need("expressNumber"))) {
            for (String[] k : kinds) {
                JSONObject order = k[0].equals(p.getString("orderKind")) ? req.store.find(k[1], "id", p.getString("orderId")) : null;
                if (order != null && user.getString("id").equals(order.getString("userId"))
                        && p.getString("expressCompany").equals(req.str("expressCompany"))) {
                    List<JSONObject> infos = new ArrayList<>();
                    for (Object o : p.getJSONArray("steps")) {
                        JSONObject step = (JSONObject) o;
                        infos.add(0, new JSONObject(true).fluentPut("date", step.getString("time"))
                                .fluentPut("details", step.getString("context")).fluentPut("statusDescription", step.getString("context")));
                    }
                    return new JSONObject(true).fluentPut("infos", infos);
                }
            }
        }
        throw new BizError("900004", "暂无物流信息");
    }

    /** The payment page's OrderInfo: what is due now (goods or freight), the address, usable vouchers. */
    static JSONObject payMess(Req req, JSONObject order) {
        JSONObject user = req.store.find("users", "id", order.getString("userId"));
        JSONObject v = view(req, order);
        v.put("paymentMethod", "02");
        v.put("paymentStatusMc", "05".equals(order.getString("paymentStatus")) ? "运费待支付" : "货款待支付");
        v.put("payMoney", order.getDoubleValue("realMoney"));
        v.put("premiumRmb", order.getDoubleValue("premiumAmount"));
        v.put("totalFreight", order.getDoubleValue("freight") + order.getDoubleValue("freightServiceFee"));
        v.put("usedMoney", user.getDoubleValue("usedAccountMoney"));
        JSONObject address = req.store.find("addresses", "id", order.getString("addressId"));
        for (JSONObject a : req.store.where("addresses", "userId", user.getString("id"))) {
            address = address == null && "Y".equals(a.getString("isDefault")) ? a : address;
        }
        v.put("userAddressEntity", address);
        List<JSONObject> vouchers = new ArrayList<>();
        for (JSONObject c : req.store.where("vouchers", "userId", user.getString("id"))) {
            if (usable(c, order)) {
                vouchers.add(c);
            }
        }
        v.put("provideEntityList", vouchers);
        return v;
    }

    static boolean usable(JSONObject voucher, JSONObject order) {
        return "01".equals(voucher.getString("voucherType")) && voucher.getIntValue("voucherStatus") == 2
                && voucher.getDoubleValue("minPrice") <= order.getDoubleValue("realMoney")
                && voucher.getString("endTimeShow").compareTo(MallApi.now()) > 0;
    }

    static Object pay(Req req) {
        JSONObject user = req.user();
        JSONObject order = myOrder(req);
        synchronized (req.store) {
            if (!unpaid(order)) {
                throw new BizError("800004", "订单状态已改变，请刷新");
            }
            if (order.getDoubleValue("frozenMoney") > 0) {
                throw new BizError("800001", "您已发起过支付，但未能完成操作");
            }
            boolean freight = "15".equals(order.getString("orderStatus"));
            String addressId = Store.isBlank(req.str("updateAddressId")) ? order.getString("addressId") : req.str("updateAddressId");
            if (!freight && Store.isBlank(addressId)) {
                throw new BizError("800002", "请先添加收货地址");
            }
            // The goods' insurance is added when asked for; the freight's is in its amount unless declined.
            BigDecimal due = BigDecimal.valueOf(order.getDoubleValue("realMoney"));
            BigDecimal premium = BigDecimal.valueOf(order.getDoubleValue("premiumAmount"));
            if (!freight && "Y".equals(req.str("isPremium"))) {
                due = due.add(premium);
            } else if (freight && "N".equals(req.str("isPremium"))) {
                due = due.subtract(premium);
            }
            JSONObject voucher = Store.isBlank(req.str("voucherCode")) ? null : req.store.find("vouchers", "voucherCode", req.str("voucherCode"));
            if (voucher != null && (!user.getString("id").equals(voucher.getString("userId")) || !usable(voucher, order))) {
                throw new BizError("800006", "优惠券不可用");
            }
            due = voucher == null ? due : due.subtract(BigDecimal.valueOf(voucher.getDoubleValue("actualMoney"))).max(BigDecimal.ZERO);
            BigDecimal balance = BigDecimal.valueOf(user.getDoubleValue("usedAccountMoney"));
            BigDecimal wallet = "Y".equals(req.str("isBalance")) ? balance.min(due) : BigDecimal.ZERO;
            if (!freight) {
                order.put("addressId", addressId);
            }
            JSONObject result = new JSONObject(true);
            result.put("orderId", order.getString("id"));
            user.put("usedAccountMoney", balance.subtract(wallet).doubleValue());
            if (wallet.compareTo(due) == 0) {
                user.put("accountMoney", BigDecimal.valueOf(user.getDoubleValue("accountMoney")).subtract(wallet).doubleValue());
                WalletApi.balanceLog(req, user, "orderpay", order.getString("orderNo"), wallet.doubleValue());
                if (voucher != null) {
                    voucher.put("voucherStatus", 3);
                    voucher.put("useOrderId", order.getString("orderNo"));
                }
                order.put("orderStatus", "20");
                order.put("paymentStatus", freight ? "06" : "04");
                order.put("paySucTime", MallApi.now());
                result.put("rechargeWay", "04");
                return result;
            }
            order.put("frozenMoney", wallet.doubleValue());
            BigDecimal rest = due.subtract(wallet);
            String way = req.need("rechargeWay");
            String payNo = "P" + req.store.newId();
            result.put("rechargeWay", way);
            result.put("actualMoney", rest.doubleValue());
            if ("03".equals(way)) {
                result.put("wxpayinfo", new JSONObject(true).fluentPut("mch_id", "stand-in").fluentPut("prepayid", payNo)
                        .fluentPut("noncestr", payNo).fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000))
                        .fluentPut("packages", "Sign=WXPay").fluentPut("finalsign", payNo).toJSONString());
            } else if ("02".equals(way)) {
                result.put("payInfo", "out_trade_no=" + payNo + "&total_amount=" + rest.toPlainString());
            } else {
                result.put("result", new JSONObject(true).fluentPut("orderNo", payNo)
                        .fluentPut("redirectUrl", HomeApi.baseUrl(req) + "cardpay/" + payNo).toJSONString());
            }
            return result;
        }
    }

    static boolean unpaid(JSONObject order) {
        return Arrays.asList("00", "15").contains(order.getString("orderStatus"));
    }

    /** The user's auction order of this id or number; null when it is not one (a mall order). */
    static JSONObject auctionOrder(Req req, String idOrNo) {
        JSONObject order = req.store.find("orders", "id", idOrNo);
        order = order == null ? req.store.find("orders", "orderNo", idOrNo) : order;
        return order == null || !req.user().getString("id").equals(order.getString("userId")) ? null : order;
    }

    /** Gives back the balance held for the order; the result is the user's usable balance. */
    static Object release(Req req, JSONObject order) {
        JSONObject user = req.user();
        synchronized (req.store) {
            user.put("usedAccountMoney", BigDecimal.valueOf(user.getDoubleValue("usedAccountMoney"))
                    .add(BigDecimal.valueOf(order.getDoubleValue("frozenMoney"))).doubleValue());
            WalletApi.balanceLog(req, user, "refund", order.getString("orderNo"), order.getDoubleValue("frozenMoney"));
            order.put("frozenMoney", 0);
        }
        return user.getDoubleValue("usedAccountMoney");
    }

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

    /** An order as OrderBean: its state's name, the lot's picture, the session's time, the goods / freight / total amounts. */
    static JSONObject view(Req req, JSONObject order) {
        JSONObject v = new JSONObject(true);
        v.putAll(order);
        v.put("orderStatusMc", STATES.get(order.getString("orderStatus")));
        JSONObject goods = req.store.find("goods", "id", order.getString("goodsId"));
        v.put("thumbnailUrl", goods == null ? "" : HomeApi.imageUrl(req, goods.getString("image")));
        v.put("startTimeShow", order.getString("startTime"));
        BigDecimal goodsAmount = BigDecimal.valueOf(order.getDoubleValue("transPrice")).add(BigDecimal.valueOf(order.getDoubleValue("commission")))
                .add(BigDecimal.valueOf(order.getDoubleValue("serviceFee")));
        BigDecimal freight = BigDecimal.valueOf(order.getDoubleValue("freight")).add(BigDecimal.valueOf(order.getDoubleValue("freightServiceFee")));
        v.put("goodsAmountRmb", goodsAmount.doubleValue());
        v.put("totalFreightRmb", freight.doubleValue());
        v.put("sumAmount", goodsAmount.add(freight).doubleValue());
        return v;
    }

    static Object move(JSONObject order, String to, String... from) {
        needState(order, from);
        order.put("orderStatus", to);
        return null;
    }

    static void needState(JSONObject order, String... states) {
        if (!Arrays.asList(states).contains(order.getString("orderStatus"))) {
            throw new BizError("800004", "订单状态已改变，请刷新");
        }
    }

    static JSONObject myOrder(Req req) {
        JSONObject user = req.user();
        JSONObject order = req.store.find("orders", "id", req.need("orderId"));
        if (order == null || !user.getString("id").equals(order.getString("userId"))) {
            throw new BizError("900003", "订单不存在");
        }
        return order;
    }
}
