/*
 * Shows collected items of type "01" in a single-column vertical grid and opens
 * AuctionChildActivity with the tapped item's id as "originId". Paging, refresh and response
 * handling come from GoodsBaseFragment, which fills collectionList from tag 2027 replies and calls
 * initData. submitSelected sends the selected ids for deletion under tag 2030, after which the
 * base reloads from page one.
 */
package com.brivelor.paiku.fragment.collection;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.adapter.CollectionAuctionAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;

import java.util.List;
import java.util.Map;

/**
 * 场次
 */

public class CollectionAuctionsFragment extends GoodsBaseFragment {
    private CollectionAuctionAdapter auctionAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Switches the adapter's delete mode and redraws; it has no effect until initData has created
     * the adapter.
     */
    public void setAllSelected(boolean selected) {
        if (auctionAdapter != null) {
            auctionAdapter.setDeleteMode(selected);
            auctionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        noResultButton.setVisibility(View.VISIBLE);
        if (auctionAdapter == null) {
            auctionAdapter = new CollectionAuctionAdapter(getContext(), collectionList);
            // Type 2 is set on the shared adapter here; the other collection lists set 1 and 3.
            auctionAdapter.setType(2);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(auctionAdapter);
            recyclerView.setAdapter(lRecyclerAdapter);
            lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CollectionAuctionsFragment.this.getContext(), AuctionChildActivity.class);
                    // The id comes from collectionList at the clicked position, the list the
                    // adapter is bound to.
                    intent.putExtra("originId", collectionList.get(position).getId());
                    CollectionAuctionsFragment.this.startActivity(intent);

                }
            });
        }
        // Redrawn on every call so newly appended pages appear and the refresh indicator stops.
        auctionAdapter.notifyDataSetChanged();
        lRecyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        // Tag 2027 is what the base's onSuccess uses to hand the reply to its page handler; ten
        // items per page matches its page count.
        request.setTag(2027);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "01");
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        request.setData(map);
        go(2027, request, true, R.string.prompt);
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (auctionAdapter != null) {
            auctionAdapter.setAllSelected(editMode);
            auctionAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void submitSelected() {
        List<String> selectedIds = auctionAdapter.getSelectedIds();
        // With nothing selected the user gets a toast and no request is sent.
        if (CheckUtil.isEmpty(selectedIds)) {
            ToastUtil.showToast(getActivity(), "您还未选中", Toast.LENGTH_SHORT);
            return;
        }
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIdList", selectedIds);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }
}
