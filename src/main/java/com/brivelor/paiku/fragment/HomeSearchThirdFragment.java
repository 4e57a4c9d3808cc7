/*
 * Shows a two-column staggered grid of search results for one category code, in one of three modes
 * picked by searchType 0, 1 or 2. Each mode has its own adapter, search URL, filter dialog and
 * collect type. Every network call goes through go() with an integer tag, and onSuccess/onError
 * route replies by that tag: 2024 for filter options, 2083 for a page of goods, 2030 for collect
 * or uncollect. Paging state is shared by isFirstPageFlag, currentPage and isLoading:
 * pull-to-refresh and filter changes reset it and ask for page 1, while load-more from the footer
 * or the adapter asks for currentPage + 1. Filter dialogs report their choices through
 * changeDialogData, and collect taps from the adapters arrive at onCollectionClick, with
 * isCollecting letting only one collect request run at a time.
 */
package com.brivelor.paiku.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.adapter.HomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.fantasy.FantasyHomeAttentionTwoAdapter;
import com.brivelor.paiku.adapter.luxury.LuxuryHomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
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
 * description: 首页-->分类搜索结果界面
 *
 */

public class HomeSearchThirdFragment extends AppBaseFragment implements View.OnClickListener, IDialogChangeView, OnGoodsCollectionListen, OnLoadMoreDataListener {

    //分类Code
    private String categoryCode;
    //下拉刷新
    private SmartRefreshLayout goodsRefreshLayout;
    /**
     * Two-column staggered grid that holds whichever of the three adapters initData installs.
     */
    private RecyclerView goodsRecyclerView;
    private TextView titleView;
    private TextView totalCountView;
    private TextView parentCategoryView;
    /**
     * Only one of the three adapter fields is set, matching searchType; the other two stay null,
     * so every adapter call below is guarded by the same searchType branches.
     */
    private HomeAttentionTwoAdapter homeAttentionAdapter;
    private RelativeLayout noResultLayout;
    private ImageView noResultImage;
    //幻想界面适配器
    private FantasyHomeAttentionTwoAdapter fantasyAdapter;
    //奢品界面适配器
    private LuxuryHomeAttentionTwoAdapter luxuryAdapter;
    //第一次进入或者刷新标记
    private boolean isFirstPageFlag = true;
    //是否请求数据中标记
    private boolean isLoading;
    /**
     * The three filter dialogs are created lazily in onClick on first use and then reused.
     */
    private FilterBottomDialog filterDialog;
    private FantasyFilterBottomDialog fantasyFilterDialog;
    private LuxuryFilterBottomDialog luxuryFilterDialog;
    //作品筛选实体类
    private AuctionFilterBean filterBean;
    //当前分页位置
    private int currentPage = 1;
    /**
     * Holds only the most recently received page, not the whole list; the adapters keep the
     * accumulated items.
     */
    private List<HomeDataBean> goodsList;
    //标记是否正在处理收藏
    private boolean isCollecting;
    /**
     * Collected state, read from the tapped item before a request and then replaced by the
     * server's answer in onSuccess.
     */
    private boolean isCollected;
    /**
     * Heart icon of the item whose collect request is in flight; onSuccess repaints it.
     */
    private ImageView collectImage;
    //点击收藏的Item
    private HomeDataBean currentGoodsBean;
    //排序
    private String sort;
    //价格开始
    private String priceStart;
    //价格结束
    private String priceEnd;
    //开始时间
    private String startTime;
    //价格单位
    private String priceUnit;
    //品牌
    private String goodsBrand;
    //性别
    private String sex;
    //界面类型(拍品界面，幻想界面，奢品界面)
    private int searchType;

