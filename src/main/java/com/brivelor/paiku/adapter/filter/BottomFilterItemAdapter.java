/*
 * Shows a list of filter names for picking one, with the selected row highlighted and a tick icon
 * shown. The highlight follows selectedPosition, which is inherited from FilterItemBaseAdapter and
 * changed by setSelectedPosition. A tap reports its position to the item click listener, or -1
 * when the tapped row is already the selected one. In that case selectedPosition is reset to -1
 * without refreshing the view.
 */
package com.brivelor.paiku.adapter.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.FilterBean;

import java.util.List;

public class BottomFilterItemAdapter extends FilterItemBaseAdapter {

    public BottomFilterItemAdapter(Context context, List<FilterBean> items, int selectedPosition) {
        super(context, items, selectedPosition);
    }

    @Override
    public void setSelectedPosition(int position) {
        // Refreshing every row is what removes the highlight from the previously selected row.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;

            FilterBean bean = items.get(position);
            // A null entry leaves the name text as it was.
            if (bean != null){
                itemHolder.nameView.setText(bean.getName());
            }

            // The selected state on the layout drives its selector drawable, and the tick icon is
            // shown only on that row.
            if (selectedPosition == position) {
                itemHolder.layout.setSelected(true);
                itemHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                itemHolder.layout.setSelected(false);
                itemHolder.iconView.setVisibility(View.GONE);
            }

            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Example: with row 2 selected, tapping row 2 sends -1 and sets
                        // selectedPosition to -1; tapping row 4 sends 4 and leaves
                        // selectedPosition at 2. A tap does nothing when no listener is set.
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
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void setItems(List<FilterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the RecyclerView attaches the row itself.
        View view = View.inflate (context, R.layout.item_bottom_filter, null);
        return new ItemViewHolder(view);
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView iconView;
        RelativeLayout layout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_filter_name);
            iconView = (ImageView) itemView.findViewById(R.id.item_filter_img);
            layout = (RelativeLayout) itemView.findViewById(R.id.item_filter_rl);
        }

    }
}
