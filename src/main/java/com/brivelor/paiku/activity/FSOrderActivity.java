/*
 * Shows one order, loaded for the "order_id" intent extra, and lets the user pick a pay method,
 * use a balance and submit payment through FSOrderPresenter. initData uses views that initView
 * looks up, so initView has to have run first. The presenter reports back through the
 * FSOrderViewListener methods, such as showOrder, setButtonEnabled, onRequestFailed,
 * showTotalPrice, hideProgress2, showProgress2 and setLoading, which fill and update the views.
 * EventBus delivers MessageEvent and Address objects posted elsewhere. The shared fields payType,
 * addressId and orderLoaded carry the user's choices and the page's readiness into submitPay.
 */
package com.brivelor.paiku.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.business.FSOrderBusiness;
import com.brivelor.paiku.presenter.FSOrderPresenter;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.TimeUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CollapsibleLinearLayout;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.viewlistener.FSOrderViewListener;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FSOrderActivity extends AppBaseActivity implements View.OnClickListener, TitleView.OnBackClickListener, FSOrderViewListener {

    /**
     * Created in initData and released and set to null in onDestroy.
     */
    private FSOrderPresenter presenter;

    private TextView titleText;

    private RelativeLayout cardLayout;
    private TextView cardText;
    private ImageView cardSelectIcon;
    private RelativeLayout wxLayout;
    private RelativeLayout alipayLayout;
    private TextView wxText;
    private TextView alipayText;

    private TextView payMethodText;
    private TextView receiverNameText;
    private TextView receiverPhoneText;
    private TextView addressIcon;
    private TextView receiverAddressText;
    private ImageView addIcon;

    private ImageView goodsImage;
    private TextView goodsNameText;
    private TextView goodsNumText;
    private TextView goodsPriceText;

    private TextView orderNumText;
    private TextView totalPriceText;
    private TextView transportServerText;
    private TextView transportCostText;
    private TextView expressCostText;
    private TextView orderStateText;

    private TextView balanceText;
    private TextView balanceUseText;
    private ImageView balanceSelectIcon;

    private ImageView wxSelectIcon;
    private ImageView alipaySelectIcon;

    private TextView actualPayText;
    private ScrollView scrollView;
    private RelativeLayout addAddressLayout;
    private TextView sortText;

    private LinearLayout costLayout;
    private ImageView arrowIcon;

    private TextView totalLabelText;
    private TextView luxuryTotalText;
    private TextView goPayButton;
    private CollapsibleLinearLayout comboContainer;
    private RecyclerView recyclerView;

    /**
     * KeyConstant pay-method code sent to submitPay. It starts as WXPAY and returns to WXPAY
     * whenever setButtonEnabled(true) runs.
     */
    private int payType;

    private String orderId;
    /**
     * Set true only at the end of bindOrder. Until then the pay button shows a wait toast instead
     * of submitting.
     */
    private boolean orderLoaded = false;
    /**
     * Starts empty. bindAddressAndGoods overwrites it with the order's address, and any Address
     * received through EventBus overwrites it too. The last write wins and is what submitPay
     * sends.
     */
    String addressId = "";
    /**
     * Natural height of costLayout, captured by measureCostLayout. It stays 0 until the first
     * layout pass after bindOrder, so an earlier toggle animates from 0 to 0.
     */
    private int costHeight;
    /**
     * Cleared when the arrow rotation starts and set again when it ends, so taps during that
     * rotation are ignored.
     */
    private boolean canAnimate = true;

    /**
     * Open state of the cost panel. The wx and alipay click branches also pass it through
     * comboContainer.toggle() and store the returned value.
     */
    private boolean costExpanded = false;
    /**
     * Holds only the payment-result dialog from hideProgress2. The leave dialog shown by onClick()
     * is not stored here.
     */
    private Dialog dialog;
    /**
     * When true, a back press cancels the order through the presenter instead of showing the leave
     * dialog. hideProgress2 and setLoading set it.
     */
    private boolean payConfirmShown;
    /**
     * Copied from the order in bindOrder and shown in the leave dialog after being multiplied by
     * 1000.
     */
    private long residualPayTime;

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy. Both @Subscribe methods run on the posting
        // thread.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        presenter = new FSOrderPresenter(this, new FSOrderBusiness(this));
        // Without an order id the presenter is not asked for anything here.
        if (orderId != null) {
            presenter.updateAddress(orderId);
        }
        initRecyclerView();
        // The default pay method matches the selected icon drawn on the next line.
        payType = KeyConstant.WXPAY;
        wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
        // The content stays hidden until bindOrder makes it visible, so the form is not shown
        // before an order is bound.
        scrollView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initView() {

        titleText = (TextView) findViewById(R.id.login_head_title);

        cardLayout = (RelativeLayout) findViewById(R.id.order_rl_card);
        cardText = (TextView) findViewById(R.id.card_text);
        cardSelectIcon = (ImageView) findViewById(R.id.order_iv_card_select);
        wxLayout = (RelativeLayout) findViewById(R.id.order_rl_wx);
        alipayLayout = (RelativeLayout) findViewById(R.id.order_rl_alipay);
        wxText = (TextView) findViewById(R.id.wx_text);
        alipayText = (TextView) findViewById(R.id.alipay_text);

        payMethodText = (TextView) findViewById(R.id.pay_method);
        receiverNameText = (TextView) findViewById(R.id.order_tv_name);
        receiverPhoneText = (TextView) findViewById(R.id.order_tv_phone);
        addressIcon = (TextView) findViewById(R.id.order_tv_address_icon);
        receiverAddressText = (TextView) findViewById(R.id.order_tv_address);
        addIcon = (ImageView) findViewById(R.id.add_icon);

        goodsImage = (ImageView) findViewById(R.id.order_iv_img);
        goodsNameText = (TextView) findViewById(R.id.order_tv_goods_name);
        goodsNumText = (TextView) findViewById(R.id.order_tv_num);
        goodsPriceText = (TextView) findViewById(R.id.order_tv_price);

        orderNumText = (TextView) findViewById(R.id.order_tv_order_num);
        totalPriceText = (TextView) findViewById(R.id.order_total_price);
        transportServerText = (TextView) findViewById(R.id.order_tv_transport_server);
        transportCostText = (TextView) findViewById(R.id.order_tv_transport_cost);
        expressCostText = (TextView) findViewById(R.id.order_tv_express_cost);
        orderStateText = (TextView) findViewById(R.id.order_state);

        balanceText = (TextView) findViewById(R.id.order_tv_balance);
        balanceUseText = (TextView) findViewById(R.id.order_tv_balance_use);
        balanceSelectIcon = (ImageView) findViewById(R.id.order_iv_balance_select);
        wxSelectIcon = (ImageView) findViewById(R.id.order_iv_wx_select);
        alipaySelectIcon = (ImageView) findViewById(R.id.order_iv_alipay_select);

        actualPayText = (TextView) findViewById(R.id.order_tv_actual_price_pay);
        scrollView = (ScrollView) findViewById(R.id.order_scroll_view);
        addAddressLayout = (RelativeLayout) findViewById(R.id.order_rl_add_address);
        sortText = (TextView) findViewById(R.id.order_tv_sort);

        costLayout = (LinearLayout) findViewById(R.id.order_ll_cost);
        arrowIcon = (ImageView) findViewById(R.id.order_iv_arrow);

        totalLabelText = (TextView) findViewById(R.id.order_tv_total_text);
        luxuryTotalText = (TextView) findViewById(R.id.luxury_order_totle_tv);
        goPayButton = (TextView) findViewById(R.id.order_rl_go_pay);

        comboContainer = (CollapsibleLinearLayout) findViewById(R.id.combo_container);

        // Bolds these labels by drawing through the view's paint, not with a bold typeface.
        setFakeBold(titleText);
        setFakeBold(luxuryTotalText);
        setFakeBold(actualPayText);

        // These views and the layouts below all send taps to onClick(View), which tells them apart
        // by id.
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
        findViewById(R.id.order_ll_cost_all).setOnClickListener(this);
        findViewById(R.id.order_rl_balance).setOnClickListener(this);
        findViewById(R.id.details_iv_back).setOnClickListener(this);

        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        goPayButton.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
    }

    /**
     * Builds a RecyclerView in code and puts it inside comboContainer, which starts hidden. The
     * layout manager refuses vertical scrolling, so the list does not scroll on its own inside the
     * outer ScrollView.
     */
    private void initRecyclerView() {
        recyclerView = new RecyclerView(FSOrderActivity.this);
        recyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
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
     * "finish_activity" closes the page. "fs_order_activity_pay_error" asks the presenter to
     * confirm the order and then closes the stored result dialog. getMessage() must not return
     * null, because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("finish_activity")) this.finish();
        if (event.getMessage().equals("fs_order_activity_pay_error")) {
            presenter.confirmOrder();
            dismissDialog();
        }
        if (event.getMessage().equals("refresh_bank_card_list")) {

        }

    }

    /**
     * EventBus routes by parameter type: Address posts arrive here and MessageEvent posts arrive
     * at the other overload.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(Address address) {
        showAddress(address);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "paiku_lux_pay_page");
    }

    /**
     * Fills the page from the order and marks it ready for payment. State "00" hides the cost
     * panel and shows priceTotal as both the total and the amount due. State "05" shows the panel,
     * and shows totalFreight in the order's price unit with the RMB value in brackets, but only
     * the RMB value is due. Any other state leaves these price fields as they were.
     */
    private void bindOrder(OrderBean entity) {
        scrollView.setVisibility(View.VISIBLE);
        orderStateText.setText(entity.getOrderStateMc());
        if ("00".equals(entity.getOrderState())) {
            costLayout.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            totalLabelText.setText("支付总价");
            expressCostText.setText("¥" + CommonUtil.doubleToString(entity.getPriceFreight()));
            measureCostLayout();
            totalPriceText.setText("¥" + CommonUtil.doubleToString(entity.getPriceTotal()));
            actualPayText.setText("¥" + CommonUtil.doubleToString(entity.getPriceTotal()));
        } else if ("05".equals(entity.getOrderState())) {
            costLayout.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
            totalLabelText.setText("运费总价");
            measureCostLayout();
            totalPriceText.setText(StringUtils.changeRmbUnit(entity.getPriceUnit()) + CommonUtil.doubleToString(entity.getTotalFreight()) + "(¥" + CommonUtil.doubleToString(entity.getTotalFreightRmb()) + ")");
            actualPayText.setText("¥" + CommonUtil.doubleToString(entity.getTotalFreightRmb()));
        }
        orderNumText.setText(entity.getOrderNo());
        bindAddressAndGoods(entity);
        // The used-money figure goes in full-width brackets. showTotalPrice later rewrites this
        // same view.
        balanceText.setText("（¥" + CommonUtil.doubleToString(entity.getUsedMoney()) + "）");
        // Set only after every field above is bound, so a pay tap cannot submit a half-filled
        // order.
        orderLoaded = true;
        residualPayTime = entity.getResidualPaymentTime();
    }

    /**
     * The order's own address becomes the current addressId, so paying without choosing another
     * address sends this one. The address icon is always shown here, while showAddress shows it
     * only for default addresses.
     */
    private void bindAddressAndGoods(OrderBean entity) {
        addressIcon.setVisibility(View.VISIBLE);
        receiverNameText.setText(entity.getReceiveName());
        receiverPhoneText.setText(entity.getReceiveTel());
        receiverAddressText.setText(entity.getReceiveAddress());
        addressId = entity.getAddressId();
        String goodsName = "";
        // A non-empty kind name is put before the goods name with a tab, for example kind "Bag"
        // and goods "Tote" give "Bag\tTote".
        if (!CheckUtil.isEmpty(entity.getKindName())) {
            goodsName = entity.getKindName() + "\t";
        }
        goodsNameText.setText(goodsName + entity.getGoodsName());
        goodsPriceText.setText(StringUtils.changeRmbUnit(entity.getPriceUnit()) + CommonUtil.doubleToString(entity.getGoodsPrice()));
        String color = entity.getGoodsColor();
        String size = entity.getGoodsSize();
        // String concatenation does not skip nulls, so a missing color or size shows as the text
        // null.
        sortText.setText(color + ", " + size);
        goodsNumText.setText("x" + entity.getBuyNum());

        // An image is requested only when there is a thumbnail URL. Otherwise the view keeps
        // whatever image the layout gave it.
        if (!CheckUtil.isEmpty(entity.getGoodsThumbnailUrl()))
            setImage(goodsImage, entity.getGoodsThumbnailUrl());

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_tv_limit:
                startActivity(new Intent(this, PayLimitActivity.class));
                break;
            case R.id.order_rl_wx:
                // Each pay-method branch redraws all three check icons, so only the chosen row
                // shows the selected image.
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                payType = KeyConstant.WXPAY;
                // Closes comboContainer if costExpanded is set and stores toggle()'s result as the
                // new state. The card branch does not do this.
                if (costExpanded) costExpanded = comboContainer.toggle();
                break;
            case R.id.order_rl_alipay:
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                payType = KeyConstant.ALIPAY;
                if (costExpanded) costExpanded = comboContainer.toggle();
                break;
            case R.id.order_rl_card:
                wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                payType = KeyConstant.FAST_PAY;
                break;
            case R.id.details_iv_back:
                finish();
                break;
            case R.id.order_rl_go_pay:
                MobclickAgent.onEvent(this, "paiku_lux_pay");
                // Until bindOrder has run, a tap only shows the wait toast.
                if (orderLoaded) {
                    // Turns the button off for 3000 ms to absorb repeated taps, then a Handler on
                    // this thread turns it back on.
                    goPayButton.setClickable(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            goPayButton.setClickable(true);
                        }
                    }, 3000);
                    // Sends whatever address id and pay type are current, which may have been
                    // changed by EventBus or by the pay-method rows.
                    presenter.submitPay(addressId, payType);
                } else {
                    ToastUtil.show(this, "数据加载中，请耐心等候", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.order_rl_balance:
                presenter.toggleBalance();
                break;
            case R.id.order_ll_cost_all:
                toggleCostPanel();
                break;

        }
    }

    // Records the cost panel's full height once laid out, then collapses it.
    private void measureCostLayout() {
        // The listener removes itself on its first call, so each measure request captures the
        // height once. Setting the height to 0 right after leaves the panel collapsed, and
        // toggleCostPanel later animates between 0 and costHeight.
        costLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                costLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                costHeight = costLayout.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) costLayout.getLayoutParams();
                params.height = 0;
                costLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Animates costLayout's height over 500 ms and turns the arrow 180 degrees alongside it. With
     * costHeight 240, opening runs 0→240 and closing runs 240→0. costExpanded flips at once, not
     * at the end of the animation, so the next accepted tap goes the other way.
     */
    public void toggleCostPanel() {
        if (canAnimate) {
            ValueAnimator animator;
            if (costExpanded) {
                animator = ValueAnimator.ofInt(costHeight, 0);
            } else {
                animator = ValueAnimator.ofInt(0, costHeight);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int height = (int) animation.getAnimatedValue();
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) costLayout.getLayoutParams();
                    params.height = height;
                    costLayout.setLayoutParams(params);
                }
            });
            animator.setDuration(500);
            animator.start();
            ViewCompat.animate(arrowIcon).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    canAnimate = false;
                }

                @Override
                public void onAnimationEnd(View view) {
                    canAnimate = true;
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            }).rotationBy(180).setDuration(500).start();
            costExpanded = !costExpanded;
        }
    }

    /**
     * Null input is ignored. Only an address whose isDefault is "Y" shows the address icon. The
     * address line joins province, city, area and detail with single spaces.
     */
    public void showAddress(Address address) {
        if (address != null) {
            if ("Y".equals(address.getIsDefault())) {
                addressIcon.setVisibility(View.VISIBLE);
            } else {
                addressIcon.setVisibility(View.GONE);
            }
            addressId = address.getId();
            receiverNameText.setText(address.getRecipientName());
            receiverPhoneText.setText(address.getPhone());
            receiverAddressText.setText(address.getProvince() + " " + address.getCity() + " " + address.getArea() + " " + address.getDetailAddress());
        }
    }

    /**
     * Closes the stored result dialog, releases the presenter and sets it to null, then
     * unregisters from EventBus after super.onDestroy().
     */
    @Override
    protected void onDestroy() {
        dismissDialog();
        if (!CheckUtil.isEmpty(presenter)) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fs_order;
    }

    /**
     * Replaces the default back behaviour and never finishes the page directly. While
     * payConfirmShown is set, back cancels the order through the presenter; otherwise it shows the
     * leave dialog.
     */
    @Override
    public void onBackPressed() {
        if (payConfirmShown) {
            presenter.cancelOrder();
        } else {
            onClick();
        }
    }

    @Override
    public void onClick() {
        // Shows the time left to pay: residualPayTime is multiplied by 1000 before formatting, so
        // 895 becomes 895000, and the second argument is the format. The confirm callback does
        // nothing, which keeps the user on the page. Only the cancel callback finishes the
        // activity.
        DialogUtil.showCommonDialog(this, "确定放弃支付?", "您的订单在" + TimeUtil.formatDuration(residualPayTime * 1000, "14分55秒") + "内未支付将被取消,请尽快完成支付。", "继续支付", "确认离开", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                FSOrderActivity.this.finish();
            }
        });
    }

    /**
     * Setting the field to null after dismissing makes repeated calls do nothing.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void showOrder(OrderBean entity) {
        // All binding happens in bindOrder.
        bindOrder(entity);
    }

    @Override
    public void hideProgress2() {
        // Sets the flag first so that a back press from now on cancels the order. The dialog is
        // stored so that dismissDialog can close it. Both of its buttons call
        // presenter.cancelOrder().
        payConfirmShown = true;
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
    public void setLoading(boolean payConfirmShown) {
        // Lets the presenter decide which path a back press takes.
        this.payConfirmShown = payConfirmShown;
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Enabling restores black text, reselects the wx row and resets payType to WXPAY, dropping
        // any earlier choice. Disabling greys the texts, clears all three icons and makes the rows
        // unclickable, but leaves payType unchanged, so a later submitPay still sends the last
        // value.
        if (enabled) {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.text_black));
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            payType = KeyConstant.WXPAY;
            cardLayout.setClickable(true);
            wxLayout.setClickable(true);
            alipayLayout.setClickable(true);
        } else {
            wxText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            alipayText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            cardText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            payMethodText.setTextColor(ContextCompat.getColor(this, R.color.mine_text_gray));
            wxSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            alipaySelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardLayout.setClickable(false);
            wxLayout.setClickable(false);
            alipayLayout.setClickable(false);
        }
    }

    @Override
    public void onRequestFailed(int iconId, String balanceUseStr, String actualPayStr) {
        // Only writes the given balance-use text, icon resource and amount due. The presenter
        // works out all three values.
        balanceUseText.setText(balanceUseStr);
        balanceSelectIcon.setImageBitmap(BitmapFactory.decodeResource(getResources(), iconId));
        actualPayText.setText(actualPayStr);
    }

    @Override
    public void showTotalPrice(double totalPrice) {
        // Writes the value into balanceText in the same bracketed format that bindOrder uses,
        // replacing the used-money figure.
        balanceText.setText("（¥" + CommonUtil.doubleToString(totalPrice) + "）");
    }

    @Override
    public void showProgress2() {
        // Closes the page when the presenter calls this.
        finish();
    }

    /**
     * Sets fake bold on the view's own TextPaint, so only that view's text changes.
     */
    private void setFakeBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

}
