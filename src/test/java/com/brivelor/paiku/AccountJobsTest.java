/*
 * Logs in with a password on the login screen against the StubServer and checks what the app saves
 * in brivelor_account_set: the login flag, the nickname, a password-derived value that does not
 * decode back to the password, and the phone stored DES-encoded.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.widget.EditText;

import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.controller.App;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Account jobs driven through their screens. */
public class AccountJobsTest extends StubServerTest {

    @Test
    public void passwordLoginOnTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.mine_login_btn).performClick();
        // Empty fields are refused locally, so the toast is asserted without waiting.
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.mine_login_account)).setText("13800138000");
        ((EditText) login.findViewById(R.id.mine_login_password)).setText("abc12345");
        login.findViewById(R.id.mine_login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(true, SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN));
        assertEquals("拍客小王", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING));
        // "ch" holds the value derived from the password, and it must not be empty.
        String stored = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "ch", SharePreferenceUtil.VALUE_IS_STRING);
        assertFalse(stored.isEmpty());
        assertNotEquals("abc12345", DESUtil.decode("DES_KEY_PLACEHOLDER", stored)); // kept one-way, not recoverable
        String phone = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "wh", SharePreferenceUtil.VALUE_IS_STRING);
        // Unlike "ch", "wh" decodes back to the phone number with the same key.
        assertEquals("13800138000", DESUtil.decode("DES_KEY_PLACEHOLDER", phone));
        // Encoding the same number again gives different text, so stored values cannot be matched
        // by re-encoding.
        assertNotEquals(phone, DESUtil.encode("DES_KEY_PLACEHOLDER", "13800138000")); // a fresh IV each time: no pattern
    }
}
