/*
 * Lists CommonBean names as text rows, colouring the row at selectedPosition apart from the rest,
 * and passes taps by position to the listener when one is set. setSelectedPosition refreshes the
 * whole list itself, so callers need no extra notify.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.CommonBean;

import java.util.List;

public class DrawerInnerAdapter extends RecyclerView.Adapter {
    private   Context                  context;
    private   List<CommonBean>         items;
    onItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first row is highlighted until changed; -1 skips all colouring in
     * bindItem.
     */
    private   int                      selectedPosition = 0;


    public DrawerInnerAdapter(Context context, List<CommonBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Every row is rebound, so the old highlighted row loses its colours and the new one gains
     * them in one pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }


    //创建viewHolder
    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fs_brand, null);
        return new MyViewHolder(view);
    }

    //绑定数据
    public void bindItem(MyViewHolder holder, final int position) {
        holder.textView.setText(items.get(position).getName());
        // With -1, neither colour pair is applied, so each row keeps the colours from the layout
        // or from its last bind.
        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                // The selected row gets text_black behind common_white text; every other row gets
                // common_gray_line_dark behind common_text_gray_dark.
                holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.text_black));
                holder.textView.setTextColor(context.getResources().getColor(R.color.common_white));
            } else {
                holder.textView.setBackgroundColor(ContextCompat.getColor(context, R.color.common_gray_line_dark));
                holder.textView.setTextColor(context.getResources().getColor(R.color.common_text_gray_dark));
            }
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before a listener is set are dropped.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items == null ? 0 : items.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text_brand);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }
}
