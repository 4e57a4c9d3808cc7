/*
 * Binds one order into a list row whose labels and two action buttons depend on the order's type
 * and status codes, and for one type/status pair lets the user edit a bid inline. bindData runs on
 * every (re)bind of a recycled row, resetting visibility and re-attaching click listeners and a
 * price TextWatcher. Confirmed price changes and confirmed cancellations both leave through the
 * IUpdataOrderPriceLintener passed to the constructor. The dialogs and screen launches use the
 * activity returned by App.getInstance().getTopActivity(), so an activity must be in front
 * whenever a click handler runs.
 */
package com.brivelor.paiku.adapter.holder;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.OrderActivity;
import com.brivelor.paiku.activity.OrderDetailActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.utils.PlusPriceRange;
import com.brivelor.paiku.utils.PriceUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.TimeView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class OrderOverbookingHolder extends AbsSortViewHolder<OrderBean> {

    TextView orderNumText;
    TextView goodsNameText;
    ImageView goodsImage;
    TextView priceText;
    TextView startPriceText;
    TextView totalMoneyText;
    TextView stateText;
    TextView editButtonText;
    RelativeLayout infoLayout;
    RelativeLayout editLayout;
    Button plusButton;
    Button subButton;
    EditText myPriceInput;
    TextView payButton;
    TextView dealText;
    TextView totalTextView;
    LinearLayout goodsLayout;
    TextView auctionTimeText;
    TextView auctionAddressText;
    TextView cancelText;
    LinearLayout timerLayout;
    TimeView countdownView;

    /**
     * Receives both outcomes of this row: onOrderPriceUpdateWithReason for a submitted bid and
     * onOrderPriceUpdated for a confirmed cancellation.
     */
    private IUpdataOrderPriceLintener updatePriceListener;

    /**
     * Kept as a field so the next bind can remove the previous watcher before adding a new one.
     */
    private TextWatcher priceWatcher;

    public OrderOverbookingHolder(View itemView, IUpdataOrderPriceLintener updatePriceListener) {
        super(itemView);
        this.updatePriceListener = updatePriceListener;
        orderNumText = (TextView) itemView.findViewById(R.id.order_tv_num);
        goodsNameText = (TextView) itemView.findViewById(R.id.order_tv_name);
        goodsImage = (ImageView) itemView.findViewById(R.id.order_iv_img);
        priceText = (TextView) itemView.findViewById(R.id.order_tv_price);
        startPriceText = (TextView) itemView.findViewById(R.id.order_tv_start_price);
        totalMoneyText = (TextView) itemView.findViewById(R.id.order_tv_total_money);
        stateText = (TextView) itemView.findViewById(R.id.order_tv_state);
        editButtonText = (TextView) itemView.findViewById(R.id.order_tv_edit);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_info);
        editLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_edit);
        plusButton = (Button) itemView.findViewById(R.id.details_bt_plus);
        subButton = (Button) itemView.findViewById(R.id.details_bt_sub);
        myPriceInput = (EditText) itemView.findViewById(R.id.details_et_price_mine);
        payButton = (TextView) itemView.findViewById(R.id.order_tv_pay);
        dealText = (TextView) itemView.findViewById(R.id.order_tv_deal);
        totalTextView = (TextView) itemView.findViewById(R.id.order_tv_total_text);
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.order_ll_goods);
        auctionTimeText = (TextView) itemView.findViewById(R.id.order_tv_auction_time);
        auctionAddressText = (TextView) itemView.findViewById(R.id.order_tv_auction_address);
        cancelText = (TextView) itemView.findViewById(R.id.order_tv_cancel);
        timerLayout = (LinearLayout) itemView.findViewById(R.id.order_auction_ll_timer);
        countdownView = (TimeView) itemView.findViewById(R.id.order_auction_countdown_time);
    }

    @Override
    public void bindData(final OrderBean orderBean) {
        // Single-element arrays let the click lambdas below change this state, which a captured
        // local variable cannot do. They are fresh on every bind, so each bind starts outside edit
        // mode.
        final boolean[] isEditing = {false};
        final String[] selectedPrice = new String[1];

        cancelText.setVisibility(View.GONE);
        editButtonText.setVisibility(View.VISIBLE);

        stateText.setText(orderBean.getOrderStatusMc());
        dealText.setText("起拍价：");
        totalTextView.setText("货款总价：");
        // The (int) cast truncates toward zero, so a start price of 1200.7 is shown as the unit
        // prefix followed by 1200.
        startPriceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + (int) orderBean.getStartPrice());
        priceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + (int) orderBean.getClientPrice());

        if (orderBean.getSurplusTime() > 0) {
            timerLayout.setVisibility(View.VISIBLE);
            auctionTimeText.setVisibility(View.GONE);
            // Integer division truncates the remaining time: 90500 becomes 90.
            countdownView.reStart(orderBean.getSurplusTime() / 1000);
        } else {
            timerLayout.setVisibility(View.GONE);
            auctionTimeText.setVisibility(View.VISIBLE);
            auctionTimeText.setText("开拍时间：" + orderBean.getStartTimeShow());
        }
        // When CommonUtil.checkIsNull reports the address as missing, a fixed placeholder text is
        // shown in its place.
        auctionAddressText.setText("开拍地点：" + (CommonUtil.checkIsNull(orderBean.getAddress()) ? "暂无" : orderBean.getAddress()));

        orderNumText.setText("订单号:" + orderBean.getOrderNo());
        goodsNameText.setText(orderBean.getGoodsName());
        // The thumbnail suffix is attached through getImageUrl. NO_CACHE and NO_STORE make Picasso
        // skip reading from and writing to its memory cache, and RGB_565 uses 2 bytes per pixel
        // instead of 4. The default icon is shown while loading and on failure.
        Picasso.get()
                .load(StringUtils.getImageUrl(orderBean.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"))
                .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(goodsImage);

        // Passes 0 as the last argument to the detail screen, where OrderPayFinishHolder passes 2.
        goodsLayout.setOnClickListener(v -> {
            App.getInstance().getTopActivity().startActivity(OrderDetailActivity.createIntent(App.getInstance().getTopActivity(), orderBean.getOrderId(), 0));
        });

        // Rows are recycled, so the info layout is restored here in case a previous bind left the
        // edit layout showing.
        infoLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);

        // Defaulting the flag on the bean itself lets the later equals("Y") call run without a
        // null receiver.
        if (CommonUtil.checkIsNull(orderBean.getIsCancel())) {
            orderBean.setIsCancel("N");
        }

        // Only an exact 0 gets the pending text; any other amount, even a tiny one, is formatted
        // with a ¥ prefix.
        if (orderBean.getRealMoney() == 0) {
            totalMoneyText.setText("待核算");
        } else {
            totalMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getRealMoney()));
        }

        // equals is called on getOrderType() and getOrderStatus(), so both must be non-null here.
        if (orderBean.getOrderType().equals("03")) {
            switch (orderBean.getOrderStatus()) {
                case "00": //待付款
                    payButton.setEnabled(true);
                    payButton.setVisibility(View.VISIBLE);
                    editButtonText.setVisibility(View.VISIBLE);
                    payButton.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.voucher_used));
                    payButton.setBackgroundResource(R.drawable.btn_shape_corner_red_new);
                    payButton.setText("取消订单");
                    editButtonText.setText("去支付");
                    // When the flag is "Y", the row offers both cancelling (pay button) and paying
                    // (edit button, which opens OrderActivity). Otherwise only cancelling is
                    // offered.
                    if (orderBean.getIsCancel().equals("Y")) {
                        bindCancelOrder(orderBean.getOrderId());
                        openOrderPage(orderBean);
                    } else {
                        bindCancelOrder(orderBean.getOrderId());
                        editButtonText.setVisibility(View.GONE);
                    }
                    break;
                // Cancel is offered and the edit button is hidden. bindCancelOrder supplies the
                // button text.
                case "01":
                    payButton.setEnabled(true);
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.voucher_used));
                    payButton.setBackgroundResource(R.drawable.btn_shape_corner_red_new);
                    editButtonText.setVisibility(View.GONE);
                    bindCancelOrder(orderBean.getOrderId());
                    break;
                // Shows a disabled, background-less status label with no action.
                case "10":
                    payButton.setVisibility(View.VISIBLE);
                    payButton.setText("处理中");
                    payButton.setEnabled(false);
                    payButton.setBackgroundResource(android.R.color.transparent);
                    payButton.setTextColor(ContextCompat.getColor(App.getInstance().getTopActivity(), R.color.voucher_used));
                    editButtonText.setVisibility(View.GONE);
                    break;
                default:
                    // Only the pay button's listener is cleared here. Visibility and text stay as
                    // the last bind left them.
                    payButton.setOnClickListener(null);
                    break;
            }
        } else if (orderBean.getOrderStatus().equals("01") && orderBean.getOrderType().equals("01")) {
            // 设置部分可见性
            payButton.setEnabled(true);
            payButton.setVisibility(View.VISIBLE);
            editButtonText.setVisibility(View.VISIBLE);
            payButton.setTextColor(ContextCompat.getColor(App.getInstance(), R.color.voucher_used));
            payButton.setBackgroundResource(R.drawable.btn_shape_corner_red_new);
            // Pre-fills the bid field with the truncated client price. This same integer string is
            // compared against at submit time to detect whether the user changed anything.
            myPriceInput.setText(String.valueOf((int) orderBean.getClientPrice()));
            editButtonText.setText("修改报价");
            if (isEditing[0]) {
                editLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
                editButtonText.setText("完成");
                payButton.setText("取消");
            } else {
                infoLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.GONE);
                editButtonText.setText("修改报价");
                payButton.setText("取消订单");
            }
            // The pay button has two roles. In edit mode it abandons the edit and restores the
            // info layout. Outside edit mode it asks to cancel the order.
            payButton.setOnClickListener(v -> {
                if (isEditing[0]) {
                    infoLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.GONE);
                    isEditing[0] = false;
                    editButtonText.setText("修改报价");
                    payButton.setText("取消订单");
                } else {
                    confirmCancelOrder(orderBean.getOrderId());
                }
            });

            editButtonText.setOnClickListener(v -> {
                if (isEditing[0]) {
                    // If the trimmed input equals the current truncated price, nothing is
                    // submitted and the row simply leaves edit mode.
                    if (!myPriceInput.getText().toString().trim().equals(String.valueOf((int) orderBean.getClientPrice()))) {
                        // An empty field is treated as 0.00. Double.parseDouble throws
                        // NumberFormatException on text that is not a number.
                        double price = Double.parseDouble(!CheckUtil.isEmpty(myPriceInput.getText().toString()) ? myPriceInput.getText().toString() : "0.00");
                        // The bid must be strictly above the start price: with a start price of
                        // 1000, an entry of 1000 is rejected.
                        if (price <= orderBean.getStartPrice()) {
                            ToastUtil.show(App.getInstance(), "出价需大于起拍价", Toast.LENGTH_SHORT);
                        } else {
                            int num = Integer.valueOf(myPriceInput.getText().toString().trim().equals("") ? "0" : myPriceInput.getText().toString().trim());
                            // A value accepted by PriceUtil.isPerfect is sent at once. Otherwise a
                            // dialog lists the alternatives from PriceUtil.getPrice; picking one
                            // only fills the field, and the user must tap the edit button again to
                            // submit.
                            if (PriceUtil.isPerfect(num)) {
                                selectedPrice[0] = myPriceInput.getText().toString().trim();
                                updatePriceListener.onOrderPriceUpdateWithReason(orderBean.getOrderId(), selectedPrice[0]);
                                infoLayout.setVisibility(View.VISIBLE);
                                editLayout.setVisibility(View.GONE);
                                isEditing[0] = false;
                                editButtonText.setText("修改报价");
                            } else {
                                String[] priceOptions = PriceUtil.getPrice(num);
                                // AlertDialog needs an activity context, so the top activity is
                                // used rather than the application.
                                AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance().getTopActivity());
                                builder.setTitle("请选择合适的价钱");
                                builder.setItems(priceOptions, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        myPriceInput.setText(priceOptions[which]);
                                        selectedPrice[0] = priceOptions[which];
                                    }
                                });
                                builder.setNegativeButton("取消", null);
                                builder.create().show();
                            }
                        }
                    } else {
                        infoLayout.setVisibility(View.VISIBLE);
                        editLayout.setVisibility(View.GONE);
                        isEditing[0] = false;
                        editButtonText.setText("修改报价");
                        payButton.setText("取消订单");
                    }
                } else {
                    // Entering edit mode discards any earlier unsubmitted text and starts again
                    // from the current client price.
                    myPriceInput.setText(String.valueOf((int) orderBean.getClientPrice())); // 重置输入框数据
                    editLayout.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    isEditing[0] = true;
                    editButtonText.setText("完成");
                    payButton.setText("取消");
                }
            });

            plusButton.setOnClickListener(v -> {
                // An empty field counts as 0. The step added comes from
                // PlusPriceRange.getPlusPrice for the current value, so it can vary with the
                // amount.
                int price = Integer.parseInt(myPriceInput.getText().toString().equals("") ? "0" : myPriceInput.getText().toString());
                int sum = price + PlusPriceRange.getPlusPrice(String.valueOf(price));
                myPriceInput.setText("" + sum);
            });

            subButton.setOnClickListener(v -> {
                int price = Integer.parseInt(myPriceInput.getText().toString().equals("") ? "0" : myPriceInput.getText().toString());
                // Any value of 10 or less is refused outright. The price == 0 test is already
                // covered by price <= 10.
                if (price == 0 || price <= 10) {
                    ToastUtil.show(App.getInstance(), "您的出价金额必须高于" +  orderBean.getPriceUnit() + (int) orderBean.getStartPrice(), Toast.LENGTH_SHORT);
                } else if (price == orderBean.getStartPrice() || price - PriceUtil.getRange(price - 1) <= orderBean.getStartPrice()) {
                    ToastUtil.show(App.getInstance(), "您的出价金额必须高于" +  orderBean.getPriceUnit() + (int) orderBean.getStartPrice(), Toast.LENGTH_SHORT);
                } else {
                    // The amount actually subtracted comes from PlusPriceRange.getSubPrice, not
                    // from the range used in the check above.
                    int sum = price - PlusPriceRange.getSubPrice(String.valueOf(price));
                    myPriceInput.setText(String.valueOf(sum));
                }
            });

            // Removing the old watcher first keeps recycled rows from stacking watchers that each
            // refer to an earlier bound order.
            myPriceInput.removeTextChangedListener(priceWatcher);
            priceWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int price = Integer.parseInt(s.toString().equals("") ? "0" : s.toString());

                    // The minus button is drawn black only when the price exceeds the start price
                    // plus one plus-step computed at the start price. Otherwise it is drawn gray
                    // as a hint that stepping down would be refused.
                    subButton.setTextColor(price > orderBean.getStartPrice() + PlusPriceRange.getPlusPrice(String.valueOf((int) orderBean.getStartPrice())) ?
                            ContextCompat.getColor(App.getInstance().getTopActivity(), R.color.black) : ContextCompat.getColor(App.getInstance().getTopActivity(), R.color.text_gray));
                }
            };
            myPriceInput.addTextChangedListener(priceWatcher);
        } else {
            // Any other type/status pair gets the same disabled status label used for status "10".
            payButton.setVisibility(View.VISIBLE);
            payButton.setText("处理中");
            payButton.setEnabled(false);
            payButton.setBackgroundResource(android.R.color.transparent);
            payButton.setTextColor(ContextCompat.getColor(App.getInstance().getTopActivity(), R.color.voucher_used));
            editButtonText.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the edit button's click action with launching OrderActivity, passing the order id
     * under the "order_id" extra.
     */
    private void openOrderPage(OrderBean orderBean) {
        editButtonText.setOnClickListener(v -> {
            Intent intent = new Intent(App.getInstance().getTopActivity(), OrderActivity.class);
            intent.putExtra("order_id", orderBean.getOrderId());
            App.getInstance().getTopActivity().startActivity(intent);
        });
    }

    /**
     * Sets the cancel label and routes the pay button through the confirmation dialog.
     */
    private void bindCancelOrder(final String orderId) {
        payButton.setText("取消订单");
        payButton.setOnClickListener(v -> confirmCancelOrder(orderId));
    }

    /**
     * The listener is called only from onConfirm. Dismissing with onCancel does nothing, so the
     * order stays as it is.
     */
    private void confirmCancelOrder(final String orderId) {
        DialogUtil.showConfirmDialog(App.getInstance().getTopActivity(), "是否取消订单？",
                null, new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        updatePriceListener.onOrderPriceUpdated(orderId);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private RefreshListener refreshListener;

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * A callback with one no-argument method. The holder keeps the instance given to
     * setRefreshListener.
     */
    public interface RefreshListener {
        void refresh();
    }
}
