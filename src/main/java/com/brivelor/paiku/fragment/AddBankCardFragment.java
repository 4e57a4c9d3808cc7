/*
 * Drives a form for binding a bank card. The holder's name and ID number are shown from
 * preferences, and the user enters the card number, reserved mobile number, branch and SMS code,
 * and picks a province and city from a dialog loaded from address.json on a background thread.
 * Network calls go through go() with tags that onSuccess and onError switch on. 2041 looks up the
 * bank when the card field loses focus with 16 to 19 digits, 2008 requests an SMS code and starts
 * a once-a-second countdown run by MyHandler, and 2040 submits the card once validateInput passes.
 * After a successful submit a refresh event is posted, a bound flag is saved and the host activity
 * is finished.
 */
package com.brivelor.paiku.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.BankInfo;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.Province;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CardInputEditText;
import com.brivelor.paiku.widget.BankAddressDialog;
import com.brivelor.paiku.widget.BankListDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加银行卡
 */

public class AddBankCardFragment extends AppBaseFragment implements View.OnClickListener {

    /**
     * Log tag for this fragment.
     */
    private static final String TAG = "AddBankCardFragment";

    private TextView nameView;
    private TextView identityNumView;
    private TextView bankView;
    private ImageView addressImg;
    private TextView addressView;
    private RelativeLayout addressLayout;
    private EditText branchEdit;
    private EditText mobileEdit;
    private EditText checkCodeEdit;
    private Button confirmButton;
    private TextView sendCodeView;
    private LinearLayout parentLayout;
    private CardInputEditText bankNumEdit;

    private String realName;
    private String idCard;
    private String bankName;
    /**
     * Set from the bank list dialog or from a 2041 lookup; validateInput blocks submission while
     * it is null.
     */
    private String bankId;
    private String cardNo;
    /**
     * Both stay null until the address dialog is confirmed, and validateInput checks for that.
     */
    private String province;
    private String city;
    private BankListDialog bankListDialog;

    /**
     * Seconds left before the code can be sent again; MyHandler counts it down and sets it back to
     * 60 at the end.
     */
    private int countDown = 60;     //记录倒计时器的秒数
    /**
     * Static, so it is shared by every instance of this fragment; it records that the card field
     * gained focus, so only a later loss of focus triggers a bank lookup.
     */
    private static boolean cardInputFocused;    //银行卡号输入框是否获得过焦点

