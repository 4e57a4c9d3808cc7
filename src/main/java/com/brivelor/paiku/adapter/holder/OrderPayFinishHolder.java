/*
 * Binds an order that is shown with its deal price, goods amount and freight into a read-only list
 * row. The constructor looks up every child view once, and bindData fills in labels and the
 * thumbnail and hides both action buttons. Tapping the goods area opens the detail screen for that
 * order.
 */
package com.brivelor.paiku.adapter.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.OrderDetailActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class OrderPayFinishHolder extends AbsSortViewHolder<OrderBean> {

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
    LinearLayout goodsLayout;
    TextView freightMoneyText;
    TextView freightText;
    TextView totalText;
    TextView auctionAddressText;
    TextView auctionTimeText;
    TextView dealText;

    public OrderPayFinishHolder(View itemView) {
        super(itemView);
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
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.order_ll_goods);
        freightMoneyText = (TextView) itemView.findViewById(R.id.order_tv_freight_money);
        freightText = (TextView) itemView.findViewById(R.id.order_tv_freight_text);
        totalText = (TextView) itemView.findViewById(R.id.order_tv_total_text);
        auctionAddressText = (TextView) itemView.findViewById(R.id.order_tv_auction_address);
        auctionTimeText = (TextView) itemView.findViewById(R.id.order_tv_auction_time);
        dealText = (TextView) itemView.findViewById(R.id.order_tv_deal);
    }

    @Override
    public void bindData(final OrderBean orderBean) {
        // The (int) casts truncate the start and client prices toward zero before the unit prefix
        // is prepended.
        stateText.setText(orderBean.getOrderStatusMc());
        dealText.setText("起拍价：");
        startPriceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + (int ) orderBean.getStartPrice());
        priceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + (int ) orderBean.getClientPrice());

        // The view named for auction time shows the transaction price here, and the next line puts
        // the start time into the view named for the address.
        auctionTimeText.setText("成交价：" + StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + (int ) orderBean.getTransPrice());
        auctionAddressText.setText("开拍时间：" + orderBean.getStartTimeShow());

        orderNumText.setText("订单号:" + orderBean.getOrderNo());
        goodsNameText.setText(orderBean.getGoodsName());
        // Uses the same image request as the overbooking row: thumbnail suffix, 2-byte RGB_565
        // pixels, no memory-cache read or write, and the default icon as placeholder and error
        // image.
        Picasso.get()
                .load(StringUtils.getImageUrl(orderBean.getThumbnailUrl(), "?imageMogr2/thumbnail/!360"))
                .config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(goodsImage);
        goodsLayout.setOnClickListener(v -> {
            // Passes 2 as the last argument to the detail screen, where the overbooking row passes
            // 0.
            App.getInstance().getTopActivity().startActivity(OrderDetailActivity.createIntent(App.getInstance().getTopActivity(), orderBean.getOrderId(), 2));
        });

        totalText.setText("货款：");
        // Unlike the overbooking row, an amount of 0 is shown as a formatted ¥ value rather than a
        // pending text.
        totalMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getGoodsAmountRmb()));
        freightMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getTotalFreightRmb()));

        // Both action buttons are hidden and the freight label is shown, so this row offers no
        // actions beyond opening the detail screen.
        editButtonText.setVisibility(View.GONE);
        payButton.setVisibility(View.GONE);
        freightText.setVisibility(View.VISIBLE);
    }
}
