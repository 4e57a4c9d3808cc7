/*
 * Shows a paged list of auctions or shops, chosen by the integer home_search_type intent extra,
 * with a total-count label above a vertical list. Pull-to-refresh and load-more both call
 * loadPage, which sends one request tagged 2081. onSuccess passes the reply to showPage, and
 * onError moves the page counter back. pageNum and isRefresh are shared by these paths: a refresh
 * resets both, and showPage uses isRefresh to clear the list and takes the server's page number.
 * initData uses the views found in initView, so initView must run first.
 */
package com.brivelor.paiku.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyNewCollectionShopAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

public class MoreAuctionShopActivity extends AppBaseActivity implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    //总数
    private TextView numView;

    //底部数据
    private RecyclerView recyclerView;
    /**
     * Holds only the page most recently received; the adapter is what accumulates the pages.
     */
    private List<MoreGoodsBean> goodsList;
    private FantasyNewCollectionShopAdapter adapter;

    //是否刷新
    private boolean isRefresh;
    //页数
    private int pageNum = 1;
    private String title;
    /**
     * Values 1 to 4 each pick an endpoint in loadPage; 3 and 4 also switch the adapter mode and
     * the count label to the shop form.
     */
    private int searchType;

    @Override
    public int setViewId() {
        return R.layout.activity_more_auction_shop;
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title_name");
        searchType = getIntent().getIntExtra("home_search_type", 0);
        titleView.setText(title);
        // Mode 2 is used for the shop types 3 and 4, and mode 1 for every other value, including
        // the default 0 when the extra is absent.
        if (searchType == 3 || searchType == 4) {
            adapter = new FantasyNewCollectionShopAdapter(this, 2);
        } else {
            adapter = new FantasyNewCollectionShopAdapter(this, 1);
        }
        recyclerView.setAdapter(adapter);
        initRefresh();
        initLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_more_auction_shop_refreshLayout);
        titleView = (TextView) findViewById(R.id.activity_more_shop_title);
        numView = (TextView) findViewById(R.id.activity_more_auction_shop_num);
        //以下是数据
        recyclerView = (RecyclerView) findViewById(R.id.activity_more_auction_shop_one);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        setBoldTitle(titleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.activity_more_shop_back).setOnClickListener(this);
    }

    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Marks the next successful reply as a replacement of the list rather than an
                // append, and restarts paging at page 1.
                isRefresh = true;
                pageNum = 1;
                loadPage(pageNum);
                // The refresh indicator closes as soon as the request is sent, not when its reply
                // arrives; resetNoMoreData turns load-more back on after an earlier last page.
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
            }
        });
    }

    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter moves forward before the reply arrives; onError decrements it again
                // if this request fails.
                pageNum = pageNum + 1;
                loadPage(pageNum);
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void showPage(HttpPaginationBean b) {
        // Taken only when the bean is non-empty and reports a nonzero total; a null bean or a
        // total of 0 goes to the else branch.
        if (!CheckUtil.isEmpty(b) && (CheckUtil.isEmpty(b) || b.getTotalCount() != 0)) {
            refreshLayout.setVisibility(View.VISIBLE);
            if (searchType == 3 || searchType == 4) {
                numView.setText(StringUtils.addComma(b.getTotalCount() + "") + " 家商店");
            } else {
                numView.setText(StringUtils.addComma(b.getTotalCount() + "") + " 场拍卖会");
            }
            goodsList = b.getPageResult();
            // The server's page number overwrites the local counter, which keeps the two in step.
            pageNum = b.getPageNum();
            if (isRefresh) {
                isRefresh = false;
                adapter.clearGoods();
            }
            adapter.addGoods(goodsList);
            // Example: with 3 pages, a refresh loads page 1 and two load-mores reach page 3; 3 ==
            // getPages() then stops load-more until the next refresh.
            if (b.getPages() == pageNum) {
                // 加载完成，没有更多内容
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            //数据返回空
            if (isRefresh) {
                // Only a refresh hides the list; an empty load-more reply leaves the pages already
                // shown in place.
                refreshLayout.setVisibility(View.GONE);
            }
        }
    }

    //获取数据
    private void loadPage(int p) {
        Request request = new Request();
        request.setTag(2081);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageSize", 10);
        map.put("pageNum", p);
        // Each type sets its own filter parameter and endpoint; types 2 and 4 share
        // collectionListUrl and differ only in colleType.
        if (searchType == 1) {
            map.put("viewType", "2");
            request.setUri(URLConstant.indexBidMoreUrl());
        } else if (searchType == 2) {
            map.put("colleType", "01");
            request.setUri(URLConstant.collectionListUrl());
        } else if (searchType == 3) {
            map.put("viewType", "2");
            request.setUri(URLConstant.indexMallMoreUrl());
        } else if (searchType == 4) {
            map.put("colleType", "06");
            request.setUri(URLConstant.collectionListUrl());
        }
        request.setData(map);
        go(2081, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in loadPage routes the reply here; other tags match no case in this screen.
        switch ((int) response.getTag()) {
            case 2081:
                //商店和拍卖会共用接口
                showPage((HttpPaginationBean) response.getData());
                break;
        }

    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2081:
                if (isRefresh) {
                    // The next load-more asks for page 1 again, so it still replaces the list.
                    pageNum = 0;
                } else {
                    // Example: pageNum is 2, a load-more moves it to 3, and the request fails. It
                    // drops back to 2, so the next load-more asks for page 3 again.
                    pageNum = pageNum - 1;
                }
                break;
        }
    }

    //文字加粗
    private void setBoldTitle(TextView v) {
        TextPaint paint = v.getPaint();
        paint.setFakeBoldText(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_more_shop_back:
                finish();
                break;
            default:
                break;
        }
    }
}
