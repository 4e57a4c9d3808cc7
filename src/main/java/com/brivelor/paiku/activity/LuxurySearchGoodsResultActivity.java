/*
 * Shows a two-column grid of luxury goods matching a search word, with pull-to-refresh, paged
 * loading, a filter bottom sheet and a collect toggle on each item. initData reads the keyword,
 * open type and category code from the Intent, then requests the filter options and the first
 * page. Replies come back through onSuccess and onError, routed by request tag: 2024 for filter
 * data, 2057 for a goods page and 2030 for a collect change. Shared flags tie the flow together:
 * isRefresh says the next page replaces the list, isLoading blocks overlapping page requests and
 * also stays set after the last page, and isCollecting lets only one collect request run at a
 * time. Filter choices from the dialog are kept in fields and sent with every later search.
 */
package com.brivelor.paiku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.luxury.LuxurySearchGoodsAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.widget.LuxuryFilterBottomDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, adapter collect callback, filter-dialog callback and adapter
 * load-more listener, so the adapter and dialog report back into the fields below.
 */
public class LuxurySearchGoodsResultActivity extends AppBaseActivity implements View.OnClickListener, LuxurySearchGoodsAdapter.OnFantasySearchCollectionListen, IDialogChangeView, OnLoadMoreDataListener {
    private SmartRefreshLayout refreshLayout;
    private TextView noResultText, noResultTv, resultText, resultNumText;
    private EditText searchEdit;
    private RelativeLayout deleteLayout;
    private LinearLayout noResultLayout;
    private RecyclerView recyclerView;
    private LuxurySearchGoodsAdapter adapter;
    /**
     * searchKeyword is sent with every page request; openType picks which server field the word is
     * matched against.
     */
    private String searchKeyword, openType;
    private List<AuctionGoodsChildren> goodsList;
    /**
     * isRefresh means the next page-1 reply replaces the list instead of appending; isLoading is
     * true while a page request runs, and it stays true once the last page has arrived.
     */
    private boolean isRefresh, isLoading;
    /**
     * Holds the page number of the last page received, not the one requested; load-more asks for
     * pageNum + 1, so after page 2 arrives the next request is page 3.
     */
    private int pageNum = 1;
    private LuxuryFilterBottomDialog filterDialog;
    /**
     * Null until the filter dialog first reports, then either the chosen value or "" when a filter
     * is cleared.
     */
    private String sort, priceStart, priceEnd, goodsBrand, sex;
    /**
     * isCollecting blocks a second collect request while one is running; isCollected holds the
     * state the server last confirmed.
     */
    private boolean isCollecting, isCollected;
    private ImageView collectImage;
    /**
     * The item whose collect flag is updated when the 2030 reply arrives; collectImage is the icon
     * that is redrawn at the same time.
     */
    private AuctionGoodsChildren currentGoods;
    /**
     * Category code sent with both the filter-data request and every goods search.
     */
    private String homeSearchCode;
    /**
     * Stays null until the 2024 reply arrives, and the filter button does nothing while it is
     * null.
     */
    private AuctionFilterBean filterBean;

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_search_goods_result;
    }

    @Override
    public void initData() {
        // searchEdit is dereferenced below, so initView must have run before this method.
        searchKeyword = getIntent().getStringExtra("open_search");
        openType = getIntent().getStringExtra("open_type");
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        searchEdit.setText(searchKeyword);
        // Set before the first search so that page 1 fills the list rather than being appended.
        isRefresh = true;
        requestFilterData();//筛选属性
        searchGoods(1, searchKeyword);//商品
        // The listeners are attached after the first request has been sent; pageNum is still 1 at
        // this point.
        initRefreshLayout();
        initLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.activity_fantasy_goods_search_refreshLayout);
        searchEdit = findViewById(R.id.activity_fantasy_goods_search_et);
        noResultLayout = findViewById(R.id.activity_fantasy_goods_search_no_result);
        recyclerView = findViewById(R.id.activity_fantasy_goods_search_result_all);
        deleteLayout = findViewById(R.id.activity_fantasy_goods_search_delete);
        noResultText = findViewById(R.id.activity_fantasy_goods_search_noresult_text);
        noResultTv = findViewById(R.id.activity_fantasy_goods_search_noresult_tv);
        resultNumText = findViewById(R.id.activity_fantasy_goods_search_result_num);
        resultText = findViewById(R.id.activity_fantasy_goods_search_result_text);
        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);

        makeBold(noResultText);
        makeBold(noResultTv);
        makeBold(resultText);
        deleteLayout.setOnClickListener(this);
        findViewById(R.id.activity_fantasy_goods_search_back).setOnClickListener(this);
        findViewById(R.id.activity_fantasy_goods_search_ll).setOnClickListener(this);
        searchEdit.addTextChangedListener(new MyWatcher());

        //设置商品
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        adapter = new LuxurySearchGoodsAdapter(this, this);
        adapter.setOnLoadMoreDataListener(this);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off for the list.
        recyclerView.setNestedScrollingEnabled(false);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // An empty box is ignored, but the event is still consumed.
                    if (CheckUtil.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }
                    searchKeyword = searchEdit.getText().toString();
                    // Resets paging so the search starts at page 1 even if a request is running or
                    // the last page was already reached.
                    isRefresh = true;
                    pageNum = 1;
                    isLoading = false;
                    searchGoods(pageNum, searchKeyword);
                    return true;
                }
                return false;
            }
        });
    }

    private void makeBold(TextView textView) {//文本加粗
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    private void initRefreshLayout() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing isLoading lets the refresh go out even while a load-more is still
                // running; a late reply from that load-more is then dropped in handleGoodsPage.
                isRefresh = true;
                pageNum = 1;
                isLoading = false;
                searchGoods(pageNum, searchKeyword);
            }
        });
    }

    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Does nothing while isLoading is set, which includes the state after the last
                // page has arrived.
                searchGoods(pageNum + 1, searchKeyword);
            }
        });
    }

    private void requestFilterData() {
        Request request = new Request();
        request.setTag(2024);
        Map<String, Object> dataMap = URLConstant.buildUserParams();
        request.setData(dataMap);
        // categoryCode falls back to "000" when no code came with the Intent.
        dataMap.put("categoryCode", CheckUtil.isEmpty(homeSearchCode) ? "000" : homeSearchCode);
        request.setUri(URLConstant.luxuryBrandByCodeUrl());
        go(2024, request, true, R.string.prompt);
    }

    /**
     * 搜索商品
     */
    private void searchGoods(int pageNum, String keyWord) {
        // Every caller goes through this guard, so at most one page request is outstanding unless
        // a caller clears isLoading first.
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2057);
            Map<String, Object> dataMap = URLConstant.buildUserParams();
            dataMap.put("searchWord", keyWord);
            // Matches against goodsName when openType is "LuxuryGoods" and against goodsBrand in
            // every other case, including null.
            dataMap.put("searchField", "LuxuryGoods".equals(openType) ? "goodsName" : "goodsBrand");
            dataMap.put("pageNum", pageNum);
            dataMap.put("pageSize", 30);
            // Filter fields are null before the dialog is first used, and "" once a filter is
            // cleared.
            dataMap.put("code", homeSearchCode);
            dataMap.put("sort", sort);
            dataMap.put("priceStart", priceStart);
            dataMap.put("priceEnd", priceEnd);
            dataMap.put("goodsBrand", goodsBrand);
            dataMap.put("sex", sex);
            request.setData(dataMap);
            request.setUri(URLConstant.searchLuxuryGoodsUrl());
            // isRefresh is passed as go's third argument, so only refreshes pass true there.
            go(2057, request, isRefresh, R.string.prompt);
        }
    }

    /**
     * 搜索列表操作
     */
    private void handleGoodsPage(HttpPaginationBean httpPage) {
        // A refresh always asks for page 1, so a later page arriving now belongs to an earlier
        // load-more and is skipped.
        if (isRefresh && !CheckUtil.isEmpty(httpPage) && httpPage.getPageNum() != 1) {
            // Stops the footer spinner left running by the dropped load-more; isLoading stays set
            // until the page-1 reply arrives.
            refreshLayout.finishLoadMore();
            return;
        }
        // A null page or a total of zero counts as no results; on a load-more the list is left as
        // it is and only isLoading is cleared.
        if (CheckUtil.isEmpty(httpPage) || (!CheckUtil.isEmpty(httpPage) && httpPage.getTotalCount() == 0)) {
            isLoading = false;
            if (isRefresh) {
                noResultLayout.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                resultNumText.setText("0 项");
                // Shows the keyword in quotes in the empty view.
                noResultTv.setText("\"" + searchKeyword + "\"");
            }
        } else {
            noResultLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            goodsList = httpPage.getPageResult();
            // Taken from the response so that the next load-more asks for the page after the one
            // actually received.
            pageNum = httpPage.getPageNum();
            // The total is formatted by StringUtils.addComma and followed by " 项".
            resultNumText.setText(StringUtils.addComma(httpPage.getTotalCount() + "") + " 项");
            if (isRefresh) {
                // Cleared after the first page so that later pages append.
                isRefresh = false;
                adapter.setItems(goodsList);
                refreshLayout.finishRefresh();
                // Re-enables the footer in case an earlier search reached its last page.
                refreshLayout.resetNoMoreData();
            } else {
                adapter.addItems(goodsList);
                refreshLayout.finishLoadMore();
            }
            // With pages = 3, the page-3 reply sets isLoading true, so further searchGoods calls
            // do nothing until a new search, a refresh or a filter change clears it; with pages =
            // 1 the first page is also the last.
            if (httpPage.getPages() == pageNum) {
                isLoading = true;
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                isLoading = false;
            }
        }
    }

    /**
     * 收藏商品
     */
    private void toggleCollect(AuctionGoodsChildren goods) {
        // The login flag is read from shared preferences and cast to boolean.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            // A tap while a collect request is running is ignored.
            if (!isCollecting) {
                currentGoods = goods;
                isCollecting = true;
                // Only "Y" counts as collected; any other value, including null, sends an add
                // request.
                isCollected = "Y".equals(goods.getIsCol());
                if (isCollected) {
                    cancelCollect(goods.getId());
                } else {
                    addCollect(goods.getId());
                }
            }
        } else {
            ToastUtil.showToast(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // Opens the login screen after a one-second wait on a background thread, so the toast
            // shows first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(LuxurySearchGoodsResultActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * 添加收藏
     */
    private void addCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> data = URLConstant.buildUserParams();
        data.put("colleType", "03");
        data.put("goodsId", goodsId);
        request.setData(data);
        // Add and cancel share tag 2030 and differ only in this flag (true here, false in
        // cancelCollect), so both replies are handled in the same 2030 case.
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> data = URLConstant.buildUserParams();
        // The id is sent under the plural key "goodsIds".
        data.put("goodsIds", goodsId);
        request.setData(data);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fantasy_goods_search_back:
                finish();
                break;
            case R.id.activity_fantasy_goods_search_delete:
                searchEdit.setText("");
                break;
            case R.id.activity_fantasy_goods_search_ll:
                // Opens only after the filter data has loaded and its brand list is not empty.
                if (!CheckUtil.isEmpty(filterBean) && (CheckUtil.isEmpty(filterBean) || !CheckUtil.isEmpty(filterBean.getBrandList()))) {
                    // The dialog is built on the first tap and reused afterwards.
                    if (CheckUtil.isEmpty(filterDialog)) {
                        filterDialog = new LuxuryFilterBottomDialog(this, this, filterBean);
                        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // applyFilters runs every time the dialog is dismissed.
                                filterDialog.applyFilters();
                            }
                        });
                    }
                    filterDialog.show();
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition with zero animations.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2024:
                // Stored for the filter button, which stays inactive until this is set.
                filterBean = (AuctionFilterBean) response.getData();
                break;
            case 2057:
                HttpPaginationBean httpPage = (HttpPaginationBean) response.getData();
                handleGoodsPage(httpPage);
                break;
            case 2030:
                // Released before the state is applied, so the next tap can send a new request.
                isCollecting = false;
                // The Boolean in the reply drives the toast, the icon and the item's "Y"/"N" flag.
                isCollected = (Boolean) response.getData();
                ToastUtil.showToast(this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectImage.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                currentGoods.setIsCol(isCollected ? "Y" : "N");
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2057:
                // Cleared so that a later pull or search can retry; a failed refresh shows the
                // same empty view as a search with no results, but leaves the count text
                // unchanged.
                isLoading = false;
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                    noResultLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    noResultTv.setText("\"" + searchKeyword + "\"");
                } else {
                    refreshLayout.finishLoadMore();
                }
                break;
            case 2030:
                // Releases the collect guard so the user can tap again; the icon and item flag are
                // left unchanged.
                isCollecting = false;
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
                deleteLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void changeDialogData(Map<String, String> dialogData) {
        // A null or empty map changes nothing and does not search again.
        if (!CheckUtil.isEmpty(dialogData)) {
            //sort
            if (!CheckUtil.isEmpty(dialogData.get("sort"))) {
                // Each key falls back to "" when it is missing or empty, so a cleared filter does
                // not keep its old value.
                sort = dialogData.get("sort").toString();
            } else {
                sort = "";
            }
            //priceStart
            if (!CheckUtil.isEmpty(dialogData.get("priceStart"))) {
                priceStart = dialogData.get("priceStart").toString();
            } else {
                priceStart = "";
            }
            //priceEnd
            if (!CheckUtil.isEmpty(dialogData.get("priceEnd"))) {
                priceEnd = dialogData.get("priceEnd").toString();
            } else {
                priceEnd = "";
            }
            //brand
            if (!CheckUtil.isEmpty(dialogData.get("brand"))) {
                goodsBrand = dialogData.get("brand").toString();
            } else {
                goodsBrand = "";
            }
            //sex
            if (!CheckUtil.isEmpty(dialogData.get("sex"))) {
                sex = dialogData.get("sex").toString();
            } else {
                sex = "";
            }
            // A filter change restarts paging from page 1 and replaces the list.
            isRefresh = true;
            pageNum = 1;
            isLoading = false;
            searchGoods(pageNum, searchKeyword);
        }
    }

    // ------------ 加载更多商品------------
    @Override
    public void onLoadMore3() {
        // The adapter's own load-more trigger, limited by the same isLoading guard as the footer.
        searchGoods(pageNum + 1, searchKeyword);
    }

    // ------------ 收藏商品 ------------
    @Override
    public void onCollectionClick(AuctionGoodsChildren goods, ImageView imageView) {
        // The icon is captured only when no collect request is running, so a reply still on its
        // way redraws the icon of the tap that sent it.
        if (!isCollecting) {
            collectImage = imageView;
        }
        toggleCollect(goods);
    }
}
