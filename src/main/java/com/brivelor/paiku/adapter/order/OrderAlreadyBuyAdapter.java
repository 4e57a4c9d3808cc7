/*
 * Lists orders with a single row kind. Each row inflates item_trade_order into an
 * OrderAlreadyHolder, and binding passes the order at that position to the holder's bindData.
 */
package com.brivelor.paiku.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.OrderAlreadyHolder;
import com.brivelor.paiku.bean.OrderBean;

import java.util.List;

public class OrderAlreadyBuyAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderBean> orders;

    public OrderAlreadyBuyAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createOrderHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindOrderHolder((AbsSortViewHolder) viewHolder, i);
    }

    /**
     * viewType is ignored because every row uses the same layout and holder.
     */
    public AbsSortViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
        return new OrderAlreadyHolder(view);
    }

    public void bindOrderHolder(AbsSortViewHolder holder, int position) {
        holder.bindData(orders.get(position));
    }
}
