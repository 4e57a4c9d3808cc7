/*
 * One tab of the fantasy order list. It requests orders with state code "1" and adds three
 * per-order actions on top of the paging in FantasyOrderBaseFragment: uploading ID credentials,
 * confirming receipt and cancelling. Each action request uses tag 2046. When one succeeds, the
 * base class posts "refresh_fantasy_order", and this class's subscriber reloads page 1. The
 * credential upload is a round trip: the adapter callback records the order and opens
 * IdcredentialsActivity, and onActivityResult sends the bind request for that recorded order.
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
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;
import com.brivelor.paiku.listener.ILuxuryOrderListener;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FantasyAllFragment extends FantasyOrderBaseFragment implements ILuxuryOrderConfirmReceiptLintener, ILuxuryOrderListener {
    private FantasyOrderAdapter adapter;
    /**
     * Records the order chosen for credential upload, because the result intent from
     * IdcredentialsActivity carries only the card, not the order.
     */
    private int clickedPosition;
    private String clickedOrderId;


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Setting refreshing makes showOrders replace the list instead of appending to it. The
        // reload runs without the loading progress.
        if (messageEvent.getMessage().equals("refresh_fantasy_order")) {
            refreshing = true;
            loadPage(1);
        }
    }

    @Override
    public void loadPage(int page) {
        loadPage(page, false);
    }

    /**
     * Sends the user params plus pageNum, a page size of 10 and state code "1". Tag 2092 routes
     * the response to showOrders in the base class.
     */
    @Override
    public void loadPage(int page, boolean enableLoadingProgress) {
        Request request = new Request();
        request.setTag(2092);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", page);
        map.put("pageSize", 10);
        map.put("orderState", "1");
        request.setData(map);
        request.setUri(URLConstant.mallOrderListUrl());
        go(2092, request, enableLoadingProgress, R.string.prompt);
    }

    @Override
    protected void initData() {
        // showOrders calls initData after every page arrives. The adapter is built once over the
        // shared orders list, and later calls only notify it.
        if (adapter == null) {
            adapter = new FantasyOrderAdapter(getContext(), orders);
            adapter.setOrderListener(this);
            adapter.setReceiptListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setUploadListener(new FantasyOrderAdapter.ClickUploadListener() {
                @Override
                public void upload(int position, String orderId) {
                    // Ignores positions past the end of orders, which can happen if a refresh
                    // shrank the list after the row was drawn.
                    if (position < orders.size()) {
                        clickedPosition = position;
                        clickedOrderId = orderId;
                        Intent intent = new Intent(getContext(), IdcredentialsActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("can_check", true);
                        intent.putExtra("card_name", orders.get(position).getReceiveName());
                        intent.putExtra("activity_type", 1);
                        // Request code 0 is the one onActivityResult checks for.
                        startActivityForResult(intent, 0);
                    }
                }
            });
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent does nothing. The bind request is sent only when card_id passes
        // CommonUtil.checkIsNull, and it targets the order recorded at upload time.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            IdCardBean card = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CommonUtil.checkIsNull(cardId)) {

                Request request = new Request();
                request.setTag(2046);
                Map<String, Object> map = URLConstant.buildUserParams();
                map.put("orderId", clickedOrderId);
                map.put("cardId", cardId);
                request.setData(map);
                request.setUri(URLConstant.mallOrderBindCardUrl());
                go(2046, request, true, R.string.prompt);
            }
        }
    }

    /**
     * Asks the server to mark the given order as received.
     */
    @Override
    public void onConfirmReceipt(String orderId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        request.setUri(URLConstant.mallOrderReceiptUrl());
        go(2046, request, true, R.string.prompt);
    }

    /**
     * Looks up the order id by adapter position, so the position must still be a valid index into
     * orders.
     */
    @Override
    public void onLuxuryOrderStatusChanged(int position) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orders.get(position).getOrderId());
        request.setData(map);
        request.setUri(URLConstant.mallOrderCancelUrl());
        go(2046, request, true, R.string.prompt);
    }
}
