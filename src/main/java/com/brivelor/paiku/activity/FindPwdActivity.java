/*
 * Drives a two-step password reset screen. The first step takes a phone number, checks its format,
 * and asks the server whether it is registered; an "exist" reply swaps the mobile layout for the
 * check-code layout and loads a captcha image. The second step sends the typed image code to
 * request an SMS code, starts a once-per-second resend countdown on the Handler, and finally posts
 * the phone, SMS code and MD5-hashed password. Field watchers gate the next and complete buttons.
 * Both network replies arrive in onSuccess, keyed by request tag, and the phone captured in the
 * first step is reused by the later requests.
 */
package com.brivelor.paiku.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.RegisterSmsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class FindPwdActivity extends AppBaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText accountEdit;
    private Button nextButton;
    private EditText checkCodeEdit;
    private EditText passwordEdit;
    private Button completeButton;

    private LinearLayout checkCodeLayout;
    private LinearLayout mobileLayout;

    private TextView sendAgainText;
    private RelativeLayout rootLayout;
    private ImageView imageCodeView;
    private EditText imageCodeEdit;
    private ImageView deleteView;

    /**
     * Seconds left before the resend label becomes clickable again; it counts down on screen from
     * 60 to 1 and is put back to 60 when it reaches 0, so the next countdown starts full.
     */
    private int countdown = 60;
    /**
     * Set only when the next button is pressed, and reused by the SMS and reset requests; since
     * the mobile layout is hidden once the check step appears, later edits to the account field do
     * not change it.
     */
    private String phone;
    /**
     * Timestamp token embedded in the captcha image URL and sent again with the typed picCode, so
     * the image code in an SMS request pairs with the image loaded under the same token.
     */
    private String verificationCodeTemp;

    /**
     * Created on the main thread, so it runs there and can touch views directly. Message 1 is one
     * countdown tick that reposts itself; message 2 carries an SMS text in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (countdown > 0) {
                    // Greys out and disables the label only on the first tick, since later ticks
                    // find it already unclickable.
                    if (sendAgainText.isClickable()) {
                        sendAgainText.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.search_et_tv));
                        sendAgainText.setClickable(false);
                    }
                    // With countdown at 60 the label reads "60s" and the counter drops to 59;
                    // after sixty ticks it reaches 0, and the next tick, about 61 seconds after
                    // the first, takes the else branch.
                    sendAgainText.setText(countdown + "s");
                    countdown--;
                    messageHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    if (!sendAgainText.isClickable()) {
                        sendAgainText.setBackgroundColor(ContextCompat.getColor(App.getContext(), R.color.text_black_goods));
                        sendAgainText.setClickable(true);
                    }
                    // Restores the full count so a later successful SMS request starts again at 60
                    // seconds.
                    countdown = 60;
                    sendAgainText.setText("重新发送");
                    sendAgainText.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
            if (msg.what == 2) {
                String smsCode = (String) msg.obj;
                if (!CheckUtil.isEmpty(smsCode)) {
                    // Only non-empty SMS text is passed to CommonUtil.getDynamicPassword, and its
                    // result fills the check-code field.
                    checkCodeEdit.setText(CommonUtil.getDynamicPassword(smsCode));
                }
            }
        }
    };

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.mine_login_back);
        accountEdit = (EditText) findViewById(R.id.mine_et_account);
        nextButton = (Button) findViewById(R.id.mine_login_next);

        checkCodeEdit = (EditText) findViewById(R.id.mine_et_checkcode);
        passwordEdit = (EditText) findViewById(R.id.mine_et_password);
        completeButton = (Button) findViewById(R.id.mine_bt_complete);

        checkCodeLayout = (LinearLayout) findViewById(R.id.mine_ll_checkcode);
        mobileLayout = (LinearLayout) findViewById(R.id.mine_ll_mobile);

        sendAgainText = (TextView) findViewById(R.id.mine_tv_send_again);

        rootLayout = (RelativeLayout) findViewById(R.id.activity_find_pwd);
        imageCodeView = (ImageView) findViewById(R.id.register_iv_img_code_second);
        imageCodeEdit = (EditText) findViewById(R.id.register_et_img_code_second);
        deleteView = (ImageView) findViewById(R.id.find_pwd_delete);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        sendAgainText.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        imageCodeView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Both buttons start disabled; the text watchers enable them once their fields have
        // content.
        nextButton.setClickable(false);
        completeButton.setClickable(false);

        accountEdit.addTextChangedListener(new MyWatcher());
        checkCodeEdit.addTextChangedListener(new MyWatcher1());
        passwordEdit.addTextChangedListener(new MyWatcher2());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records an analytics event each time the page comes to the front, not just on first
        // creation.
        MobclickAgent.onEvent(this, "paiku_pwd_page");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_iv_img_code_second:

                refreshImageCode();

                break;

            case R.id.mine_tv_send_again:
                sendSmsWithImageCode();
                break;

            case R.id.mine_bt_complete:

                resetPassword();
                break;
            case R.id.find_pwd_delete:
                accountEdit.setText("");
                break;

            case R.id.mine_login_next:
                // The trimmed number is captured here and kept for the later SMS and reset
                // requests.
                phone = accountEdit.getText().toString().trim();
                validatePhone();
                break;

            case R.id.mine_login_back:

                finish();
                break;

            default:
                break;

        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_find_pwd;
    }

    /**
     * 重置密码
     */
    private void resetPassword() {

        String code = checkCodeEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();

        // The checks run in order and stop at the first failure, each with its own toast. The 6 to
        // 20 character limit applies to the trimmed password, so "  abc12  " counts as 5 and is
        // rejected.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(this, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtil.show(this, getString(R.string.pwd_must_legal_length), Toast.LENGTH_SHORT);
            return;
        } else {
            Request request = new Request();
            request.setTag(2046);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("mobile", phone);
            params.put("messageCode", code);
            // Only the MD5 hash of the password is sent, never the typed text.
            params.put("pwd", MD5Util.md5(pwd));
            request.setData(params);
            request.setUri(URLConstant.resetPasswordUrl());
            // This request shares tag 2046 with the registration check; onSuccess tells them apart
            // by treating an empty data payload as a finished reset.
            go(2046, request, true, R.string.prompt);
        }

    }

    /**
     * 前期校验,
     */
    private void validatePhone() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, getString(R.string.please_input_phone_num), Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isMobileNO(phone)) {
            ToastUtil.show(this, getString(R.string.please_input_legal_phone), Toast.LENGTH_SHORT);
            return;
        } else {
            requestSmsCode();
        }
    }

    /**
     * 查询手机号是否已注册
     */
    private void requestSmsCode() {
        // Despite the method name, this only asks whether the number is registered; the SMS itself
        // is requested later by sendSmsWithImageCode, after the user enters the image code.
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", phone);
        request.setData(params);
        request.setUri(URLConstant.thirdLoginExistUrl());
        go(2046, request, true, R.string.prompt);

    }

    /**
     * 获取短信验证码
     */
    private void sendSmsWithImageCode() {
        // An empty image code stops here, before any request is made.
        if (TextUtils.isEmpty(imageCodeEdit.getText().toString().trim())) {
            ToastUtil.show(this, getString(R.string.please_input_img_code), Toast.LENGTH_SHORT);
            return;
        }
        Request request = new Request();
        request.setTag(2006);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", phone);
        params.put("picCode", imageCodeEdit.getText().toString().trim());
        // Sends the token of the image currently shown; after a refresh the token changes, so the
        // typed code has to come from the new image.
        params.put("verificationCodeTemp", verificationCodeTemp);
        params.put("reset", "0");
        request.setData(params);
        go(2006, request, true, R.string.prompt);
    }

    private void showCheckCodeStep() {

        // Switches to the second step: hides the phone entry, shows the code entry, makes the send
        // label clickable with its initial text, and loads a fresh captcha.
        mobileLayout.setVisibility(View.GONE);
        checkCodeLayout.setVisibility(View.VISIBLE);

        sendAgainText.setBackgroundColor(getResources().getColor(R.color.text_black_goods));
        sendAgainText.setClickable(true);
        sendAgainText.setText("获取验证码");
        sendAgainText.setTextColor(Color.parseColor("#FFFFFF"));
        refreshImageCode();
    }

    public void refreshImageCode() {
        // A new millisecond timestamp becomes both the URL parameter for this image and the token
        // stored for the next SMS request.
        verificationCodeTemp = "" + System.currentTimeMillis();
        String url = URLConstant.apiBaseUrl() + "register/vcode/app?verificationCodeTemp="
                + verificationCodeTemp;
        setImage(imageCodeView, url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks so that no delayed message updates views after the
        // activity is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(Response result) {
        super.onSuccess(result);
        Integer tag = (Integer) result.getTag();
        switch (tag) {
            case 2046:

                // An empty payload on tag 2046 is read as a completed password reset, so the page
                // closes.
                if (CheckUtil.isEmpty(result.getData())) {
                    ToastUtil.show(App.getContext(), "修改成功", Toast.LENGTH_SHORT);
                    finish();
                    return;
                }

                // Otherwise the payload is the registration answer. Only the exact string "exist"
                // advances to the check-code step, and any other non-empty value shows a
                // not-registered toast.
                String existed = (String) result.getData();

                if (!CheckUtil.isEmpty(existed)) {
                    if (!existed.equals("exist")) {

                        ToastUtil.show(this, "该手机未注册", Toast.LENGTH_SHORT);
                        return;
                    } else {
                        showCheckCodeStep();
                    }
                }
                break;
            case 2006:

                // Only debug builds read the SMS code out of the response and toast it.
                if (CommonUtil.isAppDebug()) {
                    HttpBaseBean data = (HttpBaseBean) result.getData();
                    RegisterSmsBean result1 = (RegisterSmsBean) data.getResult();
                    String verificationCode = result1.getVerificationCode();
                    ToastUtil.show(this, verificationCode, Toast.LENGTH_SHORT);
                }

                // Clearing queued ticks first keeps a second successful request from starting a
                // second countdown chain, which would lower the counter twice per second.
                messageHandler.removeMessages(1);
                messageHandler.sendEmptyMessageDelayed(1, 1000);
                break;
            default:
                break;
        }
    }

    /**
     * Watches the account field: any text enables the next button and shows the clear icon, while
     * empty text disables the button and hides the icon.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                if (!s.toString().isEmpty()) {
                    nextButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_style_color));
                    nextButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    nextButton.setClickable(true);
                    deleteView.setVisibility(View.VISIBLE);

                } else {
                    nextButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_long_string));
                    nextButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    nextButton.setClickable(false);
                    deleteView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works with MyWatcher2 to keep the complete button enabled only while both the code and
     * password fields are non-empty. Each watcher reads the other field because either one may be
     * the last to change.
     */
    private class MyWatcher1 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                if (!s.toString().isEmpty() && !passwordEdit.getText().toString().isEmpty()) {
                    completeButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_style_color));
                    completeButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    completeButton.setClickable(true);
                } else {
                    completeButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_long_string));
                    completeButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    completeButton.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of MyWatcher1 for the password field, with the code field as its partner.
     */
    private class MyWatcher2 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                if (!s.toString().isEmpty() && !checkCodeEdit.getText().toString().isEmpty()) {
                    completeButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_style_color));
                    completeButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    completeButton.setClickable(true);
                } else {
                    completeButton.setBackgroundColor(ContextCompat.getColor(FindPwdActivity.this, R.color.common_long_string));
                    completeButton.setTextColor(ContextCompat.getColor(App.getContext(), R.color.white));
                    completeButton.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