    /**
     * Packs the arguments that initData reads back, so the key strings here must match the ones
     * used there. searchType should be 0, 1 or 2, since the adapter, URLs, filter dialog and
     * collect type all branch on it.
     */
    public static HomeSearchThirdFragment newInstance(String categoryCode, String categoryName, int searchType) {
        HomeSearchThirdFragment fragment = new HomeSearchThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putString("home_search_code", categoryCode);
        bundle.putString("home_search_name", categoryName);
        bundle.putInt("home_search_type", searchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int setViewId() {
        // Layout inflated by the base fragment into mLayout, which initView searches for its
        // views.
        return R.layout.fragment_home_search_third;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before initData, so every view initData and the request callbacks touch is already
        // found here.
        goodsRecyclerView = (RecyclerView) mLayout.findViewById(R.id.fragment_home_search_third_all);
        titleView = (TextView) mLayout.findViewById(R.id.fragment_home_search_third_text);
        totalCountView = (TextView) mLayout.findViewById(R.id.fragment_home_search_third_num);
        parentCategoryView = (TextView) mLayout.findViewById(R.id.fragment_home_search_third_content);
        noResultLayout = (RelativeLayout) mLayout.findViewById(R.id.fragment_home_search_second_no_result);
        noResultImage = (ImageView) mLayout.findViewById(R.id.no_result_iv);
        goodsRefreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.home_three_goods_refreshLayout);
        ((ClassicsHeader) goodsRefreshLayout.getRefreshHeader()).setEnableLastTime(false);
        // Fake bold draws thicker strokes through the TextView's own paint without changing the
        // typeface.
        makeBold(titleView);
        // The filter bar opens the dialog for the current mode in onClick.
        mLayout.findViewById(R.id.fragment_home_search_third_ll).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With no arguments, categoryCode stays null and searchType stays 0, so the auction mode
        // is used.
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryCode = bundle.getString("home_search_code");
            searchType = bundle.getInt("home_search_type");
            // The hosting search activity is told the current code only when it is that activity
            // type.
            if (getActivity() instanceof MainHomeSearchActivity) {
                ((MainHomeSearchActivity) getActivity()).setSearchCode(categoryCode);
            }
        }
        //设置Recyclerview的显示样式
        goodsRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        //防止在item刷新的同时，引起闪烁
        ((SimpleItemAnimator) goodsRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        //设置Recyclerview的边距
        goodsRecyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        // Turned off so the grid does not pass its scrolling to a parent scroll container.
        goodsRecyclerView.setNestedScrollingEnabled(false);
        //判断显示哪个适配器
        if (searchType == 0) {
            // Only modes 0 and 2 fetch filter options, because their dialogs are built from
            // filterBean; mode 1's dialog needs none.
            requestFilterData();
            homeAttentionAdapter = new HomeAttentionTwoAdapter(getActivity(), 1, this);
            homeAttentionAdapter.setOnLoadMoreDataListener(this);
            goodsRecyclerView.setAdapter(homeAttentionAdapter);
            noResultImage.setImageResource(R.mipmap.payment_no_result);
        } else if (searchType == 1) {
            fantasyAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(), this);
            fantasyAdapter.setOnLoadMoreDataListener(this);
            goodsRecyclerView.setAdapter(fantasyAdapter);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        } else if (searchType == 2) {
            requestFilterData();
            luxuryAdapter = new LuxuryHomeAttentionTwoAdapter(getActivity(), this);
            luxuryAdapter.setOnLoadMoreDataListener(this);
            goodsRecyclerView.setAdapter(luxuryAdapter);
            noResultImage.setImageResource(R.mipmap.recommend_order_no);
        }
        // First page request; isFirstPageFlag starts true, so showSearchResult will replace rather
        // than append.
        requestGoods(1);
        setRefreshListener();
        setLoadMoreListener();
    }

