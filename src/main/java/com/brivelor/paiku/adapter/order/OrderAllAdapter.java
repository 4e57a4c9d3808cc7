/*
 * Shows a mixed list of trade orders. getItemType picks a row type from each order's status and
 * type codes, createOrderHolder maps that type to one of six holder classes, and binding is
 * delegated to the holder's bindData. The two listeners are handed to holders when they are
 * constructed. Holders created before a setter is called keep the value they received then.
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
import com.brivelor.paiku.adapter.holder.OrderDeliverHolder;
import com.brivelor.paiku.adapter.holder.OrderFailHolder;
import com.brivelor.paiku.adapter.holder.OrderOverbookingHolder;
import com.brivelor.paiku.adapter.holder.OrderPayFinishHolder;
import com.brivelor.paiku.adapter.holder.OrderSuccessHolder;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.listener.IFinishOrderListener;
import com.brivelor.paiku.listener.IUpdataOrderPriceLintener;

import java.util.List;

public class OrderAllAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<OrderBean> orders;

    private IUpdataOrderPriceLintener updatePriceListener;
    private IFinishOrderListener finishOrderListener;

    /**
     * These values are returned from getItemViewType; RecyclerView reuses a holder only for rows
     * with the same value.
     */
    private static final int TYPE_ALREADY = 0;
    private static final int TYPE_DELIVER = 1;
    private static final int TYPE_FAIL = 2;
    private static final int TYPE_OVERBOOKING = 3;
    private static final int TYPE_PAY_FINISH = 4;
    private static final int TYPE_SUCCESS = 5;

    public OrderAllAdapter(Context context, List<OrderBean> orders) {
        this.orders = orders;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setUpdatePriceListener(IUpdataOrderPriceLintener updatePriceListener) {
        this.updatePriceListener = updatePriceListener;
    }

    public void setFinishOrderListener(IFinishOrderListener finishOrderListener) {
        this.finishOrderListener = finishOrderListener;
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createOrderHolder(viewGroup, viewType);
    }

    /**
     * Only TYPE_OVERBOOKING has its own layout; the other types share item_trade_order. Any value
     * not matched above, including TYPE_FAIL, gets an OrderFailHolder.
     */
    public AbsSortViewHolder createOrderHolder(ViewGroup viewGroup, int viewType) {
        AbsSortViewHolder<OrderBean> holder;
        if (viewType == TYPE_OVERBOOKING) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order_overbooking, null);
            holder = new OrderOverbookingHolder(view, updatePriceListener);
        } else if (viewType == TYPE_SUCCESS) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
            holder = new OrderSuccessHolder(view, updatePriceListener);
        } else if (viewType == TYPE_PAY_FINISH) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
            holder = new OrderPayFinishHolder(view);
        } else if (viewType == TYPE_DELIVER) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
            holder = new OrderDeliverHolder(view, finishOrderListener);
        } else if (viewType == TYPE_ALREADY) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
            holder = new OrderAlreadyHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_trade_order, null);
            holder = new OrderFailHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createOrderHolder returns only AbsSortViewHolder subclasses.
        bindOrderHolder((AbsSortViewHolder) viewHolder, i);
    }

    public void bindOrderHolder(AbsSortViewHolder holder, int position) {
        holder.bindData(orders.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(position);
    }

    /**
     * Status "00" appears in the first two branches and is split by order type: type "03" becomes
     * TYPE_OVERBOOKING and any other type becomes TYPE_SUCCESS. For example, status "00" with type
     * "02" becomes TYPE_SUCCESS, status "98" becomes TYPE_DELIVER, and an unlisted status such as
     * "40" becomes TYPE_FAIL.
     */
    private int getItemType(int position) {
        int type;
        String orderStatus = orders.get(position).getOrderStatus();
        if ((orderStatus.equals("10")
                || orderStatus.equals("01"))
                || (((orderStatus.equals("00")
                && orders.get(position).getOrderType().equals("03"))))) {
            type = TYPE_OVERBOOKING;
        } else if ((orderStatus.equals("00")
                && !orders.get(position).getOrderType().equals("03"))
                || (orderStatus.equals("15"))
                || (orderStatus.equals("94"))) {
            type = TYPE_SUCCESS;
        } else if (orderStatus.equals("20")) {
            type = TYPE_PAY_FINISH;
        } else if (orderStatus.equals("25") || orderStatus.equals("98")) {
            type = TYPE_DELIVER;
        } else if (orderStatus.equals("30")) {
            type = TYPE_ALREADY;
        } else {
            type = TYPE_FAIL;
        }
        return type;
    }
}
