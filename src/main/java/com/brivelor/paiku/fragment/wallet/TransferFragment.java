/*
 * Collects a transfer amount, accepts only nonzero multiples of 2000, and sends it as a transfer
 * request with tradeType "02" under tag 2046. A text watcher switches the confirm button between a
 * gray, unclickable look when the field is empty and a green, clickable one otherwise. onClick
 * parses and checks the amount, disables the button and sends the request. Replies come back
 * through onSuccess and onError, keyed by the same tag. On success the screen shows a toast, posts
 * a "refreshBalance" event on the default EventBus and finishes the host activity; on error it
 * only re-enables the button.
 */
package com.brivelor.paiku.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TransferFragment extends AppBaseFragment implements View.OnClickListener {

    private TextView amountView;
    private EditText moneyEdit;
    private RelativeLayout rootLayout;
    private Button confirmButton;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are looked up in mLayout, which holds the fragment_transfer layout, and
        // confirm taps are routed to onClick.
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

    /**
     * The watcher is attached here, not in initView, so moneyEdit and confirmButton must already
     * have been assigned by initView when this runs.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so deleting the last digit makes the button unclickable
                // again at once. Only emptiness is checked here; onClick validates the amount
                // itself.
                if (TextUtils.isEmpty(s)) {
                    confirmButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    confirmButton.setClickable(false);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    confirmButton.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 转账
     */
    private void requestTransfer(double money) {
        // The request carries the shared parameters from URLConstant.buildUserParams, the
        // inherited userId, the amount as a double and tradeType "02", the value that sets this
        // screen apart from TransferTwoFragment's "01".
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("userId", userId);
        params.put("money", money);
        params.put("tradeType", "02");
        request.setData(params);
        request.setUri(URLConstant.accountTransferUrl());
        // Tag 2046 routes the reply to the 2046 branches of onSuccess and onError below.
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        // Blank or whitespace-only input does nothing and shows no toast.
        if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
            double money;
            try {
                money = Double.parseDouble(moneyEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                money = 0; // refused below, as zero is
            }
            // For example, "4000" gives 4000 % 2000.0 = 0 and is sent, while "2500" leaves 500 and
            // gets the toast asking for 2000 or a multiple of 2000. "0" and unparseable text such
            // as "abc" both arrive here as 0 and get the same toast.
            if (money == 0) {
                ToastUtil.show(getContext(), "请确保转账金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
            } else if (money % 2000.0 == 0) {
                // The button is disabled before sending so a second tap can't queue another
                // transfer; only the onError branch turns it back on.
                confirmButton.setEnabled(false);
                requestTransfer(money);
            } else {
                ToastUtil.show(getContext(), "请确保转账金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The unboxing cast expects every response tag to be an Integer; any tag other than 2046
        // is ignored.
        switch ((Integer) response.getTag()) {
            case 2046:
                ToastUtil.show(getActivity(), "转账成功", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                // Finishing the activity ends the screen, so the button is left disabled after a
                // success.
                getActivity().finish();

                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2046:
                confirmButton.setEnabled(true);
                break;
        }
    }
}
