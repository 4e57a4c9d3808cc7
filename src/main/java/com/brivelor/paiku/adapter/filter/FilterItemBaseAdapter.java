/*
 * Holds the state shared by the filter list adapters: the context for inflating rows, the list of
 * FilterBean entries, the selected position and the item click listener. Subclasses do the view
 * creation and binding, and read these protected fields directly inside their click handlers.
 * selectedPosition starts from the constructor argument and is changed by setSelectedPosition or
 * by a subclass's tap handler, which sets it to -1.
 */
package com.brivelor.paiku.adapter.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.brivelor.paiku.bean.FilterBean;
import com.brivelor.paiku.listener.OnItemClickListener;

import java.util.List;

public abstract class FilterItemBaseAdapter extends RecyclerView.Adapter
{

    protected Context context;
    protected List<FilterBean> items;
    /**
     * Subclasses treat -1 as no selection, and compare it against each bound position.
     */
    protected int selectedPosition;
    protected OnItemClickListener itemClickListener;

    public FilterItemBaseAdapter(Context context, List<FilterBean> items, int selectedPosition) {
        this.context = context;
        this.items = items;
        this.selectedPosition = selectedPosition;
    }

    /**
     * Until this is set, taps on rows do nothing in every subclass.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores the position and refreshes every row so the highlight moves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /**
     * 更新数据源
     */
    public void setItems(List<FilterBean> items) {
        // The list is kept as given, not copied, so later outside changes to it show at the next
        // bind.
        this.items = items;
        notifyDataSetChanged();
    }
}
