/*
 * Shows a two-column list of goods matching a keyword, fetched 30 at a time, with pull-to-refresh,
 * load-more, a filter dialog and a per-item collect toggle. Every search goes through
 * requestSearch, and its answer comes back to onSuccess or onError under tag 2057, where
 * handleSearchResult applies it. Filter options come back under tag 2024 and collect changes under
 * tag 2030. The flags isNewSearch and isLoading are shared by all of these paths. Each path that
 * starts a fresh search sets isNewSearch, resets pageNum to 1 and clears isLoading before calling
 * requestSearch, because requestSearch does nothing while isLoading is set.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.SearchDataAdapter;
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
import com.brivelor.paiku.widget.FilterBottomDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultNewActivity extends AppBaseActivity implements View.OnClickListener, SearchDataAdapter.onCollectionSearch, IDialogChangeView, OnLoadMoreDataListener {

    private EditText searchEditText;

    private RelativeLayout clearButton;

    private RecyclerView recyclerView;

    private TextView resultTextView;

    private TextView noResultText;

    private RelativeLayout noResultLayout;

    private SearchDataAdapter adapter;

    private String keyword;

    private TextView resultNumText;

    /**
     * Page number of the last answer that was applied; both load-more paths request pageNum + 1.
     */
    private int pageNum = 1;

    private List<AuctionGoodsChildren> goodsList;

    /**
     * isNewSearch means the next answer replaces the list instead of being appended to it;
     * isLoading blocks requestSearch while a request is in flight, and it stays true after the
     * last page so that load-more stops asking.
     */
    private boolean isNewSearch, isLoading;

    private ImageView collectImage;

    /**
     * isCollecting blocks a second collect request until the 2030 answer or error arrives;
     * isCollected holds the state read from that answer.
     */
    private boolean isCollecting, isCollected;

    /**
     * Goods whose collect state is being changed; onSuccess writes the new "Y" or "N" into it.
     */
    private AuctionGoodsChildren currentGoods;

    private SmartRefreshLayout refreshLayout;

    private FilterBottomDialog filterDialog;


    /**
     * Filter values set by changeDialogData and sent with every search; they are null until the
     * dialog first reports values, and "" for any key it leaves empty.
     */
    private String sortType;
    private String priceStart;
    private String priceEnd;
    private String startTime;
    private String priceUnit;
    private AuctionFilterBean filterBean;

    /**
     * Value of the extra "home_search_code", sent unchanged as the "code" search parameter.
     */
    private String homeSearchCode;

    @Override
    public void initData() {
        // Relies on searchEditText and refreshLayout having been set in initView.
        keyword = getIntent().getStringExtra("open_search");
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        searchEditText.setText(keyword);

        isNewSearch = true;
        // isLoading is still false here, so this first call is sent as a new search for page 1.
        requestSearch(pageNum, keyword);

        // Filter options load alongside the search; until their answer sets filterBean, tapping
        // the filter area does nothing.
        requestFilterData();

        setupRefresh();

        setupLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.search_result_goods_refreshLayout);

        searchEditText = (EditText) findViewById(R.id.activity_search_result_et);
        clearButton = (RelativeLayout) findViewById(R.id.activity_search_delete);
        recyclerView = (RecyclerView) findViewById(R.id.activity_search_result_all);
        resultTextView = (TextView) findViewById(R.id.activity_search_result_text);
        resultNumText = (TextView) findViewById(R.id.activity_search_result_num);

        noResultLayout = (RelativeLayout) findViewById(R.id.activity_search_result_new_no_result);
        noResultText = (TextView) findViewById(R.id.no_result_text);

        // The cast assumes the layout's refresh header is a ClassicsHeader.
        ClassicsHeader header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        header.setEnableLastTime(false);


        makeTextBold(resultTextView);

        clearButton.setOnClickListener(this);

        findViewById(R.id.activity_search_result_back).setOnClickListener(this);

        findViewById(R.id.activity_search_result_ll).setOnClickListener(this);

        searchEditText.addTextChangedListener(new MyWatcher());


        recyclerView.setFocusable(false);
        // Two columns, and change animations are turned off so that updated items redraw in place.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        adapter = new SearchDataAdapter(this, this);
        adapter.setOnLoadMoreDataListener(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setNestedScrollingEnabled(false);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // An empty box sends nothing, but the action is still consumed by returning
                    // true.
                    if (!CheckUtil.isEmpty(searchEditText.getText().toString())) {
                        keyword = searchEditText.getText().toString();

                        isNewSearch = true;
                        pageNum = 1;
                        isLoading = false;

                        requestSearch(pageNum, keyword);

                    }

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public int setViewId() {
        return R.layout.activity_search_result_new;
    }

    /**
     * 加粗文本
     */
    private void makeTextBold(TextView tv) {
        TextPaint tp = tv.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * 处理数据
     */
    private void handleSearchResult(HttpPaginationBean bean) {
        // A non-empty answer for a page other than 1 that arrives while a new search is pending is
        // treated as a leftover load-more answer: it only stops the load-more spinner and leaves
        // the list and pageNum as they are.
        if (isNewSearch && !CheckUtil.isEmpty(bean) && bean.getTotalCount() != 0 && bean.getPageNum() != 1) {
            refreshLayout.finishLoadMore();
            return;
        }
        // On an empty or zero-count answer, a new search shows the no-result view with the keyword
        // and an empty list, while an empty load-more page only clears isLoading; isNewSearch
        // stays set in this branch.
        if (CheckUtil.isEmpty(bean) || (!CheckUtil.isEmpty(bean) && bean.getTotalCount() == 0)) { //无数据
            isLoading = false;
            if (isNewSearch) {
                refreshLayout.finishRefresh();
                noResultLayout.setVisibility(View.VISIBLE);
                resultNumText.setText("0 项");
                noResultText.setText("\"" + keyword + "\"");
                adapter.setGoods(new ArrayList<AuctionGoodsChildren>());
            }
        } else {
            noResultLayout.setVisibility(View.GONE);

            goodsList = bean.getPageResult();
            // pageNum follows the page number the server returns, not the one that was requested.
            pageNum = bean.getPageNum();
            resultNumText.setText(StringUtils.addComma(bean.getTotalCount() + "")
                    + " 项");

            if (isNewSearch) {
                isNewSearch = false;
                adapter.setGoods(goodsList);

                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                adapter.appendGoods(goodsList);
                refreshLayout.finishLoadMore();
            }

            // Example: with getPages() 4 and page 4 just applied, isLoading stays true, so later
            // load-more calls reach requestSearch and are dropped until a refresh, a new search or
            // a filter change clears it.
            if (bean.getPages() == pageNum) {
                isLoading = true;
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                isLoading = false;
            }
        }
    }

    /**
     * Pull-down reruns the current keyword and filters from page 1 as a new search.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isNewSearch = true;
                pageNum = 1;
                isLoading = false;
                requestSearch(pageNum, keyword);
            }
        });
    }

    /**
     * Pull-up asks for the page after the last one applied; requestSearch drops the call while a
     * request is in flight or after the last page.
     */
    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestSearch(pageNum + 1, keyword);
            }
        });

    }

    /**
     * 请求顶部筛选功能的数据
     */
    private void requestFilterData() {
        // The answer comes back under tag 2024, and onSuccess stores it in filterBean.
        Request request = new Request();
        request.setTag(2024);
        Map<String, Object> map = URLConstant.buildUserParams();
        request.setData(map);
        request.setUri(URLConstant.featureFifteenUrl());
        go(2024, request, true, R.string.prompt);
    }

    /**
     * 请求搜索
     */
    private void requestSearch(int pageNum, String keyword) {
        // Calls made while isLoading is set are dropped without notice; the flag is cleared in
        // handleSearchResult or onError, or by the paths that start a new search.
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2057);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("wordName", keyword);
            params.put("openType", "goods");
            params.put("pageNum", pageNum);
            params.put("pageSize", 30);
            params.put("code", homeSearchCode);

            params.put("sort", sortType);
            params.put("priceUnit", priceUnit);
            params.put("priceStart", priceStart);
            params.put("priceEnd", priceEnd);
            params.put("startTime", startTime);

            request.setData(params);
            request.setUri(URLConstant.searchUrl());
            // The third argument of go follows isNewSearch here, while the filter and collect
            // requests always pass true.
            go(2057, request, isNewSearch, R.string.prompt);
        }
    }

    /**
     * 点击收藏
     */
    private void toggleCollect(AuctionGoodsChildren goods) {
        // The cast assumes the stored "isLogin" value comes back as a non-null Boolean.
        boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(),
                "brivelor_account_set", "isLogin",
                SharePreferenceUtil.VALUE_IS_BOOLEAN);


        if (isLogin) {
            // Taps are ignored while a collect request is pending, so currentGoods and
            // collectImage keep pointing at the goods being changed.
            if (!isCollecting) {
                currentGoods = goods;
                isCollecting = true;
                // The goods' own "Y" or "N" flag decides whether the request adds or removes it.
                isCollected = "Y".equals(goods.getIsCol());

                if (isCollected) {
                    cancelCollect(goods.getId());
                } else {
                    addCollect(goods.getId());
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // Waits one second off the main thread so the toast can be seen before the login
            // screen opens.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    Intent intent = new Intent(SearchResultNewActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }).start();
        }
    }

    /**
     * 添加收藏
     *
     * @param goodsId 商品Id
     */
    private void addCollect(String goodsId) {
        // Shares tag 2030 with cancelCollect, setting the flag to true here and to false there;
        // onSuccess reads the new state from the answer data as a Boolean instead of from the
        // request kind.
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("colleType", "02");
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * 取消收藏
     *
     * @param goodsIds 商品Id
     */
    private void cancelCollect(String goodsIds) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsIds", goodsIds);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_search_result_back:
                finish();
                break;
            case R.id.activity_search_delete:
                searchEditText.setText("");
                break;
            case R.id.activity_search_result_ll:
                // The dialog needs filter data from the 2024 answer with a non-empty date list;
                // without it the tap is ignored.
                if (CheckUtil.isEmpty(filterBean) || (!CheckUtil.isEmpty(filterBean) && CheckUtil.isEmpty(filterBean.getDateList()))) { //没数据
                    return;
                }

                // The dialog is built once and reused, so its selections persist between openings;
                // every dismissal, however it happens, calls confirmFilter.
                if (CheckUtil.isEmpty(filterDialog)) {
                    filterDialog = new FilterBottomDialog(this, this, filterBean);

                    //设置dialog的监听事件
                    filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            filterDialog.confirmFilter();
                        }
                    });
                }
                //显示Dialog
                filterDialog.show();

                break;

        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        // The tags match the ones set in the request builders: 2057 for search, 2030 for collect
        // and 2024 for filter data.
        switch ((Integer) response.getTag()) {
            case 2057:
                handleSearchResult((HttpPaginationBean) response.getData());
                break;
            case 2030:
                isCollecting = false;
                // The answer data is cast to Boolean and becomes the new collected state;
                // collectImage and currentGoods were captured in onCollectionClick and
                // toggleCollect.
                isCollected = (Boolean) response.getData();
                ToastUtil.show(this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectImage.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);

                currentGoods.setIsCol(isCollected ? "Y" : "N");

                break;

            case 2024:   //请求顶部筛选数据
                filterBean = (AuctionFilterBean) response.getData();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);

        switch ((Integer) response.getTag()) {
            case 2057:
                isLoading = false;
                // A failed new search shows the no-result view but keeps the old list in the
                // adapter.
                if (isNewSearch) {
                    refreshLayout.finishRefresh();
                    // The next load-more asks for page 1 again, so it still replaces the list.
                    pageNum = 0;
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultText.setText("\"" + keyword + "\"");
                } else {
                    // A failed load-more leaves pageNum unchanged, so the next pull-up asks for
                    // the same page again.
                    refreshLayout.finishLoadMore();
                }
                break;
            case 2030:
                isCollecting = false;
                break;

        }
    }


    /**
     * 修改dialog的值
     */
    @Override
    public void changeDialogData(Map<String, String> map) {
        // A null or empty map leaves the filters and the results unchanged.
        if (CheckUtil.isEmpty(map)) {
            return;
        }

        // Each key that has a value is stored in its string form, and a missing or empty key
        // becomes "", dropping the earlier choice.
        if (!CheckUtil.isEmpty(map.get("sort"))) {
            sortType = map.get("sort").toString();
        } else {
            sortType = "";
        }

        if (!CheckUtil.isEmpty(map.get("priceStart"))) {
            priceStart = map.get("priceStart").toString();
        } else {
            priceStart = "";
        }

        if (!CheckUtil.isEmpty(map.get("priceEnd"))) {
            priceEnd = map.get("priceEnd").toString();
        } else {
            priceEnd = "";
        }

        if (!CheckUtil.isEmpty(map.get("startTime"))) {
            startTime = map.get("startTime").toString();
        } else {
            startTime = "";
        }


        if (!CheckUtil.isEmpty(map.get("priceUnit"))) {
            priceUnit = map.get("priceUnit").toString();
        } else {
            priceUnit = "";
        }

        // Any filter change restarts the results from page 1 as a new search.
        isNewSearch = true;
        pageNum = 1;
        isLoading = false;
        requestSearch(pageNum, keyword);
    }

    @Override
    public void onLoadMore3() {
        // Called by the adapter; it takes the same path as a pull-up load-more.
        requestSearch(pageNum + 1, keyword);
    }

    @Override
    public void onCollectionClick(AuctionGoodsChildren goods, ImageView imageView) {
        // The image view is replaced only when no collect request is in flight, so a pending
        // answer updates the icon of the goods it was sent for.
        if (!isCollecting) {
            collectImage = imageView;
        }
        toggleCollect(goods);
    }

    private class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button shows only while the box has text; onClick empties the box, which
            // hides the button again.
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
}
