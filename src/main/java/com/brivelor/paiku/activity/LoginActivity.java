/*
 * Signs a user in by phone number with either a password or an SMS code, or, when the launching
 * intent carries an empty "entry_tag", binds a phone number through the third-party login helper.
 * initView wires the views to onClick. initData then creates the static handler, prefills the
 * account, starts a chained fade-in and registers with EventBus. Login and code requests go
 * through go() with tags 2004 and 2008, and onSuccess and onError branch on those tags. The static
 * handler, cleared in onDestroy, drives the one-second code countdown and the push-alias calls.
 */
package com.brivelor.paiku.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.business.ThirdLoginBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.util.NetworkUtil;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private ImageView headImage;
    private TextView registerView;
    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private View lineOne;
    private View lineTwo;
    private View findPwdView;
    private LinearLayout parentLayout;
    private View headLayout;
    private ImageView accountDeleteView;
    private ImageView passwordDeleteView;
    private TextView loginChangeView;
    private Button getCodeButton;
    private ImageView wxImage;
    private ImageView qqImage;
    private ThirdLoginBusiness thirdLoginBusiness;
    private LinearLayout qqWeixinLayout;
    private LinearLayout accountLayout;
    private LinearLayout passwordLayout;
    /**
     * A null value (no extra) and any non-empty value both leave normal login mode; the value is
     * also forwarded unchanged to RegisterActivity.
     */
    private String entryTag;//为""时表示绑定手机号模式
    private Bundle entryBundle;
    private PopupWindow tipPopup;

    /**
     * Holds whatever the second field contained at the last submit, so in code mode it is the SMS
     * code; requestLogin and the 2004 success branch read it afterwards.
     */
    private String password;
    /**
     * False means password login; only toggleLoginMode flips it, and requestLogin picks its URL
     * and parameter name from it.
     */
    private boolean smsCodeMode = false;
    /**
     * Counts down once per handler tick: ticks at 60 through 1 show "60s" to "1s", and the tick
     * that finds 0 restores the button and resets this to 60, so a countdown runs 61 ticks.
     */
    private int countdownSeconds = 60;

    private static final String TAG = "LoginActivity";
    /**
     * Message code for alias setting, kept apart from the countdown message code 1 on the same
     * handler.
     */
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Static so the static alias callback can reach it without an activity reference; each
     * initData replaces it with a handler bound to the new activity.
     */
    private static Handler handler;

    /**
     * Receives the push alias result. On code 6002 with a network connection it posts the same
     * alias back to the handler after 60 seconds, and the handler calls setAliasAndTags again, so
     * retries continue for as long as that code keeps coming back. Every other code is ignored.
     */
    private static class MyTagAliasCallback implements TagAliasCallback {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 6002:
                    if (NetworkUtil.isNetworkConnected()) {
                        Message msg = handler.obtainMessage(MSG_SET_ALIAS, alias);
                        handler.sendMessageDelayed(msg, 1000 * 60);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void thirdLoginWX(Map<String, String> map) {
        String wx_code = map.get("wx_code");
        if (!CheckUtil.isEmpty(wx_code)) {
            this.thirdLoginBusiness.requestThirdLogin("wx", null, wx_code);
        }

        String code = map.get("individuation_code");
        if (!CheckUtil.isEmpty(code)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is replaced before fillAccountInfo runs so that the new extras are read;
        // without setIntent, getIntent would still return the first launch intent.
        super.onNewIntent(intent);
        setIntent(intent);
        fillAccountInfo();
    }

    @Override
    public void initView() {
        backView = (ImageView) findViewById(R.id.mine_login_back);
        titleView = (TextView) findViewById(R.id.login_title);
        headImage = (ImageView) findViewById(R.id.login_iv_head);
        registerView = (TextView) findViewById(R.id.mine_register);
        accountEdit = (EditText) findViewById(R.id.mine_login_account);
        passwordEdit = (EditText) findViewById(R.id.mine_login_password);
        loginButton = (Button) findViewById(R.id.mine_login_btn);
        accountLayout = (LinearLayout) findViewById(R.id.login_ll_user);
        passwordLayout = (LinearLayout) findViewById(R.id.login_ll_pwd);
        lineOne = findViewById(R.id.login_line_one);
        lineTwo = findViewById(R.id.login_line_two);
        findPwdView = findViewById(R.id.mine_login_find_pwd);
        parentLayout = (LinearLayout) findViewById(R.id.login_ll_parent);
        headLayout = findViewById(R.id.head_layout);
        accountDeleteView = (ImageView) findViewById(R.id.mine_iv_user_delete);
        passwordDeleteView = (ImageView) findViewById(R.id.mine_iv_pwd_delete);
        loginChangeView = (TextView) findViewById(R.id.login_change);
        getCodeButton = (Button) findViewById(R.id.login_get_code);
        wxImage = (ImageView) findViewById(R.id.login_iv_wx);
        qqImage = (ImageView) findViewById(R.id.login_iv_qq);
        qqWeixinLayout = (LinearLayout) findViewById(R.id.login_qq_weixin);

        loginButton.setOnClickListener(this);
        findPwdView.setOnClickListener(this);
        accountDeleteView.setOnClickListener(this);
        passwordDeleteView.setOnClickListener(this);
        wxImage.setOnClickListener(this);
        qqImage.setOnClickListener(this);
        loginChangeView.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Created first so that the countdown and alias paths find a handler tied to this instance
        // rather than to an earlier one, since the field is static.
        handler = new MyHandler(this);

        fillAccountInfo();

        // The 300 ms head fade starts a chain of animations: head, then account row, then password
        // row, then the button, lines and find-password link together, then the qq/wx row.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(headImage, "alpha", 0f, 1f);
        alpha.setDuration(300);
        alpha.start();
        alpha.addListener(new MyFirstAnimatorListener());

        // Created before registering with EventBus, so a thirdLoginWX event can never arrive while
        // this is still null.
        thirdLoginBusiness = new ThirdLoginBusiness(this);

        bindBackButton();

        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the password field opens the keyboard; the delete icon shows only while
                // the field has focus and is non-empty.
                if (hasFocus) KeyBoardUtil.openKeybord(passwordEdit, LoginActivity.this);
                if (!hasFocus || TextUtils.isEmpty(passwordEdit.getText())) {
                    passwordDeleteView.setVisibility(View.GONE);
                } else {
                    passwordDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Go action submits exactly as the login button does, and returning
                // true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    submitLogin();
                    return true;
                }
                return false;
            }
        });

        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch anywhere on the parent closes the keyboard for both fields; returning
                // false lets the touch continue to other handlers.
                KeyBoardUtil.closeKeyboard(passwordEdit, LoginActivity.this);
                KeyBoardUtil.closeKeyboard(accountEdit, LoginActivity.this);
                return false;
            }
        });

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus || TextUtils.isEmpty(accountEdit.getText())) {
                    accountDeleteView.setVisibility(View.GONE);
                } else {
                    accountDeleteView.setVisibility(View.VISIBLE);
                }
            }
        });

        // These watchers keep the delete icons and the login button style in step with typing.
        passwordEdit.addTextChangedListener(new MyWatcher());
        accountEdit.addTextChangedListener(new MyWatcher1());
    }

    /**
     * Prefills the account from the stored "wh" value after DESUtil decoding; only when the
     * decoded text equals "" does it fall back to the "maker_login_mobile" extra. It then reads
     * the entry extras, and for bind mode switches the screen to a code-only binding form.
     */
    private void fillAccountInfo() {
        String wh = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "wh", SharePreferenceUtil.VALUE_IS_STRING);
        String dewh = DESUtil.decode("DES_KEY_PLACEHOLDER", wh);
        if (!"".equals(dewh)) {
            accountEdit.setText(dewh);
        } else {
            if (!CheckUtil.isEmpty(getIntent().getStringExtra("maker_login_mobile")))
                accountEdit.setText(getIntent().getStringExtra("maker_login_mobile"));
        }

        entryTag = getIntent().getStringExtra("entry_tag");
        entryBundle = getIntent().getBundleExtra("bundle");
        // Cleared on each call and set again only in bind mode.
        titleView.setText("");
        if (entryTag != null && entryTag.equals("")) {
            titleView.setText(getString(R.string.common_bind));
            loginButton.setText(getString(R.string.bind));
            qqWeixinLayout.setVisibility(View.GONE);
            registerView.setVisibility(View.GONE);
            loginChangeView.setVisibility(View.GONE);
            // Visible-password input shows the characters as typed, because in bind mode this
            // field holds an SMS code.
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // The guard makes repeated calls, such as from onNewIntent, leave code mode on instead
            // of toggling it back off.
            if (!smsCodeMode) toggleLoginMode();
            // The bundle's mobile is shown and locked, and submitLogin passes the same bundle on
            // to the third-party helper.
            if (entryBundle != null) {
                String mobile = entryBundle.getString("mobile");
                accountEdit.setText(mobile);
                accountEdit.setEnabled(false);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is the Integer set on the request and passed to go() in requestLogin (2004) or
        // requestSmsCode (2008).
        switch ((Integer) response.getTag()) {
            case 2004:
                // Stores a salted hash of the entered value under "ch"; because the salt is new on
                // each call, two logins with the same password store different strings.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "ch",
                        hashPassword(password));
                EventBus.getDefault().post(new MessageEvent("refresh_html"));

                // Queues the alias through the handler using the stored "userId".
                setPushAlias();

                ToastUtil.show(App.getInstance(), "登录成功！", Toast.LENGTH_SHORT);

                String maker = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "maker_login_register", SharePreferenceUtil.VALUE_IS_STRING);
                // A non-empty "maker_login_register" preference opens MakerActivity before this
                // screen closes.
                if (!CheckUtil.isEmpty(maker))
                    startActivity(new Intent(LoginActivity.this, MakerActivity.class));
                LoginActivity.this.finish();
                break;

            case 2008:
                // Pending countdown ticks are removed first, so a second successful code request
                // restarts the count instead of running two chains that tick twice per second.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                break;

            default:
                break;
        }
    }


    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2004:
                // A failed login re-enables the button so the user can retry.
                loginButton.setEnabled(true);
                break;

            case 2008:
                // The server message for a failed code request is shown only in debug builds.
                if (CommonUtil.isAppDebug()) {
                    ToastUtil.show(LoginActivity.this, response.getMessage(), Toast.LENGTH_SHORT);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        // Handles every view registered in initView; the wx and qq entries set login flag "01" on
        // the helper before starting their flows.
        switch (v.getId()) {
            case R.id.mine_iv_user_delete:
                //删除手机号
                accountEdit.setText("");
                break;
            case R.id.mine_iv_pwd_delete:
                //删除密码
                passwordEdit.setText("");
                break;
            case R.id.login_get_code:
                //发送验证码
                requestSmsCode();
                break;
            case R.id.login_change:
                //切换登录方式
                toggleLoginMode();

                break;
            case R.id.mine_login_find_pwd:
                //找回密码
                startActivity(new Intent(LoginActivity.this, FindPwdActivity.class));
                break;
            case R.id.mine_login_btn:
                //登录按钮
                submitLogin();
                break;
            case R.id.login_iv_wx:
                //微信授权
                thirdLoginBusiness.setLoginFlag("01").startWechatLogin();
                break;
            case R.id.login_iv_qq:
                //QQ授权
                thirdLoginBusiness.setLoginFlag("01").startQqLogin();

                break;
            case R.id.mine_register:
                Intent register = new Intent(LoginActivity.this, RegisterActivity.class);
                // Passes the bind-mode marker on, so the register screen sees the same entry mode,
                // including null when it is absent.
                register.putExtra("entry_tag", entryTag);
                startActivity(register);
                break;
            default:
                break;
        }
    }

    /**
     * Closes both keyboards, trims both fields and keeps the second in the password field for
     * later use. If either is empty it shows a toast and stops. In bind mode the second field is
     * sent to the third-party helper as the message code, together with the entry bundle;
     * otherwise requestLogin builds a normal request.
     */
    private void submitLogin() {
        KeyBoardUtil.closeKeyboard(passwordEdit, LoginActivity.this);
        KeyBoardUtil.closeKeyboard(accountEdit, LoginActivity.this);

        final String mobile = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        //非空校验
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            ToastUtil.show(LoginActivity.this, "请输入用户名或密码", Toast.LENGTH_SHORT);
            loginButton.setEnabled(true);
            return;
        }

        if (entryTag != null && entryTag.equals("")) {
            thirdLoginBusiness.setMobile(mobile).setMessageCode(password).setLoginBundle(entryBundle).setLoginFlag("01").login();
        } else requestLogin(mobile);

    }

    /**
     * Creates the popup window on its first call only, adds a white, centred tip line about an
     * invalid mobile number, and shows it below v without taking focus; MyWatcher1 dismisses it
     * once the account becomes a valid mobile.
     */
    private void showTipPopup(final View v) {
        View popView = View.inflate(LoginActivity.this, R.layout.layout_pop, null);
        LinearLayout popLayout = (LinearLayout) popView.findViewById(R.id.pop_ll);
        if (tipPopup == null) {
            tipPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        TextView tipView = new TextView(LoginActivity.this);
        tipView.setText(getString(R.string.mobile_num_illegality));
        tipView.setTextColor(Color.parseColor("#FFFFFF"));
        tipView.setTextSize(CommonUtil.dp2px(5));
        tipView.setPadding(0, 5, 0, 5);
        tipView.setGravity(Gravity.CENTER_HORIZONTAL);
        popLayout.addView(tipView);
        tipPopup.setFocusable(false);
        tipPopup.showAsDropDown(v, 0, 0);
    }

    /**
     * Starts from URLConstant.buildUserParams and adds the mobile. Password mode sends the MD5 of
     * the password as "pwd" to loginUrl. Code mode sends the raw code as "messageCode" to
     * smsLoginUrl. Tag 2004 is set on both the request and the go() call, so onSuccess and onError
     * can match it.
     */
    private void requestLogin(String mobile) {
        // 请求登录
        Request loginRequest = new Request();
        loginRequest.setTag(2004);
        Map<String, Object> parameters = URLConstant.buildUserParams();
        parameters.put("mobile", mobile);
        if (!smsCodeMode) {
            parameters.put("pwd", MD5Util.md5(password));
            loginRequest.setUri(URLConstant.loginUrl());
        } else {
            parameters.put("messageCode", password);
            loginRequest.setUri(URLConstant.smsLoginUrl());
        }

        loginRequest.setData(parameters);
        go(2004, loginRequest, true, R.string.prompt);
    }

    /**
     * Rejects an account that CheckUtil.isMobileNO does not accept, then posts the trimmed mobile
     * to thirdBindCodeUrl in bind mode or to loginSendCodeUrl otherwise. The countdown starts only
     * in the 2008 success branch, not here.
     */
    private void requestSmsCode() {

        if (!CheckUtil.isMobileNO(accountEdit.getText().toString().trim())) {
            ToastUtil.show(LoginActivity.this, "请输入正确手机号", Toast.LENGTH_SHORT);
            return;
        }

        Request requestCode = new Request();
        requestCode.setTag(2008);
        Map<String, Object> parameters = URLConstant.buildUserParams();
        parameters.put("mobile", accountEdit.getText().toString().trim());
        requestCode.setData(parameters);

        if (entryTag != null && entryTag.equals("")) requestCode.setUri(URLConstant.thirdBindCodeUrl());
        else requestCode.setUri(URLConstant.loginSendCodeUrl());
        go(2008, requestCode, true, R.string.prompt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the helper's share API, after the base class has
        // handled it.
        thirdLoginBusiness.getShareApi().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes both keyboards before finishing, so the keyboard does not stay open over the previous
     * screen.
     */
    private void bindBackButton() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyBoardUtil.closeKeyboard(passwordEdit, LoginActivity.this);
                KeyBoardUtil.closeKeyboard(accountEdit, LoginActivity.this);
                finish();
            }
        });
    }

    /**
     * Reads "userId" from preferences and sends it through the handler rather than calling the
     * push API directly, so the first attempt and the 6002 retries share one path.
     */
    private void setPushAlias() {
        String userId = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING);
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, userId));
    }

    /**
     * Flips the mode, then labels the switch with the other mode and clears the second field. For
     * example, from password mode (false) a tap sets true: the label reads "账号密码登录", the get-code
     * button appears, the find-password link hides and the hint asks for a code.
     */
    private void toggleLoginMode() {
        smsCodeMode = !smsCodeMode;
        if (smsCodeMode == false) {
            loginChangeView.setText("短信验证码登录");
            findPwdView.setVisibility(View.VISIBLE);
            getCodeButton.setVisibility(View.GONE);
            passwordEdit.setHint(getResources().getString(R.string.input_pwd_hint));
            passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            passwordEdit.setText("");
        } else {
            loginChangeView.setText("账号密码登录");
            findPwdView.setVisibility(View.GONE);
            getCodeButton.setVisibility(View.VISIBLE);
            passwordEdit.setHint(getResources().getString(R.string.please_input_check_code));
            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            passwordEdit.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged to the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and drops every pending countdown tick and alias retry on the
        // static handler.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the activity only through a weak reference and ignores messages once it has been
     * collected. Message 1 advances the code countdown and MSG_SET_ALIAS hands the alias in
     * msg.obj to the push library.
     */
    private static class MyHandler extends Handler {

        WeakReference<Activity> activityRef;

        MyHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity activity = (LoginActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // 验证码倒计时
                    if (activity.countdownSeconds > 0) {
                        // Only the first tick of a countdown restyles and disables the button;
                        // later ticks just update the seconds text.
                        if (activity.getCodeButton.isClickable()) {
                            activity.getCodeButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                            activity.getCodeButton.setTextColor(Color.parseColor("#DA5C55"));
                            activity.getCodeButton.setClickable(false);
                        }
                        activity.getCodeButton.setText(activity.countdownSeconds + "s");
                        activity.countdownSeconds--;
                        // Schedules the next tick through the static handler field.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // At zero the button is restyled and made clickable again, and the count
                        // is reset so the next code request starts from 60.
                        if (!activity.getCodeButton.isClickable()) {
                            activity.getCodeButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                            activity.getCodeButton.setClickable(true);
                        }
                        activity.countdownSeconds = 60;
                        activity.getCodeButton.setText("重新发送");
                        activity.getCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    break;
                case MSG_SET_ALIAS:
                    JPushInterface.setAliasAndTags(App.getInstance(), (String) msg.obj, null, new MyTagAliasCallback());
                    break;
            }
        }
    }

    /**
     * Fourth link of the entrance chain: once the password row is in, it fades in the login
     * button, both divider lines and the find-password link together over 500 ms, then hands off
     * to LoginAnimatorListener.
     */
    private class MyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ObjectAnimator button = ObjectAnimator.ofFloat(loginButton, "alpha", 0f, 1f);
            ObjectAnimator one = ObjectAnimator.ofFloat(lineOne, "alpha", 0f, 1f);
            ObjectAnimator two = ObjectAnimator.ofFloat(lineTwo, "alpha", 0f, 1f);
            ObjectAnimator three = ObjectAnimator.ofFloat(findPwdView, "alpha", 0f, 1f);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(button, one, two, three);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
            set.addListener(new LoginAnimatorListener());
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Runs after the head fade. It slides the account row up 40 pixels into place while fading it
     * in over 500 ms, then does the same for the password row, and when that ends attaches
     * MyAnimatorListener for the next step.
     */
    private class MyFirstAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ObjectAnimator translationUser = ObjectAnimator.ofFloat(accountLayout, "translationY", 40f, 0f);
            ObjectAnimator alphaUser = ObjectAnimator.ofFloat(accountLayout, "alpha", 0f, 1f);
            AnimatorSet setUser = new AnimatorSet();
            setUser.playTogether(translationUser, alphaUser);
            setUser.setDuration(500);
            setUser.setInterpolator(new DecelerateInterpolator());
            setUser.start();
            setUser.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ObjectAnimator translationPwd = ObjectAnimator.ofFloat(passwordLayout, "translationY", 40f, 0f);
                    ObjectAnimator alphaPwd = ObjectAnimator.ofFloat(passwordLayout, "alpha", 0f, 1f);
                    AnimatorSet setPwd = new AnimatorSet();
                    setPwd.playTogether(translationPwd, alphaPwd);
                    setPwd.setDuration(500);
                    setPwd.setInterpolator(new DecelerateInterpolator());
                    setPwd.start();
                    setPwd.addListener(new MyAnimatorListener());
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Watches the password field. The delete icon follows emptiness, and the button turns green
     * and clickable at six or more characters regardless of the account, so "12345" stays gray and
     * "123456" turns green.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                passwordDeleteView.setVisibility(View.GONE);
            } else {
                passwordDeleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                int passwordLength = editable.toString().length();
                if (passwordLength >= 6) {
                    loginButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    loginButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    loginButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.text_gray_order));
                    loginButton.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Watches the account field. The button turns green only when the trimmed account passes
     * CheckUtil.isMobileNO and the password already has at least six characters. A valid mobile
     * also dismisses the tip popup if one was created.
     */
    private class MyWatcher1 implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (TextUtils.isEmpty(charSequence)) {
                accountDeleteView.setVisibility(View.GONE);
            } else {
                accountDeleteView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                if (CheckUtil.isMobileNO(editable.toString().trim()) &&
                        passwordEdit.getText().length() >= 6) {
                    loginButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    loginButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.white));
                    loginButton.setClickable(true);
                } else {
                    loginButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    loginButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.text_gray_order));
                    loginButton.setClickable(false);
                }
                if (CheckUtil.isMobileNO(editable.toString().trim()) && tipPopup != null) {
                    tipPopup.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A salted one-way PBKDF2 hash, "salt:hash" in Base64, so the stored value cannot be turned
     * back into the password.
     */
    private static String hashPassword(String password) {
        // Draws a new 16-byte salt on each call and derives a 256-bit key with 10000
        // PBKDF2-HMAC-SHA1 iterations. The 16-byte salt encodes to 24 Base64 characters and the
        // 32-byte hash to 44, so a result is 69 characters long. A GeneralSecurityException yields
        // "".
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /**
     * Last link of the entrance chain: it fades in the qq/wx row over 500 ms and attaches no
     * further listener.
     */
    private class LoginAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(qqWeixinLayout, "alpha", 0f, 1f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(alpha);
            set.setDuration(500);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
