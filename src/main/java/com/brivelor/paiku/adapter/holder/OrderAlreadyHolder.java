/*
 * Fills one order row from an OrderBean: status, start, client and deal prices, start time, order
 * number, name and thumbnail. A tap on the goods area opens OrderDetailActivity, and payText opens
 * TransportActivity for the order. Every view is looked up once in the constructor, and bindData
 * rewrites every displayed value and visibility on each call, which recycled holders need. The
 * goods amount and the freight sit side by side, and their text size is chosen from the combined
 * length of the two texts. Both screens are started from App's top activity rather than from the
 * item view's context.
 */
package com.brivelor.paiku.adapter.holder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.OrderDetailActivity;
import com.brivelor.paiku.activity.TransportActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.controller.App;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class OrderAlreadyHolder extends AbsSortViewHolder<OrderBean> {

    TextView numText;
    TextView nameText;
    ImageView imageView;
    TextView priceText;
    TextView startPriceText;
    TextView totalMoneyText;
    TextView stateText;
    TextView editLabel;
    RelativeLayout infoLayout;
    RelativeLayout editLayout;
    Button plusButton;
    Button subButton;
    EditText minePriceInput;
    TextView payText;
    LinearLayout goodsLayout;
    TextView freightMoneyText;
    TextView freightLabel;
    TextView totalLabel;
    TextView auctionAddressText; //开拍时间
    TextView auctionTimeText;  //成交价格

    TextView dealText;



    /**
     * The view lookups run once per holder, so bindData only sets content. The same ids are used
     * by the other order holders, which therefore share the row layout's structure.
     */
    public OrderAlreadyHolder(View itemView) {
        super(itemView);
        numText = (TextView) itemView.findViewById(R.id.order_tv_num);
        nameText = (TextView) itemView.findViewById(R.id.order_tv_name);
        imageView = (ImageView) itemView.findViewById(R.id.order_iv_img);
        priceText = (TextView) itemView.findViewById(R.id.order_tv_price);
        startPriceText = (TextView) itemView.findViewById(R.id.order_tv_start_price);
        totalMoneyText = (TextView) itemView.findViewById(R.id.order_tv_total_money);

        stateText = (TextView) itemView.findViewById(R.id.order_tv_state);
        editLabel = (TextView) itemView.findViewById(R.id.order_tv_edit);
        infoLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_info);
        editLayout = (RelativeLayout) itemView.findViewById(R.id.order_rl_edit);
        plusButton = (Button) itemView.findViewById(R.id.details_bt_plus);
        subButton = (Button) itemView.findViewById(R.id.details_bt_sub);
        minePriceInput = (EditText) itemView.findViewById(R.id.details_et_price_mine);
        payText = (TextView) itemView.findViewById(R.id.order_tv_pay);
        goodsLayout = (LinearLayout) itemView.findViewById(R.id.order_ll_goods);
        freightMoneyText = (TextView) itemView.findViewById(R.id.order_tv_freight_money);
        freightLabel = (TextView) itemView.findViewById(R.id.order_tv_freight_text);
        totalLabel = (TextView) itemView.findViewById(R.id.order_tv_total_text);
        auctionAddressText = (TextView) itemView.findViewById(R.id.order_tv_auction_address);
        auctionTimeText = (TextView) itemView.findViewById(R.id.order_tv_auction_time);

        dealText = (TextView) itemView.findViewById(R.id.order_tv_deal);

    }


    @Override
    public void bindData(final OrderBean orderBean) {
        stateText.setText(orderBean.getOrderStatusMc());

        dealText.setText("\u8d77\u62cd\u4ef7\uff1a");
        // Each price is prefixed with the text that StringUtils.changeRmbUnit derives from
        // getPriceUnit, and the (int) cast drops any fraction: a start price of 1299.8 shows as
        // 1299.
        startPriceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getStartPrice()));
        priceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getClientPrice()));
        auctionTimeText.setText("\u6210\u4ea4\u4ef7\uff1a" + StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getTransPrice()));
        auctionAddressText.setText("\u5f00\u62cd\u65f6\u95f4\uff1a" + orderBean.getStartTimeShow());


        numText.setText("订单号:" + orderBean.getOrderNo());
        nameText.setText(orderBean.getGoodsName());
        // StringUtils.getImageUrl appends a thumbnail suffix to the stored URL. The default icon
        // covers both loading and failure, and noFade shows the image at once, without a
        // cross-fade.
        Picasso.get().load(StringUtils.getImageUrl(orderBean.getThumbnailUrl(),"?imageMogr2/thumbnail/!360"))
                .config(Bitmap.Config.RGB_565)//降低像素，提高加载速度
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)//禁用内存缓存，节省运存
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(imageView);

        goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail screen gets the order id and the fixed mode value 4; the delivery and
                // fail holders pass 3 and 5.
                App.getInstance().getTopActivity().startActivity(OrderDetailActivity.createIntent(App.getInstance().getTopActivity(), orderBean.getOrderId(), 4));
            }
        });
        // This total is replaced a few lines below by getGoodsAmountRmb, so the goods amount is
        // what stays on screen.
        totalMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getSumAmount()));
        payText.setVisibility(View.VISIBLE);

        payText.setText("查看物流");
        // Visibility is set on every bind because a recycled row may come from a state where this
        // label was shown.
        editLabel.setVisibility(View.GONE);

        totalLabel.setText("货款：");
        freightLabel.setVisibility(View.VISIBLE);
        totalMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getGoodsAmountRmb()));
        freightMoneyText.setText("¥" + CommonUtil.doubleToString(orderBean.getTotalFreightRmb()));


        // shrink the text when both amounts together get too long
        if (totalMoneyText.length() + freightMoneyText.length() > 13) {
            // Lengths count the whole displayed text, ¥ sign included. Example: texts of 9 and 7
            // characters give 16 > 13, so all four views drop to 12dp; 6 and 6 give 12, which
            // keeps 15dp. Both branches set every size so a recycled row does not keep the size
            // from its last bind.
            totalMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            freightMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            freightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        } else {
            totalMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            freightMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
            freightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        }

        payText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The order id and the type string "order" go under the extra keys order_id and
                // order_type; any change to these keys must match what TransportActivity reads.
                Intent intent = new Intent(App.getInstance().getTopActivity(), TransportActivity.class);
                intent.putExtra("order_id", orderBean.getOrderId());
                intent.putExtra("order_type", "order");
                (App.getInstance().getTopActivity()).startActivity(intent);

            }
        });

    }
}
