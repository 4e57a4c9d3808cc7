/*
 * Lists orders with a single row kind: each row inflates item_trade_order into an
 * OrderDeliverHolder that receives the finish listener, and binding passes the order at that
 * position to bindData. The listener is handed over when a holder is constructed, so holders
 * created before setFinishListener keep the earlier value.
 */
package com.brivelor.paiku.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.OrderDeliverHolder;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.listener.IFinishOrderListener;

import java.util.List;

public class OrderDeliverAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderBean> orders;
    private IFinishOrderListener finishListener;

    public OrderDeliverAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setFinishListener(IFinishOrderListener finishListener) {
        this.finishListener = finishListener;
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
     * viewType is ignored; every row is an OrderDeliverHolder built with the listener current at
     * creation time.
     */
    public AbsSortViewHolder createOrderHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
        return new OrderDeliverHolder(view, finishListener);
    }


    public void bindOrderHolder(AbsSortViewHolder holder, int position) {
        holder.bindData(orders.get(position));
    }
}
