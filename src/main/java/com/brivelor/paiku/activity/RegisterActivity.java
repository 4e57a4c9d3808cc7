/*
 * Runs a two-step phone registration screen. The user enters a mobile number, and a server check
 * either sends an already-registered number to login or opens the verification section. There the
 * user types a picture code to request an SMS code, then enters the SMS code and a password to
 * register. Each request goes through the base class's go() with a numeric tag, and onSuccess and
 * onError switch on that tag to move the flow forward. verificationToken ties the picture shown by
 * refreshImgCode to the later SMS-code request, and countdown is shared with MyHandler, which
 * reposts itself every second to run the resend timer.
 */
package com.brivelor.paiku.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends AppBaseActivity implements View.OnClickListener {
    private EditText phoneNumber;
    private TextView agreement;
    private Button nextButton;
    private LinearLayout container;
    private TextView phoneLabel;
    private EditText checkCode;
    private TextView checkCodeView;
    private EditText password;
    private EditText recommendPhone;
    private Button registerButton;
    private LinearLayout checkCodeContainer;
    private ImageView userDeleteIcon;
    private ImageView pwdDeleteIcon;
    private EditText imgCode;
    private ImageView imgCodeImage;
    private TextView loginLink;
    /**
     * Runs the one-second resend countdown; onDestroy clears its pending messages.
     */
    private RegisterActivity.MyHandler handler;
    /**
     * Seconds left on the resend timer. MyHandler decrements it on each tick and sets it back to
     * 60 once it reaches 0.
     */
    private int countdown = 60;
    /**
     * Timestamp string made by refreshImgCode. The same value goes into the picture URL and into
     * requestCheckCode as verificationCodeTemp, so both requests carry one token; it changes
     * whenever the picture is refreshed.
     */
    private String verificationToken;
    /**
     * Value of the "entry_tag" extra, null when the extra is absent. initData, onClick and
     * onSuccess compare it against fixed strings to pick the UI and the navigation.
     */
    private String entryTag;
    /**
     * String read from shared preferences. When it is non-empty it prefills the referral field,
     * and after registering from an individuation entry it leads to MakerActivity.
     */
    private String makerLogin;
    private Bundle bundle;

    @Override
    public int setViewId() {
        return R.layout.activity_register;
    }

    @Override
    public void initData() {
        // Uses views assigned in initView, so initView must already have run.
        this.entryTag = this.getIntent().getStringExtra("entry_tag");
        this.makerLogin = (String)SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "maker_login_register", SharePreferenceUtil.VALUE_IS_STRING);
        // An empty-string tag hides the login link and uses the "mobile" value of a "bundle" extra
        // to prefill the number. It then opens the verification section directly, skipping the
        // registered check. A null tag matches neither branch.
        if(this.entryTag != null && this.entryTag.equals("")) {
            this.loginLink.setVisibility(View.GONE);
            this.bundle = this.getIntent().getBundleExtra("bundle");
            if(this.bundle != null) {
                String mobile = this.bundle.getString("mobile");
                this.phoneNumber.setText(mobile);
                this.resetCheckCodeView();
            }
        } else if(this.entryTag != null && this.entryTag.equals("maker_login_register")) {
            // From the maker entry the referral field cannot be focused, so the user cannot type
            // over its prefilled value.
            this.loginLink.setVisibility(View.GONE);
            this.recommendPhone.setCursorVisible(false);
            this.recommendPhone.setFocusable(false);
            this.recommendPhone.setFocusableInTouchMode(false);
        }

        // Runs for every entry tag, so a stored value always replaces whatever the referral field
        // held.
        if(!CheckUtil.isEmpty(this.makerLogin)) {
            this.recommendPhone.setText(this.makerLogin);
        }

    }

    @Override
    public void initView() {
        this.phoneNumber = (EditText)this.findViewById(R.id.register_et_phone_number);
        this.agreement = (TextView)this.findViewById(R.id.register_tv_agreement);
        this.nextButton = (Button)this.findViewById(R.id.register_bt_next);
        this.container = (LinearLayout)this.findViewById(R.id.register_ll_container);
        this.phoneLabel = (TextView)this.findViewById(R.id.register_tv_phone);
        this.checkCode = (EditText)this.findViewById(R.id.register_et_check_code);
        this.checkCodeView = (TextView)this.findViewById(R.id.register_tv_check_code);
        this.password = (EditText)this.findViewById(R.id.register_et_password);
        this.recommendPhone = (EditText)this.findViewById(R.id.register_et_recommend_phone);
        this.registerButton = (Button)this.findViewById(R.id.register_bt_register);
        this.checkCodeContainer = (LinearLayout)this.findViewById(R.id.register_ll_check_code);
        this.userDeleteIcon = (ImageView)this.findViewById(R.id.register_iv_user_delete);
        this.pwdDeleteIcon = (ImageView)this.findViewById(R.id.register_pwd_delete);
        this.imgCode = (EditText)this.findViewById(R.id.register_et_img_code_second);
        this.imgCodeImage = (ImageView)this.findViewById(R.id.register_iv_img_code_second);
        this.loginLink = (TextView)this.findViewById(R.id.mine_login);
        this.loginLink.setOnClickListener(this);
        this.agreement.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.registerButton.setOnClickListener(this);
        this.checkCodeView.setOnClickListener(this);
        this.imgCodeImage.setOnClickListener(this);
        this.userDeleteIcon.setOnClickListener(this);
        this.pwdDeleteIcon.setOnClickListener(this);
        this.findViewById(R.id.register_iv_back).setOnClickListener(this);
        this.findViewById(R.id.register_pwd_off).setOnClickListener(this);
        this.findViewById(R.id.register_pwd_on).setOnClickListener(this);
        // Must exist before any countdown starts, because startCountdown and onDestroy both use
        // it.
        this.handler = new RegisterActivity.MyHandler(this);
        // Register starts disabled. MyWatcher1 and MyWatcher2 enable it only while both the
        // SMS-code and password fields have text.
        this.registerButton.setClickable(false);
        this.phoneNumber.addTextChangedListener(new RegisterActivity.MyWatcher());
        this.checkCode.addTextChangedListener(new RegisterActivity.MyWatcher1());
        this.password.addTextChangedListener(new RegisterActivity.MyWatcher2());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event each time the page comes to the foreground.
        MobclickAgent.onEvent(this, "paiku_reg_page");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick so that MyHandler does not update views after the
        // activity is destroyed.
        this.handler.removeCallbacksAndMessages((Object)null);
    }

    public void showToast(String msg) {
        ToastUtil.show(this,msg , Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.register_iv_back:
                this.finish();
                break;
            case R.id.mine_login:
                // An empty or "new_user_login" tag opens LoginActivity first; in every case this
                // screen then finishes.
                if(this.entryTag != null && this.entryTag.equals("")) {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else if(this.entryTag != null && this.entryTag.equals("new_user_login")) {
                    this.startActivity(new Intent(this, LoginActivity.class));
                } else {
                    this.finish();
                }
                this.finish();
                break;
            case R.id.register_iv_user_delete:
                this.phoneNumber.setText("");
                break;
            case R.id.register_bt_next:
                // Only a number that CheckUtil.isMobileNO accepts triggers the server registered
                // check; any other input gets a toast.
                if(CheckUtil.isMobileNO(this.phoneNumber.getText().toString().trim())) {
                    this.checkMobileRegistered();
                } else {
                    this.showToast(this.getString(R.string.please_input_legal_phone));
                }
                break;
            case R.id.register_tv_agreement:
                this.startActivityForResult(new Intent(this, UserAgreementActivity.class), 0);
                break;
            case R.id.register_iv_img_code_second:
                this.refreshImgCode();
                break;
            case R.id.register_tv_check_code:
                this.checkCodeView.setTextColor(Color.parseColor("#FFFFFF"));
                // The SMS code is requested only when the picture code has at least 4 characters.
                // The button is made unclickable to block repeat requests until onError or the end
                // of the countdown re-enables it.
                if(this.imgCode.getText().toString().trim().length() >= 4) {
                    this.checkCodeView.setClickable(false);
                    this.requestCheckCode();
                } else {
                    this.showToast(this.getString(R.string.please_input_img_code));
                }
                break;
            case R.id.register_pwd_delete:
                this.password.setText("");
                break;
            // The two eye icons swap visibility. This one masks the password and the other one
            // reveals it as plain text.
            case R.id.register_pwd_off:
                this.findViewById(R.id.register_pwd_off).setVisibility(View.GONE);
                this.findViewById(R.id.register_pwd_on).setVisibility(View.VISIBLE);
                this.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case R.id.register_pwd_on:
                this.findViewById(R.id.register_pwd_off).setVisibility(View.VISIBLE);
                this.findViewById(R.id.register_pwd_on).setVisibility(View.GONE);
                this.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.register_bt_register:
                // The password must pass CheckUtil.isPsw; otherwise a toast describes the required
                // format.
                if(CheckUtil.isPsw(this.password.getText().toString().trim())) {
                    this.requestRegister();
                } else {
                    this.showToast("密码：请输入8~20位字母、数字组合");
                }
        }

    }

    /**
     * Sends the mobile, the typed picture code and the current verificationToken. Tag 2006 routes
     * the reply: success starts the countdown, and failure loads a new picture and unlocks the
     * button.
     */
    private void requestCheckCode() {
        Request request = new Request();
        request.setTag(2006);
        Map map = URLConstant.buildUserParams();
        map.put("mobile", this.phoneNumber.getText().toString().trim());
        map.put("picCode", this.imgCode.getText().toString().trim());
        map.put("verificationCodeTemp", this.verificationToken);
        request.setData(map);
        this.go(2006, request, true, R.string.prompt);
    }

    /**
     * The password is sent as its MD5 hash from MD5Util. regCode carries the referral field, which
     * may be empty. On success, tag 2007 marks the user as logged in.
     */
    private void requestRegister() {
        Request request = new Request();
        request.setTag(2007);
        Map map = URLConstant.buildUserParams();
        map.put("mobile", this.phoneNumber.getText().toString().trim());
        map.put("pwd", MD5Util.md5(this.password.getText().toString().trim()));
        map.put("messageCode", this.checkCode.getText().toString().trim());
        map.put("regCode", this.recommendPhone.getText().toString().trim());
        request.setData(map);
        this.go(2007, request, true, R.string.prompt);
    }

    /**
     * Asks thirdLoginExistUrl whether the number is taken. Case 2046 in onSuccess redirects to
     * login on "exist" and otherwise opens the verification section.
     */
    private void checkMobileRegistered() {
        Request request = new Request();
        request.setTag(2046);
        Map map = URLConstant.buildUserParams();
        map.put("mobile", this.phoneNumber.getText().toString().trim());
        request.setData(map);
        request.setUri(URLConstant.thirdLoginExistUrl());
        this.go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set by each request builder selects the branch.
        switch(((Integer)response.getTag()).intValue()) {
            case 2006:
                this.startCountdown();
                break;
            case 2007:
                // Login state is saved before navigation so that the next screen already sees the
                // user as logged in.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "isLogin", Boolean.valueOf(true));
                // From the individuation or maker entry, the maker tag or a stored makerLogin
                // opens MakerActivity. Otherwise, for individuation, a map with individuation_code
                // is posted on EventBus instead of opening a screen. Every other tag, including
                // null, goes to MainActivity.
                if("individuation_login_register".equals(this.entryTag) || "maker_login_register".equals(this.entryTag)) {
                    if("maker_login_register".equals(this.entryTag) || !CheckUtil.isEmpty(this.makerLogin)) {
                        this.startActivity(new Intent(this, MakerActivity.class));
                    } else {
                        Map map = new HashMap();
                        map.put("individuation_code", "individuation");
                        EventBus.getDefault().post(map);
                    }
                } else {
                    this.startActivity(new Intent(this, MainActivity.class));
                }

                this.finish();
                break;
            case 2046:
                // Null or empty data does nothing, which leaves the user on the phone step.
                String value = (String)response.getData();
                if(!CheckUtil.isEmpty(value)) {
                    // Hands the typed number to LoginActivity as maker_login_mobile and closes
                    // this screen.
                    if(value.equals("exist")) {
                        this.showToast("该手机已注册");
                        Intent i = new Intent(this, LoginActivity.class);
                        i.putExtra("maker_login_mobile", this.phoneNumber.getText().toString().trim());
                        this.startActivity(i);
                        this.finish();
                    } else {
                        this.resetCheckCodeView();
                    }
                }
        }

    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch(((Integer)response.getTag()).intValue()) {
            // Only a failed SMS-code request is handled. The picture is replaced, which also
            // replaces verificationToken, and the send button is unlocked again.
            case 2006:
                this.refreshImgCode();
                this.checkCodeView.setClickable(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(resultCode) {
        }

    }

    /**
     * Hides the phone-entry container, shows the verification section, fetches a new picture code
     * and returns the send button to its clickable green start state.
     */
    public void resetCheckCodeView() {
        this.container.setVisibility(View.GONE);
        this.checkCodeContainer.setVisibility(View.VISIBLE);
        this.refreshImgCode();
        this.checkCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
        this.checkCodeView.setClickable(true);
        this.checkCodeView.setText("获取验证码");
    }

    public void refreshImgCode() {
        // Each call makes a new timestamp token, so every picture URL differs and later SMS
        // requests send the newest token.
        this.verificationToken = "" + System.currentTimeMillis();
        this.setImage(this.imgCodeImage, URLConstant.apiBaseUrl() + "register/vcode/app?verificationCodeTemp=" + this.verificationToken);
    }

    public void startCountdown() {
        // The first tick arrives after one second. MyHandler then shows "60s" and counts down to
        // "1s", and the tick after that shows the resend label and resets countdown to 60.
        this.handler.sendEmptyMessageDelayed(1, 1000L);
    }

    /**
     * Watches the password field. With text it shows the clear icon and enables register only if
     * the SMS code is also filled; empty text disables register and hides the icon.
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
                if(!s.toString().isEmpty()) {
                    if(!RegisterActivity.this.checkCode.getText().toString().isEmpty()) {
                        RegisterActivity.this.registerButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                        RegisterActivity.this.registerButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                        RegisterActivity.this.registerButton.setClickable(true);
                    }

                    RegisterActivity.this.pwdDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    RegisterActivity.this.registerButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    RegisterActivity.this.registerButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    RegisterActivity.this.registerButton.setClickable(false);
                    RegisterActivity.this.pwdDeleteIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Watches the SMS-code field, enabling register only when this field and the password are both
     * non-empty.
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
                if(!s.toString().isEmpty() && !RegisterActivity.this.password.getText().toString().isEmpty()) {
                    RegisterActivity.this.registerButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    RegisterActivity.this.registerButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    RegisterActivity.this.registerButton.setClickable(true);
                } else {
                    RegisterActivity.this.registerButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    RegisterActivity.this.registerButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    RegisterActivity.this.registerButton.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * While the phone field has text it enables the next button and shows the clear icon; emptied,
     * it greys the button out and hides the icon.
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
                if(!s.toString().isEmpty()) {
                    RegisterActivity.this.nextButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    RegisterActivity.this.nextButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    RegisterActivity.this.nextButton.setClickable(true);
                    RegisterActivity.this.userDeleteIcon.setVisibility(View.VISIBLE);
                } else {
                    RegisterActivity.this.nextButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    RegisterActivity.this.nextButton.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_gray_order));
                    RegisterActivity.this.nextButton.setClickable(false);
                    RegisterActivity.this.userDeleteIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Treats message 1 as one countdown tick and ignores every other message.
     */
    private class MyHandler extends Handler {
        WeakReference<Activity> activityRef;

        public MyHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity instance = this.activityRef.get();
            if(msg.what == 1) {
                // While countdown is above 0 it shows the value, decrements it and reposts after
                // 1000 ms. At 0 it re-enables the button, resets countdown to 60 for the next
                // request and shows the resend label.
                if(RegisterActivity.this.countdown > 0) {
                    RegisterActivity.this.checkCodeView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    RegisterActivity.this.checkCodeView.setTextColor(Color.parseColor("#DA5C55"));
                    RegisterActivity.this.checkCodeView.setClickable(false);
                    RegisterActivity.this.checkCodeView.setText(RegisterActivity.this.countdown + "s");
                    --RegisterActivity.this.countdown;
                    RegisterActivity.this.handler.sendEmptyMessageDelayed(1, 1000L);
                } else {
                    if(!RegisterActivity.this.checkCodeView.isClickable()) {
                        RegisterActivity.this.checkCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                        RegisterActivity.this.checkCodeView.setClickable(true);
                    }

                    RegisterActivity.this.countdown = 60;
                    RegisterActivity.this.checkCodeView.setText("重新发送");
                    RegisterActivity.this.checkCodeView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }

        }
    }
}
