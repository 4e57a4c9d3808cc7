/*
 * Shows order rows and turns each order's state code into two action buttons and where they lead.
 * bindItemViewHolder first fills the common fields through bindOrderInfo. A switch on the state
 * code then sets both buttons' visibility, text and colour, and the click handlers switch on the
 * same captured code. Cancelling and confirming receipt go through a confirm dialog and end in the
 * listener callbacks. Paying, paying freight, tracking and opening the detail start activities
 * that carry the order id as order_id.
 */
package com.brivelor.paiku.adapter.fantasy;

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
import com.brivelor.paiku.activity.FantasyFreightPayActivity;
import com.brivelor.paiku.activity.FantasyOrderDetailActivity;
import com.brivelor.paiku.activity.FantasyPayActivity;
import com.brivelor.paiku.activity.TransportActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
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

import java.util.List;

/**
 * 奢侈品订单
 */

public class FantasyOrderAdapter extends RecyclerView.Adapter<FantasyOrderAdapter.MyViewHolder> {

    private Context context;
    /**
     * Held as passed to the constructor, not copied; it may be null, which getItemCount treats as
     * no rows.
     */
    private List<OrderBean> orders;

    /**
     * Called without a null check when a cancel is confirmed, so setOrderListener must come before
     * any cancel tap.
     */
    private ILuxuryOrderListener orderListener;
    private ClickUploadListener uploadListener;
    /**
     * Likewise called without a null check on confirmed receipt, so setReceiptListener must come
     * first.
     */
    private ILuxuryOrderConfirmReceiptLintener receiptListener;

    public interface ClickUploadListener {
        void upload(int position, String orderId);
    }

