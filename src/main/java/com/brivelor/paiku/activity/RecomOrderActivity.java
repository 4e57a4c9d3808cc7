/*
 * Lists the orders placed through the user's referral, ten per page, under a sort dropdown and a
 * status filter. Every fetch goes through requestOrders with tag 2063, and onSuccess and onError
 * route the response by that tag. Pull-to-refresh resets pageNum to 1 and sets refreshing, which
 * makes handlePage replace the list instead of appending to it. Load-more advances pageNum while
 * it is below pageCount. Choosing a filter entry stores its code and forces a refresh, so the list
 * follows the current sortCode and statusCode pair.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.RecomOrderAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.bean.TitleTextViewBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.TitleTextView;
import com.brivelor.paiku.view.adapter.TitleTextViewAdapter;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecomOrderActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private LRecyclerView listView;
    private LRecyclerViewAdapter listAdapter;

    /**
     * Page last requested or received. onLoadMore advances it before sending, and onError rolls it
     * back when a request fails.
     */
    private int pageNum;
    private int pageCount;
    /**
     * True from a pull-to-refresh until the next successful page has cleared the old rows.
     */
    private boolean refreshing;

    private TitleTextView timeFilter;
    private TitleTextViewAdapter timeFilterAdapter;

    private TitleTextView statusFilter;
    private TitleTextViewAdapter statusFilterAdapter;

    private LinearLayout emptyView;

    private List<TitleTextViewBean> sortItems;
    private List<TitleTextViewBean> statusItems;

    /**
     * Both codes are null until the user picks an entry. The "default sort" and "all" entries set
     * them to an empty string.
     */
    private String sortCode;
    private String statusCode;

    private boolean loadMoreFlag;

    /**
     * The same list instance is given to RecomOrderAdapter and read by the item click, so it is
     * only cleared and refilled, never reassigned.
     */
    private List<OrderBean> orders = new ArrayList<>();

    @Override
    public void initData() {
        // The filters are built before the first refresh because forceToRefresh triggers the
        // refresh listener, which sends sortCode and statusCode.
        setupFilters();
        listView.forceToRefresh();
    }

    @Override
    public int setViewId() {
        return R.layout.activity_recom_order;
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.recom_order_title);

        listView = (LRecyclerView) findViewById(R.id.recom_order_list);

        timeFilter = (TitleTextView) findViewById(R.id.recom_list_tv_time);
        statusFilter = (TitleTextView) findViewById(R.id.recom_list_tv_status);

        emptyView = (LinearLayout) findViewById(R.id.on_result);

        findViewById(R.id.recom_order_iv_back).setOnClickListener(this);

        boldText(titleView);

        setupList();
    }

    private void initSortItems() {
        sortItems = new ArrayList<>();
        sortItems.add(new TitleTextViewBean("默认排序", "", false));
        // The suffix sets the direction: 01 for most recent first and 02 for earliest first,
        // matching the labels.
        sortItems.add(new TitleTextViewBean("最近下单", "create_time/01", false));
        sortItems.add(new TitleTextViewBean("最早下单", "create_time/02", false));
    }

    private void initStatusItems() {
        statusItems = new ArrayList<>();
        statusItems.add(new TitleTextViewBean("全部", "", false));
        // Each code is sent as orderStatus; the empty code of the first entry asks for every
        // status.
        statusItems.add(new TitleTextViewBean("下单未付款", "00", false));
        statusItems.add(new TitleTextViewBean("已下单", "01", false));
        statusItems.add(new TitleTextViewBean("开始竞拍", "10", false));
        statusItems.add(new TitleTextViewBean("竞拍成功", "15", false));
        statusItems.add(new TitleTextViewBean("待发货", "20", false));
        statusItems.add(new TitleTextViewBean("待收货", "25", false));
        statusItems.add(new TitleTextViewBean("已完成", "30", false));
        statusItems.add(new TitleTextViewBean("已取消", "90", false));
        statusItems.add(new TitleTextViewBean("竞拍失败", "92", false));
        statusItems.add(new TitleTextViewBean("违约冻结", "94", false));
        statusItems.add(new TitleTextViewBean("确定违约", "96", false));
    }

    private void setupFilters() {
        initSortItems();
        initStatusItems();

        timeFilterAdapter = new TitleTextViewAdapter(this, sortItems);
        timeFilter.setmLayoutManager(new LinearLayoutManager(this));
        timeFilter.setAdapter(timeFilterAdapter);

        statusFilterAdapter = new TitleTextViewAdapter(this, statusItems);
        statusFilterAdapter.setIsShowLine(false);
        // Status chips are laid out four to a row, so the twelve entries fill three rows.
        statusFilter.setmLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        statusFilter.setAdapter(statusFilterAdapter);

        timeFilter.setOnItemClickListener(new TitleTextView.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                sortCode = sortItems.get(position).getCode();
                listView.forceToRefresh();
            }
        });

        statusFilter.setOnItemClickListener(new TitleTextView.OnSpinnerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statusCode = statusItems.get(position).getCode();
                listView.forceToRefresh();
            }
        });
    }

    private void handlePage(HttpPaginationBean page) {
        // number of pages at 10 items per page
        pageCount = (page.getTotalCount() - 1) / 10 + 1;
        // pageNum is taken from the response, so it matches the page the server actually returned.
        pageNum = page.getPageNum();

        List<OrderBean> orders = (List<OrderBean>) page.getPageResult();

        // The empty view appears only when the first page has no items; an empty later page leaves
        // it hidden.
        if (pageNum == 1 && CheckUtil.isEmpty(orders)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // Clearing is deferred to this point, so the old rows stay visible while a refresh request
        // is in flight.
        if (refreshing) {
            this.orders.clear();
            refreshing = false;
        }

        // Load-more pages are appended after the rows already shown.
        this.orders.addAll(orders);
        listAdapter.notifyDataSetChanged();

        listView.refreshComplete();
    }

    private void requestOrders(int pageNum) {
        Request request = new Request();
        request.setTag(2063);

        // Starts from the shared user parameters and adds paging, status and sort. pageSize must
        // stay 10 to match the page-count formula in handlePage.
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        params.put("orderStatus", statusCode);
        params.put("sort", sortCode);

        request.setData(params);
        go(2063, request, true, R.string.prompt);
    }

    private void setupList() {
        RecomOrderAdapter adapter = new RecomOrderAdapter(this, orders);

        listView.setLayoutManager(new LinearLayoutManager(App.getAppContext()));
        listAdapter = new LRecyclerViewAdapter(adapter);
        listView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(RecomOrderActivity.this, RecomOrderDetailActivity.class);
                // The position indexes orders directly, and RecomOrderDetailActivity reads this
                // "order_id" extra.
                intent.putExtra("order_id", orders.get(position).getId());
                startActivity(intent);
            }
        });

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                refreshing = true;
                requestOrders(pageNum);
            }
        });
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with pageCount 3 and pageNum 2, the footer shows loading and page 3
                // is requested. At pageNum 3, the footer shows the end state instead.
                if (pageNum < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(RecomOrderActivity.this, listView, 10, LoadingFooter.State.Loading, null);
                    // The pre-increment makes pageNum hold the requested page, which onError
                    // decrements if the request fails.
                    requestOrders(++pageNum);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(RecomOrderActivity.this, listView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2063:
                handlePage((HttpPaginationBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2063:
                // A failed first page shows the empty view; a failure on a later page hides it.
                if (pageNum == 1) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                if (refreshing) {
                    // The next load-more asks for page 1 again, so it still replaces the list.
                    pageNum = 0;
                } else {
                    // Undoes the increment from onLoadMore, so the next load-more asks for the
                    // same page again.
                    pageNum--;
                }
                listView.refreshComplete();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.recom_order_iv_back:
                finish();
                break;
        }
    }

    private void boldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }
}
