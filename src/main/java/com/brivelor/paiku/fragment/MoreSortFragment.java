/*
 * Shows a paged list of categories for one section, chosen by the type given to newInstance, with
 * pull-to-refresh and load-more. Pulling to refresh, tapping the no-result view and becoming
 * visible all set refreshing and request page 1 through loadPage, while load-more asks for the
 * next page. Responses tagged 2093 reach handlePage, which replaces the adapter's items while
 * refreshing is set, appends them otherwise, and then takes the server's page number as pageNum.
 * pageNum and refreshing tie each request to how its response is applied, and onError rolls
 * pageNum back after a failed load-more.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.adapter.HomeSortAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.FirstCategoryBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分类，更多
 */

public class MoreSortFragment extends AppBaseFragment {

    private RecyclerView recyclerView;
    private RelativeLayout noResultLayout;
    private SmartRefreshLayout refreshLayout;
    private List<FirstCategoryBean> categories = new ArrayList<>();
    /**
     * Holds only the most recent page's items, not the full list kept by the adapter.
     */
    private List<FirstCategoryBean> pageItems ;
    /**
     * Starts at 1; it is the page last requested or, after a successful response, the page the
     * server reported.
     */
    private int pageNum = 1;
    /**
     * Picks the endpoint in loadPage and is forwarded to the search screen; it is read from the
     * arguments in initData and stays 0 until then.
     */
    private int homeSearchType;
    private HomeSortAdapter adapter;
    /**
     * While true, the next usable page replaces the adapter's items instead of being appended;
     * handlePage clears it.
     */
    private boolean refreshing;