    /**
     * Drives the countdown with message what=1; its pending messages are checked by the mobile
     * watcher and removed in onDestroyView.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * 加载城市地址的异步Handler
     */
    private Handler handler = new MyHandler(this);

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All views are looked up in the inflated mLayout, so that layout must already exist when
        // initView runs.
        nameView = (TextView) mLayout.findViewById(R.id.card_tv_name);
        identityNumView = (TextView) mLayout.findViewById(R.id.card_tv_identity_num);
        bankView = (TextView) mLayout.findViewById(R.id.card_tv_bank);
        addressImg = (ImageView) mLayout.findViewById(R.id.card_address_img);
        addressView = (TextView) mLayout.findViewById(R.id.card_tv_address);
        addressLayout = (RelativeLayout) mLayout.findViewById(R.id.card_address_rl_select);
        sendCodeView = (TextView) mLayout.findViewById(R.id.card_tv_send_check_code);
        confirmButton = (Button) mLayout.findViewById(R.id.card_bt_confirm);
        bankNumEdit = (CardInputEditText) mLayout.findViewById(R.id.card_et_bank_num);
        branchEdit = (EditText) mLayout.findViewById(R.id.card_et_bank_branch);
        mobileEdit = (EditText) mLayout.findViewById(R.id.card_et_mobile);
        checkCodeEdit = (EditText) mLayout.findViewById(R.id.check_code);
        parentLayout = (LinearLayout) mLayout.findViewById(R.id.ll_parent);
        addressLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        bankNumEdit.setTextColor(Color.BLACK);
        //给银行卡号输入框设置焦点改变事件
        bankNumEdit.setOnFocusChangeListener(new MyOnFocusChangeListener());
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While a countdown tick is pending, typing must not re-enable the send button.
                // Each tick schedules the next, so the check holds for the whole countdown.
                if (myHandler.hasMessages(1)) return;
                if (!TextUtils.isEmpty(s)) {
                    sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    sendCodeView.setClickable(true);
                } else {
                    sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    sendCodeView.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Any touch on the parent layout makes the card field unfocusable, which clears its focus
        // and can fire the lookup in MyOnFocusChangeListener, and it hides the keyboard. Returning
        // false leaves the touch unconsumed, so child views still receive it.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bankNumEdit.setFocusable(false);
                KeyBoardUtil.closeKeyboard(bankNumEdit,getActivity());
                return false;
            }
        });

        // Focusability has to be restored here because the parent touch listener turns it off;
        // otherwise the field could not be edited again.
        bankNumEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bankNumEdit.setFocusable(true);
                bankNumEdit.setFocusableInTouchMode(true);
                bankNumEdit.requestFocus();
                KeyBoardUtil.openKeybord(bankNumEdit,getActivity());
            }
        });
    }

    @Override
    protected void initData() {
        // The name and ID number come from the "brivelor_account_set" preferences and are only
        // displayed. submitBankCard sends the shown name.
        realName = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "realName", SharePreferenceUtil.VALUE_IS_STRING);
        idCard = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "idCard", SharePreferenceUtil.VALUE_IS_STRING);
        nameView.setText(realName);
        identityNumView.setText(idCard);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_add_bank_card;
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id.
        switch (v.getId()) {
            case R.id.card_rl_bank:
                // The bank dialog is created once and reused, but its confirm listener is replaced
                // on every show.
                if (bankListDialog == null) {
                    bankListDialog = new BankListDialog(getActivity());
                }
                bankListDialog.show();
                bankListDialog.setOnZoneDialogConfirmListener(new BankListDialog.OnZoneDialogConfirmListener() {
                    @Override
                    public void onConfirm(String mBankName, String mBankId) {
                        bankView.setText(mBankName);
                        bankName = mBankName;
                        bankId = mBankId;
                    }
                });
                break;
            case R.id.card_bt_confirm:
                submitBankCard();
                break;
            case R.id.card_tv_send_check_code:
                if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入银行预留手机号", Toast.LENGTH_SHORT);
                } else {
                    // Disabled before the request so repeated taps cannot send twice; onError for
                    // 2008 re-enables it, and a success starts the countdown instead.
                    sendCodeView.setClickable(false);
                    requestCheckCode();
                }
                break;
            case R.id.card_address_rl_select:
                // A new dialog is built on each click and shown before its data arrives; the
                // province list is filled in once parsing finishes.
                final BankAddressDialog dialog = new BankAddressDialog(getContext());
                dialog.show();
                dialog.setOnZoneDialogConfirmListener(new BankAddressDialog.OnZoneDialogConfirmListener() {
                    @Override
                    public void onConfirm(String mProvince, String mCity) {
                        dialog.dismiss();
                        province = mProvince;
                        city = mCity;
                        addressView.setText(province + " " + city);
                    }
                });
                // address.json is parsed on a separate thread, and the result is handed back
                // through handler.post before the dialog is touched.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final ArrayList<Province> provinces = JSONDeserializer.parseFile("address.json", Province.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.loadProvinces(provinces);
                            }
                        });
                    }
                }.start();
                break;
        }
    }

    /**
     * 添加银行卡校验并提交
     */
    private void submitBankCard() {
        // Nothing is sent unless every check passes. Tag 2040 ties the response to the branch in
        // onSuccess that finishes the activity.
        if (validateInput()) {
            Request request = new Request();
            request.setTag(2040);
            Map<String, Object> dataMap = URLConstant.buildUserParams();
            dataMap.put("mobile", mobileEdit.getText().toString().trim());
            dataMap.put("bankId", bankId);
            // Sends the card number from getTextWithoutSpace.
            dataMap.put("cardCode", bankNumEdit.getTextWithoutSpace().toString().trim());
            dataMap.put("cardType", 2);
            // The name comes from the displayed view, which initData filled from preferences.
            dataMap.put("userName", nameView.getText().toString().trim());
            dataMap.put("bankName", bankName);
            dataMap.put("province", province);
            dataMap.put("city", city);
            dataMap.put("bankBranchName", branchEdit.getText().toString().trim());
            dataMap.put("fastStatus", "Y");
            // The user id is read from the same preferences file as the name and ID number.
            dataMap.put("userId", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
            dataMap.put("smsCode", checkCodeEdit.getText().toString().trim());
            request.setData(dataMap);
            go(2040, request, true, R.string.prompt);
        }
    }

    /**
     * 发送验证码请求
     */
    private void requestCheckCode() {
        // Tag 2008 links the response to the countdown start in onSuccess and the button re-enable
        // in onError.
        Request request1 = new Request();
        request1.setTag(2008);
        Map<String, Object> parmsMap = URLConstant.buildUserParams();
        parmsMap.put("mobile", mobileEdit.getText().toString().trim());
        request1.setData(parmsMap);
        request1.setUri(URLConstant.sendMobileCardCodeUrl());
        go(2008, request1, true, R.string.prompt);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null token removes every pending countdown tick, so MyHandler stops touching this
        // fragment's views once they are destroyed.
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     *  根据银行卡卡号匹配所属银行
     */
    public void queryBankByCardNo(String cardNo) {
        // Tag 2041: onSuccess copies the returned bank id and name into the fields that
        // validateInput checks.
        Request request = new Request();
        request.setTag(2041);
        Map<String, Object> dataMap = URLConstant.buildUserParams();
        dataMap.put("cardNo", cardNo);
        request.setData(dataMap);
        go(2041, request, true, R.string.prompt);
    }

    /**
     * 添加银行卡时的校验
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure, which shows one toast and returns
        // false.
        if (TextUtils.isEmpty(bankNumEdit.getTextWithoutSpace().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入银行卡号", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(mobileEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入银行预留手机号", Toast.LENGTH_SHORT);
            return false;
        } else if (TextUtils.isEmpty(branchEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), "请输入银行网点", Toast.LENGTH_SHORT);
            return false;
        } else if (province == null || city == null) {
            ToastUtil.show(getActivity(), "请选择银行卡开户地区", Toast.LENGTH_SHORT);
            return false;
        } else if ("请选择".equals(bankView.getText().toString().trim()) || bankId == null) {
            ToastUtil.show(getActivity(), "正在获取银行卡信息，请重试", Toast.LENGTH_SHORT);
            queryBankByCardNo(bankNumEdit.getTextWithoutSpace().toString().trim());
            return false;
        } else if (TextUtils.isEmpty(checkCodeEdit.getText().toString().trim())) {
            ToastUtil.show(getActivity(), getString(R.string.please_input_check_code), Toast.LENGTH_SHORT);
            return false;
        } else
            return true;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set on each Request chooses the branch.
        switch ((int) response.getTag()) {
            case 2040:
                // Asks listeners to refresh the card list, records in preferences that a card is
                // bound, and closes the host activity.
                EventBus.getDefault().post(new MessageEvent("refresh_bank_card_list"));
                SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_bandcard", true);
                getActivity().finish();
                break;

            case 2008:
                //验证码发送成功后开始倒计时
                myHandler.sendEmptyMessageDelayed(1, 1000);
                break;

            case 2041:
                BankInfo bankInfo = (BankInfo) response.getData();
                // The bank fields change only when both the response data and its nested bank info
                // are non-empty; otherwise earlier values stay.
                if (!CheckUtil.isEmpty(bankInfo)) {
                    if (!CheckUtil.isEmpty(bankInfo.getBankInfo())) {
                        bankId = bankInfo.getBankInfo().getId();
                        bankName=bankInfo.getBankInfo().getBankName();
                        bankView.setText(bankName);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);

        // Only the SMS code request is handled here: the send button becomes clickable again and
        // the server message is shown.
        switch ((int) response.getTag()) {
            case 2008:
                sendCodeView.setClickable(true);
                ToastUtil.show(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                break;
        }

    }


    /**
     * 获取验证码的Handler
     */
    public static class MyHandler extends Handler {
        /**
         * Weak, so pending delayed messages do not keep the fragment alive; handleMessage skips
         * its work once the fragment is gone.
         */
        private WeakReference<AddBankCardFragment> fragmentRef;

        MyHandler(AddBankCardFragment framgent) {
            this.fragmentRef = new WeakReference<AddBankCardFragment>(framgent);
        }

        @Override
        public void handleMessage(Message msg) {
            // May be null if the fragment was collected while a message was pending.
            AddBankCardFragment fragment = fragmentRef.get();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (fragment != null && !fragment.getActivity().isFinishing()) {
                        // From 60, one tick per second shows 60 down to 1 while decrementing. The
                        // tick after the one that shows 1 sees 0, so about 61 seconds after the
                        // send succeeds the button turns green, becomes clickable and reads 重新发送.
                        if (fragment.countDown > 0) {
                            fragment.sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                            fragment.sendCodeView.setClickable(false);
                            fragment.sendCodeView.setText(fragment.countDown + "秒后重新发送");
                            fragment.countDown--;
                            fragment.myHandler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            if (!fragment.sendCodeView.isClickable()) {
                                fragment.sendCodeView.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                                fragment.sendCodeView.setClickable(true);
                            }
                            //重置计时器，可以再次计时
                            fragment.countDown = 60;
                            fragment.sendCodeView.setText("重新发送");
                            fragment.sendCodeView.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    break;
            }

        }
    }

   /**
     * card_et_bank_num的焦点监听器
     */
    public class MyOnFocusChangeListener implements View.OnFocusChangeListener {

        /**
         * A gain sets the shared flag. A loss that follows a gain clears it and may start a
         * lookup.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {

            if (hasFocus) {
                // 此处为得到焦点时的处理内容
                cardInputFocused=true;
            }
            if(cardInputFocused&&!hasFocus){
                // 此处为失去焦点时的处理内容
                cardInputFocused=false;

                //当Activity未结束，且卡号长度符合时
                if (!getActivity().isFinishing() && 16 <=bankNumEdit.getTextWithoutSpace().toString().trim().length()&&bankNumEdit.getTextWithoutSpace().toString().trim().length()<=19) {

                    queryBankByCardNo(bankNumEdit.getTextWithoutSpace().toString().trim());
                }
            }
        }
    }


}
