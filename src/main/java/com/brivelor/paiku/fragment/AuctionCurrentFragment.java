/*
 * Shows one auction list. onCreateView inflates the layout, lets ButterKnife fill
 * auctionLrvAllList, asks ApiClient for page 1 with the code "01", and then attaches refresh and
 * load-more listeners. Responses go to one AuctionCurrentCallback, and list gestures go to
 * listener objects; each is built with this fragment. The paging and list fields are
 * package-private, so those helpers in this package can reach them.
 */
package com.brivelor.paiku.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AuctionDataStore;
import com.brivelor.paiku.api.ApiClient;
import com.brivelor.paiku.bean.HomeAuction;
import com.brivelor.paiku.http.ApiCallback;
import com.brivelor.paiku.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class AuctionCurrentFragment extends Fragment {
    int totalPages;
    boolean loading;
    List<HomeAuction> auctionItems = new ArrayList<>();
    int currentPage = 1;
    AuctionDataStore dataSource;

    View emptyLayout;

    LRecyclerViewAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auction_all, container, false);

        emptyLayout = rootView.findViewById(R.id.empty_layout);

        // Must run before initListeners, which dereferences auctionLrvAllList; until bind runs
        // that field is null.
        ButterKnife.bind(this, rootView);
        loadAuctions(1);
        initListeners();
        return rootView;
    }

    private void initListeners() {
        auctionLrvAllList.setOnRefreshListener(new CurrentRefreshListener(this));

        auctionLrvAllList.setOnLoadMoreListener(new CurrentLoadMoreListener(this));

    }

    private List<HomeAuction> cachedAuctions;
    /**
     * Created along with the fragment and reused for every page request, so every response reaches
     * the same callback object.
     */
    private ApiCallback responseCallback = new AuctionCurrentCallback(this);
    @Bind(R.id.auction_lrv_allList)
    LRecyclerView auctionLrvAllList;

    /**
     * Each call builds a fresh request around the shared callback and passes page through
     * unchanged, e.g. 1 from onCreateView.
     */
    final void loadAuctions(int page) {
        ApiRequest request = new ApiRequest(responseCallback, this.getContext(), true);
        ApiClient.getInstance().queryAuctionList(request, page, "01");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears auctionLrvAllList so the fragment keeps no reference to the destroyed view.
        ButterKnife.unbind(this);
    }
}
