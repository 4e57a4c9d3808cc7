/*
 * Collects a transfer amount and submits it to ApiClient. A watcher on the amount field collapses
 * leading zeros and rejects values above 100000. The confirm handler accepts only nonzero
 * multiples of 2000, disables the button and sends the transfer request. Every success, failure
 * and error callback re-enables the button and shows a snackbar, and success also asks the parent
 * TransferFragment to restart. Views are bound in onCreateView and released in onDestroyView.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.HttpResult;
import com.brivelor.paiku.callback.ApiCallback;
import com.brivelor.paiku.callback.ApiErrorListener;
import com.brivelor.paiku.callback.ApiRequest;
import com.brivelor.paiku.net.ApiClient;
import com.brivelor.paiku.utils.Constant;
import com.brivelor.paiku.utils.SnakeBarHelper;

public class TransferTwoFragment extends Fragment {

    @Bind(R.id.transfer_tv_amount)
    TextView transferTvAmount;
    @Bind(R.id.transfer_et_money)
    EditText transferEtMoney;
    @Bind(R.id.transfer_rl)
    RelativeLayout transferRl;
    @Bind(R.id.transfer_bt_conform)
    Button transferBtConform;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentTransactionTwo = inflater.inflate(R.layout.fragment_transfer, null);
        // Binding before the view is returned makes transferEtMoney available when onViewCreated
        // attaches the watcher.
        ButterKnife.bind(this, fragmentTransactionTwo);
        return fragmentTransactionTwo;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        transferEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text longer than one character that starts with 0 becomes "0", so "05" turns
                // into "0". The setText call re-enters this watcher with "0", which has length 1
                // and falls through to the else branch.
                if (s.toString().startsWith("0") && s.length() > 1) {
                    transferEtMoney.setText("0");
                } else {
                    Double amount = (double) 0;
                    if (!TextUtils.isEmpty(s.toString())) {
                        amount = Double.valueOf(s.toString());
                        // A value over the cap loses its last typed character. For example,
                        // "100001" becomes "10000", the watcher re-runs on "10000" and accepts it,
                        // and the cursor is moved to the end of the shortened text.
                        if(amount>100000){
                            transferEtMoney.setText(s.toString().substring(0,s.toString().length()-1));
                            String hintMoney = transferEtMoney.getText().toString().trim();
                            transferEtMoney.setSelection(hintMoney.length());
                            SnakeBarHelper.getInstance().showSnakeBarError("输入金额不得大于100000！");
                            return;
                        }
                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.transfer_bt_conform)
    public void onClick() {
        // Empty or whitespace-only input returns silently, without a message or a request.
        if(TextUtils.isEmpty(transferEtMoney.getText().toString().trim())){
            return;
        }
        double moneyAmount = Double.parseDouble(transferEtMoney.getText().toString().trim());

        // Zero and non-multiples share one message. For example, 4000 passes because 4000 % 2000
        // == 0, while 3000 leaves 1000 and shows the error.
        if (moneyAmount != 0) {
            if (moneyAmount % 2000 == 0) {
                // Disabled so the same amount can't be sent twice while the request runs; every
                // callback in resultListener and errorListener turns it back on.
                transferBtConform.setEnabled(false);
                // errorListener receives HTTP, parsing and business errors, and resultListener
                // receives the parsed HttpResult. The amount is passed as a double.
                ApiClient.getInstance().transfer(new ApiRequest(errorListener, resultListener, getContext(), "dialog_progress", false), "01", moneyAmount);
            } else {
                SnakeBarHelper.getInstance().showSnakeBarError("请确保转账金额是2000或2000的整数倍");
            }
         }else{
                SnakeBarHelper.getInstance().showSnakeBarError("请确保转账金额是2000或2000的整数倍");
            }
    }

    /**
     * Handles the parsed response. onSuccess shows the server's message, then calls onRestart on
     * the parent fragment, which must be a TransferFragment for the cast to succeed.
     */
    private ApiErrorListener resultListener = new ApiErrorListener<HttpResult>() {
        @Override
        protected void onSuccess(HttpResult object) {
            transferBtConform.setEnabled(true);
            SnakeBarHelper.getInstance().showSnakeBarTrue(object.getMessage());
            ((TransferFragment) getParentFragment()).onRestart();

        }

        @Override
        protected void onFailure(int errorCode, String errorMsg) {
            transferBtConform.setEnabled(true);

            SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
        }
    };

    /**
     * HTTP errors show the default snackbar, parsing errors show the shared constant, and business
     * errors show the server's message. Each one re-enables the confirm button.
     */
    private ApiCallback errorListener = new ApiCallback() {
        @Override
        public void onHttpError() {
            SnakeBarHelper.getInstance().showSnakeBarError();
            transferBtConform.setEnabled(true);
        }

        @Override
        public void onParsingError() {
            SnakeBarHelper.getInstance().showSnakeBarError(Constant.SERVER_DATA_PARSING_ERROR);
            transferBtConform.setEnabled(true);
        }

        @Override
        public void onBusinessError(int errorCode, String errorMsg) {
            SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
            transferBtConform.setEnabled(true);
        }
    };
}
