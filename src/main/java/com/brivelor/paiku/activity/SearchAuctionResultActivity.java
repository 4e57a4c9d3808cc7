/*
 * Shows paged auction search results for a keyword handed over by the previous screen, and lets
 * the user search again, pull to refresh or load further pages. Every load goes through
 * loadSearchPage, which sends a tag-2057 request only while isLoading is false; onSuccess passes
 * the page to showResult and onError resets the state. isNewSearch marks a load whose page must
 * replace the list (first load, new keyword, refresh) rather than be appended, and pageNum holds
 * the last page shown, so the next page asked for is pageNum + 1. Next pages are asked for by the
 * refresh layout's load-more and by the adapter's onLoadMore3 callback, both behind the same
 * isLoading gate.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.fantasy.FantasyCollectionShopAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

public class SearchAuctionResultActivity extends AppBaseActivity implements View.OnClickListener, OnLoadMoreDataListener {
    private SmartRefreshLayout refreshLayout;
    private EditText searchEditText;//搜索框
    private RelativeLayout clearButton;//清空按钮
    private TextView noResultText;//无结果提示
    private TextView noResultGoText;//无结果去搜索商品
    private LinearLayout noResultLayout;
    private TextView resultNumText;
    private RecyclerView recyclerView;
    private RelativeLayout resultLayout;
    private FantasyCollectionShopAdapter adapter;
    private List<AuctionGoodsChildren> goodsList;

    /**
     * Overwritten with the server's page number each time a page is shown, and set to 0 by onError
     * during a new search.
     */
    private int pageNum = 1;
    private String keyword;//搜索关键字
    private boolean isNewSearch;//是否是第一次、刷新搜索
    /**
     * Also left true once the last page has arrived, which blocks further load-more requests until
     * a refresh or a new keyword resets it.
     */
    private boolean isLoading;//是否正在加载数据
    private String homeSearchCode;//搜索code

    @Override
    public void initData() {
        // The keyword from the previous screen is placed in the box and searched at once as a new
        // search, so its page 1 fills an empty list.
        keyword = getIntent().getStringExtra("open_search");
        homeSearchCode = getIntent().getStringExtra("home_search_code");

        searchEditText.setText(keyword);
        isNewSearch = true;

        loadSearchPage(1, keyword);

        // The listeners are attached after the first request is sent; its reply is handled through
        // onSuccess either way.
        setupRefresh();
        setupLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.search_result_auction_refreshLayout);
        searchEditText = (EditText) findViewById(R.id.activity_auction_search_et);
        clearButton = (RelativeLayout) findViewById(R.id.activity_auction_search_delete);
        noResultText = (TextView) findViewById(R.id.activity_auction_search_noresult_text);
        noResultGoText = (TextView) findViewById(R.id.activity_auction_search_noresult_go);
        noResultLayout = (LinearLayout) findViewById(R.id.activity_auction_search_no_result);
        resultNumText = (TextView) findViewById(R.id.activity_search_result_num);
        recyclerView = (RecyclerView) findViewById(R.id.activity_search_auction_result_all);
        resultLayout = (RelativeLayout) findViewById(R.id.activity_search_result_rl);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        boldText(noResultGoText);

        noResultGoText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        findViewById(R.id.activity_auction_search_back).setOnClickListener(this);
        searchEditText.addTextChangedListener(new MyWatcher());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new FantasyCollectionShopAdapter(this, 1);
        // The adapter can ask for the next page through onLoadMore3.
        adapter.setOnLoadMoreDataListener(this);
        recyclerView.setAdapter(adapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    // A hardware Enter sends key-down and key-up; only key-down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (!CheckUtil.isEmpty(searchEditText.getText().toString())) {
                        // A new keyword restarts paging: pageNum back to 1 and isLoading forced
                        // false, so the request goes out even if an earlier one is pending or the
                        // last page was reached.
                        keyword = searchEditText.getText().toString();
                        isNewSearch = true;

                        pageNum = 1;
                        isLoading = false;
                        loadSearchPage(pageNum, keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles three cases: no page object, a page with a total count of 0, and a page with
     * results. Only a new search switches to the no-result view; an empty load-more leaves the
     * shown list alone.
     */
    private void showResult(HttpPaginationBean paginationBean) {
        if (!CheckUtil.isEmpty(paginationBean)) {
            if (!CheckUtil.isEmpty(paginationBean) && (paginationBean.getTotalCount() == 0)) {
                isLoading = false;
                if (isNewSearch) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    noResultText.setText("\"" + keyword + "\"");
                }
            } else {
                // A later page arriving while a new search waits for page 1 belongs to the earlier
                // search and is dropped.
                if (isNewSearch && paginationBean.getPageNum() != 1) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                noResultLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);

                // pageNum is taken from the reply, not from the request, so the next load-more
                // asks for the page after the one actually shown.
                goodsList = paginationBean.getPageResult();
                pageNum = paginationBean.getPageNum();

                resultNumText.setText(StringUtils.addComma(paginationBean.getTotalCount() + "") + " 场拍卖会");

                // A new search clears the adapter before adding, ends the refresh animation and
                // re-enables load-more; otherwise the page is appended and the load-more animation
                // ends.
                if (isNewSearch) {
                    isNewSearch = false;
                    adapter.clearItems();
                    adapter.addItems(goodsList);
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    adapter.addItems(goodsList);
                    refreshLayout.finishLoadMore();
                }
                // E.g. with pages = 3, the reply for page 3 sets isLoading true and shows the
                // no-more-data footer, so later load-more calls send nothing; pages 1 and 2 set it
                // false.
                if (paginationBean.getPages() == pageNum) {
                    isLoading = true;
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    isLoading = false;
                }
            }
        } else {
            // A missing page object is treated like an empty result.
            isLoading = false;
            if (isNewSearch) {
                noResultLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                noResultText.setText("\"" + keyword + "\"");
            }
        }
    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 for the current keyword and replaces the list.
                isNewSearch = true;
                pageNum = 1;

                isLoading = false;
                loadSearchPage(pageNum, keyword);
            }
        });
    }


    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one shown; loadSearchPage ignores it while a
                // request is pending or after the last page.
                loadSearchPage(pageNum + 1, keyword);
            }
        });
    }


    @Override
    public int setViewId() {
        return R.layout.activity_search_auction_result;
    }

    private void boldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_auction_search_back:
                finish();
                break;
            case R.id.activity_auction_search_delete:
                // Clearing the text also hides this button through MyWatcher.
                searchEditText.setText("");
                break;
            case R.id.activity_auction_search_noresult_go:
                // Opens the goods result screen with the same keyword.
                Intent intent = new Intent(this, SearchResultNewActivity.class);
                intent.putExtra("open_search", keyword);
                startActivity(intent);
                break;

        }
    }

    private class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is shown only while the box has text.
            if (CheckUtil.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 搜索拍卖会
     *
     * @param page
     * @param keyword
     */
    private void loadSearchPage(int page, String keyword) {
        // Only one request at a time: calls made while isLoading is true are dropped, not queued.
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2057);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("searchKeyWord", keyword);
            map.put("openType", "auction");
            map.put("code", homeSearchCode);
            map.put("pageNum", page);
            // Pages hold 20 items each.
            map.put("pageSize", 20);
            request.setData(map);
            request.setUri(URLConstant.searchAuctionUrl());
            // isNewSearch is passed as the third argument, so first loads and refreshes pass true
            // and load-mores pass false.
            go(2057, request, isNewSearch, R.string.prompt);
        }
    }


    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2057:
                showResult((HttpPaginationBean) response.getData());
                break;
            default:
                break;
        }
    }


    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2057:
                // Lets the same load be tried again after a failure.
                isLoading = false;
                if (isNewSearch) {
                    // The next load-more asks for page 1 again, so it still replaces the list.
                    pageNum = 0;
                    // The no-result message is shown only when nothing has been loaded yet or the
                    // result list is hidden; otherwise the earlier results stay on screen.
                    if (goodsList == null || resultLayout.getVisibility() != View.VISIBLE) {
                        noResultLayout.setVisibility(View.VISIBLE);
                        noResultText.setText("\"" + keyword + "\"");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No closing animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoadMore3() {
        // Same next-page request as the refresh layout's load-more, under the same isLoading gate.
        loadSearchPage(pageNum + 1, keyword);
    }
}
