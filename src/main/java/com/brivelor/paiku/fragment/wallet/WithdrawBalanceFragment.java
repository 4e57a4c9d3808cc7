/*
 * Withdraws from the account balance to the first bank card loaded by WithdrawBaseFragment.
 * newInstance stores the withdrawable maximum under the "money" argument, and resolveMaxMoney
 * hands it back to the base class for the input hint. submitWithdraw runs after the base onClick
 * has disabled the confirm button, so each path here that sends nothing turns the button back on.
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

public class WithdrawBalanceFragment extends WithdrawBaseFragment {

    public static WithdrawBalanceFragment newInstance(double balence) {
        WithdrawBalanceFragment fragment = new WithdrawBalanceFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("money", balence);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected double resolveMaxMoney(Bundle savedInstanceState) {
       // Returns 0 when the "money" argument is absent; the arguments are expected to come from
       // newInstance.
       return getArguments().getDouble("money", 0);
    }

    @Override
    protected void submitWithdraw() {
        String moneyString = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyString)) {
            ToastUtil.show(getActivity(), "请输入金额", Toast.LENGTH_SHORT);
            confirmButton.setEnabled(true);
        } else if (parseMoney(moneyString) < 0.01) {
            ToastUtil.show(getActivity(), "请输入正确金额", Toast.LENGTH_SHORT);
            confirmButton.setEnabled(true);
        } else {
            //提现请求
            if (bankCards != null) {
                Request request = new Request();
                request.setTag(2046);
                Map<String, Object> params = URLConstant.buildUserParams();
                // The trimmed text is sent as typed rather than the parsed double, together with
                // withdrawType "01" and the id of card 0.
                params.put("withdrawMoney", moneyString);
                params.put("withdrawType", "01");
                params.put("cardId", bankCards.get(0).getId());
                request.setData(params);
                request.setUri(URLConstant.accountWithdrawUrl());
                go(2046, request, true, R.string.prompt);
            } else {
                // With no card list (null), nothing is sent and the button comes back without a
                // message.
                confirmButton.setEnabled(true);
            }
        }
    }

    /**
     * Returns -1 for unparseable input so that submitWithdraw's below-0.01 check also rejects it.
     */
    private static double parseMoney(String moneyString) {
        try {
            return Double.parseDouble(moneyString);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
