/*
 * Lists luxury orders queried with orderState "4", ten per page, and lets a row attach an ID card
 * to its order. An upload tap saves the order id and opens IdcredentialsActivity with request code
 * 0. onActivityResult then sends the returned card id together with that saved order id under tag
 * 2046. Both "refresh_order" and "order_bind_id_card_success" events reload page 1.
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

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryWaitDeliverFrag extends OrderBaseFragment {

    private LRecyclerViewAdapter recyclerAdapter;
    private LuxuryWaitPayAdapter adapter;
    private int clickedPosition;
    /**
     * Kept between the upload tap and onActivityResult, because the returned intent carries the
     * card but not the order it belongs to.
     */
    private String clickedOrderId;

    /**
     * putSerializable boxes order_type into an Integer, and getInt in initView unboxes it.
     */
    public static LuxuryWaitDeliverFrag newInstance(int order_type) {
        LuxuryWaitDeliverFrag fragment = new LuxuryWaitDeliverFrag();
        Bundle args = new Bundle();
        args.putSerializable("order_type", order_type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Both messages have the same effect; any other message is ignored. isRefreshing marks the
        // page-1 load as a refresh.
        if (event.getMessage().equals("refresh_order")) {
            isRefreshing = true;
            loadPage(1);
        } else if (event.getMessage().equals("order_bind_id_card_success")) {
            isRefreshing = true;
            loadPage(1);
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before super.initView so orderType is ready during the base setup.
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
        // Built once; only the upload listener is attached here, not the order or confirm-receipt
        // listeners. Every call then notifies both adapters so the shared orderList is redrawn.
        if (adapter == null) {
            adapter = new LuxuryWaitPayAdapter(getContext(), orderList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getAppContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(recyclerAdapter);
            adapter.setClickUploadListener(new LuxuryWaitPayAdapter.ClickUploadListener() {
                @Override
                public void uploadIdCard(int position, String orderId) {
                    // Skips positions past the end of the list, e.g. a tap reported for position 5
                    // when orderList holds 5 items.
                    if (position < orderList.size()) {
                        clickedPosition = position;
                        clickedOrderId = orderId;
                        Intent intent = new Intent(getContext(), IdcredentialsActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("can_check", true);
                        intent.putExtra("card_name", orderList.get(position).getReceiveName());
                        intent.putExtra("activity_type", 0);
                        // Code 0 must match the check in onActivityResult.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for request code 0 with a returned intent. A card_id that
        // CommonUtil.checkIsNull flags sends no request.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            IdCardBean cardBean = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CommonUtil.checkIsNull(cardId)) {
                Request request = new Request();
                request.setTag(2046);
                Map<String, Object> headers = URLConstant.buildUserParams();
                // If another row was tapped before this result arrived, clickedOrderId holds that
                // later order.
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
        // Page loads pass false as go's flag, while the card binding passes true.
        requestOrders(page, false);
    }

    @Override
    public void requestOrders(final int page, boolean flag) {
        Request request = new Request();
        request.setTag(2035);
        Map<String, Object> headers = URLConstant.buildUserParams();
        // Ten orders per page. Event-driven reloads always request page 1.
        headers.put("pageNum", page);
        headers.put("pageSize", 10);
        headers.put("userId", userId);
        headers.put("orderState", "4");
        request.setData(headers);
        go(2035, request, flag, R.string.prompt);
    }


}
