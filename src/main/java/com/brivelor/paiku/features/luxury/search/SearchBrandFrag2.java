/*
 * Plain brand list fragment with no index. onCreateView inflates and binds the list and gives it a
 * linear layout manager. showBrands then fills the list with brand name strings.
 */
package com.brivelor.paiku.features.luxury.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.view.index.DividerItemDecoration;

import java.util.List;

public class SearchBrandFrag2 extends Fragment {

    private BrandAdapter brandAdapter;
    @Bind(R.id.search_brand_rv)
    RecyclerView searchBrandRv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.frag_luxury_search_brand2,null);
        ButterKnife.bind(this,view);
        searchBrandRv.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    /**
     * The adapter and divider are set up once per view. Repeated calls replace the list and the
     * click listener.
     */
    public void showBrands(List<String> list) {
        // The second check also catches a list view rebuilt by a later onCreateView. Its adapter
        // is not the stored one, so a new adapter and one divider go onto that view.
        if (brandAdapter == null || searchBrandRv.getAdapter() != brandAdapter) {
            brandAdapter = new BrandAdapter<>(getContext(), list);
            searchBrandRv.setAdapter(brandAdapter);
            searchBrandRv.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        }
        // The listener is rebuilt with the current list each time, so it always holds the latest
        // list, unlike SearchBrandFrag, which keeps its first one.
        brandAdapter.setOnItemClickListener(new BrandFrag2SelectListener(this, list));
        brandAdapter.setData(list);
        // A full refresh, since the list may differ entirely from the previous call.
        brandAdapter.notifyDataSetChanged();
    }
}
