/*
 * Lists the child entries of an alpha brand as one-line text rows, each showing its name. Tapping
 * a row passes its index in items to the listener registered through setItemClickListener. That
 * listener must be set before any row is tapped, because bindItem calls it without a null check.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.AlphaBean;

import java.util.List;

public class AlphaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Held by reference, so changes the caller makes appear after the next notify.
     */
    List<AlphaBean.AlphaBrand.AlphaBrandChildren> items;

    public AlphaAdapter(Context context, List<AlphaBean.AlphaBrand.AlphaBrandChildren> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyViewHolder) holder, position);
    }


    /**
     * The click handler keeps the position from bind time. Its value depends on the adapter having
     * been notified after any change to the list.
     */
    public void bindItem(MyViewHolder holder, final int position) {
        holder.hintText.setText(items.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(position);
            }
        });
    }


    public MyViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_alpha, null);
        return new MyViewHolder(view);
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView hintText;

        public MyViewHolder(View itemView) {
            super(itemView);
            hintText = (TextView) itemView.findViewById(R.id.alpha_tv_hint);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as an empty one instead of failing.
        return items == null ? 0 : items.size();
    }


    /**
     * Stays null until setItemClickListener is called.
     */
    AlphaAdapter.onItemClickListener itemClickListener;

    AlphaAdapter.onItemLongClickListener itemLongClickListener;

    public void setItemClickListener(AlphaAdapter.onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the index of the tapped entry in items.
     */
    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public interface onItemLongClickListener {
        void onItemLongClick(int position);
    }
}
