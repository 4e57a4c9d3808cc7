/*
 * Shows the vouchers with status "2". loadPage asks the server for a page of vouchers, filtered by
 * the type read from the fragment arguments. The base class's success handler fills voucherList
 * and calls initData, which binds the list or refreshes it. A "refresh_voucher" event reloads from
 * page one. Tapping a voucher posts "voucher_post", opens MainActivity and finishes the host
 * activity.
 */
package com.brivelor.paiku.fragment.vocher;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.adapter.voucher.VoucherAdapter;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 未使用优惠
 */
public class VoucherActFragment extends VoucherBaseFragment implements VoucherAdapter.OnVoucherItemClickListener {

    private VoucherAdapter voucherAdapter;
    private LRecyclerViewAdapter recyclerAdapter;


    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Setting resetOnLoad before asking for page 1 makes handleResult clear the shown vouchers
        // instead of appending the new page to them.
        if (event.getMessage().equals("refresh_voucher")) {
            resetOnLoad = true;
            loadPage(1);
        }
    }


    @Override
    public void initData() {
        // The adapters are built on the first result only; later pages reuse them over the same
        // voucherList that handleResult refills.
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherAdapter(getContext(), voucherList, voucherType);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerAdapter = new LRecyclerViewAdapter(voucherAdapter);
            recyclerView.setAdapter(recyclerAdapter);

        }
        voucherAdapter.setOnItemClickListener(this);
        voucherAdapter.notifyDataSetChanged();
        recyclerAdapter.notifyDataSetChanged();
        // Stops the pull-to-refresh indicator after every page, whether the page came from a
        // refresh or from load-more.
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int requestPageNum) {
        // voucherType is read in initView, so a load asked for before the view exists sends
        // nothing.
        if (voucherType != null) {
            Request request = new Request();
            request.setTag(2026);
            Map<String, Object> maps = URLConstant.buildUserParams();
            maps.put("pageNum", requestPageNum);
            maps.put("pageSize", 10);  //默认为10
            maps.put("voucherStatus", "2");
            maps.put("voucherType", voucherType);
            request.setData(maps);
            // Tag 2026 is the value the base class's onSuccess and onError switch on. pageSize 10
            // matches the page maths in handleResult.
            go(2026, request, true, R.string.prompt);
        }
    }

    @Override
    public void onItemClick(int position, int id) {
        // The event is posted before MainActivity starts. The host is then finished, so pressing
        // back does not return to this list.
        EventBus.getDefault().post(new MessageEvent("voucher_post"));
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
