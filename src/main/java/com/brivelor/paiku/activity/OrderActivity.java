/*
 * Runs the payment screen for one order. It reads the order id from the launching intent, has the
 * presenter load the order, and fills in the address, item, fee breakdown and deduction fields.
 * The user picks one of three payment options, and the chosen address id and payment type are
 * submitted. initView looks up the views and wires the fixed clicks, and initData registers on
 * EventBus and starts the request. The presenter then drives the screen through the
 * OrderViewListener callbacks, starting with showOrderInfo. Clicks, activity results and bus
 * events all update shared fields: the address id, the payment type, the pending-payment flag and
 * the expand states of the cost and combo sections.
 */
package com.brivelor.paiku.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.business.OrderBusiness;
import com.brivelor.paiku.presenter.OrderPresenter;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CollapsibleLinearLayout;
import com.brivelor.paiku.viewlistener.OrderViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts both as the click listener for its own rows and as the presenter's view interface, so
 * clicks and presenter callbacks read and write the same fields below.
 */
public class OrderActivity extends AppBaseActivity implements View.OnClickListener, OrderViewListener{
    // 订单
    private TextView payTitleText, orderNumText, totalPriceTitleText, totalPriceText, stateText;
    // 收货地址
    private TextView addressText, phoneText, nameText, defaultIconText;
    // 购买的商品
    private ImageView goodsImage;
    private TextView auctionPriceText, auctionNameText;
    // 成本如下
    private TextView commissionText, serviceCostText, transportCostText, offerText, freeServiceText, dealPriceText, havePayText, depositText;
    // 费用明细布局，展开收起时改变其高度
    private LinearLayout costLayout;
    /**
     * Holds the RecyclerView built in setupComboList; its toggle() returns the new expanded state,
     * which callers store in comboExpanded.
     */
    private CollapsibleLinearLayout comboContainer;
    /**
     * Built in code rather than found in the layout, and added to comboContainer.
     */
    private RecyclerView recyclerView;
    // 支付方式
    private TextView actualPricePayTitleText, actualPricePayText, wxText, alipayText, cardText, payMethodText;
    private ImageView wxSelectIcon, alipaySelectIcon, cardSelectIcon, arrowIcon, depositSelectIcon;
    private RelativeLayout changeAddressLayout, addAddressLayout, voucherLayout, wxLayout, alipayLayout, cardLayout, havePayLayout, depositLayout, costAllLayout;
    private ScrollView scrollView;
    private TextView goPayButton, discountText, moneyText, waitPayText, balanceUseText, balanceText , payLimitText;

    // 余额抵扣部分
    private RelativeLayout balanceLayout;
    private ImageView balanceSelectIcon;
    private TextView voucherText;

    /**
     * Created in initData; onDestroy calls its onDestroy and then sets the field to null.
     */
    private OrderPresenter presenter;

    /**
     * Stays empty until showAddress(Address) sets it; submitPay passes whatever it holds at that
     * moment.
     */
    private String addressId = "";// 地址表id
    /**
     * Set to KeyConstant.WXPAY in initView. Changed by the payment rows in onClick, and set back
     * to WXPAY by setRefreshing(true).
     */
    private int paymentType;      // 支付方式(微信1000,支付宝1001,银行卡1002)
    private String orderId;
    /**
     * Cleared when the arrow rotation starts and set again when it ends. Both the arrow and the
     * height animation run for 500 ms, so the flag covers the whole toggle.
     */
    private boolean canToggleCost = true; // 费用明细动画进行中时禁止再次切换
    /**
     * Derived from the order's price unit in bindOrderInfo and put in front of most fee texts. The
     * actual-pay amounts always use a fixed ¥ instead.
     */
    private String currencySymbol ;

    /**
     * Mirrors comboContainer's state; each collapse path stores the return value of toggle() here
     * so the two stay in step.
     */
    private boolean comboExpanded = false;
    /**
     * Set to true only by the card row, and set to false by the other two payment rows and by
     * setRefreshing.
     */
    private boolean cardSelected = false;

