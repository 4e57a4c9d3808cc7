/*
 * Base for goods-list fragments with a filter bar. The bar has a composite tab, a price tab that
 * flips between ascending and descending, and a brand drop-down filled from a unit-list request.
 * Subclasses supply refreshData, loadPage and selectBrand. This class sets sortParam,
 * compositeSort, loading and the tab highlights before calling loadPage. The first page loads from
 * onCreateView if the fragment is already visible, and otherwise from lazyLoad once the view
 * exists. Responses, list gestures and popup clicks go to helper objects built with this fragment.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BrandAdapter;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.AuctionGoods;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.http.ApiCallback;
import com.brivelor.paiku.http.ApiErrorListener;
import com.brivelor.paiku.http.ApiRequest;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.recycler.state.GoodsAdapter;
import com.brivelor.paiku.view.recycler.state.StateViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements basic menu filter.
 */
public abstract class GoodsBaseFragment extends LazyFragment {
    protected List<AuctionGoods> goodsList;

    @Bind(R.id.fs_list_tv_composite)
    TextView fsListTvComposite;
    @Bind(R.id.fs_list_tv_price)
    TextView fsListTvPrice;
    @Bind(R.id.fs_list_tv_price_top)
    ImageView fsListTvPriceTop;
    @Bind(R.id.fs_list_tv_price_bottom)
    ImageView fsListTvPriceBottom;
    @Bind(R.id.fs_list_ll_price)
    LinearLayout fsListLlPrice;
    @Bind(R.id.fs_list_tv_brand)
    TextView fsListTvUnit;
    @Bind(R.id.fs_list_tv_brand_img)
    ImageView fsListTvUnitImg;
    @Bind(R.id.fs_list_ll_brand)
    LinearLayout fsListLlUnit;
    @Bind(R.id.fs_list_ll_select_area)
    LinearLayout fsListLlSelectArea;
    @Bind(R.id.recom_rv_list)
    LRecyclerView mRecyclerView;

    /**
     * Set at the end of onCreateView; lazyLoad checks it so a visibility change before the view
     * exists does not start a load while the list and adapter are still missing.
     */
    private boolean viewCreated;

    protected List<AuctionGoods> goods = new ArrayList<>();
    // 分页
    protected int pendingPage;
    protected boolean loading;
    int categoryIndex;
    /**
     * While false, both lazyLoad and onCreateView request page 1; it is not assigned in this
     * class.
     */
    boolean dataLoaded;

    // 综合排序标识
    protected boolean compositeSort = true;
    protected String queryKey = "";
    // 排序
    protected String sortParam = "";

    /**
     * Created in onCreateView around mRecyclerView, so it is null until the view exists.
     */
    protected GoodsAdapter goodsAdapter;
    // 单位选项弹窗
    BrandAdapter brandAdapter;
    // 单位名称
    List<String> brandNames = new ArrayList<>();
    // 单位ID
    int selectedBrandId = -1;
    // 价格排序方向
    private boolean priceAscending;
    /**
     * Built by showBrandPopup and nulled in onDestroyView; toggleBrandPopup dereferences it
     * without a null check.
     */
    PopupWindow brandPopup;
    /**
     * Set true only in toggleBrandPopup and reset only by BrandPopupDismissListener, so each
     * dismiss path keeps it in step with the window.
     */
    private boolean brandPopupShowing;
    /**
     * Checked in onClick: while false, each brand tap rebuilds the popup content and sends another
     * unit-list request.
     */
    boolean unitListLoaded;
    List<CommonBean> brandList;

    /**
     * Each helper is built once with this fragment; these two are protected so subclasses can hand
     * them to their own requests.
     */
    protected ApiErrorListener goodsCallback = new GoodsListCallback(this);
    protected ApiCallback goodsResultCallback = new GoodsResultCallback(this);

    /**
     * unitListCallback and brandCallback together form the unit-list request that onClick builds.
     */
    private ApiCallback unitListCallback = new UnitResultCallback(this);

    private ApiErrorListener brandCallback = new UnitListCallback(this);


    /**
     * Values placed in sortParam by the price tab, which alternates between them; an empty
     * sortParam stands for composite order.
     */
    public static final String SORT_PRICE_ASC = "start_price/01";
    public static final String SORT_PRICE_DESC = "start_price/02";


