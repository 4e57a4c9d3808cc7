/*
 * Shows the child options of a filter as text rows, with a tick icon on the selected one. The
 * items, selection, click listener, setItems and setSelectedPosition all come from
 * FilterItemBaseAdapter. A tap reports the tapped position, or -1 while clearing selectedPosition
 * when that row was already selected.
 */
package com.brivelor.paiku.adapter.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.FilterBean;

import java.util.List;

public class FilterBottomChildItemAdapter extends FilterItemBaseAdapter {
    public FilterBottomChildItemAdapter(Context context, List<FilterBean> items, int selectedPosition) {
        super(context, items, selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates each row without a parent, straight from the adapter's context.
        View view = View.inflate(context, R.layout.item_bottom_child, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;

            // getName is called on the entry directly, so every entry in the list must be
            // non-null.
            itemHolder.textView.setText(items.get(position).getName());

            // Only the tick icon marks the selection; the row's selected state is left alone.
            if (selectedPosition == position) {
                itemHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.iconView.setVisibility(View.GONE);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Example: with selectedPosition 1, tapping row 1 sends -1 and resets the
                        // selection; tapping row 3 sends 3 and leaves it at 1.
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
     * Holds the row's text and tick icon.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView iconView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.item_bottom_child_tv);
            iconView = (ImageView) itemView.findViewById(R.id.item_bottom_child_iv);
        }

    }
}
