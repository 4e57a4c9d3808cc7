/*
 * Renders luxury orders as RecyclerView rows. onCreateViewHolder inflates the item layout, and
 * onBindViewHolder fills the shared fields through bindOrderInfo, then picks the text, style and
 * visibility of two action buttons from the order's state code. The same state code, captured at
 * bind time, drives the click handlers. They open other activities, show confirmation dialogs, or
 * pass the position and order id to one of three listeners set through setters after construction.
 * The order list is stored by reference, so a caller who changes it must also notify the adapter.
 */
package com.brivelor.paiku.adapter.luxury;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FSOrderActivity;
import com.brivelor.paiku.activity.LuxuryOrderDetailActivity;
import com.brivelor.paiku.activity.TransportActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;
import com.brivelor.paiku.listener.ILuxuryOrderListener;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class LuxuryWaitPayAdapter extends RecyclerView.Adapter<LuxuryWaitPayAdapter.MyViewHolder> {

    private Context context;
    /**
     * Backing list for the rows; the constructor stores the caller's reference, so getItemCount
     * and the click handlers see later changes made to it.
     */
    private List<OrderBean> orders;
    private ILuxuryOrderListener orderListener;
    private ILuxuryOrderConfirmReceiptLintener confirmReceiptListener;
    /**
     * Read only when the right button is clicked in state "10"; the call is skipped while it is
     * null.
     */
    private ClickUploadListener clickUploadListener;

    public void setClickUploadListener(ClickUploadListener clickUploadListener) {
        this.clickUploadListener = clickUploadListener;
    }

    public void setOrderListener(ILuxuryOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setConfirmReceiptListener(ILuxuryOrderConfirmReceiptLintener confirmReceiptListener) {
        this.confirmReceiptListener = confirmReceiptListener;
    }

    public LuxuryWaitPayAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_luxury_order, null);
        MyViewHolder holder = new MyViewHolder(view);
        // The goods area background does not depend on order data, so it is set once per created
        // holder and every recycled holder keeps it.
        holder.goodsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray_light));
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final OrderBean order = orders.get(position);
        bindOrderInfo(holder, order);
        final String orderState = order.getOrderState();
        // States "00" and "01" share the cancel/pay pair, "10" shows a reminder plus an optional
        // ID-card upload, "15" shows transport and confirm-receipt, and "30" shows only the
        // after-sale button. Any other code hides both buttons. Each branch sets visibility
        // explicitly because holders are recycled, and a button hidden or shown for a previous row
        // would otherwise keep that state.
        switch (orderState) {
            //待付款
            case "01":
            case "00":
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnLeft.setText(context.getString(R.string.cancel_order));
                holder.btnRight.setText(context.getString(R.string.immediately_pay));
                holder.btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                holder.btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                holder.btnLeft.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                holder.btnRight.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                break;
            //待发货
            case "10":
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.btnLeft.setText(context.getString(R.string.remind_send));
                holder.btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                holder.btnLeft.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                // The upload button appears only when the flag equals exactly "Y"; any other
                // value, such as "N", hides it.
                if (order.getIsUploadCard().equals("Y")) {
                    holder.btnRight.setVisibility(View.VISIBLE);
                    holder.btnRight.setText(context.getString(R.string.upload_id_card));
                    holder.btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                    holder.btnRight.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                } else {
                    holder.btnRight.setVisibility(View.GONE);
                }
                break;
            //运输中
            case "15":
                holder.btnLeft.setVisibility(View.VISIBLE);
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnLeft.setText(context.getString(R.string.look_up_transport));
                holder.btnRight.setText(context.getString(R.string.confirm_deliver));
                holder.btnLeft.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                holder.btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                holder.btnLeft.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                holder.btnRight.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                break;
            case "30":
                holder.btnLeft.setVisibility(View.GONE);
                holder.btnRight.setVisibility(View.VISIBLE);
                holder.btnRight.setText(context.getString(R.string.apply_for_after_sale));
                holder.btnRight.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                holder.btnRight.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                break;
            //其他状态
            default:
                holder.btnLeft.setVisibility(View.GONE);
                holder.btnRight.setVisibility(View.GONE);
                break;
        }

        // Listeners are replaced on every bind, so a recycled holder drops its previous row's
        // handlers. Each listener closes over orderState, order and position from this bind.
        holder.btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases mirror the visibility switch above; "30" and unknown states have no
                // left action, which matches the left button being gone for them.
                switch (orderState) {
                    //待付款  取消订单
                    case "01":
                    case "00":
                        showCancelOrderDialog(position);
                        break;
                    //待发货
                    case "10":
                        // Only shows a fixed short toast; no listener is called and nothing else
                        // happens on this click.
                        ToastUtil.showToast(context, "\u63d0\u9192\u53d1\u8d27\u53d1\u9001\u6d88\u606f\u6210\u529f", Toast.LENGTH_SHORT);
                        break;
                    //运输中
                    case "15":
                        // Started from the app's current top activity rather than the adapter's
                        // context, with the order id and the type string "luxury" as extras.
                        Intent intent = new Intent(App.getInstance().getTopActivity(), TransportActivity.class);
                        intent.putExtra("order_id", order.getOrderId());
                        intent.putExtra("order_type", "luxury");
                        App.getInstance().getTopActivity().startActivity(intent);
                        break;
                }
            }
        });

        holder.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (orderState) {
                    //待付款  立即支付
                    case "01":
                    case "00":
                        // The pay button opens FSOrderActivity from the adapter's context with
                        // only the order id as an extra.
                        Intent intent = new Intent(context, FSOrderActivity.class);
                        intent.putExtra("order_id", order.getOrderId());
                        context.startActivity(intent);
                        break;
                    //待发货
                    case "10":
                        // The flag is checked again on click, so the upload listener fires only
                        // for "Y" orders that have a listener set; otherwise the click does
                        // nothing.
                        if (order.getIsUploadCard().equals("Y")) {
                            if (clickUploadListener != null) {
                                clickUploadListener.uploadIdCard(position, orders.get(position).getOrderId());
                            }
                        }
                        break;
                    //运输中
                    case "15":
                        //确认收货
                        showConfirmReceiptDialog(position);
                        break;
                    case "30":
                        // An analytics event is logged before the customer-service dialog opens.
                        MobclickAgent.onEvent(context,"paiku_my_ord_lux_ser");
                        DialogUtil.showCallServiceDialog();
                        break;
                }
            }
        });
        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the id read from the list at click time, using the
                // position captured at bind.
                Intent intent = new Intent(context, LuxuryOrderDetailActivity.class);
                intent.putExtra("order_id", orders.get(position).getOrderId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 确认收货
     */
    private void showConfirmReceiptDialog(final int position) {
        // Only onConfirm acts: it looks up the order at the bound position and passes its id to
        // the receipt listener. Cancelling does nothing.
        DialogUtil.showConfirmDialog(context, "\u662f\u5426\u786e\u5b9a\u6536\u8d27\uff1f", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmReceiptListener.onConfirmReceipt(orders.get(position).getOrderId());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 取消订单
     */
    private void showCancelOrderDialog(final int position) {
        // On confirm, only the position is passed to the order listener; the adapter does not
        // change the list or notify itself here.
        DialogUtil.showConfirmDialog(context, "\u662f\u5426\u53d6\u6d88\u8ba2\u5355\uff1f", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                orderListener.onLuxuryOrderStatusChanged(position);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of reading
        // from a missing list.
        return orders == null ? 0 : orders.size();
    }

    /**
     * Fills the fields shared by every order state; onBindViewHolder calls it before setting up
     * the buttons.
     */
    private void bindOrderInfo(LuxuryWaitPayAdapter.MyViewHolder holder, OrderBean bean) {
        //订单编号
        holder.tvOrderNum.setText("\u8ba2\u5355\u53f7\uff1a" + bean.getOrderId());
        holder.tvState.setText(bean.getOrderStateMc());
        //名字
        String title = "";
        // The kind name is prefixed with a tab when CommonUtil.checkIsNull reports it present. For
        // example, kind "Bag" and goods "Tote" give "Bag\tTote"; otherwise only the goods name
        // shows.
        if (!CommonUtil.checkIsNull(bean.getKindName())) {
            title = bean.getKindName() + "\t";
        }
        holder.tvGoodsName.setText(title + bean.getGoodsName());
        //类别
        String goodsColor = bean.getGoodsColor();
        String goodsSize = bean.getGoodsSize();
        // Both values are joined with a semicolon, one value is shown alone, and when both are
        // null the text is cleared.
        if ((goodsColor != null) || (goodsSize != null)) {
            if ((goodsColor != null) && (goodsSize != null)) {
                holder.tvSort.setText("\u989c\u8272\uff1a" + goodsColor + ";\u5c3a\u7801\uff1a" + goodsSize);
            } else if ((goodsColor != null) && (goodsSize == null)) {
                holder.tvSort.setText("\u989c\u8272\uff1a" + goodsColor);
            } else if ((goodsColor == null) && (goodsSize != null)) {
                holder.tvSort.setText("\u5c3a\u7801\uff1a" + goodsSize);
            }
        } else {
            holder.tvSort.setText("");
        }
        //价格
        holder.tvPrice.setText(StringUtils.changeRmbUnit(bean.getPriceUnit()) +
                CommonUtil.doubleToString(bean.getGoodsPrice()));
        //图片
        if (!CommonUtil.checkIsNull(bean.getGoodsThumbnailUrl())) {
            // RGB_565 uses two bytes per pixel instead of four. Both memory-cache read and write
            // are skipped, so every bind loads from Picasso's other sources. The default icon
            // covers both loading and error, and noFade avoids an animation on recycled rows.
            Picasso.get().load(bean.getGoodsThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.goodsImage);
        } else {
            // Cancelling any pending request first stops an earlier load for this recycled view
            // from later replacing the default icon.
            Picasso.get().cancelRequest(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.default_icon);
        }
        //数量
        holder.tvNum.setText("x" + bean.getBuyNum());
        //合计
        holder.tvTotalMoney.setText(String.format(context.getString(R.string.order_total_price),
                CommonUtil.doubleToString(bean.getPriceTotal())));
    }

    /**
     * Looks up every child view once per inflated item, so binds only set values on cached
     * references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOrderNum, tvState, tvGoodsName, tvSort, tvPrice, tvPriceOld, tvNum;
        private TextView tvTotalMoney, btnLeft, btnRight;
        private ImageView goodsImage;
        private RelativeLayout goodsLayout;

        public MyViewHolder(View view) {
            super(view);
            tvOrderNum = (TextView) view.findViewById(R.id.order_tv_order_num);
            tvState = (TextView) view.findViewById(R.id.order_tv_state);
            goodsLayout = (RelativeLayout) view.findViewById(R.id.order_rl_goods);
            goodsImage = (ImageView) view.findViewById(R.id.order_iv_img);
            tvGoodsName = (TextView) view.findViewById(R.id.order_tv_goods_name);
            tvSort = (TextView) view.findViewById(R.id.order_tv_sort);
            tvPrice = (TextView) view.findViewById(R.id.order_tv_price);
            tvPriceOld = (TextView) view.findViewById(R.id.order_tv_price_old);
            tvNum = (TextView) view.findViewById(R.id.order_tv_num);
            tvTotalMoney = (TextView) view.findViewById(R.id.order_tv_total_money);
            btnLeft = (TextView) view.findViewById(R.id.order_tv_left);
            btnRight = (TextView) view.findViewById(R.id.order_tv_right);
        }

    }

    /**
     * Implemented by the host screen to handle an ID-card upload for the order at the given
     * position.
     */
    public interface ClickUploadListener {
        void uploadIdCard(int position, String orderId);
    }
}