    /**
     * description:显示分类搜索的数据
     */
    private void showSearchResult(HomeSearchThirdBean searchThirdBean) {
        // The parent category label is filled whenever a reply arrives, even one with no results.
        if (!CheckUtil.isEmpty(searchThirdBean)) {
            parentCategoryView.setText(searchThirdBean.getParentCategory());
        }
        //如果数据为空，就显示暂无结果
        if (CheckUtil.isEmpty(searchThirdBean) || (!CheckUtil.isEmpty(searchThirdBean) && (!CheckUtil.isEmpty(searchThirdBean.getPageResult()) && searchThirdBean.getPageResult().getTotalCount() == 0))) {
            isLoading = false;
            if (isFirstPageFlag) {
                totalCountView.setText("0 项");
                noResultLayout.setVisibility(View.VISIBLE);
                goodsRefreshLayout.setVisibility(View.GONE);
                goodsRefreshLayout.finishRefresh();
                goodsRefreshLayout.resetNoMoreData();
            } else {
                goodsRefreshLayout.finishLoadMore();
            }
            return;
        }
        // Drops pages that arrive out of order. Example: with isFirstPageFlag false and
        // currentPage 3 only page 4 is accepted, so a late reply for page 3 just closes the
        // footer; on a first load or refresh only page 1 is accepted.
        int page = searchThirdBean.getPageResult().getPageNum();
        if (isFirstPageFlag ? page != 1 : page != currentPage + 1) {
            goodsRefreshLayout.finishLoadMore();
            return;
        }
        goodsRefreshLayout.setVisibility(View.VISIBLE);
        noResultLayout.setVisibility(View.GONE);
        // From here the page is accepted: the grid is shown again in case an earlier empty result
        // had hidden it.
        goodsList = searchThirdBean.getPageResult().getPageResult();
        //记录当前页码
        currentPage = searchThirdBean.getPageResult().getPageNum();
        // The total count is turned into a string before StringUtils.addComma formats it for the
        // header.
        totalCountView.setText(StringUtils.addComma(searchThirdBean.getPageResult().getTotalCount() + "") + " 项");
        //如果是第一页，就把适配器数据替换
        if (isFirstPageFlag) {
            // Cleared before filling the adapter, so the next accepted reply must be currentPage +
            // 1 and will be appended.
            isFirstPageFlag = false;
            if (searchType == 0) {
                homeAttentionAdapter.setData(goodsList);
            } else if (searchType == 1) {
                fantasyAdapter.replaceItems(goodsList);
            } else {
                luxuryAdapter.setItems(goodsList);
            }
            //让下拉刷新恢复初始状态
            goodsRefreshLayout.finishRefresh();
            //重新设置下拉刷新可用
            goodsRefreshLayout.resetNoMoreData();
        } else {
            if (searchType == 0) {
                homeAttentionAdapter.appendData(goodsList);
            } else if (searchType == 1) {
                fantasyAdapter.appendItems(goodsList);
            } else {
                luxuryAdapter.addItems(goodsList);
            }
            //让上拉加载恢复初始装备
            goodsRefreshLayout.finishLoadMore();
        }
        //判断是否还有分页
        if (searchThirdBean.getPageResult().getPages() == currentPage) {
            isLoading = true;
            goodsRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            isLoading = false;
        }
    }

