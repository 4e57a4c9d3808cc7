/*
 * Lists auction orders requested with orderStatus 1 from the order list URL under tag 2010, and
 * handles item actions from the adapter: a price change with a client price, a request to the
 * order cancel URL, and confirming receipt. Each action is sent under tag 2046, and its success
 * makes the base post "refresh_order", which onShowMessageEvent turns into a reload of page 1. The
 * adapter is built in initAdapter during the base initView, before any request is sent, so
 * initData can notify it directly after each page is bound into orderList.
 */
package com.brivelor.paiku.fragment.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderAllAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IFinishOrderListener;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍卖订单中的全部订单
 */
public class OrderAllFragment extends OrderBaseFragment implements IFinishOrderListener, IUpdataOrderPriceLintener {
    private OrderAllAdapter adapter;
    private LRecyclerViewAdapter recyclerAdapter;

    public static final String SORT_START_TIME_1 = "startTime01";
    public static final String SORT_START_TIME_2 = "startTime02";
    public static final String SORT_CREATED_TIME_1 = "createdTime01";
    public static final String SORT_CREATED_TIME_2 = "createdTime02";

    private String sortField = SORT_CREATED_TIME_1;

    public static OrderAllFragment newInstance(int orderType) {
        OrderAllFragment fragment = new OrderAllFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    @Override
    public void onShowMessageEvent(MessageEvent event) {
        // These are two separate checks, not else-if; both messages lead to the same page-1
        // reload.
        if (event.getMessage().equals("refresh_overbooking_order")) {
            //超规后刷新订单
            isRefreshing = true;
            loadPage(1);
        }
        if (event.getMessage().equals("refresh_order")) {
            // isRefreshing is set first so bindResult clears orderList and page 1 replaces the
            // rows rather than being appended.
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // orderType must be set before super.initView, since the base uses it to choose the
        // empty-result button's visibility and event.
        if (!CheckUtil.isEmpty(bundle))
            orderType = bundle.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        // Runs after every bind; the adapters exist because initAdapter ran inside initView before
        // any request could return.
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Calls super first, so the base's visibility flag and its lazy first load run before
            // the analytics event.
            MobclickAgent.onEvent(getActivity(), "paiku_my_ord_auc_all");
        }
    }

    @Override
    public void initAdapter() {
        // Built once; the fragment registers itself as both the price-update and the finish
        // listener, so item actions from the adapter arrive at the methods below.
        if (adapter == null) {
            adapter = new OrderAllAdapter(getContext(), orderList);
            adapter.setUpdatePriceListener(this);
            adapter.setFinishOrderListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(manager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);


        }
    }

    @Override
    public void loadPage(int pageNum) {
        // Loads without a progress dialog; the base's pull-to-refresh and load-more paths call
        // requestOrders with showProgress true instead.
        requestOrders(pageNum, false);
    }

    @Override
    public void requestOrders(int pageNum, boolean showProgress) {
        Request request = new Request();
        request.setTag(2010);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        // orderStatus 1 selects this tab's orders; the orderStatus 6 tab uses the same URL and tag
        // 2010.
        map.put("orderStatus", 1);
        request.setData(map);
        request.setUri(URLConstant.orderListUrl());
        go(2010, request, showProgress, R.string.prompt);
    }

    //改价且填写原因
    @Override
    public void onOrderPriceUpdateWithReason(String orderId, String hopePrice) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        // hopePrice is sent as the string the adapter supplies, under the key clientPrice.
        map.put("clientPrice", hopePrice);
        request.setData(map);
        request.setUri(URLConstant.orderUpdateUrl());
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onOrderPriceUpdated(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        // Sends only the order id, to the order cancel URL.
        request.setUri(URLConstant.orderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }

    //确认收货
    @Override
    public void onOrderFinished(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        // Confirming receipt uses the same tag 2046, so its success triggers the same refresh as
        // the price actions.
        request.setUri(URLConstant.orderReceiveUrl());
        go(2046, request, true, R.string.prompt);
    }
}
