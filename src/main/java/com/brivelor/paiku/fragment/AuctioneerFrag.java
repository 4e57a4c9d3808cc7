/*
 * Lists auction houses ten per page in a single-column grid, with pull-to-refresh and a load-more
 * footer. initView builds the adapter once over the auctioneers list, and initData registers with
 * EventBus and requests page 1. Responses tagged 2019 reach bindPage through onSuccess. pageNum is
 * advanced before each load-more request and rolled back by onError, while refreshing marks a
 * page-1 reload that replaces the list. Tapping a row opens AuctioneerActivity with the row's bean
 * and id, and becoming visible to the user logs an analytics event.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctioneerActivity;
import com.brivelor.paiku.adapter.AuctioneerAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.index.IndexBar;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拍卖行
 */

public class AuctioneerFrag extends AppBaseFragment {

    private LRecyclerView recyclerView;
    private IndexBar indexBar;
    private TextView indexHint;

    /**
     * A span count of 1 lays the rows out as a single vertical column.
     */
    private GridLayoutManager layoutManager;
    private AuctioneerAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    private boolean dataReceived;
    /**
     * Set by pull-to-refresh or the refresh event; the next bound page clears the list first.
     */
    private boolean refreshing;
    /**
     * Set after a refresh has cleared the list, and reset once the notify has run.
     */
    private boolean needNotify;

    private boolean visibleFlag;

    /**
     * Holds the page that is bound or being requested. Load-more increments it before sending, and
     * onError undoes that.
     */
    private int pageNum = 1;
    /**
     * Zero until the first page binds, so an early load-more finds 1 < 0 false and shows TheEnd.
     */
    private int pageCount;

    private List<AuctioneerListBean> auctioneers = new ArrayList<>();

    @Override
    public int setViewId() {
        return R.layout.frag_auctioneer;
    }

    public static AuctioneerFrag newInstance() {
        return new AuctioneerFrag();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.auctioneer_lrv_allList);
        indexBar = (IndexBar) mLayout.findViewById(R.id.auctioneer_index_bar);
        indexHint = (TextView) mLayout.findViewById(R.id.Auctioneer_index_bar_hint);

        // The adapter, layout manager and click listener are created only on the first initView
        // call, while adapter is still null.
        if (null == adapter) {
            adapter = new AuctioneerAdapter(getContext(), auctioneers);
            layoutManager = new GridLayoutManager(App.getContext(), 1);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(wrapperAdapter);

            adapter.setOnItemClickListener(new AuctioneerAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(), AuctioneerActivity.class);
                    // The bean is cast to Serializable for the extra, so the cast throws if
                    // AuctioneerListBean does not implement it.
                    intent.putExtra("auctionBean", (Serializable) auctioneers.get(position));
                    intent.putExtra("originId", auctioneers.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // The first load is not marked as a refresh, so page 1 is appended to the initially empty
        // list.
        requestPage(1);
        initListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the analytics event each time the fragment becomes visible to the user.
        if (isVisibleToUser) {
            MobclickAgent.onEvent(getActivity(), "paiku_auctionhouse_list");
        }
    }

    private void bindPage(HttpPaginationBean data) {
        dataReceived = true;
        List<AuctioneerListBean> pageResult = data.getPageResult();
        // pageNum is overwritten with the page the server reports, so a later load-more continues
        // from that page.
        pageNum = data.getPageNum();
        // The page count rounds up at 10 rows per page. For example, a totalCount of 25 gives 3
        // pages, and 20 gives 2.
        pageCount = (data.getTotalCount() + 9) / 10;

        // When a page has no rows, a pending refresh empties the list and the footer is reset
        // before returning.
        if (CheckUtil.isEmpty(pageResult)) {
            if (refreshing) {
                auctioneers.clear();
                refreshing = false;
                wrapperAdapter.notifyDataSetChanged();
            }
            recyclerView.refreshComplete();
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            return;
        }
        if (pageResult.size() == 0 && pageNum == 1) return;
        if (null == pageResult && pageNum == 1) return;
        // The list is cleared only once a non-empty page arrives, so a failed refresh leaves the
        // old rows in place.
        if (refreshing) {
            auctioneers.clear();
            refreshing = false;
            needNotify = true;
        }

        auctioneers.addAll(pageResult);
        // A full notify is issued after a refresh has refilled the list and after appended pages.
        if (needNotify) {
            wrapperAdapter.notifyDataSetChanged();
            needNotify = false;
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }

        // Stops the refresh header and resets the footer so that load-more can fire again.
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);

    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 before requesting, so bindPage and load-more continue from the
                // start.
                pageNum = 1;
                refreshing = true;
                requestPage(1);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while pages remain. For example, with pageCount 3
                // and pageNum 2 it requests page 3; at pageNum 3 it shows TheEnd.
                if (pageNum < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    requestPage(++pageNum);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("refresh_home_auction")) {
            // reload from the first page, replacing the current list
            pageNum = 1;
            refreshing = true;
            requestPage(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2019:
                HttpPaginationBean paginationBean = (HttpPaginationBean) response.getData();
                if (!CheckUtil.isEmpty(paginationBean)) {
                    bindPage(paginationBean);
                }
                if (null != recyclerView) {
                    recyclerView.refreshComplete();
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2019:
                // A failed refresh only clears the flag. A failed load-more moves pageNum back, so
                // a failed page 3 returns pageNum to 2 and the same page is asked for next time.
                if (refreshing) {
                    refreshing = false;
                } else if (pageNum > 1) {
                    pageNum--;
                }
                if (null != recyclerView) {
                    recyclerView.refreshComplete();
                    RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                }
                break;
        }
    }

    /**
     * Has no in-flight guard, so each call sends a request.
     */
    private void requestPage(int pageNo) {
        Request request = new Request();
        request.setTag(2019);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageNo);
        params.put("pageSize", 10);
        request.setData(params);
        request.setUri(URLConstant.auctionHouseListUrl());
        go(2019, request, true, R.string.prompt);
    }
}
