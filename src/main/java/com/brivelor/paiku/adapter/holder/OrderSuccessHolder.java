/*
 * Binds one OrderBean into an order list row whose views are looked up once in the constructor and
 * reused across binds. bindData fills the order number, goods name, the start, client and
 * transaction prices and the start time, then loads the thumbnail. It also makes the goods area
 * open the order detail screen. It then resets the edit and pay buttons and picks the total label,
 * amount and pay action from the payment status code. After that, order status "94" turns the pay
 * button into a customer-service contact. Cancel taps are handed to the IUpdataOrderPriceLintener
 * given at construction.
 */
package com.brivelor.paiku.adapter.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FreightActivity;
import com.brivelor.paiku.activity.OrderActivity;
import com.brivelor.paiku.activity.OrderDetailActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;
import com.brivelor.paiku.util.DialogUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class OrderSuccessHolder extends AbsSortViewHolder<OrderBean> {


    TextView             orderNumView;
    TextView             goodsNameView;
    ImageView            thumbnailView;
    TextView             priceView;
    TextView             startPriceView;
    TextView             totalMoneyView;
    TextView             stateView;
    TextView             editView;
    RelativeLayout       infoLayout;
    RelativeLayout       editLayout;
    Button               plusButton;
    Button               subButton;
    EditText             priceEdit;
    TextView             payView;
    TextView             totalTextView;
    LinearLayout         goodsLayout;
    TextView             auctionAddressView;
    TextView             auctionTimeView;
    TextView             dealView;

    /**
     * Receives the order id when either cancel action in payment status "03" is tapped. Those
     * branches call it directly, so a holder that can reach them needs a non-null listener.
     */
    private IUpdataOrderPriceLintener priceListener;


    /**
     * Looks up every child view once so bindData only writes to them. The inflated layout must
     * contain each of these ids, with the view type each cast expects.
     */
    public OrderSuccessHolder(View itemView, IUpdataOrderPriceLintener listener) {
        super(itemView);
        priceListener = listener;
        orderNumView = (TextView) itemView.findViewById(R.id.order_tv_num);
        goodsNameView = (TextView) itemView.findViewById(R.id.order_tv_name);
        thumbnailView = (ImageView) itemView.findViewById(R.id.order_iv_img);
        priceView = (TextView) itemView.findViewById(R.id.order_tv_price);
        startPriceView = (TextView) itemView.findViewById(R.id.order_tv_start_price);
        totalMoneyView = (TextView) itemView.findViewById(R.id.order_tv_total_money);
        stateView = (TextView) itemView.findViewById(R.id.order_tv_state);
        editView = (TextView) itemView.findViewById(R.id.order_tv_edit);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_info);
        editLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_edit);
        plusButton = (Button) itemView.findViewById(R.id.details_bt_plus);
        subButton = (Button) itemView.findViewById(R.id.details_bt_sub);
        priceEdit = (EditText) itemView.findViewById(R.id.details_et_price_mine);
        payView = (TextView) itemView.findViewById(R.id.order_tv_pay);
        totalTextView = (TextView) itemView.findViewById(R.id.order_tv_total_text);
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.order_ll_goods);
        auctionAddressView = (TextView) itemView.findViewById(R.id.order_tv_auction_address);
        auctionTimeView = (TextView) itemView.findViewById(R.id.order_tv_auction_time);
        dealView = (TextView) itemView.findViewById(R.id.order_tv_deal);
    }

    /**
     * Runs again for each bean when the row is recycled. Every path that leaves the pay button
     * visible also gives it a new click listener, and the edit button is visible only in the
     * branch that sets its listener.
     */
    @Override
    public void bindData(final OrderBean bean) {
        stateView.setText(bean.getOrderStatusMc());
        dealView.setText("起拍价：");
        // The (int) cast drops the fraction rather than rounding, so a start price of 1999.9 shows
        // as 1999 after the unit prefix. The client and transaction prices below are cut the same
        // way.
        startPriceView.setText(StringUtils.changeRmbUnit(bean.getPriceUnit()) + (int) bean.getStartPrice());
        priceView.setText(StringUtils.changeRmbUnit(bean.getPriceUnit()) + (int) bean.getClientPrice());
        // auctionTimeView carries the transaction price label, and auctionAddressView carries the
        // start time text.
        auctionTimeView.setText("成交价：" +StringUtils.changeRmbUnit(bean.getPriceUnit()) + (int) bean.getTransPrice());
        auctionAddressView.setText("开拍时间：" + bean.getStartTimeShow());
        // Resets the caption on every bind, because later branches change it to a cancel or
        // customer-service label that a recycled row would otherwise keep.
        payView.setText("去支付");
        orderNumView.setText("订单号:" + bean.getOrderNo());
        goodsNameView.setText(bean.getGoodsName());
        // RGB_565 stores two bytes per pixel. NO_CACHE with NO_STORE makes Picasso neither read
        // nor write its memory cache for this image, so each bind loads it again. The default icon
        // shows while loading and on failure.
        Picasso.get().load(StringUtils.getImageUrl(bean.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(thumbnailView);

        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from whatever activity App reports as topmost rather than the row's own
                // context, passing the order id and the constant 1.
                App.getInstance().getTopActivity().startActivity(OrderDetailActivity.createIntent(
                        App.getInstance().getTopActivity(), bean.getOrderId(), 1));
            }
        });

        // Both buttons are reset here because the switch only changes what it needs. Without this,
        // a recycled row could keep a visible cancel button from status "03".
        editView.setVisibility(View.GONE);
        payView.setVisibility(View.VISIBLE);
        // A switch on a null String throws NullPointerException. Codes not listed here clear the
        // total and hide the pay button, except for order status "94".
        switch (bean.getPaymentStatus()) {

            //货款待支付
            case "01":
                // The order status must be non-null here. With status "94", this branch sets
                // nothing and leaves the pay button to the override after the switch.
                if (!bean.getOrderStatus().equals("94")) {
                    totalTextView.setText("货款总价(含运费):");
                    totalMoneyView.setText("¥" + CommonUtil.doubleToString(bean.getRealMoney()));
                    payView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Payment opens OrderActivity keyed by the "order_id" extra; statuses
                            // "03" and "07" build the same intent.
                            Intent intent = new Intent(App.getInstance().getTopActivity(), OrderActivity.class);
                            intent.putExtra("order_id", bean.getOrderId());
                            App.getInstance().getTopActivity().startActivity(intent);
                        }
                    });
                }
                break;
            //货款待补差
            case "03":
                totalTextView.setText("货款总价:");
                totalMoneyView.setText("¥" + CommonUtil.doubleToString(bean.getRealMoney()));
                // Within payment status "03" there are three cases. Order status "00" with
                // isCancel "Y" shows both pay and cancel. Order status "00" with any other
                // isCancel turns the pay button itself into the cancel action. Any other order
                // status shows only pay. getIsCancel must be non-null whenever the order status is
                // "00".
                if (bean.getOrderStatus().equals("00")) {
                    if (bean.getIsCancel().equals("Y")) {
                        editView.setVisibility(View.VISIBLE);
                        payView.setText("去支付");
                        payView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(App.getInstance().getTopActivity(), OrderActivity.class);
                                intent.putExtra("order_id", bean.getOrderId());
                                App.getInstance().getTopActivity().startActivity(intent);
                            }
                        });
                        editView.setText("取消订单");
                        editView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the order id is passed on; what happens to the order is
                                // left to the listener's implementation.
                                priceListener.onOrderPriceUpdated(bean.getOrderId());
                            }
                        });
                    } else {
                        editView.setVisibility(View.GONE);
                        payView.setVisibility(View.VISIBLE);
                        payView.setText("取消订单");
                        payView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                priceListener.onOrderPriceUpdated(bean.getOrderId());
                            }
                        });
                    }
                } else {
                    editView.setVisibility(View.GONE);
                    payView.setText("去支付");
                    payView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(App.getInstance().getTopActivity(), OrderActivity.class);
                            intent.putExtra("order_id", bean.getOrderId());
                            App.getInstance().getTopActivity().startActivity(intent);
                        }
                    });
                }
                break;
            //运费核算中
            case "04":
                // No amount is known yet, so there is no pay action, and the total shows a text
                // notice instead of a price.
                payView.setVisibility(View.GONE);
                totalTextView.setText("运费总价:");
                totalMoneyView.setText("正在核算运费");


                break;
            //运费待补差
            case "05":
                totalTextView.setText("运费总价:");
                totalMoneyView.setText("¥" + CommonUtil.doubleToString(bean.getRealMoney()));
                payView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the other payable statuses, this one opens FreightActivity, with
                        // the same "order_id" extra.
                        Intent intent = new Intent(App.getInstance().getTopActivity(), FreightActivity.class);
                        intent.putExtra("order_id", bean.getOrderId());
                        App.getInstance().getTopActivity().startActivity(intent);
                    }
                });
                break;
            //拍卖补差价
            case "07":
                totalTextView.setText("补差价:");
                totalMoneyView.setText("¥" + CommonUtil.doubleToString(bean.getRealMoney()));
                payView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(App.getInstance().getTopActivity(), OrderActivity.class);
                        intent.putExtra("order_id", bean.getOrderId());
                        App.getInstance().getTopActivity().startActivity(intent);
                    }
                });
                break;
            default:
                // Both texts are cleared so a recycled row does not show a previous order's total.
                totalTextView.setText("");
                totalMoneyView.setText("");
                if (!bean.getOrderStatus().equals("94")) {
                    payView.setVisibility(View.GONE);
                }
                break;

        }

        // Runs after the switch so it overrides any caption and listener set there. With order
        // status "94", the pay button opens the service dialog, and it stays visible unless
        // payment status "04" hid it. The amount shows the real money even where the default
        // branch had cleared it.
        if (bean.getOrderStatus().equals("94")) {
            payView.setText("联系客服");
            totalMoneyView.setText("¥" + CommonUtil.doubleToString(bean.getRealMoney()));
            payView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtil.showCallServiceDialog();

                }
            });
        }


    }
}
