/*
 * Lists the users recommended by the current account, twenty per page, fetched with tag 2064 from
 * the recommend-user URL. initData builds the adapters, registers the refresh and load-more
 * listeners, then requests page 1 directly. showPage stores the page number and page count from
 * each response. A page numbered 1 replaces the records, and any other page is appended. Load-more
 * asks for pageNum + 1 while more pages remain.
 */
package com.brivelor.paiku.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.RecomRecordAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.bean.CommonBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.NetworkUtil;
import com.brivelor.paiku.view.MyRecyclerView;
import com.umeng.socialize.utils.ContextUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecomRecordActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private MyRecyclerView listView;
    private LinearLayout emptyView;

    private LRecyclerViewAdapter listAdapter;

    private RecomRecordAdapter recordAdapter;
    private int pageNum;
    private int pageCount;
    /**
     * Set on pull-to-refresh and cleared when page 1 arrives.
     */
    private boolean refreshing;

    private List<CommonBean> pageItems;

    /**
     * Shared with RecomRecordAdapter, so it is cleared and refilled in place.
     */
    private List<CommonBean> records = new ArrayList<>();

    @Override
    public void initData() {
        setupAdapter();

        setupListeners();

        requestRecords(1);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.recommend_record_title);

        listView = (MyRecyclerView) findViewById(R.id.recom_rv_list);

        emptyView = (LinearLayout) findViewById(R.id.on_result);

        boldText(titleView);

        findViewById(R.id.recommend_record_iv_back).setOnClickListener(this);
    }

    private void showPage(HttpPaginationBean page) {
        // number of pages at 20 items per page
        pageCount = (page.getTotalCount() - 1) / 20 + 1;
        pageNum = page.getPageNum();
        if (page.getTotalCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        pageItems = (List<CommonBean>) page.getPageResult();

        // Page 1 replaces the list whether it came from a refresh or from the initial load in
        // initData.
        if (page.getPageNum() == 1) {
            records.clear();
            refreshing = false;
        }

        records.addAll(pageItems);
        recordAdapter.notifyDataSetChanged();
        // Both the inner adapter and the wrapping LRecyclerViewAdapter are notified of the change.
        listAdapter.notifyDataSetChanged();

        listView.refreshComplete();
    }

    public void setupAdapter() {
        // The null check stops repeated calls from replacing the adapters and losing the bound
        // records list.
        if (null == recordAdapter) {
            recordAdapter = new RecomRecordAdapter(ContextUtil.getContext(), records);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(App.getAppContext());
            listView.setLayoutManager(linearLayoutManager);
            listAdapter = new LRecyclerViewAdapter(recordAdapter);

            listView.setAdapter(listAdapter);
        }
    }

    private void setupListeners() {
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                requestRecords(1);
                // With no network, the refresh indicator is ended at once instead of waiting for
                // showPage.
                if (!NetworkUtil.isNetworkAvailable()) {
                    listView.refreshComplete();
                }
            }
        });

        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNum is advanced only when showPage stores the page number the server
                // reports.
                if (pageNum < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(RecomRecordActivity.this, listView, 10, LoadingFooter.State.Loading, null);
                    // For example, with pageCount 3 and pageNum 1, page 2 is requested. If that
                    // request fails, pageNum stays 1, and the next load-more asks for page 2
                    // again.
                    requestRecords(pageNum + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(RecomRecordActivity.this, listView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    public void requestRecords(int pageNum) {
        Request request = new Request();
        request.setTag(2064);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", pageNum);
        // Must stay 20 to match the page-count formula in showPage.
        params.put("pageSize", 20);

        request.setData(params);
        request.setUri(URLConstant.recommendUserListUrl());
        go(2064, request, true, R.string.prompt);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_recom_record;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2064:
                showPage((HttpPaginationBean) response.getData());
                break;
        }
    }

    private void boldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_record_iv_back:
                finish();
                break;
        }
    }
}
