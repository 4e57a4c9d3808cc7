/*
 * Shows the freight payment screen for one order and lets the user pick how to pay it. initData
 * reads the order id from the intent and asks FreightPresenter to load it. The presenter answers
 * through the FreightViewListener callbacks here, which fill in prices, tick icons and dialogs.
 * Taps on the payment rows only change the local payType and icons, while the balance, deposit and
 * pay taps go back to the presenter. The cost breakdown panel is measured once after the order is
 * bound, then collapsed to zero height and animated open and shut. EventBus messages can close the
 * screen or make it re-confirm the order after a payment error.
 */
package com.brivelor.paiku.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.business.FreightBusiness;
import com.brivelor.paiku.presenter.FreightPresenter;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.DoubleUtil;
import com.brivelor.paiku.view.CollapsibleLinearLayout;
import com.brivelor.paiku.viewlistener.FreightViewListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FreightActivity extends AppBaseActivity implements View.OnClickListener, FreightViewListener {

    private RelativeLayout cardRow;
    private ImageView cardSelectIcon;
    private TextView cardText;
    private TextView wxText;
    private TextView alipayText;
    private TextView payMethodText;
    private TextView balanceUseText;
    private TextView discountText;
    private TextView waitPayText;
    private TextView moneyText;
    private ImageView goodsImage;
    private TextView auctionNameText;
    private TextView auctionPriceText;
    private TextView balanceText;
    private ImageView balanceSelectIcon;
    private RelativeLayout balanceRow;
    private ImageView wxSelectIcon;
    private RelativeLayout wxRow;
    private ImageView alipaySelectIcon;
    private RelativeLayout alipayRow;
    private TextView actualPricePayTitle;
    private TextView actualPricePay;
    private TextView goPayButton;
    private TextView dealPriceText;
    private TextView totalPriceText;
    private TextView freeServeText;
    private TextView transportCostText;
    private TextView insuranceCostText;
    private LinearLayout costContainer;
    private ImageView arrowIcon;
    private CollapsibleLinearLayout comboContainer;
    private RelativeLayout insuranceRow;
    private TextView depositAgreementText;
    private RelativeLayout depositSelectRow;
    private TextView depositSelectMoneyText;
    private ImageView depositSelectIcon;
    private LinearLayout depositContainer;
    private ScrollView scrollView;
    private TextView titleText;

    private String orderId;
    /**
     * Pay method key passed to presenter.submitPay. It is reset to KeyConstant.WXPAY by
     * bindOrderInfo and by setButtonEnabled(true), and changed by taps on the wx, alipay and card
     * rows.
     */
    private int payType;
    private boolean cardSelected;
    private RecyclerView recyclerView;
    /**
     * False only while the arrow rotation runs. toggleCost ignores taps until it is true again, so
     * a half-finished height animation is never reversed midway.
     */
    private boolean isCostReady = true;
    /**
     * True once the cost panel has been told to expand, so the next toggleCost animates from
     * totalHeight back down to 0.
     */
    private boolean isCostToggling = false;
    /**
     * Set by setLoading and hideProgress5. onBackPressed reads it to choose between
     * presenter.cancelOrder and a plain finish.
     */
    private boolean isRechargeDialogShow;
    private boolean isComboExpanded;
    /**
     * Natural height of costContainer, measured in initCostLayout. It stays 0 until the first
     * layout after showOrderInfo, so an earlier toggle animates from 0 to 0.
     */
    private int totalHeight;
    /**
     * The dialog shown most recently by hideProgress5 or showProgress5; dismissDialog closes it
     * and clears the reference.
     */
    private Dialog dialog;
    private FreightPresenter presenter;

    @Override
    public void initData() {
        // Registration is paired with the unregister in onDestroy; without it onShowMessageEvent
        // never receives finish or pay-error messages.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        // The pay button stays disabled and the content hidden until bindOrderInfo has filled in
        // real prices, so nothing can be paid against blank values.
        goPayButton.setEnabled(false);
        scrollView.setVisibility(View.INVISIBLE);
        presenter = new FreightPresenter(this, new FreightBusiness(this));
        // With no order id the presenter is never asked for data, so the screen stays invisible
        // and the pay button stays disabled.
        if (orderId != null)
            presenter.updateAddress(orderId);
        initRecyclerView();
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.freight_title);
        cardRow = (RelativeLayout) findViewById(R.id.order_rl_card);
        cardSelectIcon = (ImageView) findViewById(R.id.order_iv_card_select);
        cardText = (TextView) findViewById(R.id.card_text);
        wxText = (TextView) findViewById(R.id.wx_text);
        alipayText = (TextView) findViewById(R.id.alipay_text);
        payMethodText = (TextView) findViewById(R.id.pay_method);
        goodsImage = (ImageView) findViewById(R.id.order_iv_img);
        auctionNameText = (TextView) findViewById(R.id.order_tv_auction_name);
        auctionPriceText = (TextView) findViewById(R.id.order_tv_auction_price);
        balanceText = (TextView) findViewById(R.id.order_tv_balance);
        balanceSelectIcon = (ImageView) findViewById(R.id.order_iv_balance_select);
        balanceRow = (RelativeLayout) findViewById(R.id.order_rl_balance);
        wxSelectIcon = (ImageView) findViewById(R.id.order_iv_wx_select);
        wxRow = (RelativeLayout) findViewById(R.id.order_rl_wx);
        alipaySelectIcon = (ImageView) findViewById(R.id.order_iv_alipay_select);
        alipayRow = (RelativeLayout) findViewById(R.id.order_rl_alipay);
        actualPricePayTitle = (TextView) findViewById(R.id.order_tv_actual_price_pay_title);
        actualPricePay = (TextView) findViewById(R.id.order_tv_actual_price_pay);
        dealPriceText = (TextView) findViewById(R.id.order_tv_deal_price);
        totalPriceText = (TextView) findViewById(R.id.order_total_price);
        freeServeText = (TextView) findViewById(R.id.order_tv_brivelor_free_serve);
        transportCostText = (TextView) findViewById(R.id.order_tv_transport_cost);
        insuranceCostText = (TextView) findViewById(R.id.order_tv_insurance_cost);
        costContainer = (LinearLayout) findViewById(R.id.order_ll_cost);
        arrowIcon = (ImageView) findViewById(R.id.order_iv_arrow);
        discountText = (TextView) findViewById(R.id.order_tv_discount);
        waitPayText = (TextView) findViewById(R.id.order_tv_wait_pay);
        moneyText = (TextView) findViewById(R.id.order_tv_money);
        balanceUseText = (TextView) findViewById(R.id.order_tv_balance_use);
        goPayButton = (TextView) findViewById(R.id.order_rl_go_pay);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        comboContainer = (CollapsibleLinearLayout) findViewById(R.id.combo_container);
        insuranceRow = (RelativeLayout) findViewById(R.id.order_rl_insurance);
        depositSelectRow = (RelativeLayout) findViewById(R.id.order_rl_deposit_select);
        depositAgreementText = (TextView) findViewById(R.id.order_tv_deposit_agreement);
        depositSelectMoneyText = (TextView) findViewById(R.id.order_tv_deposit_select_money);
        depositSelectIcon = (ImageView) findViewById(R.id.order_iv_deposit_select);
        depositContainer = (LinearLayout) findViewById(R.id.freight_tv_deposit);
        // Only these three views get fake bold text; the rest keep their layout styles.
        this.makeTextBold(titleText);
        this.makeTextBold(actualPricePayTitle);
        this.makeTextBold(actualPricePay);

        // All these rows share this activity as listener and are told apart by view id in onClick.
        balanceRow.setOnClickListener(this);
        wxRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        cardRow.setOnClickListener(this);
        depositSelectRow.setOnClickListener(this);
        depositAgreementText.setOnClickListener(this);
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
        findViewById(R.id.order_rl_cost).setOnClickListener(this);
        findViewById(R.id.freight_iv_back).setOnClickListener(this);
    }

    /**
     * Builds the list in code and places it inside the collapsible combo container, which starts
     * hidden.
     */
    private void initRecyclerView() {
        recyclerView = new RecyclerView(this);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(lp);
        //不能滚动
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        comboContainer.addView(recyclerView);
        comboContainer.setVisibility(View.GONE);
    }

    /**
     * POSTING delivers the event on whatever thread posted it, and the view calls below run on
     * that same thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // The messages are compared with equals on event.getMessage(), so an event carrying a null
        // message would throw here.
        if (event.getMessage().equals("finish_activity_freight"))
            finish();
        if (event.getMessage().equals("freight_activity_pay_error")) {
            // After a payment error the order is confirmed again and any open dialog is closed,
            // leaving the screen ready for another attempt.
            presenter.confirmOrder();
            dismissDialog();
        }
        if (event.getMessage().equals("refresh_bank_card_list")) {
        }
    }

    /**
     * Uses a one-shot global layout listener, because the panel's height is only known after the
     * views filled by bindOrderInfo have been laid out.
     */
    private void initCostLayout() {
        costContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first stops it from firing again on the relayout
                        // caused by setting the height to 0; a second run would store 0 as
                        // totalHeight.
                        costContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // 高度获取到之后保存起来
                        totalHeight = costContainer.getHeight();
                        // 然后给costContainer 设置高度为0
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) costContainer.getLayoutParams();
                        params.height = 0;
                        costContainer.setLayoutParams(params);
                    }
                });
    }

    /**
     * 点击事件之后开始执行动画，动画执行完毕之后再次响应点击事件
     */
    public void toggleCost() {
        // Example: with totalHeight 300 the first tap animates the height 0 to 300 over 500 ms and
        // turns the arrow 180 degrees. The second tap animates 300 back to 0. Taps made while the
        // arrow is still turning are dropped.
        if (isCostReady) {
            // 下面开始属性动画
            ValueAnimator valueAnimator = isCostToggling ? ValueAnimator.ofInt(totalHeight, 0) : ValueAnimator.ofInt(0, totalHeight);
            // Each frame writes the animated value into the layout params and sets them back
            // again, so the container is laid out again at the new height.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // animation.getAnimatedValue()表示view当前的高度值
                    int value = (Integer) animation.getAnimatedValue();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) costContainer.getLayoutParams();
                    params.height = value;
                    costContainer.setLayoutParams(params);
                }
            });
            valueAnimator.setDuration(500);
            valueAnimator.start();
            // The arrow runs for the same 500 ms as the height animator. Its start and end
            // callbacks guard both animations through isCostReady.
            ViewCompat.animate(arrowIcon).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    isCostReady = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    isCostReady = true;
                }

                @Override
                public void onAnimationCancel(View view) {
                }
            }).rotationBy(180).setDuration(500).start();
            // The direction flag flips as soon as the animations start, not when they end;
            // isCostReady is what holds back the next tap.
            isCostToggling = !isCostToggling;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindOrderInfo(OrderInfo orderInfo) {
        // Reveals the content hidden in initData, now that order data has arrived.
        scrollView.setVisibility(View.VISIBLE);
        balanceText.setText("(¥" + CommonUtil.doubleToString(orderInfo.getUsedMoney()) + ")");
        // 商品信息
        auctionNameText.setText(orderInfo.getGoodsName());
        // Casting to int drops the fraction, so a client price of 199.9 shows as 199 after the
        // unit.
        auctionPriceText.setText(StringUtils.changeRmbUnit(orderInfo.getPriceUnit())
                + (int) orderInfo.getClientPrice());
        if (!CheckUtil.isEmpty(orderInfo.getThumbnailUrl())) {
            setImage(goodsImage, StringUtils.getImageUrl(orderInfo.getThumbnailUrl(), "?imageMogr2/thumbnail/!320"));
        }
        String priceUnit = StringUtils.changeRmbUnit(orderInfo.getPriceUnit());
        // With transfer status "G" the RMB total comes from DoubleUtil.add over real money and
        // premium, and the deposit and insurance rows are hidden. Any other status shows real
        // money alone and keeps insurance visible.
        if (!CheckUtil.isEmpty(orderInfo.getTransferStatus())
                && "G".equals(orderInfo.getTransferStatus())) {
            // Example: real money 100.0 and premium RMB 20.0 give the bracketed figure ¥120.00,
            // assuming CommonUtil.doubleToString prints two decimals as the fixed strings below
            // do.
            totalPriceText.setText(priceUnit + CommonUtil.doubleToString(orderInfo.getTotalFreight()) + "(¥" + CommonUtil.doubleToString(DoubleUtil.add(orderInfo.getRealMoney(),orderInfo.getPremiumRmb())) + ")");

            depositSelectRow.setVisibility(View.GONE);
            depositContainer.setVisibility(View.GONE);
            insuranceRow.setVisibility(View.GONE);
        } else {
            // The deposit select row is hidden in both branches; only the deposit container and
            // the insurance row depend on the status.
            depositSelectRow.setVisibility(View.GONE);
            depositContainer.setVisibility(View.VISIBLE);
            insuranceRow.setVisibility(View.VISIBLE);
            totalPriceText.setText(priceUnit + CommonUtil
                    .doubleToString(orderInfo.getTotalFreight()) + "(¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()) + ")");
        }

        // When the premium amount is empty, the deposit money text keeps whatever it showed
        // before.
        if (!CheckUtil.isEmpty(orderInfo.getPremiumAmount()))
            depositSelectMoneyText.setText(priceUnit + CommonUtil.doubleToString(orderInfo.getPremiumAmount())+"(¥"+CommonUtil.doubleToString(orderInfo.getPremiumRmb())+")");

        // The trade price is truncated to int like the client price above, while the other costs
        // go through doubleToString.
        dealPriceText.setText(priceUnit + (int) orderInfo.getTransPrice());
        insuranceCostText.setText(priceUnit + CommonUtil.doubleToString(orderInfo.getPremiumAmount()));
        freeServeText.setText(priceUnit + CommonUtil.doubleToString(orderInfo.getFreightServiceFee()));
        transportCostText.setText(priceUnit + CommonUtil.doubleToString(orderInfo.getFreight()));
        actualPricePay.setText("¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()));
        // Defaults to KeyConstant.WXPAY with its icon ticked. This matches the state set by
        // setButtonEnabled(true), so submitPay has a method even if the user taps nothing.
        payType = KeyConstant.WXPAY;
        wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
        // The discount and deductible figures start at zero. showShippingInfo and showAddress
        // later replace them with values built by the presenter.
        discountText.setText("抵付¥0.00");
        moneyText.setText("总额 ¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()) + " 可抵金额 ¥0.00");
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid, "¥" + CommonUtil.doubleToString(orderInfo.getRealMoney()))));
        // The pay button is enabled only after every field above is set.
        goPayButton.setEnabled(true);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_tv_limit:
                Intent intent = new Intent(this, PayLimitActivity.class);
                startActivity(intent);
                break;
            // The wx, alipay and card rows act as one exclusive choice: each tap ticks its own
            // icon, clears the other two and sets payType to match.
            case R.id.order_rl_wx:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                if (isComboExpanded)
                    isComboExpanded = comboContainer.toggle();
                cardSelected = false;
                payType = KeyConstant.WXPAY;
                break;
            case R.id.order_rl_alipay:
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                if (isComboExpanded)
                    isComboExpanded = comboContainer.toggle();
                cardSelected = false;
                payType = KeyConstant.ALIPAY;
                break;
            case R.id.order_rl_card:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
                payType = KeyConstant.FAST_PAY;
                cardSelected = true;
                break;
            case R.id.order_rl_go_pay:
                // 防止重复点击，3秒后恢复
                goPayButton.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goPayButton.setClickable(true);
                    }
                }, 3000);
                // The presenter receives just the current payType; amounts and the order are its
                // own state.
                presenter.submitPay(payType);
                break;
            case R.id.freight_iv_back:
                finish();
                break;
            case R.id.order_rl_cost:
                toggleCost();
                break;
            // The view only forwards the deposit tap. Any icon change arrives later through
            // showStatus or a dialog from showProgress5.
            case R.id.order_rl_deposit_select:
                presenter.resetPayMode();
                break;
            case R.id.order_tv_deposit_agreement:
                startActivity(PayLimitActivity.createIntent(this, PayLimitActivity.TYPE_INSURANCE));
                break;
            // Balance toggling is decided in the presenter; the new icon and figures come back
            // through showShippingInfo.
            case R.id.order_rl_balance:
                presenter.toggleBalance();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends the same analytics event key each time the screen comes to the foreground,
        // including returns from the pay limit screen.
        MobclickAgent.onEvent(this, "paiku_my_ord_auc_pay02");
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before the activity goes away avoids leaking its window.
        dismissDialog();
        // presenter.onDestroy runs once, and the field is then nulled so this block does not run
        // it a second time.
        if (!CheckUtil.isEmpty(presenter)) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
        // Unregistering pairs with the register call in initData so the bus drops its reference to
        // this activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While the loading flag is set, back calls presenter.cancelOrder instead of closing the
        // screen; the presenter decides what happens next.
        if (isRechargeDialogShow)
            presenter.cancelOrder();
        else
            finish();
    }

    /**
     * Null-guarded and clears the field, so calling it twice or with no dialog open does nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_freight;
    }

    /**
     * The cost panel is measured only after the order text is bound, so totalHeight covers the
     * filled-in rows.
     */
    @Override
    public void showOrderInfo(OrderInfo orderInfo) {
        bindOrderInfo(orderInfo);
        initCostLayout();
    }

    @Override
    public void hideProgress5() {
        // The flag is set before the dialog appears, so back presses from now on go to
        // presenter.cancelOrder.
        isRechargeDialogShow = true;
        // Both buttons call presenter.cancelOrder, so either answer leads to the same presenter
        // path.
        dialog = DialogUtil.showCommonDialog(this, "提示", "是否支付成功?", "已完成支付", "未完成支付", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.cancelOrder();
            }

            @Override
            public void onCancel() {
                presenter.cancelOrder();
            }
        });
    }

    @Override
    public void showProgress5() {
        // Only the second button, the one confirming cancellation of the insurance, calls
        // switchPayMode; the first just lets the dialog close.
        dialog = DialogUtil.showCommonDialog(this, "", "确定取消为您的货品购买保险?", "再想想", "确定", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                presenter.switchPayMode();
            }
        });
    }

    @Override
    public void setLoading(boolean state) {
        // Stores the presenter's loading state so onBackPressed knows whether to cancel the order.
        isRechargeDialogShow = state;
    }

    @Override
    public void setButtonEnabled(boolean isEnabled) {
        // Enabling restores the normal text colours, ticks the wx icon and resets payType to
        // KeyConstant.WXPAY, the same default as bindOrderInfo.
        if (isEnabled) {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.fantasy_order_name));
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_true));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            payType = KeyConstant.WXPAY;
            wxRow.setClickable(true);
            alipayRow.setClickable(true);
            cardRow.setClickable(true);
        } else {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            //全为false
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.recharge_title_false));
            cardRow.setClickable(false);
            wxRow.setClickable(false);
            alipayRow.setClickable(false);
        }
    }

    @Override
    public void showShippingInfo(int res, String realMoney, String balance, String discount, String total, String wait) {
        // res is a drawable resource id chosen by the presenter for the balance tick. The strings
        // arrive already formatted and are shown as given.
        balanceSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), res));
        actualPricePay.setText(realMoney);
        balanceUseText.setText(balance);
        discountText.setText(discount);
        moneyText.setText(total);
        // wait is inserted into the to_be_paid string resource, and the result is parsed as HTML
        // so the resource's markup is rendered.
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid, wait)));
    }

    @Override
    public void showStatus(int status) {
        // Despite its name, status is used as a drawable resource id for the deposit tick icon.
        depositSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), status));
    }

    @Override
    public void showAddress(String balanceUseTxt, String discount, String total, String can, String realMoneyTxt) {
        // An empty balance text leaves the previous one in place. The other four fields are always
        // replaced, and can goes into the to_be_paid HTML string.
        if (!CheckUtil.isEmpty(balanceUseTxt))
            balanceUseText.setText(balanceUseTxt);
        discountText.setText(discount);
        moneyText.setText(total);
        waitPayText.setText(Html.fromHtml(getResources().getString(R.string.to_be_paid, can)));
        actualPricePay.setText(realMoneyTxt);
    }

    @Override
    public void showTotalPrice(double totalPrice) {
        // Writes into the same balance label that bindOrderInfo first fills from getUsedMoney.
        balanceText.setText("(¥"+ CommonUtil.doubleToString(totalPrice) + ")");
    }

    @Override
    public void onFreightSaved() {
        // The presenter calls this once the freight is saved, and the screen closes.
        finish();
    }

    /**
     * 设置字体加粗
     */
    private void makeTextBold(TextView view) {
        // Fake bold is applied through the view's TextPaint, so the typeface stays the same and
        // only this view's drawing changes.
        TextPaint tp = view.getPaint();
        tp.setFakeBoldText(true);
    }
}
