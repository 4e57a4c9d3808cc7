/*
 * Runs a paged goods search for a keyword and shows the results in a two-column staggered grid, or
 * a no-result view when nothing matches. Keyboard search, pull-to-refresh, load-more from the
 * layout or the adapter, and filter changes all lead into requestGoods under tag 2057, and
 * onSuccess hands each page to showGoodsPage. isLoading, isFirstPage and currentPage are shared by
 * these paths and decide whether a request may start, whether a page replaces or extends the grid,
 * and which page comes next. Collect taps pass through onCollectionClick and toggleCollect to a
 * tag 2030 request, whose reply updates the stored icon and item.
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
import com.brivelor.paiku.adapter.fantasy.FantasySearchGoodsAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.widget.FantasyFilterBottomDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FantasySearchGoodsResultActivity extends AppBaseActivity implements View.OnClickListener, FantasySearchGoodsAdapter.OnFantasySearchCollectionListen, IDialogChangeView, OnLoadMoreDataListener {

    /**
     * Taken from the "open_type" extra and sent with every goods request; null if the extra is
     * missing.
     */
    private String openType;
    private RecyclerView resultRecycler;
    private SmartRefreshLayout refreshLayout;
    private FantasySearchGoodsAdapter resultAdapter;
    private TextView resultCountText;
    private TextView noResultText;
    private TextView noResultKeywordText;
    private List<AuctionGoodsChildren> goodsList;
    private String keyword;
    /**
     * sortType, priceStart and priceEnd stay null until the filter dialog reports values, and from
     * then on they go out with every page request.
     */
    private String sortType;
    private String priceStart;
    private String priceEnd;
    private FantasyFilterBottomDialog filterDialog;

    private EditText searchEdit;
    private RelativeLayout clearButton;
    /**
     * isCollected holds the last known collect state; isCollecting is true from sending a 2030
     * request until its reply or error, and it blocks a second toggle in the meantime.
     */
    private boolean isCollected;
    private boolean isCollecting;

    private ImageView collectIcon;
    /**
     * The item whose collect request is pending; onSuccess writes the new "Y"/"N" flag back to it.
     */
    private AuctionGoodsChildren currentGoods;
    private LinearLayout noResultLayout;
    private TextView resultTitleText;
    /**
     * True while a page request is in flight, and also left true after the last page so further
     * loads are dropped; a refresh, a new keyboard search, a filter change, an empty result or an
     * error clears it.
     */
    private boolean isLoading;
    /**
     * The page number last reported by the server, not the one requested; load-more asks for
     * currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * True until the first non-empty page of a search arrives; it decides whether a page replaces
     * or extends the list and whether the no-result view shows.
     */
    private boolean isFirstPage;
    private String homeSearchCode;

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_search_goods_result;
    }

    @Override
    public void initData() {
        // Needs searchEdit and refreshLayout from initView. The first request goes out before the
        // refresh and load-more listeners are attached, and isFirstPage makes its result replace
        // the grid.
        keyword = getIntent().getStringExtra("open_search");
        openType = getIntent().getStringExtra("open_type");
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        searchEdit.setText(keyword);
        isFirstPage = true;
        requestGoods(1, keyword);
        setupRefresh();
        setupLoadMore();
    }

    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_fantasy_goods_search_refreshLayout);
        noResultText = (TextView) findViewById(R.id.activity_fantasy_goods_search_noresult_text);
        noResultKeywordText = (TextView) findViewById(R.id.activity_fantasy_goods_search_noresult_tv);
        searchEdit = (EditText) findViewById(R.id.activity_fantasy_goods_search_et);
        clearButton = (RelativeLayout) findViewById(R.id.activity_fantasy_goods_search_delete);
        noResultLayout = (LinearLayout) findViewById(R.id.activity_fantasy_goods_search_no_result);
        resultRecycler = (RecyclerView) findViewById(R.id.activity_fantasy_goods_search_result_all);
        resultCountText = (TextView) findViewById(R.id.activity_fantasy_goods_search_result_num);
        resultTitleText = (TextView) findViewById(R.id.activity_fantasy_goods_search_result_text);
        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        //主题文字加粗
        applyBoldText(noResultText);
        applyBoldText(noResultKeywordText);
        applyBoldText(resultTitleText);
        clearButton.setOnClickListener(this);
        findViewById(R.id.activity_fantasy_goods_search_back).setOnClickListener(this);
        findViewById(R.id.activity_fantasy_goods_search_ll).setOnClickListener(this);
        searchEdit.addTextChangedListener(new MyWatcher());
        resultRecycler.setFocusable(false);
        resultRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) resultRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        resultRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        // The adapter reports collect taps and load-more requests back here through
        // onCollectionClick and onLoadMore3.
        resultAdapter = new FantasySearchGoodsAdapter(this, this);
        resultAdapter.setOnLoadMoreDataListener(this);
        resultRecycler.setAdapter(resultAdapter);
        resultRecycler.setNestedScrollingEnabled(false);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Unlike the search page, a blank field is ignored; otherwise the search restarts
                // at page 1, and isLoading is cleared so a pending or last-page flag cannot block
                // it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A hardware Enter sends key-down and key-up; only key-down searches.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    if (CheckUtil.isEmpty(searchEdit.getText().toString())) {
                        return true;
                    }
                    keyword = searchEdit.getText().toString();
                    isFirstPage = true;
                    currentPage = 1;
                    isLoading = false;
                    requestGoods(currentPage, keyword);
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Shows the clear button only while the field has text; it also fires on setText, so the
     * initial keyword and the clear button both update it.
     */
    private class MyWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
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
     * Fake bold thickens the strokes through the view's paint without changing the typeface.
     */
    private void applyBoldText(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }

    /**
     * Restarts the current keyword at page 1 and clears isLoading, so refresh still works after
     * the last page has been reached.
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                isFirstPage = true;
                currentPage = 1;
                isLoading = false;
                requestGoods(currentPage, keyword);
            }
        });
    }

    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                requestGoods(currentPage + 1, keyword);
            }
        });
    }

    /**
     * Only one page request runs at a time: a call made while isLoading is true is dropped, not
     * queued. Each request carries keyword, open type, home code, sort and price range, with 30
     * rows per page.
     */
    private void requestGoods(int page, String keyword) {
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2057);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("wordName", keyword);
            map.put("openType", openType);
            map.put("pageNum", page);
            map.put("pageSize", 30);
            map.put("code", homeSearchCode);
            map.put("sort", sortType);
            map.put("priceStart", priceStart);
            map.put("priceEnd", priceEnd);
            request.setData(map);
            request.setUri(URLConstant.searchMallUrl());
            go(2057, request, isFirstPage, R.string.prompt);
        }
    }

    private void showGoodsPage(HttpPaginationBean pageBean) {
        // A null page or a total of zero counts as no result. On a first page this empties the
        // grid, shows a count of 0 with the quoted keyword and resets no-more-data; on a later
        // page it only ends the load-more.
        if (CheckUtil.isEmpty(pageBean) || (!CheckUtil.isEmpty(pageBean) && pageBean.getTotalCount() == 0)) {
            isLoading = false;
            if (isFirstPage) {
                noResultLayout.setVisibility(View.VISIBLE);
                resultCountText.setText("0 项");
                noResultKeywordText.setText("\"" + keyword + "\"");
                resultAdapter.setGoods(new ArrayList<AuctionGoodsChildren>());
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
        } else {
            noResultLayout.setVisibility(View.GONE);
            goodsList = pageBean.getPageResult();
            // The next load-more adds one to this server-reported page number.
            currentPage = pageBean.getPageNum();
            resultCountText.setText(StringUtils.addComma("" + pageBean.getTotalCount()) + " 项");
             if (isFirstPage) {
                isFirstPage = false;
                resultAdapter.setGoods(goodsList);
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                resultAdapter.appendGoods(goodsList);
                refreshLayout.finishLoadMore();
            }
            // Reaching the last page, e.g. pages 3 with pageNum 3, leaves isLoading true and marks
            // no more data, so load-more calls do nothing until the flags are reset.
            if (pageBean.getPages()==currentPage) {
                isLoading = true;
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                isLoading =false;
            }
        }
    }

    private void toggleCollect(AuctionGoodsChildren children) {
        // The login flag is read from shared preferences and unboxed. When the user is not logged
        // in, a toast appears and a new thread waits one second before starting LoginActivity; no
        // collect request is sent.
        if (!((Boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)))  {
            //没有登录时，提示立即登录
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(FantasySearchGoodsResultActivity.this, LoginActivity.class));
                }
            }).start();
        }else  {
            // Taps are ignored while a collect request is pending. An item flagged "Y" is
            // uncollected; any other flag, null included, is collected.
            if (!isCollecting) {
                currentGoods = children;
                isCollecting = true;
                isCollected = "Y".equals(children.getIsCol());
                if (isCollected) {
                    requestCancelCollect(children.getId());
                } else {
                    requestCollect(children.getId());
                }
            }

        }


    }

    /**
     * Collects one item with collect type "05"; the request flag is true here and false for a
     * cancel, and both use tag 2030.
     */
    private void requestCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "05");
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * The single id is sent under the plural key "goodsIds".
     */
    private void requestCancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("goodsIds", goodsId);
        request.setData(map);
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
            // The filter dialog is built once and reused; every dismissal, whether by a button,
            // back or an outside tap, calls submit on it.
            case R.id.activity_fantasy_goods_search_ll:
                if (CheckUtil.isEmpty(filterDialog)) {
                    filterDialog = new FantasyFilterBottomDialog(FantasySearchGoodsResultActivity.this,this);
                    filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            filterDialog.submit();
                        }
                    });
                }
                filterDialog.show();
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2057:
                showGoodsPage((HttpPaginationBean) response.getData());
                break;
            // isCollecting is cleared first so the next tap can toggle again; the reply data is
            // read as the new state, and the toast, the stored icon and the item's "Y"/"N" flag
            // all follow it.
            case 2030:
                isCollecting = false;
                isCollected = (boolean) response.getData();
                ToastUtil.show(this, isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectIcon.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                currentGoods.setIsCol(isCollected ? "Y" : "N");
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            // Clearing isLoading lets the page be retried; on a first page the no-result view
            // shows the quoted keyword.
            case 2057:
                isLoading = false;
                if (isFirstPage) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    noResultKeywordText.setText("\"" + keyword + "\"");
                }
                break;
            // A failed collect only clears the pending flag and leaves the icon and item as they
            // were.
            case 2030:
                isCollecting = false;
                break;
        }
    }

    @Override
    public void changeDialogData(Map<String, String> map) {
        // A null or empty map is ignored. A missing sort resets sortType to "", while a missing
        // price bound keeps its earlier value; the search then restarts at page 1.
        if (!CheckUtil.isEmpty(map)) {
            // 先采集参数
            if (!CheckUtil.isEmpty(map.get("sort"))) {
                sortType = map.get("sort").toString();
            } else {
                sortType = "";
            }
            if (!CheckUtil.isEmpty(map.get("priceStart"))) {
                priceStart = map.get("priceStart").toString();
            }
            if (!CheckUtil.isEmpty(map.get("priceEnd"))) {
                priceEnd = map.get("priceEnd").toString();
            }
            // 再修改分页控制状态，最后发起请求
            isFirstPage = true;
            currentPage = 1;
            isLoading = false;
            requestGoods(currentPage, keyword);
        }
    }

    /**
     * Follows the same path as the pull-up listener and is dropped while isLoading is true.
     */
    @Override
    public void onLoadMore3() {
        requestGoods(currentPage + 1, keyword);
    }

    @Override
    public void onCollectionClick(AuctionGoodsChildren children, ImageView imageView) {
        // The icon is stored only when no collect is pending, so the 2030 response updates the
        // view of the item it was sent for.
        if (!isCollecting) {
            collectIcon = imageView;
        }
        toggleCollect(children);
    }
}
