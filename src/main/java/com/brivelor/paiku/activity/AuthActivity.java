/*
 * Real-name verification screen. A verified user sees the name and ID number stored in account
 * preferences; otherwise the user fills in name, ID number and an SMS code and submits them. The
 * mobile number is read from preferences and decoded with DESUtil in initData, then used both to
 * request the code (tag 2008) and in the submission (tag 2042). A successful code request starts a
 * 60-second countdown in MyHandler that locks the code button; a successful submission closes the
 * screen.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 实名认证页面
 */
public class AuthActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private EditText nameEdit;
    private EditText identityNumEdit;
    private EditText checkCodeEdit;
    private TextView checkCodeView;
    private Button commitButton;
    private LinearLayout rootLayout;
    private LinearLayout haveAuthLayout;
    private LinearLayout noAuthLayout;
    private TextView userNumView;
    private TextView realNameView;

    private static final String IS_AUTH_KEY = "isAuth";
    private static final String GOTO_ADD_KEY = "gotoAdd";
    private String mobile;
    private String authToken;
    /**
     * Seconds left on the resend countdown. MyHandler shows and decrements it, and resets it to 60
     * when it reaches 0.
     */
    private int countdown = 60;
    private Boolean gotoAddFlag;
    /**
     * Posts the once-a-second countdown ticks; onDestroy clears its queue and nulls it.
     */
    private MyHandler handler = new MyHandler(this);


    @Override
    public int setViewId() {
        return R.layout.activity_auth;
    }

    /**
     * Builds the launch intent. isAuth selects the verified view, and isGotoAdd is stored under
     * the gotoAdd key.
     */
    public static Intent newIntent(Context context, boolean isAuth, boolean isGotoAdd) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(IS_AUTH_KEY, isAuth);
        intent.putExtra(GOTO_ADD_KEY, isGotoAdd);
        return intent;
    }

    @Override
    public void initData() {
        // Both extras default to false, so an intent without them opens the unverified form.
        Boolean isAuth = getIntent().getBooleanExtra(IS_AUTH_KEY, false);
        gotoAddFlag = getIntent().getBooleanExtra(GOTO_ADD_KEY, false);

        if (isAuth) {//显示认证的用户信息
            noAuthLayout.setVisibility(View.GONE);
            haveAuthLayout.setVisibility(View.VISIBLE);
            showUserInfo();
        } else {//显示未认证信息
            noAuthLayout.setVisibility(View.VISIBLE);
            haveAuthLayout.setVisibility(View.GONE);

            // mobile is filled only in the unverified branch: the stored account value is decoded
            // before use.
            mobile = DESUtil.decode("DES_KEY_PLACEHOLDER", (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "wh", SharePreferenceUtil.VALUE_IS_STRING));
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.auth_title);
        nameEdit = (EditText) findViewById(R.id.auth_et_name);
        identityNumEdit = (EditText) findViewById(R.id.auth_et_identity_num);
        checkCodeEdit = (EditText) findViewById(R.id.auth_et_check_code);
        checkCodeView = (TextView) findViewById(R.id.auth_tv_check_code);
        commitButton = (Button) findViewById(R.id.auth_bt_commit);
        rootLayout = (LinearLayout) findViewById(R.id.activity_auth);
        haveAuthLayout = (LinearLayout) findViewById(R.id.auth_ll_have_auth);
        noAuthLayout = (LinearLayout) findViewById(R.id.auth_ll_no_auth);

        userNumView = (TextView) findViewById(R.id.auth_tv_user_num);
        realNameView = (TextView) findViewById(R.id.auth_tv_name);

        setBoldText(titleView);

        findViewById(R.id.auth_iv_back).setOnClickListener(this);
        checkCodeView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    /**
     * Shows the real name and ID number saved in the account preferences as text.
     */
    private void showUserInfo() {
        realNameView.setText("" + SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "realName", SharePreferenceUtil.VALUE_IS_STRING));
        userNumView.setText("" + SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "idCard", SharePreferenceUtil.VALUE_IS_STRING));
    }

    /**
     * Sends the trimmed form values, the userId from preferences and the decoded mobile under tag
     * 2042; success finishes the activity.
     */
    private void submitAuth() {
        Request request = new Request();
        request.setTag(2042);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("userId", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        params.put("idNo", identityNumEdit.getText().toString().trim());
        params.put("userName", nameEdit.getText().toString().trim());
        params.put("mobile", mobile);
        params.put("smsCode", checkCodeEdit.getText().toString().trim());

        request.setData(params);
        go(2042, request, true, R.string.prompt);
    }

    private void sendSmsCode() {
        // Without a mobile number no code can be requested, so the tap does nothing.
        if (CheckUtil.isEmpty(mobile)) {
            return;
        }

        Request request = new Request();
        request.setTag(2008);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", mobile);
        request.setData(params);
        request.setUri(URLConstant.realNameSendCodeUrl());
        go(2008, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response object) {
        super.onSuccess(object);
        switch ((int) object.getTag()) {
            case 2008:
                /************开启验证码获取倒计时方法*******************/
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2042:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth_iv_back:
                finish();
                break;
            case R.id.auth_tv_check_code:
                sendSmsCode();
                break;
            case R.id.auth_bt_commit:
                // The request goes out only when every field check passes.
                if (validateInput()) {
                    submitAuth();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Checks run in order and only the first failure is toasted: empty name, a name rejected by
     * checkReceiveName, empty ID, empty code, then an ID containing Chinese characters. Example:
     * with name and code filled and the ID empty, only the ID message appears.
     */
    private boolean validateInput() {

        boolean isValid = false;
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入名字", Toast.LENGTH_SHORT);
        } else if (CheckUtil.checkReceiveName(nameEdit.getText().toString().trim())) {
            ToastUtil.show(this, "姓名只能包含汉字", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(identityNumEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入正确身份证", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(checkCodeEdit.getText().toString().trim())) {
            ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
        } else if (CommonUtil.isContainChinese(identityNumEdit.getText().toString())) {
            ToastUtil.show(this, "请输入正确身份证", Toast.LENGTH_SHORT);
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the queue stops any pending countdown tick before the field is nulled.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void setBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Static and holding only a weak reference, so queued ticks do not keep a finished activity
     * alive; a tick whose activity is gone does nothing.
     */
    public static class MyHandler extends Handler {
        //持有弱引用
        private WeakReference<AuthActivity> activityRef;

        MyHandler(AuthActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                AuthActivity activity = activityRef.get();
                if (activity != null) {
                    /************验证码获取倒计时UI*******************/
                    if (activity.countdown > 0) {
                        if (activity.checkCodeView.isClickable()) {
                            activity.checkCodeView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                            activity.checkCodeView.setTextColor(Color.parseColor("#DA5C55"));
                            activity.checkCodeView.setClickable(false);
                        }
                        activity.checkCodeView.setText(activity.countdown + "S");
                        activity.countdown--;
                        activity.handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        if (!activity.checkCodeView.isClickable()) {
                            activity.checkCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                            activity.checkCodeView.setClickable(true);
                        }
                        activity.countdown = 60;
                        activity.checkCodeView.setText("重新发送");
                        activity.checkCodeView.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        }
    }
}
