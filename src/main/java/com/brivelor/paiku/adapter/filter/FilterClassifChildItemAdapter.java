/*
 * Shows child category names as plain text rows with no selection drawn. Taps go to the item click
 * listener inherited from FilterItemBaseAdapter: each sends the tapped position, or -1 when it
 * equals the stored selectedPosition, and in that case selectedPosition is cleared to -1.
 */
package com.brivelor.paiku.adapter.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.FilterBean;

import java.util.List;

public class FilterClassifChildItemAdapter extends FilterItemBaseAdapter {

    public FilterClassifChildItemAdapter(Context context, List<FilterBean> items, int selectedPosition) {
        super(context, items, selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated without a parent from the adapter's context.
        View view = View.inflate(context, R.layout.item_classif_child, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;

            // Entries must be non-null, since getName is called on each one directly.
            itemHolder.textView.setText(items.get(position).getName());

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Only selectedPosition, set from outside through the base class, decides
                        // whether a tap reports -1; nothing is highlighted.
                        int pos = position;
                        if (selectedPosition == position) {
                            pos = -1;
                            selectedPosition = -1;
                        }

                        itemClickListener.onItemClick(itemHolder.itemView, pos);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds only the name text.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_classif_child_tv);
        }
    }
}
