/*
 * Shows collected items of type "04" in a single-column vertical grid and opens AuctioneerActivity
 * with the tapped item's id as "originId". GoodsBaseFragment drives it: loadPage sends a tag 2027
 * request, and the base appends each returned page to collectionList and calls initData.
 * submitSelected posts the adapter's selected ids to the collection delete URL under tag 2030, and
 * the base reloads page one when that succeeds.
 */
package com.brivelor.paiku.fragment.collection;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctioneerActivity;
import com.brivelor.paiku.adapter.CollectionAuctionAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CollectionBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;

import java.util.List;
import java.util.Map;

/**
 * 拍卖师
 */

public class CollectionAuctioneerFragment extends GoodsBaseFragment {
    private CollectionAuctionAdapter auctionAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Switches the adapter's delete mode, not its selection, and redraws; before initData has
     * built the adapter it does nothing.
     */
    public void setAllSelected(boolean selected) {
        if (auctionAdapter != null) {
            auctionAdapter.setDeleteMode(selected);
            auctionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (auctionAdapter != null) {
            auctionAdapter.setAllSelected(editMode);
            auctionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        noResultButton.setVisibility(View.VISIBLE);
        if (auctionAdapter == null) {
            auctionAdapter = new CollectionAuctionAdapter(getContext(), collectionList);
            // This list sets type 3 on the shared adapter; the sibling lists set 2 and 1.
            auctionAdapter.setType(3);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(auctionAdapter);
            recyclerView.setAdapter(lRecyclerAdapter);
            lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CollectionAuctioneerFragment.this.getContext(), AuctioneerActivity.class);
                    // The click position indexes collectionList, the same list the adapter shows;
                    // a null entry opens nothing.
                    CollectionBean bean = collectionList.get(position);
                    if (bean != null) {
                        intent.putExtra("originId", bean.getId());
                        startActivity(intent);
                    }
                }
            });
        }
        // These run on every call, not only the first, so each appended page is drawn and the pull
        // indicator stops.
        auctionAdapter.notifyDataSetChanged();
        lRecyclerAdapter.notifyDataSetChanged();
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        // No URI is set here, unlike the delete request; tag 2027 routes the reply to the base's
        // page handler, and the page size of 10 matches the base's page count.
        request.setTag(2027);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "04");
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        request.setData(map);
        go(2027, request, true, R.string.prompt);
    }

    @Override
    public void submitSelected() {
        List<String> selectedIds = auctionAdapter.getSelectedIds();
        // A null or empty selection only shows a toast and sends nothing.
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
