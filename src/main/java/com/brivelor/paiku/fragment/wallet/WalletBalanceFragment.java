/*
 * Displays the account balance and the used balance held in preferences, and lets the user pull to
 * refresh them. A pull calls requestBalance, which sends the userId read from the same preferences
 * file under tag 2043. When that reply succeeds, the spinner stops and onFragmentSetData re-reads
 * both values from preferences; the response body itself is not read here. An error only stops the
 * spinner. onFragmentSetData is also the public IFragmentSetData method, so other code can repaint
 * the values without sending a request.
 */
package com.brivelor.paiku.fragment.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IFragmentSetData;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * Shows the balance and used balance stored in the "brivelor_account_set" preferences.
 * Pull-to-refresh sends request tag 2043.
 */
public class WalletBalanceFragment extends AppBaseFragment implements IFragmentSetData {

    private TextView balanceLabel;
    private TextView balanceValue;
    private TextView usedLabel;
    private TextView usedValue;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        balanceLabel = (TextView) mLayout.findViewById(R.id.money_tv_text);
        balanceValue = (TextView) mLayout.findViewById(R.id.money_tv);
        usedLabel = (TextView) mLayout.findViewById(R.id.money_tv_text_use);
        usedValue = (TextView) mLayout.findViewById(R.id.money_tv_use);
        refreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipe_refresh);
        // The four holo colours cycle in the refresh spinner.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Each pull sends one balance request, and the spinner keeps turning until a 2043 reply of
        // either kind clears it in onSuccess or onError.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestBalance();
            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * 账户余额查询
     */
    private void requestBalance() {
        Request request = new Request();
        request.setTag(2043);
        Map<String, Object> params = URLConstant.buildUserParams();
        // The id is the "userId" entry of "brivelor_account_set", read as a string and sent under
        // the key "id".
        params.put("id", SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(params);
        // Tag 2043 ties the reply to the 2043 cases in onSuccess and onError below.
        go(2043, request, false, R.string.prompt);
    }

    @Override
    public void onFragmentSetData() {

        // The stored strings are shown as they are; the cast expects getAttributeByKey with
        // VALUE_IS_STRING to return a String.
        balanceValue.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "account_money", SharePreferenceUtil.VALUE_IS_STRING));
        usedValue.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "used_account_money", SharePreferenceUtil.VALUE_IS_STRING));


    }

    @Override
    public int setViewId() {
        return R.layout.fragment_wallet;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2043:
                // The spinner is stopped first, then both amounts are repainted from preferences.
                refreshLayout.setRefreshing(false);
                onFragmentSetData();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2043:
                // After a failure the amounts on screen stay as they were.
                refreshLayout.setRefreshing(false);
                break;
        }
    }
}
