// Test stand-in for the app's backend: account endpoints (log-in by password or SMS code, SMS codes,
// image codes, register, password reset, third-party binding, real-name verification).
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * login/login      mobile + pwd (MD5 hex)         -> the user (LoginBean fields) with a new tokenId
 * login/smslogin   mobile + messageCode           -> the same
 * login/sendcode   mobile                         -> issues a "login" SMS code (command 2008)
 * register/vcode/app  verificationCodeTemp         -> a PNG of a new 4-digit image code kept under that key
 * register/sendcode   mobile, picCode, verificationCodeTemp [, reset=0] -> "register" (or "reset") SMS code
 * register/register   mobile, pwd, messageCode, regCode -> the new user (regTime now) with a token
 * login/resetpwd      mobile, messageCode, pwd     -> the new password
 * thirdlogin/isexist  mobile                       -> "exist" / "notexist"
 * thirdlogin/isbind, getBindMessageCode, bind, unbind/sendcode: binding a WeChat / QQ account to a mobile
 * user/sendcode/realname, user/verify: real-name verification of the session user
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.route("login/login", AccountApi::login);
        server.route("login/smslogin", AccountApi::smsLogin);
        server.route("login/sendcode", req -> sendCode(req, registered(req), "login"));
        server.route("register/vcode/app", AccountApi::imageCode);
        server.route("register/sendcode", AccountApi::registerCode);
        server.route("register/register", AccountApi::register);
        server.route("login/resetpwd", AccountApi::resetPwd);
        server.route("thirdlogin/isexist", req -> req.store.find("users", "mobile", req.need("mobile")) == null ? "notexist" : "exist");
        server.route("thirdlogin/isbind", AccountApi::isBind);
        server.route("thirdlogin/getBindMessageCode", req -> sendCode(req, registered(req), "thirdbind"));
        server.route("thirdlogin/bind", AccountApi::bind);
        server.route("thirdlogin/unbind/sendcode", req -> sendCode(req, checkImageCode(req, registered(req)), "thirdunbind"));
        server.route("user/sendcode/realname", req -> sendCode(req, req.user(), "realname"));
        server.route("user/verify", AccountApi::verify);
    }

    /** Digits 0-9 in a 3x5 dot font, one row of 3 bits per digit line. */
    private static final int[][] FONT = {{7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    static Object imageCode(Req req) throws Exception {
        String code = String.format("%04d", new Random().nextInt(10000));
        JSONObject record = new JSONObject(true);
        record.put("verificationCodeTemp", req.need("verificationCodeTemp"));
        record.put("code", code);
        req.store.add("imageCodes", record);
        int scale = 6;
        BufferedImage image = new BufferedImage((4 * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int cell = x / scale - 1, row = y / scale - 1;
                boolean dot = cell >= 0 && cell % 4 < 3 && row >= 0 && row < 5
                        && (FONT[code.charAt(cell / 4) - '0'][row] >> (2 - cell % 4) & 1) == 1;
                image.setRGB(x, y, dot ? 0x333333 : 0xF2F2F2);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    /** The picCode must be the code of the image shown under verificationCodeTemp; each image is checked once. */
    static JSONObject checkImageCode(Req req, JSONObject user) {
        JSONObject image = req.store.find("imageCodes", "verificationCodeTemp", req.need("verificationCodeTemp"));
        req.store.list("imageCodes").remove(image);
        if (image == null || !image.getString("code").equals(req.need("picCode"))) {
            throw new BizError("100004", "图形验证码错误");
        }
        return user;
    }

    static Object registerCode(Req req) {
        JSONObject user = req.store.find("users", "mobile", req.need("mobile"));
        if ("0".equals(req.str("reset"))) {
            return sendCode(req, checkImageCode(req, registered(req)), "reset");
        }
        if (user != null) {
            throw new BizError("100005", "该手机已注册");
        }
        JSONObject unregistered = new JSONObject();
        unregistered.put("mobile", req.need("mobile"));
        return sendCode(req, checkImageCode(req, unregistered), "register");
    }

    static Object register(Req req) {
        String mobile = req.need("mobile");
        if (req.store.find("users", "mobile", mobile) != null) {
            throw new BizError("100005", "该手机已注册");
        }
        String regCode = req.str("regCode");
        JSONObject referrer = Store.isBlank(regCode) ? null : req.store.find("users", "shareCode", regCode.trim());
        referrer = referrer != null || Store.isBlank(regCode) ? referrer : req.store.find("users", "mobile", regCode.trim());
        if (!Store.isBlank(regCode) && referrer == null) {
            throw new BizError("100006", "推荐人不存在");
        }
        if (!req.store.checkSms(mobile, "register", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        JSONObject user = new JSONObject(true);
        user.put("id", req.store.newId());
        user.put("mobile", mobile);
        user.put("pwd", req.need("pwd").toLowerCase());
        user.put("userName", mobile);
        user.put("nickName", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.put("shareCode", "A" + user.getString("id"));
        user.put("regCode", referrer == null ? "" : referrer.getString("shareCode"));
        user.put("isChannel", "N");
        user.put("isBindQQ", false);
        user.put("isBindWX", false);
        user.put("accountMoney", 0.0);
        user.put("usedAccountMoney", 0.0);
        user.put("marginMoney", 0.0);
        user.put("usedMarginMoney", 0.0);
        user.put("regTime", AuctionApi.now());
        return session(req, req.store.add("users", user));
    }

    static Object resetPwd(Req req) {
        JSONObject user = registered(req);
        if (!req.store.checkSms(user.getString("mobile"), "reset", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        user.put("pwd", req.need("pwd").toLowerCase());
        return null;
    }

    /** "wx" / "qq" -> the user's flag of a bound account of that platform. */
    static String bindFlag(Req req) {
        String type = req.str("platFormType") != null ? req.str("platFormType") : req.need("platformType");
        if (!"wx".equals(type) && !"qq".equals(type)) {
            throw new BizError("100019", "不支持的登录方式");
        }
        return "wx".equals(type) ? "isBindWX" : "isBindQQ";
    }

    static Object isBind(Req req) {
        JSONObject user = req.store.find("users", "mobile", req.need("mobile"));
        JSONObject result = new JSONObject(true);
        result.put("isMobileExist", user != null);
        result.put("isBind", user != null && user.getBooleanValue(bindFlag(req)));
        return result;
    }

    static Object bind(Req req) {
        JSONObject user = registered(req);
        String flag = bindFlag(req);
        if (user.getBooleanValue(flag)) {
            throw new BizError("100020", "该手机已绑定其他账号");
        }
        if (!req.store.checkSms(user.getString("mobile"), "thirdbind", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        user.put(flag, true);
        user.put("wx".equals(req.need("platformType")) ? "wxOpenId" : "qqOpenId", req.str("openId"));
        return session(req, user);
    }

    static Object verify(Req req) {
        JSONObject user = req.user();
        String name = req.need("userName");
        String idNo = req.need("idNo").toUpperCase();
        if (!idNo.matches("\\d{17}[\\dX]")) {
            throw new BizError("100007", "身份证号码格式不正确");
        }
        if (!req.store.checkSms(user.getString("mobile"), "realname", req.need("smsCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        user.put("realName", name);
        user.put("idCard", idNo);
        JSONObject result = new JSONObject(true);
        result.put("realName", "*" + name.substring(1));
        result.put("realNameClear", name);
        result.put("idCard", idNo.substring(0, 3) + "***********" + idNo.substring(14));
        result.put("idCardClear", idNo);
        return result;
    }

    static Object login(Req req) {
        JSONObject user = registered(req);
        if (!user.getString("pwd").equalsIgnoreCase(req.need("pwd"))) {
            throw new BizError("100002", "密码错误");
        }
        return session(req, user);
    }

    static Object smsLogin(Req req) {
        JSONObject user = registered(req);
        if (!req.store.checkSms(user.getString("mobile"), "login", req.need("messageCode"))) {
            throw new BizError("100003", "验证码错误或已过期");
        }
        return session(req, user);
    }

    /** Sends a new code of this type to the user's mobile; the code itself goes only by "SMS". */
    static Object sendCode(Req req, JSONObject user, String type) {
        String mobile = user.getString("mobile");
        req.store.issueSms(mobile, type);
        JSONObject result = new JSONObject(true);
        result.put("mobile", mobile);
        return result;
    }

    /** The user of the mobile param; "该手机未注册" when there is none. */
    static JSONObject registered(Req req) {
        JSONObject user = req.store.find("users", "mobile", req.need("mobile"));
        if (user == null) {
            throw new BizError("100001", "该手机未注册");
        }
        return user;
    }

    static JSONObject session(Req req, JSONObject user) {
        String token = req.store.newToken(user);
        JSONObject view = req.store.userView(user);
        view.put("tokenId", token);
        return view;
    }
}
