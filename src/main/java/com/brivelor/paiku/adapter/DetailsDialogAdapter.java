/*
 * Lists a fixed array of label strings as text rows and reports the tapped position to a listener.
 * Rows are inflated with the context from App.getContext, and the row count is the array length.
 */
package com.brivelor.paiku.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.controller.App;

public class DetailsDialogAdapter extends RecyclerView.Adapter {
    private String[] labels;
    private onItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MyDetailsDialog) holder, position);
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    public DetailsDialogAdapter(String[] labels) {
        this.labels = labels;
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public MyDetailsDialog createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getContext()).inflate(R.layout.item_dialog_price, parent, false);
        return new MyDetailsDialog(view);
    }

    /**
     * Each row shows labels[position], and its tap sends that same position to the listener.
     */
    public void bindItem(DetailsDialogAdapter.MyDetailsDialog holder, final int position) {
        holder.hintView.setText(labels[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so setOnItemClickListener must be
                // called before any row can be tapped.
                itemClickListener.onItemClick(position);
            }
        });

    }

    static class MyDetailsDialog extends RecyclerView.ViewHolder {
        TextView hintView;

        public MyDetailsDialog(View view) {
            super(view);
            hintView = (TextView) view.findViewById(R.id.prive_tv_hint);
        }


    }

    @Override
    public int getItemCount() {
        // The array must not be null, as its length is read directly.
        return labels.length;
    }
}
