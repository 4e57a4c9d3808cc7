/*
 * Shows a list of FilterBean names as rows, marks the row whose index equals selectedPosition with
 * a visible icon, and reports taps to itemClickListener. The items, context, selectedPosition and
 * itemClickListener members come from FilterItemBaseAdapter; this class only inflates rows, binds
 * them and handles taps. A tap on the selected row resets selectedPosition to -1 and reports -1. A
 * tap on any other row reports its index and leaves selectedPosition unchanged, so the caller must
 * store the new selection and refresh the list.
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

public class LuxuryFilterBottomChildItemAdapter extends FilterItemBaseAdapter {

    public LuxuryFilterBottomChildItemAdapter(Context context, List<FilterBean> list, int selectedPosition) {
        super(context, list,selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the item's root are not applied inside
        // the RecyclerView.
        View view = View.inflate(context, R.layout.item_luxury_bottom_child, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder viewHolder = (ItemViewHolder)holder;

            viewHolder.nameText.setText(items.get(position).getName());

            // Both branches set the visibility because holders are reused, and a recycled row
            // would otherwise keep the icon from its previous position; GONE also removes the
            // icon's space.
            if (selectedPosition == position) {
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        int clickPosition;

                        // clicking the selected item again clears the selection
                        if (selectedPosition == position) {
                            // Example: with selectedPosition 2, tapping row 2 sets the field to -1
                            // and the listener gets -1. Tapping row 5 sends 5 and leaves the field
                            // at 2. No notify call is made here, so the icons only change when the
                            // adapter is refreshed.
                            selectedPosition = clickPosition = -1;
                        } else {
                            clickPosition = position;
                        }

                        itemClickListener.onItemClick(viewHolder.itemView, clickPosition);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView iconView;

        public ItemViewHolder(View view) {
            super(view);

            nameText = (TextView) view.findViewById(R.id.item_bottom_child_tv);
            iconView = (ImageView) view.findViewById(R.id.item_bottom_child_iv);
        }
    }
}
