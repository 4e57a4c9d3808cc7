/*
 * Lists successful orders with the shared order item layout, building each row as an
 * OrderSuccessHolder. Rows are created through createOrderHolder and filled by passing the
 * OrderBean at each position to the holder's bindData. A price-update listener can be set, and
 * each holder receives it when created; a null list gives an empty view.
 */
package com.brivelor.paiku.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.OrderSuccessHolder;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;

import java.util.List;

public class OrderSuccessAdapter extends RecyclerView.Adapter {
    private List<OrderBean> orders;
    private LayoutInflater inflater;
    private Context context;
    private IUpdataOrderPriceLintener priceUpdateListener;

    public OrderSuccessAdapter(Context context, List<OrderBean> orders) {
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

    public void setPriceUpdateListener(IUpdataOrderPriceLintener listener){
        // Only holders created after this call get the new listener, so set it before the
        // RecyclerView lays out its first rows.
        this.priceUpdateListener = listener;
    }

    public AbsSortViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        View orderItem = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
        // Reads the listener at creation time, so the holder gets null if none has been set yet.
        return new OrderSuccessHolder(orderItem, priceUpdateListener);
    }

    public void bindItem(AbsSortViewHolder holder, final int position) {
        // The cast in onBindViewHolder relies on createOrderHolder being the only source of
        // holders.
        holder.bindData(orders.get(position));
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

}
