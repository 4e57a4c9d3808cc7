/*
 * Shared base for the order list tabs: it inflates one order list layout, registers with EventBus,
 * and loads page 1 lazily once the fragment is both visible and has its views, whichever of
 * setUserVisibleHint and initView comes last. Subclasses supply the adapter and the request.
 * Responses tagged 2010 or 2035 come back through onSuccess into bindResult, which updates paging
 * state, replaces or appends orderList, and calls the subclass's initData to redraw. isRefreshing
 * links the steps: set before a page-1 load, it tells bindResult to clear the old rows and it
 * blocks overlapping pull refreshes.
 */
package com.brivelor.paiku.fragment.order;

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
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderBean;
import com.brivelor.paiku.bean.OrderResultBean;
import com.brivelor.paiku.util.NetworkUtil;

import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class OrderBaseFragment extends AppBaseFragment {

    public LRecyclerView recyclerView;
    private LinearLayout resultLayout;
    protected int orderType;
    /**
     * Mutated in place and never reassigned, so subclasses can hand this same list to their
     * adapters.
     */
    protected List<OrderBean> orderList = new ArrayList<>();

    protected boolean isRefreshing;     // 是否下拉刷新
    protected int pageNum;              // 页码
    /**
     * Taken from the server's page count; load-more compares pageNum against it.
     */
    private int totalPages;             // 页码总数
    /**
     * Set on the first bound result and never cleared in this class, so later visibility changes
     * do not start another automatic load.
     */
    private boolean dataLoaded;         // 数据是否加载完毕
    private boolean isViewReady;        // 视图是否初始化完毕(findViewById()执行完毕)
    protected boolean isVisibleToUser = false;  // fragment是否可见

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isVisibleToUser = true;
        } else {
            this.isVisibleToUser = false;
        }
        refreshIfReady();
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_trade_order;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        resultLayout = (LinearLayout) mLayout.findViewById(R.id.on_result);
        // Type 2 hides the empty-result button; for other types a tap posts "open_fs_fragment" for
        // type 1 or "voucher_post" for any other type, then finishes the host activity.
        if (orderType == 2) {
            mLayout.findViewById(R.id.no_result_button).setVisibility(View.INVISIBLE);
        } else {
            mLayout.findViewById(R.id.no_result_button).setVisibility(View.VISIBLE);
            mLayout.findViewById(R.id.no_result_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (orderType) {
                        case 0:
                            EventBus.getDefault().post(new MessageEvent("voucher_post"));
                            break;
                        case 1:
                            EventBus.getDefault().post(new MessageEvent("open_fs_fragment"));
                            break;
                        default:
                            EventBus.getDefault().post(new MessageEvent("voucher_post"));
                            break;
                    }
                    getActivity().finish();
                }
            });
        }

        // EventBus throws if the same subscriber registers twice, so a repeated initView
        // unregisters first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().register(this);

        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.order_lrv_list);
        // initAdapter runs before isViewReady is set, so no load can start until the adapter is in
        // place.
        initAdapter();
        isViewReady = true;

        // Covers the tab becoming visible before its views existed; refreshIfReady covers the
        // reverse order.
        if (isVisibleToUser && !dataLoaded) {
            recyclerView.setRefreshing(false);
            isRefreshing = true;
            loadPage(1);
        }

        setListeners();
    }

    protected void refreshIfReady() {
        if (isVisibleToUser && isViewReady && !dataLoaded) {
            // Unlike the initView path, which goes through loadPage, this calls requestOrders
            // directly with showProgress true.
            recyclerView.setRefreshing(false);
            isRefreshing = true;
            requestOrders(1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {

    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores pulls while a page-1 reload is still flagged as running.
                if (!isRefreshing) {
                    pageNum = 0;
                    isRefreshing = true;
                    requestOrders(1, true);
                    // With no network the spinner is stopped at once instead of waiting for a
                    // response.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        recyclerView.refreshComplete();
                    }
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Both values come from the last bound response; e.g. with 3 pages and pageNum 2,
                // page 3 is requested, and once it binds pageNum is 3, so the next pull shows the
                // end footer.
                if (pageNum < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    requestOrders(pageNum + 1, true);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    private void bindResult(OrderResultBean bean) {
        // If CheckUtil reports the bean empty, the method returns before any paging state or the
        // list is changed.
        if (CheckUtil.isEmpty(bean)) return;

        dataLoaded = true;
        totalPages = bean.getPages();
        // The server's page number replaces the local one, so load-more continues from the last
        // page actually received.
        pageNum = bean.getPageNum();

        // This check runs before the refresh clear below, so a refresh is treated as leaving no
        // earlier rows.
        if (bean.getTotalCount() == 0 && (isRefreshing || CheckUtil.isEmpty(orderList))) {
            // Example: a refresh that returns totalCount 0 while 5 rows are shown makes the empty
            // view visible, and the clear below then removes those rows.
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }

        List<OrderBean> beanList = null;

        if (!CheckUtil.isEmpty(bean.getPageResult())) {
            beanList = bean.getPageResult();
        }

        if (isRefreshing) {
            // Clearing only on refresh makes load-more pages append while a page-1 reload
            // replaces; the flag is reset here so the next page appends.
            orderList.clear();
            isRefreshing = false;
        }
        if (beanList != null)
            orderList.addAll(beanList);
        // Hands off to the subclass's initData to redraw the list from the updated orderList.
        initData();
    }

    public abstract void initAdapter();

    public abstract void loadPage(int pageNum);

    public abstract void requestOrders(int pageNum, boolean showProgress);

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The cast requires the response tag to be an Integer; tags other than these three are
        // ignored here.
        switch ((Integer) response.getTag()) {
            case 2010:
                bindResult((OrderResultBean) response.getData());
                break;
            case 2035:       // 寄卖未付款
                bindResult((OrderResultBean) response.getData());
                break;
            case 2046:
                // Posted on the default bus, so every registered order tab whose handler matches
                // "refresh_order" reloads page 1, not only this one.
                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2010:
                // Only list requests end the spinner and clear isRefreshing; a failed 2046 action
                // leaves both as they were.
                recyclerView.refreshComplete();
                isRefreshing = false;
                break;
            case 2035:       // 寄卖未付款
                recyclerView.refreshComplete();
                isRefreshing = false;
                break;
        }
        // Runs for every failed tag: an empty list shows the empty-result view, otherwise it is
        // hidden.
        if (CheckUtil.isEmpty(orderList)) {
            isRefreshing = false;
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            resultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
