/*
 * Shows one category's goods in a two-column staggered grid, loaded page by page from the server,
 * and reloads from page 1 whenever a sort tab or filter choice changes. initData uses the views
 * that initView finds, so it must run after it; it reads the intent extras, builds the adapter,
 * selects the first tab (which forces a refresh) and requests filter options. Refresh and
 * load-more call requestGoodsList. Replies come back through onSuccess and onError by tag, and
 * handlePageData replaces or appends the list depending on the shared refreshing flag. Filter
 * changes return through changeDialogData, and typeCode 12 and 15 switch endpoints, sort keys and
 * the detail screen.
 */
package com.brivelor.paiku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.view.GotoTopView;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.widget.FilterDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultSortGoodsListActivity extends AppBaseActivity implements View.OnClickListener,
        IDialogChangeView {

    public static final String SORT_GOODS_LIST_MODEL_KEY = "sort_goods_list_model";
    /**
     * Sort keys sent as the sort parameter for types other than 12 and 15; those two types use
     * their own keys in onClick.
     */
    private static final String DEFAULT_TIME_SORT = "start_time/02";
    private static final String DEFAULT_PRICE_SORT = "start_price/02";
    /**
     * Used as the request's pageSize, as the divisor for pageCount and visiblePage, and by the
     * footer state calls.
     */
    private static final int PAGE_SIZE = 20;
    private TitleView titleView;
    private ImageView progressImage;
    private View progressLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * 1-based page number shown in the go-to-top view, derived from the first item's position
     * while dragging.
     */
    protected int visiblePage;
    /**
     * Last page loaded. It is taken from the server's pageNum, incremented before each load-more
     * and decremented again when that load fails.
     */
    private int currentPage = 0;
    private int pageCount;
    /**
     * True while a reload from page 1 is pending. handlePageData clears the list only when it is
     * set, and onError uses it to tell a failed refresh from a failed load-more.
     */
    private boolean refreshing;
    private boolean needNotify;
    /**
     * Stays null for the composite tab on ordinary types, so the request then sends a null sort.
     */
    private String sortOrder;
    private LRecyclerViewAdapter wrapperAdapter;
    private SortBaseAdapter adapter;
    /**
     * The same list instance is handed to SortBaseAdapter and indexed by item clicks. It is only
     * cleared or extended in handlePageData.
     */
    private List<AuctionGoodsChildren> goodsList = new ArrayList<>();
    private GotoTopView gotoTopView;
    private LRecyclerView recyclerView;
    private LinearLayout emptyResultView;
    private LinearLayout selectArea;
    private TextView compositeTab;
    private TextView priceTab;
    private LinearLayout timeLayout;
    private TextView timeTab;
    private RelativeLayout brandLayout;
    private TextView brandTab;
    private String flashSort;
    private AuctionFilterBean filterData;
    private FilterDialog filterDialog;
    /**
     * Filter values last applied from the dialog. All are null until chosen and are sent as
     * request parameters on every page load.
     */
    private String priceUnit;
    private String priceStart;
    private String priceEnd;
    private String sex;
    private String startTime;
    /**
     * For type 12 this is overwritten with kindCode on each request; for type 15 it comes from the
     * dialog's "kind" value.
     */
    private String kindType;
    /**
     * For type 15 this is overwritten with kindCode on each request; for type 12 it comes from the
     * dialog's "classify" value.
     */
    private String goodsBrand;
    private String kindCode;
    /**
     * Defaults to 0 when the extra is missing, which selects the ordinary auction behaviour
     * everywhere.
     */
    private int typeCode;

    @Override
    public void initData() {
        initListeners();
        // Starts true so that the first response replaces the list instead of appending to it.
        refreshing = true;
        kindCode = getIntent().getStringExtra("kindCode");
        typeCode = getIntent().getIntExtra("typeCode", 0);
        progressImage.setImageResource(R.drawable.progress_loading);
        loadingAnimation = (AnimationDrawable) progressImage.getDrawable();
        // Types 12 and 15 get a different label on the time tab.
        if (typeCode == 12 || typeCode == 15) {
            timeTab.setText("最新上架");
        } else {
            timeTab.setText("最近开拍");
        }
        // Falls back to a fixed title when the "name" extra is empty.
        titleView.setTitle(CheckUtil.isEmpty(getIntent().getStringExtra("name")) ? "商品列表" : getIntent().getStringExtra("name"));
        timeLayout.setVisibility(View.VISIBLE);
        brandTab.setText(getString(R.string.common_filter));
        gotoTopView.setCurrentStatus(GotoTopView.Status.TOP);
        flashSort = getIntent().getStringExtra("flash_sort");

        // The adapter and its click handling are built only once, so a repeated initData reuses
        // them.
        if (adapter == null) {
            adapter = new SortBaseAdapter(this, goodsList, typeCode);
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(2, 2, 2, 2);
            recyclerView.addItemDecoration(itemDecoration);
            wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent;
                    // Types 12 and 15 open the luxury detail screen through its factory. Other
                    // types pass the item id as "productId" to GoodsDetailsActivity.
                    if (typeCode == 12 || typeCode == 15) {
                        intent = LuxuryDetailActivity.newIntent(DefaultSortGoodsListActivity.this, goodsList.get(position).getId());
                    } else {
                        intent = new Intent(DefaultSortGoodsListActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("productId", goodsList.get(position).getId());
                    }
                    if (!CheckUtil.isEmpty(intent)) {
                        startActivity(intent);
                    }
                }
            });
        }

        initGotoTop();
        // Marks the composite tab and forces the first load. sortOrder is still null here, so even
        // types 12 and 15 send no sort key until a tab is clicked.
        selectSortTab(0);
        // Fetched at start because showFilterDialog does nothing until this data has arrived.
        requestFilterData();
    }

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.default_sort_title);
        progressImage = (ImageView) findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progress_layout);
        selectArea = (LinearLayout) findViewById(R.id.fs_list_ll_select_area);
        compositeTab = (TextView) findViewById(R.id.fs_list_tv_composite);
        priceTab = (TextView) findViewById(R.id.fs_list_tv_price);
        timeLayout = (LinearLayout) findViewById(R.id.fs_list_ll_time);
        timeTab = (TextView) findViewById(R.id.fs_list_tv_time);
        brandLayout = (RelativeLayout) findViewById(R.id.fs_list_ll_brand);
        brandTab = (TextView) findViewById(R.id.fs_list_tv_brand);
        gotoTopView = (GotoTopView) findViewById(R.id.goto_top_view);
        recyclerView = (LRecyclerView) findViewById(R.id.sort_art_rv);
        emptyResultView = (LinearLayout) findViewById(R.id.on_result);

        compositeTab.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        // The price click is attached to its layout, not to priceTab, and onClick matches that
        // layout's id.
        findViewById(R.id.fs_list_ll_price).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
    }

    private void handlePageData(final HttpPaginationBean pageModel) {
        // Page count rounds up to whole pages, so 45 items give 3 pages and 40 give 2;
        // load-more stops once currentPage reaches this value.
        pageCount = (pageModel.getTotalCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        // Taking the page number from the server keeps currentPage in step with what was actually
        // loaded.
        currentPage = pageModel.getPageNum();
        final List pageResult = pageModel.getPageResult();

        // Only a refresh clears the list and toggles the empty view. An appended page, even an
        // empty one, leaves the empty view as it was.
        if (refreshing) {
            goodsList.clear();
            needNotify = true;
            refreshing = false;
            if (CheckUtil.isEmpty(pageResult)) {
                emptyResultView.setVisibility(View.VISIBLE);
            } else {
                emptyResultView.setVisibility(View.GONE);
            }
        }
        if (!CheckUtil.isEmpty(pageResult)) {
            goodsList.addAll(pageResult);
            needNotify = true;
        }
        // A full notify follows the clear made by a refresh or any appended page.
        if (needNotify) {
            wrapperAdapter.notifyDataSetChanged();
            needNotify = false;
        }
        // Stops the pull-to-refresh indicator and resets the footer, whether this page was a
        // refresh or a load-more.
        recyclerView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                // A refresh always restarts at page 1 with the current sort and filter values.
                currentPage = 1;
                requestGoodsList(currentPage);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageCount 3, pages 2 and 3 are requested in turn. Once currentPage reaches
                // 3, the footer shows the end state and no request is made.
                if (currentPage < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(DefaultSortGoodsListActivity.this, recyclerView, PAGE_SIZE,
                            LoadingFooter.State.Loading, null);
                    // The increment happens before the request. If it fails, onError steps
                    // currentPage back so the next load-more retries the same page.
                    requestGoodsList(++currentPage);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(DefaultSortGoodsListActivity.this, recyclerView, PAGE_SIZE,
                            LoadingFooter.State.TheEnd, null);
                    recyclerView.refreshComplete();

                }
            }
        });
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {

            @Override
            public void onScrollUp() {
            }

            @Override
            public void onScrollDown() {
            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {
            }

            @Override
            public void onScrollStateChanged(int state) {
            }

            @Override
            public void onScrollStateChangedWithItemPosition(int newState, int position) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Idle after a scroll: positions 0 to 7 count as the top state and anything
                    // further down as idle, which makes the button clickable.
                    GotoTopView.Status status = (position < 8) ? GotoTopView.Status.TOP : GotoTopView.Status.IDLE;
                    updateGotoTop(status, visiblePage, pageCount);
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While dragging, the page is derived from the position; position 45 gives 45
                    // / 20 + 1 = 3.
                    visiblePage = position / PAGE_SIZE + 1;
                    updateGotoTop(GotoTopView.Status.SMOOTHING, visiblePage, pageCount);
                }
            }
        });
    }

    protected void initGotoTop() {
        gotoTopView.setOnViewClickListener(new GotoTopView.OnViewClickListener() {
            @Override
            public void onViewClick(GotoTopView.Status status) {
                // Only a click in the idle state scrolls back, and it resets the view to the top
                // state itself.
                if (status == GotoTopView.Status.IDLE) {
                    recyclerView.scrollToPosition(0);
                    gotoTopView.setCurrentStatus(GotoTopView.Status.TOP);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fs_list_tv_composite:
                // Types 12 and 15 use their own sort keys. For other types, composite sends no
                // sort key at all.
                if (typeCode == 12 || typeCode == 15) {
                    sortOrder = "order_goods_count/02";
                } else {
                    sortOrder = null;
                }
                selectSortTab(0);
                break;
            case R.id.fs_list_ll_price:
                if (typeCode == 12 || typeCode == 15) {
                    sortOrder = "price/02";
                } else {
                    sortOrder = DEFAULT_PRICE_SORT;
                }
                selectSortTab(1);
                break;
            case R.id.fs_list_ll_time:
                if (typeCode == 12 || typeCode == 15) {
                    sortOrder = "start_date/01";
                } else {
                    sortOrder = DEFAULT_TIME_SORT;
                }
                selectSortTab(2);
                break;
            case R.id.fs_list_ll_brand:
                // This tab opens the filter dialog instead of changing the sort.
                showFilterDialog();
                break;
            case R.id.right_image:
                Intent intent = new Intent(DefaultSortGoodsListActivity.this, HomeSearchActivity.class);
                // The search screen is told which goods list it came from through "open_type".
                intent.putExtra("open_type", typeCode == 12 || typeCode == 15 ? "luxury" : "home");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showFilterDialog() {
        // Without filter data from the 2024 request, the tap is ignored.
        if (!CheckUtil.isEmpty(filterData)) {
            // The dialog is built once, with the filter data present at that moment, and reused on
            // later taps.
            if (filterDialog == null) {
                filterDialog = new FilterDialog(this, filterData, this, typeCode);
                Window dialogWindow = filterDialog.getWindow();
                assert dialogWindow != null;
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
                filterDialog.setCancelable(true);
            }
            filterDialog.show();
            //关闭对话框
            filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    filterDialog.applyFilter();
                }
            });
        }
    }

    /**
     * Sets the go-to-top view's state and its page indicator together.
     */
    public void updateGotoTop(GotoTopView.Status status, int visiblePage, int pageCount) {
        gotoTopView.setCurrentStatus(status);
        gotoTopView.setPage(visiblePage, pageCount);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_default_sort_goods_list;
    }

    /**
     * Tag 2023 ties this request to the list branches of onSuccess and onError.
     */
    private void requestGoodsList(int PageNum) {
        Request request = new Request();
        request.setTag(2023);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Types 12 and 15 share the luxury endpoint: type 12 sends kindCode as kindType and type
        // 15 sends it as goodsBrand, replacing any dialog value in that field.
        if (typeCode == 12) {
            kindType = kindCode;
            request.setUri(URLConstant.luxuryGoodsListUrl());
        } else if (typeCode == 15) {
            goodsBrand = kindCode;
            request.setUri(URLConstant.luxuryGoodsListUrl());
        } else {
            request.setUri(URLConstant.auctionGoodsListUrl());
        }
        // Every filter parameter is put into the map even when it is null.
        params.put("kindType", kindType);
        params.put("goodsBrand", goodsBrand);
        params.put("kindCode", kindCode);
        params.put("pageNum", PageNum);
        params.put("pageSize", PAGE_SIZE);
        params.put("sort", sortOrder);
        params.put("sex", sex);
        params.put("priceUnit", priceUnit);
        params.put("priceStart", priceStart);
        params.put("priceEnd", priceEnd);
        params.put("startTime", startTime);
        request.setData(params);
        go(2023, request, true, R.string.prompt);
    }

    /**
     * Tag 2024 routes the reply to filterData. Each type sends kindCode under a different key to
     * its own URL.
     */
    private void requestFilterData() {
        Request request = new Request();
        request.setTag(2024);
        Map<String, Object> params = URLConstant.buildUserParams();
        if (typeCode == 12) {
            params.put("categoryCode", kindCode);
            request.setUri(URLConstant.luxuryBrandByCodeUrl());
        } else if (typeCode == 15) {
            params.put("goodsBrand", kindCode);
            request.setUri(URLConstant.luxuryCategoryByBrandUrl());
        } else {
            request.setUri(URLConstant.auctionGoodsFilterUrl());
            params.put("kindCode", kindCode);
        }
        request.setData(params);
        go(2024, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tags set by requestGoodsList (2023) and requestFilterData (2024) select the branch.
        switch ((int) response.getTag()) {
            case 2023:
                HttpPaginationBean pageModel = (HttpPaginationBean) response.getData();
                // An empty page model skips handlePageData entirely, so the list is left
                // untouched.
                if (!CheckUtil.isEmpty(pageModel)) {
                    handlePageData(pageModel);
                }
                break;
            case 2024:
                filterData = (AuctionFilterBean) response.getData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2023:
                recyclerView.refreshComplete();
                // Only a failed load-more undoes its page increment. A failed refresh leaves
                // refreshing true, so the next successful reply still clears the list.
                if (!refreshing) {
                    currentPage--;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void changeDialogData(Map<String, String> map) {
        if (!CheckUtil.isEmpty(map)) {
            // The list reloads only if at least one dialog value differs from the applied one.
            // Otherwise closing the dialog without changes causes no request.
            if (isPriceUnitChanged(map.get("coins"))
                    || isPriceStartChanged(map.get("priceLow"))
                    || isPriceEndChanged(map.get("priceHigh"))
                    || isSexChanged(map.get("sex"))
                    || isStartTimeChanged(map.get("times"))
                    || isKindChanged(map.get("kind"))
                    || isBrandChanged(map.get("classify"))) {
                priceUnit = map.get("coins");
                priceStart = map.get("priceLow");
                priceEnd = map.get("priceHigh");
                sex = map.get("sex");
                startTime = map.get("times");
                // Each luxury type takes only the dialog field that requestGoodsList does not
                // overwrite from kindCode.
                if (15 == typeCode) {
                    kindType = map.get("kind");
                }
                if (12 == typeCode) {
                    goodsBrand = map.get("classify");
                }
                // Triggers the refresh listener path, which reloads page 1 with the new values.
                recyclerView.forceToRefresh();
            }
        }
    }

    private boolean isPriceUnitChanged(String newUnit) {
        // If both values are empty per CheckUtil, this gives false. If only the old one is empty,
        // it gives true without calling equals on it. Otherwise the old value is compared with the
        // new one, so old "x" against new null counts as a change.
        return !CheckUtil.isEmpty(priceUnit) || !CheckUtil.isEmpty(newUnit) ? (CheckUtil.isEmpty(priceUnit) && !CheckUtil.isEmpty(newUnit)) || !priceUnit.equals(newUnit) : false;
    }

    private boolean isPriceStartChanged(String newStart) {
        return !CheckUtil.isEmpty(priceStart) || !CheckUtil.isEmpty(newStart) ? (CheckUtil.isEmpty(priceStart) && !CheckUtil.isEmpty(newStart)) || !priceStart.equals(newStart) : false;
    }

    private boolean isSexChanged(String newSex) {
        return !CheckUtil.isEmpty(sex) || !CheckUtil.isEmpty(newSex) ? (CheckUtil.isEmpty(sex) && !CheckUtil.isEmpty(newSex)) || !sex.equals(newSex) : false;
    }

    private boolean isPriceEndChanged(String newEnd) {
        return !CheckUtil.isEmpty(priceEnd) || !CheckUtil.isEmpty(newEnd) ? (CheckUtil.isEmpty(priceEnd) && !CheckUtil.isEmpty(newEnd)) || !priceEnd.equals(newEnd) : false;
    }

    private boolean isStartTimeChanged(String newTime) {
        return !CheckUtil.isEmpty(startTime) || !CheckUtil.isEmpty(newTime) ? (CheckUtil.isEmpty(startTime) && !CheckUtil.isEmpty(newTime)) || !startTime.equals(newTime) : false;
    }

    private boolean isKindChanged(String newKind) {
        // Type 12 never reports a kind change, because its kindType comes from kindCode in
        // requestGoodsList.
        return 12 != typeCode && (!CheckUtil.isEmpty(kindType) || !CheckUtil.isEmpty(newKind)) ? (CheckUtil.isEmpty(kindType) && !CheckUtil.isEmpty(newKind)) || !kindType.equals(newKind) : false;
    }

    private boolean isBrandChanged(String newBrand) {
        // Type 15 never reports a brand change, because its goodsBrand comes from kindCode in
        // requestGoodsList.
        return 15 != typeCode && (!CheckUtil.isEmpty(goodsBrand) || !CheckUtil.isEmpty(newBrand)) ? (CheckUtil.isEmpty(goodsBrand) && !CheckUtil.isEmpty(newBrand)) || !goodsBrand.equals(newBrand) : false;
    }

    /**
     * Highlights one of the three sort tabs and reloads. sortOrder must be set before this call,
     * because the refresh reads it; an index outside 0 to 2 leaves the tabs as they were but still
     * reloads.
     */
    private void selectSortTab(int index) {
        if (index == 0) {
            compositeTab.setSelected(true);
            priceTab.setSelected(false);
            timeTab.setSelected(false);
        } else if (index == 1) {
            compositeTab.setSelected(false);
            priceTab.setSelected(true);
            timeTab.setSelected(false);
        } else if (index == 2) {
            compositeTab.setSelected(false);
            priceTab.setSelected(false);
            timeTab.setSelected(true);
        }
        recyclerView.forceToRefresh();
    }
}
