/*
 * Shows the account settings menu and routes each row tap to its screen. Most rows first call
 * isLoggedIn, which reads the isLogin flag from the "brivelor_account_set" preferences. If that
 * flag is false, isLoggedIn opens LoginActivity and closes this screen instead of opening the
 * target. Software settings and feedback skip that check. Logout clears the stored account keys
 * and the push alias, posts a refresh event and closes the screen. A static instance field exposes
 * the live screen from initData until onDestroy.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView, addressTextView;
    private RelativeLayout addressLayout, idCardLayout, changePasswordLayout, accountNumberLayout, exitLayout;
    private Button exitButton;
    /**
     * Static handle to the live screen. initData sets it and onDestroy sets it back to null, so it
     * is null while no settings screen exists.
     */
    public static SettingsActivity instance = null;

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.settings_title);
        addressTextView = (TextView) findViewById(R.id.settings_tv_address);
        addressLayout = (RelativeLayout) findViewById(R.id.settings_address);
        idCardLayout = (RelativeLayout) findViewById(R.id.settings_id_card);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.settings_rl_change_password);
        accountNumberLayout = (RelativeLayout) findViewById(R.id.settings_rl_account_number);
        exitButton = (Button) findViewById(R.id.settings_bt_exit);
        exitLayout = (RelativeLayout) findViewById(R.id.settings_bt_exit_rl);

        // Fake bold is applied through the title's Paint, not through a bold typeface.
        highlightTitle(titleView);
        // Every listener here is this activity, so all taps go to the single onClick switch by
        // view id.
        addressLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        accountNumberLayout.setOnClickListener(this);
        findViewById(R.id.settings_iv_back).setOnClickListener(this);
        findViewById(R.id.settings_software_settings).setOnClickListener(this);
        findViewById(R.id.settings_binding_bank_card).setOnClickListener(this);
        findViewById(R.id.settings_verified).setOnClickListener(this);
        findViewById(R.id.settings_personal).setOnClickListener(this);
        findViewById(R.id.settings_rl_change_phone).setOnClickListener(this);
        findViewById(R.id.settings_feedback).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This method reads exitLayout, which initView assigns, so initView must already have run.
        instance = this;
        // The (boolean) cast unboxes the returned object, so a null result would throw
        // NullPointerException.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        // The logout row shows only while logged in. The flag is read once here, so a login or
        // logout made elsewhere shows only after initData runs again.
        if (!isLogin) {
            exitLayout.setVisibility(View.GONE);
        } else {
            exitLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settings_iv_back://返回
                finish();
                break;
            case R.id.settings_personal://个人信息
                // A false result means isLoggedIn has already opened LoginActivity and finished
                // this screen, so the method returns without starting the target.
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.settings_address://收货地址
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, ShippingAddressActivity.class));
                break;
            case R.id.settings_rl_change_password://修改密码
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, AmendPasswordActivity.class));
                break;
            case R.id.settings_rl_change_phone://修改手机号
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.settings_binding_bank_card://绑定银行卡
                if (!isLoggedIn()) return;
                // Bank cards open only after real-name certification. Otherwise a dialog offers to
                // go to AuthActivity first.
                boolean isCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
                if (isCertificated) {
                    startActivity(new Intent(this, BankCardsActivity.class));
                } else {
                    DialogUtil.showCommonDialog(this, "", "您还未实名认证，请先去认证", "去认证", "稍后认证", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The flag is read again at confirm time rather than reusing
                            // isCertificated, so a value changed while the dialog was open is
                            // passed on.
                            startActivity(AuthActivity.newIntent(SettingsActivity.this, (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN), false));
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case R.id.settings_verified://实名认证
                if (!isLoggedIn()) return;
                // The current certification flag goes to AuthActivity together with a fixed false
                // second argument.
                startActivity(AuthActivity.newIntent(this, (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN), false));
                break;
            case R.id.settings_rl_account_number://账号关联
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, AccountAssociatedActivity.class));
                break;
            case R.id.settings_id_card://身份证修改
                if (!isLoggedIn()) return;
                startActivity(new Intent(this, IdcredentialsActivity.class));
                break;
            case R.id.settings_software_settings://软件设置
                // This row needs no login.
                startActivity(new Intent(this, SoftwareSettingsActivity.class));
                break;
            case R.id.settings_feedback:
                // Feedback opens a call-service dialog and needs no login either.
                DialogUtil.showCallServiceDialog();
                break;
            case R.id.settings_bt_exit://退出登录
                DialogUtil.showConfirmDialog(this, "确定退出当前账号", null, new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The flag is checked again on confirm. If another path logged out while
                        // the dialog was open, a failure toast shows and nothing is reset.
                        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
                        if (!isLogin) {
                            ToastUtil.showToast(SettingsActivity.this, "退出失败", Toast.LENGTH_SHORT);
                        } else {
                            // Logout resets every account key in brivelor_account_set. Text fields
                            // become empty, counters become 0, flags become false, and clearData
                            // becomes true. A key that login stores and is not reset here keeps
                            // the previous account's value.
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isLogin", false);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "token", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userId", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "wh", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "user_name", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "reg_code", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_certificated", false);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "buyStatus", false);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "year", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "month", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "clearData", true);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "messageCount", 0);
                            // idCard is the only key here that is given null rather than empty
                            // text or a number.
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "idCard", null);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "nickName", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userHeaderImg", "");
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "redPoint", 0);
                            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_individualization", false);
                            // Passes an empty alias to JPush so the device is no longer tied to
                            // the logged-out account's alias. Tags are passed as null.
                            JPushInterface.setAliasAndTags(getApplicationContext(), "", null, null);

                            // The event is posted after the preferences are reset, so subscribers
                            // that handle it read logged-out values.
                            EventBus.getDefault().post(new MessageEvent("individuation_refresh"));

                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
        }
    }


    /**
     * Returns true when the stored isLogin flag is true. Otherwise it opens LoginActivity,
     * finishes this screen and returns false, so every caller must return at once on false.
     */
    private boolean isLoggedIn() {
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (!isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handle so it never points at a destroyed screen.
        instance = null;
    }

    private void highlightTitle(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

}
