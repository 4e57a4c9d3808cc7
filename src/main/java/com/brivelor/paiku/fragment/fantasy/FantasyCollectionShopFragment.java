/*
 * Lists the user's collected shops in a single-column list, ten per page, through collection-list
 * request 2081 with colleType "06". refreshData restarts at page one on the first resume, on
 * pull-down and on a "fantasy_collection_refresh" EventBus message; the footer moves pageNum ahead
 * before each request and onError steps it back. There is no in-flight guard, so each trigger
 * sends its own request, and handlePageData drops pages other than one while a reload is pending.
 * When there are no results, the button switches the host FantasyActivity to its first tab.
 */
package com.brivelor.paiku.fragment.fantasy;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.adapter.fantasy.FantasyNewCollectionShopAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FantasyCollectionShopFragment extends AppBaseFragment implements View.OnClickListener {

    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout noResultLayout;

    /**
     * Holds only the latest page received.
     */
    private List<MoreGoodsBean> goodsList;
    /**
     * Moved ahead by load-more before the request, moved back by onError, and set from each
     * accepted response.
     */
    private int pageNum = 1;
    /**
     * True from refreshData until page one arrives; decides whether the adapter is cleared first.
     */
    private boolean isRefreshing;
    private FantasyNewCollectionShopAdapter adapter;
    private boolean needsRefresh = true;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("fantasy_collection_refresh")) {
            refreshData();
        }
    }

    @Override
    protected void initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.stateLayout = ((StateLayout) this.mLayout.findViewById(R.id.state_layout));
        refreshLayout = mLayout.findViewById(R.id.fragment_fantasy_collection_shop_refreshLayout);
        recyclerView = mLayout.findViewById(R.id.fantasy_collection_shop_one);
        noResultLayout = mLayout.findViewById(R.id.fantasy_collection_shop_no_result);
        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);

        mLayout.findViewById(R.id.fantasy_collection_shop_no_result_btn).setOnClickListener(this);

        // A single-column vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new FantasyNewCollectionShopAdapter(getActivity(), 2);
        recyclerView.setAdapter(adapter);
    }


    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupRefresh();
        setupLoadMore();
        setupStateListener();
    }

    /**
     * Public, and unlike the goods list it resets no loading flag, since this screen has none.
     */
    public void refreshData() {
        isRefreshing = true;
        pageNum = 1;
        requestPage(pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshData();
            // No onPause here sets it back to true, so only the first resume after creation
            // reloads.
            needsRefresh = !needsRefresh;
        }
    }

    private void setupRefresh() {
        // Besides enabling the footer, lets it start a load-more by itself when the list is
        // scrolled to its end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header closes right away; resetNoMoreData reopens the footer after the last
                // page was reached.
                refreshData();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }

        });
    }

    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 2 is shown, pageNum becomes 3 and page 3 is requested;
                // finishLoadMore runs at once without waiting for the answer.
                pageNum++;
                requestPage(pageNum);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void setupStateListener() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // Sent with the current pageNum and leaves isRefreshing unchanged.
                requestPage(pageNum);
            }

            @Override
            public void loginClick() {

            }
        });
    }

    private void handlePageData(HttpPaginationBean bean) {
        // While a refresh is pending, only page one answers it; an earlier load-more page is dropped.
        if (isRefreshing && !CheckUtil.isEmpty(bean) && bean.getPageNum() != 1) {
            return;
        }
        // Only a non-empty bean with a non-zero total count takes this branch.
        if (!CheckUtil.isEmpty(bean) && (CheckUtil.isEmpty(bean) || bean.getTotalCount() != 0)) {
            refreshLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);

            goodsList = bean.getPageResult();
            pageNum = bean.getPageNum();
            // A reload clears the adapter first so page one replaces the old rows; later pages are
            // added after them.
            if (isRefreshing) {
                isRefreshing = false;
                adapter.clearGoods();
            }
            adapter.addGoods(goodsList);

            // Example: pages 4 with pageNum 4 marks no more data; on any other page the footer
            // stays as finishLoadMore left it.
            if (bean.getPages() == pageNum) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A load-more page with no results leaves the shown list in place.
            if (isRefreshing) {
                refreshLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void requestPage(int pageNum) {
        // With no network nothing is sent, so neither onSuccess nor onError runs for this page.
        if (!NetStatusUtil.isOpenNetwork(getActivity())) {
            stateLayout.showNoNetworkView();
        } else {
            stateLayout.showContentView();
            Request request = new Request();
            request.setTag(2081);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("colleType", "06");
            map.put("pageSize", 10);
            map.put("pageNum", pageNum);
            request.setData(map);
            request.setUri(URLConstant.collectionListUrl());
            // Passes true where the goods list passes isRefreshing.
            go(2081, request, true, R.string.prompt);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2081://收藏商品列表
                handlePageData((HttpPaginationBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2081://收藏商品列表
                // A failed reload shows the empty view in place of the list.
                if (isRefreshing) {
                    refreshLayout.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.VISIBLE);
                } else {
                    // Steps back so the next load-more asks for the page that failed.
                    pageNum--;
                }
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_collection_shop;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fantasy_collection_shop_no_result_btn:
                //无收藏结果时切换到首页标签
                ((FantasyActivity) getActivity()).selectTab(0, R.id.fantasy_rb_home);
                // Posted after the tab switch; this class handles only
                // "fantasy_collection_refresh", so it does not react to its own message.
                EventBus.getDefault().post(new MessageEvent("fantasy_collection_shop"));
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(this);
    }
}
