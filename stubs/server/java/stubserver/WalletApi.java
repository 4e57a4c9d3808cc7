// Test stand-in for the app's backend: the wallet (recharge, withdraw, transfer, money records), bank
// cards and the maker programme.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * card/list                      token                         -> the user's BankCardsBean page (2039)
 * card/getbank                   cardNo                        -> {bankInfo: {id, bankName}} by the number's prefix (2041)
 * user/sendcode/sendmobilecard   mobile                        -> issues a "bindcard" SMS code to that mobile (2008)
 * card/save                      bankId, cardCode, mobile, smsCode, bankBranchName, province, city -> the card (2040)
 * useraccount/recharge           rechargeType 01 balance / 02 deposit, rechargeMoney -> the recharge order id
 * useraccount/rechargeapp        rechargeWay 03 WeChat / 02 Alipay / 11 card, rechargeOrderId -> what the channel needs
 * useraccount/queryrechargeorder orderId                       -> {paymentStatus: "40" paid, "10" unpaid} (2067)
 * useraccount/withdraw           withdrawType 01/02, withdrawMoney, cardId -> takes the money off at once
 * useraccount/transfer           tradeType 02 balance to deposit / 01 back, money -> both balances
 * useraccount/marker, markerapp, querymarkerorder                -> the maker fee order, as for a recharge
 * userlog/rechargelog, withdrawlog, orderpaylog, refundlog, accountlog (maker income)
 *                                pageNum, pageSize, year, month -> HttpPaginationBean of Consume, newest first
 * Balances live on the user: accountMoney / usedAccountMoney (usable), marginMoney / usedMarginMoney (usable).
 * Orders paid from the balance log an orderpay record; balance held for a payment and given back logs a refund.
 * Payment channels outside the app answer unpaid: a recharge or maker order stays unpaid.
 */
final class WalletApi {

    static final double MAX_RECHARGE = 500000;
    static final double DEPOSIT_UNIT = 2000;
    static final double MAKER_FEE = 99;

    private WalletApi() {
    }

