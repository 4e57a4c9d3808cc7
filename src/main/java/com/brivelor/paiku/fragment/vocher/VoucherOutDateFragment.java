/*
 * Shows the vouchers with status "4". loadPage sends a page request tagged 2026 with the type from
 * the arguments. The base class merges the response into voucherList and calls initData. Unlike
 * the other voucher tabs, it puts a row click listener with an empty body on the wrapper adapter
 * instead of a VoucherAdapter listener.
 */
package com.brivelor.paiku.fragment.vocher;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.voucher.VoucherAdapter;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

/**
 * 已过期
 */
public class VoucherOutDateFragment extends VoucherBaseFragment {


    private VoucherAdapter voucherAdapter;
    private LRecyclerViewAdapter recyclerAdapter;

    @Override
    public void initData() {
        // The adapters are built on the first result only; later calls just notify them of changes
        // to voucherList.
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherAdapter(getContext(), voucherList, voucherType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(voucherAdapter);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }
            });
        }
        voucherAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator after every page.
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int requestPageNum) {
        // voucherType is read in initView, so a load asked for earlier sends nothing.
        if (voucherType != null) {
            Request request = new Request();
            request.setTag(2026);
            Map<String, Object> maps = URLConstant.buildUserParams();
            maps.put("pageNum", requestPageNum);
            maps.put("pageSize", 10);  //默认为10
            maps.put("voucherStatus", "4");
            maps.put("voucherType", voucherType);
            request.setData(maps);
            // Tag 2026 routes the response to the base class's handleResult. pageSize 10 matches
            // its page count of (total-1)/10+1.
            go(2026, request, true, R.string.prompt);
        }
    }
}
