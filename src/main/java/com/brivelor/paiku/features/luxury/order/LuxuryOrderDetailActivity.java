/*
 * Shows one order fetched by its id: the progress steps, receiver address, goods, ID card holder,
 * order info and a pay countdown. It also sets up the two action buttons according to the order's
 * state code. initView registers for EventBus, attaches the presenter and wraps the scroll view in
 * a state view. initData then reads the id and starts the first request, whose result goes to the
 * two callback objects. Button clicks are dispatched on the same state codes that chose the button
 * labels. A picked ID card comes back through onActivityResult, and certain EventBus messages
 * trigger a reload.
 */
package com.brivelor.paiku.features.luxury.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.activity.FSOrderActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.Order;
import com.brivelor.paiku.features.luxury.detail.LuxuryDetailActivity;
import com.brivelor.paiku.features.setting.identity.IdCardListActivity;
import com.brivelor.paiku.helper.ContactServiceHelper;
import com.brivelor.paiku.http.ApiCallback;
import com.brivelor.paiku.http.ApiErrorListener;
import com.brivelor.paiku.http.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.StringUtils;
import com.brivelor.paiku.view.TimeView;
import com.brivelor.paiku.view.TransportPoint;
import com.brivelor.paiku.view.load.core.GoodsAdapter;
import com.brivelor.paiku.view.load.core.StateViewFactory;
import com.brivelor.paiku.view.load.state.EmptyState;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuxuryOrderDetailActivity extends BaseActivity {

    @Bind(R.id.container)
    ScrollView container;
    @Bind(R.id.transport_state)
    TransportPoint transportPoint;
    @Bind(R.id.order_tv_name)
    TextView addressName;
    @Bind(R.id.order_tv_phone)
    TextView addressPhone;
    @Bind(R.id.order_tv_address)
    TextView addressTv;
    @Bind(R.id.order_iv_img)
    ImageView goodsPic;
    @Bind(R.id.order_tv_goods_name)
    TextView goodsName;
    @Bind(R.id.order_tv_sort)
    TextView goodsSort;
    @Bind(R.id.order_tv_price)
    TextView goodsPirce;
    @Bind(R.id.order_tv_num)
    TextView buyNum;
    @Bind(R.id.order_tv_transport)
    TextView transport;
    @Bind(R.id.time_rl)
    RelativeLayout timeRl;
    @Bind(R.id.order_tv_time)
    TimeView remainTime;
    @Bind(R.id.order_tv_info)
    TextView orderInfo;
    @Bind(R.id.order_tv_total_money)
    TextView total;
    @Bind(R.id.order_tv_left)
    TextView btnLeft;
    @Bind(R.id.order_tv_right)
    TextView btnRight;
    @Bind(R.id.order_tv_id_card_msg)
    TextView idCardMsg;
    /**
     * Created and attached in initView and detached in onDestroy. Cancel, confirm-delivery and
     * bind-card actions go through it.
     */
    private OrderPresenter presenter;
    private String orderId;
    /**
     * onViewClicked switches on this code, so it must hold the loaded order's state before any
     * button click is handled.
     */
    String orderState;
    /**
     * onViewClicked reads the goods id and upload flag from this field. It must refer to the
     * loaded order before the goods row or the upload button is clicked.
     */
    Order order;
    /**
     * Returned by StateViewFactory when it registers over container. loadOrderDetail switches it
     * to EmptyState at the start of each request.
     */
    GoodsAdapter stateView;
    private ContactServiceHelper contactHelper;

    /**
     * Both callbacks are built once, at construction, and hold this activity. Every request made
     * by loadOrderDetail reuses the same pair.
     */
    private ApiErrorListener detailCallback = new DetailSuccessCallback(this);
    private ApiCallback listCallback = new ListSuccessCallback(this);

    /**
     * POSTING delivers the event on the thread that posted it. Any of the three listed messages
     * reloads the whole order, and all other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void refresh(MessageEvent event) {
        if (event.getMessage().equals("order_bind_id_card_success") ||
                event.getMessage().equals("refresh_order_deliver") ||
                event.getMessage().equals("refresh_order")) {
            loadOrderDetail();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_oder_detail;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy. Without it, refresh would never receive the
        // reload messages.
        EventBus.getDefault().register(this);
        presenter = new OrderPresenter();
        presenter.attachView(this);
        // container must already be bound at this point, because the state view is registered over
        // it.
        stateView = StateViewFactory.getInstance().register(container, new StateRetryListener(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // The id sent by every later reload and passed to the presenter actions. It is read once
        // and never changes for this screen.
        orderId = getIntent().getStringExtra("order_id");
        loadOrderDetail();
    }

    /**
     * The three helpers run first. The ID card line, the order info and the countdown row are then
     * set directly from the same order.
     */
    final void showOrder(Order order) {
        //设置订单的状态
        showOrderStatus(order);
        //显示地址信息
        showAddress(order);
        //显示商品信息
        showGoodsInfo(order);

        // If either the real name or the card number fails checkIsNull, the placeholder text is
        // shown. Otherwise both values appear, separated by two tab characters.
        if (CommonUtil.checkIsNull(order.getRealName())||CommonUtil.checkIsNull(order.getIdCardNum())){
            idCardMsg.setText("暂无");
        }else {
            idCardMsg.setText(order.getRealName()+"\t\t"+order.getIdCardNum());
        }

        //订单状态、订单编号、下单时间
        orderInfo.setText("订单状态：" + order.getOrderStateMc() + "\n订单编号：" + order.getOrderNo() + "\n下单时间：" + order.getCreatedTime());

        // Only state "00" shows the timer row, counting down from the order's pay time. Every
        // other state hides the whole row.
        if (order.getOrderState().equals("00")) {
            //待付款，启计时器
            timeRl.setVisibility(View.VISIBLE);
            remainTime.startCountDown(order.getPayTime());
        } else {
            timeRl.setVisibility(View.GONE);
        }
    }

    private void showGoodsInfo(Order order) {
        //邮费
        transport.setText(StringUtils.changeRmbUnit(order.getFreightUnit()) + CommonUtil.doubleToString(order.getTotalFreight()));

        //商品类别与名称
        String name="";
        // The kind name, when present, is prefixed with a tab, e.g. kind "Bag" and goods "Tote"
        // show "Bag\tTote".
        if (!CommonUtil.checkIsNull(order.getKindName())){
            name=order.getKindName()+"\t";
        }
        goodsName.setText(name+order.getGoodsName());
        //商品颜色与尺码
        String color=order.getGoodsColor();
        String size=order.getGoodsSize();
        // When both values are null, goodsSort is left untouched. Examples: color "Red" with size
        // "M" gives "Red，M", while color "" with size "M" gives "M" and color "Red" with size ""
        // gives "Red", since the comma is only added when both are non-empty.
        if (color==null&&size==null){
            //颜色与尺码都为空时不显示
        }else if (color!=null&&size==null){
            goodsSort.setText(color);
        }else if (color==null&&size!=null){
            goodsSort.setText(size);
        }else {
            String colorSize="";
            if (!color.isEmpty()&&!size.isEmpty()){
                colorSize=color+"，";
            }else {
                colorSize=color;
            }
            goodsSort.setText(colorSize+size);
        }
        //商品价格
        goodsPirce.setText(StringUtils.changeRmbUnit(order.getPriceUnit()) + CommonUtil.doubleToString(order.getTransPrice()));

        // The image is requested only for a non-empty URL. The same mipmap is used while loading
        // and on failure.
        if (!CommonUtil.checkIsNull(order.getThumbnailUrl())) {
            Picasso.get().load(order.getThumbnailUrl()).placeholder(R.mipmap.brivelor_loading_item).error(R.mipmap.brivelor_loading_item).into(goodsPic);
        }

        //购买数量
        buyNum.setText("x" + order.getBuyNum());

        //合计金额
        total.setText(String.format(getString(R.string.order_total_price), CommonUtil.doubleToString(order.getSumAmount())));
    }


    private void showAddress(Order order) {
        addressName.setText(order.getReceiveName());
        addressPhone.setText(order.getReceiveTel());
        addressTv.setText("地址：" + order.getReceiveAddress());
    }

    /**
     * 设置订单状态
     */
    private void showOrderStatus(Order order) {
        // States "90", "92" and "94" share one layout: a red two-step bar (ordered, cancelled)
        // with step 1 marked, the left button hidden, and only a gray contact-service button on
        // the right.
        if (order.getOrderState().equals("90") ||
                order.getOrderState().equals("92") ||
                order.getOrderState().equals("94")) {

            List<String> titles = new ArrayList<>();
            titles.add("已下单");
            titles.add("已取消");

            transportPoint.setColor(Color.parseColor("#E93B39"));
            transportPoint.setSteps(titles, 1);
            transportPoint.requestLayout();

            btnLeft.setVisibility(View.GONE);

            btnRight.setVisibility(View.VISIBLE);
            btnRight.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
            btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
            btnRight.setText(getString(R.string.contact_service));
        } else {

            List<String> titles = new ArrayList<>();
            titles.add("已下单");
            titles.add("已支付");
            titles.add("已发货");
            titles.add("已完成");

            // The step index follows the code: "00"→0, "01"→1, "15"→2, "30"→3. A code that matches
            // no case leaves the steps and both buttons as they were.
            switch (order.getOrderState()) {
                case "00":
                    transportPoint.setSteps(titles, 0);

                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    btnLeft.setText(getString(R.string.cancel_order));

                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                    btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                    btnRight.setText(getString(R.string.immediately_pay));
                    break;

                case "01":
                    //需要上传身份证时显示“上传身份证”按钮
                    transportPoint.setSteps(titles, 1);

                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    btnLeft.setText(getString(R.string.contact_service));
                    // The upload button appears only when the order's flag is exactly "Y". The
                    // click handler checks the same flag again.
                    if (order.getIsUploadCard().equals("Y")) {
                        btnRight.setVisibility(View.VISIBLE);
                        btnRight.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                        btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                        btnRight.setText(getString(R.string.upload_id_card));
                    } else {
                        btnRight.setVisibility(View.GONE);
                    }
                    break;

                case "15":
                    transportPoint.setSteps(titles, 2);

                    btnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    btnLeft.setText(getString(R.string.contact_service));

                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setTextColor(ContextCompat.getColor(this, R.color.common_white));
                    btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_green);
                    btnRight.setText(getString(R.string.confirm_deliver));
                    break;

                case "30":
                    transportPoint.setSteps(titles, 3);

                    btnLeft.setVisibility(View.GONE);

                    btnRight.setVisibility(View.VISIBLE);
                    btnRight.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                    btnRight.setText(getString(R.string.contact_service));
                    break;
            }
        }
    }


    /**
     * EmptyState is shown before the request is sent. A new ApiRequest is built on every call and
     * added to the inherited subscriptions collection before ApiClient receives it.
     */
    final void loadOrderDetail() {
        stateView.showState(EmptyState.class);
        ApiRequest request = new ApiRequest<>(listCallback, detailCallback);
        subscriptions.add(request);
        ApiClient.getInstance().getLuxuryOrderDetail(request, orderId);
    }

    @OnClick({R.id.order_rl_goods, R.id.order_tv_left, R.id.order_tv_right})
    public void onViewClicked(View view) {
        // A goods-row click opens the product page. The switch below reacts only to the two button
        // ids, so the goods row triggers nothing else there.
        int viewId = view.getId();
        if (viewId == R.id.order_rl_goods) {
            startActivity(LuxuryDetailActivity.newIntent(this, order.getGoodsId()));
        }

        // These branches mirror the labels set in showOrderStatus. In "00" the buttons cancel or
        // pay, in "01" they contact service or pick an ID card, and in "15" they contact service
        // or confirm delivery. The default branch covers states whose only visible button is a
        // right-side contact-service button.
        switch (orderState) {
            case "00":
                if (viewId == R.id.order_tv_left) {
                    presenter.cancelOrder(orderId);
                } else if (viewId == R.id.order_tv_right) {
                    Intent intent = new Intent(this, FSOrderActivity.class);
                    intent.putExtra("order_id", orderId);
                    startActivity(intent);
                }
                break;

            case "01":
                if (viewId == R.id.order_tv_left) {
                    // The helper is created on first use and then reused by every contact branch.
                    if (contactHelper == null)
                        contactHelper = new ContactServiceHelper();
                    contactHelper.contact();
                } else if (viewId == R.id.order_tv_right) {
                    if (order.getIsUploadCard().equals("Y")) {
                        Intent intent = new Intent(this, IdCardListActivity.class);
                        intent.putExtra("can_click_num", true);
                        intent.putExtra("card_name", order.getReceiveName());
                        // Request code 0 is the value onActivityResult checks to recognize the
                        // returned card.
                        startActivityForResult(intent, 0);
                    }
                }
                break;

            case "15":
                if (viewId == R.id.order_tv_left) {
                    if (contactHelper == null)
                        contactHelper = new ContactServiceHelper();
                    contactHelper.contact();
                }else if(viewId==R.id.order_tv_right){
                    presenter.confirmDeliver(orderId);
                }
                break;

            default:
                if (viewId == R.id.order_tv_right) {
                    if (contactHelper == null)
                        contactHelper = new ContactServiceHelper();
                    contactHelper.contact();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked. Any returned intent under request code 0 with a card_id
        // that passes checkIsNull is bound to this order.
        if (requestCode == 0 && data != null) {
            String cardId = data.getStringExtra("card_id");
            if (!CommonUtil.checkIsNull(cardId)) {
                presenter.bindIdCard(orderId, cardId);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Mirrors initView: the presenter is detached and the EventBus subscription removed, so
        // refresh stops being called.
        super.onDestroy();
        presenter.detachView();
        EventBus.getDefault().unregister(this);
    }
}
