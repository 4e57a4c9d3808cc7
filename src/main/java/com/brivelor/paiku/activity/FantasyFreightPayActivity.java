/*
 * Shows a freight payment screen for one order, whose id comes from the launching intent's
 * "order_id" extra. User actions go to FantasyFreightPayPresenter, and the presenter answers
 * through the FantasyFreightPayViewListener callbacks, which fill in order details, balance and
 * payable amounts. The chosen payment method is held in payType: the three method rows and
 * setButtonEnabled write it, and the pay row reads it. The payInProgress flag decides whether back
 * cancels the order through the presenter or just closes the screen. Event bus messages can also
 * close the screen, or trigger confirmOrder and close the confirmation dialog.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.business.FantasyFreightPayBusiness;
import com.brivelor.paiku.presenter.FantasyFreightPayPresenter;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.viewlistener.FantasyFreightPayViewListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FantasyFreightPayActivity extends AppBaseActivity implements View.OnClickListener, FantasyFreightPayViewListener {
    /**
     * POSTING mode runs this on whichever thread posts the event. "finish_activity" closes the
     * screen. "fantasy_order_activity_pay_error" asks the presenter to confirm the order and then
     * dismisses any open confirmation dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("finish_activity")) {
            finish();
        }

        if (event.getMessage().equals("fantasy_order_activity_pay_error")) {
            presenter.confirmOrder();
            dismissConfirmDialog();
        }

    }

    /**
     * Read once from the launching intent in initData and not reassigned afterwards.
     */
    private String orderId;
    /**
     * Created only in initData when orderId is non-empty, and cleared in onDestroy, so it stays
     * null when the screen closes for a missing id.
     */
    private FantasyFreightPayPresenter presenter;
    private TextView titleText;
    private CustomRoundAngleImageView shopImage;
    private TextView shopName;
    private CustomRoundAngleImageView goodsImage;
    private TextView goodsName;
    /**
     * showOrderDetail uses the first and second layouts as optional spec rows; for the third row
     * only thirdName receives text.
     */
    private LinearLayout firstLayout;
    private TextView firstTitle;
    private TextView firstName;
    private LinearLayout secondLayout;
    private TextView secondTitle;
    private TextView secondName;
    private LinearLayout thirdLayout;
    private TextView thirdTitle;
    private TextView thirdName;
    private TextView exchangeRate;
    private TextView expressCost;
    private TextView stateText;
    private TextView orderNum;
    private TextView allPay;
    private TextView balanceText;
    private TextView balanceUseText;
    private ImageView balanceSelectIcon;
    private TextView actualPricePay;
    private RelativeLayout cardLayout;
    private RelativeLayout wxLayout;
    private RelativeLayout alipayLayout;
    /**
     * Set by setLoading and forced true by hideProgress3; onBackPressed reads it to choose between
     * cancelling the order and finishing.
     */
    private boolean payInProgress;
    /**
     * Holds the dialog created in hideProgress3 until dismissConfirmDialog dismisses it and clears
     * the reference.
     */
    private Dialog confirmDialog;
    // 1000 WeChat, 1001 Alipay, 1002 card
    private int payType = KeyConstant.WXPAY;
    private ImageView wxSelectIcon;
    private ImageView alipaySelectIcon;
    private ImageView cardSelectIcon;

    @Override
    public void initData() {
        // Registration happens before the order id check, so it also happens when the screen
        // closes at once; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        // With no order id the screen finishes right away and no presenter is created.
        if (CheckUtil.isEmpty(orderId)) {
            finish();
        } else {
            presenter = new FantasyFreightPayPresenter(this, new FantasyFreightPayBusiness(this));
            // Starts the presenter's work with the order id; results come back later through the
            // view-listener callbacks below.
            presenter.verifyPassword(orderId);
        }

    }

    @Override
    public void initView() {
        titleText = findViewById(R.id.fantasy_freight_title);
        shopImage = findViewById(R.id.fantasy_freight_shop_iv);
        shopName = findViewById(R.id.fantasy_freight_shop_name);
        goodsImage = findViewById(R.id.fantasy_freight_goods_iv);
        goodsName = findViewById(R.id.fantasy_freight_goods_name);
        firstLayout = findViewById(R.id.fantasy_freight_first_ll);
        firstTitle = findViewById(R.id.fantasy_freight_first_title);
        firstName = findViewById(R.id.fantasy_freight_first_name);
        secondLayout = findViewById(R.id.fantasy_freight_second_ll);
        secondTitle = findViewById(R.id.fantasy_freight_second_title);
        secondName = findViewById(R.id.fantasy_freight_second_name);
        thirdLayout = findViewById(R.id.fantasy_freight_third_ll);
        thirdTitle = findViewById(R.id.fantasy_freight_third_title);
        thirdName = findViewById(R.id.fantasy_freight_third_name);
        exchangeRate = findViewById(R.id.fantasy_freight_tv_exchange_rate);
        expressCost = findViewById(R.id.fantasy_freight_tv_express_cost);
        stateText = findViewById(R.id.fantasy_freight_state);
        orderNum = findViewById(R.id.fantasy_freight_tv_order_num);
        allPay = findViewById(R.id.fantasy_freight_all_pay);
        balanceText = findViewById(R.id.fantasy_freight_tv_balance);
        balanceUseText = findViewById(R.id.fantasy_freight_tv_balance_use);
        balanceSelectIcon = findViewById(R.id.fantasy_freight_iv_balance_select);
        wxLayout =  findViewById(R.id.order_rl_wx);
        cardLayout = findViewById(R.id.order_rl_card);
        alipayLayout = findViewById(R.id.order_rl_alipay);
        wxSelectIcon =  findViewById(R.id.order_iv_wx_select);
        alipaySelectIcon =  findViewById(R.id.order_iv_alipay_select);
        cardSelectIcon = findViewById(R.id.order_iv_card_select);
        actualPricePay = findViewById(R.id.fantasy_freight_tv_actual_price_pay);
        // These views get synthetic bold on their own paint rather than a bold typeface.
        setBoldText(titleText);
        setBoldText(shopName);
        setBoldText(firstName);
        setBoldText(secondName);
        setBoldText(thirdName);
        setBoldText(actualPricePay);



        // Every listener set here points at this activity, and onClick dispatches on the view id.
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);

        findViewById(R.id.fantasy_freight_iv_back).setOnClickListener(this);
        findViewById(R.id.fantasy_freight_rl_balance).setOnClickListener(this);
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
        findViewById(R.id.order_rl_go_pay).setOnClickListener(this);
    }

    /**
     * Turns on fake bold in the view's own TextPaint, so only this view's text is affected and its
     * typeface stays the same.
     */
    private void setBoldText(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fantasy_freight_iv_back:
                finish();
                break;
            case R.id.fantasy_freight_rl_balance:
                // The presenter decides the new balance state; this activity keeps no balance flag
                // of its own.
                presenter.toggleBalance();
                break;
            case R.id.pay_tv_limit:
                startActivity(new Intent(this, PayLimitActivity.class));
                break;

            // Each method row marks its own icon with fantasy_order_true and the other two with
            // fantasy_order_false, then stores the matching KeyConstant value. Across the three
            // cases exactly one icon shows as selected.
            case R.id.order_rl_wx:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_true));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                payType = KeyConstant.WXPAY;
                break;
            case R.id.order_rl_alipay:
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_true));
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                payType = KeyConstant.ALIPAY;
                break;
            case R.id.order_rl_card:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_true));
                payType = KeyConstant.FAST_PAY;
                break;

            case R.id.order_rl_go_pay:

                // Sends the current payType; for example, after tapping the Alipay row, ALIPAY is
                // passed.
                presenter.submitPay(payType);

                break;
            default:
                break;
        }
    }

    @Override
    public void onPayStart() {

    }

    @Override
    public void showProgress3() {
        finish();
    }

    @Override
    public void setLoading(boolean show) {

        payInProgress = show;

    }

    @Override
    public void hideProgress3() {


        // The flag is set before the dialog appears, so a back press while it is open goes to
        // cancelOrder. Both dialog buttons call presenter.cancelOrder.
        payInProgress = true;
        confirmDialog = DialogUtil.showCommonDialog(this, "提示", "是否支付成功?", "已完成支付", "未完成支付", new DialogUtil.OnConfirmListener() {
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
    public void setButtonEnabled(boolean enable) {
        if (enable) {
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_true));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
            payType = KeyConstant.WXPAY;
            cardLayout.setClickable(true);
            wxLayout.setClickable(true);
            alipayLayout.setClickable(true);
        } else {
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.mipmap.fantasy_order_false));
            cardLayout.setClickable(false);
            wxLayout.setClickable(false);
            alipayLayout.setClickable(false);
        }
    }

    @Override
    public void onRequestFailed(int resId, String balanceUse, String actualPriceStr) {
        balanceUseText.setText(balanceUse);
        balanceSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId));
        actualPricePay.setText(actualPriceStr);
    }

    @Override
    public void showTotalPrice(double balance) {
        // Builds the text from Double's string form, so 12.5 shows as "( ¥ 12.5)" and 3 shows as
        // "( ¥ 3.0)".
        balanceText.setText("( ¥ " + balance + ")");
    }

    @Override
    public void showOrderDetail(FantasyOrderDetailBean bean) {

        // An empty bean, as judged by CheckUtil.isEmpty, leaves every view unchanged.
        if (!CheckUtil.isEmpty(bean)) {
            setImage(shopImage, bean.getLogo());
            setImage(goodsImage, bean.getGoodsThumbnailUrl());
            shopName.setText(bean.getShopName());
            goodsName.setText(bean.getGoodsName());
            // A first spec named "默认" hides the first row. The second row's visibility is set only
            // in the else branch, so while the first row is hidden the second keeps whatever
            // visibility it had before.
            if ("默认".equals(bean.getNameFirst())) {
                firstLayout.setVisibility(View.GONE);
            } else {
                firstLayout.setVisibility(View.VISIBLE);
                firstTitle.setText(bean.getNameFirst());
                firstName.setText(bean.getValFirst());
                if (CheckUtil.isEmpty(bean.getNameSecond())) {
                    secondLayout.setVisibility(View.GONE);
                } else {
                    secondLayout.setVisibility(View.VISIBLE);
                    secondTitle.setText(bean.getNameSecond());
                    secondName.setText(bean.getValSecond());
                }
            }
            // Appending "" turns the value into a String, so setText shows it as text.
            thirdName.setText(bean.getBuyNum() + "");
            exchangeRate.setText(bean.getRateKey() + "");
            expressCost.setText("¥" + bean.getPriceFreight());
            stateText.setText(bean.getAdjustStatusMc());
            orderNum.setText(bean.getOrderNo());
            // Both the total and the actual payable start from priceWaitPay; later balance changes
            // through onRequestFailed rewrite only actualPricePay.
            allPay.setText("¥ " + bean.getPriceWaitPay());
            balanceText.setText("( ¥ " + bean.getUsedMoney() + ")");
            actualPricePay.setText("¥" + bean.getPriceWaitPay());
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_freight_pay;
    }

    @Override
    public void onBackPressed() {
        // While payment is marked in progress, back asks the presenter to cancel instead of
        // closing the screen directly.
        if (payInProgress) {
            presenter.cancelOrder();
        } else {
            finish();
        }
    }

    /**
     * Clearing the field after dismissing makes a second call a no-op, so both the event handler
     * and onDestroy can call it.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
    }


    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown so it does not outlive the activity. The
        // presenter check covers the case where initData finished the screen without creating one.
        dismissConfirmDialog();
        if (!CheckUtil.isEmpty(presenter)) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
