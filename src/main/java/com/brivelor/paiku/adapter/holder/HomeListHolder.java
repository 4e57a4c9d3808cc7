/*
 * Row that holds a nested two-column vertical staggered grid, backed by a HomeGoodAdapter that is
 * created once per holder.
 */
package com.brivelor.paiku.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HomeGoodAdapter;
import com.brivelor.paiku.bean.HomeDataResultBean;

public  class HomeListHolder extends AbsSortViewHolder<HomeDataResultBean> {
    private   RecyclerView  recyclerView;
    private final HomeGoodAdapter adapter;


    public HomeListHolder(View itemView) {
        super(itemView);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.home_rv_item_list);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));

        adapter = new HomeGoodAdapter(itemView.getContext());

        recyclerView.setAdapter(adapter);
    }


    /**
     * The bean is never handed to the adapter, so binding leaves the nested grid exactly as it was
     * after construction.
     */
    @Override
    public void bindData(HomeDataResultBean paginationBean) {
    }

}
