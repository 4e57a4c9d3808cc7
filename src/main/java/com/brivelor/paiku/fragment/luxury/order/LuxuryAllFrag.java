/*
 * Shows the luxury "all orders" tab (orderState "1") and handles the actions its rows can trigger.
 * OrderBaseFragment supplies orderList, recyclerView, userId, isRefreshing and the go request
 * call. This class builds the row adapter once in initData and only redraws it on later calls. Row
 * callbacks send cancel or receipt requests. An upload tap opens the ID screen, and the card it
 * returns is bound to the order saved at tap time. A "refresh_order" event reloads from page 1.
 */
package com.brivelor.paiku.fragment.luxury.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.IdcredentialsActivity;
import com.brivelor.paiku.adapter.luxury.LuxuryWaitPayAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.order.OrderBaseFragment;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;
import com.brivelor.paiku.listener.ILuxuryOrderListener;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryAllFrag extends OrderBaseFragment implements ILuxuryOrderConfirmReceiptLintener, ILuxuryOrderListener {

    /**
     * Wrapper around adapter that the RecyclerView actually holds, so initData must notify both.
     */
    private LRecyclerViewAdapter recyclerAdapter;
    private LuxuryWaitPayAdapter adapter;
    private int clickedPosition;
    /**
     * Saved on each upload tap and read in onActivityResult, because the returned intent carries
     * the card but not the order it was chosen for.
     */
    private String clickedOrderId;

    /**
     * putSerializable boxes order_type into an Integer, and getInt in initView reads it back as an
     * int.
     */
    public static LuxuryAllFrag newInstance(int order_type) {
        LuxuryAllFrag fragment = new LuxuryAllFrag();
        Bundle args = new Bundle();
        args.putSerializable("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Any other message is ignored. isRefreshing is set before loading page 1 so the base
        // class sees this load as a refresh.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // orderType is assigned before super.initView runs, so it is already set during the base
        // setup. With no arguments it keeps its existing value.
        Bundle arguments = getArguments();
        if (!CheckUtil.isEmpty(arguments))
            orderType = arguments.getInt("order_type");
        super.initView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty because the adapter is created lazily in initData.
     */
    @Override
    public void initAdapter() {

    }

    @Override
    public void initData() {
        // Created only on the first call, when recyclerView is available; later calls skip
        // straight to the notifications. The adapter holds the same orderList reference, so
        // notifying it and its wrapper redraws whatever the list holds now. refreshComplete then
        // ends the pull-to-refresh state.
        if (adapter == null) {
            adapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            adapter.setOrderListener(this);
            adapter.setConfirmReceiptListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
            adapter.setClickUploadListener(new LuxuryWaitPayAdapter.ClickUploadListener() {
                @Override
                public void uploadIdCard(int position, String orderId) {
                    // Guards against a stale position before reading the receiver name, e.g. a tap
                    // reported for position 3 after the list has shrunk to 2 items.
                    if (position < orderList.size()) {
                        clickedPosition = position;
                        clickedOrderId = orderId;
                        Intent intent = new Intent(getContext(), IdcredentialsActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("can_check", true);
                        intent.putExtra("card_name", orderList.get(position).getReceiveName());
                        intent.putExtra("activity_type", 0);
                        // Request code 0 is the value onActivityResult checks for.
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        adapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
            MobclickAgent.onEvent(getActivity(), "paiku_my_ord_lux_all");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of a returned intent decide whether to go on. A
        // card_id that CommonUtil.checkIsNull flags sends no request.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            IdCardBean cardBean = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CommonUtil.checkIsNull(cardId)) {
                Request request = new Request();
                request.setTag(2046);
                Map<String, Object> headers = URLConstant.buildUserParams();
                // clickedOrderId comes from the most recent upload tap, so a second tap before
                // this result arrives changes which order gets bound.
                headers.put("orderId", clickedOrderId);
                headers.put("cardId", cardId);
                request.setData(headers);
                request.setUri(URLConstant.luxuryOrderBindCardUrl());
                go(2046, request, true, R.string.prompt);
            }
        }
    }

    @Override
    public void loadPage(final int page) {
        // Page loads pass false as go's flag, while the order actions below pass true.
        requestOrders(page, false);
    }

    @Override
    public void requestOrders(final int page, boolean flag) {
        Request request = new Request();
        request.setTag(2035);
        Map<String, Object> headers = URLConstant.buildUserParams();
        // Each query asks for 10 orders on the given page. The sibling tabs build the same map but
        // with a different orderState.
        headers.put("pageNum", page);
        headers.put("pageSize", 10);
        headers.put("orderState", "1");
        request.setData(headers);
        go(2035, request, flag, R.string.prompt);
    }


    /**
     * Sends the order at this position to the cancel URL under tag 2046, the tag shared by every
     * order action here. position must be a valid index into orderList.
     */
    @Override
    public void onLuxuryOrderStatusChanged(int position) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> headers = URLConstant.buildUserParams();
        headers.put("orderId", orderList.get(position).getOrderId());
        request.setData(headers);
        request.setUri(URLConstant.luxuryOrderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }

    /**
     * Uses the same tag 2046 as cancel and card binding, but the receipt URL and the id passed in
     * by the row.
     */
    @Override
    public void onConfirmReceipt(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> headers = URLConstant.buildUserParams();
        headers.put("orderId", orderId);
        request.setData(headers);
        request.setUri(URLConstant.luxuryOrderReceiptUrl());
        go(2046, request, true, R.string.prompt);
    }


}
