/*
 * Shows one luxury order, fetched by the id in the "order_id" extra, and turns its state code into
 * a progress strip, two action buttons and what those buttons do. initData registers with EventBus
 * and calls loadOrder. A reply tagged 2038 is stored in order and orderState and drawn by
 * bindOrder, which calls setupActionButtons, bindReceiver and bindGoods. Cancelling, confirming
 * receipt and binding an ID card each send a request tagged 2046. When one succeeds, onSuccess
 * posts a "refresh_order" MessageEvent, which this activity's own refresh subscriber receives, so
 * the order is loaded again and the screen redrawn. onDestroy unregisters from EventBus.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.core.DialHelper;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.TimeView;
import com.brivelor.paiku.view.TransportPoint;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryOrderDetailActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Read from the "order_id" extra in initData and sent as "orderId" in every request this
     * screen makes.
     */
    private String orderId;
    /**
     * Set only in onSuccess for tag 2038, so it stays null until the first load succeeds; onClick
     * ignores clicks until then.
     */
    private OrderBean order;
    /**
     * Copy of order's state taken at the last load; onClick branches on this value, not on the
     * buttons' current labels.
     */
    private String orderState;

    private ScrollView scrollContainer;
    private TransportPoint transportState;//订单状态信息
    private TextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsSpecText;
    private TextView goodsPriceText;
    private TextView buyNumText;
    private TextView freightText;
    private RelativeLayout timeLayout;
    private TimeView countdownView;
    private TextView orderInfoText;
    private TextView totalMoneyText;
    private TextView leftButton;
    private TextView rightButton;
    private TextView idCardMsgText;
    /**
     * Created lazily in onClick the first time a branch needs it.
     */
    private DialHelper dialHelper;

    /**
     * POSTING runs the handler on the poster's thread. Only the three listed messages reload the
     * order; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(MessageEvent event) {
        if (event.getMessage().equals("order_bind_id_card_success") || event.getMessage().equals("refresh_order_deliver") || event.getMessage().equals("refresh_order")) {
            loadOrder();
        }
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        loadOrder();
    }

    @Override
    public void initView() {
        scrollContainer = (ScrollView) findViewById(R.id.container);
        transportState = (TransportPoint) findViewById(R.id.transport_state);
        receiverName = (TextView) findViewById(R.id.order_tv_name);
        receiverPhone = (TextView) findViewById(R.id.order_tv_phone);
        receiverAddress = (TextView) findViewById(R.id.order_tv_address);
        goodsImage = (ImageView) findViewById(R.id.order_iv_img);
        goodsNameText = (TextView) findViewById(R.id.order_tv_goods_name);
        goodsSpecText = (TextView) findViewById(R.id.order_tv_sort);
        goodsPriceText = (TextView) findViewById(R.id.order_tv_price);
        buyNumText = (TextView) findViewById(R.id.order_tv_num);
        freightText = (TextView) findViewById(R.id.order_tv_transport);
        timeLayout = (RelativeLayout) findViewById(R.id.time_rl);
        countdownView = (TimeView) findViewById(R.id.order_tv_time);
        orderInfoText = (TextView) findViewById(R.id.order_tv_info);
        totalMoneyText = (TextView) findViewById(R.id.order_tv_total_money);
        leftButton = (TextView) findViewById(R.id.order_tv_left);
        rightButton = (TextView) findViewById(R.id.order_tv_right);
        idCardMsgText = (TextView) findViewById(R.id.order_tv_id_card_msg);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The goods row shares this listener; onClick tells it apart from the two buttons by view
        // id.
        findViewById(R.id.order_rl_goods).setOnClickListener(this);


        //设置time
        countdownView.setTime(1L);
    }

    /**
     * Fills every section from one loaded order. Buttons are set first, then the text fields.
     * Calling it again after a reload overwrites the earlier values.
     */
    private void bindOrder(OrderBean order) {
        //绑定按钮
        setupActionButtons(order);
        //填充数据
        bindReceiver(order);
        bindGoods(order);


        // Both the real name and the ID number must be non-empty. For example, a name plus a
        // number shows as name, two tabs, number; if either is empty, "暂无" is shown.
        if (!CheckUtil.isEmpty(order.getRealName()) && !CheckUtil.isEmpty(order.getIdCardNum()))
            idCardMsgText.setText(order.getRealName() + "\t\t" + order.getIdCardNum());
        else {
            idCardMsgText.setText("暂无");
        }

        // Three lines: the state's display name, the order number and the creation time.
        orderInfoText.setText("订单状态：" + order.getOrderStateMc() + "\n" +
                "订单编号：" + order.getOrderNo() + "\n" +
                "下单时间：" + order.getCreateTime());

        //设置time
        if (order.getOrderState().equals("00")) {
            // Only state "00" shows the countdown, restarted from the remaining payment time.
            // State "01" gets the same pay buttons but the timer row is hidden.
            timeLayout.setVisibility(View.VISIBLE);
            countdownView.reStart(order.getResidualPaymentTime());
        }else {
            timeLayout.setVisibility(View.GONE);
        }
    }

    private void bindGoods(OrderBean order) {
        // Freight is shown with a "¥" prefix and formatted by CommonUtil.doubleToString.
        freightText.setText("¥" + CommonUtil.doubleToString(order.getPriceFreight()));
        // When a kind name is present it becomes a tab-separated prefix of the goods name;
        // otherwise the prefix is empty.
        String kindName;//属性标识
        if (!CheckUtil.isEmpty(order.getKindName())) {
            kindName = order.getKindName() + "\t";
        } else {
            kindName = "";
        }

        goodsNameText.setText(kindName + order.getGoodsName());
        String goodsColor = order.getGoodsColor();
        String goodsSize = order.getGoodsSize();
        // Example: color "Red" and size "L" give "Red，L"; "Red" and "" give "Red"; "" and "L" give
        // "L". If both are null, the spec text is not set and keeps whatever it showed before.
        if (goodsColor != null || goodsSize != null) {
            if (goodsColor != null && goodsSize != null) {
                goodsColor = !goodsColor.isEmpty() && !goodsSize.isEmpty() ? goodsColor + "，" : goodsColor;
                goodsSpecText.setText(goodsColor + goodsSize);
            } else if (goodsColor != null && goodsSize == null) {
                goodsSpecText.setText(goodsColor);
            } else if (goodsColor == null && goodsSize != null) {
                goodsSpecText.setText(goodsSize);
            }
        }

        // Unlike freight, the unit price is prefixed with the order's own price unit, not a fixed
        // "¥".
        goodsPriceText.setText(order.getPriceUnit() + CommonUtil.doubleToString(order.getGoodsPrice()));
        // The image is loaded only for a non-empty URL; otherwise the ImageView keeps its current
        // content.
        if (!CheckUtil.isEmpty(order.getGoodsThumbnailUrl())) {
            setImage(goodsImage, order.getGoodsThumbnailUrl());
        }
        buyNumText.setText("x" + order.getBuyNum());
        // The total is inserted into the R.string.order_total_price format string.
        totalMoneyText.setText(String.format(getString(R.string.order_total_price), CommonUtil.doubleToString(order.getPriceTotal())));
    }

    private void bindReceiver(OrderBean order) {
        receiverName.setText(order.getReceiveName());
        receiverPhone.setText(order.getReceiveTel());

        receiverAddress.setText("地址：" + order.getReceiveAddress());
    }

    /**
     * 根据状态设置对应按钮的内容和功能
     *
     * @param order 包含订单信息的Bean对象
     */
    private void setupActionButtons(OrderBean order) {
        List<String> states;
        // States "90", "92" and "94" get a two-step strip, ending on step 1 in red, and only the
        // right button, which is set up as the contact-service action. Every other state uses the
        // four-step strip.
        if (order.getOrderState().equals("90") || order.getOrderState().equals("92") || order.getOrderState().equals("94")) {
            //这三种状态显示相同
            states = new ArrayList<>();
            states.add("已下单");
            states.add("已取消");
            transportState.setColor(Color.parseColor("#E93B39"));//设置颜色
            transportState.setData(states, 1);
            // Only this branch asks for a new layout after the strip's data changes.
            transportState.requestLayout();

            leftButton.setVisibility(View.GONE);

            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
            rightButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
            rightButton.setText(getString(R.string.contact_service));
        } else {
            states = new ArrayList<>();
            states.add("已下单");
            states.add("已支付");
            states.add("已发货");
            states.add("已完成");
            // A state that matches no case leaves the strip and both buttons as the previous bind
            // left them.
            switch (order.getOrderState()) {
                case "01":
                case "00":
                    //已下单、未支付,2个
                    transportState.setData(states, 0);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    leftButton.setText(getString(R.string.cancel_order));

                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                    rightButton.setBackgroundResource(R.drawable.btn_shape_corner_black_light_full);
                    rightButton.setText(getString(R.string.immediately_pay));
                    break;
                case "10":
                    //已支付
                    transportState.setData(states, 1);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    leftButton.setText(getString(R.string.remind_send));

                    // The upload button is shown only when the flag equals "Y"; onClick checks the
                    // same flag before opening the ID card screen.
                    if (order.getIsUploadCard().equals("Y")) {
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                        rightButton.setBackgroundResource(R.drawable.btn_shape_corner_black_light_full);
                        rightButton.setText(getString(R.string.upload_id_card));
                    } else {
                        rightButton.setVisibility(View.GONE);
                    }
                    break;
                case "15":
                    //已发货。2个
                    transportState.setData(states, 2);
                    leftButton.setVisibility(View.VISIBLE);
                    leftButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    leftButton.setText(getString(R.string.look_up_transport));

                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                    rightButton.setBackgroundResource(R.drawable.btn_shape_corner_black_light_full);
                    rightButton.setText(getString(R.string.confirm_deliver));
                    break;
                case "30":
                    //已完成，1个
                    transportState.setData(states, 3);
                    leftButton.setVisibility(View.GONE);
                    rightButton.setVisibility(View.VISIBLE);
                    rightButton.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    rightButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    rightButton.setText(getString(R.string.apply_for_after_sale));
                    break;
            }
        }
    }

    /**
     * Builds the shared user parameters plus orderId and sends them with tag 2038. The reply comes
     * back in onSuccess under that same tag.
     */
    private void loadOrder() {
        Request request = new Request();
        request.setTag(2038);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("orderId", orderId);
        request.setData(data);
        request.setUri(URLConstant.luxuryOrderDetailUrl());
        go(2038, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2038:{
                // The data for tag 2038 is cast straight to OrderBean; orderState is then taken
                // from it before the views are filled.
                order = (OrderBean) response.getData();
                orderState = order.getOrderState();
                bindOrder(order);
            }
            break;
            // Tag 2046 covers cancel, receipt and ID-card binding. On success none of these
            // updates the view directly; they post "refresh_order", and refresh reloads the order.
            case 2046: {
                EventBus.getDefault().post(new MessageEvent("refresh_order"));
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 comes from the ID card screen opened in the "10" branch of onClick.
        // resultCode is not checked: any returned intent with a non-empty "card_id" starts a bind
        // request.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            IdCardBean idCardBean = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CheckUtil.isEmpty(cardId)) {
                Request request = new Request();
                request.setTag(2046);
                Map<String, Object> params = URLConstant.buildUserParams();
                params.put("orderId", orderId);
                params.put("cardId", cardId);
                request.setData(params);
                request.setUri(URLConstant.luxuryOrderBindCardUrl());
                go(2046, request, true, R.string.prompt);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_luxury_oder_detail;
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first successful load have no order or state to act on, so they are
        // dropped.
        if (order == null || orderState == null) {
            return;
        }
        // The goods row opens the goods detail whatever the state. The state switch below still
        // runs for every click once an order has loaded, keyed on the state from the last load.
        switch (v.getId()) {
            case R.id.order_rl_goods:
                startActivity(LuxuryDetailActivity.newIntent(this, order.getGoodsId()));
                break;
        }
        switch (this.orderState) {
            case "00":
            case "01":
                // "00" and "01" behave the same: the left button asks for confirmation before
                // cancelling, and the right button opens FSOrderActivity with the order id.
                if (v.getId() == R.id.order_tv_left) {
                    //取消订单
                    showCancelConfirmDialog();
                } else if (v.getId() == R.id.order_tv_right) {
                    //去支付
                    Intent payIntent = new Intent(this, FSOrderActivity.class);
                    payIntent.putExtra("order_id", orderId);
                    startActivity(payIntent);
                }
                break;
            case "10":
                if (v.getId() == R.id.order_tv_left) {
                    //提醒发货
                    if (dialHelper == null) {
                        dialHelper = new DialHelper();
                    }
                    ToastUtil.show(context, "提醒发货发送消息成功", Toast.LENGTH_SHORT);
                } else if (v.getId() == R.id.order_tv_right) {
                    //上传身份证
                    if (order.getIsUploadCard().equals("Y")) {
                        Intent intent = new Intent(this, IdcredentialsActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("can_check", true);
                        intent.putExtra("card_name", order.getReceiveName());
                        intent.putExtra("activity_type", 0);
                        // Request code 0 is what onActivityResult matches to bind the chosen card.
                        startActivityForResult(intent, 0);
                    }

                }
                break;
            case "15":
                if (v.getId() == R.id.order_tv_left) {
                    if (dialHelper == null) {
                        dialHelper = new DialHelper();
                    }
                    Intent i = new Intent(this, TransportActivity.class);
                    // This branch passes the loaded order's own id, while the other actions use
                    // the orderId extra.
                    i.putExtra("order_id", order.getOrderId());
                    i.putExtra("order_type", "luxury");
                    startActivity(i);
                } else if (v.getId() == R.id.order_tv_right) {
                    // false selects the receipt URL in changeOrderState.
                    changeOrderState(false);
                }
                break;
            // Covers "30", "90", "92", "94" and any other state: only the right button reacts, and
            // it opens DialHelper's call dialog.
            default:
                if (v.getId() == R.id.order_tv_right) {
                    if (dialHelper == null) {
                        dialHelper = new DialHelper();
                    }
                    dialHelper.showCallDialog();
                }
                break;
        }
    }

    /**
     * 请求改变订单状态
     * isCancel;//是否为取消订单
     */
    private void changeOrderState(boolean isCancel) {
        // isCancel picks the cancel URL when true and the receipt URL when false. Both use tag
        // 2046, so success triggers the same refresh through EventBus.
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("orderId", orderId);
        request.setData(params);
        request.setUri(isCancel ? URLConstant.luxuryOrderCancelUrl() : URLConstant.luxuryOrderReceiptUrl());
        go(2046, request, true, R.string.prompt);
    }

    /**
     * brief 显示 取消订单 对话框
     */
    private void showCancelConfirmDialog() {
        // Confirming calls changeOrderState(true); dismissing does nothing.
        DialogUtil.showConfirmDialog(context, "是否取消订单？", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                changeOrderState(true);
            }

            @Override
            public void onCancel() {

            }
        });
    }

}
