/*
 * Checks the withdrawal amount typed into moneyEdit and, when a bank card list is present, sends a
 * withdrawal request tagged 2046 that uses the first card's id. Every early exit re-enables
 * confirmButton so the user can try again. The upper bound comes from the "money" argument, which
 * newInstance stores and resolveMaxMoney reads back.
 */
package com.brivelor.paiku.fragment.wallet;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;

import java.util.Map;

public class WithdrawDepositFragment extends WithdrawBaseFragment {

    public WithdrawDepositFragment() {
        // Required empty public constructor

    }

    /**
     * Keeps the amount in the fragment arguments under "money", the key resolveMaxMoney reads, so
     * it survives re-creation of the fragment.
     */
    public static WithdrawDepositFragment newInstance(double money) {
        WithdrawDepositFragment fragment = new WithdrawDepositFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("money", money);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void submitWithdraw() {
        String money = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            ToastUtil.show(getActivity(), "请输入金额", Toast.LENGTH_SHORT);
            confirmButton.setEnabled(true);
            return;
        }
        if (Double.parseDouble(money) == 0) {
            ToastUtil.show(getActivity(), "输入的金额必须大于0", Toast.LENGTH_SHORT);
            confirmButton.setEnabled(true);
            return;
        }

        // The amount must be a whole multiple of 2000: 4000 % 2000 is 0 and passes, while 3000 %
        // 2000 is 1000 and is rejected.
        if (Double.parseDouble(money) % 2000 != 0) {
            ToastUtil.show(getActivity(), "请确保提现金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
            confirmButton.setEnabled(true);
            return;
        }
        if (bankCards != null) {
            //提现
            Request request = new Request();
            request.setTag(2046);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("userId", userId);
            // The server receives the trimmed text, not the parsed number.
            params.put("withdrawMoney", money);
            params.put("withdrawType", "02");
            // Only the first card in bankCards is sent.
            params.put("cardId", bankCards.get(0).getId());
            request.setData(params);
            request.setUri(URLConstant.accountWithdrawUrl());
            // Initializer pairs 2046 with GetCurrentCommandModel, so this number and setTag above
            // must stay the same.
            go(2046, request, true, R.string.prompt);

        } else {
            confirmButton.setEnabled(true);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    protected double resolveMaxMoney(Bundle bundle) {
        // Reads getArguments instead of the bundle parameter, and falls back to 0 when no amount
        // was stored.
        return getArguments().getDouble("money", 0);
    }
}
