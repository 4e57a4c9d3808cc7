/*
 * Loads pages of records from URLConstant.refundLogUrl(), filtered by the saved year and month.
 * The rows use the same DetailsXFAdapter class as DetailsXFFragment. The base class merges each
 * page into consumes and calls initData.
 */
package com.brivelor.paiku.fragment.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.wallet.DetailsXFAdapter;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

public class DetailsTKFragment extends PaymentBaseFragment {


    private DetailsXFAdapter consumeAdapter;
    private LRecyclerViewAdapter recyclerAdapter;


    @Override
    public void initData() {
        // The adapters are created on the first result only; afterwards they are just notified
        // that consumes changed.
        if (consumeAdapter == null) {
            consumeAdapter = new DetailsXFAdapter(getContext(), consumes);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(consumeAdapter);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        consumeAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator after every page, from a refresh or from load-more.
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        // Tag 2062 routes the response to the base class's handleResult. Its page maths assume the
        // pageSize of 10 set below.
        request.setTag(2062);  //访问标记
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);  //默认为10
        // The year and month are read from preferences at request time, so a page request uses
        // whatever month is saved then.
        request.setData(withSelectedMonth(map));
        request.setUri(URLConstant.refundLogUrl());
        go(2062, request, true, R.string.prompt);
    }
}
