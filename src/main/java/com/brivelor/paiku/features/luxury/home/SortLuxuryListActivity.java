/*
 * Shows a paged goods list for one luxury category or, when opened with the search entry tag, for
 * a search keyword, and lets the user switch between composite order and price order. initData
 * reads the intent extras and loads page 1. loadPage and reloadPage cancel running requests,
 * register a new ApiRequest and pass it to requestGoods, which picks the endpoint. listCallback
 * parses each response and either builds a new adapter or appends, depending on reloadPending,
 * which every click, refresh and reload handler sets before requesting. Failures go to
 * requestCallback, whose error state reloads through loadPage(1).
 */
package com.brivelor.paiku.features.luxury.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import rx.Subscription;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.Info;
import com.brivelor.paiku.bean.ResultInfo;
import com.brivelor.paiku.features.luxury.bean.LuxuryGoodsBean;
import com.brivelor.paiku.features.luxury.home.adapter.GoodsAdapter;
import com.brivelor.paiku.net.ApiCallback;
import com.brivelor.paiku.net.ApiErrorListener;
import com.brivelor.paiku.net.ApiRequest;
import com.brivelor.paiku.utils.StringUtils;
import com.brivelor.paiku.view.TitleView;
import com.brivelor.paiku.view.loadstate.core.LoadStateService;
import com.brivelor.paiku.view.loadstate.core.OnReloadListener;
import com.brivelor.paiku.view.loadstate.core.StateViewFactory;
import com.brivelor.paiku.view.loadstate.state.EmptyState;
import com.brivelor.paiku.view.loadstate.state.ErrorState;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 奢侈品页面:分类列表页面
 */

public class SortLuxuryListActivity extends BaseActivity {
    @Bind(R.id.title)
    TitleView titleView;
    @Bind(R.id.list_rv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.fs_list_tv_composite)
    TextView mComposite;
    @Bind(R.id.fs_list_tv_price)
    TextView mPrice;
    @Bind(R.id.fs_list_tv_price_top)
    ImageView mPriceTop;
    @Bind(R.id.fs_list_tv_price_bottom)
    ImageView mPriceBottom;
    @Bind(R.id.fs_list_ll_brand)
    LinearLayout mBrand;

    LRecyclerViewAdapter recyclerAdapter;
    GoodsAdapter goodsAdapter;

    List<LuxuryGoodsBean> goodsList = new ArrayList<>();

    LoadStateService loadingStateManager;

    /**
     * Read before it is flipped: starting false, the first price click sends "price_discount/02"
     * with the bottom arrow lit, the second sends "price_discount/01" with the top arrow lit, and
     * so on.
     */
    private boolean priceAscending;
    /**
     * When true at the next success, the list is replaced by the response instead of appended to;
     * onSuccess clears it.
     */
    boolean reloadPending;
    /**
     * Page last asked for, set in requestGoods before the call.
     */
    int pageIndex;
    /**
     * Total from the last response's page info; load-more asks for pageIndex + 1 only while this
     * is larger than pageIndex.
     */
    int pageCount;
    /**
     * True when the last response held at least one item.
     */
    boolean hasMore;

    private String sortKey;
    private String sortTitle;
    private String entryTag;
    /**
     * Null until a sort label is tapped, then "" for composite or one of the two price_discount
     * values.
     */
    private String priceOrder;

    /**
     * Without an entry tag, requestGoods uses the category endpoint with sortKey, and sortString
     * becomes the title.
     */
    public static Intent newIntent(Context context, String sortKey, String sortString) {
        Intent intent = new Intent(context, SortLuxuryListActivity.class);
        intent.putExtra("flash_sort", sortKey);
        intent.putExtra("flash_sort_string", sortString);
        return intent;
    }

    /**
     * With entryTag "search_entry_tag", sortString is both the title and the search keyword.
     */
    public static Intent newIntentWithEntryTag(Context context, String sortKey, String sortString, String entryTag) {
        Intent intent = new Intent(context, SortLuxuryListActivity.class);
        intent.putExtra("flash_sort", sortKey);
        intent.putExtra("flash_sort_string", sortString);
        intent.putExtra("entry_tag", entryTag);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_sort_list;
    }

