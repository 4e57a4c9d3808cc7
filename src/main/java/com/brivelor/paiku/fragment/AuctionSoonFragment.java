/*
 * Shows one auction list built like the current-auction screen, but it queries with the code "02".
 * onCreateView inflates the shared layout, binds auctionLrvAllList through ButterKnife, requests
 * page 1, and attaches refresh and load-more listeners. Responses go to one SoonCallback, and
 * gestures go to listener objects built with this fragment. The paging and list fields are
 * package-private, so those helpers can reach them.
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

public class AuctionSoonFragment extends Fragment {
    int totalPages;
    boolean loading;
    List<HomeAuction> auctionItems = new ArrayList<>();
    int currentPage = 1;
    AuctionDataStore dataSource;

    View emptyLayout;
    LRecyclerViewAdapter adapter;


    private List<HomeAuction> cachedAuctions;
    /**
     * Created along with the fragment and reused for every page request, so each response reaches
     * the same callback object.
     */
    private ApiCallback responseCallback = new SoonCallback(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auction_all, container, false);

        emptyLayout = rootView.findViewById(R.id.empty_layout);

        // Must run before initListeners, which dereferences auctionLrvAllList; the field stays
        // null until bind.
        ButterKnife.bind(this, rootView);
        loadAuctions(1);
        initListeners();
        return rootView;
    }

    private void initListeners() {
        auctionLrvAllList.setOnRefreshListener(new SoonRefreshListener(this));
        auctionLrvAllList.setOnLoadMoreListener(new SoonLoadMoreListener(this));
    }

    @Bind(R.id.auction_lrv_allList)
    LRecyclerView auctionLrvAllList;

    /**
     * Builds a new request around the shared callback for each call and forwards page unchanged,
     * e.g. 1 from onCreateView.
     */
    final void loadAuctions(int page) {
        ApiRequest request = new ApiRequest(responseCallback, this.getContext(), true);
        ApiClient.getInstance().queryAuctionList(request, page, "02");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears auctionLrvAllList so the fragment keeps no reference to the destroyed view.
        ButterKnife.unbind(this);
    }


}
