/*
 * Lets the user change their password. initView binds the fields, and onClick checks the old, new
 * and confirmation entries before sending one change request through ApiClient. The checks run in
 * a fixed order: empty old password, empty new password, identical passwords, length, then
 * confirmation match. The first failing check shows a Snackbar error and stops. A form that passes
 * sends a value read from shared preferences and passed through DESUtil.decode, plus both
 * passwords passed through MD5Util.encrypt, with the outcome going to the two callback fields.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.http.ApiCallback;
import com.brivelor.paiku.http.ApiErrorListener;
import com.brivelor.paiku.http.ApiRequest;
import com.brivelor.paiku.utils.DESUtil;
import com.brivelor.paiku.utils.MD5Util;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;

public class ChangePasswordActivity extends BaseActivity
        implements View.OnClickListener {
    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPasswordEt;
    private LinearLayout changeContainer;

    Button confirmButton;
    /**
     * Both callbacks are created once per activity instance and are shared by every request sent
     * from onClick.
     */
    private ApiCallback successCallback = new PasswordSuccessCallback(this);
    private ApiErrorListener failureCallback = new PasswordErrorCallback(this);

    @Override
    public int getLayoutId() {

        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        oldPasswordEt = (EditText) findViewById(R.id.change_password_et_old_password);
        newPasswordEt = (EditText) findViewById(R.id.change_password_et_new_password);
        confirmPasswordEt = (EditText) findViewById(R.id.change_password_et_confirm);
        changeContainer = (LinearLayout) findViewById(R.id.change_container);
        confirmButton = (Button) findViewById(R.id.change_password_bt_confirm);
        newPasswordEt.addTextChangedListener(new NewPasswordWatcher(this));
        oldPasswordEt.addTextChangedListener(new OldPasswordWatcher(this));

    }

    @Override
    protected void initListener() {
        changeContainer.setOnClickListener(new ContainerClickListener(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

        // A null view has no id to switch on, so it is ignored.
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.change_password_bt_confirm:
                // 修改密码
                String oldPassword = oldPasswordEt.getText().toString().trim();
                String newPassword = newPasswordEt.getText().toString().trim();
                if (oldPassword.isEmpty()) {
                    SnakeBarHelper.getInstance().showSnakeBarError("原密码不能为空");
                    break;
                }
                if (newPassword.isEmpty()) {
                    SnakeBarHelper.getInstance().showSnakeBarError("新密码不能为空");
                    break;
                }
                if (oldPassword.equals(newPassword)) {
                    SnakeBarHelper.getInstance().showSnakeBarError("新密码与原密码相同");
                    break;
                }
                // Both lengths must lie in 6..20 inclusive. For example, a 5-character old
                // password or a 21-character new one gets the length error below, while lengths of
                // 6 and 20 pass.
                if (oldPassword.length() > 5
                        && oldPassword.length() < 21
                        && newPassword.length() > 5
                        && newPassword.length() < 21) {
                    // The confirmation field is trimmed the same way and compared only after the
                    // length check passes.
                    String confirmString = confirmPasswordEt.getText().toString().trim();
                    if (confirmString.equals(newPassword)) {
                        String tk = SharedPreferenceUtil.getString("wh", "");
                        ApiClient.getInstance().changePassword(new ApiRequest(successCallback, failureCallback, this, false),
                                DESUtil.decode("YOUR_DES_KEY", tk),
                                MD5Util.encrypt(oldPassword),
                                MD5Util.encrypt(newPassword));
                        // Disabling the button right after issuing the call keeps further taps on
                        // it from sending a duplicate request.
                        confirmButton.setEnabled(false);
                    } else {
                        SnakeBarHelper.getInstance().showSnakeBarError("两次输入的密码不一致，请重新设置");
                        break;
                    }

                } else {
                    SnakeBarHelper.getInstance().showSnakeBarError(getString(R.string.pwd_must_legal_length));
                }

                break;
        }
    }
}