    /**
     * description:下拉刷新
     */
    private void setRefreshListener() {
        // Load-more is on from the start; on the last page showSearchResult turns it into the
        // no-more-data state.
        goodsRefreshLayout.setEnableLoadMore(true);
        goodsRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The paging state is reset before the request, because requestGoods sends nothing
                // while isLoading is true and showSearchResult only accepts page 1 while
                // isFirstPageFlag is true.
                isFirstPageFlag = true;
                currentPage = 1;
                isLoading = false;
                requestGoods(currentPage);
            }
        });
    }

    /**
     * description:上拉加载
     */
    private void setLoadMoreListener() {
        goodsRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Footer load-more asks for the next page; it is ignored while a request is
                // running or once the last page is reached.
                requestGoods(currentPage + 1);
            }
        });
    }

    private void makeBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(true);
    }

    /**
     * description:处理收藏功能
     */
    private void toggleCollect(HomeDataBean itemData) {
        // Login state comes from shared preferences; the cast to boolean needs the stored value to
        // exist as a boolean.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            //如果没在处理收藏,就进入真正的收藏逻辑
            if (!isCollecting) {
                //传递当前收藏的item
                currentGoodsBean = itemData;
                //开始处理
                isCollecting = true;
                //如果已收藏，就取消收藏行为，反之亦然
                isCollected = "Y".equals(itemData.getIsCol());
                // Only "Y" counts as collected; any other isCol value, null included, sends a
                // collect request.
                if (isCollected) {
                    cancelCollect(itemData.getId());
                } else {
                    collectGoods(itemData.getId());
                }
            }
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The toast shows for one second before the login screen opens; the activity is taken
            // before the background thread, so leaving the screen does not detach it.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }).start();
        }
    }

    /**
     * description:下拉菜单数据请求
     */
    private void requestFilterData() {
        Request request = new Request();
        // Tag 2024 routes the reply to onSuccess, which stores it as filterBean.
        request.setTag(2024);
        Map<String, Object> params = URLConstant.buildUserParams();
        request.setData(params);
        // Mode 0 asks for auction filter options with the user parameters only; the other mode
        // that calls this, mode 2, asks for brand options for this category code.
        if (searchType == 0) {
            request.setUri(URLConstant.featureFifteenUrl());
        } else {
            params.put("categoryCode", categoryCode);
            request.setUri(URLConstant.luxuryBrandByCodeUrl());
        }
        go(2024, request, true, R.string.prompt);
    }

    /**
     * description:请求数据，进行分页
     *
     * @param page 要请求的页码
     */
    private void requestGoods(int page) {
        // Acts as a single-flight guard: while one page request is running, or after the last
        // page, further calls do nothing.
        if (!isLoading) {
            isLoading = true;
            Request request = new Request();
            request.setTag(2083);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("wordName", categoryCode);
            params.put("pageNum", page);
            // Pages hold 30 items; showSearchResult compares the reply's page count against
            // currentPage to detect the end.
            params.put("pageSize", 30);
            // Filter values are null until the first filter change, after which changeDialogData
            // sets missing ones to empty strings.
            params.put("sort",sort);
            params.put("priceStart", priceStart);
            params.put("priceEnd", priceEnd);
            // Each mode sends the shared sort and price filters plus its own extras: mode 0 adds
            // start time and price unit, mode 2 adds brand and sex, mode 1 adds nothing.
            if (searchType == 0) {
                request.setUri(URLConstant.searchAuctionGoodsByCodeUrl());
                params.put("startTime", startTime);
                params.put("priceUnit", priceUnit);
            } else if (searchType == 1) {
                request.setUri(URLConstant.searchMallByCodeUrl());
            } else {
                params.put("goodsBrand", goodsBrand);
                params.put("sex", sex);
                request.setUri(URLConstant.searchLuxuryByCodeUrl());
            }
            request.setData(params);
            // The third argument is true only for a first-page load or a reset, and false for
            // load-more pages.
            go(2083, request, isFirstPageFlag, R.string.prompt);
        }
    }

    /**
     * description:收藏功能请求
     *
     * @param goodsId 要收藏的商品ID
     */
    private void collectGoods(String goodsId) {
        Request request = new Request();
        // Collect and uncollect share tag 2030, so onSuccess and onError handle both the same way.
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Collect type by mode: 0 sends "02", 1 sends "05", and 2 sends "03".
        if (searchType == 0) {
            params.put("colleType", "02");
        } else if (searchType == 1) {
            params.put("colleType", "05");
        } else {
            params.put("colleType", "03");
        }
        params.put("goodsId", goodsId);
        request.setData(params);
        // Flag true here and false in cancelCollect; onSuccess reads back a boolean as the new
        // collected state.
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * description:取消收藏
     *
     * @param goodsId 要取消收藏的商品ID
     */
    private void cancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        // The delete call takes the parameter name "goodsIds", unlike the save call's "goodsId".
        params.put("goodsIds", goodsId);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        // Only the filter bar is registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.fragment_home_search_third_ll:
                if (searchType == 0) {
                    // Mode 0 opens nothing until filterBean has arrived with a non-empty date
                    // list.
                    if (CheckUtil.isEmpty(filterBean) || (!CheckUtil.isEmpty(filterBean) && CheckUtil.isEmpty(filterBean.getDateList()))) {
                        return;
                    }
                    // Each dialog is built once and reused, keeping its selections between
                    // openings. Its dismiss listener hands the selection back (apply on dismiss).
                    if (CheckUtil.isEmpty(filterDialog)) {
                        filterDialog = new FilterBottomDialog(getActivity(), this, filterBean);
                        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                filterDialog.confirmFilter();
                            }
                        });
                    }
                    // Showing a reused dialog keeps its earlier selections; closing it sends them
                    // back through changeDialogData.
                    filterDialog.show();
                } else if (searchType == 1) {
                    if (CheckUtil.isEmpty(fantasyFilterDialog)) {
                        // The mode 1 dialog needs no filterBean, so it opens without waiting for
                        // any filter data.
                        fantasyFilterDialog = new FantasyFilterBottomDialog(getActivity(), this);
                        fantasyFilterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                fantasyFilterDialog.submit();
                            }
                        });
                    }
                    fantasyFilterDialog.show();
                } else {
                    // Mode 2 opens nothing until filterBean has arrived with a non-empty brand
                    // list.
                    if (CheckUtil.isEmpty(filterBean) || (!CheckUtil.isEmpty(filterBean) && CheckUtil.isEmpty(filterBean.getBrandList()))) {
                        return;
                    }
                    if (CheckUtil.isEmpty(luxuryFilterDialog)) {
                        luxuryFilterDialog = new LuxuryFilterBottomDialog(getActivity(), this, filterBean);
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
        }
    }

    @Override
    public void onSuccess(Response response) {
        // The base class handles the reply first; the tag then picks which of this fragment's
        // requests it belongs to.
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2024:
                // Stored for onClick, which builds the auction or luxury dialog from it the first
                // time that dialog is opened.
                filterBean = (AuctionFilterBean) response.getData();
                break;
            case 2083:
                // The reply is checked for emptiness and page order inside showSearchResult.
                showSearchResult((HomeSearchThirdBean) response.getData());
                break;
            case 2030:
                // Clearing this lets a later tap toggle again. currentGoodsBean and collectImage
                // are the item and icon whose request started. Rewriting isCol means the next tap
                // reads the new state.
                isCollecting = false;
                isCollected = (boolean) response.getData();
                ToastUtil.showToast(App.getAppContext(), isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectImage.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                currentGoodsBean.setIsCol(isCollected ? "Y" : "N");
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            // A failed page releases the guard so the same page can be asked for again. On the
            // first page the no-result layout is shown without hiding the grid or changing the
            // count.
            case 2083:
                isLoading = false;
                if (isFirstPageFlag) {
                    noResultLayout.setVisibility(View.VISIBLE);
                    goodsRefreshLayout.finishRefresh();
                    goodsRefreshLayout.resetNoMoreData();
                } else {
                    goodsRefreshLayout.finishLoadMore();
                }
                break;
            case 2030:
                // Only the guard is cleared; the icon and the item's isCol keep their old values,
                // so the next tap sends the same request again.
                isCollecting = false;
                break;
        }
    }

    @Override
    public void changeDialogData(Map<String, String> map) {
        // A null or empty map changes nothing and sends no request.
        if (!CheckUtil.isEmpty(map)) {
            // Each key missing or empty in the map is stored as an empty string, so a dialog that
            // does not send a key clears that filter. Example: the mode 1 dialog sending only sort
            // and prices leaves brand and sex empty.
            if (!CheckUtil.isEmpty(map.get("sort"))) {
                sort = map.get("sort").toString();
            } else {
                sort = "";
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
            // The dialogs report the brand under "brand", which requestGoods sends as
            // "goodsBrand".
            if (!CheckUtil.isEmpty(map.get("brand"))) {
                goodsBrand = map.get("brand").toString();
            } else {
                goodsBrand = "";
            }
            if (!CheckUtil.isEmpty(map.get("sex"))) {
                sex = map.get("sex").toString();
            } else {
                sex = "";
            }
            // Same reset as pull-to-refresh: the new filters start again from page 1 and the reply
            // replaces the adapter's items.
            isFirstPageFlag = true;
            currentPage = 1;
            isLoading = false;
            requestGoods(currentPage);
        }
    }

    @Override
    public void onCollectionClick(HomeDataBean bean, ImageView iv, int position) {
        // The icon is swapped only when no collect request is running, so onSuccess always
        // repaints the icon of the item whose request started.
        if (!isCollecting) {
            this.collectImage = iv;
        }
        // While isCollecting is true, toggleCollect ignores the tap, so a second tap during a
        // request has no effect.
        toggleCollect(bean);
    }

    @Override
    public void onLoadMore3() {
        // Called by the adapters to load more; it follows the same guard and next-page rule as the
        // footer's load-more.
        requestGoods(currentPage + 1);
    }

}
