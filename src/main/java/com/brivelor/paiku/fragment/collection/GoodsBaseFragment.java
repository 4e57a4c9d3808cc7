/*
 * Base for the collection lists: it loads page one only once the fragment is both visible and has
 * its view, keeps the shared collectionList, and handles pull-to-refresh, load-more and network
 * replies. Subclasses supply loadPage, which sends tag 2027, plus initData to bind the list,
 * setEditMode, and submitSelected, which sends tag 2030. onSuccess hands 2027 replies to
 * onPageLoaded, which clears the list when a refresh is pending, appends the page and calls
 * initData; a 2030 success resets to page one and reloads. The refreshing, firstLoad and pageNum
 * flags are shared by subclasses, listeners and reply handlers.
 */
package com.brivelor.paiku.fragment.collection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.CollectionBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;

import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品基类
 */

public abstract class GoodsBaseFragment extends AppBaseFragment {

    protected LRecyclerView recyclerView;
    private LinearLayout noResultLayout;
    protected Button noResultButton;
    /**
     * Set at the end of initView; loadIfReady waits for it so loadPage never runs before
     * recyclerView has been found.
     */
    private boolean viewCreated;
    /**
     * Set by the first page reply and never cleared here, so later visibility changes do not
     * reload.
     */
    private boolean dataLoaded;
    /**
     * Computed from the reply's total count at ten items per page; load-more stops once pageNum
     * reaches it.
     */
    private int totalPages;
    protected int pageNum;
    /**
     * Subclass adapters hold this same instance, so it is only cleared and appended to, never
     * replaced.
     */
    protected List<CollectionBean> collectionList = new ArrayList<>();
    protected List<CollectionBean> pageResult;
    protected boolean refreshing;
    /**
     * True at creation; subclasses that read it scroll to the top and clear it, and refresh and
     * delete set it again.
     */
    protected boolean firstLoad = true;
    protected String userId;
    private PopupWindow popupWindow;
    protected boolean visibleToUser = false;
    protected String searchText = "";


    @Override
    public int setViewId() {
        return R.layout.fragment_recom_record;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.recom_rv_list);
        noResultLayout = (LinearLayout) mLayout.findViewById(R.id.on_result);
        noResultButton = (Button) mLayout.findViewById(R.id.no_result_button);
        noResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent("voucher_post"));
                GoodsBaseFragment.this.getActivity().finish();
            }
        });
        String accountSet = "brivelor_account_set";
        String key = "userId";
        // Reads the stored user id from shared preferences as a string; it may be null if none was
        // saved.
        userId = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), accountSet, key, SharePreferenceUtil.VALUE_IS_STRING);
        // 已可见但尚未加载时加载第一页
        if (visibleToUser && !dataLoaded) {
            refreshing = true;
            loadPage(1);
        }
        // Set only after the check above, so that check, not loadIfReady, loads a fragment that
        // became visible before its view existed.
        viewCreated = true;
        setListeners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
        } else {
            visibleToUser = false;
        }
        // The hint can arrive before or after initView, so both paths check readiness and
        // dataLoaded keeps page one from loading twice.
        loadIfReady();
    }


    protected void loadIfReady() {
        // For example, a hint of true before the view exists returns here because viewCreated is
        // false, and initView then does the load.
        if (!visibleToUser || !viewCreated || dataLoaded || !viewCreated) {
            return;
        }
        refreshing = true;
        loadPage(1);
    }

    private void onPageLoaded(HttpPaginationBean bean) {
        dataLoaded = true;
        // Integer division gives the page count: a total of 25 gives 24 / 10 + 1 = 3, a total of
        // 20 gives 2, and a total of 0 gives -1 / 10 + 1 = 1.
        totalPages = (bean.getTotalCount() - 1) / 10 + 1;
        // The page number in the reply overrides the local counter, so load-more continues from
        // what the server returned.
        pageNum = bean.getPageNum();
        pageResult = bean.getPageResult();
        // Only a refresh clears the list; load-more replies are appended to what is already shown.
        if (refreshing) {
            collectionList.clear();
            refreshing = false;
        }
        // The empty-state layout is only updated on page one replies; later pages leave it as it
        // was.
        if (pageNum == 1) {
            if (CheckUtil.isEmpty(pageResult)) {
                noResultLayout.setVisibility(View.VISIBLE);
            } else {
                noResultLayout.setVisibility(View.GONE);
            }
        }
        collectionList.addAll(pageResult);
        initData();
    }

    private void setListeners() {
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                refreshing = true;
                firstLoad = true;
                GoodsBaseFragment.this.loadPage(1);
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalPages 3 and pageNum 3 the footer switches to its end
                // state and nothing is requested.
                if (pageNum < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    // Incremented before the request; onError steps it back if that page fails.
                    pageNum++;
                    GoodsBaseFragment.this.loadPage(pageNum);
                } else {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set on each request tells which request this reply belongs to.
        int tag = (int) response.getTag();
        switch (tag) {
            case 2027:
                onPageLoaded((HttpPaginationBean) response.getData());
                break;
            case 2030:
                // After a delete the list is reloaded from page one as a refresh, so it is cleared
                // and scrolled back to the top.
                pageNum = 1;
                refreshing = true;
                firstLoad = true;
                loadPage(1);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        int tag = (int) response.getTag();
        switch (tag) {
            // A failed page request stops the refresh indicator and leaves the list unchanged. A
            // failed refresh ends; a failed load-more steps back so the next one asks again.
            case 2027:
                recyclerView.refreshComplete();
                if (refreshing) {
                    refreshing = false;
                } else if (pageNum > 1) {
                    pageNum--;
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Normal, null);
                }
                break;
        }
    }

    /**
     * Implementations send the selected ids under tag 2030, whose success onSuccess handles by
     * reloading page one.
     */
    public abstract void submitSelected();

    /**
     * 加载指定页数据
     */
    public abstract void loadPage(int pageNum);

    /**
     * 设置全选/全不选
     */
    public abstract void setEditMode(boolean editMode);
}
