/*
 * Renders the home page's single HomeDataResultBean through HomeListHolder, using the layout
 * resource id itself as the view type. getItemViewType maps each item to a layout id,
 * onCreateViewHolder inflates that id, createHolder picks the holder class for it, and binding
 * hands the raw item to the holder's bindData.
 */
package com.brivelor.paiku.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.holder.AbsSortViewHolder;
import com.brivelor.paiku.adapter.holder.HomeListHolder;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HomeDataResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据
 */

public class HomeListAdapter extends RecyclerView.Adapter {
    /**
     * Serves both as the view type and as the layout inflated for that type.
     */
    private final int layoutResId= R.layout.item_home_list;

    private List<Object> items;

    public HomeListAdapter() {
        this.items = new ArrayList<>();
    }

    public HomeListAdapter(List<Object> items) {
        this.items = new ArrayList<>();
        this.items = items;
    }
    /**
     * Old content is cleared first, so after the call the list holds only the given bean and one
     * row is shown.
     */
    public void replaceBean(HomeDataResultBean homeBean) {
        if (!CheckUtil.isEmpty(items)) {
            items.clear();
        }
        items.add(homeBean);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AbsSortViewHolder) holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        return CheckUtil.isEmpty(items) ? layoutResId : viewTypeOf(items.get(position));
    }

    public AbsSortViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id here, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return createHolder(view, viewType);
    }

    public void bindItem(AbsSortViewHolder holder, final int position) {
        holder.bindData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return CheckUtil.isEmpty(items) ? 0 : items.size();
    }

    /**
     * HomeDataResultBean items map to item_home_list, and any other item type yields 0.
     */
    private int viewTypeOf(Object item) {
        if (item instanceof HomeDataResultBean) return layoutResId;
        return 0;
    }

    /**
     * Only the item_home_list type maps to a holder class.
     */
    private AbsSortViewHolder createHolder(View view, int viewType) {
        AbsSortViewHolder holder = null;
        switch (viewType) {
            case R.layout.item_home_list:
                holder=new HomeListHolder(view);
                break;
        }
        return holder;
    }
}
