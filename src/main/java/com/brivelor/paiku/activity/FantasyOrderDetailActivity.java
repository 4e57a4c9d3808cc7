/*
 * Shows one mall order's details, fetched by the id passed in the launching intent, and offers
 * actions that depend on the order's state. initData registers for EventBus events and requests
 * the detail. onSuccess routes responses by request tag: detail responses go to showOrderDetail,
 * which stores the bean and its state codes, fills the views found in initView, and sets the
 * progress bar and the two action buttons. Action responses post a refresh event, which comes back
 * through refresh and reloads the detail. onClick reads the stored orderState to decide what each
 * button does, so the buttons act only after a detail has loaded.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.core.DialHelper;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.view.TransportPoint;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Both action buttons, the back icon and the goods row share this one click listener, which
 * dispatches on the view id.
 */
public class FantasyOrderDetailActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView leftButton, rightButton;
    /**
     * Copied from the most recently loaded bean; updateActionButtons and onClick read these fields
     * rather than the bean.
     */
    private String orderState, adjustStatus;
    /**
     * Stays null until the first detail loads; the goods row click checks it before opening the
     * goods page.
     */
    private FantasyOrderDetailBean orderDetail;
    private TextView stateView, nameView, phoneView, addressView, idCardView, totalMoneyView, orderNoView, transportView, titleView;
    private TextView firstTitleView, firstNameView, secondTitleView, secondNameView, thirdNameView, goodsPriceView, createTimeView, serviceFeeView;
    private TransportPoint transportPoint;
    /**
     * Taken once from the intent and sent with every request this screen makes: detail load, card
     * binding, receipt and cancel.
     */
    private String orderId;
    /**
     * Created lazily the first time a click needs it, then reused.
     */
    private DialHelper dialHelper;
    private CustomRoundAngleImageView goodsImageView;
    private TextView goodsNameView;
    private LinearLayout firstLayout, secondLayout;
    private RelativeLayout serviceFeeLayout, transportLayout;

    /**
     * Every listed message reloads the same order, and other messages are ignored. Because
     * onSuccess posts "refresh_fantasy_order" after any tag 2046 action, a successful bind,
     * receipt or cancel returns here and reloads. POSTING runs this on the thread that posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(MessageEvent event) {
        if (event.getMessage().equals("order_bind_id_card_success")) {
            loadOrderDetail(orderId);
        } else if (event.getMessage().equals("refresh_order_deliver")) {
            loadOrderDetail(orderId);
        } else if (event.getMessage().equals("refresh_order") || event.getMessage().equals("refresh_fantasy_order")) {
            loadOrderDetail(orderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with a result intent is handled. A non-empty card_id triggers
        // binding that card to this order; an empty one does nothing.
        if (requestCode == 0 && data != null) {
            String mBizId = data.getStringExtra("card_id");
            IdCardBean bean = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CheckUtil.isEmpty(mBizId)) {
                orderBindIdCard(mBizId);
            }
        }
    }

    @Override
    public void initData() {
        // Registration happens before the id check, so the unregister in onDestroy always has a
        // matching registration, even when the activity finishes at once.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        // Without an order id there is nothing to load, so the screen closes instead of sending a
        // request.
        if (CheckUtil.isEmpty(orderId)) {
            finish();
            return;
        }
        loadOrderDetail(orderId);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.fantasy_order_detail_title);
        transportPoint = (TransportPoint) findViewById(R.id.transport_state);
        nameView = (TextView) findViewById(R.id.order_tv_name);
        phoneView = (TextView) findViewById(R.id.order_tv_phone);
        addressView = (TextView) findViewById(R.id.order_tv_address);
        idCardView = (TextView) findViewById(R.id.order_tv_id_card_msg);
        goodsImageView = (CustomRoundAngleImageView) findViewById(R.id.fantasy_order_goods_iv);
        goodsNameView = (TextView) findViewById(R.id.fantasy_order_goods_name);
        firstTitleView = (TextView) findViewById(R.id.fantasy_order_first_title);
        firstNameView = (TextView) findViewById(R.id.fantasy_order_first_name);
        firstLayout = (LinearLayout) findViewById(R.id.fantasy_order_first_ll);
        secondLayout = (LinearLayout) findViewById(R.id.fantasy_order_second_ll);
        secondTitleView = (TextView) findViewById(R.id.fantasy_order_second_title);
        secondNameView = (TextView) findViewById(R.id.fantasy_order_second_name);
        thirdNameView = (TextView) findViewById(R.id.fantasy_order_third_name);
        goodsPriceView = (TextView) findViewById(R.id.fantasy_order_goods_price);
        transportView = (TextView) findViewById(R.id.order_tv_transport);
        stateView = (TextView) findViewById(R.id.order_tv_state);
        orderNoView = (TextView) findViewById(R.id.order_tv_no);
        createTimeView = (TextView) findViewById(R.id.order_tv_creat_time);
        leftButton = (TextView) findViewById(R.id.order_tv_left);
        rightButton = (TextView) findViewById(R.id.order_tv_right);
        totalMoneyView = (TextView) findViewById(R.id.order_tv_total_money);
        serviceFeeView = (TextView) findViewById(R.id.order_tv_service_fee);
        serviceFeeLayout = (RelativeLayout) findViewById(R.id.order_rl_service_fee);
        transportLayout = (RelativeLayout) findViewById(R.id.order_rl_transport);

        // Fake bold thickens the glyph strokes through the paint without changing the typeface.
        setBoldText(titleView);
        setBoldText(firstNameView);
        setBoldText(secondNameView);
        setBoldText(thirdNameView);
        setBoldText(goodsPriceView);
        setBoldText(transportView);
        setBoldText(totalMoneyView);
        setBoldText(serviceFeeView);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        findViewById(R.id.fantasy_order_detail_iv_back).setOnClickListener(this);
        findViewById(R.id.order_detail_ll).setOnClickListener(this);
    }

    private void showOrderDetail(FantasyOrderDetailBean bean) {
        // An empty bean is ignored, leaving the fields and views as the previous load set them.
        if (!CheckUtil.isEmpty(bean)) {
            orderDetail = bean;
            orderState = bean.getOrderState();
            // This must be set before updateActionButtons runs, because that method's "07" branch
            // reads the adjustStatus field rather than the bean.
            adjustStatus = bean.getAdjustStatus();
            updateActionButtons(bean);
            // In state "07" the goods price and service fee rows are hidden. The total shows
            // priceWaitPay only when adjustStatus is "0"; otherwise the total is hidden. The state
            // text comes from the adjust status name instead of the order state name.
            if ("07".equals(orderState)) {
                //调整价格
                goodsPriceView.setVisibility(View.GONE);
                serviceFeeLayout.setVisibility(View.GONE);
                if ("0".equals(adjustStatus)) {
                    //未支付
                    totalMoneyView.setVisibility(View.VISIBLE);
                    totalMoneyView.setText("合计：¥" + bean.getPriceWaitPay());
                    stateView.setText(bean.getAdjustStatusMc());
                } else {
                    totalMoneyView.setVisibility(View.GONE);
                    stateView.setText(bean.getAdjustStatusMc());
                }
            } else {
                // All other states restore the rows hidden by the "07" branch, since the views
                // keep their visibility between reloads. The total shows priceTotal, so a total of
                // 120 reads as the total label followed by ¥120.
                totalMoneyView.setVisibility(View.VISIBLE);
                goodsPriceView.setVisibility(View.VISIBLE);
                serviceFeeLayout.setVisibility(View.VISIBLE);
                totalMoneyView.setText("合计：¥" + bean.getPriceTotal());
                stateView.setText(bean.getOrderStateMc());
            }
            showAddress(bean.getUserAddressEntity());
            // The placeholder is shown when the card entity is empty or has an empty id. Otherwise
            // the real name and card number are joined with no separator between them.
            if (CheckUtil.isEmpty(bean.getUserIdCardEntity()) || (!CheckUtil.isEmpty(bean.getUserIdCardEntity()) && CheckUtil.isEmpty(bean.getUserIdCardEntity().getId()))) {
                idCardView.setText("暂无");
            } else {
                idCardView.setText(bean.getUserIdCardEntity().getRealName() + bean.getUserIdCardEntity().getIdCardNum());
            }
            setImage(goodsImageView, bean.getGoodsThumbnailUrl());
            goodsNameView.setText(bean.getGoodsName());
            // When the first spec name equals the default marker, the whole first spec row is
            // hidden. The second row's visibility is only set inside the else branch.
            if ("默认".equals(bean.getNameFirst())) {
                firstLayout.setVisibility(View.GONE);
            } else {
                firstLayout.setVisibility(View.VISIBLE);
                firstTitleView.setText(bean.getNameFirst());
                firstNameView.setText(bean.getValFirst());

                if (CheckUtil.isEmpty(bean.getNameSecond())) {
                    secondLayout.setVisibility(View.GONE);
                } else {
                    secondLayout.setVisibility(View.VISIBLE);
                    secondTitleView.setText(bean.getNameSecond());
                    secondNameView.setText(bean.getValSecond());
                }
            }
            // Concatenating with an empty string turns the numeric count into text for setText.
            thirdNameView.setText(bean.getBuyNum() + "");
            goodsPriceView.setText(bean.getPriceUnit() + bean.getGoodsPrice());
            serviceFeeView.setText("¥" + bean.getServiceFee());
            // The freight row is hidden only when freight is 0 and the state is not "07". In "07"
            // it is shown even when the freight is 0, and any nonzero freight is always shown.
            if (bean.getPriceFreight() == 0 && !"07".equals(orderState)) {
                transportLayout.setVisibility(View.GONE);
            } else {
                transportLayout.setVisibility(View.VISIBLE);
                transportView.setText("¥ " + bean.getPriceFreight());
            }
            orderNoView.setText(bean.getOrderNo());
            createTimeView.setText(bean.getCreateTime());
        }
    }

    public void showAddress(Address address) {
        // An empty address leaves the previous recipient, phone and address text in place. The
        // address line joins province, city and area directly, then a tab, then the detail
        // address.
        if (!CheckUtil.isEmpty(address)) {
            nameView.setText(address.getRecipientName());
            phoneView.setText(address.getPhone());
            addressView.setText("地址：" + address.getProvince() + address.getCity() + address.getArea() + "\t" + address.getDetailAddress());
        }
    }

    private void updateActionButtons(FantasyOrderDetailBean bean) {
        // The progress color is reset on every load, before either branch chooses the steps.
        transportPoint.setColor(Color.parseColor("#E1622A"));
        // States 90, 92 and 94 use a two-step list with the second step reached. Only the right
        // button stays visible, restyled as a contact-service button. The early return skips the
        // four-step list below.
        if (bean.getOrderState().equals("90") || bean.getOrderState().equals("92") || bean.getOrderState().equals("94")) {
            List<String> list = new ArrayList<>();
            list.add("已下单");
            list.add("已取消");
            transportPoint.setData(list, 1);
            transportPoint.requestLayout();
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
            rightButton.setBackgroundResource(R.drawable.bg_shape_order_white);
            rightButton.setText(getString(R.string.contact_service));
            return;
        }
        // For the remaining states, the second argument to setData is the index of the step
        // reached in this four-item list. "00", "01", "05" and "07" sit at 0, "10" at 1, "15" at 2
        // and "30" at 3.
        List<String> list = new ArrayList<>();
        list.add("已下单");
        list.add("已支付");
        list.add("已发货");
        list.add("已完成");
        // A state with no case reaches default, which sets neither the progress data nor the
        // buttons, so they keep whatever an earlier load set.
        switch (bean.getOrderState()) {
            case "01":
            case "00":
                //待付款
                transportPoint.setData(list, 0);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setTextColor(ContextCompat.getColor(this, R.color.home_attention_item_text));
                leftButton.setText(getString(R.string.cancel_order));
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                rightButton.setText(getString(R.string.immediately_pay));
                break;
            case "05":
                transportPoint.setData(list, 0);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
                leftButton.setTextColor(ContextCompat.getColor(this, R.color.home_attention_item_text));
                leftButton.setText(getString(R.string.contact_service));
                break;
            case "10":
                //待发货
                transportPoint.setData(list, 1);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setTextColor(ContextCompat.getColor(this, R.color.home_attention_item_text));
                leftButton.setText(getString(R.string.remind_send));
                rightButton.setVisibility(View.GONE);
                break;
            case "15":
                //已发货
                transportPoint.setData(list, 2);
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setTextColor(ContextCompat.getColor(this, R.color.home_attention_item_text));
                leftButton.setText(getString(R.string.look_up_transport));
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                rightButton.setText(getString(R.string.confirm_deliver));
                break;
            case "30":
                //已成功
                transportPoint.setData(list, 3);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                rightButton.setText(getString(R.string.apply_for_after_sale));
                break;
            // The buttons here follow adjustStatus. With "0" only the pay button shows; any other
            // value shows only contact service. onClick's "07" case handles both.
            case "07":
                //调整价格
                transportPoint.setData(list, 0);
                if ("0".equals(adjustStatus)) {
                    //待支付
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                    rightButton.setText(getString(R.string.immediately_pay));
                } else {
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.GONE);
                    leftButton.setTextColor(ContextCompat.getColor(this, R.color.home_attention_item_text));
                    leftButton.setText(getString(R.string.contact_service));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tag 2090 routes the response to showOrderDetail through onSuccess. The parameters are the
     * shared user parameters plus orderId.
     */
    public void loadOrderDetail(String orderId) {
        Request request = new Request();
        request.setTag(2090);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        request.setUri(URLConstant.mallOrderDetailUrl());
        go(2090, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The cast assumes the response data for tag 2090 is a FantasyOrderDetailBean. Tag 2046 is
        // shared by card binding, receipt confirmation and cancel, so all three lead to the same
        // refresh event.
        switch ((int) response.getTag()) {
            case 2090:
                showOrderDetail((FantasyOrderDetailBean) response.getData());
                break;
            case 2046:
                EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                break;
            default:
                break;
        }
    }


    private void setBoldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what initData registered, so the bus does not deliver events to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_oder_detail;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (view.getId()) {
            // The back icon closes the screen. The goods row opens the goods page with the loaded
            // goods id, and does nothing before a detail has loaded.
            case R.id.fantasy_order_detail_iv_back:
                finish();
                break;
            case R.id.order_detail_ll:
                if (!CheckUtil.isEmpty(orderDetail))
                    startActivity(new Intent(this, FantasyGoodsActivity.class).putExtra("productId", orderDetail.getGoodsId()));
                break;
            case R.id.order_tv_left:
            case R.id.order_tv_right:
                // orderState is the value from the last loaded detail, not the button's current
                // label. Before a detail has loaded the buttons do nothing.
                if (orderState == null) {
                    break;
                }
                switch (orderState) {
                    case "01":
                    case "00":
                        //待付款
                        if (id == R.id.order_tv_left) {
                            showCancelDialog();
                        } else if (id == R.id.order_tv_right) {
                            //待付款点击
                            Intent intent = new Intent(this, FantasyPayActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                        break;
                    // In "05" only the left contact-service button is visible, and it opens the
                    // call dialog.
                    case "05":
                        if (id == R.id.order_tv_left) {
                            //联系客服
                            if (dialHelper == null) dialHelper = new DialHelper();
                            dialHelper.showCallDialog();
                        }
                        break;
                    // The left button is visible when adjustStatus is not "0" and opens the call
                    // dialog. The right button is visible when it is "0" and opens the freight
                    // payment screen.
                    case "07":
                        if (id == R.id.order_tv_left) {
                            //联系客服
                            if (dialHelper == null) dialHelper = new DialHelper();
                            dialHelper.showCallDialog();
                        } else if (id == R.id.order_tv_right) {
                            //去支付运费
                            Intent intent = new Intent(this, FantasyFreightPayActivity.class);
                            intent.putExtra("order_id", orderId);
                            startActivity(intent);
                        }
                        break;
                    // For "10", the left remind button only shows a local toast message.
                    case "10":
                        if (id == R.id.order_tv_left) {
                            //已付款
                            if (dialHelper == null) dialHelper = new DialHelper();
                            ToastUtil.show(context, "提醒发货发送消息成功", Toast.LENGTH_SHORT);
                        }
                        break;
                    // For "15", the left button opens the transport route screen, passing the
                    // order id and the "fantasy" order type. The right button sends the receipt
                    // confirmation, whose success reloads the detail through the refresh event.
                    case "15":
                        if (id == R.id.order_tv_left) {
                            //运送路线
                            if (dialHelper == null) dialHelper = new DialHelper();
                            Intent intent = new Intent(this, TransportActivity.class);
                            intent.putExtra("order_id", orderId);
                            intent.putExtra("order_type", "fantasy");
                            startActivity(intent);
                        } else if (id == R.id.order_tv_right) {
                            confirmDeliver(false);
                        }
                        break;
                    // States without a case here, including "30", "90", "92" and "94", reach
                    // default. There only the right button acts, and it opens the call dialog.
                    default:
                        if (id == R.id.order_tv_right) {
                            if (dialHelper == null) dialHelper = new DialHelper();
                            dialHelper.showCallDialog();
                        }
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Tag 2046 makes onSuccess post the refresh event, so a successful bind reloads the detail and
     * the card line updates.
     */
    private void orderBindIdCard(String cardId) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        map.put("cardId", cardId);
        request.setData(map);
        request.setUri(URLConstant.mallOrderBindCardUrl());
        go(2046, request, true, R.string.prompt);
    }

    /**
     * isCancel only selects the endpoint: true sends the cancel request and false sends the
     * receipt request. Both use the same parameters and tag 2046, so onSuccess handles them the
     * same way and reloads.
     */
    private void confirmDeliver(boolean isCancel) {
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        if (isCancel) {
            request.setUri(URLConstant.mallOrderCancelUrl());
        } else {
            request.setUri(URLConstant.mallOrderReceiptUrl());
        }
        go(2046, request, true, R.string.prompt);
    }

    /**
     * Only confirming sends the cancel request; dismissing the dialog leaves the order unchanged.
     */
    private void showCancelDialog() {
        DialogUtil.showConfirmDialog(context, "是否取消订单？", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmDeliver(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }
}
