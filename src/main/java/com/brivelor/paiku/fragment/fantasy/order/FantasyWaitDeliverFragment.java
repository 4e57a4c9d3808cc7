/*
 * Lists the dream shop orders with orderState "4", the tab titled 待发货, and lets the user attach an
 * ID document to an order. Tapping upload on a row records that row's order, then opens
 * IdcredentialsActivity with request code 0. onActivityResult sends the returned card id, together
 * with the recorded order id, to the bind-card endpoint. The clicked fields carry state between
 * these two callbacks, so they must be set before the activity starts.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.IdcredentialsActivity;
import com.brivelor.paiku.adapter.fantasy.FantasyOrderAdapter;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:梦想商店订单—待发货
 */

public class FantasyWaitDeliverFragment extends FantasyOrderBaseFragment {

    private FantasyOrderAdapter orderAdapter;

    private int clickedPosition;
    /**
     * Holds the order picked by the last upload tap until onActivityResult sends it with the card
     * id; a second tap before the result arrives overwrites it.
     */
    private String clickedOrderId;

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("refresh_fantasy_order")) {
            refreshing = true;
            // A "refresh_fantasy_order" message reloads page 1, with refreshing set before the
            // load starts.
            loadPage(1);
        }
    }

    @Override
    public void loadPage(int pageIndex) {
        loadPage(pageIndex, false);
    }

    @Override
    public void loadPage(int pageIndex, boolean showLoading) {
        Request request = new Request();
        request.setTag(2092);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageIndex);
        params.put("pageSize", 10);
        // orderState "4" is the only difference between this request and the other tabs' list
        // requests.
        params.put("orderState", "4");
        request.setData(params);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, showLoading, R.string.prompt);
    }

    @Override
    protected void initData() {
        if (orderAdapter == null) {
            orderAdapter = new FantasyOrderAdapter(getContext(), orders);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(orderAdapter);
            // Set only once, alongside the adapter, so repeated initData calls register nothing
            // new.
            orderAdapter.setUploadListener(new FantasyOrderAdapter.ClickUploadListener() {
                @Override
                public void upload(int position, String orderId) {
                    // Ignores a stale position: if orders has shrunk since the row was drawn, the
                    // tap does nothing instead of reading past the end.
                    if (position < orders.size()) {
                        clickedPosition = position; //记录点击的position
                        clickedOrderId = orderId;
                        Intent intent = new Intent(getContext(), IdcredentialsActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("can_check", true);
                        // Passes the tapped order's receiver name under card_name.
                        intent.putExtra("card_name", orders.get(position).getReceiveName());
                        intent.putExtra("activity_type", 1);
                        // Request code 0 is the value onActivityResult checks for.
                        startActivityForResult(intent, 0);
                    }

                }
            });
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code and a non-null result intent are checked; an activity that
        // finishes without result data triggers nothing.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            IdCardBean cardBean = (IdCardBean) data.getSerializableExtra("card_info");
            // No bind request is sent when checkIsNull reports the returned card id as missing.
            if (!CommonUtil.checkIsNull(cardId)) {
                Request request = new Request();
                // Tag 2046 keeps the bind response apart from the 2092 list responses that also go
                // through go.
                request.setTag(2046);
                Map<String, Object> params = URLConstant.buildUserParams();
                params.put("orderId", clickedOrderId);
                params.put("cardId", cardId);
                request.setData(params);
                request.setUri(URLConstant.mallOrderBindCardUrl());   //绑定证件
                go(2046, request, true, R.string.prompt);
            }

        }
    }
}
