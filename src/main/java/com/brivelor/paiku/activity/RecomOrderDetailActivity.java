/*
 * Shows one referral order. It reads the order id from the launching intent, requests the detail
 * with tag 2038, and onSuccess passes the returned OrderBean to showOrder. showOrder fills every
 * text view and keeps the bean. Tapping the goods row opens GoodsDetailsActivity for that order's
 * goods id, but only once the bean has arrived. A missing address, mobile number or status name
 * shows as empty text, and missing payment times show as "-".
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class RecomOrderDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;

    private TextView orderNumView;

    private TextView stateView;

    private ImageView goodsImage;

    private TextView lotView;

    private TextView goodsNameView;

    private TextView priceView;

    private TextView dateView;

    private TextView mobileView;

    private TextView priceStateView;

    private TextView priceMsgView;

    private TextView amountView;

    private TextView timeMsgView;

    private LinearLayout goodsLayout;

    private String orderId;

    /**
     * Null until showOrder runs; the goods-row click checks it before navigating.
     */
    private OrderBean order;

    @Override
    public void initData() {
        // This extra is put by RecomOrderActivity when an order row is tapped.
        orderId = getIntent().getStringExtra("order_id");
        requestDetail();
    }

    @Override
    public int setViewId() {
        return R.layout.activity_recom_order_detail;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.recom_order_details_title);

        orderNumView = (TextView) findViewById(R.id.recom_tv_order_num);

        stateView = (TextView) findViewById(R.id.recom_tv_state);

        goodsImage = (ImageView) findViewById(R.id.recom_iv_img);

        lotView = (TextView) findViewById(R.id.recom_tv_lot);

        goodsNameView = (TextView) findViewById(R.id.recom_tv_good_name);

        priceView = (TextView) findViewById(R.id.recom_tv_price);

        dateView = (TextView) findViewById(R.id.recom_tv_date);

        mobileView = (TextView) findViewById(R.id.recom_tv_mobile);

        priceStateView = (TextView) findViewById(R.id.recom_tv_price_state);

        priceMsgView = (TextView) findViewById(R.id.recom_tv_price_msg);

        amountView = (TextView) findViewById(R.id.recom_tv_amount);

        timeMsgView = (TextView) findViewById(R.id.recom_tv_time_msg);

        goodsLayout = (LinearLayout) findViewById(R.id.recom_ll_goods);

        boldText(titleView);

        findViewById(R.id.recom_order_details_iv_back).setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
    }

    private void showOrder(OrderBean order) {
        this.order = order;
        orderNumView.setText(String.format(getString(R.string.common_fm_order_num), order.getOrderNo()));
        stateView.setText(order.getOrderStatusMc());

        // The status code is parsed as an integer. Codes of 90 and above, which the order filter
        // list labels as cancelled, failed and default states, are drawn in the voucher_used
        // colour; the rest use mine_black.
        if (Integer.parseInt(order.getOrderStatus()) >= 90) {
            stateView.setTextColor(ContextCompat.getColor(this, R.color.voucher_used));
        } else {
            stateView.setTextColor(ContextCompat.getColor(this, R.color.mine_black));
        }

        lotView.setText(order.getGoodsName());
        // The offered price is cast to int, which drops the fraction: a price of 1234.56 shows as
        // 1234.
        goodsNameView.setText(String.format(getString(R.string.common_fm_my_offer),
                order.getPriceUnit(), (int) order.getClientPrice() + ""));
        // The thumbnail is loaded only when a URL is present; otherwise the image view keeps its
        // layout default.
        if (!CheckUtil.isEmpty(order.getThumbnailUrl())) {
            setImage(goodsImage, StringUtils.getImageUrl(order.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"));
        }

        // The view names do not match what they show: priceView shows the start time, dateView the
        // address and mobileView the phone number.
        priceView.setText(String.format(getString(R.string.common_fm_time), order.getStartTime()));
        dateView.setText(String.format(getString(R.string.common_fm_address), CheckUtil.isEmpty(order.getAddress()) ? "" : order.getAddress()));
        mobileView.setText(String.format(getString(R.string.common_fm_mobile), CheckUtil.isEmpty(order.getMobile()) ? "" : order.getMobile()));

        // When goodsAmount is the string "-", the transaction line shows "-". Otherwise it shows
        // the price unit followed by the transaction price truncated to int.
        String actualTransCny = "-".equals(order.getGoodsAmount()) ? "-" : order.getPriceUnit() + (int) order.getTransPrice();

        // Status names are wrapped in parentheses only when present, so an absent name leaves no
        // empty brackets.
        priceStateView.setText(String.format(getString(R.string.recom_order_price),
                CheckUtil.isEmpty(order.getAuctionStatusMc()) ? "" : "(" + order.getAuctionStatusMc() + ")",
                CheckUtil.isEmpty(order.getFreightStatusMc()) ? "" : "(" + order.getFreightStatusMc() + ")"));
        // Builds three lines, in order: the transaction price, the goods amount in RMB and the
        // total freight in RMB.
        priceMsgView.setText(actualTransCny + "\n" +
                "¥" + CommonUtil.doubleToString(order.getGoodsAmountRmb()) + "\n" +
                "¥" + CommonUtil.doubleToString(order.getTotalFreightRmb()));
        amountView.setText(String.format(getString(R.string.unit_rmb), CommonUtil.doubleToString(order.getSumAmount())));

        // Missing payment times are shown as "-".
        String paySucTime = CheckUtil.isEmpty(order.getPaySucTime()) ? "-" : order.getPaySucTime();
        String freightSucTime = CheckUtil.isEmpty(order.getFreightSucTime()) ? "-" : order.getFreightSucTime();
        timeMsgView.setText("货款支付时间：" + paySucTime + "\n" + "运费支付时间：" + freightSucTime);
    }

    private void requestDetail() {
        Request request = new Request();
        request.setTag(2038);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("orderId", orderId);

        request.setData(params);
        // The request goes to the channel order detail URL, carrying the user parameters plus
        // orderId.
        request.setUri(URLConstant.channelOrderDetailUrl());

        go(2038, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2038:
                showOrder((OrderBean) response.getData());
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recom_order_details_iv_back:
                finish();
                break;
            case R.id.recom_ll_goods:
                // the order detail may not have loaded yet
                if (order == null) {
                    break;
                }
                Intent goodsIntent = new Intent(this, GoodsDetailsActivity.class);
                goodsIntent.putExtra("productId", order.getGoodsId());
                startActivity(goodsIntent);
                break;
        }
    }

    private void boldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
