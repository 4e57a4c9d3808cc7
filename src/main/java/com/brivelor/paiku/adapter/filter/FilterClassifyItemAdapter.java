/*
 * Shows up to six category filters, with the selected one highlighted and a tick icon shown. The
 * sixth slot always carries a fixed label rather than its entry's name. Taps report the position
 * to the item click listener, or -1 when tapping the current selection, which also clears
 * selectedPosition. setSelectedPosition and setItems refresh the whole list.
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

public class FilterClassifyItemAdapter extends FilterItemBaseAdapter {

    public FilterClassifyItemAdapter(Context context, List<FilterBean> items, int selectedPosition) {
        super(context, items, selectedPosition);
    }

    @Override
    public void setSelectedPosition(int position) {
        // The full refresh clears the old highlight and draws the new one.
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

            // Row 5 only exists when there are at least 6 entries. Example: with 10 entries, rows
            // 0 to 4 show their own names, row 5 shows the fixed label, and entries 5 to 9 are
            // never shown.
            if (position == 5){
                itemHolder.nameView.setText("更多品牌");
            }else {
                FilterBean bean = items.get(position);
                // A null entry leaves the row's text as it was.
                if (bean != null){
                    itemHolder.nameView.setText(bean.getName());
                }
            }


            // Highlight and tick follow selectedPosition only; a tap on its own does not change
            // them.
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
                        // Example: with row 5 selected, tapping it sends -1; tapping row 0 sends 0
                        // while selectedPosition stays 5.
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
        // Caps the row count at 6: 10 entries give 6 rows, 4 entries give 4, and null gives 0.
        return items == null ? 0 : items.size() > 6 ? 6 : items.size();
    }

    @Override
    public void setItems(List<FilterBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Shares the row layout with FilterItemAdapter.
        View view = View.inflate(context, R.layout.item_filter, null);
        return new ItemViewHolder(view);
    }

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
