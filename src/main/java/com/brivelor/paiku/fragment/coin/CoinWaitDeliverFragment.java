/*
 * Shows a paged list of coin orders in state "10", ten per page, binding the inherited orderList
 * to the inherited recycler view. newInstance stores the order type in the arguments, and initView
 * reads it back before the parent builds the view. Normal page loads and a "refresh_order" event
 * both go through requestOrders, which sends tag 2010 with the user parameters; initData then
 * builds the adapters once and redraws them on every call.
 */
package com.brivelor.paiku.fragment.coin;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.coin.CoinWaitPayAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 待发货
 */

public class CoinWaitDeliverFragment extends OrderBaseFragment {
    private LRecyclerViewAdapter lRecyclerAdapter;
    private CoinWaitPayAdapter adapter;

    /**
     * The int is boxed and stored as Serializable under "order_type"; Bundle.getInt in initView
     * still reads it back as that int.
     */
    public static CoinWaitDeliverFragment newInstance(int orderType) {
        CoinWaitDeliverFragment fragment = new CoinWaitDeliverFragment();
        Bundle args = new Bundle();
        args.putSerializable("order_type", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        String eventMsg = event.getMessage();
        // Other messages are ignored. The refresh flag is raised before page one is requested, so
        // that load counts as a refresh.
        if (eventMsg.equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    public void initAdapter() {

    }

    @Override
    public void loadPage(int pageNum) {
        // Loads started here never show a progress dialog.
        requestOrders(pageNum, false);
    }

    @Override
    public void requestOrders(int pageNum, boolean isShowDialog) {
        Request request = new Request();
        request.setTag(2010);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        map.put("orderState", "10");
        request.setData(map);
        request.setUri(URLConstant.coinOrderListUrl());
        go(2010, request, isShowDialog, R.string.prompt);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Read before super.initView so orderType is in place for the parent's setup; with no
        // arguments it keeps its current value.
        if (!CheckUtil.isEmpty(bundle)) {
            orderType = bundle.getInt("order_type");
        }
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        // The null check builds the layout manager and wrapper adapter only on the first call;
        // later calls reuse them, redraw and stop the refresh indicator.
        if (adapter == null) {
            adapter = new CoinWaitPayAdapter(getContext(), orderList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(lRecyclerAdapter);
        }
        adapter.notifyDataSetChanged();
        lRecyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }
}
