/*
 * Row that wraps a horizontally scrolling nested list of goods. The adapter and the spacing
 * decoration are set up once in the constructor, and each bindData hands the adapter the page
 * result of a pagination bean.
 */
package com.brivelor.paiku.adapter.holder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.LuxuryNewGoodsAdapter;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.util.GuessLikeSpaceItemDecoration;

public class LuxuryNewGoodsHolder extends AbsSortViewHolder<HttpPaginationBean> {
    private RecyclerView recyclerView;
    private LuxuryNewGoodsAdapter adapter;

    public LuxuryNewGoodsHolder(View view) {
        super(view);

        recyclerView = (RecyclerView) view.findViewById(R.id.luxury_new_goods_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The decoration is added only once, in the constructor, so rebinding does not stack the
        // spacing; 8 dp is converted to pixels by CommonUtil.dp2px.
        recyclerView.addItemDecoration(new GuessLikeSpaceItemDecoration(CommonUtil.dp2px(8)));

        adapter = new LuxuryNewGoodsAdapter(view.getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(HttpPaginationBean paginationBean) {
        // The bean must not be null, since its page result is read directly; setGoods replaces
        // what the reused adapter shows.
        adapter.setGoods(paginationBean.getPageResult());
    }
}
