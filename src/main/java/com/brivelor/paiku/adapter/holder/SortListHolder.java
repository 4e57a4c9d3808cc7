/*
 * Shows a category's child items as a three-column grid nested inside one row of the sort list.
 */
package com.brivelor.paiku.adapter.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SortRecommendChildAdapter;
import com.brivelor.paiku.bean.CategoryDataBean;

/**
 * 商品分类
 */
public class SortListHolder extends AbsSortViewHolder<CategoryDataBean> {

    private RecyclerView recyclerView;

    private final SortRecommendChildAdapter adapter;

    /**
     * The grid layout manager and one SortRecommendChildAdapter are created once per holder, so
     * binding only swaps data instead of rebuilding the nested list.
     */
    public SortListHolder(View itemView) {
        super(itemView);

        recyclerView = (RecyclerView) itemView.findViewById(R.id.sort_rv_item_list);

        recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));

        adapter = new SortRecommendChildAdapter(itemView.getContext());

        recyclerView.setAdapter(adapter);
    }

    /**
     * Hands the bean's children together with its type to the holder's child adapter on every
     * bind.
     */
    @Override
    public void bindData(CategoryDataBean bean) {

        adapter.updateItems(bean.getChildren(), bean.getType());

    }
}
