/*
 * Shows a paged goods list for one luxury category inside a fragment, with composite and price
 * sorting and a brand filter popup built from the second-level kinds passed in. newInstance packs
 * the category key and the kinds into arguments, which onViewCreated reads back. requestPage (with
 * a loading overlay) and requestPageOnce (without) cancel running requests and call the category
 * endpoint. listCallback parses each response and either rebuilds the adapter or appends,
 * depending on needRefresh, which every handler that starts over sets first. Picking a brand
 * replaces sortKey with that brand's code, so later refreshes, sorts and next pages use it.
 */
package com.brivelor.paiku.features.luxury.home.sortfrag;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Subscription;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BrandAdapter;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.FSKinds;
import com.brivelor.paiku.bean.Info;
import com.brivelor.paiku.bean.ResultInfo;
import com.brivelor.paiku.features.luxury.bean.LuxuryGoodsBean;
import com.brivelor.paiku.features.luxury.home.adapter.GoodsAdapter;
import com.brivelor.paiku.net.ApiCallback;
import com.brivelor.paiku.net.ApiErrorListener;
import com.brivelor.paiku.net.ApiRequest;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.loadstate.core.LoadStateService;
import com.brivelor.paiku.view.loadstate.core.OnReloadListener;
import com.brivelor.paiku.view.loadstate.core.StateViewFactory;
import com.brivelor.paiku.view.loadstate.state.EmptyState;
import com.brivelor.paiku.view.loadstate.state.ErrorState;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 潮流奢侈品分类界面
 */
public class LuxuryDynamicFrag extends Fragment implements SortListLoader {
    @Bind(R.id.fs_list_ll_select_area)
    LinearLayout mLlArea;
    @Bind(R.id.luxury_rv_sort_list)
    LRecyclerView mRecyclerView;
    @Bind(R.id.fs_list_tv_composite)
    TextView mComposite;
    @Bind(R.id.fs_list_tv_price)
    TextView mPrice;
    @Bind(R.id.fs_list_tv_price_top)
    ImageView mPriceTop;
    @Bind(R.id.fs_list_tv_price_bottom)
    ImageView mPriceBottom;
    @Bind(R.id.fs_list_tv_brand)
    TextView mBrand;
    @Bind(R.id.fs_list_tv_brand_img)
    ImageView mBrandImg;

    /**
     * Page of the most recent request, set before each call; load-more asks for one past it.
     */
    protected int pageNumber;
    protected Context context;
    protected boolean dataLoaded;
    protected int sortIndex;
    protected boolean isLoaded;
    protected String sortOrder;
    protected boolean needRefresh;
    /**
     * Holds page.total after each success and stays 0 before the first, so load-more requests
     * nothing until a page has arrived.
     */
    protected int position;
    protected boolean isVisibleToUser = false;

    LoadStateService loadingStateManager;

    /**
     * Every request started here is added so the next request and onDestroy can cancel it.
     */
    protected List<Subscription> subscriptions = new ArrayList<>();
    private List<FSKinds.SecondKindsBean> secondKinds;

    /**
     * Flipped before the order is built: starting false, the first price click sets it true and
     * sends "price_discount/01" with the bottom arrow lit, and the next sends "price_discount/02"
     * with the top arrow lit.
     */
    boolean priceAscending;
    /**
     * Makes a tap on an already active composite label do nothing.
     */
    boolean compositeSelected;

    /**
     * Created on the first brand tap and reused afterwards.
     */
    PopupWindow brandPopup;
    private BrandAdapter brandAdapter;

    LRecyclerViewAdapter adapter;
    GoodsAdapter goodsAdapter;

    Subscription subscription;

    /**
     * -1 while no brand was picked; otherwise an index into brandNames and brandCodes, where 0 is
     * the leading 全部 entry.
     */
    int brandIndex = -1;
    /**
     * Starts as the category key from the arguments and becomes a brand code once a brand is
     * picked.
     */
    String sortKey;
    private boolean brandPanelOpen;
    /**
     * Set when this class shows the popup and cleared by BrandDismissListener, so a brand tap
     * switches between showing and dismissing.
     */
    private boolean brandPopupShowing;
    /**
     * brandNames and brandCodes are parallel: the name at an index is shown in the popup and the
     * code at the same index is requested when that name is picked.
     */
    List<String> brandNames = new ArrayList<>();
    List<String> brandCodes = new ArrayList<>();
    List<LuxuryGoodsBean> goodsList = new ArrayList<>();


