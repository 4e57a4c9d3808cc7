/*
 * Shows collected items of type "02" through CollectAdapter in a single-column vertical grid and
 * opens GoodsDetailsActivity with the tapped item's id as "productId". GoodsBaseFragment requests
 * pages under tag 2027, appends the results to collectionList and calls initData to redraw.
 * submitSelected deletes the selected ids under tag 2030, and the base then reloads from page one
 * with firstLoad set.
 */
package com.brivelor.paiku.fragment.collection;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.adapter.CollectAdapter;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;

import java.util.List;
import java.util.Map;

/**
 * 商品
 */

public class CollectionGoodsFragment extends GoodsBaseFragment {
    private CollectAdapter collectAdapter;

    private LRecyclerViewAdapter lRecyclerAdapter;

    /**
     * Puts the adapter into its edit mode and redraws; does nothing before initData has built the
     * adapter.
     */
    public void setAllSelected(boolean selected) {
        if (collectAdapter != null) {
            collectAdapter.setEditMode(selected);
            collectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setEditMode(boolean editMode) {
        if (collectAdapter != null) {
            collectAdapter.setSelectAllMode(editMode);
            collectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        noResultButton.setVisibility(View.VISIBLE);
        if (collectAdapter == null) {
            // The adapter holds the base's collectionList, which the base changes in place, so no
            // new list has to be handed over.
            collectAdapter = new CollectAdapter(getContext(), collectionList);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            lRecyclerAdapter = new LRecyclerViewAdapter(collectAdapter);
            recyclerView.setAdapter(lRecyclerAdapter);
            lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(CollectionGoodsFragment.this.getContext(), GoodsDetailsActivity.class);
                    // The id is passed as "productId", not "originId" as in the sibling lists.
                    intent.putExtra("productId", collectionList.get(position).getId());
                    CollectionGoodsFragment.this.startActivity(intent);
                }
            });
        }
        // Scrolls to top only while firstLoad is set, which refresh and cancel set again. Every
        // call rebinds the adapters and stops the indicator.
        if (firstLoad) {
            // Cleared first so the next appended page keeps its position rather than jumping back
            // to the top.
            firstLoad = false;
            recyclerView.smoothScrollToPosition(0);
            collectAdapter.notifyDataSetChanged();
            lRecyclerAdapter.notifyDataSetChanged();
        } else {
            collectAdapter.notifyDataSetChanged();
            lRecyclerAdapter.notifyDataSetChanged();
        }
        recyclerView.refreshComplete();
    }

    @Override
    public void loadPage(int pageNum) {
        Request request = new Request();
        request.setTag(2027);
        Map<String, Object> map = URLConstant.buildUserParams();
        // Only colleType differs from the other collection lists; ten per page matches the base's
        // page count.
        map.put("colleType", "02");
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        request.setData(map);
        go(2027, request, true, R.string.prompt);
    }

    @Override
    public void submitSelected() {
        List<String> selectedIds = collectAdapter.getSelectedIds();
        // With no selection the user gets a toast and no request is sent.
        if (CheckUtil.isEmpty(selectedIds)) {
            ToastUtil.showToast(getActivity(), "您还未选中", Toast.LENGTH_SHORT);
            return;
        }
        Request request = new Request();
        // Success under tag 2030 makes the base clear the list on reload and scroll back to the
        // top.
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIdList", selectedIds);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }
}
