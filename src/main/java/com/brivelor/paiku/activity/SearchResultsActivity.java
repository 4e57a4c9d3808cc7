/*
 * Shows search results in a two-column list, 10 goods per page, for a keyword and a search type
 * taken from the intent extras "history" and "type". The types "luxury" and "luxuryBrand" use the
 * luxury search endpoint and open the luxury detail page. Other types use the general search
 * endpoint and open the goods detail page. requestSearch sends each page under tag 2057, and
 * onSuccess hands the answer to handleSearchResult, which appends it to the list or, after a
 * pull-down, replaces the list with it. The flags hasLoaded, canLoadMore and isRefreshing tie the
 * refresh and load-more listeners to the answers.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import com.brivelor.paiku.adapter.SortBaseAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultsActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String TAG = "SearchResultActivity";
    private LRecyclerView recyclerView;
    private TextView titleText;
    private List<String> historyList;
    private SortBaseAdapter sortAdapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private List<AuctionGoodsChildren> goodsList;
    /**
     * Page number of the latest answer; load-more asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set by a pull-down so that the next applied answer clears the list before adding to it.
     */
    private boolean isRefreshing;
    private List<AuctionGoodsChildren> displayList;
    private boolean needNotify;
    private String keyword;
    private LinearLayout noResultLayout;
    private String searchAction = null;
    private String searchType;
    /**
     * Gate for pull-down: a refresh requests page 1 only after the previous search has finished.
     */
    private boolean hasLoaded;
    private int totalPages;
    /**
     * Cleared when a load-more starts and set again by each 2057 answer or error, so at most one
     * load-more is pending.
     */
    private boolean canLoadMore = true;

    @Override
    public void initData() {
        displayList = new ArrayList<>();
        goodsList = new ArrayList<>();
        setupRecyclerView();
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.search_title);
        noResultLayout = (LinearLayout) findViewById(R.id.no_result);
        recyclerView = (LRecyclerView) findViewById(R.id.search_result_rv);
        findViewById(R.id.search_iv_search).setOnClickListener(this);
        findViewById(R.id.search_iv_back).setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_search_result;
    }

    /**
     * 布局Recyclerview
     */
    private void setupRecyclerView() {
        // The "type" extra must be present, because it is compared with equals here and in the
        // click and request code.
        Intent intent = getIntent();
        keyword = intent.getStringExtra("history");
        searchType = intent.getStringExtra("type");
        recyclerView.setVisibility(View.VISIBLE);
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addItemDecoration(new SpaceItemDecoration(2, 2, 2, 2));
        int type;
        // Both luxury types select adapter type 12; every other type selects 0.
        if (searchType.equals("luxury") || searchType.equals("luxuryBrand")) {
            type = 12; // 奢侈品
        } else {
            type = 0;
        }
        sortAdapter = new SortBaseAdapter(this, displayList, type);
        wrapperAdapter = new LRecyclerViewAdapter(sortAdapter);
        // 设置adapter
        recyclerView.setAdapter(wrapperAdapter);
        titleText.setText(keyword);
        // The first page is requested at once, before the listeners below are attached.
        requestSearch(1, keyword);

        /**
         * item的点击事件
         */
        wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                // The click position indexes displayList, the list the adapter was built on.
                if (!searchType.equals("luxury") && !searchType.equals("luxuryBrand")) {
                    intent = new Intent(SearchResultsActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("productId", displayList.get(position).getId());
                } else {
                    intent = LuxuryDetailActivity
                            .newIntent(SearchResultsActivity.this,
                                    displayList.get(position).getId());
                }
                if (!CheckUtil.isEmpty(intent)) {
                    SearchResultsActivity.this.startActivity(intent);
                }
            }
        });
        /**
         * 刷新的监听
         */
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            // 刷新数据
            @Override
            public void onRefresh() {
                pageNum = 1;
                isRefreshing = true;
                // Example: a pull-down while the first page is still loading only stops the
                // refresh animation, but isRefreshing stays set, so that first answer still clears
                // the list before adding to it.
                if (hasLoaded) {
                    requestSearch(1, keyword);
                } else {
                    recyclerView.refreshComplete();
                }
            }
        });
        /**
         * 加载的监听
         */
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            // 加载更多
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    canLoadMore = false;
                    // totalPages comes from the last answer. In the end branch nothing is
                    // requested, and canLoadMore stays false until the next 2057 answer or error.
                    if (pageNum < totalPages) {
                        RecyclerViewStateUtils
                                .setFooterViewState(SearchResultsActivity.this, recyclerView,
                                        pageSize, LoadingFooter.State.Loading, null);
                        // The next page number is requested; pageNum is then overwritten with
                        // the page number the server returns.
                        requestSearch(pageNum + 1, keyword);
                    } else {
                        RecyclerViewStateUtils
                                .setFooterViewState(SearchResultsActivity.this, recyclerView
                                        , pageSize, LoadingFooter.State.TheEnd, null);
                    }
                }
            }
        });
    }

    /**
     * 处理数据
     *
     * @param pageBean 列表数据
     */
    private void handleSearchResult(HttpPaginationBean pageBean) {
        hasLoaded = true;
        if (pageBean.getTotalCount() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        goodsList = pageBean.getPageResult();
        pageNum = pageBean.getPageNum();
        // Rounds the total count up to whole pages: 25 goods give 24 / 10 + 1 = 3 pages, and 0
        // goods give -1 / 10 + 1 = 1, because Java integer division rounds toward zero.
        totalPages = (pageBean.getTotalCount() - 1) / pageSize + 1;
        // 清空所有记录列表
        if (searchAction != null && searchAction.equals("search")) {
            // When searchAction is "search", the view scrolls to the top and the list is emptied
            // before the new page is added, and then the marker is cleared.
            recyclerView.scrollToPosition(0);
            RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
            displayList.removeAll(displayList);
            searchAction = null;
        }
        // 如果是刷新操作就清空列表，如果是加载更多就不需要操作
        if (isRefreshing) {
            displayList.clear();
            isRefreshing = false;
            needNotify = true;
        }
        // A null page result adds nothing; the adapter is notified once if the list was cleared or
        // extended.
        if (goodsList != null) {
            displayList.addAll(goodsList);
            needNotify = true;
        }
        if (needNotify) {
            wrapperAdapter.notifyDataSetChanged();
            needNotify = false;
        }
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    /**
     * 访问服务器请求商品
     *
     * @param pageNum 页码
     * @param key     搜索内容
     */
    private void requestSearch(int pageNum, String key) {
        // hasLoaded stays false until an answer is handled or an error arrives.
        // onRefresh checks this flag.
        hasLoaded = false;
        Request request = new Request();
        request.setTag(2057);
        Map<String, Object> params = URLConstant.buildUserParams();
        // 向服务器请求奢侈品\正式商品
        if (searchType.equals("luxury") || searchType.equals("luxuryBrand")) {
            // "luxuryBrand" searches the brand field of the luxury endpoint and "luxury" searches
            // its name field.
            params.put("searchWord", key);
            params.put("searchField", searchType.equals("luxuryBrand") ? "goodsBrand" : "goodsName");
            request.setUri(URLConstant.searchLuxuryGoodsUrl());
        } else { // 正式商品
            // This analytics event is sent on every non-luxury request, including later pages and
            // refreshes.
            MobclickAgent.onEvent(SearchResultsActivity.this, "paiku_auctiongoods_search_result");
            params.put("wordName", key);
            request.setUri(URLConstant.searchUrl());
        }
        // The search type itself is sent as "openType" to both endpoints.
        params.put("openType", searchType);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        request.setData(params);
        go(2057, request, true, R.string.prompt);
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume logs one analytics event chosen by search type; types other than the three
        // listed log nothing here.
        if (!CheckUtil.isEmpty(searchType)) {
            if (searchType.equals("home")) { // 正式搜索
                MobclickAgent.onEvent(SearchResultsActivity.this, "paiku_auctiongoods_search_result");
            }
            if (searchType.equals("luxury")) { // 奢品搜索
                MobclickAgent.onEvent(SearchResultsActivity.this, "paiku_lux_search_result");
            }
            if (searchType.equals("luxuryBrand")) { // 首字母品牌搜索
                MobclickAgent.onEvent(SearchResultsActivity.this, "paiku_lux_brand_search_result");
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2057:
                canLoadMore = true;
                handleSearchResult((HttpPaginationBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2057:
                // The no-result view appears only when nothing is shown yet; goods already shown
                // stay after a failed page.
                if (CheckUtil.isEmpty(displayList)) {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                hasLoaded = true;
                canLoadMore = true;
                recyclerView.refreshComplete();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.search_iv_search:
                // 如果之前是品牌搜索，现在回退到搜索则跳转到品牌搜索界面
                if (!CheckUtil.isEmpty(searchType) && searchType.equals("luxuryBrand")) {
                    intent = new Intent(this, AlphaSearchActivity.class);
                } else {
                    intent = new Intent(this, HomeSearchActivity.class);
                    intent.putExtra("open_type", searchType);
                    intent.putExtra("open_search", "open_search");
                }
                if (!CheckUtil.isEmpty(intent)) {
                    startActivity(intent);
                }
                break;
            case R.id.search_iv_back:
                finish();
                break;
        }
    }
}