    @Override
    protected void initView() {
        // Composite starts highlighted, matching the unset priceOrder, and the brand filter is
        // hidden on this screen.
        mComposite.setSelected(true);
        mBrand.setVisibility(View.GONE);

        // The reload action of the error state starts over from page 1 with the overlay and
        // replaces the list.
        loadingStateManager = StateViewFactory.getInstance().register(mRecyclerView, new OnReloadListener() {
            @Override
            public void onReload() {
                reloadPending = true;
                loadPage(1);
            }
        });

        // Pull-to-refresh goes through reloadPage, so the list stays visible without the
        // EmptyState overlay.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadPending = true;
                reloadPage(1);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after page 2 of 5 this loads page 3; once pageIndex reaches pageCount,
                // or a page came back empty, nothing is requested. reloadPending stays false here,
                // so the new page is appended.
                if (!hasMore) return;
                if (pageCount > pageIndex) {
                    loadPage(pageIndex + 1);
                }
            }
        });

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // entryTag is null for intents built by newIntent.
        sortKey = getIntent().getStringExtra("flash_sort");
        entryTag = getIntent().getStringExtra("entry_tag");

        sortTitle = getIntent().getStringExtra("flash_sort_string");
        titleView.setTitle(sortTitle);

        // Set first so the first response creates recyclerAdapter and goodsAdapter; the append
        // path needs goodsAdapter to exist.
        reloadPending = true;
        loadPage(1);
    }

    /**
     * One callback instance serves every request, so it relies on the shared fields to tell a
     * fresh load from a next page.
     */
    private ApiCallback listCallback = new ApiCallback() {

        @Override
        protected void onSuccess(ResultInfo result, String info) {
            // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
            // LuxuryGoodsBean items for the goods list.
            Type type = new TypeToken<Info<LuxuryGoodsBean>>() {
            }.getType();
            Info<LuxuryGoodsBean> info2 = new Gson().fromJson(info, type);

            hasMore = info2.getGoods_list().size() > 0;
            pageCount = info2.getPage().getTotal();

            if (reloadPending) {
                // A new adapter pair is built around the response list, dropping any earlier
                // pages.
                recyclerAdapter = new LRecyclerViewAdapter(goodsAdapter = new GoodsAdapter(SortLuxuryListActivity.this, goodsList = info2.getGoods_list()));
                mRecyclerView.setAdapter(recyclerAdapter);
                reloadPending = false;
            } else {
                // Appending happens only while goodsList is non-empty, and goodsList is then
                // reassigned to the latest page alone, so after an empty page no later page is
                // appended.
                if (null != goodsList) {
                    if (goodsList.size() > 0) {
                        goodsAdapter.addAll(goodsList = info2.getGoods_list());
                    }
                }
            }

            // Notifies the wrapping adapter in both branches.
            recyclerAdapter.notifyDataSetChanged();
            // Passing null clears the overlay that loadPage put up.
            loadingStateManager.showState(null);
        }

        @Override
        public void onFinish() {
            // Stops the list's refresh or load-more indicator.
            mRecyclerView.refreshComplete();
        }
    };

    /**
     * 初始化加载分页
     *
     * @param page
     */
    final void loadPage(int page) {
        // Cancels every still-running request first so a late response for an older page or sort
        // order can't reach listCallback and mix into the list.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
        subscriptions.clear();

        // The request object is both the callback holder and the subscription handed to ApiClient,
        // and is registered so the next load can cancel it.
        Subscription requestSubscription = new ApiRequest<Info<LuxuryGoodsBean>>(listCallback, requestCallback);
        subscriptions.add(requestSubscription);

        // The overlay stays up until onSuccess clears it or a failure callback replaces it with ErrorState.
        loadingStateManager.showState(EmptyState.class);
        requestGoods(page, requestSubscription);
    }

    private void requestGoods(int page, Subscription requestSubscription) {
        // Recorded even when no request is sent below.
        pageIndex = page;
        // No tag: category endpoint. Search tag with a non-empty title: search endpoint, which
        // takes the order before the page. Any other tag, or an empty title, sends nothing.
        if (StringUtils.isEmpty(entryTag)) {
            ApiClient.getInstance().getSortGoods(requestSubscription, sortKey, page, priceOrder);
        } else {
            if ("search_entry_tag".equals(entryTag)) {
                if (!StringUtils.isEmpty(sortTitle)) {
                    ApiClient.getInstance().searchGoods(requestSubscription, sortTitle, priceOrder, page);
                }
            }
        }
    }

    /**
     * 重新加载数据
     *
     * @param page
     */
    final void reloadPage(int page) {
        // Same as loadPage minus the EmptyState overlay, for pull-to-refresh and price sorting,
        // where the current list stays on screen while loading.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
        subscriptions.clear();

        Subscription requestSubscription = new ApiRequest<Info<LuxuryGoodsBean>>(listCallback, requestCallback);
        subscriptions.add(requestSubscription);

        requestGoods(page, requestSubscription);
    }

    /**
     * 综合 || 价格
     *
     * @param view
     */
    @OnClick({R.id.fs_list_tv_composite, R.id.fs_list_ll_price})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fs_list_tv_composite:
                // The empty order goes with composite; priceAscending is left as is, so the next
                // price click continues the alternation.
                priceOrder = "";
                reloadPending = true;
                loadPage(1);
                mComposite.setSelected(true);
                mPrice.setSelected(false);
                mPriceTop.setSelected(false);
                mPriceBottom.setSelected(false);
                break;
            case R.id.fs_list_ll_price:
                priceOrder = priceAscending ? "price_discount/01" : "price_discount/02";
                mComposite.setSelected(false);
                if (priceAscending) {
                    mPrice.setSelected(true);
                    mPriceTop.setSelected(true);
                    mPriceBottom.setSelected(false);
                } else {
                    mPrice.setSelected(true);
                    mPriceTop.setSelected(false);
                    mPriceBottom.setSelected(true);
                }
                // Flipped only after use, so the next click picks the other order.
                priceAscending = !priceAscending;
                reloadPending = true;
                reloadPage(1);
                break;
        }
    }

    /**
     * Passed with listCallback to every ApiRequest; after any failure, the reload action of the
     * error state calls loadPage(1).
     */
    protected ApiErrorListener requestCallback = new ApiErrorListener() {
        @Override
        public void onFatal() {
            loadingStateManager.showState(ErrorState.class);
        }

        @Override
        public void onError() {
            loadingStateManager.showState(ErrorState.class);
        }

        @Override
        public void onFailure() {
            // onFailure, onFatal and onError all show ErrorState.
            loadingStateManager.showState(ErrorState.class);

        }
    };

}
