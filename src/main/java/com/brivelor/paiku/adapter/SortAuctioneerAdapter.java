/*
 * Lists auctioneer category entries by name and reports taps by position. The list given to the
 * constructor is kept by reference. setItems refills that same instance and then refreshes every
 * row.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CategoryDataChildrenBean;

import java.util.List;

/**
 * @Description: 拍卖师
 */
public class SortAuctioneerAdapter extends RecyclerView.Adapter<SortAuctioneerAdapter.MyViewHolder> {

    Context context;
    List<CategoryDataChildrenBean> items;

    onItemClickListener itemClickListener;
    onItemLongClickListener itemLongClickListener;

    public SortAuctioneerAdapter(Context context, List<CategoryDataChildrenBean> items) {
        this.context = context;

        this.items = items;

    }

    /**
     * Refills the constructor's list in place, so the caller's list changes too. Both that list
     * and the argument must be non-null, because addAll throws NullPointerException on null.
     */
    public void setItems(List<CategoryDataChildrenBean> list) {
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
        }
        items.addAll(list);

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.sort_auctioneer_item, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.nameText.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called with no null check, so setOnItemClickListener must be called before any
                // row can be tapped.
                itemClickListener.onItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.sort_auctioneer_tv);
        }
    }


    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }

}
