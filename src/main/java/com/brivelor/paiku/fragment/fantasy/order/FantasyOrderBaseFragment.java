/*
 * Base for the paged fantasy order tabs. The first page loads lazily, once the fragment is both
 * shown to the user and has a view. Subclasses build the list request in loadPage with tag 2092,
 * and onSuccess hands that result to showOrders. showOrders updates the paging state, fills the
 * shared orders list and calls the subclass's initData to draw it. A tag 2046 success posts
 * "refresh_fantasy_order" through EventBus, so every registered tab can reload. Registration
 * happens in initView and is undone in onDestroy.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.bean.OrderResultBean;

import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FantasyOrderBaseFragment extends AppBaseFragment {
    protected RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    /**
     * Starts at 1 and is overwritten with the server's pageNum after each successful page, so
     * load-more asks for that value plus one.
     */
    private int currentPage = 1;
    private int totalPages;
    /**
     * Set before any page-1 load. showOrders then clears the list once and resets the flag, so
     * later pages append.
     */
    protected boolean refreshing;
    /**
     * Shared with each subclass's adapter and changed in place, so a notify is enough for the
     * adapter to see new rows.
     */
    protected List<OrderBean> orders = new ArrayList<>();
    protected boolean userVisible = false;
    /**
     * Becomes true after the first non-empty result, which stops later visibility changes from
     * reloading.
     */
    private boolean loaded;
    private boolean viewReady;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
        loadIfVisible();
    }

    // Loads the first page once the view exists and the page is shown, unless already loaded.
    protected void loadIfVisible() {
        if (userVisible && viewReady) {
            if (!loaded && viewReady) {
                refreshing = true;
                loadPage(1, true);
            }
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fantasy_all_order_refreshLayout);
        recyclerView = (RecyclerView) mLayout.findViewById(R.id.fantasy_all_order);
        emptyLayout = (LinearLayout) mLayout.findViewById(R.id.on_result);
        // The cast assumes the layout's refresh header is a ClassicsHeader.
        ClassicsHeader classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setEnableLastTime(false);
        viewReady = true;
        // Covers the case where the visible hint arrived before the view was ready.
        if (userVisible && !loaded) {
            refreshing = true;
            loadPage(1);
        }
        setupRefresh();
        setupLoadMore();
    }

    private void showOrders(OrderResultBean resultBean) {
        // A null result or a total count of 0 shows the empty layout and hides the whole refresh
        // layout.
        if (CheckUtil.isEmpty(resultBean) || (!CheckUtil.isEmpty(resultBean) && resultBean.getTotalCount() == 0)) {
            emptyLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (!CheckUtil.isEmpty(resultBean)) {
                loaded = true;
                totalPages = resultBean.getPages();
                currentPage = resultBean.getPageNum();
                // A local list that shadows the field. It stays null when the page result is
                // empty, so nothing is appended.
                List<OrderBean> orders = null;
                if (!CheckUtil.isEmpty(resultBean.getPageResult()))
                    orders = resultBean.getPageResult();
                if (refreshing) {
                    this.orders.clear();
                    refreshing = false;
                }
                if (orders != null) {
                    this.orders.addAll(orders);
                }
                // For example, when pages is 3 and pageNum is 3, load-more is shut off. A refresh
                // turns it back on through resetNoMoreData.
                if (totalPages == currentPage) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                // Lets the subclass create its adapter on the first page, or notify it on later
                // ones.
                initData();
            }
        }
    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            // Resets paging and marks a refresh, then closes the spinner and clears the
            // no-more-data state right after issuing the request, without waiting for the
            // response.
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshing = true;
                currentPage = 1;
                loadPage(currentPage, true);
                FantasyOrderBaseFragment.this.refreshLayout.finishRefresh();
                FantasyOrderBaseFragment.this.refreshLayout.resetNoMoreData();
            }
        });
    }

    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Requests the next page. showOrders then sets currentPage to the pageNum the
                // server returns.
                loadPage(currentPage + 1, true);
                FantasyOrderBaseFragment.this.refreshLayout.finishLoadMore();
            }
        });
    }


    /**
     * Tag 2092 carries an order page. Tag 2046 is any order action, and its success broadcasts the
     * refresh message. Other tags are ignored.
     */
    @Override
    public void onSuccess(Response result) {
        super.onSuccess(result);
        switch ((Integer) result.getTag()) {
            case 2092:
                OrderResultBean resultBean = (OrderResultBean) result.getData();
                showOrders(resultBean);
                break;
            case 2046:
                EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {

    }

    @Override
    public int setViewId() {
        return R.layout.fragment_base_fantasy_order;
    }

    /**
     * Pairs with the registration in initView, so the destroyed fragment stops receiving refresh
     * events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses load the page without the loading progress here. loadIfVisible and the refresh
     * and load-more listeners use the two-argument form with progress enabled.
     */
    public abstract void loadPage(int page);

    public abstract void loadPage(int page, boolean enableLoadingProgress);
}
