/*
 * Drives the account screens through Robolectric activities against the StubServer that
 * StubServerTest keeps in `server`. The flows covered are code login, registration, password
 * reset, third-party sign-in with phone binding and unbinding, real-name checks and an expired
 * session. The small helpers type into and tap views by id, and the codes a user would read off
 * the screen or a text message are taken from the server's store or lastSmsCode. Replies arrive
 * asynchronously, so steps that send a request are followed by waitFor polling a toast, a view
 * state or isFinishing. Outcomes are checked both in the brivelor_account_set preferences and in
 * the server's store.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.brivelor.paiku.activity.AuthActivity;
import com.brivelor.paiku.activity.FindPwdActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LoginVerifyMobileActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.RegisterActivity;
import com.brivelor.paiku.activity.UntieMobileActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import framework.bean.Response;

/** Account jobs A2-A8 driven through their screens against the backend stand-in. */
public class AccountFlowsTest extends StubServerTest {

    /** Android's default host-name verifier (the JVM's refuses every host), which the app's image client asks. */
    @BeforeClass
    public static void androidHostnameVerifier() {
        // setDefaultHostnameVerifier is static on HttpsURLConnection, so the verifier stays
        // installed for the whole JVM, including other test classes run after this one.
        HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
    }

    /**
     * The cast means an id naming a view that is not an EditText throws ClassCastException, and an
     * id missing from the layout throws NullPointerException.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        // performClick runs the listener on the calling thread, so checks made locally on the
        // device can be asserted at once, while anything that waits on a server reply still needs
        // waitFor.
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        // Used to read a button's changing label during a countdown and the title and prefilled
        // number of the bind screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the image code the screen shows and reads it off the stand-in as the user reads the picture. */
    private static String imageCode(Activity screen, int id) throws Exception {
        // Each poll moves the main looper's fake clock on by 250 ms so delayed image-loading
        // callbacks can run; the poll ends once the ImageView holds a BitmapDrawable.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return ((ImageView) screen.findViewById(id)).getDrawable() instanceof BitmapDrawable;
        });
        // The last entry of imageCodes is taken as the code just shown; an empty list would make
        // the index -1 and throw.
        JSONArray codes = server.store.list("imageCodes");
        return codes.getJSONObject(codes.size() - 1).getString("code");
    }

    /** Waits until the code button counts down: its ticks are a second apart on the main looper's clock. */
    private static void countsDown(Activity screen, int id) throws Exception {
        // String.matches anchors the whole label, so "59s" or "60S" passes while the idle label
        // does not. The loop therefore runs until the send succeeded and the timer started, one
        // fake second per poll.
        waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return text(screen, id).matches("\\d+[sS]");
        });
    }

    /**
     * Logs in over the API with command 2004 and the MD5 of the password, skipping the screen.
     * Tests use it to check credentials or to hold a session before opening a screen, and read the
     * Response through isError or getMessage.
     */
    private static Response login(String mobile, String pwd) throws Exception {
        Map<String, Object> data = new HashMap<>();
        data.put("mobile", mobile);
        data.put("pwd", MD5Util.md5(pwd));
        return send(2004, URLConstant.loginUrl(), data);
    }

    @Test
    public void smsCodeLoginOnTheLoginScreen() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is typed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to code login; from here on the password field takes the SMS code.
        click(login, R.id.login_change);
        // Ten digits, one short of a mobile number, so the phone-format toast comes from a local
        // check and is asserted without waiting.
        type(login, R.id.mine_login_account, "1380013800");
        click(login, R.id.login_get_code);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.mine_login_account, "13800138000");
        click(login, R.id.login_get_code);
        countsDown(login, R.id.login_get_code);
        // Types a code certain to be wrong: 111111 if the real one happens to be 000000, otherwise
        // 000000.
        type(login, R.id.mine_login_password, "000000".equals(server.lastSmsCode("13800138000")) ? "111111" : "000000");
        click(login, R.id.mine_login_btn);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.mine_login_password, server.lastSmsCode("13800138000"));
        click(login, R.id.mine_login_btn);
        // isFinishing turns true once the screen closes itself after a successful login.
        waitFor(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // The saved userId must belong to 13800138000, which the server knows as 10001.
        assertEquals("10001", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
    }

    @Test
    public void registerWithImageAndSmsCodeThenLogIn() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_et_phone_number, "13800138000");
        // This number is already registered, so the screen shows a toast, finishes and starts the
        // login screen with the number in maker_login_mobile.
        click(register, R.id.register_bt_next);
        waitFor(register::isFinishing);
        assertEquals("该手机已注册", ShadowToast.getTextOfLatestToast());
        Intent toLogin = shadowOf(register).getNextStartedActivity();
        assertEquals("13800138000", toLogin.getStringExtra("maker_login_mobile"));

        // A new screen is built because the first one finished.
        register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // `screen` is an effectively final copy for the lambdas below, since `register` was
        // reassigned and so cannot be captured.
        RegisterActivity screen = register;
        type(register, R.id.register_et_phone_number, "18600186000");
        click(register, R.id.register_bt_next);
        // The code section only becomes visible after the server confirms the number is free.
        waitFor(() -> screen.findViewById(R.id.register_ll_check_code).getVisibility() == android.view.View.VISIBLE);
        type(register, R.id.register_et_img_code_second, "abc");
        click(register, R.id.register_tv_check_code);
        // A wrong image code is rejected locally before any SMS request, so the toast is checked
        // at once.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_img_code), ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_et_img_code_second, imageCode(register, R.id.register_iv_img_code_second));
        click(register, R.id.register_tv_check_code);
        countsDown(screen, R.id.register_tv_check_code);

        type(register, R.id.register_et_check_code, server.lastSmsCode("18600186000"));
        // "12345678" is eight digits with no letter, so it fails the letter-and-digit rule before
        // anything is sent.
        type(register, R.id.register_et_password, "12345678");
        click(register, R.id.register_bt_register);
        assertEquals("密码：请输入8~20位字母、数字组合", ShadowToast.getTextOfLatestToast());
        // The referrer number belongs to user 10001; the new account's regCode, checked below,
        // comes out as A10001.
        type(register, R.id.register_et_recommend_phone, "13800138000");
        // "newpass88" has nine characters mixing letters and digits, within the 8 to 20 range.
        type(register, R.id.register_et_password, "newpass88");
        click(register, R.id.register_bt_register);
        waitFor(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN));
        assertEquals("A10001", server.store.find("users", "mobile", "18600186000").getString("regCode"));
        // Logging in over the API with the new credentials shows the server stored the chosen
        // password.
        assertEquals(false, login("18600186000", "newpass88").isError());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // An unregistered number gets the not-registered toast from the server, so the test waits
        // for it.
        type(find, R.id.mine_et_account, "18500185000");
        click(find, R.id.mine_login_next);
        waitFor(() -> "该手机未注册".equals(ShadowToast.getTextOfLatestToast()));

        type(find, R.id.mine_et_account, "13900139000");
        click(find, R.id.mine_login_next);
        waitFor(() -> find.findViewById(R.id.mine_ll_checkcode).getVisibility() == android.view.View.VISIBLE);
        // This screen reuses the register screen's ids for its image-code field and picture.
        type(find, R.id.register_et_img_code_second, imageCode(find, R.id.register_iv_img_code_second));
        click(find, R.id.mine_tv_send_again);
        countsDown(find, R.id.mine_tv_send_again);
        type(find, R.id.mine_et_checkcode, server.lastSmsCode("13900139000"));
        // Five characters, below every length the rule in the toast allows.
        type(find, R.id.mine_et_password, "12345");
        click(find, R.id.mine_bt_complete);
        assertEquals("密码须为6-20位，修改密码时新密码须为8-20位字母和数字组合", ShadowToast.getTextOfLatestToast());
        type(find, R.id.mine_et_password, "fresh2024");
        click(find, R.id.mine_bt_complete);
        waitFor(find::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The old password is now refused with the wrong-password message, and the new one logs
        // in.
        assertEquals("密码错误", login("13900139000", "test1234").getMessage());
        assertEquals(false, login("13900139000", "fresh2024").isError());
    }

    /** The phone-check screen a WeChat authorisation opens (ThirdLoginBusiness' extras), driven to its next screen. */
    private static Intent verifyMobile(String mobile) throws Exception {
        // Builds the start intent through the activity's own factory with the "wx" type and fixed
        // code, token and openid values, as a WeChat authorisation would.
        Intent start = LoginVerifyMobileActivity.buildIntent(RuntimeEnvironment.getApplication(), "wx", null, "wxcode", "wxtoken", "openid-1");
        LoginVerifyMobileActivity verify = Robolectric.buildActivity(LoginVerifyMobileActivity.class, start).setup().get();
        type(verify, R.id.login_et_mobile, mobile);
        click(verify, R.id.login_btn_verify);
        // peekNextStartedActivity leaves the intent queued; the following getNextStartedActivity
        // removes and returns it.
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        return shadowOf(verify).getNextStartedActivity();
    }

    @Test
    public void thirdPartySignInThenBindThePhone() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The QQ button ends in the authorisation-failed toast within the click.
        click(login, R.id.login_iv_qq);
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        click(login, R.id.login_iv_wx);
        // Tapping the WeChat button starts no screen here.
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        // An unknown number is routed to registration, while a registered one opens the login
        // screen in bind mode.
        assertEquals(RegisterActivity.class.getName(), verifyMobile("18700187000").getComponent().getClassName());
        Intent bindMode = verifyMobile("13800138000");
        assertEquals(LoginActivity.class.getName(), bindMode.getComponent().getClassName());
        LoginActivity bind = Robolectric.buildActivity(LoginActivity.class, bindMode).setup().get();
        assertEquals("绑定手机号", text(bind, R.id.login_title));
        assertEquals("13800138000", text(bind, R.id.mine_login_account));
        // No number is typed, because bind mode prefills it.
        click(bind, R.id.login_get_code);
        countsDown(bind, R.id.login_get_code);
        type(bind, R.id.mine_login_password, server.lastSmsCode("13800138000"));
        click(bind, R.id.mine_login_btn);
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        // After binding, the user's isBindWX flag in the store is set and the app is logged in as
        // 10001.
        assertEquals(true, server.store.find("users", "mobile", "13800138000").getBooleanValue("isBindWX"));
        assertEquals("10001", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
    }

    @Test
    public void unbindThePhoneFromAnotherWeChatAccount() throws Exception {
        // Marks the user as already bound, which makes the phone check route to
        // UntieMobileActivity.
        server.store.find("users", "mobile", "13900139000").put("isBindWX", true);
        Intent untieIntent = verifyMobile("13900139000");
        assertEquals(UntieMobileActivity.class.getName(), untieIntent.getComponent().getClassName());
        UntieMobileActivity untie = Robolectric.buildActivity(UntieMobileActivity.class, untieIntent).setup().get();
        assertEquals("解除关联需验证绑定的手机号", ShadowToast.getTextOfLatestToast());
        // Two characters, rejected locally with the image-code toast before any request.
        type(untie, R.id.untile_mobile_graphic_code_et, "12");
        click(untie, R.id.untile_mobile_verification_code_iv);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.please_input_img_code), ShadowToast.getTextOfLatestToast());
        String code = imageCode(untie, R.id.untile_mobile_graphic_code_iv);
        // A code certain to be wrong: 1111 if the real code is 0000, otherwise 0000.
        type(untie, R.id.untile_mobile_graphic_code_et, code.equals("0000") ? "1111" : "0000");
        click(untie, R.id.untile_mobile_verification_code_iv);
        waitFor(() -> "图形验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Tapping the picture asks for a new image code, and imageCode then reads the newest one.
        click(untie, R.id.untile_mobile_graphic_code_iv);
        type(untie, R.id.untile_mobile_graphic_code_et, imageCode(untie, R.id.untile_mobile_graphic_code_iv));
        click(untie, R.id.untile_mobile_verification_code_iv);
        countsDown(untie, R.id.untile_mobile_verification_code_iv);
        // The confirm button stays disabled while the SMS code field is still empty.
        assertEquals(false, untie.findViewById(R.id.untile_mobile_btn).isEnabled());
        type(untie, R.id.untile_mobile_verification_code_et, server.lastSmsCode("13900139000"));
        click(untie, R.id.untile_mobile_btn);
        waitFor(untie::isFinishing);
        // Confirming clears isBindWX for the user in the store.
        assertEquals(false, server.store.find("users", "mobile", "13900139000").getBooleanValue("isBindWX"));
    }

    @Test
    public void realNameVerification() throws Exception {
        login("13800138000", "abc12345");
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, AuthActivity.newIntent(RuntimeEnvironment.getApplication(), false, false)).setup().get();
        // An empty name is refused before anything is sent.
        click(auth, R.id.auth_bt_commit);
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.auth_et_name, "Wang");
        click(auth, R.id.auth_bt_commit);
        assertEquals("姓名只能包含汉字", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.auth_et_name, "王小明");
        // Seventeen characters, one short of an 18-character ID number; the format error comes as
        // a toast that waitFor polls for.
        type(auth, R.id.auth_et_identity_num, "11010119900307123");
        click(auth, R.id.auth_tv_check_code);
        countsDown(auth, R.id.auth_tv_check_code);
        type(auth, R.id.auth_et_check_code, server.lastSmsCode("13800138000"));
        click(auth, R.id.auth_bt_commit);
        waitFor(() -> "身份证号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));

        // The full 18 characters with a lowercase check letter x.
        type(auth, R.id.auth_et_identity_num, "11010119900307123x");
        click(auth, R.id.auth_bt_commit);
        waitFor(auth::isFinishing);
        assertEquals(true, SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN));
        assertEquals("王小明", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "realNameClear", SharePreferenceUtil.VALUE_IS_STRING));
        // The stored ID keeps the first three and last four characters, masks the eleven between
        // and uppercases the check letter: 11010119900307123x becomes 110***********123X.
        assertEquals("110***********123X", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "idCard", SharePreferenceUtil.VALUE_IS_STRING));
        // The server's user view reports the account as certified with "Y".
        assertEquals("Y", server.store.userView(server.store.find("users", "mobile", "13800138000")).getString("isCertificated"));
    }

    @Test
    public void expiredSessionSendsTheUserToLogIn() throws Exception {
        login("13900139000", "test1234");
        // The client keeps the old token, so its next request is sent with a session the server no
        // longer accepts.
        server.store.newToken(server.store.find("users", "mobile", "13900139000")); // logged in on another phone
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, AuthActivity.newIntent(RuntimeEnvironment.getApplication(), false, false)).setup().get();
        click(auth, R.id.auth_tv_check_code);
        // The re-login is looked for on the application's shadow because it is started from the
        // application context, which also requires FLAG_ACTIVITY_NEW_TASK.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue((relogin.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The expired session also clears the saved isLogin flag.
        assertEquals(false, SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN));
    }
}