    public static MoreSortFragment newInstance(int type) {
        MoreSortFragment fragment = new MoreSortFragment();
        Bundle args = new Bundle();
        args.putInt("home_search_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = mLayout.findViewById(R.id.more_sort_refreshLayout);
        recyclerView = mLayout.findViewById(R.id.fragment_sort_rl);
        noResultLayout = mLayout.findViewById(R.id.sort_no_result);
        ((ClassicsHeader)refreshLayout.getRefreshHeader()).setEnableLastTime(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // One adapter serves the fragment's whole life; pages reach it through setCategories or
        // addCategories.
        adapter = new HomeSortAdapter(getContext());
        recyclerView.setAdapter(adapter);
        //设置响应点击事件
        adapter.setOnItemClickListener(new HomeSortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FirstCategoryBean bean) {
                Intent intent = new Intent(getActivity(), MainHomeSearchActivity.class);
                intent.putExtra("home_search_name", bean.getName());
                intent.putExtra("home_search_code", bean.getCode());
                intent.putExtra("home_search_have", bean.getIsHaveChild());
                intent.putExtra("home_search_type", homeSearchType);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The type is read before initRefresh so that any page-1 request it leads to already
            // uses the right endpoint in loadPage.
            homeSearchType = bundle.getInt("home_search_type");
        }
        noResultLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from page 1 with refreshing set, so the result replaces rather than
                // extends the list.
                refreshing = true;
                pageNum = 1;
                loadPage(pageNum);
            }
        });
        initRefresh();
        initLoadMore();
    }

    /**
     * 初始化下拉刷新
     */
    private void initRefresh() {
        refreshLayout.autoRefresh();
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 is requested with refreshing set, so handlePage replaces the list instead
                // of appending to it.
                refreshing = true;
                pageNum = 1;
                loadPage(pageNum);
                // The header is closed as soon as the request is sent, not when the response
                // arrives; resetNoMoreData clears the no-more-data state set on an earlier last
                // page so load-more works again.
                MoreSortFragment.this.refreshLayout.finishRefresh();
                MoreSortFragment.this.refreshLayout.resetNoMoreData();
            }
        });
    }

    /**
     * 初始化加载更多
     */
    private void initLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNum is advanced before the request is sent, or set back to 1 while a failed
                // or empty refresh is pending. handlePage later overwrites it with the page number
                // the server returns.
                pageNum = refreshing ? 1 : pageNum + 1;
                loadPage(pageNum);
                // The footer is likewise closed at once; the response is applied later in
                // handlePage.
                MoreSortFragment.this.refreshLayout.finishLoadMore();
            }
        });
    }

    private void handlePage(HttpPaginationBean data){
        // Returns when the fragment no longer has an activity, so no views are touched after it is
        // detached.
        if(getActivity() == null){
            return;
        }
        // The page is used only when the response is present and totalCount is not 0; once the
        // first clause holds, the second reduces to totalCount != 0. Otherwise only the no-result
        // check below runs.
        if (!CheckUtil.isEmpty(data) && (CheckUtil.isEmpty(data)? true : data.getTotalCount() != 0)) {
            pageItems = data.getPageResult();
            // The server's page number replaces the one advanced in onLoadMore, so the next
            // load-more continues from what was actually returned.
            pageNum =data.getPageNum();
            if (refreshing) {
                refreshing = false;
                adapter.setCategories(pageItems);
            } else {
                adapter.addCategories(pageItems);
            }

            // When the page just shown is the last, e.g. pageNum 3 with pages 3, load-more enters
            // its no-more-data state until a refresh resets it.
            if (data.getPages() == pageNum) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Visibility follows the adapter's total count, so an empty later page does not hide items
        // already shown.
        noResultLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_more_sort;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        int tag = (int) response.getTag();
        switch (tag) {
            case 2015:
                // Tag 2015 only toggles the no-result view by whether the list is empty; the
                // adapter is left untouched.
                List<FirstCategoryBean> data = (List<FirstCategoryBean>) response.getData();
                if (!CheckUtil.isEmpty(data)) {
                    noResultLayout.setVisibility(View.GONE);
                } else {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2093:
                // Tag 2093 answers the paged request built in loadPage.
                HttpPaginationBean paginationBean = (HttpPaginationBean) response.getData();
                handlePage(paginationBean);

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
            case 2015:
                noResultLayout.setVisibility(View.VISIBLE);
                break;
            case 2093:
                // Undoes the advance made in onLoadMore: a failed request for page 3 leaves
                // pageNum at 2, so the next load-more asks for 3 again; pageNum is never lowered
                // below 1.
                if (pageNum > 1) {
                    pageNum--;
                }
                // Items already loaded stay visible after a failure; the no-result view appears
                // only when there are none.
                noResultLayout.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onEvent(getActivity(), "paiku_category");
            // Each time the fragment is shown again it logs the analytics event and reloads from
            // page 1 as a replacement.
            refreshing = true;
            pageNum = 1;
            loadPage(pageNum);
        }
    }

    /**
     * The parameter shadows the pageNum field; the page sent is whatever the caller passes.
     */
    private void loadPage(int pageNum) {
        Request request = new Request();
        request.setTag(2093);
        Map<String, Object> nameValuePairs = URLConstant.buildUserParams();
        // Every request carries viewType 3 and pageSize 30 on top of the user parameters from
        // URLConstant.
        nameValuePairs.put("viewType", "3");
        nameValuePairs.put("pageNum", pageNum);
        nameValuePairs.put("pageSize", 30);
        request.setData(nameValuePairs);
        // homeSearchType selects the endpoint: 0, 1 and 2 each have their own URL, and 2 also adds
        // a type field of 2.
        if (homeSearchType == 0) {//竞宝
            request.setUri(URLConstant.indexBidMoreUrl());
        } else if (homeSearchType == 1) {
            request.setUri(URLConstant.indexMallMoreUrl());//商城
        } else if (homeSearchType == 2) {//奢品
            nameValuePairs.put("type", "2");
            request.setUri(URLConstant.indexLuxuryMoreUrl());
        }
        go(2093, request, true, R.string.prompt);
    }

    /**
     * Spaces positions in pairs the same way as in MainSortFragment, but the last-row test is
     * sized by pageItems, the most recent page.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spaceSize = CommonUtil.dp2px(7);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int childAdapterPosition = parent.getChildAdapterPosition(view);
            if (childAdapterPosition % 2 == 0) {
                outRect.top = spaceSize;
                outRect.bottom = spaceSize;
                outRect.right = spaceSize;
                outRect.left = spaceSize * 2;
            } else {
                outRect.bottom = spaceSize;
                outRect.top = spaceSize;
                outRect.left = spaceSize;
                outRect.right = spaceSize * 2;
            }
            if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                outRect.top = spaceSize * 2;
            }
            // With a 30-item page the doubled bottom goes to positions 28 and 29; with 29 items
            // only to position 28.
            if (pageItems.size() % 2 == 0 && (childAdapterPosition == pageItems.size() - 1 || childAdapterPosition == pageItems.size() - 2)) {
                outRect.bottom = spaceSize * 2;
            }
            if (pageItems.size() % 2 != 0 && childAdapterPosition == pageItems.size() - 1) {
                outRect.bottom = spaceSize * 2;
            }
        }
    }
}
