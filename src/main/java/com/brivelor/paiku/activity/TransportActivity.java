/*
 * Shows shipping progress for one order: initData reads the order id and type from the intent,
 * sets which progress views are visible and requests the transport details. The response comes
 * back in onSuccess under tag 2060, and applyTransportData turns the warehouse, status and current
 * node into a step on the TransportPoint view and fills the list. Rows in the list can ask for
 * courier details through onTransportQuery; that reply, under tag 2065, expands or collapses the
 * row whose position went out with the request. Tags tie each response to its request, and the
 * adapter is built once and reused.
 */
package com.brivelor.paiku.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.TransportAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.bean.TransportBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.TransportPoint;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class TransportActivity extends AppBaseActivity implements TransportAdapter.OnQueryTransportMsgListener {

    private RecyclerView recyclerView;
    private TransportPoint transportPoint;
    private LinearLayout bottomLayout;
    private RelativeLayout pointContainer;
    private TransportAdapter transportAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    /**
     * Read from the intent extra "order_id" and sent as "orderId" in the details request.
     */
    private String orderId;
    /**
     * "luxury" and "fantasy" pick their own endpoints and hide the step view; any other value, or
     * none, keeps it visible.
     */
    private String orderType;

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("order_id");
        orderType = getIntent().getStringExtra("order_type");
        // Uses pointContainer and transportPoint, so initView must already have run; an empty type
        // takes the same visible path as an ordinary type.
        if (!CheckUtil.isEmpty(orderType)) {
            if ("luxury".equals(orderType) || "fantasy".equals(orderType)) {
                pointContainer.setVisibility(View.GONE);
                transportPoint.setVisibility(View.GONE);
            } else {
                pointContainer.setVisibility(View.VISIBLE);
                transportPoint.setVisibility(View.VISIBLE);
            }
        } else {
            pointContainer.setVisibility(View.VISIBLE);
            transportPoint.setVisibility(View.VISIBLE);
        }
        requestTransportInfo();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.transport_rv);
        transportPoint = findViewById(R.id.transport_top);
        bottomLayout = findViewById(R.id.transport_ll);
        pointContainer = findViewById(R.id.transport_rl);
    }

    /**
     * Picks a step for transportPoint, then shows the progress list; a bean that CheckUtil treats
     * as empty changes nothing.
     */
    private void applyTransportData(TransportBean transportBean) {

        if (!CheckUtil.isEmpty(transportBean)) {

            // Stays -1 when currentNode is null or not one of the four known nodes, and then no
            // case below matches and the step view is left as it was.
            int index = -1;

            if ("luxury".equals(orderType) || "fantasy".equals(orderType)) {
                //不做处理
            } else {
                // Status "30" takes priority over currentNode: a DIRECT warehouse gives
                // setData(false, 2), and any other warehouse, even an empty one, gives
                // setData(true, 3).
                if ("30".equals(transportBean.getOrderStatus())) {
                    if ("DIRECT".equals(transportBean.getWarehouse())) {
                        transportPoint.setData(false, 2);
                    } else {
                        transportPoint.setData(true, 3);
                    }
                } else {
                    // Outside status "30", an empty warehouse skips the step update entirely.
                    if (!CheckUtil.isEmpty(transportBean.getWarehouse())) {
                        if (("DIRECT".equals(transportBean.getWarehouse()))) {
                            // Null currentNode is swapped for "" so the string switch doesn't
                            // throw; "" matches no case.
                            switch (transportBean.getCurrentNode() == null ? "" : transportBean.getCurrentNode()) {
                                case "AUCTION":
                                    index = 0;
                                    break;
                                case "TRANSFER":
                                    index = 1;
                                    break;
                                case "CUSTOMS":
                                    index = 2;
                                    break;
                                case "NATIONAL":
                                    index = 3;
                                    break;
                            }

                            // For DIRECT, index 0 maps to step 0 and index 2 to step 1, and index
                            // 3 passes 888; index 1 (TRANSFER) has no case, so the view isn't
                            // updated.
                            switch (index) {
                                case 0:
                                    transportPoint.setData(false, 0);
                                    break;
                                case 2:
                                    transportPoint.setData(false, 1);
                                    break;
                                case 3:
                                    transportPoint.setData(false, 888);
                                    break;
                            }
                        } else {
                            switch (transportBean.getCurrentNode() == null ? "" : transportBean.getCurrentNode()) {
                                case "AUCTION":
                                    index = 0;
                                    break;
                                case "TRANSFER":
                                    index = 1;
                                    break;
                                case "CUSTOMS":
                                    index = 2;
                                    break;
                                case "NATIONAL":
                                    index = 3;
                                    break;
                            }

                            // For other warehouses each index maps straight to its step: warehouse
                            // "X" with node "CUSTOMS" gives index 2 and setData(true, 2), and
                            // "NATIONAL" passes 888.
                            switch (index) {
                                case 0:
                                    transportPoint.setData(true, 0);
                                    break;
                                case 1:
                                    transportPoint.setData(true, 1);
                                    break;
                                case 2:
                                    transportPoint.setData(true, 2);
                                    break;
                                case 3:
                                    transportPoint.setData(true, 888);
                                    break;
                            }
                        }
                    }
                }
            }


            // The first response builds the adapter with this bean's progress list and sets the
            // layout manager; later responses only call notifyDataSetChanged on the existing
            // adapter.
            if (transportAdapter == null) {
                transportAdapter = new TransportAdapter(this, transportBean.getProgressBeanList());
                transportAdapter.setOnQueryTransportMsgListener(this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(App.getContext());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(transportAdapter);
            }
            transportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the order id under tag 2060 to one of three endpoints chosen by orderType, the same
     * split initData uses for visibility.
     */
    private void requestTransportInfo() {
        Request request = new Request();
        request.setTag(2060);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        if ("luxury".equals(orderType)) {
            request.setUri(URLConstant.luxuryExpressDetailUrl());
        } else if ("fantasy".equals(orderType)) {
            request.setUri(URLConstant.mallOrderExpressUrl());
        } else {
            request.setUri(URLConstant.expressDetailUrl());
        }

        go(2060, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // Tag 2060 is the order's transport details; tag 2065 is one row's courier query, whose
        // data map holds "commonBean" and "position".
        switch ((int) response.getTag()) {
            case 2060:
                TransportBean transportBean = (TransportBean) response.getData();
                applyTransportData(transportBean);
                break;
            case 2065:
                Map<String, Object> map = (Map<String, Object>) response.getData();
                CommonBean commonBean = (CommonBean) map.get("commonBean");
                // position is read back as a string and parsed, so any numeric type stored under
                // "position" works.
                int position = Integer.parseInt(map.get("position").toString());
                transportAdapter.expandItem(commonBean, position);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // When a row query under tag 2065 fails, that row is collapsed so it doesn't stay open
        // without data.
        switch ((int) response.getTag()) {
            case 2065:
                Map<String, Object> map = (Map<String, Object>) response.getData();
                int position = Integer.parseInt(map.get("position").toString());
                transportAdapter.collapseItem(position);
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_transport;
    }

    @Override
    public void onTransportQuery(String expressCompany, String expressNumber, int position) {
        Request request = new Request();
        request.setTag(2065);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("expressCompany", expressCompany);
        map.put("expressNumber", expressNumber);
        map.put("position", position);

        request.setData(map);
        request.setUri(URLConstant.queryExpressUrl());

        go(2065, request, false, R.string.prompt);
    }
}
