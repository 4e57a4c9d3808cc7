/*
 * Shows paid orders in a RecyclerView using the shared order item layout and OrderPayFinishHolder.
 * onCreateViewHolder inflates a row and wraps it in a holder, and onBindViewHolder passes the
 * OrderBean at that position to the holder's bindData. The list is fixed at construction, and a
 * null list shows no rows.
 */
package com.brivelor.paiku.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.OrderPayFinishHolder;
import com.brivelor.paiku.bean.OrderBean;

import java.util.List;

public class OrderPayFinishAdapter extends RecyclerView.Adapter {
    private List<OrderBean> orders;
    private LayoutInflater inflater;
    private Context context;

    public OrderPayFinishAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createOrderHolder.
        bindItem((AbsSortViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    public AbsSortViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's XML layout parameters are dropped and
        // RecyclerView supplies its own.
        View orderItem = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
        return new OrderPayFinishHolder(orderItem);
    }

    public void bindItem(AbsSortViewHolder holder, final int position) {
        holder.bindData(orders.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero, so no bind is attempted.
        return orders == null ? 0 : orders.size();
    }

}
