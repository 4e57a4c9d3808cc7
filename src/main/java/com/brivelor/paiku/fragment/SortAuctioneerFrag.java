/*
 * Shows a child category's auctions as a paged, pull-to-refresh list and opens AuctioneerActivity
 * when a row is tapped. initData reads the category from the fragment arguments. onFragmentData
 * turns that category and a page number into a request tagged 2017. onSuccess passes a non-empty
 * reply to appendData, which records the server's page counters and either replaces or extends
 * items. The refresh and load-more listeners use those counters to choose the page to request. The
 * firstPage flag is shared by the refresh listener, appendData and onSuccess; while it is true,
 * the next reply replaces the list instead of adding to it.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctioneerActivity;
import com.brivelor.paiku.adapter.SortAuctioneerAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.CategoryAuctionBean;
import com.brivelor.paiku.bean.CategoryDataBean;
import com.brivelor.paiku.bean.CategoryDataChildrenBean;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.IFragmentData;
import com.brivelor.paiku.util.NetworkUtil;
import com.brivelor.paiku.view.index.IndexBar;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类---拍卖会
 */

public class SortAuctioneerFrag extends AppBaseFragment implements IFragmentData {
    private LRecyclerView recyclerView;

    private SortAuctioneerAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    private List<CategoryDataChildrenBean> items = new ArrayList<>();

    /**
     * Both are set from the last non-empty reply, and load-more compares them to decide whether
     * another page exists.
     */
    private int totalPages;
    private int currentPage;
    /**
     * True until a non-empty reply has been applied after a reset; initAdapter and each refresh
     * set it back to true.
     */
    private boolean firstPage;
    private View emptyView;
    private FirstCategoryBean category;
    /**
     * Set only after a reply that has children, so an empty or failed first load leaves it false
     * and the next show tries again.
     */
    private boolean dataLoaded;

    private IndexBar indexBar;
    private TextView hintView;


    /**
     * The category is stored as a serializable argument under "bundleData", which initData reads
     * back.
     */
    public static SortAuctioneerFrag newInstance(FirstCategoryBean param) {
        SortAuctioneerFrag fragment = new SortAuctioneerFrag();
        Bundle args = new Bundle();
        args.putSerializable("bundleData", param);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * 解决fragment隐藏显示
     *
     * @param hidden 隐藏还是显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Loads page 1 when the fragment becomes visible, but only until some data has
            // arrived; later shows keep the current list.
            if (!dataLoaded) {
                onFragmentData(1);
            }
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.sort_auctioneer_lrv);//上下拉刷新
        indexBar = (IndexBar) mLayout.findViewById(R.id.sort_auctioneer_index_bar);
        hintView = (TextView) mLayout.findViewById(R.id.sort_index_bar_hint);
        emptyView = mLayout.findViewById(R.id.empty_layout);

        // Both steps use recyclerView, so the view lookups above must come first.
        initAdapter();
        bindListeners();
    }


    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // onFragmentData reads category's code and type, so requests depend on this having run
            // with the arguments set by newInstance.
            category = (FirstCategoryBean) bundle.getSerializable("bundleData");
        }
    }

    private void initAdapter() {
        // Makes the first reply a replacement even when the adapter already exists.
        firstPage = true;
        // The adapters and the click listener are created only once per fragment instance.
        if (adapter == null) {
            adapter = new SortAuctioneerAdapter(getContext(), items);
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(wrapperAdapter);

            adapter.setOnItemClickListener(new SortAuctioneerAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {

                    Intent intent = new Intent(getContext(), AuctioneerActivity.class);
                    // The tapped row's id goes to AuctioneerActivity under "originId", and
                    // position indexes into items.
                    intent.putExtra("originId", items.get(position).getId());
                    startActivity(intent);
                }
            });
        }
    }


    private void appendData(CategoryDataBean data) {
        // The server's counters overwrite the local ones; for example, pages 3 and pageNum 1 let
        // load-more request page 2 next.
        totalPages = data.getPages();
        currentPage = data.getPageNum();
        if (firstPage) {
            // The first reply after a refresh drops the old rows, and later pages only append.
            items.clear();
            firstPage = false;
        }
        items.addAll(data.getChildren());
        adapter.notifyDataSetChanged();

    }

    private void bindListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh requests page 1 again. Resetting firstPage makes the reply replace
                // the list.
                currentPage = 1;
                firstPage = true;
                onFragmentData(1);
                // When offline, the refresh header is closed at once instead of waiting for a
                // reply.
                if (!NetworkUtil.isNetworkAvailable()) {
                    recyclerView.refreshComplete();
                }
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With currentPage 3 and totalPages 3, no request is made and the footer switches
                // to the end state.
                if (currentPage < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    // The next page is requested. appendData later sets currentPage to the
                    // server's pageNum.
                    int page = currentPage + 1;
                    onFragmentData(page);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });

    }

    @Override
    public int setViewId() {
        return R.layout.sort_auctioneer_frag;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in onFragmentData identifies which request this reply belongs to.
        int tag = (int) response.getTag();
        switch (tag) {
            case 2017:
                CategoryAuctionBean bean = (CategoryAuctionBean) response.getData();

                // A reply counts as data only when both the page object and its children list are
                // non-empty.
                if (!CheckUtil.isEmpty(bean.getData()) && !CheckUtil.isEmpty(bean.getData().getChildren())) {
                    // appendData clears firstPage, so remember it beforehand
                    boolean wasFirstPage = firstPage;
                    appendData(bean.getData());
                    if (wasFirstPage) {
                        emptyView.setVisibility(View.GONE);
                    }
                    dataLoaded = true;
                } else {
                    // An empty reply shows the empty view only for a first page. firstPage stays
                    // true, so the next reply still replaces the list, and an empty later page
                    // leaves the rows as they were.
                    if (firstPage) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for both empty and non-empty replies, so the refresh header is closed after
                // every tag 2017 reply.
                recyclerView.refreshComplete();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2017:
                // Only the refresh header is closed; items and the page counters are left
                // unchanged.
                recyclerView.refreshComplete();

                break;
        }
    }


    @Override
    public void onFragmentData(int page) {
        Request request = new Request();
        request.setTag(2017);
        // The user parameters are extended with the category and paging fields, asking for 30 rows
        // per page.
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("code", category.getCode());
        map.put("type", category.getType());

        map.put("pageNum", page);
        map.put("pageSize", 30);
        request.setData(map);
        request.setUri(URLConstant.childCategoryGoodsUrl());

        // The request carries the same tag 2017 as the reply cases in onSuccess and onError, which
        // routes the reply there.
        go(2017, request, true, R.string.prompt);
    }
}
