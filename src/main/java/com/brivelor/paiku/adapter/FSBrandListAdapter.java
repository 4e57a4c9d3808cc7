/*
 * Lists brand name strings as text rows, drawing the row at selectedPosition with white text on
 * mine_bg and all others with text_gray_order on common_gray_line_dark. setSelectedPosition only
 * stores the index, so the caller must refresh afterwards for the colours to move. Taps go
 * straight to the listener with the row's position.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;

import java.util.List;

public class FSBrandListAdapter extends RecyclerView.Adapter {
    private   Context            context;
    private   List<String>       items;
    onItemClickListener itemClickListener;
    private   int               selectedPosition;

    /**
     * The starting selection comes from the caller; a value outside 0 to size minus one, such as
     * -1, highlights no row.
     */
    public FSBrandListAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        holder.textView.setText(items.get(position));
        // Both colours are set in each branch, so a recycled row never keeps the highlight of its
        // earlier position.
        if (selectedPosition == position) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.white));
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.mine_bg));
        } else {
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_gray_order));
            holder.textView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_line_dark));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so it must be set before any row
                // can be tapped.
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
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text_brand);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }


}
