/*
 * Turns a list of coin-paid orders into RecyclerView rows. Each row shows the order number, a
 * state label, the goods title and thumbnail, the coin total and up to two action buttons.
 * bindItem first fills the common fields through bindOrderInfo. It then reads the order's state
 * code to set the text, style and visibility of the left and right buttons, and attaches click
 * handlers that switch on the same code. A click opens a service or logistics dialog, shows a
 * toast, or hands off to one of three listeners set from outside; receipt confirmation goes
 * through a confirm dialog first.
 */
package com.brivelor.paiku.adapter.coin;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.listener.ILuxuryOrderConfirmReceiptLintener;
import com.brivelor.paiku.listener.ILuxuryOrderListener;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CoinWaitPayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference from the constructor and never changed here. getItemCount treats null as
     * empty, but bindItem expects a non-null entry at every bound position.
     */
    private List<OrderBean> orders;
    private Context context;
    private ILuxuryOrderListener orderListener;
    /**
     * Called from the confirm dialog without a null check, so it must be set before a user can
     * confirm receipt; orderListener is used the same way by cancelOrder.
     */
    private ILuxuryOrderConfirmReceiptLintener confirmReceiptListener;
    /**
     * Optional: the upload branch checks it for null before calling it.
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

    public CoinWaitPayAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent means the root view's layout params are not resolved against
        // the RecyclerView. The goods area gets its gray background once per holder, not on every
        // bind.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.item_coin_order, null);
        MyViewHolder holder = new MyViewHolder(view);
        holder.goodsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray_light));
        return holder;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder, whatever
        // viewType it receives.
        bindItem((MyViewHolder) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItem(final MyViewHolder viewHolder, final int position) {
        final OrderBean bean = orders.get(position);
        bindOrderInfo(viewHolder, bean);
        // Read once and captured by both click listeners, so a click acts on the state the row had
        // when it was bound. A switch on a String throws NullPointerException if this is null.
        final String orderState = bean.getOrderState();
        // Every branch sets the visibility of both buttons because recycled holders keep what an
        // earlier row set. For example, a holder last bound to state 10 and now bound to 30 has
        // its right button hidden. Any code other than 10, 15, 25 and 30 hides both.
        switch (orderState) {
            case "10":
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.leftButton.setText(context.getString(R.string.contact_service));
                viewHolder.leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                viewHolder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray));

                viewHolder.rightButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setText(context.getString(R.string.remind_send));
                viewHolder.rightButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);
                viewHolder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));

                break;
            case "15":
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);

                viewHolder.leftButton.setText(context.getString(R.string.look_up_transport));
                viewHolder.rightButton.setText(context.getString(R.string.confirm_deliver));

                viewHolder.leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                viewHolder.rightButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);

                viewHolder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                viewHolder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));

                break;
            case "25":
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.VISIBLE);

                viewHolder.leftButton.setText(context.getString(R.string.look_up_transport));
                viewHolder.rightButton.setText(context.getString(R.string.confirm_deliver));

                viewHolder.leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                viewHolder.rightButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_red);

                viewHolder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                viewHolder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));

                break;
            case "30":
                viewHolder.leftButton.setVisibility(View.VISIBLE);
                viewHolder.rightButton.setVisibility(View.GONE);
                viewHolder.leftButton.setText(context.getString(R.string.apply_for_after_sale));
                viewHolder.leftButton.setBackgroundResource(R.drawable.btn_selector_luxury_order_gray);
                viewHolder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
                break;
            default:
                viewHolder.leftButton.setVisibility(View.GONE);
                viewHolder.rightButton.setVisibility(View.GONE);
                break;
        }
        //左边按钮点击事件
        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the cases above: states 10 and 30 open the customer service dialog, and
                // 15 and 25 show logistics.
                switch (orderState) {
                    case "30"://售后
                        DialogUtil.showCallServiceDialog();
                        break;
                    case "10"://联系客服
                        DialogUtil.showCallServiceDialog();
                        break;
                    case "15":
                    case "25"://查看物流
                        // Reads the express number and company from the list at click time, using
                        // the position captured at bind, and puts them on two lines of the dialog
                        // body.
                        DialogUtil.showDetailHintDialog(context, "物流信息", "运单号:" + orders.get(position).getExpressNo() + "\n物流公司:" + orders.get(position).getExpressCompany(), "", null);
                        break;
                    default:
                        break;
                }
            }
        });
        //右边按钮点击事件
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (orderState) {
                    // State 10 only shows a local toast here.
                    case "10"://提醒发货
                        ToastUtil.showToast(context, "提醒发货发送消息成功", Toast.LENGTH_SHORT);
                        break;
                    case "15":
                    case "25"://确认收货
                        confirmReceipt(position);
                        break;
                    case "30":
                        DialogUtil.showCallServiceDialog();
                        break;
                    case "01"://上传鉴定卡
                        // Upload happens only when the order's isUploadCard flag is exactly "Y".
                        // equals is called on the getter's result, so a null flag throws. The
                        // listener receives both the row position and the order's orderId.
                        if (bean.getIsUploadCard().equals("Y")) {
                            if (clickUploadListener != null) {
                                clickUploadListener.onUploadCard(position, orders.get(position).getOrderId());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        viewHolder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final int position) {
        // Only the confirm callback acts: it passes the order's getId value, not the orderId used
        // by the upload path, to confirmReceiptListener. Cancel does nothing. The position is
        // looked up in the list when the user confirms.
        DialogUtil.showConfirmDialog(context, "是否确定收货？", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmReceiptListener.onConfirmReceipt(orders.get(position).getId());
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder(final int position) {

        // Same confirm pattern as confirmReceipt, but it passes the row position rather than an id
        // to onLuxuryOrderStatusChanged.
        DialogUtil.showConfirmDialog(context, "是否取消订单？", null, new DialogUtil.OnConfirmListener() {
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
        // A null list counts as zero rows, so the RecyclerView can query the adapter before any
        // data is given.
        return orders == null ? 0 : orders.size();
    }

    /**
     * 绑定订单基本信息
     */
    @SuppressLint("SetTextI18n")
    private void bindOrderInfo(MyViewHolder holder, OrderBean bean) {
        holder.orderNumberText.setText("订单号：" + bean.getOrderNo());
        holder.orderStateText.setText(bean.getOrderStateMc());
        // When CommonUtil reports the kind name present, it is put before the goods name with a
        // tab between them. For example, kind "Bag" and goods "Tote" give "Bag\tTote". Otherwise
        // the goods name stands alone.
        String goodsTitle = !CommonUtil.checkIsNull(bean.getKindName()) ?  bean.getKindName() + "\t" :  "";
        holder.goodsNameText.setText(goodsTitle + bean.getGoodsName());
        // Images are decoded as RGB_565, and Picasso's memory cache is neither read nor written,
        // so every bind loads again. With no URL, the pending request is cancelled first so that a
        // slower load started for an earlier row cannot overwrite the default icon on this
        // recycled view.
        if (!CommonUtil.checkIsNull(bean.getThumbnailUrl())) {
            Picasso.get()
                    .load(bean.getThumbnailUrl())
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade()
                    .into(holder.goodsImage);
        } else {
            Picasso.get().cancelRequest(holder.goodsImage);
            holder.goodsImage.setImageResource(R.mipmap.default_icon);
        }
        //币数量
        holder.totalMoneyText.setText(String.format(context.getString(R.string.order_total_coin), CommonUtil.doubleToString(bean.getCoinAmount())));

    }

    /**
     * Looks up each child view once per inflated row. The enclosing adapter reads the private
     * fields directly, which Java allows for nested classes.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumberText;
        private TextView orderStateText;
        private RelativeLayout goodsLayout;
        private ImageView goodsImage;
        private TextView goodsNameText;
        private TextView oldPriceText;
        private TextView totalMoneyText;
        private TextView leftButton;
        private TextView rightButton;

        public MyViewHolder(View view) {
            super(view);
            orderNumberText = (TextView) view.findViewById(R.id.order_tv_order_num);
            orderStateText = (TextView) view.findViewById(R.id.order_tv_state);
            goodsLayout = (RelativeLayout) view.findViewById(R.id.order_rl_goods);
            goodsImage = (ImageView) view.findViewById(R.id.order_iv_img);
            goodsNameText = (TextView) view.findViewById(R.id.order_tv_goods_name);
            oldPriceText = (TextView) view.findViewById(R.id.order_tv_price_old);
            totalMoneyText = (TextView) view.findViewById(R.id.order_tv_total_money);
            leftButton = (TextView) view.findViewById(R.id.order_tv_left);
            rightButton = (TextView) view.findViewById(R.id.order_tv_right);
        }
    }

    // 上传鉴定卡点击事件
    public interface ClickUploadListener {
        /**
         * Receives the adapter position and the order's orderId of the row whose upload action was
         * tapped.
         */
        void onUploadCard(int position, String orderId);
    }
}
