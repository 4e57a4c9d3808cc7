/*
 * Loads pages of records from URLConstant.withdrawLogUrl(), filtered by the saved year and month.
 * The base class merges each page into consumes and calls initData, which builds DetailsTXAdapter
 * once and afterwards only notifies it.
 */
package com.brivelor.paiku.fragment.wallet;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.wallet.DetailsTXAdapter;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

public class DetailsTXFragment extends PaymentBaseFragment {

    private DetailsTXAdapter withdrawAdapter;
    private LRecyclerViewAdapter recyclerAdapter;


    @Override
    public void initData() {
        // Built only on the first result; later pages reuse these adapters over the consumes list
        // that the base class refills.
        if (withdrawAdapter == null) {
            withdrawAdapter = new DetailsTXAdapter(getContext(), consumes);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(withdrawAdapter);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        withdrawAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Stops the pull-to-refresh indicator after every page, whether from a refresh or from
        // load-more.
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        // Tag 2062 is the tag PaymentBaseFragment.onSuccess hands to handleResult. pageSize 10
        // must match its page count of (total-1)/10+1.
        request.setTag(2062);  //访问标记
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);  //默认为10
        // Adds the saved year and month filter just before sending.
        request.setData(withSelectedMonth(map));
        request.setUri(URLConstant.withdrawLogUrl());
        go(2062, request, true, R.string.prompt);
    }
}
