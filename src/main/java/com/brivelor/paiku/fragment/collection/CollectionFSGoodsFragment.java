/*
 * Shows collected items of type "03" in a single-column vertical grid and opens the detail screen
 * from LuxuryDetailActivity.newIntent for the tapped item's id. GoodsBaseFragment loads pages
 * under tag 2027, appends them to collectionList and calls initData, which scrolls to the top only
 * while the base's firstLoad flag is set. submitSelected sends the selected ids for deletion under
 * tag 2030, and a successful delete makes the base reload page one with firstLoad set again.
 */
package com.brivelor.paiku.fragment.collection;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.adapter.CollectionAuctionAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;

import java.util.List;
import java.util.Map;

/**
 * 商品
 */

public class CollectionFSGoodsFragment extends GoodsBaseFragment {
    private CollectionAuctionAdapter auctionAdapter;
    private LRecyclerViewAdapter lRecyclerAdapter;
    private boolean pendingScroll;

    /**
     * Switches the adapter's delete mode and redraws; nothing happens before the adapter exists.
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
        // Unlike the other collection lists, this one hides the no-result button.
        noResultButton.setVisibility(View.GONE);
        if (auctionAdapter == null) {
            auctionAdapter = new CollectionAuctionAdapter(getContext(), collectionList);
            // Type 1 on the shared adapter; the sibling lists use 2 and 3 for their kinds.
            auctionAdapter.setType(1);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(auctionAdapter);
            recyclerView.setAdapter(lRecyclerAdapter);
            lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position indexes collectionList directly to get the id for the
                    // detail intent.
                    CollectionFSGoodsFragment.this.startActivity(LuxuryDetailActivity.newIntent(CollectionFSGoodsFragment.this.getContext(), collectionList.get(position).getId()));

                }
            });
        }
        // Scroll to top and the full rebind happen only when firstLoad is set. That is at
        // creation, after pull-to-refresh and after a cancel. Otherwise the list is redrawn for
        // the new page and the indicator stops.
        if (firstLoad) {
            // Cleared before scrolling, so later load-more pages keep the scroll position until a
            // refresh or delete sets it again.
            firstLoad = false;
            recyclerView.smoothScrollToPosition(0);
            auctionAdapter.notifyDataSetChanged();
            lRecyclerAdapter.notifyDataSetChanged();
        } else {
            lRecyclerAdapter.notifyDataSetChanged();
        }
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        // Same request as the sibling lists except colleType; tag 2027 routes the reply to the
        // base's page handler.
        request.setTag(2027);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "03");
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        request.setData(map);
        go(2027, request, true, R.string.prompt);
    }

    @Override
    public void submitSelected() {
        List<String> selectedIds = auctionAdapter.getSelectedIds();
        // An empty or null selection shows a toast and returns without a request.
        if (CheckUtil.isEmpty(selectedIds)) {
            ToastUtil.showToast(getActivity(), "您还未选中", Toast.LENGTH_SHORT);
            return;
        }
        Request request = new Request();
        // A successful delete comes back under tag 2030, which makes the base reset to page one
        // and reload.
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIdList", selectedIds);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

}
