/*
 * Asks for an SMS code before a payment or recharge goes through. The constructor starts
 * CountdownHandler, which ticks once a second and keeps the send button disabled until the count
 * runs out. The send button requests a new code, and confirm adds the entered code to params and
 * submits it. Which request each step makes depends on the type of the activity that opened the
 * dialog, and replies go to callback objects given this dialog.
 */
package com.brivelor.paiku.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FSOrderActivity;
import com.brivelor.paiku.activity.FreightActivity;
import com.brivelor.paiku.activity.OrderActivity;
import com.brivelor.paiku.activity.RechargeWithdrawActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.application.MyApplication;
import com.brivelor.paiku.net.ApiCallback;
import com.brivelor.paiku.net.ApiErrorListener;
import com.brivelor.paiku.net.ApiRequest;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PayCheckCodeDialog extends BaseDialog {
    /**
     * Seconds left before another code may be requested; reset to 60 when it reaches 0.
     */
    private int countdown = 60;
    CountdownHandler countdownHandler = new CountdownHandler(this);
    @Bind(R.id.dialog_tv_send_check_code)
    TextView dialogTvSendCheckCode;
    @Bind(R.id.dialog_bt_confirm)
    Button dialogBtConfirm;
    @Bind(R.id.dialog_iv_back)
    ImageView dialogIvBack;
    @Bind(R.id.dialog_et_check_code)
    EditText dialogEtCheckCode;
    private double amount;
    Activity activity;

    private HashMap<String, String> params;
    private HashMap<String, String> payParams;


    public PayCheckCodeDialog(Activity context, HashMap<String, String> params,
                              @Nullable HashMap<String, String> payParams, @Nullable double amount) {
        super(context);
        activity = context;
        this.params = params;
        this.payParams = payParams;
        this.amount = amount;
        // The first tick comes one second after construction and disables the send button, so the
        // countdown runs from the moment the dialog is created.
        countdownHandler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_check_code;
    }

    @OnClick({R.id.dialog_iv_back, R.id.dialog_tv_send_check_code, R.id.dialog_bt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_iv_back:
                dismiss();
                break;
            case R.id.dialog_tv_send_check_code:
                // The button is disabled before the request so further taps do nothing while a
                // code is being sent.
                dialogTvSendCheckCode.setClickable(false);
                // Order and FSOrder payments copy orderId from params into payParams as payOrderId
                // and pass the amount. Recharge sends payParams alone, building its request
                // without the activity or progress tag.
                if (activity instanceof FSOrderActivity) {
                    payParams.put("payOrderId", params.get("orderId"));
                    ApiClient.getInstance().sendFsOrderCheckCode(new ApiRequest(sendCodeCallback, smsCallback, activity, "dialog_progress", false),
                            payParams, this.amount);
                } else if (activity instanceof RechargeWithdrawActivity) {
                    ApiClient.getInstance().sendRechargeCheckCode(new ApiRequest(sendCodeCallback, smsCallback), payParams);
                } else {
                    payParams.put("payOrderId", params.get("orderId"));
                    ApiClient.getInstance().sendOrderCheckCode(new ApiRequest(sendCodeCallback, smsCallback,
                            activity, "dialog_progress", false), payParams, this.amount);
                }
                break;
            case R.id.dialog_bt_confirm:
                // A blank code shows an error and leaves the dialog open.
                if (TextUtils.isEmpty(dialogEtCheckCode.getText().toString().trim())) {
                    SnakeBarHelper.getInstance().showSnakeBarError("请输入验证码");
                    break;
                }
                submitCheckCode();
                break;
        }
    }

    /**
     * Static and holding the dialog only weakly, so pending delayed messages do not keep a
     * dismissed dialog alive; a cleared reference simply drops the tick.
     */
    public static class CountdownHandler extends Handler {
        private WeakReference<PayCheckCodeDialog> dialogRef;

        CountdownHandler(PayCheckCodeDialog checkCodeDialog) {
            this.dialogRef = new WeakReference<>(checkCodeDialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                PayCheckCodeDialog dialog = dialogRef.get();
                if (dialog != null) {
                    // Trace: the first tick shows 60 and stores 59, and the tick showing 1 stores
                    // 0. The next tick, about 61 seconds in, makes the button green, clickable and
                    // white-texted again. It also resets the count to 60 and schedules no further
                    // tick.
                    if (dialog.countdown > 0) {
                        dialog.dialogTvSendCheckCode.setBackgroundColor(ContextCompat.getColor(dialog.getContext(), R.color.search_et_tv));
                        dialog.dialogTvSendCheckCode.setClickable(false);
                        dialog.dialogTvSendCheckCode.setText(dialog.countdown + "秒后重新发送");
                        dialog.countdown--;
                        dialog.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        if (!dialog.dialogTvSendCheckCode.isClickable()) {
                            dialog.dialogTvSendCheckCode.setBackgroundColor(ContextCompat.getColor(MyApplication.context, R.color.common_green));
                            dialog.dialogTvSendCheckCode.setClickable(true);
                        }
                        dialog.countdown = 60;
                        dialog.dialogTvSendCheckCode.setText("重新发送");
                        dialog.dialogTvSendCheckCode.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        }
    }

    //发送验证码callback
    private ApiErrorListener smsCallback = new SendCodeErrorListener(this);

    /**
     * Field initializers run before the constructor body, so both send-code callbacks exist before
     * any click can use them.
     */
    private ApiCallback sendCodeCallback = new SendCodeCallback(this);

    private void submitCheckCode() {
        // Nothing is sent when params is null or the activity is none of the four handled types.
        // OrderActivity, FSOrderActivity and FreightActivity all go through submitPayment with
        // orderCallback, while recharge uses submitRecharge.
        if (params != null) {
            params.put("smsAuthCode", dialogEtCheckCode.getText().toString().trim());
            if (activity instanceof RechargeWithdrawActivity) {
                ApiClient.getInstance().submitRecharge(new ApiRequest(rechargeCallback, null, activity, "dialog_progress", false), params);
            } else if (activity instanceof OrderActivity) {
                ApiClient.getInstance().submitPayment(new ApiRequest(orderCallback, null, activity, "dialog_progress", false), params);
            } else if (activity instanceof FSOrderActivity) {
                ApiClient.getInstance().submitPayment(new ApiRequest(orderCallback, null, activity, "dialog_progress", false), params);
            } else if (activity instanceof FreightActivity) {
                ApiClient.getInstance().submitPayment(new ApiRequest(orderCallback, null, activity, "dialog_progress", false), params);
            }
        }
    }

    //充值callback
    private ApiCallback rechargeCallback = new RechargeCallback(this);
    private ApiCallback orderCallback = new PayCallback(this);

}
