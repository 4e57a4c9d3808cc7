/*
 * Sends login commands through App.getInstance() and checks what reaches the account preferences
 * and what the test server holds. Command 2004 logs in with an MD5-hashed password or an SMS code,
 * and 2008 asks the server for a code. An unregistered command number must still come back to the
 * listener as an error Response that carries the request's tag.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;

import framework.bean.Request;
import framework.bean.Response;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Command 2004 (LoginModel) and 2008 (SMS code) through App -> CommandExecutor -> model -> stand-in. */
public class LoginCommandTest extends StubServerTest {

    /**
     * Reads one value of the given SharePreferenceUtil type from the brivelor_account_set
     * preferences, where a successful login is expected to leave the profile.
     */
    private static Object pref(String key, int type) {
        return SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", key, type);
    }

    /**
     * Starts from the shared buildUserParams map and adds the mobile plus one credential, pwd or
     * messageCode, so one helper serves both password and SMS login.
     */
    private static Map<String, Object> params(String mobile, String key, String value) {
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("mobile", mobile);
        map.put(key, value);
        return map;
    }

    @Test
    public void passwordLoginStoresTheProfileAndAWrongPasswordReachesOnError() throws Exception {
        // The password is sent as its MD5 hash, for the right and the wrong password alike.
        Response ok = send(2004, URLConstant.loginUrl(), params("13800138000", "pwd", MD5Util.md5("abc12345")));
        assertFalse(ok.isError());
        assertEquals(2004, ok.getTag());
        // The user row is read from the server's store, so the saved userId and token are compared
        // with what the server holds rather than with fixed values.
        JSONObject user = server.store.find("users", "mobile", "13800138000");
        assertEquals(user.getString("id"), pref("userId", SharePreferenceUtil.VALUE_IS_STRING));
        assertEquals(true, pref("isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN));
        String token = (String) pref("token", SharePreferenceUtil.VALUE_IS_STRING);
        assertEquals(user.getString("token"), token);

        Response bad = send(2004, URLConstant.loginUrl(), params("13800138000", "pwd", MD5Util.md5("wrong999")));
        assertTrue(bad.isError());
        assertEquals("密码错误", bad.getMessage());
    }

    @Test
    public void smsCodeIssuedByCommand2008LogsInOnce() throws Exception {
        Map<String, Object> codeParams = URLConstant.buildUserParams();
        codeParams.put("mobile", "13900139000");
        assertFalse(send(2008, URLConstant.loginSendCodeUrl(), codeParams).isError());
        // The code is read back from the server, and the same code is then sent twice to show that
        // it works only once.
        String code = server.lastSmsCode("13900139000");
        assertNotNull(code);

        assertFalse(send(2004, URLConstant.smsLoginUrl(), params("13900139000", "messageCode", code)).isError());
        Response again = send(2004, URLConstant.smsLoginUrl(), params("13900139000", "messageCode", code));
        assertTrue(again.isError());
        assertEquals("验证码错误或已过期", again.getMessage());
    }

    @Test
    public void anUnregisteredCommandStillReportsBackWithItsTag() throws Exception {
        Request request = new Request();
        request.setTag("mine");
        Listener listener = new Listener();
        // 1999 has no registered command; the tag "mine" must still reach the listener, so a
        // caller can match the answer to its request.
        App.getInstance().go(1999, request, listener, false, false);
        // go() answers asynchronously, so the test polls until the listener holds a response.
        waitFor(() -> listener.response != null);
        assertTrue(listener.response.isError());
        assertEquals("mine", listener.response.getTag());
    }
}
