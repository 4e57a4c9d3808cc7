/*
 * Fragment form of the brand index list. onCreateView inflates the layout, binds three views and
 * gives the list a linear layout manager that is kept in a field. On its first call showBrands
 * creates the adapter, section title decoration, divider and click listener. On each call it hands
 * the same list to the adapter, the index bar and the decoration. showBrands needs onCreateView to
 * have run, because it uses the bound views and layoutManager.
 */
package com.brivelor.paiku.features.luxury.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.features.luxury.bean.SearchBean;
import com.brivelor.paiku.view.index.DividerItemDecoration;
import com.brivelor.paiku.view.index.IndexBar;
import com.brivelor.paiku.view.index.IndexDecoration;

import java.util.List;

public class SearchBrandFrag extends Fragment {

    private IndexDecoration indexDecoration;
    private LinearLayoutManager layoutManager;
    private BrandAdapter brandAdapter;
    @Bind(R.id.search_brand_rv)
    RecyclerView searchBrandRv;
    @Bind(R.id.search_index_bar)
    IndexBar searchIndexBar;
    @Bind(R.id.search_index_bar_hint)
    TextView searchIndexBarHint;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflater argument goes unused. View.inflate with a null root returns the layout's
        // root unattached, and the fragment manager then adds it to the container.
        View view = View.inflate(getContext(), R.layout.frag_luxury_search_brand,null);
        // Binding has to come before the next line, which reads searchBrandRv.
        ButterKnife.bind(this,view);
        searchBrandRv.setLayoutManager(layoutManager = new LinearLayoutManager(getContext()));
        return view;
    }

    public void showBrands(List<SearchBean> list) {
        // Decorations are added only in this block, so repeated calls do not stack them. The click
        // listener keeps the list from the first call.
        if (brandAdapter == null) {
            brandAdapter = new BrandAdapter<>(getContext(), list);
            searchBrandRv.setAdapter(brandAdapter);
            searchBrandRv.addItemDecoration(indexDecoration = new IndexDecoration(getContext(), list)
                    .setTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics()))
                    .setTitleBackgroundColor(getResources().getColor(R.color.common_gray))
                    .setTitleTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()))
                    .setTitleTextColor(getResources().getColor(R.color.common_text_gray_sight)));
            searchBrandRv.addItemDecoration(new DividerItemDecoration(getContext(), 1));
            brandAdapter.setOnItemClickListener(new BrandFragSelectListener(this, list));
        }
        brandAdapter.setData(list);
        brandAdapter.notifyDataSetChanged();
        // The bar shares layoutManager with the list and gets the same list. requestLayout makes
        // it measure again with that data.
        searchIndexBar
                .setHintView(searchIndexBarHint)
                .setUseDataIndex(true)
                .setAutoSort(true)
                .setLayoutManager(layoutManager)
                .setData(list)
                .requestLayout();
        // indexDecoration was assigned in the first call's block, so it is non-null here.
        indexDecoration.setData(list);
    }
}
