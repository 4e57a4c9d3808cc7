/*
 * Shows a paged two-column grid of goods for the category passed in the Intent, and lets the user
 * change the sort order, the category and the filter values before the list reloads. initView
 * binds the widgets. initData then reads the Intent extras, wires the refresh, load-more and
 * scroll listeners, starts the filter and category requests, and builds the adapter. A reload
 * starts from listView.forceToRefresh or a pull, and its refresh listener requests page 1 with the
 * current field values. Responses arrive in onSuccess and onError by request tag, and the page
 * handler shares the goods list and the reloading and dataChanged flags with the adapter.
 */
package com.brivelor.paiku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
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
import com.brivelor.paiku.bean.TitleTextViewBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.view.GotoTopView;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.TitleTextView;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.view.adapter.TitleTextViewAdapter;
import com.brivelor.paiku.widget.FilterDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortGoodsListActivity extends AppBaseActivity implements View.OnClickListener, IDialogChangeView {

    public static final String MODEL_EXTRA = "sort_goods_list_model";
    private static final String START_TIME_ASC_SORT = "start_time/02";//开始时间升序排列(即最近开拍)
    private static final String START_PRICE_ASC_SORT = "start_price/02";//起拍价升序排列
    /**
     * Used in three places: as the pageSize request parameter, as the divisor for pageCount, and
     * to turn an item position into a page number for the goto-top badge.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Total pages reported by the last page response; load-more stops asking once pageNum reaches
     * it.
     */
    private int pageCount;
    private SortBaseAdapter goodsAdapter;
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * True while the next page response must replace the list rather than append to it; it is set
     * in initData and on refresh, and cleared once a page or an empty response arrives.
     */
    private boolean reloading;
    private boolean dataChanged;
    /**
     * Stays null until the filter response arrives, and showFilterDialog does nothing while it is
     * null.
     */
    private AuctionFilterBean filterBean;
    /**
     * Sent as the sort parameter; it is null until a sort is picked, and the default entries send
     * an empty code.
     */
    private String sortOrder;
    /**
     * These four filter values come from changeDialogData and go out with every page request, null
     * when unset.
     */
    private String priceUnit;
    private String priceStart;
    private String priceEnd;
    private String startTime;
    private String kindType;
    private String goodsBrand;
    private List<TitleTextViewBean> spinnerItems;
    private List<TitleTextViewBean> timeSortItems;
    private List<TitleTextViewBean> priceSortItems;
    private TitleTextViewAdapter spinnerAdapter;
    private TitleTextViewAdapter timeAdapter;
    private TitleTextViewAdapter priceAdapter;
    /**
     * Page currently in view, derived from the item position while dragging.
     */
    protected int scrollPage;
    private ImageView progressImage;
    private View progressLayout;
    private LinearLayout selectArea;
    private TitleTextView priceView;
    private TitleView titleView;
    private LinearLayout timeLayout;
    private TitleTextView timeView;
    private RelativeLayout brandLayout;
    private TextView brandText;
    private LinearLayout sortLayout;
    private TitleTextView sortSpinner;
    private LinearLayout emptyLayout;
    private GotoTopView gotoTopView;
    private LRecyclerView listView;
    private AnimationDrawable loadingAnimation;
    private String flashSort;
    private FilterDialog filterDialog;
    /**
     * Starts as the Intent's kindCode and is replaced when a category is picked from sortSpinner;
     * it also seeds kindType or goodsBrand in requestGoodsPage.
     */
    private String kindCode;
    /**
     * Last page number reported by the server; the refresh listener resets it to 1, and load-more
     * asks for pageNum + 1.
     */
    private int pageNum = 0; //页码
    /**
     * From the Intent, defaulting to 0; the values 12 and 15 select the luxury list URL, the
     * luxury detail screen, other sort codes and other filter requests.
     */
    private int typeCode;
    /**
     * Backing list handed to SortBaseAdapter; onPageLoaded edits it in place and then notifies the
     * adapter, so the same instance must be kept.
     */
    private List<AuctionGoodsChildren> goods = new ArrayList<>();

    @Override
    public void initData() {
        initRefreshListeners();
        // Makes the first page response replace the empty list and set the empty-view visibility.
        reloading = true;
        kindCode = getIntent().getStringExtra("kindCode");
        typeCode = getIntent().getIntExtra("typeCode", 0);
        progressImage.setImageResource(R.drawable.progress_loading);
        // The cast needs progress_loading to be an animation drawable.
        loadingAnimation = (AnimationDrawable) progressImage.getDrawable();
        if (typeCode == 12 || typeCode == 15) {
            timeView.setText("最新上架");
        } else timeView.setText("开拍时间");
        // Falls back to a fixed title when the name extra is empty or missing.
        titleView.setTitle(CheckUtil.isEmpty(getIntent().getStringExtra("name")) ? "商品列表" : getIntent().getStringExtra("name"));
        timeLayout.setVisibility(View.VISIBLE);
        sortLayout.setVisibility(View.VISIBLE);
        brandText.setText(getString(R.string.common_filter));
        gotoTopView.setCurrentStatus(GotoTopView.Status.TOP);
        flashSort = getIntent().getStringExtra("flash_sort");
        initSpinners();
        initGotoTop();
        // Starts the first page load; the page response lands later in onPageLoaded, which uses
        // goodsAdapter created below.
        listView.forceToRefresh();
        requestFilterData();
        requestCategories();
        // The null check keeps a repeated initData call from replacing the adapter and its click
        // listener.
        if (goodsAdapter == null) {
            goodsAdapter = new SortBaseAdapter(this, goods, typeCode);
            StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            listView.setLayoutManager(mLayoutManager);
            recyclerAdapter = new LRecyclerViewAdapter(goodsAdapter);
            listView.setAdapter(recyclerAdapter);
            listView.addItemDecoration(new SpaceItemDecoration(2, 2, 2, 2));
            recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = null;
                    // The position indexes goods directly. Types 12 and 15 open
                    // LuxuryDetailActivity; every other type opens GoodsDetailsActivity with the
                    // productId extra.
                    if (typeCode == 12 || typeCode == 15) {
                        intent = LuxuryDetailActivity.newIntent(SortGoodsListActivity.this, goods.get(position).getId());
                    } else {
                        intent = new Intent(SortGoodsListActivity.this, GoodsDetailsActivity.class);
                        intent.putExtra("productId", goods.get(position).getId());
                    }
                    if (!CheckUtil.isEmpty(intent)) {
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void initView() {
        // Registers clicks for the brand area, the price area and the right-hand image; the
        // dropdown-style TitleTextViews report their picks through listeners set in initSpinners.
        titleView = (TitleView) findViewById(R.id.sort_title);
        progressImage = (ImageView) findViewById(R.id.progress);
        progressLayout = findViewById(R.id.progress_layout);
        selectArea = (LinearLayout) findViewById(R.id.fs_list_ll_select_area);
        sortLayout = (LinearLayout) findViewById(R.id.fs_list_ll_sort);
        sortSpinner = (TitleTextView) findViewById(R.id.sort_spinner);
        priceView = (TitleTextView) findViewById(R.id.fs_list_tv_price);
        timeLayout = (LinearLayout) findViewById(R.id.fs_list_ll_time);
        timeView = (TitleTextView) findViewById(R.id.fs_list_tv_time);
        brandLayout = (RelativeLayout) findViewById(R.id.fs_list_ll_brand);
        brandText = (TextView) findViewById(R.id.fs_list_tv_brand);
        gotoTopView = (GotoTopView) findViewById(R.id.goto_top_view);
        listView = (LRecyclerView) findViewById(R.id.sort_art_rv);
        emptyLayout = (LinearLayout) findViewById(R.id.on_result);
        brandLayout.setOnClickListener(this);
        findViewById(R.id.fs_list_ll_price).setOnClickListener(this);
        findViewById(R.id.right_image).setOnClickListener(this);
    }

    /**
     * Builds three dropdowns. spinnerItems starts empty and is filled when the category response
     * arrives. Picking a time sort rebuilds and relabels the price dropdown, and picking a price
     * sort does the same for the time dropdown, so only one of the two shows a choice and
     * sortOrder holds the last pick.
     */
    private void initSpinners() {
        spinnerItems = new ArrayList<>();
        initTimeSortItems();
        initPriceSortItems();
        spinnerAdapter = new TitleTextViewAdapter(this, spinnerItems);
        sortSpinner.setmLayoutManager(new LinearLayoutManager(this));
        sortSpinner.setAdapter(spinnerAdapter);
        sortSpinner.setOnItemClickListener(new TitleTextView.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Later page, filter and category requests all read kindCode, so this changes the
                // category for the refresh started next.
                kindCode = spinnerItems.get(position).getCode();
                listView.forceToRefresh();
            }
        });
        timeAdapter = new TitleTextViewAdapter(this, timeSortItems);
        timeView.setmLayoutManager(new LinearLayoutManager(this));
        timeView.setAdapter(timeAdapter);
        priceAdapter = new TitleTextViewAdapter(this, priceSortItems);
        priceView.setmLayoutManager(new LinearLayoutManager(this));
        priceView.setAdapter(priceAdapter);
        timeView.setOnItemClickListener(new TitleTextView.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sortOrder = timeSortItems.get(position).getCode();
                // A fresh list gives the price dropdown items whose selected flags are all false.
                initPriceSortItems();
                priceAdapter.addData(priceSortItems);
                priceView.setText("价格");
                listView.forceToRefresh();
            }
        });
        priceView.setOnItemClickListener(new TitleTextView.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sortOrder = priceSortItems.get(position).getCode();
                initTimeSortItems();
                timeAdapter.addData(timeSortItems);
                timeView.setText("开拍时间");
                listView.forceToRefresh();
            }
        });
    }

    /**
     * Builds a new list each call so no earlier selection flags carry over; the default entry's
     * empty code sends an empty sort.
     */
    private void initTimeSortItems() {
        timeSortItems = new ArrayList<>();
        timeSortItems.add(new TitleTextViewBean("默认排序", "", false));
        timeSortItems.add(new TitleTextViewBean("最近开拍", START_TIME_ASC_SORT, false));
        timeSortItems.add(new TitleTextViewBean("最晚开拍", "start_time/01", false));
    }

    private void initPriceSortItems() {
        priceSortItems = new ArrayList<>();
        priceSortItems.add(new TitleTextViewBean("默认排序", "", false));
        priceSortItems.add(new TitleTextViewBean("价格最低", START_PRICE_ASC_SORT, false));
        priceSortItems.add(new TitleTextViewBean("价格最高", "start_price/01", false));
    }

    /**
     * On a reload it first clears goods and shows the empty view only if this first page has no
     * results; it then appends any results and notifies the adapter once. Example: a refresh
     * returns pageNum 1, 20 items and totalCount 45, so goods holds those 20 items, pageCount
     * becomes 3, and load-more may fetch pages 2 and 3.
     */
    private void onPageLoaded(HttpPaginationBean page) {
        // Example: totalCount 45 gives 3 pages, totalCount 40 gives 2 pages.
        pageCount = (page.getTotalCount() + PAGE_SIZE - 1) / PAGE_SIZE;
        // Taken from the server rather than counted locally, so the next load-more asks for the
        // page after the one actually returned.
        pageNum = page.getPageNum();
        List<AuctionGoodsChildren> results = page.getPageResult();
        if (reloading) {
            goods.clear();
            dataChanged = true;
            reloading = false;
            if (CheckUtil.isEmpty(results)) {
                emptyLayout.setVisibility(View.VISIBLE);
            } else emptyLayout.setVisibility(View.GONE);
        }
        if (!CheckUtil.isEmpty(results)) {
            goods.addAll(results);
            dataChanged = true;
        }
        // A reload sets dataChanged even with no results, so the grid drops the old items when a
        // new query comes back empty.
        if (dataChanged) {
            goodsAdapter.notifyDataSetChanged();
            dataChanged = false;
        }
        // Ends the pull spinner and resets the footer for both refresh and load-more answers.
        listView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
    }

    private void initRefreshListeners() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting pageNum here means a load-more after the refresh continues from page
                // 2.
                reloading = true;
                pageNum = 1;
                requestGoodsPage(pageNum);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 加载更多
                if (pageNum < pageCount) {
                    // More pages remain while pageNum is below pageCount; with pageCount 3,
                    // pageNum 2 requests page 3, and pageNum 3 shows the end footer instead.
                    RecyclerViewStateUtils.setFooterViewState(SortGoodsListActivity.this, listView, PAGE_SIZE, LoadingFooter.State.Loading, null);
                    requestGoodsPage(pageNum + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(SortGoodsListActivity.this, listView, PAGE_SIZE, LoadingFooter.State.TheEnd, null);
                    // No request is made on this branch, so the refresh state is ended here
                    // directly.
                    listView.refreshComplete();
                }
            }
        });
        listView.setLScrollListener(new LRecyclerView.LScrollListener() {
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
            public void onScrollStateChangedWithItemPosition(int state, int itemPosition) {
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    // Once scrolling stops, the badge shows TOP while the position is under 8 and
                    // IDLE otherwise; only IDLE makes a tap scroll back up.
                    GotoTopView.Status status = itemPosition < 8 ? GotoTopView.Status.TOP : GotoTopView.Status.IDLE;
                    updateGotoTop(status, scrollPage, pageCount);
                } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Example: dragging at position 45 gives 45 / 20 + 1 = 3, shown against
                    // pageCount.
                    scrollPage = itemPosition / PAGE_SIZE + 1;
                    updateGotoTop(GotoTopView.Status.SMOOTHING, scrollPage, pageCount);
                }
            }
        });
    }

    protected void initGotoTop() {
        // Taps in any state other than IDLE are ignored; after jumping to position 0 the badge is
        // set to TOP.
        gotoTopView.setOnViewClickListener(new GotoTopView.OnViewClickListener() {
            @Override
            public void onViewClick(GotoTopView.Status status) {
                if (status == GotoTopView.Status.IDLE) {
                    listView.scrollToPosition(0);
                    gotoTopView.setCurrentStatus(GotoTopView.Status.TOP);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fs_list_ll_price:
                if (typeCode == 12 || typeCode == 15) sortOrder = "price/02";
                else sortOrder = START_PRICE_ASC_SORT;
                selectTab(0);
                break;
            case R.id.fs_list_ll_time:
                if (typeCode == 12 || typeCode == 15) sortOrder = "start_date/01";
                else sortOrder = START_TIME_ASC_SORT;
                selectTab(1);
                break;
            case R.id.fs_list_ll_brand:
                showFilterDialog();
                break;
            case R.id.sort_spinner:
                selectTab(2);
                break;
            case R.id.right_image:
                Intent intent = new Intent(this, HomeSearchActivity.class);
                intent.putExtra("open_type", "home");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void showFilterDialog() {
        // Nothing happens until the filter data has arrived. The dialog is built once with this
        // activity as its IDialogChangeView and is then reused, so it keeps its state between
        // openings. The dismiss listener is set again on each show and calls applyFilter on close.
        if (!CheckUtil.isEmpty(filterBean)) {
            if (filterDialog == null) {
                filterDialog = new FilterDialog(this, filterBean, this, typeCode);
                Window window = filterDialog.getWindow();
                assert window != null;
                window.setBackgroundDrawableResource(android.R.color.transparent);
                filterDialog.setCancelable(true);
            }
            filterDialog.show();
            filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    filterDialog.applyFilter();
                }
            });
        }
    }

    /**
     * Sets the badge state and the page counter together; the scroll listener passes scrollPage
     * and pageCount.
     */
    public void updateGotoTop(GotoTopView.Status status, int page, int total) {
        gotoTopView.setCurrentStatus(status);
        gotoTopView.setPage(page, total);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_sort_goods_list;
    }

    private void requestGoodsPage(int pageNum) {
        // The tag 2023 routes the response to the page branch of onSuccess and onError. Types 12
        // and 15 copy kindCode into kindType or goodsBrand and use the luxury list URL, so for
        // those types a dialog value for that field is overwritten here. Unset filters go out as
        // null values.
        Request request = new Request();
        request.setTag(2023);
        Map<String, Object> map = URLConstant.buildUserParams();
        if (typeCode == 12) {
            kindType = kindCode;
            request.setUri(URLConstant.luxuryGoodsListUrl());
        } else if (typeCode == 15) {
            goodsBrand = kindCode;
            request.setUri(URLConstant.luxuryGoodsListUrl());
        } else {
            request.setUri(URLConstant.auctionGoodsListUrl());
        }
        map.put("kindType", kindType);
        map.put("goodsBrand", goodsBrand);
        map.put("kindCode", kindCode);
        map.put("pageNum", pageNum);
        map.put("pageSize", PAGE_SIZE);
        map.put("sort", sortOrder);
        map.put("priceUnit", priceUnit);
        map.put("priceStart", priceStart);
        map.put("priceEnd", priceEnd);
        map.put("startTime", startTime);
        request.setData(map);
        go(2023, request, true, R.string.prompt);
    }

    private void requestFilterData() {
        // Tag 2024; type 12 asks for brands by category code, type 15 asks for categories by
        // brand, and every other type asks for the general auction filter by kindCode.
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

    private void requestCategories() {
        // Tag 2070; runs once from initData with the kindCode present at that time, and its result
        // fills the category dropdown.
        Request request = new Request();
        request.setTag(2070);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("code", kindCode);
        request.setData(params);
        request.setUri(URLConstant.secondCategoryParentUrl());
        go(2070, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2023:
                HttpPaginationBean page = (HttpPaginationBean) response.getData();
                // An empty page response only ends the refresh and the reload it answers.
                if (!CheckUtil.isEmpty(page)) {
                    onPageLoaded(page);
                } else {
                    reloading = false;
                    listView.refreshComplete();
                    RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
                }
                break;
            case 2024:
                // Stored as is, so a null response keeps the filter button inactive.
                filterBean = (AuctionFilterBean) response.getData();
                break;
            case 2070:
                List<TitleTextViewBean> textViewBeans = (List<TitleTextViewBean>) response.getData();
                if (!CheckUtil.isEmpty(textViewBeans)) {
                    // Adds the categories to sortSpinner's list; an empty or missing list leaves
                    // the dropdown as it is.
                    spinnerAdapter.addData(textViewBeans);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2023:
                listView.refreshComplete();
                RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);
                break;
            default:
                break;
        }
    }

    @Override
    public void changeDialogData(Map<String, String> data) {
        if (!CheckUtil.isEmpty(data)) {
            if (isCoinsChanged(data.get("coins")) || isPriceStartChanged(data.get("priceLow"))
                    || isPriceEndChanged(data.get("priceHigh")) || isTimeChanged(data.get("times"))
                    || isKindChanged(data.get("kind")) || isClassifyChanged(data.get("classify"))) {
                priceUnit = data.get("coins");
                priceStart = data.get("priceLow");
                priceEnd = data.get("priceHigh");
                startTime = data.get("times");
                if (15 == typeCode) {
                    kindType = data.get("kind");
                }
                if (12 == typeCode) {
                    goodsBrand = data.get("classify");
                }
                listView.forceToRefresh();
            }
        }
    }

    /**
     * Returns true when the two values differ, treating null and empty as equal. Example: null
     * against null gives false, null against "5" gives true, "5" against null gives true, and "5"
     * against "5" gives false. The other change checks use the same rule on their own field.
     */
    private boolean isCoinsChanged(String value) {
        boolean flag = false;
        if (!(CheckUtil.isEmpty(priceUnit) && CheckUtil.isEmpty(value))) {
            if (CheckUtil.isEmpty(priceUnit) && !CheckUtil.isEmpty(value)) {
                flag = true;
            } else if (!priceUnit.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isPriceStartChanged(String value) {
        boolean flag = false;
        if (!(CheckUtil.isEmpty(priceStart) && CheckUtil.isEmpty(value))) {
            if (CheckUtil.isEmpty(priceStart) && !CheckUtil.isEmpty(value)) {
                flag = true;
            } else if (!priceStart.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isPriceEndChanged(String value) {
        boolean flag = false;
        if (!(CheckUtil.isEmpty(priceEnd) && CheckUtil.isEmpty(value))) {
            if (CheckUtil.isEmpty(priceEnd) && !CheckUtil.isEmpty(value)) {
                flag = true;
            } else if (!priceEnd.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }

    private boolean isTimeChanged(String value) {
        boolean flag = false;
        if (!(CheckUtil.isEmpty(startTime) && CheckUtil.isEmpty(value))) {
            if (CheckUtil.isEmpty(startTime) && !CheckUtil.isEmpty(value)) {
                flag = true;
            } else if (!startTime.equals(value)) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Always returns false for type 12, so the kind value cannot trigger a reload there.
     */
    private boolean isKindChanged(String value) {
        boolean flag = false;
        if (12 != typeCode) {
            if (!(CheckUtil.isEmpty(kindType) && CheckUtil.isEmpty(value))) {
                if (CheckUtil.isEmpty(kindType) && !CheckUtil.isEmpty(value)) {
                    flag = true;
                } else if (!kindType.equals(value)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Always returns false for type 15, so the classify value cannot trigger a reload there.
     */
    private boolean isClassifyChanged(String value) {
        boolean flag = false;
        if (15 != typeCode) {
            if (!(CheckUtil.isEmpty(goodsBrand) && CheckUtil.isEmpty(value))) {
                if (CheckUtil.isEmpty(goodsBrand) && !CheckUtil.isEmpty(value)) {
                    flag = true;
                } else if (!goodsBrand.equals(value)) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Marks which sort control is highlighted, then always refreshes so that the sortOrder the
     * caller just set takes effect.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                sortSpinner.setSelected(false);
                priceView.setSelected(true);
                timeView.setSelected(false);
                break;
            case 1:
                sortSpinner.setSelected(false);
                priceView.setSelected(true);
                timeView.setSelected(false);
                break;
            case 2:
                sortSpinner.setSelected(true);
                priceView.setSelected(false);
                timeView.setSelected(false);
                break;
            default:
                break;
        }
        listView.forceToRefresh();
    }
}