    static void register(StubServer server) {
        server.store.load("stubserver/seed-wallet.json");
        server.route("card/list", WalletApi::cardList);
        server.route("card/getbank", req -> bankInfo(bankOf(req, req.need("cardNo"))));
        server.route("user/sendcode/sendmobilecard", WalletApi::sendCardCode);
        server.route("card/save", WalletApi::saveCard);
        server.route("useraccount/recharge", WalletApi::recharge);
        server.route("useraccount/rechargeapp", req -> pay(req, unpaidOrder(req, "accountLogs", req.need("rechargeOrderId")), req.need("rechargeWay")));
        server.route("useraccount/queryrechargeorder", req -> payState(order(req, "accountLogs", req.need("orderId"))));
        server.route("useraccount/withdraw", WalletApi::withdraw);
        server.route("useraccount/transfer", WalletApi::transfer);
        server.route("useraccount/marker", WalletApi::marker);
        server.route("useraccount/markerapp", req -> pay(req, unpaidOrder(req, "makerOrders", req.need("markerOrderId")), req.need("markerWay")));
        server.route("useraccount/querymarkerorder", req -> payState(order(req, "makerOrders", req.need("orderId"))));
        server.route("userlog/rechargelog", req -> logs(req, "recharge"));
        server.route("userlog/withdrawlog", req -> logs(req, "withdraw"));
        server.route("userlog/orderpaylog", req -> logs(req, "orderpay"));
        server.route("userlog/refundlog", req -> logs(req, "refund"));
        server.route("userlog/accountlog", req -> logs(req, "maker"));
        server.route("pay/card", req -> new StubServer.Raw("text/html;charset=UTF-8",
                ("<html><body><h3>银行卡支付</h3><p>订单 " + req.str("orderId") + " 未支付</p></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    static Object cardList(Req req) {
        List<JSONObject> cards = req.store.where("bankCards", "userId", req.user().getString("id"));
        List<JSONObject> page = HomeApi.page(req, cards);
        for (int i = 0; i < page.size(); i++) {
            JSONObject v = new JSONObject(true);
            v.putAll(page.get(i));
            v.remove("userId");
            JSONObject bank = req.store.find("banks", "bankName", v.getString("bankName"));
            v.put("mobAddPicUrl", HomeApi.imageUrl(req, bank == null ? "bank" : bank.getString("image")));
            page.set(i, v);
        }
        return pageOf(req, page, cards.size());
    }

    /** The bank whose card-number prefix is the longest one that the number starts with. */
    static JSONObject bankOf(Req req, String cardNo) {
        req.user();
        JSONObject found = null;
        int longest = 0;
        for (Object o : req.store.list("banks")) {
            for (Object bin : ((JSONObject) o).getJSONArray("cardBins")) {
                if (cardNo.startsWith((String) bin) && ((String) bin).length() > longest) {
                    found = (JSONObject) o;
                    longest = ((String) bin).length();
                }
            }
        }
        if (found == null) {
            throw new BizError("300001", "暂不支持该银行的卡");
        }
        return found;
    }

    static JSONObject bankInfo(JSONObject bank) {
        JSONObject info = new JSONObject(true);
        info.put("id", bank.getString("id"));
        info.put("bankName", bank.getString("bankName"));
        return new JSONObject(true).fluentPut("bankInfo", info);
    }

    static Object sendCardCode(Req req) {
        req.user();
        String mobile = req.need("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new BizError("100004", "请输入正确手机号");
        }
        req.store.issueSms(mobile, "bindcard");
        return new JSONObject(true).fluentPut("mobile", mobile);
    }

    /** One debit card per certified user. */
    static Object saveCard(Req req) {
        JSONObject user = req.user();
        String userId = user.getString("id");
        if (!"Y".equals(req.store.userView(user).getString("isCertificated"))) {
            throw new BizError("300002", "请先完成实名认证");
        }
        if (!req.store.where("bankCards", "userId", userId).isEmpty()) {
            throw new BizError("300003", "只能添加1张银行卡");
        }
        String cardCode = req.need("cardCode");
        JSONObject bank = bankOf(req, cardCode);
        if (!cardCode.matches("\\d{16,19}") || !bank.getString("id").equals(req.need("bankId"))) {
            throw new BizError("300004", "银行卡号与银行不符");
        }
        req.need("province");
        req.need("city");
        String mobile = req.need("mobile");
        if (!req.store.checkSms(mobile, "bindcard", req.need("smsCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        JSONObject card = new JSONObject(true);
        card.put("userId", userId);
        card.put("bankName", bank.getString("bankName"));
        card.put("bankBranchName", req.need("bankBranchName"));
        card.put("cardCode", cardCode);
        card.put("cardType", "2");
        card.put("isFast", "Y".equals(req.str("fastStatus")) ? "Y" : "N");
        card.put("mobile", mobile);
        return req.store.add("bankCards", card);
    }

    static Object recharge(Req req) {
        JSONObject user = req.user();
        String type = req.need("rechargeType");
        double money = money(req, "rechargeMoney");
        if (money > MAX_RECHARGE) {
            throw new BizError("400002", "单次充值金额最多500000元");
        }
        if ("02".equals(type) && money % DEPOSIT_UNIT != 0) {
            throw new BizError("400003", "请确保充值金额是2000或2000的整数倍");
        }
        JSONObject log = log(req, user, "recharge", "CZ", money);
        log.put("remark", "02".equals(type) ? "保证金充值" : "余额充值");
        log.put("rechargeWay", "");
        log.put("paymentStatus", "未支付");
        req.store.add("accountLogs", log);
        return log.getString("orderId");
    }

    static Object marker(Req req) {
        JSONObject user = req.user();
        if ("Y".equals(user.getString("marker"))) {
            throw new BizError("400004", "您已经是创客");
        }
        JSONObject order = new JSONObject(true);
        order.put("orderId", "CK" + req.store.newId());
        order.put("userId", user.getString("id"));
        order.put("actualMoney", MAKER_FEE);
        order.put("remark", "创客开通");
        order.put("paymentStatus", "未支付");
        order.put("createTimeShow", now());
        req.store.add("makerOrders", order);
        return order.getString("orderId");
    }

    static JSONObject order(Req req, String kind, String orderId) {
        JSONObject order = req.store.find(kind, "orderId", orderId);
        if (order == null || !order.getString("userId").equals(req.user().getString("id"))) {
            throw new BizError("400005", "订单不存在");
        }
        return order;
    }

    static JSONObject unpaidOrder(Req req, String kind, String orderId) {
        JSONObject order = order(req, kind, orderId);
        if (!"未支付".equals(order.getString("paymentStatus"))) {
            throw new BizError("400006", "订单已支付");
        }
        return order;
    }

    /**
     * What the chosen channel needs to start paying the order: WeChat's pay request, Alipay's
     * order string, or the card payment page. The channels are outside the app and never pay.
     */
    static Object pay(Req req, JSONObject order, String way) {
        String orderId = order.getString("orderId");
        String amount = String.format("%.2f", order.getDoubleValue("actualMoney"));
        JSONObject result = new JSONObject(true);
        if ("03".equals(way)) {
            JSONObject wx = new JSONObject(true);
            wx.put("mch_id", "1900000109");
            wx.put("prepayid", "wx" + orderId);
            wx.put("noncestr", md5(orderId + System.nanoTime()).substring(0, 16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("packages", "Sign=WXPay");
            wx.put("finalsign", md5(wx.toJSONString()).toUpperCase());
            result.put("wxpayinfo", wx);
        } else if ("02".equals(way)) {
            String info = "out_trade_no=\"" + orderId + "\"&subject=\"" + order.getString("remark") + "\"&total_fee=\"" + amount + "\"";
            result.put("payInfo", info + "&sign=\"" + md5(info) + "\"");
        } else if ("11".equals(way)) {
            JSONObject card = new JSONObject(true);
            card.put("paymentStatus", "10");
            card.put("redirectUrl", HomeApi.baseUrl(req) + "pay/card?orderId=" + orderId);
            result.put("result", card);
        } else {
            throw new BizError("400007", "不支持的支付方式");
        }
        if (order.containsKey("rechargeWay")) {
            order.put("rechargeWay", "03".equals(way) ? "微信支付" : "02".equals(way) ? "支付宝支付" : "银行卡支付");
        }
        return result;
    }

    static Object payState(JSONObject order) {
        String status = order.getString("paymentStatus");
        JSONObject result = new JSONObject(true);
        result.put("orderId", order.getString("orderId"));
        result.put("paymentStatus", "充值成功".equals(status) || "已支付".equals(status) ? "40" : "10");
        return result;
    }

    /** The amount leaves the usable and the whole balance (or deposit) at once, onto the user's card. */
    static Object withdraw(Req req) {
        JSONObject user = req.user();
        boolean deposit = "02".equals(req.need("withdrawType"));
        double money = money(req, "withdrawMoney");
        JSONObject card = req.store.find("bankCards", "id", req.need("cardId"));
        if (card == null || !card.getString("userId").equals(user.getString("id"))) {
            throw new BizError("300005", "请先绑定银行卡");
        }
        if (deposit && money % DEPOSIT_UNIT != 0) {
            throw new BizError("400003", "请确保提现金额是2000或2000的整数倍");
        }
        take(user, deposit, money, deposit ? "可用保证金不足" : "可用余额不足");
        JSONObject log = log(req, user, "withdraw", "TX", money);
        log.put("withdrawType", deposit ? "保证金提现" : "余额提现");
        log.put("withdrawStatus", "提现申请中");
        req.store.add("accountLogs", log);
        return log.getString("orderId");
    }

    static Object transfer(Req req) {
        JSONObject user = req.user();
        boolean toDeposit = "02".equals(req.need("tradeType"));
        double money = money(req, "money");
        if (money % DEPOSIT_UNIT != 0) {
            throw new BizError("400003", "请确保转账金额是2000或2000的整数倍");
        }
        take(user, !toDeposit, money, toDeposit ? "可用余额不足" : "可用保证金不足");
        take(user, toDeposit, -money, "");
        return balances(user);
    }

    /** Takes money off the usable and the whole balance (deposit); a negative amount adds it. */
    static synchronized void take(JSONObject user, boolean deposit, double money, String shortOf) {
        String all = deposit ? "marginMoney" : "accountMoney";
        String usable = deposit ? "usedMarginMoney" : "usedAccountMoney";
        if (money > user.getDoubleValue(usable) + 1e-9) {
            throw new BizError("400008", shortOf);
        }
        user.put(all, cents(user.getDoubleValue(all) - money));
        user.put(usable, cents(user.getDoubleValue(usable) - money));
    }

    static JSONObject balances(JSONObject user) {
        JSONObject v = new JSONObject(true);
        for (String k : new String[]{"accountMoney", "usedAccountMoney", "marginMoney", "usedMarginMoney"}) {
            v.put(k, user.getDoubleValue(k));
        }
        return v;
    }

    /** The user's records of one log type in the month asked for (all when year or month is blank). */
    static Object logs(Req req, String type) {
        String userId = req.user().getString("id");
        String month = Store.isBlank(req.str("year")) || Store.isBlank(req.str("month")) ? ""
                : String.format("%s-%02d", req.str("year").trim(), Integer.parseInt(req.str("month").trim()));
        List<JSONObject> found = req.store.where("accountLogs", "userId", userId);
        found.removeIf(r -> !type.equals(r.getString("logType")) || !time(r).startsWith(month));
        found.sort(Comparator.comparing(WalletApi::time).reversed());
        List<JSONObject> page = HomeApi.page(req, found);
        for (int i = 0; i < page.size(); i++) {
            JSONObject v = new JSONObject(true);
            v.putAll(page.get(i));
            v.remove("userId");
            v.remove("logType");
            page.set(i, v);
        }
        return pageOf(req, page, found.size());
    }

    static String time(JSONObject log) {
        return String.valueOf(log.containsKey("createTimeShow") ? log.getString("createTimeShow") : log.getString("paymentTimeShow"));
    }

    static JSONObject pageOf(Req req, List<JSONObject> page, int total) {
        int size = HomeApi.num(req.str("pageSize"), 20);
        JSONObject result = new JSONObject(true);
        result.put("pageResult", page);
        result.put("totalCount", total);
        result.put("pageNum", HomeApi.num(req.str("pageNum"), 1));
        result.put("pages", (total + size - 1) / size);
        return result;
    }

    static JSONObject log(Req req, JSONObject user, String type, String prefix, double money) {
        JSONObject log = new JSONObject(true);
        log.put("userId", user.getString("id"));
        log.put("logType", type);
        log.put("orderId", prefix + req.store.newId());
        log.put("actualMoney", money);
        log.put("createTimeShow", now());
        return log;
    }

    /** Records money of the order paid from ("orderpay") or given back to ("refund") the user's balance; none when 0. */
    static void balanceLog(Req req, JSONObject user, String type, String orderNo, double money) {
        if (money > 0) {
            req.store.add("accountLogs", new JSONObject(true).fluentPut("userId", user.getString("id")).fluentPut("logType", type)
                    .fluentPut("orderId", orderNo).fluentPut("payType", "refund".equals(type) ? "退回余额" : "余额支付")
                    .fluentPut("actualMoney", cents(money)).fluentPut("paymentTimeShow", now()));
        }
    }

    /** A positive amount with at most two decimals. */
    static double money(Req req, String name) {
        String text = req.need(name);
        if (!text.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(text) <= 0) {
            throw new BizError("400001", "请输入正确金额");
        }
        return Double.parseDouble(text);
    }

    static double cents(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
