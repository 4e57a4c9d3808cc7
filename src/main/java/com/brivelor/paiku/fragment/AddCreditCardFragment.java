/*
 * Collects a credit card's number, reserved phone, SMS code, expiry date and CVN2, checks them in
 * a fixed order and assembles them into a parameter map for submission. Leaving the card-number
 * field with 16 to 19 characters posts the number to a card-validation endpoint through OkHttp's
 * asynchronous queue, and checkInput starts the same lookup when cardBinInfo is still null. The
 * phone field's watcher turns the send-code view on or off. MyHandler runs a one-second countdown
 * on that view through countdownSeconds, and onDestroyView stops it by clearing timerHandler's
 * queue.
 */
package com.brivelor.paiku.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.BankInfo;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AddCreditCardFragment extends AppBaseFragment implements View.OnClickListener {
    // 用于标识
    public static final int DEFAULT_FLAG = 0;
    /**
     * Endpoint that requestCardBin posts the card number to as a form body.
     */
    public static final String CARD_VALIDATE_URL = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json";
    private EditText bankNumInput;//卡号
    private EditText phoneInput;//预留手机号
    private EditText checkCodeInput;//验证码
    private EditText validDateInput;//有效期
    private EditText cvn2Input;//CVN2
    private TextView sendCodeView;//发送验证码
    private Button confirmButton;//确认
    private HashMap<String, String> paramMap;//提交参数集合

    /**
     * checkInput refuses to pass while CommonUtil.checkIsNull reports this as null, and starts a
     * card lookup instead.
     */
    private String cardBinInfo;
    private String draftCardNo;
    private String draftCardCode;
    private String bankName;
    /**
     * submitCardInfo stops with a toast while CommonUtil.checkIsNull reports this as null, before
     * any parameter is put.
     */
    private String bankId;
    private List<BankInfo> bankInfoList;
    /**
     * Gate for requestCardBin: while false the request is still built but not enqueued; MyHandler
     * also tests it for DEFAULT_FLAG messages.
     */
    private boolean cardQueryEnabled = true;
    /**
     * Sent as "Y" or "N" under the isFast key.
     */
    private boolean isFast = false;
    /**
     * Seconds left in the resend countdown; MyHandler shows and decrements it on each tick and
     * resets it to 60 once it reaches zero.
     */
    private int countdownSeconds = 60;
    /**
     * Set when the card-number field gains focus, so that only a real gain followed by a loss
     * fires the lookup.
     */
    private boolean bankNameFocused;//确认是否有焦点


    /**
     * Both handlers are MyHandler instances on the looper of the thread that constructs the
     * fragment; the countdown reschedules itself on timerHandler, and only timerHandler's queue is
     * cleared in onDestroyView.
     */
    private MyHandler timerHandler = new MyHandler(this);
    private Handler messageHandler = new MyHandler(this);

    @Override
    public int setViewId() {
        return R.layout.fragment_add_credit_card;
    }


    /**
     * Binds the input views from mLayout and routes clicks on the confirm button and the send-code
     * view to onClick.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        validDateInput = (EditText) mLayout.findViewById(R.id.card_et_valid);
        cvn2Input = (EditText) mLayout.findViewById(R.id.card_et_cvn2);
        phoneInput = (EditText) mLayout.findViewById(R.id.card_et_phone);
        bankNumInput = (EditText) mLayout.findViewById(R.id.card_et_bank_num);
        confirmButton = (Button) mLayout.findViewById(R.id.card_bt_confirm);
        sendCodeView = (TextView) mLayout.findViewById(R.id.card_tv_send_check_code);
        checkCodeInput = (EditText) mLayout.findViewById(R.id.card_et_check_code);
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }


    @Override
    protected void initData() {
    }


    /**
     * Attaches the card-number focus listener and the phone watcher, both of which use the fields
     * bound in initView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bankNumInput.setTextColor(Color.BLACK);
        bankNumInput.setOnFocusChangeListener(new MyOnFocusChangeListener());
        //添加关于是否有内容的监听，有的话改变颜色
        phoneInput.addTextChangedListener (new  TextWatcher () {

            @Override
            public   void  afterTextChanged (Editable s) {

            }

            @Override
            public   void  beforeTextChanged ( CharSequence  s, int  start, int  count,
                                            int  after) {
            }

            @Override
            public   void  onTextChanged ( CharSequence  s, int  start, int  before, int  count) {
                 // The raw text is tested, so even spaces count: the colour and clickability
                 // follow each edit, and clearing the field turns the send-code view grey and
                 // unclickable again.
                 if  (!TextUtils.isEmpty(s)) {
            //如果有数据改变颜色并可点击
                     sendCodeView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.common_green));
                     sendCodeView.setClickable(true);
                 }   else  {
                     sendCodeView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.search_et_tv));
                     sendCodeView.setClickable( false );
                 }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending countdown ticks so that none touches sendCodeView after the view hierarchy
        // is gone.
        timerHandler.removeCallbacksAndMessages(null);//移除所有消息
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id: the confirm button submits, and the send-code view validates the
        // phone first.
        switch (v.getId()) {
            case R.id.card_bt_confirm:
                submitCardInfo();
                break;
            case R.id.card_tv_send_check_code:
                //获取验证码
                String phone = phoneInput.getText().toString().trim();
                // The phone is trimmed here, so a value of only spaces, which the watcher counts
                // as text, still ends in this toast.
                if (TextUtils.isEmpty(phone)){
                    ToastUtil.showToast(getActivity(),"请输入手机号",Toast.LENGTH_SHORT);
                    return;
                }
                sendCodeView.setClickable(false);//发送后马上把按钮锁住
                break;
        }
    }

    /**
     * Builds paramMap only after checkInput passes and bankId is present; each value is trimmed
     * field text or a fixed literal, with cardType fixed to CC and province, city and branch name
     * sent as empty strings.
     */
    private void submitCardInfo() {


        if (checkInput()) {
            if (CommonUtil.checkIsNull(bankId)) {
                ToastUtil.showToast(getActivity(),"银行卡号不正确或不支持该银行！",Toast.LENGTH_SHORT);
                return;
            }
            // A fresh map on each submit, so no value from an earlier attempt lingers.
            paramMap = new HashMap<>();
            paramMap.put("mobile", phoneInput.getText().toString().trim());
            paramMap.put("bankId", bankId);
            paramMap.put("cardCode", bankNumInput.getText().toString().trim());
            paramMap.put("cardType", "CC");
            paramMap.put("bankName", bankName);
            paramMap.put("province", "");
            paramMap.put("city", "");
            paramMap.put("bankBranchName", "");
            String strIsFast = isFast ? "Y" : "N";
            paramMap.put("isFast",strIsFast);
            paramMap.put("validDate",validDateInput.getText().toString().trim());
            paramMap.put("CVN2",cvn2Input.getText().toString().trim());
            paramMap.put("smsCode",checkCodeInput.getText().toString().trim());

        }
    }

    /**
     * Posts the card number as a form with a utf-8 charset and cardBinCheck=true; enqueue returns
     * at once and OkHttp runs the callbacks on its own worker thread, so they must not touch views
     * directly.
     */
    public void requestCardBin(String s) {
        OkHttpClient client = new OkHttpClient();
        okhttp3.Request request;
        FormBody requestBody;
        requestBody = new FormBody.Builder()
                .add("_input_charset", "utf-8")
                .add("cardBinCheck", "true")
                .add("cardNo", s)
                .build();
        request = new okhttp3.Request.Builder()
                .url(CARD_VALIDATE_URL)
                .post(requestBody)
                .build();
        if (cardQueryEnabled) {
            client.newCall(request).enqueue(
                    new okhttp3.Callback() {

                        @Override
                        public void onFailure(Call arg0, IOException arg1) {

                        }

                        @Override
                        public void onResponse(Call arg0, Response res) throws IOException {
                            // Reading the body as a string consumes it and closes it.
                            res.body().string();
                        }
                    }
            );
        }


    }

    //提交前核对信息是否正确
    private boolean checkInput() {
        // Checks run in this order and stop at the first failure with its own toast: card number,
        // phone, CVN2, expiry, card info, SMS code; an empty phone and an empty CVN2 together show
        // only the phone message.
        if (TextUtils.isEmpty(bankNumInput.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(),"请输入信用卡号",Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(),"请输入信用预留手机号",Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(cvn2Input.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(),"请输入信用卡CVN2",Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(validDateInput.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(),"请输入信用卡的有效期",Toast.LENGTH_SHORT);
            return false;
        }

        // The only check with a side effect: it starts a lookup for the trimmed card number and
        // still returns false, so the user must press confirm again later.
        if (CommonUtil.checkIsNull(cardBinInfo)) {
            ToastUtil.showToast(getActivity(),"正在获取信用卡信息，请重试",Toast.LENGTH_SHORT);
            requestCardBin(bankNumInput.getText().toString().trim());
            return false;
        }

        if (TextUtils.isEmpty(checkCodeInput.getText().toString().trim())) {
            ToastUtil.showToast(getActivity(),"请输入验证码",Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }


    /**
     * Inner, non-static class, so it can read bankNumInput and bankNameFocused directly.
     */
    public class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                bankNameFocused = true;
            }

            // 失去焦点时，卡号长度合适则查询卡信息
            if (bankNameFocused && !hasFocus) {
                bankNameFocused = false;
                if (getActivity().isFinishing()) {
                    return;
                }
                // Bounds are inclusive on the trimmed text: 15 characters send nothing, 16 through
                // 19 send a lookup, and 20 send nothing.
                if (16 <= bankNumInput.getText().toString().trim().length() && bankNumInput.getText().toString().trim().length() <= 19) {
                    requestCardBin(bankNumInput.getText().toString().trim());
                }
            }

        }
    }


        /**
         * Static nested handler that holds the fragment through a WeakReference, so a queued
         * message does not by itself keep the fragment reachable; each access to the fragment goes
         * through fragmentRef.get().
         */
        public static  class  MyHandler extends Handler {
            private WeakReference<AddCreditCardFragment> fragmentRef;

            MyHandler(AddCreditCardFragment fragment) {
                fragmentRef = new WeakReference<>(fragment);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == DEFAULT_FLAG && fragmentRef.get().cardQueryEnabled) {
                    if (!CommonUtil.checkIsNull(msg.obj)) {
                    }
                }
                // Countdown tick: before any view is touched, it checks that the fragment is still
                // referenced and that its activity is not finishing.
                if (msg.what == 1) {
                    final AddCreditCardFragment fragment = fragmentRef.get();
                    if (fragment == null || fragment.getActivity().isFinishing()) {
                        return;
                    }
                    // Each tick shows the remaining seconds, decrements them and schedules the
                    // next tick one second later on timerHandler; from 60 the label runs 60, 59 …
                    // 1, and the 61st tick finds 0 and takes the else branch.
                    if (fragment.countdownSeconds > 0) {
                        fragment.sendCodeView.setBackgroundColor(ContextCompat.getColor(fragment.getContext(),R.color.search_et_tv));
                        fragment.sendCodeView.setClickable(false);// 倒计时按钮禁用
                        fragment.sendCodeView.setText(String.valueOf(fragment.countdownSeconds) + "秒后重新发送");
                        fragment.countdownSeconds--;
                        fragment.timerHandler.sendEmptyMessageDelayed(1, 1000L);
                    } else {
                            // Only a view that the countdown has locked gets its green background
                            // back; then the counter resets to 60 for the next send and the label
                            // becomes a resend prompt in white.
                            if ( !fragment.sendCodeView.isClickable()) {
                                fragment.sendCodeView.setBackgroundColor(ContextCompat.getColor(App.getAppContext(),R.color.common_green));
                                fragment.sendCodeView.setClickable(true);
                        }
                        fragment.countdownSeconds = 60;
                        fragment.sendCodeView.setText("重新发送");
                        fragment.sendCodeView.setTextColor(Color.parseColor("#FFFFFF"));

                    }
                }
            }

        }

}
