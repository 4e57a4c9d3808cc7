/*
 * Renders a mixed list of banner, title and category objects, using each object's class to choose
 * a layout resource and a matching holder. The layout resource id doubles as the view type:
 * getItemViewType maps the item to an id, onCreateViewHolder inflates that id and createHolder
 * maps it back to a holder. A new item kind therefore needs a case in both layoutTypeOf and
 * createHolder. Binding is delegated to the holder's bindData, which receives the raw item.
 */
package com.brivelor.paiku.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.SortBannerHolder;
import com.brivelor.paiku.adapter.holder.SortListHolder;
import com.brivelor.paiku.adapter.holder.SortTitleHolder;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CategoryDataBean;
import com.brivelor.paiku.bean.SortBannerBean;
import com.brivelor.paiku.bean.SortTitleBean;

import java.util.List;

public class SortDynamicAdapter extends RecyclerView.Adapter<AbsSortViewHolder> {
    private List<Object> items;
    private final int bannerLayout = R.layout.item_sort_banner;
    private final int titleLayout = R.layout.item_sort_title;
    private final int listLayout = R.layout.item_sort_list;

    public SortDynamicAdapter(List<Object> items) {
        this.items = items;
    }

    /**
     * Clears and refills the list given to the constructor rather than swapping the reference, so
     * the caller's list changes too, then redraws every row.
     */
    public void replaceItems(List<Object> items) {
        if (!CheckUtil.isEmpty(this.items)) this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return CheckUtil.isEmpty(items) ? titleLayout : layoutTypeOf(items.get(position));
    }

    @Override
    public AbsSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the view type is the layout resource id
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return createHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(AbsSortViewHolder holder, int position) {
        // The holder receives the untyped item and has to handle the class that its view type was
        // chosen for.
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * Objects of any other class map to 0, which matches no case in createHolder.
     */
    private int layoutTypeOf(Object type) {
        return  type instanceof SortBannerBean ? bannerLayout :
                type instanceof SortTitleBean ? titleLayout :
                        type instanceof CategoryDataBean ? listLayout : 0;
    }

    private AbsSortViewHolder createHolder(View view, int viewType) {
        AbsSortViewHolder holder = null;
        switch (viewType) {
            case R.layout.item_sort_banner:
                holder = new SortBannerHolder(view);
                break;
            case R.layout.item_sort_title:
                holder = new SortTitleHolder(view);
                break;
            case R.layout.item_sort_list:
                holder = new SortListHolder(view);
                break;
        }
        return holder;
    }
}
