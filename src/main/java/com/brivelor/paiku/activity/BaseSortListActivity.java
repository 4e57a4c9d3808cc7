/*
 * Shows goods in swipeable pages, one per code a subclass supplies, under a sort bar (composite,
 * price, time) and a brand filter. initView reads the "flash_sort" extra, whose "001" prefix turns
 * on luxury mode, and initViewPager calls the abstract loadSortData to fill pageTitles and
 * pageCodes, then builds one fragment and one FSState per page and binds the pager and tab
 * indicator. Each page keeps its own sort and brand choice in filterStates. onClick edits the
 * current page's entry and reloads its fragment; the page-change listener redraws the bar from the
 * shown page's entry and loads its data.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BrandAdapter;
import com.brivelor.paiku.adapter.FragmentPagerBaseAdapter;
import com.brivelor.paiku.bean.FSState;
import com.brivelor.paiku.fragment.GoodsListFragment;
import com.brivelor.paiku.fragment.LuxuryGoodsFragment;
import com.brivelor.paiku.fragment.SortGoodsFragment;
import com.brivelor.paiku.http.ApiErrorListener;
import com.brivelor.paiku.http.loading.LoadingDialogHelper;
import com.brivelor.paiku.view.SpaceItemDecoration;
import com.brivelor.paiku.view.TitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public abstract class BaseSortListActivity extends BaseActivity {

    /**
     * 排序&奢侈品 商品列表
     */

    private static final String CREATED_TIME_ORDER_01 = "created_time/01";
    /**
     * Order strings passed to the fragments' loads. A getTime() of true maps to the 01 form and
     * false to the 02 form, matching how getPrice() maps to "price/01" and "price/02".
     */
    private static final String CREATED_TIME_ORDER_02 = "created_time/02";

    /**
     * Overlay container shown and hidden by setTranslucent; progressImg inside it carries the
     * frame animation.
     */
    @Bind(R.id.progress_layout)
    View progress;

    @Bind(R.id.progress)
    ImageView progressImg;
    @Bind(R.id.fs_list_ll_select_area)
    LinearLayout fsListLlSelectArea;
    @Bind(R.id.fs_list_tab)
    MagicIndicator fsListTab;
    @Bind(R.id.fs_list_tv_composite)
    TextView fsListTvComposite;
    @Bind(R.id.fs_list_tv_price)
    TextView fsListTvPrice;
    @Bind(R.id.fs_list_tv_price_top)
    ImageView fsListTvPriceTop;
    @Bind(R.id.fs_list_tv_price_bottom)
    ImageView fsListTvPriceBottom;
    @Bind(R.id.fs_list_ll_time)
    LinearLayout fsListLlTime;
    @Bind(R.id.fs_list_tv_time)
    TextView fsListTvTime;
    @Bind(R.id.fs_list_tv_time_top)
    ImageView fsListTvTimeTop;
    @Bind(R.id.fs_list_tv_time_bottom)
    ImageView fsListTvTimeBottom;
    @Bind(R.id.fs_list_tv_brand)
    TextView fsListTvBrand;
    @Bind(R.id.fs_list_tv_brand_img)
    ImageView fsListTvBrandImg;
    @Bind(R.id.fs_vp_list)
    ViewPager viewPager;

    @Bind(R.id.title)
    TitleView titleView;

    /**
     * Taken from progressImg's drawable in initView, so setTranslucent must not be called before
     * initView has run.
     */
    private AnimationDrawable loadingAnimation;

    /**
     * Page index that findSortIndex returns for the incoming flash_sort; the pager opens on this
     * page.
     */
    private int initialPosition;
    /**
     * Recreated empty just before loadSortData, which must fill it. Its size decides how many
     * fragments and FSState entries are built.
     */
    protected ArrayList<String> pageTitles;
    protected String flashSort;

    /**
     * One sort and brand state per page, so switching pages restores that page's own selection
     * instead of sharing a single bar state.
     */
    protected FSState[] filterStates;
    /**
     * Indexed in parallel with pageTitles, fragments and filterStates. initViewPager reads
     * pageCodes[i] for every i below pageTitles.size(), so it must be at least that long.
     */
    protected String[] pageCodes;
    /**
     * Last page reported by onPageSelected, starting at 0; the brand row and selectBrand act on
     * this index.
     */
    protected int currentPosition;
    /**
     * showBrandPopup hands both lists to the current page's state and hands brandNames to the
     * adapter.
     */
    protected List<String> brandNames = new ArrayList<>();
    protected List<String> brandCodeList = new ArrayList<>();
    protected PopupWindow brandPopup;
    /**
     * Cleared by BrandPopupDismissListener every time the popup closes.
     */
    protected boolean brandPopupShowing;
    /**
     * Set while fragments are built, from the flash_sort prefix. It decides whether brand position
     * 0 (luxury) or -1 (sort) means no brand has been chosen.
     */
    private boolean luxuryMode;
    private boolean compositeSelected = true;

    protected BrandAdapter brandAdapter;
    protected String defaultBrandLabel;
    ArrayList<GoodsListFragment> fragments;
    protected ApiErrorListener dataListener = new SortDataListener(this);

    /**
     * When the popup closes on a non-luxury page whose brand position is still -1, the brand label
     * and arrow are unhighlighted again, because tapping the brand row highlighted them before any
     * choice was made. Luxury pages keep the highlight. brandPopupShowing is cleared in every
     * case.
     */
    class BrandPopupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {

            if (!luxuryMode) {
                int index = filterStates[currentPosition].getBrandItemPosition();
                if (index == -1) {
                    fsListTvBrand.setSelected(false);
                    fsListTvBrandImg.setSelected(false);
                }
            }
            brandPopupShowing = false;
        }
    }

    /**
     * Serves the prebuilt fragments by index. getCount uses fragments and getPageTitle indexes
     * titles with the same position, so both lists must be the same length.
     */
    public class SortPagerAdapter extends FragmentPagerBaseAdapter {

        private List<String> titles;
        List<GoodsListFragment> fragments;

        public SortPagerAdapter(FragmentManager fm, List<String> titles, List<GoodsListFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fs_list;
    }

    @Override
    protected void initView() {

        progressImg.setImageResource(R.drawable.progress_loading);
        loadingAnimation = (AnimationDrawable) progressImg.getDrawable();

        Intent intent = getIntent();
        // The "flash_sort" extra must be present and at least three characters long, because
        // substring(0, 3) is taken here and again in initViewPager; a missing or shorter value
        // throws.
        flashSort = intent.getStringExtra("flash_sort");

        // The "001" prefix picks the luxury title and uses the brand string as the default filter
        // label; any other prefix picks the sort title and the sort label.
        if ("001".equals(flashSort.substring(0, 3))) {
            titleView.setTitle(getString(R.string.luxury_list));
            defaultBrandLabel = getString(R.string.brand);
        } else {
            titleView.setTitle(getString(R.string.sort_goods_list));
            defaultBrandLabel = getString(R.string.sort);
        }
        fsListTvBrand.setText(defaultBrandLabel);
        initViewPager();
        // ViewPager reports onPageSelected only when the page actually changes, and
        // setCurrentItem(0) on a fresh pager is no change. Page 0 would therefore never load
        // through the listener, so it is loaded here directly at page 1 with no order.
        if (initialPosition == 0){
            fragments.get(0).loadData(pageCodes[initialPosition], 1, "");
        }


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
    }

    /**
     * Must fill pageTitles and pageCodes; its results are read as soon as it returns. Leaving
     * pageCodes null skips the pager setup.
     */
    protected abstract void loadSortData();

    /**
     * Returns the page to open for the given flash_sort. The result must lie within 0 to
     * pageTitles.size()-1, because it indexes pageCodes and the pager.
     */
    protected abstract int findSortIndex(String flashSort);

    private void initViewPager() {
        pageTitles = new ArrayList<>();

        loadSortData();
        // Stops before building any pages when the subclass supplied no codes.
        if (pageCodes == null) {
            return;
        }
        initialPosition = 0;
        initialPosition = findSortIndex(flashSort);
        fragments = new ArrayList<>();
        // Every fragment receives the whole pageCodes array, flashSort and a back reference to
        // this activity. The prefix test runs on each iteration, so luxuryMode holds its result
        // once at least one page has been built.
        for (int i = 0; i < pageTitles.size(); i++) {
            //添加fragment 并判断是否为奢品
            GoodsListFragment gFragment;
            if ("001".equals(flashSort.substring(0, 3))) {
                LuxuryGoodsFragment luxuryGoodsFragment = new LuxuryGoodsFragment();
                gFragment = LuxuryGoodsFragment.newInstance(pageCodes, flashSort);
                luxuryMode = true;
            } else {
                SortGoodsFragment sortGoodsFragment = new SortGoodsFragment();
                gFragment = SortGoodsFragment.newInstance(pageCodes, flashSort);
                luxuryMode = false;
            }
            gFragment.setSortActivity(this);
            fragments.add(gFragment);
        }

        // Luxury pages start with brand position 0 (default label), the price flag true and
        // composite on. The brand code starts as the page's own code, which later reloads use
        // until a brand choice changes it.
        filterStates = new FSState[pageTitles.size()];

        //如果是奢侈品界面,初始化清空筛选条件
        if (luxuryMode) {
            for (int i = 0; i < filterStates.length; i++) {
                FSState state = new FSState();
                state.setBrandItemPosition(0);
                state.setSelectComposite(true);
                state.setPrice(true);
                filterStates[i] = state;
                filterStates[i].setBrandCode(pageCodes[i]);
                filterStates[i].setBrandName(this.getString(R.string.brand));
                filterStates[i].setBrandItemPosition(0);
            }
        } else {
            // Sort pages start with brand position -1, meaning no brand chosen, and composite on.
            // The price flag keeps FSState's default.
            for (int i = 0; i < filterStates.length; i++) {
                FSState state = new FSState();
                state.setBrandItemPosition(-1);
                state.setSelectComposite(true);
                filterStates[i] = state;
                filterStates[i].setBrandCode(pageCodes[i]);
                filterStates[i].setBrandName(this.getString(R.string.sort));
                filterStates[i].setBrandItemPosition(-1);
            }
        }

        // 加载数据
        loadBrandPage(currentPosition, pageCodes[initialPosition], false);
        SortPagerAdapter adapter = new SortPagerAdapter(getSupportFragmentManager(), pageTitles, fragments);
        viewPager.setAdapter(adapter);
        // With the offscreen limit equal to the page count, no page's fragment is torn down when
        // swiping, so each page keeps its loaded list.
        viewPager.setOffscreenPageLimit(pageTitles.size());

        initMagicIndicator();
        //设置tab默认选择
        fsListTvComposite.setSelected(true);

        //滑动监听
        viewPager.addOnPageChangeListener(new SortPageChangeListener());
        // The listener is added before this jump, so a non-zero initial page reaches
        // onPageSelected and loads there; page 0 is loaded by initView instead.
        viewPager.setCurrentItem(initialPosition, false);
    }

    /**
     * Receives a page index and that page's code. Setup calls it with showPopup false, and the
     * brand row calls it with true.
     */
    protected abstract void loadBrandPage(int page, String sortCode, boolean showPopup);

    private class SortPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Hides any loading dialog left from the previous page before this page starts its own
            // load.
            LoadingDialogHelper.hideLoading();
            // Rebuilds the order from the page's saved state. If both flags were set, the time
            // order would win because it is assigned second. Example: clickPrice true with
            // getPrice() false gives "price/02".
            String order = "";
            if (filterStates[position].isClickPrice()) {
                order = filterStates[position].getPrice() ? "price/01" : "price/02";
            }
            if (filterStates[position].isClickTime()) {
                order = filterStates[position].getTime() ? CREATED_TIME_ORDER_01 : CREATED_TIME_ORDER_02;

            }
            // Loads by the page state's brand code when there is one, otherwise by the page's own
            // code, always starting again from page 1.
            if (filterStates[position].getBrandCode() != null) {
                fragments.get(position).loadData(filterStates[position].getBrandCode(), 1, order);
            } else {
                fragments.get(position).loadData(pageCodes[position], 1, order);
            }
            currentPosition = position;
            // Clears every sort-bar highlight first, then turns back on only the parts that match
            // the page's state.
            fsListTvComposite.setSelected(false);
            fsListTvPrice.setSelected(false);
            fsListTvPriceTop.setSelected(false);
            fsListTvPriceBottom.setSelected(false);

            fsListTvTime.setSelected(false);
            fsListTvTimeTop.setSelected(false);
            fsListTvTimeBottom.setSelected(false);

            if (filterStates[position].getSelectComposite()) {
                fsListTvComposite.setSelected(true);
                fsListTvPrice.setSelected(false);
                fsListTvPriceTop.setSelected(false);
                fsListTvPriceBottom.setSelected(false);
                // On luxury pages the brand row is always highlighted under composite. Position 0
                // shows the default label, and any chosen brand (stored as index plus one) shows
                // its name.
                if (luxuryMode) {
                    fsListTvBrand.setSelected(true);
                    fsListTvBrandImg.setSelected(true);

                    if (filterStates[position].getBrandItemPosition() == 0) {
                        fsListTvBrand.setText(defaultBrandLabel);
                    } else {
                        fsListTvBrand.setText(filterStates[position].getBrandName());
                    }
                } else {

                    if (filterStates[position].getBrandItemPosition() == -1) {
                        fsListTvBrand.setSelected(false);
                        fsListTvBrandImg.setSelected(false);
                        fsListTvBrand.setText(defaultBrandLabel);
                    } else {
                        fsListTvBrand.setSelected(true);
                        fsListTvBrandImg.setSelected(true);

                        if (filterStates[position].getBrandItemPosition() == 0) {
                            fsListTvBrand.setText(defaultBrandLabel);
                        } else {
                            fsListTvBrand.setText(filterStates[position].getBrandName());
                        }
                    }
                }
            } else {
                // currentPosition was set to position above, so these checks read the page now
                // shown. getPrice() false lights the top arrow and true lights the bottom one, the
                // same arrows a price tap leaves behind.
                if (filterStates[currentPosition].isClickPrice()) {

                    if (filterStates[position].getPrice() == false) {
                        fsListTvComposite.setSelected(false);
                        fsListTvPrice.setSelected(true);
                        fsListTvPriceTop.setSelected(true);
                        fsListTvPriceBottom.setSelected(false);
                    } else if (filterStates[position].getPrice() == true) {
                        fsListTvComposite.setSelected(false);
                        fsListTvPrice.setSelected(true);
                        fsListTvPriceTop.setSelected(false);
                        fsListTvPriceBottom.setSelected(true);
                    }

                }
                if (filterStates[currentPosition].isClickTime()) {
                    if (filterStates[position].getTime() == false) {
                        fsListTvComposite.setSelected(false);
                        fsListTvTime.setSelected(true);
                        fsListTvTimeTop.setSelected(true);
                        fsListTvTimeBottom.setSelected(false);
                    } else if (filterStates[position].getTime() == true) {
                        fsListTvComposite.setSelected(false);
                        fsListTvTime.setSelected(true);
                        fsListTvTimeTop.setSelected(false);
                        fsListTvTimeBottom.setSelected(true);
                    }
                }
                // Outside composite, in both modes, the brand highlight depends only on whether
                // the stored brand position is something other than -1.
                if (filterStates[position].getBrandItemPosition() != -1) {
                    fsListTvBrand.setSelected(true);
                    fsListTvBrandImg.setSelected(true);

                    if (filterStates[position].getBrandItemPosition() == 0) {
                        fsListTvBrand.setText(defaultBrandLabel);
                    } else {
                        fsListTvBrand.setText(filterStates[position].getBrandName());
                    }

                } else {
                    fsListTvBrand.setSelected(false);
                    fsListTvBrandImg.setSelected(false);
                    fsListTvBrand.setText(defaultBrandLabel);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void initMagicIndicator() {
        // setScrollPivotX sets how far across the strip the selected tab is scrolled to.
        // ViewPagerHelper forwards pager scrolls and selections to the indicator so the tabs
        // follow swipes.
        fsListTab.setBackgroundColor(Color.parseColor("#efeff4"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new SortTabAdapter(this));
        fsListTab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(fsListTab, viewPager);
    }


    @OnClick({R.id.fs_list_ll_brand, R.id.fs_list_tv_composite, R.id.fs_list_ll_price, R.id.fs_list_ll_time})

    public void onClick(View v) {
        // The sort handlers act on the pager's current item, while the brand row uses
        // currentPosition from onPageSelected.
        int curPage = viewPager.getCurrentItem();

        switch (v.getId()) {

            case R.id.fs_list_tv_composite:
                // The current page's own composite state is checked. Tapping composite while this
                // page already uses it does nothing, which avoids a redundant reload.
                if (filterStates[curPage].getSelectComposite()) {
                    return;
                }
                compositeSelected = true;
                fragments.get(curPage).setRefresh(true);
                // Reloading from page 1 with an empty order drops any price or time sorting while
                // keeping the page's brand code.
                fragments.get(curPage).reloadData(filterStates[curPage].getBrandCode(), 1, "");
                if (brandPopup != null && brandPopup.isShowing()) {
                    brandPopup.dismiss();
                }
                fsListTvComposite.setSelected(true);
                fsListTvPrice.setSelected(false);
                fsListTvPriceTop.setSelected(false);
                fsListTvPriceBottom.setSelected(false);

                fsListTvTime.setSelected(false);
                fsListTvTimeTop.setSelected(false);
                fsListTvTimeBottom.setSelected(false);

                // Only the composite flag stays true, so onPageSelected later rebuilds an empty
                // order for this page.
                filterStates[curPage].setSelectComposite(true);
                filterStates[curPage].setClickTime(false);
                filterStates[curPage].setClickPrice(false);
                break;
            case R.id.fs_list_ll_price:
                compositeSelected = false;
                if (brandPopup != null && brandPopup.isShowing()) {
                    brandPopup.dismiss();
                }
                String order = "";
                // Each tap flips the price flag. Example: if the flag is true on a tap, the top
                // arrow lights, the flag becomes false and the order is "price/02"; the next tap
                // lights the bottom arrow, sets the flag true and sends "price/01".
                if (filterStates[curPage].getPrice()) {
                    fsListTvComposite.setSelected(false);
                    fsListTvPrice.setSelected(true);
                    fsListTvPriceTop.setSelected(true);
                    fsListTvPriceBottom.setSelected(false);
                    filterStates[curPage].setPrice(false);
                } else {
                    fsListTvComposite.setSelected(false);
                    fsListTvPrice.setSelected(true);
                    fsListTvPriceTop.setSelected(false);
                    fsListTvPriceBottom.setSelected(true);
                    filterStates[curPage].setPrice(true);
                }
                // The brand highlight follows whether this page has a stored brand position, where
                // -1 means none.
                if (filterStates[curPage].getBrandItemPosition() == -1) {
                    fsListTvBrand.setSelected(false);
                    fsListTvBrandImg.setSelected(false);

                } else {
                    fsListTvBrand.setSelected(true);
                    fsListTvBrandImg.setSelected(true);
                }
                // Price becomes the page's only active order. The time and composite flags are
                // cleared so that returning to this page rebuilds the same price order.
                filterStates[curPage].setSelectComposite(false);
                filterStates[curPage].setClickPrice(true);
                filterStates[curPage].setClickTime(false);
                fsListTvTime.setSelected(false);
                fsListTvTimeTop.setSelected(false);
                fsListTvTimeBottom.setSelected(false);
                if (filterStates[curPage].isClickPrice()) {
                    order = filterStates[curPage].getPrice() ? "price/01" : "price/02";
                }
                fragments.get(curPage).setRefresh(true);
                fragments.get(curPage).reloadData(filterStates[curPage].getBrandCode(), 1, order);
                break;
            case R.id.fs_list_ll_time:
                compositeSelected = false;
                if (brandPopup != null && brandPopup.isShowing()) {
                    brandPopup.dismiss();
                }
                String timeOrder = "";
                // Same flip as price: a flag that is true on the tap gives the top arrow and
                // CREATED_TIME_ORDER_02, and false gives the bottom arrow and
                // CREATED_TIME_ORDER_01.
                if (filterStates[curPage].getTime()) {
                    fsListTvComposite.setSelected(false);
                    fsListTvTime.setSelected(true);
                    fsListTvTimeTop.setSelected(true);
                    fsListTvTimeBottom.setSelected(false);
                    filterStates[curPage].setTime(false);
                } else {
                    fsListTvComposite.setSelected(false);
                    fsListTvTime.setSelected(true);
                    fsListTvTimeTop.setSelected(false);
                    fsListTvTimeBottom.setSelected(true);
                    filterStates[curPage].setTime(true);
                }
                if (filterStates[curPage].getBrandItemPosition() == -1) {
                    fsListTvBrand.setSelected(false);
                    fsListTvBrandImg.setSelected(false);

                } else {
                    fsListTvBrand.setSelected(true);
                    fsListTvBrandImg.setSelected(true);
                }
                filterStates[curPage].setSelectComposite(false);
                filterStates[curPage].setClickTime(true);
                filterStates[curPage].setClickPrice(false);
                fsListTvPrice.setSelected(false);
                fsListTvPriceTop.setSelected(false);
                fsListTvPriceBottom.setSelected(false);
                if (filterStates[curPage].isClickTime()) {
                    timeOrder = filterStates[curPage].getTime() ? CREATED_TIME_ORDER_01 : CREATED_TIME_ORDER_02;
                }
                fragments.get(curPage).setRefresh(true);
                fragments.get(curPage).reloadData(filterStates[curPage].getBrandCode(), 1, timeOrder);
                break;
            case R.id.fs_list_ll_brand:
                // The brand row is highlighted before any brand is chosen;
                // BrandPopupDismissListener removes the highlight on non-luxury pages still left
                // at -1.
                fsListTvBrand.setSelected(true);
                fsListTvBrandImg.setSelected(true);

                loadBrandPage(currentPosition, pageCodes[currentPosition], true);
                break;
            default:
                break;
        }
    }


    /**
     * Records a brand choice for the page at currentPosition. The adapter index is stored plus
     * one, so index 0 becomes 1 and never collides with 0 or -1, the no-brand markers. Composite
     * stays on only when neither a price nor a time order is active.
     */
    public void selectBrand(String brandName, int brandPosition) {
        fsListTvBrand.setSelected(true);
        fsListTvBrandImg.setSelected(true);
        filterStates[currentPosition].setSelectComposite(!filterStates[currentPosition].isClickPrice()
                && !filterStates[currentPosition].isClickTime());
        fsListTvBrand.setText(brandName);
        filterStates[currentPosition].setBrandItemPosition(brandPosition + 1);
        filterStates[currentPosition].setBrandName(brandName);
    }


    // 初始化品牌弹窗
    protected void showBrandPopup() {
        // Builds a four-column brand grid with spacing values of 5 and points the current page's
        // state at the shared brand lists. The adapter and the PopupWindow are created once and
        // reused, and the adapter's selection is reset to -1 on every call. This method configures
        // the window but does not display it.
        View contentView = View.inflate(this, R.layout.layout_fs_list_brand, null);
        View emptyView = contentView.findViewById(R.id.transparent_view);
        RecyclerView rvBrand = (RecyclerView) contentView.findViewById(R.id.brand_rv);
        rvBrand.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvBrand.addItemDecoration(new SpaceItemDecoration(5, 5, 5, 5));
        filterStates[currentPosition].setBrandList(brandNames);
        filterStates[currentPosition].setBrandCodeList(brandCodeList);
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter(this, brandNames, -1);
        }
        brandAdapter.setSelectedPosition(-1);
        rvBrand.setAdapter(brandAdapter);
        brandAdapter.notifyDataSetChanged();

        if (brandPopup == null) {
            brandPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Neither focusable nor dismissed by outside touches, so taps elsewhere leave it open. The
        // transparent area gets its own click listener, and the sort taps dismiss the popup
        // explicitly.
        brandPopup.setFocusable(false);
        brandPopup.setOutsideTouchable(false);
        brandPopup.setOnDismissListener(new BrandPopupDismissListener());
        emptyView.setOnClickListener(new DismissOnClickListener(this));
        //品牌列表子项点击事件
        brandAdapter.setOnItemClickListener(new BrandItemClickListener(this));
    }

    /**
     * 显示或隐藏加载进度
     *
     * @param show 是否显示
     */
    public void setTranslucent(boolean show) {

        // Shows the overlay and starts the frame animation, or hides it and stops the animation.
        if (show) {
            progress.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        } else {
            progress.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a popup window from staying attached to a
        // destroyed activity; the field is then cleared.
        if (brandPopup != null) {
            brandPopup.dismiss();
            brandPopup = null;
        }
        super.onDestroy();
    }
}
