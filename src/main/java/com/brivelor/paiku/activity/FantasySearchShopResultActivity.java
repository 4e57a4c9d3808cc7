/*
 * Shows a paged list of shops matching a search word, ten per page, from the mall-shop search URL.
 * The word, open type and home search code come from the launching intent. Refresh, keyboard
 * search, pull-up and adapter load-more all send through requestSearch, whose isLoading flag lets
 * one request through at a time and stays closed after the last page. When a new search or refresh
 * starts while a request is still pending, staleReplies makes the next reply be discarded.
 * isNewSearch decides whether a reply replaces the list or extends it.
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

public class FantasySearchShopResultActivity extends AppBaseActivity implements View.OnClickListener, OnLoadMoreDataListener {

    private SmartRefreshLayout refreshLayout;
    private EditText searchEdit;
    private RelativeLayout clearLayout;
    private RecyclerView resultList;
    private TextView resultNumText;
    private TextView noResultText;
    private TextView noResultGoButton;
    private LinearLayout noResultLayout;
    private FantasyCollectionShopAdapter adapter;
    private String searchWord;
    private String openType;
    private List<AuctionGoodsChildren> shopList;
    /**
     * True while the next reply should replace the list, and show the no-result layout if it is
     * empty. Set by refresh and by keyboard search, and cleared once a non-empty page is shown; it
     * is also passed as the third argument to go().
     */
    private boolean isNewSearch;
    /**
     * Gate for requestSearch. It is true while a request is in flight and also after the last page
     * arrives, so load-more calls do nothing until a refresh or a new search resets it.
     */
    private boolean isLoading;
    /**
     * True from sending a request until a reply that is not discarded as stale.
     */
    private boolean requestPending;
    /**
     * Count of in-flight replies to ignore. Each reply with tag 2057 is dropped while this is
     * above zero, so replies are matched by count, not by which request sent them.
     */
    private int staleReplies;
    private String homeSearchCode;

    /**
     * Page last shown, copied from the server reply; load-more asks for pageNum + 1.
     */
    private int pageNum = 1;

    @Override
    public void initData() {
        searchWord = getIntent().getStringExtra("open_search");
        openType = getIntent().getStringExtra("open_type");
        homeSearchCode = getIntent().getStringExtra("home_search_code");

        // Setting the text fires MyWatcher, so the clear button matches the incoming word.
        searchEdit.setText(searchWord);

        // No request is sent here; page 1 is requested by the refresh listener, which
        // setRefreshListener triggers with autoRefresh.
        setRefreshListener();
        setLoadMoreListener();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_fantasy_shop_search_refreshLayout);
        searchEdit = (EditText) findViewById(R.id.activity_fantasy_shop_search_et);
        clearLayout = (RelativeLayout) findViewById(R.id.activity_fantasy_shop_search_delete);
        noResultText = (TextView) findViewById(R.id.activity_fantasy_shop_search_noresult_text);
        noResultGoButton = (TextView) findViewById(R.id.activity_fantasy_shop_search_noresult_go);
        noResultLayout = (LinearLayout) findViewById(R.id.activity_fantasy_shop_search_no_result);
        resultNumText = (TextView) findViewById(R.id.activity_fantasy_shop_search_result_num);
        resultList = (RecyclerView) findViewById(R.id.activity_fantasy_shop_search_result_all);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);

        setTextBold(noResultText);
        setTextBold(noResultGoButton);

        noResultGoButton.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        findViewById(R.id.activity_fantasy_shop_search_back).setOnClickListener(this);

        searchEdit.addTextChangedListener(new MyWatcher());

        resultList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) resultList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter can also ask for the next page through onLoadMore3, which passes the same
        // isLoading guard as the pull-up listener.
        adapter = new FantasyCollectionShopAdapter(this, 2);
        adapter.setOnLoadMoreDataListener(this);
        resultList.setAdapter(adapter);
        resultList.setNestedScrollingEnabled(false);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard search action and a hardware Enter key; any other
                // action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    // Empty input consumes the action without a request, leaving the current
                    // results in place.
                    if (CheckUtil.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }

                    searchWord = searchEdit.getText().toString();
                    // A request still in flight answers for the old word, so one reply is marked
                    // to be skipped.
                    if (requestPending) {
                        staleReplies++;
                    }
                    isNewSearch = true;
                    pageNum = 1;
                    // Reopening the gate lets this request through even during a load-more or
                    // after the last page was reached.
                    isLoading = false;
                    requestSearch(pageNum, searchWord);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_search_shop_result;
    }

    private void setTextBold(TextView view) {
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * Empty or zero-total replies reopen the gate and, only for a new search, swap in the
     * no-result layout with a count of 0 and the quoted word.
     */
    private void showSearchResult(HttpPaginationBean bean) {
        if (CheckUtil.isEmpty(bean) || (!CheckUtil.isEmpty(bean) && bean.getTotalCount() == 0)) {
            isLoading = false;
            if (isNewSearch) {
                noResultLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);

                resultNumText.setText("0 家商店");
                noResultText.setText("\"" + searchWord + "\"");
            }
            return;
        }

        noResultLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        shopList = bean.getPageResult();
        // Uses the page number the server returned, not the one requested, so the next load-more
        // continues from that page.
        pageNum = bean.getPageNum();
        // The total is formatted by StringUtils.addComma before the shop-count suffix is added.
        resultNumText.setText(StringUtils.addComma(bean.getTotalCount() + "") + " 家商店");

        if (isNewSearch) {
            isNewSearch = false;
            adapter.clearItems();
            adapter.addItems(shopList);
        } else {
            adapter.addItems(shopList);
            refreshLayout.finishLoadMore();
        }

        // Example: pages 3 and page 3 arrives, so isLoading stays true and no-more-data is shown;
        // later pull-ups send nothing. With pages 3 and page 2, the gate reopens for page 3.
        if (bean.getPages() == pageNum) {
            isLoading = true;
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            isLoading = false;
        }
    }

    private void setRefreshListener() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Requests page 1 and closes the header at once without waiting for the reply;
                // resetNoMoreData re-enables pull-up after an earlier last page.
                if (requestPending) {
                    staleReplies++;
                }
                isNewSearch = true;
                pageNum = 1;
                isLoading = false;
                requestSearch(pageNum, searchWord);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }
        });
    }

    private void setLoadMoreListener() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Passes the isLoading gate, so a pull during a request or after the last page
                // sends nothing.
                requestSearch(pageNum + 1, searchWord);
            }
        });
    }

    /**
     * Sends one page request only while the gate is open and closes it at once. Tag 2057 routes
     * the reply to onSuccess or onError.
     */
    private void requestSearch(int page, String word) {
        if (!isLoading) {
            isLoading = true;
            requestPending = true;

            Request request = new Request();
            request.setTag(2057);

            // Search fields are added to the common parameter map from
            // URLConstant.buildUserParams.
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("wordName", word);
            map.put("openType", openType);
            map.put("code", homeSearchCode);
            map.put("pageNum", page);
            map.put("pageSize", 10);

            request.setData(map);
            request.setUri(URLConstant.searchMallShopUrl());
            go(2057, request, isNewSearch, R.string.prompt);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_fantasy_shop_search_back:
                finish();
                break;
            case R.id.activity_fantasy_shop_search_delete:
                // Clearing the box only hides the clear button through MyWatcher; results and
                // searchWord are unchanged.
                searchEdit.setText("");
                break;
            case R.id.activity_fantasy_shop_search_noresult_go:
                // Re-runs the same word as a goods search and closes this screen.
                Intent intent = new Intent(this, FantasySearchGoodsResultActivity.class);
                intent.putExtra("open_search", searchWord);
                intent.putExtra("open_type", "fantasyGoods");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2057:
                // Replies owed to superseded requests are dropped one at a time, without touching
                // the list or the other flags.
                if (staleReplies > 0) {
                    staleReplies--;
                    break;
                }
                requestPending = false;
                showSearchResult((HttpPaginationBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2057:
                if (staleReplies > 0) {
                    staleReplies--;
                    break;
                }
                // Reopens the gate so the user can retry. A new search shows the no-result layout;
                // otherwise only the pull-up indicator is closed.
                requestPending = false;
                isLoading = false;
                if (isNewSearch) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("\"" + searchWord + "\"");
                } else {
                    refreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animations removes the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoadMore3() {
        requestSearch(pageNum + 1, searchWord);
    }

    /**
     * Shows the clear button only while the box holds text.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (CheckUtil.isEmpty(charSequence.toString())) {
                clearLayout.setVisibility(View.GONE);
            } else {
                clearLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