    /**
     * The list is stored as Serializable, so it must be a Serializable implementation such as
     * ArrayList or the cast throws ClassCastException.
     */
    public static LuxuryDynamicFrag newInstance(String sortKey, List<FSKinds.SecondKindsBean> list) {
        Bundle args = new Bundle();
        args.putString("flash_sort", sortKey);
        args.putSerializable("list", (Serializable) list);
        LuxuryDynamicFrag fragment = new LuxuryDynamicFrag();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreateView overwrites this with the hosting activity.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }

        // When the page becomes visible before anything was loaded, needRefresh makes the next
        // response replace the list.
        checkPendingRefresh();
    }

    /**
     * Only sets needRefresh; it never starts a request itself.
     */
    protected void checkPendingRefresh() {
        if (isVisibleToUser && !isLoaded) {
            needRefresh = true;
        }
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /**
     * Stores the new sort state and, while isLoaded is false, requests at once with the overlay;
     * position is passed as the page number and also kept as sortIndex.
     */
    public void updateSortAndLoad(String sortKey, int position, String sortOrder, List<FSKinds.SecondKindsBean> list) {
        this.sortKey = sortKey;
        this.sortIndex = position;
        this.sortOrder = sortOrder;
        this.secondKinds = list;

        if (!isLoaded) {
            requestPage(sortKey, position, sortOrder);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_luxury_sort, container, false);
        // Binding must come before register, which needs mRecyclerView.
        ButterKnife.bind(this, view);

        context = getActivity();
        // The reload action of the error state restarts at page 1 with the current sortKey and
        // order and replaces the list.
        loadingStateManager = StateViewFactory.getInstance().register(mRecyclerView, new OnReloadListener() {
            @Override
            public void onReload() {
                needRefresh = true;
                requestPage(sortKey, 1, sortOrder);
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mComposite.setSelected(true);
        compositeSelected = true;

        // The arguments are read here, after onCreateView, so the reload listener above sees
        // sortKey only once this has run.
        sortKey = (String) getArguments().get("flash_sort");
        secondKinds = (List<FSKinds.SecondKindsBean>) getArguments().get("list");

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh replaces the list with page 1 under the current key and order.
                needRefresh = true;
                requestPage(sortKey, 1, sortOrder);
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: once a response set position to 5 and pageNumber is 2, this asks for
                // page 3 with the current key and order.
                if (position > 0)
                    requestPage(sortKey, pageNumber + 1, sortOrder);
            }
        });
    }

    @Override
    public void requestPage(String flashSortKey, int pageIndex, String order) {
        // Cancels running requests so a late response for an older key, order or page can't reach
        // listCallback.
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
        subscriptions.clear();

        // Kept in the field as well as in the list; the loop variable above shadows that field.
        subscription = new ApiRequest<Info<LuxuryGoodsBean>>(listCallback, requestCallback);
        subscriptions.add(subscription);
        pageNumber = pageIndex;

        // The overlay stays until onSuccess clears it or a failure shows the error state.
        loadingStateManager.showState(EmptyState.class);
        // Always the category endpoint; sortKey may be a category key or a picked brand code.
        ApiClient.getInstance().getSortGoods(subscription, flashSortKey, pageIndex, order);
    }

    /**
     * Same as requestPage without the overlay, used after a brand pick so the list stays on screen
     * while loading.
     */
    @Override
    public void requestPageOnce(String flashSortKey, int pageIndex, String order) {
        for (Subscription subscription : subscriptions) {
            if (!subscription.isUnsubscribed()) subscription.unsubscribe();
        }
        subscriptions.clear();

        Subscription subscription = new ApiRequest<Info<LuxuryGoodsBean>>(listCallback, requestCallback);
        subscriptions.add(subscription);
        pageNumber = pageIndex;

        ApiClient.getInstance().getSortGoods(subscription, flashSortKey, pageIndex, order);
    }

    private ApiCallback listCallback = new ApiCallback() {

        @Override
        protected void onSuccess(ResultInfo result, String info) {
            // The anonymous TypeToken keeps the generic argument so Gson builds LuxuryGoodsBean
            // items.
            Type type = new TypeToken<Info<LuxuryGoodsBean>>() {
            }.getType();
            Info<LuxuryGoodsBean> info2 = new Gson().fromJson(info, type);

            // Replaces the adapter pair with one around the response list, dropping earlier pages.
            if (needRefresh) {
                adapter = new LRecyclerViewAdapter(goodsAdapter = new GoodsAdapter(context, goodsList = info2.getGoods_list()));
                mRecyclerView.setAdapter(adapter);
                needRefresh = false;
            } else {
                // Appends only while goodsList is non-empty, then points goodsList at the latest
                // page alone, so after an empty page nothing further is appended.
                if (null != goodsList) {
                    if (goodsList.size() > 0) {
                        goodsAdapter.addAll(goodsList = info2.getGoods_list());
                    }
                }
            }

            adapter.notifyDataSetChanged();
            // Passing null clears the overlay.
            loadingStateManager.showState(null);
            // position takes page.total, which enables load-more.
            position = info2.getPage().getTotal();
        }

        @Override
        public void onFinish() {
            // Stops the list's refresh or load-more indicator.
            mRecyclerView.refreshComplete();
        }
    };

    /**
     * All three failure kinds show the error state, whose reload action calls requestPage from
     * page 1.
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
            loadingStateManager.showState(ErrorState.class);
        }
    };

    @OnClick({R.id.fs_list_tv_composite, R.id.fs_list_ll_price, R.id.fs_list_ll_brand})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fs_list_tv_composite:
                // Skips the reload when composite is already active; a price click clears this
                // flag.
                if (!compositeSelected) {
                    compositeSelected = true;
                    needRefresh = true;
                    sortOrder = "";
                    requestPage(sortKey, 1, sortOrder);
                    if (null != brandPopup && brandPopup.isShowing()) {
                        brandPopup.dismiss();
                    }
                    mComposite.setSelected(true);
                    mPrice.setSelected(false);
                    mPriceTop.setSelected(false);
                    mPriceBottom.setSelected(false);
                }
                break;
            case R.id.fs_list_ll_price:
                // Price clicks always reload, even when repeated, flipping the direction each
                // time.
                compositeSelected = false;
                if (null != brandPopup && brandPopup.isShowing()) {
                    brandPopup.dismiss();
                }
                if (priceAscending) {
                    priceAscending = false;
                    mComposite.setSelected(false);
                    mPrice.setSelected(true);
                    mPriceTop.setSelected(true);
                    mPriceBottom.setSelected(false);
                } else {
                    priceAscending = true;
                    mComposite.setSelected(false);
                    mPrice.setSelected(true);
                    mPriceTop.setSelected(false);
                    mPriceBottom.setSelected(true);
                }

                // The brand label stays highlighted while a brand filter is in effect.
                if (brandIndex == -1) {
                    mBrand.setSelected(false);
                    mBrandImg.setSelected(false);
                } else {
                    mBrand.setSelected(true);
                    mBrandImg.setSelected(true);
                }
                sortOrder = priceAscending ? "price_discount/01" : "price_discount/02";
                needRefresh = true;
                requestPage(sortKey, 1, sortOrder);
                break;
            case R.id.fs_list_ll_brand:
                mBrand.setSelected(true);
                mBrandImg.setSelected(true);
                // With false, toggleBrandPanel rebuilds the brand lists and toggles the popup;
                // with true it only reshows an existing popup.
                toggleBrandPanel(brandPanelOpen);
                break;
        }
    }

    /**
     * 品牌， 弹框弹出，弹入
     */
    private void toggleBrandPanel(boolean show) {
        // Reshows the existing popup with the previous pick marked, without rebuilding the lists.
        if (show) {
            if (brandIndex != -1) {
                brandAdapter.setSelectedPosition(brandIndex);
            }
            if (null != brandPopup) {
                brandPopup.showAsDropDown(mLlArea, 0, 0);
            }
        } else {
            // Rebuilt from secondKinds on every open, so secondKinds must be non-null here.
            brandNames.clear();
            brandCodes.clear();
            for (int i = 0; i < secondKinds.size(); i++) {
                brandNames.add(secondKinds.get(i).getName());
                brandCodes.add(secondKinds.get(i).getCode());
            }
            // Index 0 of the names is 全部. Its code is the current sortKey when there are no kinds,
            // otherwise the first six characters of the first kind's code, e.g. "ABCDEFGH" gives
            // "ABCDEF"; a code shorter than six characters throws StringIndexOutOfBoundsException.
            brandNames.add(0, "全部");
            if (brandCodes.size() == 0) {
                brandCodes.add(0, sortKey);
            } else {
                brandCodes.add(0, brandCodes.get(0).substring(0, 6));
            }

            // Must run before the checks below, since it creates brandPopup and brandAdapter on
            // first use.
            showBrandPopup();

            if (brandPopupShowing) {
                brandPopup.dismiss();
            } else {
                // Reapplied after showBrandPopup reset the selection to -1, so the previous pick
                // appears marked.
                if (brandIndex != -1) {
                    brandAdapter.setSelectedPosition(brandIndex);
                }
                brandPopup.showAsDropDown(mLlArea, 0, 0);
                brandPopup.update();
                brandPopupShowing = true;
            }
        }
    }

    private void showBrandPopup() {
        View root = View.inflate(getContext(), R.layout.layout_fs_list_brand, null);
        View transparentView = root.findViewById(R.id.transparent_view);
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.brand_rv);
        // Four-column vertical grid with spacing around each cell.
        rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rv.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        // The adapter is created once, with the brandNames list present at that time.
        if (null == brandAdapter) {
            brandAdapter = new BrandAdapter(getContext(), brandNames, -1);
        }
        // The selection is reset here; toggleBrandPanel reapplies brandIndex afterwards.
        brandAdapter.setSelectedPosition(-1);
        rv.setAdapter(brandAdapter);
        brandAdapter.notifyDataSetChanged();

        if (null == brandPopup) {
            // Created on the first call only; later calls reuse it.
            brandPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Not focusable and not dismissed by outside touches; the transparent area and the sort
        // clicks dismiss it instead.
        brandPopup.setFocusable(false);
        brandPopup.setOutsideTouchable(false);

        brandPopup.setOnDismissListener(new BrandDismissListener());
        transparentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandPopup.dismiss();
            }
        });

        brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String itemData, int position2, List<String> names) {
                // Picking sets sortKey to the code at the same index, e.g. 0 gives the 全部 code
                // built in toggleBrandPanel.
                brandIndex = position2;
                sortKey = brandCodes.get(position2);

                // brandNames takes the adapter's list so both refer to the same names.
                brandNames = names;
                brandAdapter.notifyDataSetChanged();
                if (null != brandPopup && brandPopup.isShowing()) {
                    brandPopup.dismiss();
                }
                needRefresh = true;
                // needRefresh makes the response replace the list, and no overlay is shown.
                requestPageOnce(sortKey, 1, sortOrder);
            }
        });
    }

    class BrandDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Clears the flag however the popup was dismissed, so the next brand tap shows it
            // again.
            brandPopupShowing = false;
        }
    }

    /**
     * Lets outside code close the popup; does nothing before the popup exists.
     */
    public void dismissBrandPopup() {
        if (null != brandPopup) {
            brandPopup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels every request still running so no response reaches the callbacks after
        // destruction.
        for (Subscription subscription : subscriptions) {
            if (null != subscription && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }

        if (null != mRecyclerView) {
            // Stops any refresh indicator if the views were bound.
            mRecyclerView.refreshComplete();
        }

        super.onDestroy();
    }
}
