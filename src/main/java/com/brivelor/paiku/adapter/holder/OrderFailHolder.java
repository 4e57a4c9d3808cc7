/*
 * Fills an order row that offers no actions. Status, prices, order number, name and thumbnail come
 * from the OrderBean in the same way as in the other order holders, and a tap on the goods area
 * opens OrderDetailActivity with mode 5. The total shows the raw sum amount, or a dash when the
 * amount is absent or zero. Both action views are hidden on every bind so a recycled row never
 * keeps them.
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

public class OrderFailHolder extends AbsSortViewHolder<OrderBean> {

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
    TextView auctionAddressText; //开拍时间
    TextView auctionTimeText;  //成交价格

    TextView dealText;

    /**
     * The view lookups use the same ids as the other order holders, so this holder can work with
     * the shared order row layout.
     */
    public OrderFailHolder(View itemView) {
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
        auctionAddressText = (TextView) itemView.findViewById(R.id.order_tv_auction_address);
        auctionTimeText = (TextView) itemView.findViewById(R.id.order_tv_auction_time);

        dealText = (TextView) itemView.findViewById(R.id.order_tv_deal);

    }

    @Override
    public void bindData(final OrderBean orderBean) {

        stateText.setText(orderBean.getOrderStatusMc());
        dealText.setText("\u8d77\u62cd\u4ef7\uff1a");
        // The (int) cast drops fractions: a client price of 450.6 shows as 450 after the unit
        // text.
        startPriceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getStartPrice()));
        priceText.setText(StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getClientPrice()));
        auctionTimeText.setText("\u6210\u4ea4\u4ef7\uff1a" + StringUtils.changeRmbUnit(orderBean.getPriceUnit()) + ((int)orderBean.getTransPrice()));
        auctionAddressText.setText("\u5f00\u62cd\u65f6\u95f4\uff1a" + orderBean.getStartTimeShow());


        numText.setText("订单号:" + orderBean.getOrderNo());
        nameText.setText(orderBean.getGoodsName());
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
                // Mode 5 is the fixed value this holder sends along with the order id.
                App.getInstance().getTopActivity().startActivity(OrderDetailActivity.createIntent(App.getInstance().getTopActivity(), orderBean.getOrderId(), 5));
            }
        });
        // checkIsNull runs before the comparison, so a missing amount shows the dash, and so does
        // exactly 0.0. The amount is concatenated directly, not through CommonUtil.doubleToString,
        // so Java's default double text applies: 120.5 shows as ¥120.5 and 100 as ¥100.0.
        if (!CommonUtil.checkIsNull(orderBean.getSumAmount()) && orderBean.getSumAmount() != 0.00d) {
            totalMoneyText.setText("¥" + orderBean.getSumAmount());
        } else {
            totalMoneyText.setText("—");
        }
        // Hiding both views on every bind stops a recycled row from keeping buttons that another
        // order state showed.
        editLabel.setVisibility(View.GONE);
        payText.setVisibility(View.GONE);
    }
}
