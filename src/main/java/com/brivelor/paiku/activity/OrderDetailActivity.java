/*
 * Shows one order's detail as a list of typed rows and sets the two bottom buttons from the
 * order's status. onResume calls loadOrder, which sends a request tagged 2025 with the order id.
 * onSuccess matches that tag and passes the returned bean to showOrder. showOrder builds the row
 * list, with addAmountItems adding fee rows, and stores the status, after-sale status and goods id
 * that onClick reads later.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.OrderDetailAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.OrderDetailBean;
import com.brivelor.paiku.bean.OrderDetailCustomize;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.TimeUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView rightButton;
    private TextView leftButton;
    private RelativeLayout bottomLayout;
    private RelativeLayout countdownLayout;
    private TextView countdownView;
    private static final String EXTRA_ORDER_ID = "orderId";
    private static final String EXTRA_ORDER_TYPE = "orderType";
    private String orderId;
    /**
     * Set by showOrder and null until the first detail arrives, so the left button does nothing
     * before then.
     */
    private String orderStatus;
    /**
     * From the last loaded detail; showOrder hides the left button when it is 2, and onClick opens
     * the after-sale form only when it is 0.
     */
    private int afterSaleStatus;
    private int orderType;
    /**
     * Set by showOrder and passed to the after-sale screen when the left button opens it.
     */
    private String goodsId;


    @Override
    public int setViewId() {
        return R.layout.activity_order_detail;
    }

    public static Intent createIntent(Context context, String orderId, int orderType) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        intent.putExtra(EXTRA_ORDER_TYPE, orderType);
        return intent;
    }

    /**
     * Without a type extra, initData falls back to type 0.
     */
    public static Intent createIntent(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, orderId);
        return intent;
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        orderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE, 0);
        // Only the layout manager is set here; showOrder sets the adapter once data arrives, so
        // the list stays empty until the first response.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.order_detail_title);
        recyclerView = (RecyclerView) findViewById(R.id.order_rv);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        bottomLayout = (RelativeLayout) findViewById(R.id.order_bottom);
        countdownLayout = (RelativeLayout) findViewById(R.id.time_rl);
        countdownView = (TextView) findViewById(R.id.order_tv_time);
        makeTitleBold(titleView);
        findViewById(R.id.order_detail_iv_back).setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.order_detail_iv_back:
                finish();
                break;
            case R.id.btn_left:
                if (orderStatus != null) {
                    // Only statuses 25 and 30 lead to after-sale: afterSaleStatus 0 opens the form
                    // with the order and goods ids, and any other value shows the review hint
                    // dialog.
                    if (orderStatus.equals("25") || orderStatus.equals("30")) {
                        if (afterSaleStatus == 0) {
                            intent = new Intent(this, ApplyForAfterSaleActivity.class);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("goods_id", goodsId);
                            startActivity(intent);
                        } else {
                            DialogUtil.showDetailHintDialog(this, "提示", "您的订单正在审核中", "确定", null);
                        }
                    } else {
                        // For any other status, the left button opens the customer-service dialog,
                        // just as the right button does.
                        DialogUtil.showCallServiceDialog();
                    }
                }
                break;
            case R.id.btn_right:
                DialogUtil.showCallServiceDialog();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as the
        // after-sale form.
        loadOrder();
    }

    private void showOrder(OrderDetailBean bean) {
        // The bottom bar is made visible even when bean is null, but every other update is skipped
        // in that case.
        bottomLayout.setVisibility(View.VISIBLE);

        //倒计时
        if (bean != null) {
            if (bean.getCollectGoodsCountdown() > 0) {
                countdownLayout.setVisibility(View.VISIBLE);
                // The countdown is multiplied by the long 1000L, so the product is computed as a
                // long; a value of 90 becomes 90000 and is passed to formatCountdown.
                countdownView.setText(TimeUtil.formatCountdown(bean.getCollectGoodsCountdown() * 1000L, "6天23时"));
            } else {
                countdownLayout.setVisibility(View.GONE);
            }

            goodsId = bean.getGoodsId();
            // Rows are added in display order: an optional address header, the order number with
            // its status name, the goods row, and then price and fee rows that depend on the
            // status.
            List<OrderDetailCustomize> listAll = new ArrayList<>();
            if (shouldShowHeader(bean)) {
                listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_ADDRESS, null, null));
            }
            //订单号
            listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_ITEM,
                    getString(R.string.order_num) + " : " + bean.getOrderNo(), bean.getOrderStatusMc()));
            listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_GOODS, null, null));


            afterSaleStatus = bean.getAfterSaleStatus();
            orderStatus = bean.getOrderStatus();
            // For 25 and 30 the right button reads contact service, and the left button offers
            // after-sale unless afterSaleStatus is 2. Status 92 hides the right button. Any other
            // status sets the right button to contact service and leaves the left button as it
            // already was.
            if ("25".equals(orderStatus) || "30".equals(orderStatus)) {
                rightButton.setText(getString(R.string.contact_service));
                if (afterSaleStatus == 2) {
                    leftButton.setVisibility(View.GONE);
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setText(getString(R.string.apply_for_after_sale));
                }
            } else if ("92".equals(orderStatus)) {
                rightButton.setVisibility(View.GONE);
            } else {
                rightButton.setText(getString(R.string.contact_service));
            }


            // Statuses 01, 10 and 00 show only the header, order-number and goods rows, with no
            // price or fee rows.
            if ("01".equals(orderStatus) || "10".equals(orderStatus) || "00".equals(orderStatus)) {
                OrderDetailAdapter adapter = new OrderDetailAdapter(OrderDetailActivity.this, listAll, bean);
                recyclerView.setAdapter(adapter);
            } else {
                //添加总价
                if ("15".equals(orderStatus) || "92".equals(orderStatus)) {
                    // The deal price is cast to int, which drops any fraction, so 1234.9 shows as
                    // the price unit followed by 1234.
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_PRICE,
                            getString(R.string.deal_price), bean.getPriceUnit() +  (int)bean.getTransPrice()));
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_LINE, null, null));
                } else if ("20".equals(orderStatus) || "25".equals(orderStatus) || "30".equals(orderStatus)) {
                    // For statuses 20, 25 and 30, the total row formats getTotalNopremiumRmb with
                    // the unit_rmb string.
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_PRICE, getString(R.string.order_total),
                            String.format(getString(R.string.unit_rmb), CommonUtil.doubleToString(bean.getTotalNopremiumRmb()))));
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_LINE, null, null));
                }

                //商品费用
                if (bean.getGoodsAmountRmb() > 0 && bean.getTotalFreight() == 0
                        || (!CheckUtil.isEmpty(bean.getPaymentStatus()) && ("04".equals(bean.getPaymentStatus()) || "05".equals(bean.getPaymentStatus())))) {

                    // && binds tighter than ||, so this branch runs when the goods amount is
                    // positive with zero freight, or whenever the payment status is 04 or 05,
                    // whatever the freight. Freight rows are left out here: a goods amount of 500
                    // with freight 30 and payment status 04 shows only the amount rows.
                    addAmountItems(bean, listAll);

                } else if (bean.getGoodsAmountRmb() > 0 && bean.getTotalFreight() > 0) {

                    // Reached when the goods amount and total freight are both positive and the
                    // payment status is neither 04 nor 05. The amount rows are followed by a
                    // freight title and four freight breakdown rows. If neither branch matches,
                    // for example when the goods amount is 0, no fee rows are added.
                    addAmountItems(bean, listAll);

                    // The freight total is shown in the order's price unit with its RMB value in
                    // parentheses, in the same form as the goods price row.
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_PRICE_TITLE, getString(R.string.order_goods_price_freight),
                            bean.getPriceUnit() + CommonUtil.doubleToString(bean.getTotalFreight()) + "("
                                    + String.format(getString(R.string.unit_rmb), CommonUtil.doubleToString(bean.getTotalFreightRmb())) + ")"));

                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.pick_up_fee),
                            bean.getPriceUnit() + CommonUtil.doubleToString(bean.getPickupFee())));
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.packaging_fee),
                            bean.getPriceUnit() + CommonUtil.doubleToString(bean.getPackFee())));
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.freight),
                            bean.getPriceUnit() + CommonUtil.doubleToString(bean.getFreight())));
                    listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.serviceFee),
                            bean.getPriceUnit() + CommonUtil.doubleToString(bean.getFreightServiceFee())));
                }

                // A new adapter is built on every load, so each resume replaces the whole list.
                OrderDetailAdapter adapter = new OrderDetailAdapter(OrderDetailActivity.this, listAll, bean);
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Appends the goods amount title, the deal price, commission, service fee and voucher rows,
     * and a closing divider; both fee branches of showOrder begin with these rows.
     */
    private void addAmountItems(OrderDetailBean bean, List<OrderDetailCustomize> listAll) {
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_PRICE_TITLE, getString(R.string.order_goods_price),
                bean.getPriceUnit() + CommonUtil.doubleToString(bean.getGoodsAmount()) + "("
                        + String.format(getString(R.string.unit_rmb), CommonUtil.doubleToString(bean.getGoodsAmountRmb())) + ")"));
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.deal_price),
                bean.getPriceUnit() + (int)bean.getTransPrice()));
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.order_commission),
                bean.getPriceUnit() + CommonUtil.doubleToString(bean.getCommission())));
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.order_service_cost),
                bean.getPriceUnit() + CommonUtil.doubleToString(bean.getServiceFee())));
        double voucherMoney = bean.getVoucherMoney();
        // The minus sign is added only for a positive voucher: 20 shows as a minus followed by the
        // formatted 20, while 0 shows with no sign.
        String voucherText = voucherMoney > 0 ? "-" + String.format(getString(R.string.unit_rmb),
                CommonUtil.doubleToString(voucherMoney)) : String.format(getString(R.string.unit_rmb),
                CommonUtil.doubleToString(voucherMoney));
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_EXTRA, getString(R.string.order_voucher), voucherText));
        listAll.add(new OrderDetailCustomize(OrderDetailAdapter.TYPE_LINE, null, null));
    }

    private void makeTitleBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    private void loadOrder() {
        Request request = new Request();
        // onSuccess switches on this tag to recognise the response.
        request.setTag(2025);
        // Starts from the shared user parameters and adds the order id.
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        go(2025, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag is cast to int so it can match 2025 from loadOrder; other tags are ignored here
        // once super.onSuccess has run.
        switch ((int) response.getTag()) {
            case 2025:
                OrderDetailBean order = (OrderDetailBean) response.getData();
                // An empty bean leaves the screen unchanged, touching neither the buttons nor the
                // list.
                if (!CheckUtil.isEmpty(order)) {
                    showOrder(order);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, which hides the address header, when the status is empty or is 00, 01, 10,
     * 90, 92, 94 or 96, or when it is 15 and the payment status is empty, 01 or 03. Every other
     * case returns true; for example, status 15 with payment status 02 shows the header.
     */
    private boolean shouldShowHeader(OrderDetailBean orderDetailBean) {
        boolean flag = true;
        if (CheckUtil.isEmpty(orderDetailBean.getOrderStatus()) || "01".equals(orderDetailBean.getOrderStatus())
                || "00".equals(orderDetailBean.getOrderStatus()) || "10".equals(orderDetailBean.getOrderStatus())
                || "90".equals(orderDetailBean.getOrderStatus()) || "92".equals(orderDetailBean.getOrderStatus())
                || "96".equals(orderDetailBean.getOrderStatus()) || "94".equals(orderDetailBean.getOrderStatus())) {
            flag = false;
        } else if ("15".equals(orderDetailBean.getOrderStatus()) && (CheckUtil.isEmpty(orderDetailBean.getPaymentStatus()) || "01".equals(orderDetailBean.getPaymentStatus()) || "03".equals(orderDetailBean.getPaymentStatus()))) {
            flag = false;
        }
        return flag;
    }
}
