/*
 * Shows the user's account log as a paged list of Consume records, ten per page, in an
 * LRecyclerView with pull-to-refresh and load-more. Each page is fetched by requestRecords under
 * tag 2062 and merged in handleRecordPage, which takes pageNum and pageCount from the server's
 * response. The refreshing flag is shared by these paths: while it is set, the next page replaces
 * the list instead of being appended, as on the first load and on pull-down.
 */
package com.brivelor.paiku.activity;

import android.support.v7.widget.LinearLayoutManager;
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
import com.brivelor.paiku.adapter.MarkRecordAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.Consume;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资金记录页
 */
public class MakerRecordActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private LRecyclerView recordRecyclerView;
    private MarkRecordAdapter recordAdapter;
    private LinearLayout noResultView;

    /**
     * Backing list shared with the adapter; handleRecordPage clears and appends to it in place so
     * the adapter sees the changes.
     */
    protected List<Consume> consumeList = new ArrayList<>();
    private LRecyclerViewAdapter wrapperAdapter;
    protected int pageNum;
    private int pageCount;
    /**
     * True while the next arriving page should replace the list. It is cleared only when a page is
     * applied, so after a failed refresh the next success still clears the list.
     */
    protected boolean refreshing;
    protected List<Consume> pageResult;
    private boolean loaded;

    @Override
    public void initData() {
        // Guards against building the adapters twice if initData runs again.
        if (recordAdapter == null) {
            recordAdapter = new MarkRecordAdapter(this, consumeList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
            recordRecyclerView.setLayoutManager(layoutManager);
            wrapperAdapter = new LRecyclerViewAdapter(recordAdapter);
            recordRecyclerView.setAdapter(wrapperAdapter);

            wrapperAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.maker_record_title);
        recordRecyclerView = (LRecyclerView) findViewById(R.id.maker_record_rv);
        noResultView = (LinearLayout) findViewById(R.id.maker_record_no_result);

        boldTitle(titleView);

        findViewById(R.id.maker_record_iv_back).setOnClickListener(this);

        setListeners();

        // The first load counts as a refresh, so page 1 replaces whatever the list holds.
        refreshing = true;
        requestRecords(1);
    }

    /**
     * 填充页面
     *
     * @param page
     */
    private void handleRecordPage(HttpPaginationBean page) {

        loaded = true;
        // Ceiling of totalCount over the page size of 10: 25 records give 24/10+1 = 3 pages, 10
        // records give 1, and 0 give -1/10+1 = 1, since Java integer division truncates toward
        // zero.
        pageCount = (page.getTotalCount() - 1) / 10 + 1;
        // Takes the server's page number, so pageNum advances only when a page arrives.
        pageNum = page.getPageNum();
        if (page.getTotalCount() == 0) {
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.GONE);
        }
        pageResult = page.getPageResult();

        // Only the page that follows a refresh starts a new list; load-more pages are appended.
        if (refreshing) {
            consumeList.clear();
            refreshing = false;
        }
        consumeList.addAll(pageResult);

        recordAdapter.notifyDataSetChanged();
        wrapperAdapter.notifyDataSetChanged();
        // Ends the pull-down spinner whichever way the page was requested.
        recordRecyclerView.refreshComplete();

    }

    /**
     * 列表刷新、加载事件
     */
    private void setListeners() {

        recordRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // 下拉刷新时,收到数据后清空旧列表
                refreshing = true;
                requestRecords(1);
            }
        });
        recordRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: once page 2 of 3 has arrived, pageNum is 2, so page 3 is requested;
                // when pageNum reaches pageCount, the footer shows the end state instead.
                if (pageNum < pageCount) {
                    RecyclerViewStateUtils.setFooterViewState(MakerRecordActivity.this, recordRecyclerView,
                            10, LoadingFooter.State.Loading, null);
                    requestRecords(pageNum + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MakerRecordActivity.this, recordRecyclerView,
                            10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    private void requestRecords(int pageNum) {

        Request request = new Request();
        request.setTag(2062);
        Map<String, Object> params = com.brivelor.paiku.constant.URLConstant.buildUserParams();
        // The parameter shadows the pageNum field; the field changes only when handleRecordPage
        // applies a response.
        params.put("pageNum", pageNum);
        params.put("pageSize", 10);
        request.setData(params);
        request.setUri(URLConstant.accountLogUrl());
        go(2062, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2062:
                handleRecordPage((HttpPaginationBean) response.getData());
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2062:
                // The empty view appears only when a refresh fails with nothing already listed, so
                // a failed load-more leaves the current records visible.
                if (refreshing && CheckUtil.isEmpty(consumeList)) {
                    noResultView.setVisibility(View.VISIBLE);
                }
                recordRecyclerView.refreshComplete();
                break;
        }
    }

    private void boldTitle(TextView titleView) {
        titleView.getPaint().setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_maker_record;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maker_record_iv_back:
                finish();
                break;
        }
    }
}