    /**
     * Holds the dialog from hideProgress6 so that dismissPaymentDialog can close it on a payment
     * error or in onDestroy.
     */
    private Dialog paymentDialog;
    /**
     * Whether costLayout is open, or is animating toward open; toggleCost flips it when the
     * animation starts, not when it ends.
     */
    private boolean costExpanded = false;
    /**
     * Natural height of costLayout, measured once by measureCostLayout before the layout is
     * collapsed; toggleCost animates between 0 and this value.
     */
    private int containerHeight;

    /**
     * Set by hideProgress6 and by setLoading; while it is true, the back key calls
     * presenter.payOrder instead of closing the screen.
     */
    private boolean paymentPending = false;

    /**
     * Builds a vertical list that wraps its content, places it in comboContainer, and hides the
     * container until it is toggled.
     */
    private void setupComboList(){
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // Vertical scrolling is turned off so the list sizes to its content and the outer
        // ScrollView does all the scrolling.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayout.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        comboContainer.addView(recyclerView);
        comboContainer.setVisibility(View.GONE);
    }

    /**
     * 接收支付结果
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // POSTING delivers on the thread that posts the event, and these handlers touch views, so
        // the event must be posted on the main thread. The checks are separate ifs; a message that
        // matches none of them does nothing.
        if(messageEvent.getMessage().equals("finish_activity")) {
            finish();
        }
        if (messageEvent.getMessage().equals("order_activity_pay_error")) {
            // On a payment error the presenter cancels the order, and any open "did the payment
            // succeed" dialog is closed.
            presenter.cancelOrder();
            dismissPaymentDialog();
        }
        if (messageEvent.getMessage().equals("refresh_bank_card_list")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(Address address) {
        // An Address posted on the bus takes the same path as the address picker result, replacing
        // both the shown address and addressId.
        showAddress(address);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Logs the analytics event on every resume, including returns from the address, voucher
        // and limit screens.
        MobclickAgent.onEvent(this, "paiku_my_ord_auc_pay01");
    }

    /**
     * 测量费用明细
     */
    private void measureCostLayout() {
        // A global layout callback runs once layout is done, when getHeight returns the real size.
        // The listener removes itself first; if it stayed, setting the height to 0 would start
        // another layout pass and record 0.
        costLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                costLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // For example, if the filled breakdown lays out at 600 px, containerHeight becomes
                // 600 and the layout is then set to 0 height, so it starts collapsed.
                containerHeight = costLayout.getHeight();
                // 成本明细
                LinearLayout.LayoutParams layoutParams ;
                layoutParams = (LinearLayout.LayoutParams) costLayout.getLayoutParams();
                layoutParams.height = 0;
                costLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 点击成本隐藏或者显示
     */
    public void toggleCost() {
        // Taps that arrive while the arrow animation is running are ignored.
        if (canToggleCost) {
            ValueAnimator animator;
            // The direction comes from costExpanded: open animates containerHeight to 0, closed
            // animates 0 to containerHeight. For example, 600 to 0 over 500 ms.
            if (costExpanded) {
                animator = ValueAnimator.ofInt(containerHeight, 0);
            } else {
                animator = ValueAnimator.ofInt(0, this.containerHeight);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame writes the animated int as the layout height, which triggers a
                    // new layout of the breakdown.
                    int value = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) costLayout.getLayoutParams();
                    layoutParams.height = value;
                    costLayout.setLayoutParams(layoutParams);
                }
            });
            animator.setDuration(500);
            animator.start();
            // Rotation is relative, 180 degrees per toggle, so the arrow alternates between its
            // two directions. The listener toggles the guard flag.
            ViewCompat.animate(arrowIcon).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    canToggleCost = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    canToggleCost = true;
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            }).rotationBy(180).setDuration(500).start();
            // Flipped right away, so the flag holds the target state while the animation is still
            // running.
            costExpanded = !costExpanded;
        }
    }

    /**
     * 账单详情页
     */
    @SuppressLint("SetTextI18n")
    private void bindOrderInfo(OrderInfo orderInfo) {
        // Binds every order field. When the order has no payment method, it stops after the shared
        // fields.
        orderNumText.setText(orderInfo.getOrderNo());    //设置订单编号
        // && binds tighter than ||, so the add panel shows only when the name, phone and address
        // are all empty and the address entity is either empty or has both an empty recipient name
        // and an empty phone.
        if (CheckUtil.isEmpty(orderInfo.getReceiveName())
                && CheckUtil.isEmpty(orderInfo.getReceiveTel())
                && CheckUtil.isEmpty(orderInfo.getReceiveAddress())
                && (CheckUtil.isEmpty(orderInfo.getUserAddressEntity())
                || CheckUtil.isEmpty(orderInfo.getUserAddressEntity().getRecipientName())
                && CheckUtil.isEmpty(orderInfo.getUserAddressEntity().getPhone()))) {
            addAddressLayout.setVisibility(View.VISIBLE);
            changeAddressLayout.setVisibility(View.GONE);
        } else {
            addAddressLayout.setVisibility(View.GONE);
            changeAddressLayout.setVisibility(View.VISIBLE);
            defaultIconText.setVisibility(View.GONE);
            // 收货人
            nameText.setText(!CheckUtil.isEmpty(orderInfo.getReceiveName()) ? orderInfo.getReceiveName()
                            : orderInfo.getUserAddressEntity().getRecipientName());
            // 电话号
            phoneText.setText(!CheckUtil.isEmpty(orderInfo.getReceiveTel()) ? orderInfo.getReceiveTel()
                            : orderInfo.getUserAddressEntity().getPhone());
            // 详细地址
            addressText.setText(!CheckUtil.isEmpty(orderInfo.getReceiveAddress()) ? orderInfo.getReceiveAddress()
                            : orderInfo.getUserAddressEntity().getProvince()+ orderInfo.getUserAddressEntity().getCity()
                            + orderInfo.getUserAddressEntity().getArea() + orderInfo.getUserAddressEntity().getDetailAddress() );
        }

        // Must be set here before the price rows below use it.
        currencySymbol = StringUtils.changeRmbUnit(orderInfo.getPriceUnit());
        // The deposit row is hidden when the transfer status is "Y" and shown for any other value;
        // when the status is null, the visibility is left as it was.
        if (!CommonUtil.checkIsNull(orderInfo.getTransferStatus()))
            depositLayout.setVisibility("Y".equals(orderInfo.getTransferStatus()) ? View.GONE : View.VISIBLE);
        // 订单状态
        stateText.setText(orderInfo.getPaymentStatusMc());

        // The (int) cast truncates: a client price of 1999.9 shows as the symbol followed by 1999,
        // while the rows below use doubleToString.
        auctionPriceText.setText(currencySymbol + (int)orderInfo.getClientPrice()); // 拍卖成交价
        dealPriceText.setText(currencySymbol + (int)orderInfo.getTransPrice()); // 拍卖成交价
        // 总实际支付
        actualPricePayText.setText("¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()));
        auctionNameText.setText(orderInfo.getGoodsName()); //拍品名称
        // 总支付价格 +实际支付
        totalPriceText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getPayMoney())
                    + "(¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()) + ")");
        offerText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getTransPrice()));
        commissionText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getCommission()));
        serviceCostText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getServiceFee()));
        freeServiceText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getFreightServiceFee()));

        // The used balance is wrapped in "(¥…)" and passed through the used_balance resource, then
        // through Html, so the resource can carry markup.
        balanceText.setText(Html.fromHtml(getResources().getString(R.string.used_balance,
                "(¥" + CommonUtil.doubleToString(orderInfo.getUsedMoney()) + ")")));
        // These start at zero deduction. The presenter overwrites them later through
        // showAddress, showShippingInfo or showPriceBreakdown.
        discountText.setText("抵付¥0.00");
        moneyText.setText("订单 ¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()) + " 可抵金额 ¥0.00");
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid,
                "¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()))));

        // The image URL comes from StringUtils.getImageUrl, using the thumbnail path and a fixed
        // query suffix.
        setImage(goodsImage,
                StringUtils.getImageUrl(orderInfo.getThumbnailUrl(), "?imageMogr2/thumbnail/!320"));

        double freightServiceFee = orderInfo.getFreightServiceFee();   // 运费服务费
        double freight = orderInfo.getFreight();    // 运费
        // With a null payment method, only a toast is shown. Everything else in this block is
        // skipped, including the balance, voucher and address click listeners, so those rows get
        // no click handling from this method.
        if (orderInfo.getPaymentMethod() == null) {
            ToastUtil.showToast(this,"服务器数据异常", Toast.LENGTH_SHORT);
        } else {
            // "01" marks freight, freight service and deposit as pending; "02" shows their
            // amounts. Any other code leaves freeServiceText as set above and the other two at
            // their layout text.
            if (orderInfo.getPaymentMethod().equals("01")) {
                freeServiceText.setText("待核算");
                transportCostText.setText("待核算");
                depositText.setText("待核算");
            } else if (orderInfo.getPaymentMethod().equals("02")) {
                freeServiceText.setText(currencySymbol + CommonUtil.doubleToString(freightServiceFee));
                transportCostText.setText(currencySymbol + CommonUtil.doubleToString(freight));
                depositText.setText(currencySymbol + CommonUtil.doubleToString(orderInfo.getPremiumAmount()));
            }
            // 支付状态为07时显示已支付金额，未核算的费用显示"待核算"
            if (orderInfo.getPaymentStatus().equals("07")) {
                havePayLayout.setVisibility(View.VISIBLE);
                havePayText.setText("¥" + CommonUtil.doubleToString(orderInfo.getHavePayMoney()));
                freeServiceText.setText(freightServiceFee == 0 ? "待核算"
                                                        : currencySymbol + CommonUtil.doubleToString(freightServiceFee));
                transportCostText.setText(freight == 0 ? "待核算"
                                                        : currencySymbol + CommonUtil.doubleToString(freight));
                depositText.setText(orderInfo.getPremiumAmount() == 0 ? "待核算"
                        : currencySymbol + CommonUtil.doubleToString(orderInfo.getPremiumAmount()));
            }
            // 支付状态为03或07时地址可点击
            if (orderInfo.getPaymentStatus().equals("03")
                    || orderInfo.getPaymentStatus().equals("07")) {
                changeAddressLayout.setClickable(true);
            }

            // 优惠券
            if (orderInfo.getProvideEntityList() == null || orderInfo.getProvideEntityList().size() == 0) {
                voucherText.setText("无优惠劵可使用");
                voucherLayout.setEnabled(false);
            } else {
                voucherText.setText("使用优惠劵");
                voucherLayout.setEnabled(true);
            }

            // 事件
            balanceLayout.setOnClickListener(this);
            voucherLayout.setOnClickListener(this);
            addAddressLayout.setOnClickListener(this);
            changeAddressLayout.setOnClickListener(this);
        }
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        // The back button and the deposit selector are looked up by id here because they are not
        // kept in fields.
        findViewById(R.id.order_pay_iv_back).setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        payLimitText.setOnClickListener(this);
        costAllLayout.setOnClickListener(this);
        findViewById(R.id.order_ivrl_deposit_select).setOnClickListener(this);
    }

    /**
     * 默认数据初始化
     */
    @Override
    public void initData() {
        // Returns null when the extra is missing; the value is passed on to the presenter
        // unchanged.
        orderId = getIntent().getStringExtra("order_id");
        // Paired with unregister in onDestroy. This method uses scrollView and goPayButton, so
        // initView must already have run.
        EventBus.getDefault().register(this);
        scrollView.scrollTo(0,0);
        // finish() does not return from this method, so the setup and order request below still
        // run.
        if (getIntent().getIntExtra("back_code", -1) == 0) finish();
        // The content stays hidden and the pay button disabled until showOrderInfo, so nothing can
        // be paid before the order data arrives.
        scrollView.setVisibility(View.INVISIBLE);
        goPayButton.setEnabled(false);
        setupComboList();
        // 请求订单信息
        presenter = new OrderPresenter(this,new OrderBusiness(this));
        presenter.requestOrder(orderId);
    }

    /**
     * 初始化页面
     */
    @Override
    public void initView() {
        // 订单
        payTitleText = (TextView) findViewById(R.id.order_pay_title);
        scrollView = (ScrollView) findViewById(R.id.order_scroll_view);

        // 收货地址
        changeAddressLayout = (RelativeLayout) findViewById(R.id.order_rl_change_address);
        addAddressLayout = (RelativeLayout) findViewById(R.id.order_rl_add_address);
        orderNumText = (TextView) findViewById(R.id.order_tv_num);
        addressText = (TextView) findViewById(R.id.order_tv_address);
        phoneText = (TextView) findViewById(R.id.order_tv_phone);
        nameText = (TextView) findViewById(R.id.order_tv_name);
        defaultIconText = (TextView) findViewById(R.id.order_tv_default_icon);
        /*      拍品参拍信息          */
        goodsImage = (ImageView) findViewById(R.id.order_iv_img);
        auctionPriceText = (TextView) findViewById(R.id.order_tv_auction_price);
        auctionNameText = (TextView) findViewById(R.id.order_tv_auction_name);
        //         成本如下
        commissionText = (TextView) findViewById(R.id.order_tv_jw_commission);
        serviceCostText = (TextView) findViewById(R.id.order_tv_brivelor_service_cost);
        balanceText = (TextView) findViewById(R.id.order_tv_balance);
        voucherText = (TextView) findViewById(R.id.order_tv_voucher);
        voucherLayout = (RelativeLayout) findViewById(R.id.order_rl_voucher);// 优惠券布局
        balanceLayout = (RelativeLayout) findViewById(R.id.order_rl_balance);
        transportCostText = (TextView) findViewById(R.id.order_tv_transport_cost);
        // 支付
        actualPricePayTitleText = (TextView) findViewById(R.id.order_tv_actual_price_pay_title);
        actualPricePayText = (TextView) findViewById(R.id.order_tv_actual_price_pay);
        goPayButton = (TextView) findViewById(R.id.order_rl_go_pay);
        totalPriceTitleText = (TextView) findViewById(R.id.order_total_price_title);
        totalPriceText = (TextView) findViewById(R.id.order_total_price);
        stateText = (TextView) findViewById(R.id.order_tv_state);
        // 支付方式
        cardText = (TextView) findViewById(R.id.card_text);
        wxText = (TextView) findViewById(R.id.wx_text);
        alipayText = (TextView) findViewById(R.id.alipay_text);
        payMethodText = (TextView) findViewById(R.id.pay_method);
        cardSelectIcon = (ImageView) findViewById(R.id.order_iv_card_select);
        wxSelectIcon = (ImageView) findViewById(R.id.order_iv_wx_select);
        wxLayout = (RelativeLayout) findViewById(R.id.order_rl_wx);
        cardLayout = (RelativeLayout) findViewById(R.id.order_rl_card);
        alipaySelectIcon = (ImageView) findViewById(R.id.order_iv_alipay_select);
        alipayLayout = (RelativeLayout) findViewById(R.id.order_rl_alipay);

        // 余额抵扣
        balanceSelectIcon = (ImageView) findViewById(R.id.order_iv_balance_select);

        freeServiceText = (TextView) findViewById(R.id.order_tv_brivelor_free_serve);
        havePayText = (TextView) findViewById(R.id.order_tv_have_pay);
        dealPriceText = (TextView) findViewById(R.id.order_tv_deal_price);
        havePayLayout = (RelativeLayout) findViewById(R.id.order_rl_have_pay);
        depositText = (TextView) findViewById(R.id.order_tv_deposit);
        depositLayout = (RelativeLayout) findViewById(R.id.order_rl_deposit);
        costAllLayout = (RelativeLayout) findViewById(R.id.order_rl_cost_all);
        costLayout = (LinearLayout) findViewById(R.id.order_ll_cost);
        offerText = (TextView) findViewById(R.id.order_tv_offer);
        arrowIcon = (ImageView) findViewById(R.id.order_iv_arrow);
        discountText = (TextView) findViewById(R.id.order_tv_discount);//抵付
        waitPayText = (TextView) findViewById(R.id.order_tv_wait_pay);
        moneyText = (TextView) findViewById(R.id.order_tv_money);
        balanceUseText = (TextView) findViewById(R.id.order_tv_balance_use);
        comboContainer = (CollapsibleLinearLayout)findViewById(R.id.combo_container);
        payLimitText = (TextView) findViewById(R.id.pay_tv_limit);
        depositSelectIcon = (ImageView) findViewById(R.id.order_iv_deposit_select);

        // 默认微信选中
        wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
        alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));

        paymentType = KeyConstant.WXPAY;// 默认选中
        // 小标题加粗
        boldText(payTitleText);
        boldText(totalPriceTitleText);
        boldText(actualPricePayTitleText);
        boldText(actualPricePayText);

        // Wires the controls that are always present; the order-dependent rows are wired in
        // bindOrderInfo.
        bindClickListeners();
    }

    /**
     * 显示默认地址
     *
     * @param address
     */
    public void showAddress(Address address) {
        // Null shows the add panel and hides the change panel; addressId is left as it was.
        if (address != null) {
            addAddressLayout.setVisibility(View.GONE);
            changeAddressLayout.setVisibility(View.VISIBLE);
            defaultIconText.setVisibility(View.GONE);
            addressId = address.getId();
            // Joins the parts with spaces, unlike the no-separator fallback in bindOrderInfo.
            addressText.setText(address.getProvince() + " " + address.getCity() + " " + address.getArea() + " " + address.getDetailAddress());
            nameText.setText(address.getRecipientName());
            phoneText.setText(address.getPhone());
        } else {
            addAddressLayout.setVisibility(View.VISIBLE);
            changeAddressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each payment case sets all three icons so that exactly one shows as selected. The two
        // non-card cases also collapse the combo list if it is open.
        switch (view.getId()) {
            case R.id.pay_tv_limit:
                startActivity(new Intent(this, PayLimitActivity.class));
                break;
            case R.id.order_rl_wx:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                paymentType = KeyConstant.WXPAY;
                if (comboExpanded) {
                    comboExpanded = comboContainer.toggle();
                }
                cardSelected = false;
                break;
            case R.id.order_rl_alipay:
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                paymentType = KeyConstant.ALIPAY;
                if (comboExpanded) {
                    comboExpanded = comboContainer.toggle();
                }
                cardSelected = false;
                break;
            case R.id.order_rl_card:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                // Selecting the card leaves the combo container as it is; only the other two
                // options collapse it.
                paymentType = KeyConstant.FAST_PAY;
                cardSelected = true;
                break;
            case R.id.order_ivrl_deposit_select:
                // The detail toggle is handled entirely by the presenter; the deposit icon is
                // updated through showStatus.
                presenter.toggleDetail();
                break;
            case R.id.order_rl_go_pay:
                // Blocks repeat taps for 3000 ms. The Handler is created on the main thread, so
                // the re-enable runs there.
                goPayButton.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goPayButton.setClickable(true);
                    }
                }, 3000);
                submitPay();
                break;
            // Falls through: the change and add address rows share one presenter call.
            case R.id.order_rl_change_address:
            case R.id.order_rl_add_address://添加地址
                presenter.updatePayButton();
                break;
            case R.id.order_rl_balance:// 余额抵扣
                // The balance deduction toggle is passed to the presenter; the row is updated
                // through showShippingInfo.
                presenter.toggleRecharge();
                break;
            case R.id.order_pay_iv_back:
                finish();
                break;
            case R.id.order_rl_cost_all:
                toggleCost();
                break;
            case R.id.order_rl_voucher: // 优惠券
                presenter.showProvideList();
                break;
            default:
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the address picker started in setButtonEnabled. Any other code that
        // returns data is treated as the voucher screen, started with 10 in showVouchers. The
        // result code is not checked.
        if (requestCode == 2) {// 更换地址
            if (!CheckUtil.isEmpty(data))
                showAddress((Address) data.getSerializableExtra("bean"));
        } else// "使用优惠券"返回
            if (data != null) {
                // Passes the voucher code, the amount (0.0 when the extra is missing) and the
                // selection flags to the presenter.
                presenter.selectDeduction(data.getStringExtra("voucherCode"),
                    data.getDoubleExtra("voucherMoney", 0.0),
                             data.getBooleanArrayExtra("tagArr"));
            }
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // Sends the current addressId and paymentType exactly as they are when the pay button is
        // tapped.
        presenter.submitOrder(addressId, paymentType);
    }

    @Override
    protected void onDestroy(){
        // The dialog is closed before the activity goes away so its window does not outlive the
        // activity. The presenter is then released, and the bus registration is dropped last.
        dismissPaymentDialog();
        if (!CheckUtil.isEmpty(presenter)) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While a payment is pending, the back key hands over to presenter.payOrder instead of
        // closing the screen.
        if (paymentPending) {
            presenter.payOrder();
        } else {
            finish();
        }
    }

    @Override
    public int setViewId() {
        // Layout resource for this screen.
        return R.layout.activity_my_order;
    }

    //==============================================View Abstract================================================

    // 销毁dialog
    private void dismissPaymentDialog() {
        // The null check and the reset to null make repeated calls harmless, for example an error
        // event followed by onDestroy.
        if (paymentDialog != null) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void showMessage(String msg) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showOrderInfo(OrderInfo orderInfo) {
        // Reveals the content and enables paying, then binds the order. The measuring comes after
        // binding so the recorded height includes the filled-in texts; the listener fires on the
        // next layout pass.
        scrollView.setVisibility(View.VISIBLE);
        goPayButton.setEnabled(true);

        bindOrderInfo(orderInfo);// 绑定订单信息
        measureCostLayout();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void hideProgress6() {
        // Marks the payment as pending and asks whether it succeeded. Both buttons call
        // presenter.payOrder, so the answer does not change which call is made.
        paymentPending = true;
        paymentDialog = DialogUtil.showCommonDialog(this, "提示", "是否支付成功?",
                "已完成支付", "未完成支付", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.payOrder();
                    }
                    @Override
                    public void onCancel() {
                        presenter.payOrder();
                    }
                });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoading(boolean p) {
        // Sets only the pending flag that the back key reads.
        paymentPending = p;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setButtonEnabled(boolean answer) {
        // When true, opens the address picker with request code 2, which onActivityResult routes
        // to showAddress. When false, it shows a hint dialog saying the address can no longer be
        // changed.
        if (answer) {// 选择地址
            Intent intent = new Intent(this, ShippingAddressActivity.class);
            intent.putExtra("address_select", "select");
            intent.putExtra("activity_type", 0);
            startActivityForResult(intent, 2);
        } else {// 提示不能修改地址
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            View inflate = View.inflate(this, R.layout.dialog_detail_hint, null);
            TextView textView = (TextView) inflate.findViewById(R.id.dialog_tv_confirm);
            TextView viewById = (TextView) inflate.findViewById(R.id.withdraw_dialog_tv_message);
            viewById.setText("您的运费已经核算完成，不可修改地址，如有疑问，请联系客服。");
            // The custom view is installed after show(), because AlertDialog sets up its own
            // content when it is first shown and would replace a view set earlier.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            // A transparent window background lets the inflated layout's own background show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setContentView(inflate);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showVouchers(List<OrderInfo.vouchers> vouchers, boolean[] barrArr) {
        // The list is passed as a Serializable extra, so its runtime class must be serializable.
        // The flags are sent only when they are not null, and the result returns under request
        // code 10.
        Intent intent = new Intent(this, VoucherActivity.class);
        // 优惠券列表
        intent.putExtra("voucherList", (Serializable) vouchers);
        if (barrArr != null) intent.putExtra("tagArr", barrArr);
        startActivityForResult(intent, 10);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setRefreshing(boolean isAvailable) {
        // Always collapses the combo list and clears the card choice first.
        if (comboExpanded) {
            comboExpanded = comboContainer.toggle();
        }
        cardSelected = false;
        // When true, all options get the normal colour, the first option is reselected,
        // paymentType is set to WXPAY, and the rows become clickable. When false, all rows are
        // greyed out, deselected and made unclickable, and paymentType is left unchanged.
        if (isAvailable) {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            paymentType = KeyConstant.WXPAY;// 默认选中
            cardLayout.setClickable(true);
            wxLayout.setClickable(true);
            alipayLayout.setClickable(true);
        } else {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardLayout.setClickable(false);
            wxLayout.setClickable(false);
            alipayLayout.setClickable(false);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showItemCount(String voucherSelectedText, int colorId) {
        // colorId is a colour resource id, resolved here through ContextCompat.
        voucherText.setText(voucherSelectedText);
        voucherText.setTextColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showAddress(String balanceText, String offerText, String reduceText, String totalText, String waitPayValue) {
        // The balance text changes only when a non-empty value is given; the other texts are
        // always replaced, and waitPayValue goes through the to_be_paid resource.
        if (!CheckUtil.isEmpty(balanceText))
            balanceUseText.setText(balanceText);
        actualPricePayText.setText(offerText);
        discountText.setText(reduceText);
        moneyText.setText(totalText);
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid,
                                                                        waitPayValue)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showShippingInfo(int imageId, String totalText, String offerText, String reduceText, String moneyValue, String waitPayValue) {
        // imageId is a drawable resource decoded into the balance selector. The balance text is
        // always replaced, and each remaining text only when its value is non-empty.
        balanceSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), imageId));
        balanceUseText.setText(totalText);
        // 为空的项不更新
        if (!CheckUtil.isEmpty(offerText))
            actualPricePayText.setText(offerText);
        if (!CheckUtil.isEmpty(reduceText))
            discountText.setText(reduceText);
        if (!CheckUtil.isEmpty(moneyValue))
            moneyText.setText(moneyValue);
        if (!CheckUtil.isEmpty(waitPayValue))
            waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid, waitPayValue)));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showPriceBreakdown(double resultValue, double balance , double deduct, double payValue) {
        // resultValue goes to both the actual-pay and to-be-paid texts. For example, 120.5 shows
        // through unit_rmb and as "¥" plus doubleToString(120.5). deduct and payValue fill the
        // deduction and order-money formats.
        actualPricePayText.setText(String.format(getString(R.string.unit_rmb), CommonUtil.doubleToString(resultValue)));
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid,
                "¥" + CommonUtil.doubleToString(resultValue))));
        discountText.setText(String.format(getString(R.string.order_deduction), CommonUtil.doubleToString(deduct)));
        moneyText.setText(String.format(getString(R.string.order_money_and_deduction),
                CommonUtil.doubleToString(payValue),
                CommonUtil.doubleToString(deduct)));

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showStatus(int imgId) {
        // imgId is a drawable resource shown on the deposit selector.
        depositSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), imgId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showError(String avai) {
        // Inserts the given text into the order_balance_use format.
        balanceUseText.setText(String.format(getString(R.string.order_balance_use), avai));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showTotalPrice(double balance) {
        // Uses the same "(¥…)" format as bindOrderInfo, so later values replace the initial used
        // balance.
        balanceText.setText(Html.fromHtml(getResources().getString(R.string.used_balance,
                "(¥" + CommonUtil.doubleToString(balance) + ")")));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showProgress6() {
        // Closes the screen.
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    // 小标题加粗
    private void boldText(TextView textView) {
        // Fake bold is drawn by the view's paint, so it affects only this TextView.
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }
}
