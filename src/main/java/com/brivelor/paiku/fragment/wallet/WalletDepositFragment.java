/*
 * Shows the margin and the available margin stored in the "brivelor_account_set" preferences,
 * reusing the fragment_wallet layout and view ids of the balance screen with its own captions. A
 * pull-to-refresh sends a tag 2043 request carrying the stored userId as "id". A successful reply
 * stops the spinner and calls onFragmentSetData, which writes the captions and re-reads
 * "margin_balance" and "used_margin_balance" from preferences. An error only stops the spinner.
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

public class WalletDepositFragment extends AppBaseFragment implements IFragmentSetData {

    private TextView marginLabel;
    private TextView marginValue;
    private TextView availableLabel;
    private TextView availableValue;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The "text" ids hold the captions and the other two hold the amounts, the same ids the
        // balance screen uses.
        marginLabel = (TextView) mLayout.findViewById(R.id.money_tv_text);
        marginValue = (TextView) mLayout.findViewById(R.id.money_tv);
        availableLabel = (TextView) mLayout.findViewById(R.id.money_tv_text_use);
        availableValue = (TextView) mLayout.findViewById(R.id.money_tv_use);

        refreshLayout = (SwipeRefreshLayout) mLayout.findViewById(R.id.swipe_refresh);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // A pull sends the request, and the spinner stays on until a 2043 reply of either kind
        // arrives.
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
        // The stored userId string is sent under the key "id".
        params.put("id", SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(params);
        go(2043, request, false, R.string.prompt);
    }

    @Override
    public void onFragmentSetData() {
        // The captions are set here rather than in initView, so "保证金(元)" (margin, in yuan) and
        // "可用保证金(元)" (available margin) appear only from the first onFragmentSetData call onward.
        marginLabel.setText("保证金(元)");
        availableLabel.setText("可用保证金(元)");
        // Both amounts are read from preferences as strings, so the screen shows whatever was last
        // stored there.
        marginValue.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "margin_balance", SharePreferenceUtil.VALUE_IS_STRING));
        availableValue.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "used_margin_balance", SharePreferenceUtil.VALUE_IS_STRING));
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
                refreshLayout.setRefreshing(false);
                // After a successful refresh, captions and amounts are repainted from preferences.
                onFragmentSetData();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2043:
                // After a failure the spinner stops and the shown values are kept.
                refreshLayout.setRefreshing(false);
                break;
        }
    }
}
