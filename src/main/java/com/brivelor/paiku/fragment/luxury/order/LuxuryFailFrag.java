/*
 * Lists luxury orders queried with orderState "7", ten per page, with no row actions. The base
 * class supplies the list, the view and go. initData builds the adapter once, and an analytics
 * event is logged each time the tab is reported visible. It does not override onShowMessageEvent
 * as its sibling tabs do.
 */
package com.brivelor.paiku.fragment.luxury.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.luxury.LuxuryWaitPayAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

public class LuxuryFailFrag extends OrderBaseFragment {
    /**
     * Here adapter is the LRecyclerViewAdapter wrapper, and pendingPayAdapter is the row adapter
     * it wraps, which is the reverse of the names in the sibling tabs.
     */
    private LRecyclerViewAdapter adapter;
    private LuxuryWaitPayAdapter pendingPayAdapter;

    public static LuxuryFailFrag newInstance(int order_type) {
        LuxuryFailFrag fragment = new LuxuryFailFrag();
        Bundle args = new Bundle();
        args.putSerializable("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.initView so orderType is ready during the base setup.
        Bundle arguments = getArguments();
        if (!CheckUtil.isEmpty(arguments))
            orderType = arguments.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    public void initAdapter() {

    }

    @Override
    public void initData() {
        // Created once. Later calls only notify both adapters so the shared orderList is redrawn.
        if (pendingPayAdapter == null) {
            pendingPayAdapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(layoutManager);
            adapter = new LRecyclerViewAdapter(pendingPayAdapter);
            recyclerView.setAdapter(adapter);
        }
        pendingPayAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Counts each time the tab is reported visible, regardless of whether any page is loaded.
        if (isVisibleToUser)
            MobclickAgent.onEvent(getActivity(), "paiku_my_ord_lux_fail");
    }

    @Override
    public void loadPage(final int page) {
        requestOrders(page, false);
    }

    @Override
    public void requestOrders(final int page, boolean flag) {
        Request request = new Request();
        request.setTag(2035);
        Map<String, Object> headers = URLConstant.buildUserParams();
        headers.put("pageNum", page);
        // Ten orders per page, keyed by userId and orderState.
        headers.put("pageSize", 10);
        headers.put("userId", userId);
        headers.put("orderState", "7");
        request.setData(headers);
        go(2035, request, flag, R.string.prompt);
    }

}
