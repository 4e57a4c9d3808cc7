/*
 * Shows a column of category names as fixed-height, centred TextViews built in code, with one row
 * marked selected. The selection is held in selectedPosition, starting from the constructor's
 * value. A tap moves the selection, refreshes every row so the old mark clears, then passes the
 * tapped view and position to the OnItemClickListener.
 */
package com.brivelor.paiku.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnItemClickListener;

import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.SortHolder> {
    private List<FirstCategoryBean> categories;
    private Context context;
    private int selectedPosition;

    private OnItemClickListener itemClickListener;

    public SortAdapter(List<FirstCategoryBean> categories, int selectedPosition) {
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        // Views and resources come from the application context, not from one passed in.
        this.context = App.getContext();
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Full width, with the height from the dp_50 dimension in pixels.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.dp_50)));
        // setSelected in onBindViewHolder changes the view's selected state, which this background
        // drawable can respond to.
        view.setBackgroundResource(R.drawable.sort_sel_menu_bg);
        view.setTextColor(ContextCompat.getColor(context, R.color.text_black));
        // getDimensionPixelSize already converts the sp_13 dimension to pixels, so COMPLEX_UNIT_PX
        // keeps it from being scaled a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_13));
        view.setGravity(Gravity.CENTER);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(final SortHolder holder, final int position) {
        holder.labelView.setText(categories.get(position).getName());
        // Both branches are set because recycled views keep their last selected state.
        if (position == selectedPosition) {
            holder.labelView.setSelected(true);
        } else {
            holder.labelView.setSelected(false);
        }
        holder.labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If 2 was selected and 5 is tapped, selectedPosition becomes 5 and the full
                // refresh rebinds row 2 unselected and row 5 selected.
                selectedPosition = position;
                notifyDataSetChanged();
                if (!CheckUtil.isEmpty(itemClickListener)) {
                    itemClickListener.onItemClick(holder.labelView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return categories == null ? 0 : categories.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class SortHolder extends RecyclerView.ViewHolder {
        TextView labelView;

        public SortHolder(TextView labelView) {
            super(labelView);
            this.labelView = labelView;
        }
    }
}
