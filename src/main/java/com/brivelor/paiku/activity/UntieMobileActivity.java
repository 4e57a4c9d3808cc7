/*
 * Unbinds a third-party login from a phone number in two steps: first an SMS code is requested
 * with a picture-code answer, then the typed SMS code is sent to the unbind endpoint. Mobile and
 * platform type come from the intent bundle, and each picture refresh makes a new
 * verificationCodeTemp key that the SMS request also carries. A text watcher enables submit only
 * once both inputs are long enough. After a successful SMS request, MyHandler ticks a 60-second
 * countdown on the send button once a second, and onDestroy clears its queue.
 */
package com.brivelor.paiku.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.RegisterSmsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.TitleView;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.Map;

public class UntieMobileActivity extends AppBaseActivity implements View.OnClickListener, TitleView.OnRightClickListener {
    private EditText graphicCodeEt;
    private EditText verificationCodeEt;
    private ImageView graphicCodeIv;
    private Button submitButton;
    private Button sendCodeButton;
    private String mobile;
    private String platformType;
    /**
     * Key for the current picture code, remade on every refresh and sent with the SMS request, so
     * a refresh changes which key that request carries.
     */
    private String verificationCodeTemp;
    //短信验证码倒计时
    private MyHandler handler = null;
    /**
     * Counts down from 60 to 1 on the send button, then resets to 60 when resending is allowed
     * again.
     */
    private int countdownSeconds = 60; //验证码60秒后可重发
    private String pendingValue;

    @Override
    public void initData() {
        ToastUtil.showToast(this, getResources().getString(R.string.untile_text), Toast.LENGTH_SHORT);
        // Both reads assume the intent carries a bundle under "bundle".
        mobile = getIntent().getBundleExtra("bundle").getString("mobile");
        platformType = getIntent().getBundleExtra("bundle").getString("platform_type");
        refreshGraphicCode();
        handler = new MyHandler(this);
        // Submit starts off disabled; only inputWatcher turns it on.
        submitButton.setEnabled(false);
    }

    @Override
    public void initView() {
        graphicCodeEt = findViewById(R.id.untile_mobile_graphic_code_et);
        verificationCodeEt = findViewById(R.id.untile_mobile_verification_code_et);
        graphicCodeIv = findViewById(R.id.untile_mobile_graphic_code_iv);
        submitButton = findViewById(R.id.untile_mobile_btn);
        sendCodeButton = findViewById(R.id.untile_mobile_verification_code_iv);

        findViewById(R.id.untile_iv_back).setOnClickListener(this);
        submitButton.setOnClickListener(this);
        verificationCodeEt.setOnClickListener(this);
        graphicCodeIv.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        graphicCodeEt.addTextChangedListener(inputWatcher);
        verificationCodeEt.addTextChangedListener(inputWatcher);

    }

    /**
     * Shared by both inputs, so editing either one rechecks the submit state from both fields.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Submit needs at least 4 trimmed picture-code characters and at least 6 SMS-code
            // characters: "ab12" with "123456" enables it, while "ab1" keeps it gray and disabled.
            if (isGraphicCodeValid() && verificationCodeEt.getText().toString().trim().length() >= 6) {
                submitButton.setEnabled(true);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_details_green_full));
                submitButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                submitButton.setEnabled(false);
                submitButton.setBackground(getResources().getDrawable(R.drawable.bg_shape_details_gray_full));
                submitButton.setTextColor(getResources().getColor(R.color.common_text_gray_dark));
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.untile_iv_back:
                finish();
                break;
            case R.id.untile_mobile_graphic_code_iv:
                refreshGraphicCode();
                break;
            case R.id.untile_mobile_verification_code_iv:
                // An SMS code is only requested once the picture code has 4 or more characters;
                // otherwise the user is prompted to enter it.
                if (isGraphicCodeValid()) {
                    requestSmsCode();
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string.please_input_img_code), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.untile_mobile_btn:
                submitMobileUntie();
                break;
            default:
                break;
        }

    }

    private void refreshGraphicCode() {
        // Appends the current time in milliseconds to the mobile so each refresh gives a new key,
        // which is then put into the picture URL.
        verificationCodeTemp = mobile + System.currentTimeMillis();
        String url = URLConstant.apiBaseUrl() + "register/vcode/app?verificationCodeTemp=" + verificationCodeTemp;
        setImage(graphicCodeIv, url);
    }

    private void submitMobileUntie() {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        //mobile,platFormType,messageCode,isLogined
        map.put("mobile", mobile);
        map.put("platFormType", platformType);
        map.put("messageCode", verificationCodeEt.getText().toString().trim());
        // "isLogined" is fixed at "01" for this unbind call.
        map.put("isLogined", "01");
        request.setData(map);
        request.setUri(URLConstant.thirdUnbindUrl());
        go(2046, request, true, R.string.prompt);
    }

    private void requestSmsCode() {
        Request request = new Request();
        request.setTag(2008);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("mobile", mobile);
        map.put("picCode", graphicCodeEt.getText().toString().trim());    //图形验证码
        map.put("verificationCodeTemp", verificationCodeTemp);
        request.setData(map);
        request.setUri(URLConstant.thirdUnbindCodeUrl());
        go(2008, request, true, R.string.prompt);
    }

    private boolean isGraphicCodeValid() {
        return graphicCodeEt.getText().toString().trim().length() >= 4;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2008:
                // Only debug builds show the returned SMS code in a toast.
                if (CommonUtil.isAppDebug()) {
                    RegisterSmsBean bean = (RegisterSmsBean) ((HttpBaseBean) response.getData()).getResult();
                    ToastUtil.showToast(this, bean.getVerificationCode(), Toast.LENGTH_SHORT);
                }
                // Clears any tick already queued before starting a new one, so repeat successes
                // don't run two countdowns at once.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2046:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_untie_mobile;
    }

    /**
     * Inner class, so it reads and writes the activity's fields directly; each tick with what == 1
     * either shows the next second or restores the button.
     */
    private class MyHandler extends Handler {

        WeakReference<Activity> activityRef;

        public MyHandler(Activity ref) {
            activityRef = new WeakReference<Activity>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();

            if (msg.what == 1) {

                // From 60 the button shows "60s", then "59s" and so on, one tick per second; the
                // tick after "1s" sees 0 and restores the button, about 61 seconds after the SMS
                // request succeeded.
                if (countdownSeconds > 0) { //验证码还在倒计时
                    sendCodeButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    sendCodeButton.setTextColor(Color.parseColor("#DA5C55"));
                    sendCodeButton.setClickable(false);
                    sendCodeButton.setText(countdownSeconds + "s");
                    countdownSeconds--;
                    // Each tick queues the next one, so the countdown keeps going until the count
                    // reaches 0.
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else {  //验证码可以重发了
                    if (!sendCodeButton.isClickable()) {
                        sendCodeButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                        sendCodeButton.setClickable(true);
                    }
                    // Resets to 60 so the next successful SMS request counts down from the start
                    // again.
                    countdownSeconds = 60;
                    sendCodeButton.setText("重新发送");
                    sendCodeButton.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued tick so the handler doesn't keep updating the button after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
