/*
 * Changes the account's phone number in two steps: the user first proves control of the current
 * number with an SMS code, then enters a new number and that number's code. Tag 2008 asks for a
 * code for whichever number useOldPhoneFlow selects; tag 2046 checks the old number's code and
 * swaps the visible step layout; tag 2045 submits the new number, then opens login and closes both
 * this screen and the settings screen. A static handler runs two separate 60-second countdowns on
 * the send buttons, one per message code, started only after a code request succeeds.
 * useOldPhoneFlow is shared between onClick and onSuccess, so it still has to match the last send
 * when the reply arrives.
 */
package com.brivelor.paiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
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
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.DeleteEditText;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 描述  修改手机号码
 */
public class ModifyPhoneActivity extends AppBaseActivity implements View.OnClickListener {
    //定义控件
    //标题
    private TextView titleView;
    //原手机号码
    private TextView oldPhoneView;
    //新手机号码
    private DeleteEditText newPhoneInput;
    //新手机验证码
    private EditText secondCodeInput;
    //发送验证码(新手机)
    private TextView secondSendView;
    //原手机验证码
    private EditText firstCodeInput;
    //发送验证码(原手机)
    private TextView firstSendView;
    //确认修改
    private Button confirmButton;
    //下一步
    private Button nextButton;
    //修改手机第一步
    private LinearLayout firstStepLayout;
    //修改手机第二步
    private LinearLayout secondStepLayout;
    //定义变量
    private String oldPhone;
    //当前是否为主动获取原手机的验证码
    private boolean useOldPhoneFlow;

    /**
     * Holds the activity only weakly, so delayed countdown messages do not keep a closed activity
     * in memory.
     */
    private MyHandler handler = new MyHandler(this);

    /**
     * Seconds left on the new-number send button; it counts down to 0, then resets to 60 for the
     * next send.
     */
    private int secondCountdown = 60;
    /**
     * Same countdown as secondCountdown, but for the old-number send button.
     */
    private int firstCountdown = 60;

