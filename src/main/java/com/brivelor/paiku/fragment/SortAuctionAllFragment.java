/*
 * Shows the paged children of one category, passed in as a serialized FirstCategoryBean, in an
 * LRecyclerView with pull-to-refresh and load-more. onFragmentData requests a page tagged 2017,
 * and onSuccess hands non-empty results to handleData. handleData recomputes the page count,
 * adopts the server's page number, and either replaces or appends to the children list that the
 * adapter reads. The refreshing flag chooses replace or append and blocks a second pull while one
 * is pending, and loaded makes the first showing fetch page 1 only once. Tapping an item opens
 * AuctionChildActivity with that child's id.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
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

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类---拍卖人---全部
 */

public class SortAuctionAllFragment extends AppBaseFragment implements IFragmentData {

    /**
     * Read from the arguments in initData; onFragmentData needs it for the code and type it sends.
     */
    private FirstCategoryBean firstCategory;
    private LRecyclerView recyclerView;
    private View emptyView;
    private SortAuctioneerAdapter adapter;
    private LRecyclerViewAdapter wrappedAdapter;
    /**
     * currentPage is the server's page number from the last handled response, and totalPages is
     * derived from its total count; load-more stops once currentPage reaches totalPages.
     */
    private int currentPage;
    private int totalPages;
    /**
     * Starts true in initAdapter, so the first response replaces the list rather than appending to
     * it.
     */
    private boolean refreshing;
    /**
     * Set after the first non-empty response; from then on, showing the fragment no longer
     * triggers a load.
     */
    private boolean loaded;

    /**
     * The adapter is built on this list, so handleData changes it in place and notifies the
     * adapter.
     */
    private List<CategoryDataChildrenBean> children = new ArrayList<>();

    public static SortAuctionAllFragment newInstance(FirstCategoryBean bean) {
        SortAuctionAllFragment fragment = new SortAuctionAllFragment();
        Bundle args = new Bundle();
        args.putSerializable("bundleData", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The first load happens when the fragment is first shown rather than in initData;
            // once loaded, showing it again keeps the current list.
            if (!loaded) {
                refreshing = true;
                onFragmentData(1);
            }
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = mLayout.findViewById(R.id.auction_lrv_allList);
        emptyView = mLayout.findViewById(R.id.empty_layout);
        initAdapter();
        initListeners();
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            firstCategory = (FirstCategoryBean) bundle.getSerializable("bundleData");
        }
    }

    private void initAdapter() {
        refreshing = true;
        // The null check means the adapter, its wrapper and the click listener are created only
        // once per fragment instance.
        if (adapter == null) {
            adapter = new SortAuctioneerAdapter(getContext(), children);
            wrappedAdapter = new LRecyclerViewAdapter(adapter);
            LinearLayoutManager manager = new LinearLayoutManager(App.getInstance());
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(wrappedAdapter);

            adapter.setOnItemClickListener(new SortAuctioneerAdapter.onItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(getContext(), AuctionChildActivity.class);
                    // position indexes children directly, so it has to follow the order in which
                    // the adapter shows them.
                    intent.putExtra("originId", children.get(position).getId());
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * totalPages = (totalCount - 1) / 30 + 1 rounds up to whole pages of 30: 61 gives 3, 60 gives
     * 2, and 0 gives 1 because Java truncates -1 / 30 to 0.
     */
    private void handleData(CategoryDataBean data) {
        //计算总页数
        totalPages = (data.getTotalCount() - 1) / 30 + 1;
        // The server's page number becomes currentPage.
        currentPage = data.getPageNum();
        //刷新操作
        if (refreshing) {
            // A refresh drops the old children before the new page is added; clearing the flag
            // makes later pages append.
            children.clear();
            refreshing = false;
        }
        //将数据放在集合中
        children.addAll(data.getChildren());
        //刷新RecyclerView
        recyclerView.refreshComplete();
        // refreshComplete closes the pull header, and notifyDataSetChanged makes the adapter
        // reread children.
        adapter.notifyDataSetChanged();
    }

    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a refresh is pending is ignored, so two page-1 responses cannot
                // both clear and refill the list.
                if (refreshing) {
                    return;
                }
                currentPage = 1;
                refreshing = true;
                onFragmentData(currentPage);

                // When NetworkUtil reports no network, the header is closed at once instead of
                // waiting for a response.
                if (!NetworkUtil.isNetworkAvailable()) {
                    recyclerView.refreshComplete();
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 2 of 3, page 3 is requested; after page 3 the footer
                // shows its end state and no request is sent.
                if (currentPage < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10,
                            LoadingFooter.State.Loading, null);
                    // The next page is requested; handleData then sets currentPage from the
                    // response.
                    onFragmentData(currentPage + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10,
                            LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_all_auction_sort;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2017:
                CategoryAuctionBean categoryAuction = (CategoryAuctionBean) response.getData();

                // Only a response with data and at least one child counts. An empty result shows
                // emptyView only when it answers a refresh, so an empty later page leaves the list
                // visible.
                if (!CheckUtil.isEmpty(categoryAuction.getData())
                        && !CheckUtil.isEmpty(categoryAuction.getData().getChildren())) {

                    if (refreshing) {
                        emptyView.setVisibility(View.GONE);
                    }
                    handleData(categoryAuction.getData());
                    loaded = true;
                } else {
                    if (refreshing) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Clearing refreshing and closing the header here keeps pull-to-refresh usable
                    // after an empty result.
                    refreshing = false;
                    recyclerView.refreshComplete();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2017:
                // On failure the same two steps release the refresh guard and close the header,
                // and the list stays unchanged.
                refreshing = false;
                recyclerView.refreshComplete();
                break;
            default:
                break;
        }
    }

    /**
     * 加载网络
     *
     * @param currentPage 当前页
     */
    @Override
    public void onFragmentData(int currentPage) {
        Request request = new Request();
        request.setTag(2017);
        Map<String, Object> nameValuePairs = URLConstant.buildUserParams();
        // The category's code and type select the children; pageSize 30 has to match the divisor
        // in handleData for totalPages to come out right.
        nameValuePairs.put("code", firstCategory.getCode());
        nameValuePairs.put("type", firstCategory.getType());
        nameValuePairs.put("pageNum", currentPage);
        nameValuePairs.put("pageSize", 30);
        request.setData(nameValuePairs);
        request.setUri(URLConstant.auctionListUrl());
        go(2017, request, true, R.string.prompt);
    }

}
