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
        if (price.scale() > 0 && price.stripTrailingZeros().scale() > 0 || price.intValue() % step(price.intValue()) != 0) {
            throw new BizError("900002", "出价不符合加价幅度");
        }
        order.put("clientPrice", price.intValue());
        return null;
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

    /** An order as OrderBean: its state's name, the lot's picture, the session's time. */
    static JSONObject view(Req req, JSONObject order) {
        JSONObject v = new JSONObject(true);
        v.putAll(order);
        v.put("orderStatusMc", STATES.get(order.getString("orderStatus")));
        JSONObject goods = req.store.find("goods", "id", order.getString("goodsId"));
        v.put("thumbnailUrl", goods == null ? "" : HomeApi.imageUrl(req, goods.getString("image")));
        v.put("startTimeShow", order.getString("startTime"));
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
