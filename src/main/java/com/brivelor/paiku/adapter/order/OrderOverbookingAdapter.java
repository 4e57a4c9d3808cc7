/*
 * Shows a list of OrderBean rows in a RecyclerView, each inflated from the overbooking order
 * layout and bound by an OrderOverbookingHolder. RecyclerView calls onCreateViewHolder, which
 * builds a holder carrying whatever price listener is set at that moment, then onBindViewHolder,
 * which passes the order at that position to the holder's bindData. setOrders swaps the list and
 * rebuilds a per-row checked array of the same length, but it does not notify the adapter, so the
 * caller must do that. A dialog helper takes a "message-parameter" string and opens the recharge
 * page when the user confirms.
 */
package com.brivelor.paiku.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.RechargeWithdrawActivity;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.OrderOverbookingHolder;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;
import com.brivelor.paiku.util.DialogUtil;

import java.util.List;

public class OrderOverbookingAdapter extends RecyclerView.Adapter {
    private List<OrderBean> orders;
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout orderItemLayout;
    private RefreshListener refreshListener;

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Each holder receives this listener when it is created, so set it before the first rows are
     * built; holders that already exist keep the value they were given.
     */
    private IUpdataOrderPriceLintener priceUpdateListener;

    // 订单item 是否选中的标记
    boolean[] itemChecked;

    public OrderOverbookingAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsSortViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
        // The array is rebuilt on every call so its length matches the new list (5 orders give 5
        // flags). It stays null until setOrders runs, because the constructor does not allocate
        // it, and the loop only writes Java's default value of false.
        itemChecked = new boolean[orders.size()];
        for (int i = 0; i < orders.size(); i++) {
            itemChecked[i] = false;
        }
    }

    public void setPriceUpdateListener(IUpdataOrderPriceLintener listener){
        this.priceUpdateListener = listener;
    }

    private void showRechargeDialog(String toastAndActivity) {
        // An empty string shows no dialog. Otherwise the text must contain a "-" so that parts[1]
        // exists: for "A-B", "A" is the dialog message and "B" is the last argument passed to
        // RechargeWithdrawActivity.newIntent.
        if (!"".equals(toastAndActivity)) {
            // 0是提示内容 1是传给充值页面的参数
            final String[] parts = toastAndActivity.split("-");

            DialogUtil.showConfirmDialog(context, parts[0], "去充值", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // The anonymous listener captures the final parts array, so the second part is
                    // still available when the user confirms later.
                    context.startActivity(RechargeWithdrawActivity.newIntent(context, true, true, parts[1]));
                }

                @Override
                public void onCancel() {

                }
            });

        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public AbsSortViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        // Inflating with no parent drops the layout parameters on the item's root view, so
        // RecyclerView supplies its own.
        View orderItem = LayoutInflater.from(context).inflate(R.layout.item_trade_order_overbooking, null);
        orderItemLayout = orderItem.findViewById(R.id.order_ll_item);
        return new OrderOverbookingHolder(orderItem, priceUpdateListener);
    }

    public void bindItem(AbsSortViewHolder holder, final int position) {
        // The position indexes straight into orders, so the list must not change under the adapter
        // unless the adapter is notified.
        holder.bindData(orders.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return orders == null ? 0 : orders.size();
    }

}