    @Override
    protected void lazyLoad() {
        // Loads page 1 only when the fragment is visible, its view exists and no data has been
        // marked loaded.
        if (visible && viewCreated) {
            if (!dataLoaded && viewCreated) {
                loading = true;
                loadPage(1);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent means the layout root's own layout attributes are not
        // resolved against container.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_recom_record, null);

        // Must precede the lines below, which all use bound views.
        ButterKnife.bind(this, rootView);
        fsListTvUnit.setText(getString(R.string.sort_money_unit));
        goodsAdapter = StateViewFactory.getInstance().create(mRecyclerView, new GoodsAdapterListener(this));
        // Covers a fragment that became visible before its view existed; lazyLoad could not load
        // then, because viewCreated was still false.
        if (visible && !dataLoaded) {
            loading = true;
            loadPage(1);
        }
        viewCreated = true;

        initRefreshListeners();

        // The composite tab starts lit, matching the initial true compositeSort and empty
        // sortParam.
        fsListTvComposite.setSelected(true);

        return rootView;
    }

    private void initRefreshListeners() {

        mRecyclerView.setOnRefreshListener(new GoodsRefreshListener(this));
        mRecyclerView.setOnLoadMoreListener(new GoodsLoadMoreListener(this));
    }

    @OnClick({R.id.fs_list_tv_composite, R.id.fs_list_ll_price, R.id.fs_list_ll_brand})
    public void onClick(View view) {

        switch (view.getId()) {
            // 综合排序
            case R.id.fs_list_tv_composite:
                hideBrandPopup();
                fsListTvComposite.setSelected(true);
                fsListTvPrice.setSelected(false);
                fsListTvPriceTop.setSelected(false);
                fsListTvPriceBottom.setSelected(false);

                // An empty sortParam marks composite order; BrandPopupDismissListener reads it to
                // decide whether to relight the composite tab.
                sortParam = "";
                loading = true;
                compositeSort = true;
                // Sort changes pass 0 to loadPage, whereas first loads pass 1; what each value
                // means is left to the subclass.
                loadPage(0);
                break;

            // 价格排序
            case R.id.fs_list_ll_price:
                hideBrandPopup();

                // Example: priceAscending starts false, so the first tap picks SORT_PRICE_ASC and
                // lights the bottom arrow. The second tap picks SORT_PRICE_DESC and lights the top
                // arrow, and later taps keep alternating.
                if (priceAscending) {
                    fsListTvComposite.setSelected(false);
                    fsListTvPrice.setSelected(true);
                    fsListTvPriceTop.setSelected(true);
                    fsListTvPriceBottom.setSelected(false);
                    sortParam = SORT_PRICE_DESC;
                    priceAscending = false;
                } else {
                    fsListTvComposite.setSelected(false);
                    fsListTvPrice.setSelected(true);
                    fsListTvPriceTop.setSelected(false);
                    fsListTvPriceBottom.setSelected(true);
                    sortParam = SORT_PRICE_ASC;
                    priceAscending = true;
                }
                loading = true;
                // compositeSort stays true for price sorting as well; the chosen order travels
                // only in sortParam.
                compositeSort = true;
                loadPage(0);
                break;

            // 单位选择
            case R.id.fs_list_ll_brand:
                fsListTvComposite.setSelected(false);
                fsListTvUnit.setSelected(true);
                fsListTvUnitImg.setSelected(true);

                // While the unit list is not marked loaded, each tap rebuilds the popup and
                // registers another queryUnitList request in requestList from LazyFragment.
                if (!unitListLoaded) {
                    showBrandPopup();
                    ApiRequest<List<CommonBean>> unitRequest = new ApiRequest<>(unitListCallback, brandCallback);

                    requestList.add(unitRequest);

                    ApiClient.getInstance().queryUnitList(unitRequest, "queryUnitList");
                }
                // Runs on every brand tap: a tap while the popup is hidden shows it, and a tap
                // while it is open closes it.
                toggleBrandPopup();
                break;
            default:
                break;
        }
    }

    public void hideBrandPopup() {

        // Does nothing when the popup was never built or is already hidden; a real dismiss goes
        // through BrandPopupDismissListener.
        if (brandPopup != null && brandPopup.isShowing()) {
            brandPopup.dismiss();
        }

    }

    // 控制弹窗打开关闭
    private void toggleBrandPopup() {
        // Requires showBrandPopup to have run, so that brandPopup and brandAdapter exist.
        if (brandPopupShowing) {
            brandPopup.dismiss();
        } else {
            // Restores the current choice after showBrandPopup reset the adapter to -1, so the
            // chosen brand is shown highlighted.
            brandAdapter.setSelectedPosition(selectedBrandId);
            brandAdapter.notifyDataSetChanged();
            // Drops the popup right below the select area with no offset; update applies settings
            // changed after the window was created.
            brandPopup.showAsDropDown(fsListLlSelectArea, 0, 0);
            brandPopup.update();
            brandPopupShowing = true;
        }
    }

    // 初始化单位弹窗
    protected void showBrandPopup() {
        // init popup window
        View view = View.inflate(getContext(), R.layout.layout_fs_list_brand, null);
        View transparentView = view.findViewById(R.id.transparent_view);
        RecyclerView brandRecyclerView = (RecyclerView) view.findViewById(R.id.brand_rv);
        // Lays the brand names out in a vertical grid of four columns.
        brandRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        brandRecyclerView.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        // Built once over brandNames and reused across rebuilds.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(getContext(), brandNames, -1);
        }
        brandAdapter.setSelectedPosition(-1);
        brandRecyclerView.setAdapter(brandAdapter);
        brandAdapter.notifyDataSetChanged();

        // Created only once; later calls reuse the window and reapply the settings below.
        if (brandPopup == null) {
            brandPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Neither focusable nor outside-touchable, so touches outside the popup reach the views
        // beneath it instead of closing it; the other tabs close it through hideBrandPopup.
        brandPopup.setFocusable(false);
        brandPopup.setOutsideTouchable(false);
        brandPopup.setOnDismissListener(new BrandPopupDismissListener());
        transparentView.setOnClickListener(new TransparentClickListener(this));
        brandAdapter.setOnItemClickListener(new BrandItemListener(this));
    }

    public abstract void refreshData();

    public abstract void loadPage(int page);

    public abstract void selectBrand(int brandIndex);

    // 弹窗关闭
    class BrandPopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            // With no unit chosen, the highlight falls back to the composite tab unless a price
            // sort is active. A chosen unit keeps the unit tab lit.
            if (selectedBrandId == -1) {
                fsListTvComposite.setSelected("".equals(sortParam));

                fsListTvUnitImg.setSelected(false);
                fsListTvUnit.setSelected(false);
            }

            // Every dismiss, from toggleBrandPopup, hideBrandPopup or onDestroyView, ends here, so
            // the next toggle shows the popup again.
            brandPopupShowing = false;
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses before unbind because the dismiss listener writes to bound views, which would
        // be null afterwards; nulling the popup makes the next view build a fresh one.
        if (brandPopup != null) {
            brandPopup.dismiss();
            brandPopup = null;
        }
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
