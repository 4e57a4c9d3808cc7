/*
 * This is a transfer screen on the fragment_transfer layout that sends tradeType "01" under tag
 * 2046 and accepts only nonzero multiples of 2000. Its watcher recolours the confirm button from
 * color resources after each edit has been applied, and makes the button clickable only while the
 * field holds text. onClick parses the trimmed text, refuses zero, unparseable input and
 * non-multiples with a toast, and otherwise disables the button and sends the request. A 2046
 * success shows a toast, posts "refreshBalance" on the default EventBus and finishes the activity;
 * a 2046 error re-enables the button so the user can retry.
 */
package com.brivelor.paiku.fragment.wallet;

import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TransferTwoFragment extends AppBaseFragment implements View.OnClickListener {

    private TextView amountView;
    private EditText moneyEdit;
    private RelativeLayout rootLayout;
    private Button confirmButton;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        amountView = (TextView) mLayout.findViewById(R.id.transfer_tv_amount);
        moneyEdit = (EditText) mLayout.findViewById(R.id.transfer_et_money);
        rootLayout = (RelativeLayout) mLayout.findViewById(R.id.transfer_rl);
        confirmButton = (Button) mLayout.findViewById(R.id.transfer_bt_conform);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public int setViewId() {
        return R.layout.fragment_transfer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The watcher expects initView to have assigned moneyEdit and confirmButton before this
        // method runs.
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // In afterTextChanged the Editable already holds the final text. Empty text gives
                // the search_et_tv colour and an unclickable button; anything else gives mine_bg
                // and a clickable one, with both colours resolved through App.getAppContext.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.search_et_tv));
                    confirmButton.setClickable(false);
                } else {
                    confirmButton.setBackgroundColor(ContextCompat.getColor(App.getAppContext(), R.color.mine_bg));
                    confirmButton.setClickable(true);
                }
            }
        });
    }

    /**
     * 转账
     */
    private void requestTransfer(double money) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("userId", userId);
        params.put("money", money);
        // tradeType "01" is the only parameter that differs from the other transfer request; the
        // endpoint, the user parameters and tag 2046 are the same.
        params.put("tradeType", "01");
        request.setData(params);
        request.setUri(URLConstant.accountTransferUrl());
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input is ignored without a message.
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            double money;
            try {
                money = Double.parseDouble(moneyEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                money = 0; // refused below, as zero is
            }
            // For example, "6000" gives 6000 % 2000.0 = 0 and the request is sent, while "1999.5"
            // leaves 1999.5 and gets the toast asking for 2000 or a multiple of 2000. Zero and
            // unparseable input reach this branch as 0 and get the same toast.
            if (money == 0) {
                ToastUtil.show(getActivity(), "请确保转账金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
            } else if (money % 2000.0 == 0) {
                // This blocks repeated taps while the request is in flight; the 2046 case in
                // onError is the only place that re-enables the button.
                confirmButton.setEnabled(false);
                requestTransfer(money);
            } else {
                ToastUtil.show(getActivity(), "请确保转账金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The cast assumes Integer tags, and only 2046 is handled.
        switch ((Integer) response.getTag()) {
            case 2046:
                ToastUtil.show(getActivity(), "转账成功", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                // The activity finishes right after the balance-refresh event is posted, so the
                // disabled button never needs restoring.
                getActivity().finish();

                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2046:
                // After a failed transfer the user can correct the amount and tap again.
                confirmButton.setEnabled(true);
                break;
        }
    }
}
