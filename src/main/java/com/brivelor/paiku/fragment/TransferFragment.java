/*
 * Lets the user transfer an amount that must be a nonzero multiple of 2000. A confirm click checks
 * the typed amount; if it passes, the button is disabled and a transfer request goes out through
 * ApiClient. Results come back through the progress and error listeners, which hold this fragment.
 * A text watcher is attached to the input once the view exists.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscribers.ApiCallback;
import com.brivelor.paiku.subscribers.ApiErrorListener;
import com.brivelor.paiku.subscribers.ApiRequest;
import com.brivelor.paiku.utils.SnakeBarHelper;

public class TransferFragment extends Fragment {
    @Bind(R.id.transfer_tv_amount)
    TextView transferTvAmount;
    @Bind(R.id.transfer_et_money)
    EditText transferEtMoney;
    @Bind(R.id.transfer_rl)
    RelativeLayout transferRl;
    @Bind(R.id.transfer_bt_conform)
    Button transferBtConform;
    private ApiCallback progressListener = new TransferProgressListener(this);
    private ApiErrorListener requestListener = new TransferRequestListener(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The watcher is added here rather than in onCreateView's caller path because
        // transferEtMoney is bound by this point.
        transferEtMoney.addTextChangedListener(new AmountTextWatcher(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.transfer_bt_conform)
    public void onClick() {
        String transferMoney = transferEtMoney.getText().toString().trim();
        // Empty or whitespace-only input returns silently, without any message.
        if (TextUtils.isEmpty(transferMoney)) {
            return;
        }
        // Text that is not a number makes parseDouble throw NumberFormatException.
        double money = Double.parseDouble(transferEtMoney.getText().toString().trim());
        // Zero has to be rejected before the modulo test, because 0 % 2000 is 0 and would
        // otherwise pass.
        if (money == 0) {
            SnakeBarHelper.getInstance().showSnakeBarError("请确保转账金额是2000或2000的整数倍");
            return;
        }
        // For example, 4000 % 2000 is 0, so the request is sent; 2500 % 2000 is 500, so the error
        // bar is shown instead.
        if (money % 2000 == 0) {
            // Disabling the button blocks repeat taps while the request runs; nothing in this
            // method enables it again.
            transferBtConform.setEnabled(false);
            // The request is built with the context, a progress key and false, then passed to
            // transfer together with a fixed string argument and the parsed amount.
            ApiClient.getInstance().transfer(new ApiRequest(progressListener, requestListener, getContext(), "dialog_progress", false), "02", money);
        } else {
            SnakeBarHelper.getInstance().showSnakeBarError("请确保转账金额是2000或2000的整数倍");
        }
    }
}