    public void setUploadListener(ClickUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    public void setOrderListener(ILuxuryOrderListener orderListener) {
        this.orderListener = orderListener;
    }

    public void setReceiptListener(ILuxuryOrderConfirmReceiptLintener receiptListener) {
        this.receiptListener = receiptListener;
    }

    public FantasyOrderAdapter(Context context, List<OrderBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public FantasyOrderAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fantasy_order, null);
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        bindItemViewHolder(holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void bindItemViewHolder(MyViewHolder holder, final int position) {
        // The position captured here is kept by the click handlers below, together with the order.
        final OrderBean order = orders.get(position);
        // Common fields go first because the 07 branch below overwrites the state and total texts
        // that bindOrderInfo has just set.
        bindOrderInfo(holder, order);

        final String orderState = order.getOrderState();
        // orderState must not be null, since switching on a null String throws
        // NullPointerException. Every branch sets the visibility of both buttons, so a recycled
        // holder never keeps the buttons of its previous order.
        switch (orderState) {
            // 00 and 01 share the same cancel and pay pair.
            case "01":
            case "00":
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText(context.getString(R.string.cancel_order));
                holder.rightButton.setText(context.getString(R.string.immediately_pay));
                holder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.home_attention_item_text));
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                break;

            // The left button is hidden, so its text and colour are left as they were.
            case "10":
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                holder.rightButton.setText(context.getString(R.string.remind_send));
                holder.leftButton.setVisibility(View.GONE);
                break;


            case "05":
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                break;

            case "15":
                holder.leftButton.setVisibility(View.VISIBLE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.leftButton.setText(context.getString(R.string.look_up_transport));
                holder.rightButton.setText(context.getString(R.string.confirm_deliver));
                holder.leftButton.setTextColor(ContextCompat.getColor(context, R.color.home_attention_item_text));
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));

                break;

            case "30":
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.VISIBLE);
                holder.rightButton.setText(context.getString(R.string.apply_for_after_sale));
                holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));

                break;
            // Replaces the state name from bindOrderInfo with the adjust status name and refills
            // the total that bindOrderInfo cleared for this state.
            case "07":
                holder.stateText.setText(order.getAdjustStatusMc());
                holder.leftButton.setVisibility(View.GONE);
                // Adjust status "1" hides the pay button and shows a fixed text in place of the
                // total. Any other status shows the freight price through order_total_price and
                // offers pay.
                if ("1".equals(order.getAdjustStatus())) {
                    //"1"：待核算运费
                    holder.rightButton.setVisibility(View.GONE);
                    holder.totalText.setText("\u5f85\u6838\u7b97\u8fd0\u8d39");
                } else {
                    holder.totalText.setText(String.format(context.getString(R.string.order_total_price), CommonUtil.doubleToString(order.getPriceFreight())));

                    holder.rightButton.setVisibility(View.VISIBLE);
                    holder.rightButton.setText(context.getString(R.string.immediately_pay));
                    holder.rightButton.setTextColor(ContextCompat.getColor(context, R.color.mine_authenticate_red));
                }
                break;

            // Codes not listed get no buttons, the same as 05.
            default:
                holder.leftButton.setVisibility(View.GONE);
                holder.rightButton.setVisibility(View.GONE);
                break;
        }

        // 左侧按钮点击
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches on the code captured at bind time, so it matches the buttons drawn
                // above.
                switch (orderState) {
                    // 取消订单
                    case "01":
                    case "00":
                        cancelOrder(position);
                        break;

                    // Shows a fixed toast only; no request is made here.
                    case "10":
                        ToastUtil.show(context, "\u63d0\u9192\u53d1\u8d27\u53d1\u9001\u6d88\u606f\u6210\u529f", Toast.LENGTH_SHORT);
                        break;

                    // 查看物流
                    case "15":
                        // Starts from the top activity returned by App.getInstance(), not from the adapter's
                        // context.
                        Intent webintent = new Intent(App.getInstance().getTopActivity(), TransportActivity.class);
                        // The order type extra is always "fantasy" from this adapter.
                        webintent.putExtra("order_id", order.getOrderId());
                        webintent.putExtra("order_type", "fantasy");
                        App.getInstance().getTopActivity().startActivity(webintent);
                        break;
                    default:
                        break;
                }
            }
        });
        // 右侧按钮点击
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same codes as the left button; for 07 the freight pay activity opens
                // instead of the normal one.
                switch (orderState) {

                    // 立即支付
                    case "01":
                    case "00":
                        Intent intent = new Intent(context, FantasyPayActivity.class);
                        intent.putExtra("order_id", order.getOrderId());
                        context.startActivity(intent);
                        break;

                    // 支付运费,跳转到支付界面
                    case "07":
                        Intent intent2 = new Intent(context, FantasyFreightPayActivity.class);
                        intent2.putExtra("order_id", order.getOrderId());
                        context.startActivity(intent2);
                        break;

                    case "10":
                        ToastUtil.show(context, "\u63d0\u9192\u53d1\u8d27\u53d1\u9001\u6d88\u606f\u6210\u529f", Toast.LENGTH_SHORT);
                        break;
                    // 确认收货
                    case "15":
                        confirmReceipt(position);
                        break;
                    // 申请售后
                    case "30":
                        // Opens the customer service dialog from DialogUtil; no order data is
                        // passed.
                        DialogUtil.showCallServiceDialog();
                        break;
                    default:
                        break;
                }
            }
        });

        // 商品点击
        holder.goodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order id from the list at click time, using the position bound above.
                Intent intent = new Intent(context, FantasyOrderDetailActivity.class);
                intent.putExtra("order_id", orders.get(position).getOrderId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 确认收货
     */
    private void confirmReceipt(final int position) {
        // The receipt listener gets the order id only after the user confirms; cancelling the
        // dialog does nothing.
        DialogUtil.showConfirmDialog(context, "\u662f\u5426\u786e\u5b9a\u6536\u8d27\uff1f", null, new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                receiptListener.onConfirmReceipt(orders.get(position).getOrderId());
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
        // Unlike receipt, this callback gets the row position rather than the order id, so the
        // position means something only against this adapter's list.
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
        // Null-safe because the constructor accepts the list as given.
        return null == orders ? 0 : orders.size();
    }

    /**
     * 绑定订单数据
     */
    @SuppressLint("SetTextI18n")
    private void bindOrderInfo(MyViewHolder holder, OrderBean order) {
        // 订单号
        holder.orderNumText.setText("\u8ba2\u5355\u53f7\uff1a" + order.getOrderId());
        // 订单状态
        holder.stateText.setText(order.getOrderStateMc());

        // 商品品种
        String kindName = "";
        // Example: kind A and goods B give A, a tab, then B; when CommonUtil.checkIsNull reports
        // the kind null, only B shows.
        if (!CommonUtil.checkIsNull(order.getKindName())) {
            kindName = order.getKindName() + "\t";
        }

        // 名称
        holder.goodsNameText.setText(kindName + order.getGoodsName());

        // 排序
        String sortNameFirst = order.getNameFirst();
        String sortNameSecond = order.getNameSecond();
        // The text is cleared first and stays empty when the first name equals this literal.
        // Otherwise it shows whichever of the two name/value pairs have non-empty names. When both
        // names are empty, it stays empty too.
        holder.sortText.setText("");
        // Example: first name Colour with value Red and an empty second name gives Colour, the
        // separator, then Red, and the second pair is dropped.
        if (!"\u9ed8\u8ba4".equals(sortNameFirst)) {
            if (!CheckUtil.isEmpty(sortNameFirst) && !CheckUtil.isEmpty(sortNameSecond)) {
                holder.sortText.setText(sortNameFirst + "\uff1a" + order.getValFirst() + "; " + sortNameSecond + "\uff1a" + order.getValSecond());
            } else if (!CheckUtil.isEmpty(sortNameFirst) && CheckUtil.isEmpty(sortNameSecond)) {
                holder.sortText.setText(sortNameFirst + "\uff1a" + order.getValFirst());
            } else if (CheckUtil.isEmpty(sortNameFirst) && !CheckUtil.isEmpty(sortNameSecond)) {
                holder.sortText.setText(sortNameSecond + "\uff1a" + order.getValSecond());
            }
        }

        // 价格
        holder.priceText.setText(StringUtils.changeRmbUnit(order.getPriceUnit()) + CommonUtil.doubleToString(order.getGoodsPrice()));
        // 图片
        Picasso.get().load(StringUtils.getImageUrl(order.getGoodsThumbnailUrl(), "?imageMogr2/thumbnail/!280"))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into(holder.goodsImage);
        // 数量
        holder.numText.setText("x" + order.getBuyNum());
        // 总金额 :与运费核算显示不一样
        String orderState = order.getOrderState();
        // For 07 the total is cleared here and refilled by the 07 branch in bindItemViewHolder,
        // which runs after this method returns.
        if ("07".equals(orderState)) {
            holder.totalText.setText("");
        } else {
            // Every other state shows the order's total price through the order_total_price
            // format.
            holder.totalText.setText(String.format(context.getString(R.string.order_total_price), CommonUtil.doubleToString(order.getPriceTotal())));
        }
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView orderNumText;                  // 订单号
        private TextView stateText;                     // 订单状态
        private RelativeLayout goodsLayout;             // 商品布局
        private ImageView goodsImage;                   // 商品图片
        private TextView goodsNameText;                 // 商品名称
        private TextView sortText;                      // 排序
        private TextView priceText;                     // 价格
        private TextView numText;                       // 数量
        private TextView totalText;                     // 总金额
        private TextView leftButton;                    // 左边按钮
        private TextView rightButton;                   // 右边按钮

        public MyViewHolder(View itemView) {
            super(itemView);
            orderNumText = itemView.findViewById(R.id.order_tv_order_num);
            stateText = itemView.findViewById(R.id.order_tv_state);
            goodsLayout = itemView.findViewById(R.id.order_rl_goods);
            goodsImage = itemView.findViewById(R.id.order_iv_img);
            goodsNameText = itemView.findViewById(R.id.order_tv_goods_name);
            sortText = itemView.findViewById(R.id.order_tv_sort);
            priceText = itemView.findViewById(R.id.order_tv_price);
            numText = itemView.findViewById(R.id.order_tv_num);
            totalText = itemView.findViewById(R.id.order_tv_total_money);
            leftButton = itemView.findViewById(R.id.order_tv_left);
            rightButton = itemView.findViewById(R.id.order_tv_right);
        }
    }
}
