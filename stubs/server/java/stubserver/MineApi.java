// Test stand-in for the app's backend: the "mine" jobs (profile, password, phone, linked accounts,
// vouchers, invites, coin orders) and the few routes of other areas they need.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * user/update                 JSON body: id, nickName                     -> the user (2046)
 * user/update/headimg         multipart file                              -> the user with the stored image's URL (2047)
 * upload/NAME                                                             -> an image stored by user/update/headimg
 * user/update/password        mobile, oldPwd, pwd (MD5 hex)               -> null; the new password logs in (2046)
 * user/sendcode/updphoneold   mobile (the user's own)                     -> issues an "updphoneold" code (2008)
 * user/update/mobilecheck     mobile, messageCode                         -> null; the old phone is confirmed (2046)
 * user/sendcode/updphone      mobile (a new, unregistered one)            -> issues an "updphone" code (2008)
 * user/update/mobile          mobile, messageCode                         -> null; needs the confirmed old phone (2045)
 * card/list                   page, pageSize                              -> HttpPaginationBean of the user's bankCards (2039)
 * user/sendcode/sendmobilerecard  mobile (of one of the user's cards)     -> issues a "recard" code (2008)
 * card/delete                 id, mobile, smsCode                         -> null; the card is unbound (2044)
 *   (the three card routes are also owned by the wallet area)
 * thirdlogin/unbind           mobile, platFormType wx|qq, isLogined 00    -> null; the logged-in user's WeChat/QQ link is removed (2046)
 *                             isLogined 01 (logged out) + messageCode     -> the same for the mobile's user, proven by its
 *                                                                            "thirdunbind" SMS code (thirdlogin/unbind/sendcode)
 * collection/list             colleType, pageNum, pageSize                -> HttpPaginationBean of CollectionBean, newest first (2027)
 * collection/delete           goodsIds ("a,b,c")                          -> null; the user's collections of those targets go (2030)
 *   (the two collection routes are also owned by the auction lots area)
 * voucher/list                voucherType, voucherStatus 2|3|4, pageNum   -> VoucherResultBean: a page of the user's vouchers
 *                                                                            and the counts per status (2026)
 * voucher/update/status       voucherCode                                 -> VoucherActivationBean; the issued code becomes
 *                                                                            the user's voucher, once (2029)
 * voucher/detail              voucherId                                   -> VoucherUsedBean of a used voucher (2028)
 * Vouchers: voucherStatus 1/2 unused, 3 used, 4 overdue (also an unused one past endTimeShow);
 * a voucher with a blank userId is a code the shop issued and nobody has redeemed yet.
 * user/recommend/list         pageNum, pageSize                           -> HttpPaginationBean of CommonBean: the users whose
 *                                                                            regCode is the user's shareCode (2064)
 * order/queryChannelOrderList orderStatus, sort create_time/01|02, pageNum -> HttpPaginationBean of OrderBean: the invitees'
 *                                                                            auction orders, newest first by default (2063)
 * order/queryChannelOrderDetail  orderId                                  -> OrderBean of one of them (2038)
 * coin/order/list             orderState 10|25|30 (blank: all), pageNum   -> OrderResultBean of the user's coinOrders, newest first (2010)
 * coin/order/receive          orderId                                     -> null; a shipped (25) order becomes received (30) (2046)
 * Every route but upload/* and the logged-out unbind needs a live token (else 40003).
 */
final class MineApi {

    /** Auction order statuses by code, as the invite order screen's filter names them. */
    static final Map<String, String> ORDER_STATUS = new HashMap<>();

    static {
        String[] names = {"00", "下单未付款", "01", "已下单", "10", "开始竞拍", "15", "竞拍成功", "20", "待发货", "25", "待收货",
                "30", "已完成", "90", "已取消", "92", "竞拍失败", "94", "违约冻结", "96", "确定违约"};
        for (int i = 0; i < names.length; i += 2) {
            ORDER_STATUS.put(names[i], names[i + 1]);
        }
    }

    /** Coin-shop order states by code, as the coin order tabs name them. */
    static final Map<String, String> COIN_STATE = new HashMap<>();

    static {
        COIN_STATE.put("10", "待发货");
        COIN_STATE.put("25", "待收货");
        COIN_STATE.put("30", "已完成");
    }

    private MineApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-mine.json");
        server.route("user/update", MineApi::update);
        server.route("user/update/headimg", MineApi::headImage);
        server.route("upload/*", MineApi::upload);
        server.route("user/update/password", MineApi::password);
        server.route("user/sendcode/updphoneold", req -> AccountApi.sendCode(req, own(req), "updphoneold"));
        server.route("user/update/mobilecheck", MineApi::mobileCheck);
        server.route("user/sendcode/updphone", MineApi::newPhoneCode);
        server.route("user/update/mobile", MineApi::mobile);
        server.route("user/sendcode/sendmobilerecard", MineApi::cardCode);
        server.route("card/delete", MineApi::deleteCard);
        server.route("thirdlogin/unbind", MineApi::unbind);
        server.route("voucher/list", MineApi::vouchers);
        server.route("voucher/update/status", MineApi::redeem);
        server.route("voucher/detail", MineApi::voucherDetail);
        server.route("user/recommend/list", MineApi::invitees);
        server.route("order/queryChannelOrderList", MineApi::channelOrders);
        server.route("order/queryChannelOrderDetail", MineApi::channelOrder);
        server.route("coin/order/list", MineApi::coinOrders);
        server.route("coin/order/receive", MineApi::receiveCoinOrder);
    }

    static Object update(Req req) {
        JSONObject user = req.user();
        user.put("nickName", req.need("nickName"));
        return req.store.userView(user);
    }

    static Object headImage(Req req) {
        JSONObject user = req.user();
        Object file = req.params.get("file");
        if (!(file instanceof byte[]) || ((byte[]) file).length == 0) {
            throw new BizError("100010", "请选择头像图片");
        }
        JSONObject image = new JSONObject(true);
        image.put("data", file);
        req.store.add("images", image);
        user.put("headImage", HomeApi.baseUrl(req) + "upload/" + image.getString("id"));
        return req.store.userView(user);
    }

    static Object upload(Req req) {
        JSONObject image = req.store.find("images", "id", req.path.substring("upload/".length()));
        if (image == null) {
            throw new BizError("100011", "图片不存在");
        }
        return new StubServer.Raw("image/jpeg", (byte[]) image.get("data"));
    }

    static Object password(Req req) {
        JSONObject user = own(req);
        if (!user.getString("pwd").equalsIgnoreCase(req.need("oldPwd"))) {
            throw new BizError("100012", "原密码错误");
        }
        user.put("pwd", req.need("pwd").toLowerCase());
        return null;
    }

    static Object mobileCheck(Req req) {
        JSONObject user = own(req);
        if (!req.store.checkSms(user.getString("mobile"), "updphoneold", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        user.put("mobileCheckedUntil", System.currentTimeMillis() + Store.SMS_TTL);
        return null;
    }

    static Object newPhoneCode(Req req) {
        req.user();
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BizError("100013", "请输入正确手机号");
        }
        if (req.store.find("users", "mobile", mobile) != null) {
            throw new BizError("100014", "该手机已注册");
        }
        req.store.issueSms(mobile, "updphone");
        JSONObject result = new JSONObject(true);
        result.put("mobile", mobile);
        return result;
    }

    static Object mobile(Req req) {
        JSONObject user = req.user();
        String mobile = req.need("mobile");
        if (user.getLongValue("mobileCheckedUntil") < System.currentTimeMillis()) {
            throw new BizError("100015", "请先验证原手机号");
        }
        if (!req.store.checkSms(mobile, "updphone", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        if (req.store.find("users", "mobile", mobile) != null) {
            throw new BizError("100014", "该手机已注册");
        }
        user.remove("mobileCheckedUntil");
        user.put("mobile", mobile);
        user.put("userName", mobile);
        return null;
    }

    static Object cardCode(Req req) {
        String mobile = req.need("mobile");
        if (req.store.where("bankCards", "userId", req.user().getString("id")).stream().noneMatch(c -> mobile.equals(c.getString("mobile")))) {
            throw new BizError("100017", "该手机号未绑定银行卡");
        }
        req.store.issueSms(mobile, "recard");
        JSONObject result = new JSONObject(true);
        result.put("mobile", mobile);
        return result;
    }

    static Object deleteCard(Req req) {
        JSONObject card = req.store.find("bankCards", "id", req.need("id"));
        if (card == null || !card.getString("userId").equals(req.user().getString("id"))) {
            throw new BizError("100018", "银行卡不存在");
        }
        if (!req.store.checkSms(card.getString("mobile"), "recard", req.need("smsCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        req.store.list("bankCards").remove(card);
        return null;
    }

    static Object unbind(Req req) {
        JSONObject user = "01".equals(req.str("isLogined")) ? AccountApi.registered(req) : own(req);
        if ("01".equals(req.str("isLogined")) && !req.store.checkSms(user.getString("mobile"), "thirdunbind", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        String flag = "wx".equals(req.need("platFormType")) ? "isBindWX" : "qq".equals(req.need("platFormType")) ? "isBindQQ" : null;
        if (flag == null || !user.getBooleanValue(flag)) {
            throw new BizError("100019", "该账号未关联");
        }
        user.put(flag, false);
        return null;
    }

    static Object vouchers(Req req) {
        String type = req.str("voucherType");
        int[] counts = new int[5];
        List<JSONObject> shown = new ArrayList<>();
        for (JSONObject v : req.store.where("vouchers", "userId", req.user().getString("id"))) {
            if (type == null || type.equals(v.getString("voucherType"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(v);
                int status = v.getIntValue("voucherStatus");
                status = status < 3 && v.getString("endTimeShow").compareTo(LocalDate.now().toString()) < 0 ? 4 : status;
                item.put("voucherStatus", status);
                counts[status]++;
                if (String.valueOf(Math.max(status, 2)).equals(req.need("voucherStatus"))) {
                    shown.add(item);
                }
            }
        }
        JSONObject page = pagination(req, shown);
        JSONObject result = new JSONObject(true);
        result.put("countActivation", counts[1] + counts[2]);
        result.put("countUsed", counts[3]);
        result.put("countOverdue", counts[4]);
        result.put("totalCount", shown.size());
        result.put("pageNum", page.get("pageNum"));
        result.put("provideEntities", page.get("pageResult"));
        return result;
    }

    static Object redeem(Req req) {
        JSONObject user = req.user();
        JSONObject voucher = req.store.find("vouchers", "voucherCode", req.need("voucherCode"));
        if (voucher == null) {
            throw new BizError("100021", "兑换码不存在");
        }
        if (!Store.isBlank(voucher.getString("userId"))) {
            throw new BizError("100022", "该兑换码已被使用");
        }
        voucher.put("userId", user.getString("id"));
        voucher.put("voucherStatus", 2);
        JSONObject result = new JSONObject(true);
        result.put("voucherType", voucher.getString("voucherType"));
        return result;
    }

    static Object voucherDetail(Req req) {
        JSONObject voucher = req.store.find("vouchers", "id", req.need("voucherId"));
        if (voucher == null || !req.user().getString("id").equals(voucher.getString("userId")) || voucher.getIntValue("voucherStatus") != 3) {
            throw new BizError("100023", "没有该券的使用记录");
        }
        JSONObject result = new JSONObject(true);
        for (String field : new String[]{"voucherCode", "useTimeShow", "useOrderId", "useMoney"}) {
            result.put(field, voucher.get(field));
        }
        return result;
    }

    static Object invitees(Req req) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject u : req.store.where("users", "regCode", req.user().getString("shareCode"))) {
            JSONObject item = new JSONObject(true);
            item.put("id", u.getString("id"));
            item.put("mobile", HomeApi.mask(u.getString("mobile"), 3, 4));
            item.put("regTime", u.getString("regTime"));
            items.add(item);
        }
        items.sort((a, b) -> String.valueOf(b.getString("regTime")).compareTo(String.valueOf(a.getString("regTime"))));
        return pagination(req, items);
    }

    static Object channelOrders(Req req) {
        String status = req.str("orderStatus");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject u : req.store.where("users", "regCode", req.user().getString("shareCode"))) {
            for (JSONObject order : req.store.where("orders", "userId", u.getString("id"))) {
                if (Store.isBlank(status) || status.equals(order.getString("orderStatus"))) {
                    items.add(channelOrder(req, order, u));
                }
            }
        }
        items.sort((a, b) -> a.getString("createTime").compareTo(b.getString("createTime")) * ("create_time/02".equals(req.str("sort")) ? 1 : -1));
        return pagination(req, items);
    }

    static Object channelOrder(Req req) {
        JSONObject order = req.store.find("orders", "id", req.need("orderId"));
        JSONObject buyer = order == null ? null : req.store.find("users", "id", order.getString("userId"));
        if (buyer == null || !req.user().getString("shareCode").equals(buyer.getString("regCode"))) {
            throw new BizError("100024", "订单不存在");
        }
        return channelOrder(req, order, buyer);
    }

    /** An invitee's order as OrderBean: status names, totals, the lot's image URL and the buyer. */
    static JSONObject channelOrder(Req req, JSONObject order, JSONObject buyer) {
        JSONObject item = new JSONObject(true);
        item.putAll(order);
        item.put("orderStatusMc", ORDER_STATUS.get(order.getString("orderStatus")));
        item.put("orderStateMc", ORDER_STATUS.get(order.getString("orderStatus")));
        JSONObject goods = req.store.find("goods", "id", order.getString("goodsId"));
        item.put("thumbnailUrl", goods == null ? "" : HomeApi.imageUrl(req, goods.getString("image")));
        item.put("sumAmount", order.getDoubleValue("goodsAmountRmb") + order.getDoubleValue("totalFreightRmb") - order.getDoubleValue("voucherMoney"));
        item.put("mobile", HomeApi.mask(buyer.getString("mobile"), 3, 4));
        item.put("realName", buyer.getString("realName"));
        return item;
    }

    static Object coinOrders(Req req) {
        String state = req.str("orderState");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject order : req.store.where("coinOrders", "userId", req.user().getString("id"))) {
            if (Store.isBlank(state) || state.equals(order.getString("orderState"))) {
                JSONObject item = new JSONObject(true);
                item.putAll(order);
                item.put("orderStateMc", COIN_STATE.get(order.getString("orderState")));
                item.put("thumbnailUrl", HomeApi.imageUrl(req, order.getString("goodsPic")));
                items.add(item);
            }
        }
        items.sort((a, b) -> b.getString("createTime").compareTo(a.getString("createTime")));
        return pagination(req, items);
    }

    static Object receiveCoinOrder(Req req) {
        JSONObject order = req.store.find("coinOrders", "id", req.need("orderId"));
        if (order == null || !order.getString("userId").equals(req.user().getString("id"))) {
            throw new BizError("100024", "订单不存在");
        }
        if (!"25".equals(order.getString("orderState"))) {
            throw new BizError("100025", "订单当前状态不能确认收货");
        }
        order.put("orderState", "30");
        return null;
    }

    /** A page of records as HttpPaginationBean (pageResult, totalCount, pageNum, pages); page or pageNum from 1. */
    static JSONObject pagination(Req req, List<JSONObject> all) {
        int size = HomeApi.num(req.str("pageSize"), 10);
        int num = HomeApi.num(req.str("pageNum") != null ? req.str("pageNum") : req.str("page"), 1);
        JSONObject page = new JSONObject(true);
        page.put("pageResult", all.subList(Math.min((num - 1) * size, all.size()), Math.min(num * size, all.size())));
        page.put("totalCount", all.size());
        page.put("pageNum", num);
        page.put("pages", (all.size() + size - 1) / size);
        return page;
    }

    /** The session user, whose own mobile the request must name. */
    static JSONObject own(Req req) {
        JSONObject user = req.user();
        if (!user.getString("mobile").equals(req.need("mobile"))) {
            throw new BizError("100016", "手机号与当前账号不符");
        }
        return user;
    }
}
