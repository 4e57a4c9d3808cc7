/*
 * Row that wraps a vertical nested list of stories. A single LuxuryStoryChildAdapter is created
 * with the holder and reused, and each bindData passes the pagination bean's page result to
 * setStories.
 */
package com.brivelor.paiku.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.LuxuryStoryChildAdapter;
import com.brivelor.paiku.bean.HttpPaginationBean;

public class LuxuryStoryHolder extends AbsSortViewHolder<HttpPaginationBean> {
    private RecyclerView recyclerView;
    private final LuxuryStoryChildAdapter adapter;

    public LuxuryStoryHolder(View view) {
        super(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.luxury_rv_item_list);
        // Given only a context, LinearLayoutManager lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));

        adapter = new LuxuryStoryChildAdapter(view.getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(HttpPaginationBean paginationBean) {
        adapter.setStories(paginationBean.getPageResult());
    }
}
