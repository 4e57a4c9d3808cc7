/*
 * Shows the vouchers with status "3". Pages are requested under tag 2026 and merged by the base
 * class. initData binds VoucherAdapter over voucherList, with this fragment as its item click
 * listener. Tapping a voucher opens UsedRecordingActivity for that voucher.
 */
package com.brivelor.paiku.fragment.vocher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.UsedRecordingActivity;
import com.brivelor.paiku.adapter.voucher.VoucherAdapter;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

/**
 * 已使用
 */
public class VoucherUsedFragment extends VoucherBaseFragment implements VoucherAdapter.OnVoucherItemClickListener {

    private VoucherAdapter voucherAdapter;
    private LRecyclerViewAdapter recyclerAdapter;


    @Override
    public void initData() {
        // The adapters are built on the first result only; later pages just notify them of changes
        // to voucherList.
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherAdapter(getContext(), voucherList, voucherType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(voucherAdapter);
            recyclerView.setAdapter(recyclerAdapter);

        }
        // Set on every call, so the listener is in place whether or not the adapter was just
        // created.
        voucherAdapter.setOnItemClickListener(this);
        voucherAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh indicator after each page.
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int requestPageNum) {
        // voucherType comes from the arguments in initView, so nothing is sent before that.
        if (voucherType != null) {
            Request request = new Request();
            request.setTag(2026);
            Map<String, Object> maps = URLConstant.buildUserParams();
            maps.put("pageNum", requestPageNum);
            maps.put("pageSize", 10);  //默认为10
            maps.put("voucherStatus", "3");
            maps.put("voucherType", voucherType);
            request.setData(maps);
            // Tag 2026 is the tag that the base class's onSuccess and onError handle.
            go(2026, request, true, R.string.prompt);
        }
    }

    @Override
    public void onItemClick(int position, int id) {
        Intent intent = new Intent(getActivity(), UsedRecordingActivity.class);
        // The position indexes voucherList directly. The voucher's id is passed under the extra
        // key "voucherType".
        intent.putExtra("voucherType", voucherList.get(position).getId());
        startActivity(intent);
    }
}
