/*
 * Shared base for the wallet record tabs. It loads the first page once the tab is visible and its
 * view is built, merges each page into consumes, and shows an empty-result view when the server
 * reports no records. Subclasses implement loadPage to send a request tagged 2062 to their own
 * record URL, with the filter from withSelectedMonth, and initData to bind consumes to the list. A
 * REFRESH_DATE broadcast, pull-to-refresh and scrolling to the end all go back through loadPage;
 * reloadFlag decides whether handleResult replaces the list or appends to it.
 */
package com.brivelor.paiku.fragment.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.Consume;
import com.brivelor.paiku.bean.HttpPaginationBean;

import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PaymentBaseFragment extends AppBaseFragment {

    protected boolean visible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden tab still reaches tryLoad, where the visibility check stops it.
        if (isVisibleToUser) {
            visible = true;
        } else {
            visible = false;
        }
        tryLoad();
    }

    private boolean viewReady;

    protected void tryLoad() {
        // Fires only before the first successful page, since dataLoaded is never cleared.
        if (visible && viewReady && !dataLoaded) {
            reloadFlag = true;
            loadPage(1);
        }
    }

    /**
     * Recomputed from the total count on every page. Load-more stops once currentPage reaches it.
     */
    private int totalPages;                          //总页数
    protected int currentPage;
    protected LRecyclerView recyclerView;           //列表
    /**
     * The list the subclass adapters are built over. handleResult clears it on reloads and appends
     * to it otherwise.
     */
    protected List<Consume> consumes = new ArrayList<>();            //消费记录
    private boolean dataLoaded;
    private LinearLayout noResultLayout;            //暂无结果布局
    /**
     * When set, the next handleResult replaces consumes instead of appending, then clears the
     * flag.
     */
    protected boolean reloadFlag;
    protected List<Consume> pageConsumes;


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.recyclerView = (LRecyclerView) mLayout.findViewById(R.id.sort_art_rv);
        this.noResultLayout = (LinearLayout) mLayout.findViewById(R.id.sort_tv_no_result);

        viewReady = true;     //初始化完成标志
        // Handles a tab made visible before its view existed, when tryLoad had skipped the load.
        if (visible && !dataLoaded) {
            reloadFlag = true;
            loadPage(1);  //程序初始化后
        }

        initListeners();
        // Registered on the activity. onDestroyView unregisters it, so each view lifetime holds
        // exactly one registration.
        getActivity().registerReceiver(dateReceiver, new IntentFilter(KeyConstant.REFRESH_DATE));
    }

    /**
     * PaymentDetailsActivity 选了年月后广播 refreshSelectDate：已加载过的页按新年月重新加载第一页
     */
    private final BroadcastReceiver dateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Tabs that have never loaded ignore the broadcast. They pick up the new month on
            // their first load, because withSelectedMonth reads it then.
            if (dataLoaded) {
                reloadFlag = true;
                loadPage(1);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(dateReceiver);
    }

    /**
     * 请求参数加上选中的年、月（未选时为空，即全部）
     */
    protected Map<String, Object> withSelectedMonth(Map<String, Object> map) {
        // Read at request time from the preferences file named in the call, so every page request,
        // including load-more, uses the year and month saved at that moment.
        map.put(KeyConstant.YEAR, SharePreferenceUtil.getAttributeByKey(getContext(), "brivelor_account_set", KeyConstant.YEAR, SharePreferenceUtil.VALUE_IS_STRING));
        map.put(KeyConstant.MONTH, SharePreferenceUtil.getAttributeByKey(getContext(), "brivelor_account_set", KeyConstant.MONTH, SharePreferenceUtil.VALUE_IS_STRING));
        return map;
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // currentPage is reset at once here, while load-more advances it only when a
                // response arrives.
                currentPage = 1;
                reloadFlag = true;
                loadPage(1);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the next page only while pages remain. currentPage advances only when
                // the page arrives.
                if (currentPage < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    loadPage(currentPage + 1);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    /**
     * 处理页面数据
     *
     * @param returnData
     */
    private void handleResult(HttpPaginationBean returnData) {

        dataLoaded = true;
        // Pages of 10, rounded up. 21 records give 20/10+1 = 3 pages. 0 records give -1/10+1 = 1,
        // because Java integer division truncates toward zero, so load-more ends at once.
        totalPages = (returnData.getTotalCount() - 1) / 10 + 1;
        // Uses the page number echoed by the server, so the next load-more asks for the page after
        // the one received.
        currentPage = returnData.getPageNum();
        if (returnData.getTotalCount() == 0) {
            this.noResultLayout.setVisibility(View.VISIBLE);
        } else {
            this.noResultLayout.setVisibility(View.GONE);
        }
        this.pageConsumes = returnData.getPageResult();
        if (reloadFlag) {
            consumes.clear();
            reloadFlag = false;
        }
        consumes.addAll(pageConsumes);
        // initData is the subclass hook that refreshes the adapter and ends the refresh indicator.
        initData();
    }


    /**
     * Implementations must tag the request 2062 so that onSuccess passes the result to
     * handleResult. Page numbers start at 1.
     */
    public abstract void loadPage(int pageNum);

    @Override
    public int setViewId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2062:
                HttpPaginationBean returnData = (HttpPaginationBean) response.getData();
                // The data is cast and used without a null check, so a response with this tag must
                // carry an HttpPaginationBean.
                handleResult(returnData);
                break;
            default:
                break;
        }
    }


}