    @Override
    public void initData() {
        // The stored number is kept encoded and is decoded with DESUtil before it is shown and
        // later sent for verification.
        oldPhone = DESUtil.decode("DES_KEY_PLACEHOLDER", (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "wh", SharePreferenceUtil.VALUE_IS_STRING));
        // The formatted string resource is parsed as HTML, so markup inside it is rendered around
        // the number.
        oldPhoneView.setText(Html.fromHtml(getResources().getString(R.string.change_old_phone, oldPhone)));
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.modify_phone_title);
        oldPhoneView = (TextView) findViewById(R.id.modify_phone_old);
        newPhoneInput = (DeleteEditText) findViewById(R.id.change_phone_et_new_phone);
        secondCodeInput = (EditText) findViewById(R.id.modify_second_check_code);
        secondSendView = (TextView) findViewById(R.id.modify_second_send_check_code);
        confirmButton = (Button) findViewById(R.id.change_phone_bt_confirm);
        firstCodeInput = (EditText) findViewById(R.id.modify_first_check_code);
        firstSendView = (TextView) findViewById(R.id.modify_first_send_check_code);
        nextButton = (Button) findViewById(R.id.change_phone_bt_next);
        firstStepLayout = (LinearLayout) findViewById(R.id.modify_first);
        secondStepLayout = (LinearLayout) findViewById(R.id.modify_second);
        makeTitleBold(titleView);
        secondSendView.setOnClickListener(this);
        firstSendView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        findViewById(R.id.charge_code).setOnClickListener(this);
        findViewById(R.id.modify_phone_iv_back).setOnClickListener(this);

    }

    /****************************************网络请求****************************************/
    /**
     * 请求短信验证码
     */
    private void requestSmsCode(String phone) {
        // Both numbers share tag 2008; useOldPhoneFlow picks the endpoint here, and onSuccess
        // reads the same flag to pick which countdown to start.
        Request request = new Request();
        request.setTag(2008);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("mobile", phone);
        request.setData(map);

        if (useOldPhoneFlow)
            request.setUri(URLConstant.updatePhoneOldCodeUrl());
        else
            request.setUri(URLConstant.updatePhoneCodeUrl());

        go(2008, request, true, R.string.prompt);
    }

    /**
     * 请求校验原手机验证码
     */
    private void verifyOldPhoneCode() {
        // Sends the decoded old number with the trimmed code; a 2046 success reveals the second
        // step.
        Request request = new Request();
        request.setTag(2046);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("mobile", oldPhone);
        map.put("messageCode", firstCodeInput.getText().toString().trim());
        request.setData(map);
        request.setUri(URLConstant.updateMobileCheckUrl());

        go(2046, request, true, R.string.prompt);
    }

    /**
     * 请求提交新手机
     */
    private void submitNewPhone() {
        // Submits the trimmed new number and its code; a 2045 success ends the flow with a return
        // to login.
        Request request = new Request();
        request.setTag(2045);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("userId", userId);
        map.put("mobile", newPhoneInput.getText().toString().trim());
        map.put("messageCode", secondCodeInput.getText().toString().trim());
        request.setData(map);

        go(2045, request, true, R.string.prompt);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_phone_iv_back:
                finish();
                break;
            //发送验证码(旧手机)
            case R.id.modify_first_send_check_code:
                // Set before the request so that the old-number endpoint is used and onSuccess
                // starts countdown 2; the button stays locked until a reply or the countdown ends.
                useOldPhoneFlow = true;
                firstSendView.setClickable(false);

                requestSmsCode(oldPhone);
                break;
            case R.id.charge_code:
                //原手机无法接收验证码，拨打客服电话
                DialogUtil.showConfirmDialog(context, "若您的原手机号无法接收验证码，请致电400-555-0100修改", "呼叫", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // On grant, the call starts from the app's top activity; on denial nothing
                        // happens.
                        PermissionUtils.permission("android.permission-group.PHONE")
                                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                                    @Override
                                    @SuppressLint("MissingPermission")
                                    public void onGranted(List<String> permissionsGranted) {
                                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-555-0100"));
                                        App.getInstance().getTopActivity().startActivity(intent);
                                    }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                    }
                                });

                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.change_phone_bt_next:
                // An empty code stops here with a toast and no request is sent.
                if (CheckUtil.isEmpty(firstCodeInput.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }

                verifyOldPhoneCode();
                break;
            //发送验证码(新手机)
            case R.id.modify_second_send_check_code:
                // Only emptiness is checked before sending; the number's format is not checked
                // here.
                if (CheckUtil.isEmpty(newPhoneInput.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入新手机号", Toast.LENGTH_SHORT);
                    return;
                }
                // Cleared so that the new-number endpoint is used and the reply starts countdown
                // 1.
                useOldPhoneFlow = false;
                secondSendView.setClickable(false);
                requestSmsCode(newPhoneInput.getText().toString().trim());
                break;
            //确认修改
            case R.id.change_phone_bt_confirm:
                // An empty code stops here with a toast; otherwise the new number and code are
                // submitted.
                if (CheckUtil.isEmpty(secondCodeInput.getText().toString().trim())) {
                    ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                submitNewPhone();
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            // Message 1 drives the new-number button and message 2 the old-number one; the first
            // tick comes one second after the reply.
            case 2008://发送验证码
                if (useOldPhoneFlow)
                    handler.sendEmptyMessageDelayed(2, 1000);
                else
                    handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2046://原手机验证码正确
                // The first step and the old-number line are hidden and the second step is shown,
                // so the flow cannot return to step one on this screen.
                secondStepLayout.setVisibility(View.VISIBLE);
                firstStepLayout.setVisibility(View.GONE);
                oldPhoneView.setVisibility(View.GONE);
                break;
            case 2045://新手机验证码正确
                ToastUtil.show(this, "修改成功", Toast.LENGTH_SHORT);
                // After a successful change, login is opened and both this screen and the settings
                // screen are closed.
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                SettingsActivity.instance.finish();
                finish();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            // A failed send unlocks both buttons whichever one was used; the server message is
            // shown only in debug builds.
            case 2008:
                secondSendView.setClickable(true);
                firstSendView.setClickable(true);
                if (CommonUtil.isAppDebug())
                    ToastUtil.show(this, response.getMessage(), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 获取验证码handler
     */
    public static class MyHandler extends Handler {
        //持有弱引用ModifyPhoneActivity,GC回收时会被回收掉
        private WeakReference<ModifyPhoneActivity> mActivty;

        /**
         * Keeps only a weak reference, so the handler does not stop the activity from being
         * collected.
         */
        MyHandler(ModifyPhoneActivity activity) {
            mActivty = new WeakReference<ModifyPhoneActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity is collected; a finishing activity is also skipped, which
            // ends the chain of delayed ticks.
            ModifyPhoneActivity theActivity = mActivty.get();
            super.handleMessage(msg);
            if (theActivity == null) {
                return;
            }
            if (theActivity.isFinishing()) {
                return;
            }

            // Example: with secondCountdown at 60 the button shows "60s" and the count becomes 59;
            // ticks repeat each second through "1s", and the tick that finds 0 turns the button
            // green, unlocks it, shows the resend label and resets the count to 60.
            if (msg.what == 1) {
                if (theActivity.secondCountdown > 0) {
                    theActivity.secondSendView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    theActivity.secondSendView.setClickable(false);
                    theActivity.secondSendView.setText(theActivity.secondCountdown + "s");
                    theActivity.secondSendView.setTextColor(Color.parseColor("#E83E3E"));
                    theActivity.secondCountdown--;
                    theActivity.handler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // The background is set to green and the button unlocked only if it was still
                    // locked, so a button that is already clickable is left as it is.
                    if (!theActivity.secondSendView.isClickable()) {
                        theActivity.secondSendView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                        theActivity.secondSendView.setClickable(true);
                    }
                    theActivity.secondCountdown = 60;
                    theActivity.secondSendView.setText("重新发送");
                    theActivity.secondSendView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            } else if (msg.what == 2) {
                // Same countdown as message 1, applied to the old-number button and
                // firstCountdown.
                if (theActivity.firstCountdown > 0) {
                    theActivity.firstSendView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    theActivity.firstSendView.setClickable(false);
                    theActivity.firstSendView.setText(theActivity.firstCountdown + "s");
                    theActivity.firstSendView.setTextColor(Color.parseColor("#E83E3E"));
                    theActivity.firstCountdown--;
                    theActivity.handler.sendEmptyMessageDelayed(2, 1000);
                } else {
                    if (!theActivity.firstSendView.isClickable()) {
                        theActivity.firstSendView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                        theActivity.firstSendView.setClickable(true);
                    }
                    theActivity.firstCountdown = 60;
                    theActivity.firstSendView.setText("重新发送");
                    theActivity.firstSendView.setTextColor(Color.parseColor("#FFFFFF"));
                }
            }
        }
    }

    /**
     * Fake bold thickens the title text through its paint without changing the typeface.
     */
    private void makeTitleBold(TextView view) {
        TextPaint paint = view.getPaint();
        paint.setFakeBoldText(true);
    }


}
