/*
 * Shows a brand list with an alphabet index bar and an autocomplete search box. initView registers
 * the brand RecyclerView with the state view factory and sets up the drop-down. initData shows the
 * empty state and requests brands, with separate success and failure callbacks built from this
 * activity. showBrands creates the adapter and decorations on its first call. On every call it
 * gives the same list to the adapter, the index bar and the title decoration, so the three stay
 * aligned. showSuggestions puts a new drop-down adapter in place for the typed keywords.
 */
package com.brivelor.paiku.features.luxury.search;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Bind;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.application.MyApplication;
import com.brivelor.paiku.features.luxury.bean.SearchBean;
import com.brivelor.paiku.features.luxury.home.SortLuxuryListActivity;
import com.brivelor.paiku.http.ApiRequest;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.view.state.callback.EmptyState;
import com.brivelor.paiku.view.state.core.GoodsAdapter;
import com.brivelor.paiku.view.state.core.StateViewFactory;
import com.brivelor.paiku.view.index.DividerItemDecoration;
import com.brivelor.paiku.view.index.IndexBar;
import com.brivelor.paiku.view.index.IndexDecoration;

import java.util.List;

public class LuxurySearchActivity extends BaseActivity {

    private IndexDecoration indexDecoration;
    private LinearLayoutManager layoutManager;
    private BrandAdapter brandAdapter;
    @Bind(R.id.search_brand_rv)
    RecyclerView searchBrandRv;
    @Bind(R.id.search_index_bar)
    IndexBar searchIndexBar;
    @Bind(R.id.search_index_bar_hint)
    TextView searchIndexBarHint;
    @Bind(R.id.search_et)
    AutoCompleteTextView searchEt;
    /**
     * Wraps searchBrandRv so state views can be switched over it. initData calls showState on it,
     * so initView must have set it first.
     */
    GoodsAdapter recyclerLoader;

    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_search;
    }

    @Override
    protected void initView() {
        recyclerLoader = StateViewFactory.getDefault().register(searchBrandRv, new RecyclerLoaderCallback(this));
        searchBrandRv.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        setupSearchBox();
    }

    private void setupSearchBox() {
        searchEt.setDropDownBackgroundResource(R.color.white);
        // The drop-down opens the dp_2 dimension below the box and is as wide as the screen,
        // measured through the application context.
        searchEt.setDropDownVerticalOffset(getResources().getDimensionPixelSize(R.dimen.dp_2));
        searchEt.setDropDownWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.getScreenWidth(MyApplication.context));
        searchEt.setOnEditorActionListener(new SearchEditorListener(this));
        searchEt.setOnItemClickListener(new SuggestionItemListener(this));
        searchEt.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        BrandsFailureCallback failureCallback = new BrandsFailureCallback(this);
        BrandsSuccessCallback successCallback = new BrandsSuccessCallback(this);
        // The empty state is shown before the request goes out, so the list area shows it until a
        // callback switches state.
        recyclerLoader.showState(EmptyState.class);
        ApiRequest request = new ApiRequest<>(successCallback, failureCallback);
        subscriptions.add(request);
        ApiClient.getInstance().getSearchBrands(request);
    }

    /**
     * A new adapter replaces the previous one on each call, so the drop-down never keeps
     * suggestions from earlier text.
     */
    final void showSuggestions(List<String> keywords) {
        BrandSuggestAdapter adapter =
                new BrandSuggestAdapter<>(this, R.layout.item_luxury_search_brand_1, R.id.common_item_text, keywords, -1);
        searchEt.setAdapter(adapter);
    }


    public void showBrands(List<SearchBean> list) {
        // Only on the first call are the adapter, decorations and click listener created, so later
        // calls stack no extra decorations. The listener keeps the list from that first call, even
        // if later calls pass a different list.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter<>(this, list);
            searchBrandRv.setAdapter(brandAdapter);
            // Title height and text size are converted to pixels with the current display metrics.
            // For example, at a density of 2.0, 35dp becomes 70 px.
            searchBrandRv.addItemDecoration(indexDecoration = new IndexDecoration(this, list)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                    .setTitleBackgroundColor(getResources().getColor(R.color.common_gray))
                    .setTitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()))
                    .setTitleTextColor(getResources().getColor(R.color.common_text_gray_sight)));
            searchBrandRv.addItemDecoration(new DividerItemDecoration(this, 1));
            brandAdapter.setOnItemClickListener(new BrandSelectListener(this, list));
        }
        // This runs on every call, including the first, when the adapter was just built with the
        // same list.
        brandAdapter.setData(list);
        brandAdapter.notifyDataSetChanged();
        // The index bar gets the same list, the hint view and the shared layoutManager.
        // requestLayout makes it measure again with the new data.
        searchIndexBar
                .setHintView(searchIndexBarHint)
                .setUseDataIndex(true)
                .setAutoSort(true)
                .setLayoutManager(layoutManager)
                .setData(list)
                .requestLayout();
        // indexDecoration is non-null here, because the first call assigned it in the block above.
        indexDecoration.setData(list);
    }

    private void openSearchResult(String keywords) {
        startActivity(SortLuxuryListActivity.newIntentWithEntryTag(this, null, keywords, "search_entry_tag"));
    }
}
