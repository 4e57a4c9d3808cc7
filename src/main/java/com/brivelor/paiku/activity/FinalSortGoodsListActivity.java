/*
 * Shows a paged, filterable two-column grid of goods for the category code passed in the
 * "home_search_code" extra. The "typeCode" extra picks one of three modes (0, 1 or 2), and each
 * mode has its own adapter, filter dialog, collect code and search endpoint. initData wires the
 * chosen adapter, requests filter options for modes 0 and 2, and fetches page 1. Replies come back
 * through onSuccess and onError, routed by request tag: 2024 for filter options, 2083 for a goods
 * page and 2030 for a collect toggle. The shared flags firstPage, pageNum and loading decide
 * whether a page replaces or extends the list and keep goods requests from overlapping.
 */
package com.brivelor.paiku.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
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
import com.brivelor.paiku.adapter.HomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.fantasy.FantasyHomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.luxury.LuxuryHomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.HomeSearchThirdBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IDialogChangeView;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnLoadMoreDataListener;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.widget.FantasyFilterBottomDialog;
import com.brivelor.paiku.widget.FilterBottomDialog;
import com.brivelor.paiku.widget.LuxuryFilterBottomDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

/**
 * 最终的商品列表
 */

public class FinalSortGoodsListActivity extends AppBaseActivity implements View.OnClickListener, IDialogChangeView, OnGoodsCollectionListen, OnLoadMoreDataListener {
    private SmartRefreshLayout refreshLayout;
    private TextView sortTitle;//标题分类
    private TextView goodsNumText;//商品数量
    private TextView contentText;//关键词数值
    private TextView bottomText;
    private RecyclerView goodsRecycler;
    private RelativeLayout noResultLayout;
    private ImageView noResultImage;

    private FilterBottomDialog filterDialog;
    private FantasyFilterBottomDialog fantasyFilterDialog;
    private LuxuryFilterBottomDialog luxuryFilterDialog;

    /**
     * While true, the next accepted goods page replaces the list and ends a pull-down refresh. It
     * is set back to true by refresh, by the retry tap and by a filter change, and cleared once a
     * page has been accepted.
     */
    private boolean firstPage = true;//是否第一页数据
    /**
     * The filter fields stay null until changeDialogData first runs. After that, any key the
     * dialog leaves unset becomes "". Every goods request sends them.
     */
    private String sortOrder;//排序编码
    private String priceStart;
    private String priceEnd;
    private String startTime;//拍卖时间
    private String priceUnit;//拍品地区

    /**
     * Filled by the tag 2024 reply. The mode 0 and mode 2 filter dialogs refuse to open until it
     * holds a date list or brand list.
     */
    private AuctionFilterBean filterData;//筛选的一些数据
    private List<HomeDataBean> goodsList;//查询出来的商品
    private HomeAttentionTwoAdapter homeAdapter;
    /**
     * The last page number the server confirmed, not the last one requested, so load-more always
     * asks for pageNum + 1.
     */
    private int pageNum = 1;//当前加载第几页
    private FantasyHomeAttentionTwoAdapter fantasyAdapter;
    /**
     * Only 0, 1 and 2 create an adapter. Any other value leaves all three adapters null.
     */
    private int typeCode;//码数类型
    private LuxuryHomeAttentionTwoAdapter luxuryAdapter;

    /**
     * True while a collect or cancel request is in flight. It blocks a second toggle and keeps
     * collectImage and collectItem pointing at the pending item.
     */
    private boolean collecting;
    private boolean collected;
    private ImageView collectImage;
    private HomeDataBean collectItem;

    private String homeSearchCode;
    private String brand;
    private String sex;
    /**
     * True while a goods request is in flight. It also stays true after the last page, so further
     * load calls are ignored until refresh, a filter change or an error clears it.
     */
    private boolean loading;

    @Override
    public int setViewId() {
        return R.layout.activity_final_goods_list;
    }

