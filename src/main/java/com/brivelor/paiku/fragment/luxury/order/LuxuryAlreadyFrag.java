/*
 * Lists luxury orders queried with orderState "6", ten per page, as a tab whose rows get no action
 * listeners. OrderBaseFragment supplies the list, the view and go. initData builds the adapter
 * once and only redraws it on later calls, and a "refresh_order" event reloads from page 1.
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
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryAlreadyFrag extends OrderBaseFragment {

    private LRecyclerViewAdapter recyclerAdapter;
    private LuxuryWaitPayAdapter adapter;

    /**
     * order_type is stored as a boxed Integer and read back with getInt in initView.
     */
    public static LuxuryAlreadyFrag newInstance(int order_type) {
        LuxuryAlreadyFrag fragment = new LuxuryAlreadyFrag();
        Bundle args = new Bundle();
        args.putSerializable("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // isRefreshing is set before the reload so page 1 is handled as a refresh; other messages
        // are ignored.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before super.initView so orderType is already set during the base setup.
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
        // Created once. Because orderList is shared by reference, the three calls after this block
        // show the list's current contents on every later call.
        if (adapter == null) {
            adapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
        }
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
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
        headers.put("pageSize", 10);
        // Unlike the all-orders tab, this query also sends userId.
        headers.put("userId", userId);
        headers.put("orderState", "6");
        request.setData(headers);
        go(2035, request, flag, R.string.prompt);
    }


}
