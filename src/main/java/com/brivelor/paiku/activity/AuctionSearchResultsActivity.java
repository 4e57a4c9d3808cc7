/*
 * Lists auction houses that match a keyword passed in the intent, in a single-column list fed by
 * paged requests with tag 2019, ten items a page. setupList wires the adapter and listeners and
 * sends page 1. Each response goes through onSuccess into bindResults, which sets the page
 * counters and appends to or replaces auctioneers. requestDone keeps a refresh from overlapping a
 * request in flight, and canLoadMore keeps load-more from firing twice before a response. Tapping
 * an item opens AuctioneerActivity for that house, and the search icon reopens the search screen
 * with the same type.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AuctioneerAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuctionSearchResultsActivity extends AppBaseActivity implements View.OnClickListener {


    public static final String TAG = "AuctionSearchResultsActivity";
    /**
     * 搜索结果列表控件
     */
    private LRecyclerView resultList;

    private List<String> historyList;

    private TextView titleView;

    private LinearLayout emptyView;

    private AuctioneerAdapter adapter;

    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * The last page received; auctioneers holds every page shown so far.
     */
    private List<AuctioneerListBean> pageItems;

    /**
     * Backs the adapter, so it is filled in place rather than replaced.
     */
    private List<AuctioneerListBean> auctioneers;

    /**
     * 当前的页码数，从1开始
     */
    private int currentPage = 1;

    /**
     * 每页的数据条数
     */
    private int pageSize = 10;

    /**
     * 总页数
     */
    private int totalPages;

    /**
     * Set by a pull-to-refresh so that bindResults clears the list before adding the new first
     * page.
     */
    private boolean isRefreshing;

    /**
     * False from the moment a search is sent until it succeeds or fails. Refresh waits on this
     * flag.
     */
    private boolean requestDone;

    /**
     * Set by bindResults when the list changed, so notifyDataSetChanged runs once per response.
     */
    private boolean needNotify;

    /**
     * The search term from the intent's history extra, reused for every page and refresh.
     */
    private String keyword;

    /**
     * 标识在刷新列表前，需要更新其他组件
     */
    private String pendingMode = null;

    /**
     * 防止快速滑动重复加载数据
     */
    private boolean canLoadMore = true;

    /**
     * Passed back to the search screen when the search icon is tapped.
     */
    private String searchType;

    @Override
    public void initData() {
        // The lists are created before setupList hands auctioneers to the adapter. setupList also
        // uses views found in initView, so initView has to run first.
        auctioneers = new ArrayList<>();
        pageItems = new ArrayList<>();
        setupList();
    }

    /** 获取参数，填充初始搜索项 */
    private void setupList() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra("history");
        searchType = intent.getStringExtra("type");
        resultList.setVisibility(View.VISIBLE);
        // A one-column grid, so each row spans the full width.
        resultList.setLayoutManager(new GridLayoutManager(App.getAppContext(), 1));
        adapter = new AuctioneerAdapter(this, auctioneers);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        resultList.setAdapter(wrapperAdapter);
        titleView.setText(keyword);

        // The first page goes out before the listeners are attached; its response arrives through
        // onSuccess.
        requestSearch(1, keyword);

        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(AuctionSearchResultsActivity.this, AuctioneerActivity.class);
                // The position indexes auctioneers directly; both the whole bean and its id are
                // passed.
                intent.putExtra("auctionBean", (Serializable) auctioneers.get(position));
                intent.putExtra("originId", auctioneers.get(position).getId());
                startActivity(intent);
            }
        });

        resultList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is sent only after the previous request has completed.
                // Otherwise the spinner is just stopped, so requests never overlap.
                if (requestDone) {
                    currentPage = 1;
                    isRefreshing = true;
                    requestSearch(1, keyword);

                } else {
                    resultList.refreshComplete();
                }
            }
        });

        resultList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // canLoadMore blocks repeat triggers until onSuccess or onError resets it. At the
                // last page it stays false, so further scrolls change nothing until the next
                // response.
                if(canLoadMore){
                    canLoadMore = false;
                    if(currentPage < totalPages){
                        RecyclerViewStateUtils.setFooterViewState(AuctionSearchResultsActivity.this, resultList, pageSize, LoadingFooter.State.Loading, null);

                        // The next page is requested. bindResults then sets the page counter to
                        // the page number the server reports.
                        requestSearch(currentPage + 1, keyword);
                    }else{
                        RecyclerViewStateUtils.setFooterViewState(AuctionSearchResultsActivity.this, resultList, pageSize, LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }

    /** 绑定搜索结果 */
    private void bindResults(HttpPaginationBean bean) {
        requestDone = true;

        // A total of zero shows the empty view; any result hides it.
        if (bean.getTotalCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        pageItems = bean.getPageResult();
        // The page counter follows the page the server reports, not the one requested.
        currentPage = bean.getPageNum();
        // Rounds up to whole pages: 25 results give 24/10+1 = 3, 20 give 2, and 0 gives 1, since
        // -1/10 is 0 in Java.
        totalPages = (bean.getTotalCount() - 1) / 10 + 1;

        if (pendingMode != null && pendingMode.equals("search")) {
            resultList.scrollToPosition(0);
            RecyclerViewStateUtils.setFooterViewState(resultList, LoadingFooter.State.Normal);
            auctioneers.removeAll(auctioneers);
            pendingMode = null;
        }

        // A refresh's page replaces the list.
        if (isRefreshing) {
            auctioneers.clear();

            isRefreshing = false;
            needNotify = true;
        }

        // A null page leaves the list unchanged, though a refresh has already cleared it.
        if (pageItems != null) {
            auctioneers.addAll(pageItems);
            needNotify = true;
        }

        if (needNotify) {
            wrapperAdapter.notifyDataSetChanged();
            needNotify = false;
        }

        // Stops the refresh spinner and resets the footer after every bound response.
        resultList.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(resultList, LoadingFooter.State.Normal);

    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.search_title);
        emptyView = (LinearLayout) findViewById(R.id.no_result);
        resultList = (LRecyclerView) findViewById(R.id.search_result_rv);
        findViewById(R.id.search_iv_search).setOnClickListener(this);
        findViewById(R.id.search_iv_back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "paiku_auctionhouse_search_result");
    }

    private void requestSearch(int pageNum, String keyWord) {
        // Cleared for the whole request; onSuccess and onError set it back.
        requestDone = false;
        Request request = new Request();
        request.setTag(2019);
        Map<String, Object> param = URLConstant.buildUserParams();
        param.put("keyword", keyWord);
        param.put("pageNum", pageNum);
        // The server page size is fixed at 10, matching the divisor in bindResults.
        param.put("pageSize", 10);

        request.setData(param);
        request.setUri(URLConstant.auctionHouseListUrl());
        go(2019, request, true, R.string.prompt);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_search_result;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2019:
                // Both guards are released before binding, even when the bean is empty.
                canLoadMore = true;
                requestDone = true;
                HttpPaginationBean bean = (HttpPaginationBean) response.getData();
                if(!CheckUtil.isEmpty(bean)){
                    bindResults(bean);
                }
                break;

        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2019:
                // The empty view shows only when nothing has been loaded; existing results stay
                // visible.
                if (CheckUtil.isEmpty(auctioneers)) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                canLoadMore = true;
                requestDone = true;
                resultList.refreshComplete();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv_back:
                finish();
                break;

            case R.id.search_iv_search:
                // Reopens the search screen in search mode with this list's type.
                Intent home = new Intent(this, HomeSearchActivity.class);
                home.putExtra("open_type", searchType);
                home.putExtra("open_search", "open_search");
                startActivity(home);
                break;
        }
    }
}
