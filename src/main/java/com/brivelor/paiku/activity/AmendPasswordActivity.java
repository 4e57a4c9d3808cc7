/*
 * Lets a signed-in user change their password. initView wires the back arrow, a
 * tap-to-hide-keyboard container and the confirm button, and limits the old and new password
 * fields to ASCII letters and digits as they are typed. A confirm tap checks the three fields in a
 * fixed order and stops at the first failure with a toast. If all checks pass, it sends the stored
 * mobile number with MD5 digests of both passwords under request tag 2046. On success the session
 * is logged out, the login screen opens, and both this screen and the settings screen close.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.util.SystemOutUtils;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class AmendPasswordActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Disabled from the moment the tag 2046 request is sent until onSuccess or onError sees that
     * tag, so repeated taps cannot queue extra update requests.
     */
    private Button confirmButton;
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private LinearLayout container;
    private TextView titleTv;


    @Override
    public int setViewId() {
        return R.layout.activity_amend_password;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleTv = (TextView) findViewById(R.id.amend_password_title);
        oldPasswordEt = (EditText) findViewById(R.id.change_password_et_old_password);
        newPasswordEt = (EditText) findViewById(R.id.change_password_et_new_password);
        confirmPasswordEt = (EditText) findViewById(R.id.change_password_et_confirm);
        container = (LinearLayout) findViewById(R.id.change_container);
        confirmButton = (Button) findViewById(R.id.change_password_bt_confirm);
        makeTitleBold(titleTv);
        container.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.amend_password_iv_back).setOnClickListener(this);
        //监听密码输入框输入的内容
        newPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Finds the first character outside 0-9, A-Z and a-z, removes only that one
                    // and stops. Deleting from the Editable runs afterTextChanged again, so
                    // pasting "ab#c!" first becomes "abc!" and then "abc", with a rule toast for
                    // each removal.
                    String editStr = editable.toString();
                    for (int i = 0; i < editStr.length(); i++) {
                        char charStr = editStr.substring(i, i + 1).toCharArray()[0];
                        if ((charStr >= '0' && charStr <= '9') || (charStr >= 'A' && charStr <= 'Z') || (charStr >= 'a' && charStr <= 'z')) {
                        } else {
                            ToastUtil.showToast(AmendPasswordActivity.this, AmendPasswordActivity.this.getString(R.string.pwd_must_legal_length), Toast.LENGTH_SHORT);
                            editable.delete(i, i + 1);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });

        // Applies the same letter-and-digit filtering to the old password field.
        oldPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String editStr = editable.toString();
                    for (int i = 0; i < editStr.length(); i++) {
                        char charStr = editStr.substring(i, i + 1).toCharArray()[0];
                        if ((charStr >= '0' && charStr <= '9') || (charStr >= 'A' && charStr <= 'Z') || (charStr >= 'a' && charStr <= 'z')) {
                        } else {
                            ToastUtil.showToast(AmendPasswordActivity.this, AmendPasswordActivity.this.getString(R.string.pwd_must_legal_length), Toast.LENGTH_SHORT);
                            editable.delete(i, i + 1);
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.change_container:
                KeyBoardUtil.closeKeyboard(view, this);
                break;
            case R.id.amend_password_iv_back:
                finish();
                break;
            case R.id.change_password_bt_confirm:
                // Fields are trimmed first, so leading or trailing spaces never count toward the
                // length limits below.
                String oldPassword = oldPasswordEt.getText().toString().trim();
                String newPassword = newPasswordEt.getText().toString().trim();
                String confirmPassword = confirmPasswordEt.getText().toString().trim();
                if (oldPassword.isEmpty()) {
                    ToastUtil.showToast(this, "原密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                if (newPassword.isEmpty()) {
                    ToastUtil.showToast(this, "新密码不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // This runs before the equality and length tests, so a new password that fails
                // CheckUtil.isPsw gets the rule toast even if it also equals the old one.
                if (!CheckUtil.isPsw(newPassword)) {
                    ToastUtil.showToast(this, AmendPasswordActivity.this.getString(R.string.pwd_must_legal_length), Toast.LENGTH_SHORT);
                    return;
                }

                if (oldPassword.equals(newPassword)) {
                    ToastUtil.showToast(this, "新密码与原密码相同", Toast.LENGTH_SHORT);
                    return;
                }

                // The old password must be 6 to 20 characters and the new one 8 to 20. An old
                // password of length 5 or a new one of length 7 is rejected, while a new one of
                // length 8 passes. Matching the confirmation comes last.
                if (oldPassword.length() <= 5 || oldPassword.length() > 20 || newPassword.length() <= 7 || newPassword.length() > 20) {
                    ToastUtil.showToast(this, AmendPasswordActivity.this.getString(R.string.pwd_must_legal_length), Toast.LENGTH_SHORT);
                    return;
                }
                if (confirmPassword.equals(newPassword)) {
                    requestAmendPassword(oldPassword, newPassword);
                    confirmButton.setEnabled(false);
                } else {
                    ToastUtil.showToast(this, "两次输入的密码不一致，请重新设置", Toast.LENGTH_SHORT);
                }
                break;
            default:
        }
    }

    /**
     * Builds the update request from the shared user parameters plus the account mobile. The
     * mobile is read as a string from shared preferences under key "wh" and decoded with DESUtil.
     * Both passwords travel only as MD5Util.md5 digests. Tag 2046 is what onSuccess and onError
     * match to route the reply here.
     */
    private void requestAmendPassword(String oldPassword, String newPassword) {

        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("mobile", DESUtil.decode("DES_KEY_PLACEHOLDER", (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set",
                "wh", SharePreferenceUtil.VALUE_IS_STRING)));
        data.put("oldPwd", MD5Util.md5(oldPassword));
        data.put("pwd", MD5Util.md5(newPassword));
        request.setData(data);
        request.setUri(URLConstant.updatePasswordUrl());
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2046:
                confirmButton.setEnabled(true);
                // The stored session is cleared before the login screen starts. The settings
                // screen held in SettingsActivity.instance and this screen are then finished, so
                // back cannot return to them.
                SystemOutUtils.logout();
                startActivity(new Intent(AmendPasswordActivity.this, LoginActivity.class));
                SettingsActivity.instance.finish();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2046:
                // Re-enabling confirm lets the user correct the input and retry after a failed
                // update.
                confirmButton.setEnabled(true);
                break;
            default:
                break;
        }
    }


    /**
     * 把标题加粗的方法
     *
     * @param textView 要加粗的标题
     */
    private void makeTitleBold(TextView textView) {
        // Fake bold is set on this view's own paint, so it affects only this TextView and needs no
        // bold typeface.
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

}
