/*
 * Removes a bank card after an SMS check: the card arrives as a serializable intent extra, and the
 * screen shows it together with the account's real name and ID number from shared preferences.
 * Sending the code disables the send view until the request either fails (and the view is
 * re-enabled) or succeeds (and MyHandler runs a 60-second countdown on it). Confirming needs a
 * non-empty code and sends the card id, its mobile and the code. On success it posts a refresh
 * event for the card list and closes.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.RegisterSmsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UntiedBankActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView nameView;
    private TextView identityView;
    private TextView cardNumView;
    private TextView bankView;
    private TextView mobileView;
    private EditText checkCodeEt;
    private TextView sendCodeView;
    /**
     * Built while the activity is constructed, holding only a weak reference to it.
     */
    private MyHandler handler = new MyHandler(this);
    /**
     * Shown on the send view as "N秒后重新发送" from 60 down to 1, then reset to 60.
     */
    private int countdownSeconds = 60; //验证码60秒后可重发
    private BankCardsBean bankCard;

    /**
     * Puts the bean under "key_cards", the key initData reads it back from.
     */
    public static Intent newIntent(Context context, BankCardsBean bean) {
        Intent intent = new Intent(context, UntiedBankActivity.class);
        intent.putExtra("key_cards", bean);
        return intent;
    }

    @Override
    public void initData() {
        bankCard = (BankCardsBean) getIntent().getSerializableExtra("key_cards");
        // With an empty card nothing is shown; the name and ID number come from the
        // "brivelor_account_set" preferences, not from the card.
        if (!CheckUtil.isEmpty(bankCard)) {
            nameView.setText((String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "realName", SharePreferenceUtil.VALUE_IS_STRING));
            identityView.setText((String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "idCard", SharePreferenceUtil.VALUE_IS_STRING));
            cardNumView.setText(bankCard.getCardCode());
            // Bank name and branch name are joined with no separator.
            bankView.setText(bankCard.getBankName() + bankCard.getBankBranchName());
            mobileView.setText(bankCard.getMobile());
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.untied_bank_cards_title);
        nameView = findViewById(R.id.untile_card_tv_name);
        identityView = findViewById(R.id.untile_card_tv_identity_num);
        cardNumView = findViewById(R.id.untile_card_et_bank_num);
        bankView = findViewById(R.id.untile_card_tv_bank);
        mobileView = findViewById(R.id.untile_card_et_mobile);
        checkCodeEt = findViewById(R.id.untile_check_code);
        sendCodeView = findViewById(R.id.untile_card_tv_send_check_code);

        makeTitleBold(titleView);

        sendCodeView.setOnClickListener(this);
        findViewById(R.id.untile_card_bt_confirm).setOnClickListener(this);
        findViewById(R.id.untied_bank_cards_iv_back).setOnClickListener(this);
    }

    private void requestSmsCode() {
        Request request = new Request();
        request.setTag(2008);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Takes the mobile from the displayed text, which initData filled from the card.
        map.put("mobile", mobileView.getText().toString().trim());
        request.setData(map);
        request.setUri(URLConstant.sendMobileRecardCodeUrl());
        go(2008, request, true, R.string.prompt);
    }

    private void unbindBankCard() {
        Request request = new Request();
        request.setTag(2044);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Reads bankCard directly, so it relies on initData having loaded a card.
        map.put("id", bankCard.getId());
        map.put("mobile", bankCard.getMobile());
        map.put("smsCode", checkCodeEt.getText().toString().trim());
        request.setData(map);
        go(2044, request, true, R.string.prompt);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_untied_bank_card;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.untied_bank_cards_iv_back:
                finish();
                break;
            case R.id.untile_card_tv_send_check_code:
                //发送验证码
                if (!CheckUtil.isEmpty(mobileView.getText().toString().trim())) {
                    // Disabled before the request goes out so repeat taps can't send twice;
                    // onError turns it back on, and success leaves it to the countdown.
                    sendCodeView.setClickable(false);
                    requestSmsCode();
                }
                break;
            case R.id.untile_card_bt_confirm:
                //解绑确认
                if (CheckUtil.isEmpty(checkCodeEt.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入验证码", Toast.LENGTH_SHORT);
                    return;
                }
                unbindBankCard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2008:
                //发送解绑银行卡短信验证码
                handler.sendEmptyMessageDelayed(1, 1000);
                if (CommonUtil.isAppDebug()) {
                    RegisterSmsBean bean = (RegisterSmsBean) ((HttpBaseBean) response.getData()).getResult();
                    ToastUtil.showToast(this, bean.getVerificationCode(), Toast.LENGTH_SHORT);
                }
                break;
            case 2044:
                // Tells any subscriber listening for "refresh_bank_card_list" to reload before
                // this screen closes.
                EventBus.getDefault().post(new MessageEvent("refresh_bank_card_list"));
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
            case 2008:
                //发送解绑银行卡短信验证码
                sendCodeView.setClickable(true);
                ToastUtil.showToast(this, response.getMessage(), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    private void makeTitleBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * Static with a weak reference, so queued ticks don't keep a finished activity in memory; it
     * reaches the activity's fields through that reference.
     */
    public static class MyHandler extends Handler {

        private WeakReference<UntiedBankActivity> activityRef;

        MyHandler(UntiedBankActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UntiedBankActivity theActivity = activityRef.get();
            super.handleMessage(msg);
            if (msg.what == 1) {

                // Ticks are dropped once the activity is gone or finishing, so the countdown stops
                // and is not rescheduled.
                if (theActivity != null && !theActivity.isFinishing()) {
                    if (theActivity.countdownSeconds > 0) { //验证码还在倒计时
                        theActivity.sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                        theActivity.sendCodeView.setClickable(false);
                        theActivity.sendCodeView.setText(theActivity.countdownSeconds + "秒后重新发送");
                        theActivity.countdownSeconds--;
                        theActivity.handler.sendEmptyMessageDelayed(1, 1000);
                    } else {  //验证码可以重发了
                        // Restores the green background and clickability only if they were turned
                        // off, then resets the count so the next send starts from 60.
                        if (!theActivity.sendCodeView.isClickable()) {
                            theActivity.sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                            theActivity.sendCodeView.setClickable(true);
                        }
                        theActivity.countdownSeconds = 60;
                        theActivity.sendCodeView.setText("重新发送");
                        theActivity.sendCodeView.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }

            }
        }
    }
}
