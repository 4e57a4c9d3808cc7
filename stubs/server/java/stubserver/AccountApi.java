// Test stand-in for the app's backend: account endpoints (log-in by password or SMS code, SMS codes).
package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * login/login      mobile + pwd (MD5 hex)         -> the user (LoginBean fields) with a new tokenId
 * login/smslogin   mobile + messageCode           -> the same
 * login/sendcode   mobile                         -> issues a "login" SMS code (command 2008)
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(StubServer server) {
        server.route("login/login", AccountApi::login);
        server.route("login/smslogin", AccountApi::smsLogin);
        server.route("login/sendcode", req -> sendCode(req, registered(req), "login"));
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