    @Override
    public void initData() {
        homeSearchCode = getIntent().getStringExtra("home_search_code");
        typeCode = getIntent().getIntExtra("typeCode", 0);
        // A two-column vertical staggered grid.
        goodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) goodsRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        goodsRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        if (typeCode == 0) {//拍卖的数据页面
            loadFilterData();
            homeAdapter = new HomeAttentionTwoAdapter(this, 1, this);
            homeAdapter.setOnLoadMoreDataListener(this);
            goodsRecycler.setAdapter(homeAdapter);
            noResultImage.setImageResource(R.mipmap.payment_no_result);
        } else if (typeCode == 1) {//幻想的数据页面
            fantasyAdapter = new FantasyHomeAttentionTwoAdapter(this, this);
            fantasyAdapter.setOnLoadMoreDataListener(this);
            goodsRecycler.setAdapter(fantasyAdapter);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        } else if (typeCode == 2) {//奢品的数据页面
            loadFilterData();
            luxuryAdapter = new LuxuryHomeAttentionTwoAdapter(this, this);
            luxuryAdapter.setOnLoadMoreDataListener(this);
            goodsRecycler.setAdapter(luxuryAdapter);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        }
        goodsRecycler.setNestedScrollingEnabled(false);
        // The first page loads while firstPage is still true, so its reply replaces the adapter
        // contents.
        loadGoodsList(1);
        setupRefresh();
        setupLoadMore();

    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.final_goods_list_refreshLayout);
        sortTitle = findViewById(R.id.sort_title);
        goodsNumText = findViewById(R.id.activity_final_goods_list_num);
        contentText = findViewById(R.id.activity_final_goods_list_content);
        bottomText = findViewById(R.id.activity_final_goods_list_text);
        goodsRecycler = findViewById(R.id.activity_final_goods_list_all);
        noResultLayout = findViewById(R.id.activity_final_goods_list_no_result);
        noResultImage = findViewById(R.id.no_result_iv);
        // The cast assumes the layout's refresh header is a ClassicsHeader; hiding the last-time
        // line only works on that type.
        ClassicsHeader homeHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        homeHeader.setEnableLastTime(false);
        makeBold(bottomText);
        makeBold(sortTitle);
        findViewById(R.id.sort_iv_back).setOnClickListener(this);
        findViewById(R.id.activity_final_goods_list_rl).setOnClickListener(this);
        noResultLayout.setOnClickListener(this);
    }

    private void onGoodsListResult(HomeSearchThirdBean bean) {
        if (!CheckUtil.isEmpty(bean)) {
            contentText.setText(bean.getParentCategory());
        }
        // The result counts as empty when the bean itself is empty or the server reports a total
        // count of 0.
        if (CheckUtil.isEmpty(bean) || (!CheckUtil.isEmpty(bean) && !CheckUtil.isEmpty(bean.getPageResult()) && bean.getPageResult().getTotalCount() == 0)) {//没有查询到商品（或者商品数量为0）
            // On the first page the empty state shows the no-result view and a zero count. On a
            // later page the items already shown are kept and only the load-more footer is closed.
            if (firstPage) {
                noResultLayout.setVisibility(View.VISIBLE);
                goodsNumText.setText("0 项");
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                refreshLayout.finishLoadMore();
            }
            loading = false;
        } else {//查询到了商品
            int page = bean.getPageResult().getPageNum();
            // Drops out-of-order or repeated replies. The first page accepts only page 1, and
            // later pages accept only pageNum + 1. For example, with pageNum 2 only a reply for
            // page 3 is taken.
            if (firstPage ? page != 1 : page != pageNum + 1) {
                refreshLayout.finishLoadMore();
                return;
            }
            noResultLayout.setVisibility(View.GONE);
            goodsList = bean.getPageResult().getPageResult();
            // pageNum moves forward only here, after a reply has passed the page check.
            pageNum = bean.getPageResult().getPageNum();
            // The count shows the server's total across all pages, not the size of this page.
            goodsNumText.setText(StringUtils.addComma(bean.getPageResult().getTotalCount() + "") + " 项");
            // Whether firstPage is still set decides between replacing the adapter contents (with
            // the refresh ended) and appending to them (with load-more ended). Each adapter uses
            // its own method names for this.
            if (firstPage) {
                firstPage = false;
                if (typeCode == 0) {
                    homeAdapter.setData(goodsList);
                } else if (typeCode == 1) {
                    fantasyAdapter.replaceItems(goodsList);
                } else if (typeCode == 2) {
                    luxuryAdapter.setItems(goodsList);
                }
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            } else {
                if (typeCode == 0) {
                    homeAdapter.appendData(goodsList);
                } else if (typeCode == 1) {
                    fantasyAdapter.appendItems(goodsList);
                } else if (typeCode == 2) {
                    luxuryAdapter.addItems(goodsList);
                }
                refreshLayout.finishLoadMore();
            }
            // Once the accepted page equals the page total (for example page 3 of 3), loading
            // stays true so later load calls do nothing, and the footer switches to no-more-data.
            if (bean.getPageResult().getPages() == pageNum) {//没有更多数据了
                loading = true;
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                loading = false;
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting loading lets the page 1 request through even if an earlier request
                // never cleared the flag.
                firstPage = true;
                pageNum = 1;
                loading = false;
                loadGoodsList(pageNum);
            }
        });
    }

    /**
     * 上拉加载
     */
    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pull-up asks for the page after the last confirmed one; it is skipped if loading
                // is true.
                loadGoodsList(pageNum + 1);
            }
        });
    }

    private void makeBold(TextView sortText) {
        sortText.getPaint().setFakeBoldText(true);
    }

    private void handleCollectClick(HomeDataBean item) {
        // The login flag is read from shared preferences and unboxed, so a missing value there
        // would throw.
        boolean bo = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (bo) {
            if (!collecting) {
                collecting = true;
                // The item's current state decides the action: "Y" means it is already collected,
                // so the tap cancels; anything else saves.
                collected = "Y".equals(item.getIsCol());
                if (collected) {//收藏过--点击了就是取消收藏
                    cancelCollectGoods(item.getId());
                } else {//没收藏过--点击了就是要收藏它
                    collectGoods(item.getId());
                }
            }
        } else {
            ToastUtil.show(this, getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // When the user is not logged in, a toast appears and a background thread waits one
            // second before opening the login screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    startActivity(new Intent(FinalSortGoodsListActivity.this, LoginActivity.class));
                }
            }).start();
        }
    }

    private void loadFilterData() {//加载筛选项数据结构
        Request request = new Request();
        // The tag routes the reply to the filter-data case in onSuccess.
        request.setTag(2024);
        Map<String, Object> data = URLConstant.buildUserParams();
        request.setData(data);
        if (typeCode == 0) {//拍卖的筛选数据
            request.setUri(URLConstant.featureFifteenUrl());
        } else {//奢品的筛选数据
            // Luxury filter options are looked up by the same category code used for the goods
            // search.
            data.put("categoryCode", homeSearchCode);
            request.setUri(URLConstant.luxuryBrandByCodeUrl());
        }
        go(2024, request, true, R.string.prompt);
    }

    private void loadGoodsList(int page) {
        // Calls made while a goods request is still pending are dropped, not queued.
        if (!loading) {
            loading = true;
            Request request = new Request();
            request.setTag(2083);
            Map<String, Object> data = URLConstant.buildUserParams();
            data.put("wordName", homeSearchCode);
            data.put("pageNum", page);
            // Pages hold 30 items.
            data.put("pageSize", 30);
            data.put("sort", sortOrder);
            data.put("priceUnit", priceUnit);
            data.put("priceStart", priceStart);
            data.put("priceEnd", priceEnd);
            data.put("startTime", startTime);
            request.setData(data);
            if (typeCode == 0) {//拍卖的码数结果
                request.setUri(URLConstant.searchAuctionGoodsByCodeUrl());
            } else if (typeCode == 1) {//商城的数据
                request.setUri(URLConstant.searchMallByCodeUrl());
            } else {//奢品的数据
                // The else branch covers every typeCode other than 0 and 1, and only it sends
                // brand and sex.
                data.put("goodsBrand", brand);
                data.put("sex", sex);
                request.setUri(URLConstant.searchLuxuryByCodeUrl());
            }
            // firstPage is passed to go as its flag, so page 1 requests and load-more requests
            // differ in that argument.
            go(2083, request, firstPage, R.string.prompt);
        }

    }

    private void collectGoods(String id) {//收藏商品
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> param = URLConstant.buildUserParams();
        if (typeCode == 0) {//拍卖收藏
            // Each mode sends its own collect type code: 02, 05 or 03.
            param.put("colleType", "02");
        } else if (typeCode == 1) {//商城收藏
            param.put("colleType", "05");
        } else {//奢品收藏
            param.put("colleType", "03");
        }
        param.put("goodsId", id);
        request.setData(param);
        // Save requests carry flag true and delete requests flag false. The shared 2030 success
        // handler reads the reply data as the new collected state.
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    private void cancelCollectGoods(String id) {//取消收藏
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> param = URLConstant.buildUserParams();
        // The delete call sends the id under "goodsIds", while the save call uses "goodsId".
        param.put("goodsIds", id);
        request.setData(param);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2024:
                filterData = (AuctionFilterBean) response.getData();
                break;
            // Save and delete share tag 2030 and this single success path.
            case 2030://收藏和取消收藏都一样
                collecting = false;
                // The reply data is taken as the new collected state. The icon and item captured
                // in onCollectionClick are updated in place, without reloading the list.
                collected = (Boolean) response.getData();
                String msg;
                if (collected) {//收藏成功
                    msg = "收藏成功";
                } else {
                    msg = "已取消收藏";
                }
                ToastUtil.show(this, msg, Toast.LENGTH_SHORT);
                collectImage.setImageResource(collected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                collectItem.setIsCol(collected ? "Y" : "N");
                break;
            case 2083:
                onGoodsListResult((HomeSearchThirdBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2030:
                // Releasing the lock lets the next tap try again; the icon and item are left
                // unchanged.
                collecting = false;
                break;
            case 2083:
                // A failed first page shows the no-result view, which retries when tapped, but
                // leaves the count text as it was.
                loading = false;
                if (firstPage) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    refreshLayout.finishRefresh();
                    refreshLayout.resetNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_iv_back://点了返回
                finish();
                break;
            case R.id.activity_final_goods_list_rl:
                if (typeCode == 0) {//拍卖列表的规则筛选显示
                    // Mode 0 opens its filter only after filter data with a date list has arrived;
                    // until then the tap does nothing.
                    if (CheckUtil.isEmpty(filterData) || (!CheckUtil.isEmpty(filterData) && CheckUtil.isEmpty(filterData.getDateList()))) {
                        return;
                    }
                    // Each dialog is created once and reused, so its selections persist between
                    // openings.
                    if (CheckUtil.isEmpty(filterDialog)) {
                        filterDialog = new FilterBottomDialog(this, this, filterData);
                        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Every dismissal, however it is triggered, calls confirmFilter on
                                // the dialog.
                                filterDialog.confirmFilter();
                            }
                        });
                    }
                    filterDialog.show();
                } else if (typeCode == 1) {//商城列表的规则筛选显示
                    if (CheckUtil.isEmpty(fantasyFilterDialog)) {
                        fantasyFilterDialog = new FantasyFilterBottomDialog(this, this);
                        fantasyFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                fantasyFilterDialog.submit();
                            }
                        });
                    }
                    fantasyFilterDialog.show();
                } else if (typeCode == 2) {//奢品列表的规则筛选显示
                    // Mode 2 needs a brand list in the filter data before its dialog can open.
                    if (CheckUtil.isEmpty(filterData) || (!CheckUtil.isEmpty(filterData) && CheckUtil.isEmpty(filterData.getBrandList()))) {
                        return;
                    }
                    if (CheckUtil.isEmpty(luxuryFilterDialog)) {
                        luxuryFilterDialog = new LuxuryFilterBottomDialog(this, this, filterData);
                        luxuryFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                luxuryFilterDialog.applyFilters();
                            }
                        });
                    }
                    luxuryFilterDialog.show();
                }
                break;
            case R.id.activity_final_goods_list_no_result://点击了重新加载
                // The retry resets paging but not loading, so it is skipped while an earlier goods
                // request is still pending.
                firstPage = true;
                pageNum = 1;
                loadGoodsList(pageNum);
                break;
        }
    }

    @Override
    public void changeDialogData(Map<String, String> map) {
        // An empty map leaves the filters and the list unchanged.
        if (!CheckUtil.isEmpty(map)) {
            // A missing or empty key resets its field to "", so a cleared dialog choice does not
            // linger from an earlier filter.
            if (!CheckUtil.isEmpty(map.get("sort"))) {
                sortOrder = map.get("sort").toString();
            } else {
                sortOrder = "";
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
            if (!CheckUtil.isEmpty(map.get("brand"))) {
                brand = map.get("brand").toString();
            } else {
                brand = "";
            }
            if (!CheckUtil.isEmpty(map.get("sex"))) {
                sex = map.get("sex").toString();
            } else {
                sex = "";
            }
            // A filter change restarts from page 1. It clears loading to force the request through
            // and relies on the page check in onGoodsListResult to drop older replies.
            firstPage = true;
            pageNum = 1;
            loading = false;
            loadGoodsList(pageNum);
        }
    }

    @Override
    public void onCollectionClick(HomeDataBean item, ImageView collectionImage, int position) {
        // The target is captured only when no toggle is in flight, so a pending reply still
        // updates the item it was started for. handleCollectClick then ignores the tap.
        if (!collecting) {
            this.collectImage = collectionImage;
            this.collectItem = item;
        }
        handleCollectClick(item);
    }

    @Override
    public void onLoadMore3() {
        // Load-more triggered by the adapter follows the same path as pull-up and is gated by
        // loading in the same way.
        loadGoodsList(pageNum + 1);
    }
}
