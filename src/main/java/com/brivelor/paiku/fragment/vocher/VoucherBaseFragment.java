/*
 * Shared base for the voucher status tabs. It loads the first page once the tab is both visible
 * and its view is built, then merges each server page into voucherList. Subclasses supply
 * loadPage, which must send a request tagged 2026, and initData, which binds voucherList to the
 * list. onSuccess routes that tag to handleResult, which updates paging state, the empty-result
 * view and the host's title counts before calling initData. Pull-to-refresh restarts from page
 * one; scrolling to the end asks for the next page until totalPages is reached.
 */
package com.brivelor.paiku.fragment.vocher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MineVoucherActivity;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.Voucher;
import com.brivelor.paiku.bean.VoucherResultBean;

import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优惠券列表基类
 */
public abstract class VoucherBaseFragment extends AppBaseFragment {

    protected LRecyclerView recyclerView;
    protected LinearLayout noResultLayout;
    protected ImageView noResultImage;
    protected TextView noResultText;

    /**
     * Rows the subclass adapters show. Loads of page one replace the contents, and later pages are
     * appended.
     */
    protected List<Voucher> voucherList = new ArrayList<>();
    /**
     * Derived from the total count in handleResult. Load-more stops asking once currentPage
     * reaches it.
     */
    private int totalPages;
    protected int currentPage;
    /**
     * Set by the first successful page and never cleared, so tryLoad and initView load
     * automatically only once per fragment instance.
     */
    private boolean dataLoaded;
    protected boolean visible = false;
    /**
     * True once initView has found the views. setUserVisibleHint can arrive before that, so
     * automatic loading waits for both flags.
     */
    private boolean viewReady;
    /**
     * When true, the next handleResult clears voucherList before adding the page, then resets the
     * flag.
     */
    protected boolean resetOnLoad;
    protected String voucherType;

    protected List<Voucher> vouchers;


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

    protected void tryLoad() {
        if (visible && viewReady && visible && !dataLoaded) {
            resetOnLoad = true;
            loadPage(1);
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("refresh_voucher")) {
        }
    }


    @Override
    public int setViewId() {
        return R.layout.fragment_voucher_record;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        noResultLayout = (LinearLayout) mLayout.findViewById(R.id.on_result);
        noResultText = (TextView) mLayout.findViewById(R.id.on_result_tv);
        noResultImage = (ImageView) mLayout.findViewById(R.id.on_result_img);
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.recom_rv_list);

        mLayout.findViewById(R.id.no_result_button).setVisibility(View.INVISIBLE);

        // The arguments must carry a non-null voucherType string, or the equals call throws.
        voucherType = getArguments().getString("voucherType");
        if (voucherType.equals("02")) {
            noResultText.setText("暂无保证金券");
        } else {
            noResultText.setText("暂无优惠劵");
        }

        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration. EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        viewReady = true;     //初始化完成标志
        // Covers a tab that became visible before its view existed, when tryLoad had skipped the
        // load.
        if (visible && !dataLoaded) {
            resetOnLoad = true;
            loadPage(1);  //程序初始化后
        }

        initListeners();
    }

    /**
     * 处理展示数据
     *
     * @param voucherResultBean
     */
    private void handleResult(VoucherResultBean voucherResultBean) {
        dataLoaded = true;
        // getActivity is null once the fragment is detached, so the title update is skipped then.
        // Otherwise the host must be MineVoucherActivity, or the cast throws.
        if (getActivity() != null) {
            ((MineVoucherActivity) getActivity()).updateTitleCounts(voucherResultBean.getCountActivation(),
                    voucherResultBean.getCountUsed(),
                    voucherResultBean.getCountOverdue());
        }
        // Rounds up to pages of 10. A total of 25 gives 24/10+1 = 3 and a total of 10 gives 1. A
        // total of 0 gives -1/10+1 = 1, because Java integer division truncates toward zero.
        totalPages = (voucherResultBean.getTotalCount() - 1) / 10 + 1;
        // Taken from the response rather than from the number asked for, so load-more continues
        // after the page actually received.
        currentPage = voucherResultBean.getPageNum();
        if (voucherResultBean.getTotalCount() == 0) {
            this.noResultLayout.setVisibility(View.VISIBLE);
        } else {
            this.noResultLayout.setVisibility(View.GONE);
        }
        this.recyclerView.setVisibility(View.VISIBLE);
        vouchers = voucherResultBean.getProvideEntities();
        if (resetOnLoad) {
            voucherList.clear();
            resetOnLoad = false;
        }
        voucherList.addAll(vouchers);
        // initData is the subclass hook that binds or refreshes the adapter over voucherList.
        initData();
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
                resetOnLoad = true;
                loadPage(1);
                ((MineVoucherActivity) getActivity()).setTitlesCounted(false);
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads more only while pages remain. currentPage advances only when the page
                // arrives.
                if (currentPage < totalPages) {
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.Loading, null);
                    loadPage(currentPage + 1);
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(getActivity(), recyclerView, 10, LoadingFooter.State.TheEnd, null);
                }
            }
        });
    }


    /**
     * Implementations must tag the request 2026 so that onSuccess hands the result to
     * handleResult. Page numbers start at 1.
     */
    public abstract void loadPage(int requestPageNum);


    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2026:
                VoucherResultBean voucherResultBean = (VoucherResultBean) response.getData();
                // A result that CheckUtil reports as empty is dropped, leaving paging state and
                // the list unchanged.
                if (!CheckUtil.isEmpty(voucherResultBean)) {
                    handleResult(voucherResultBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2026:
                // On failure only the refresh indicator stops. The list and paging state stay as
                // they were, so a later refresh or load-more asks again.
                this.recyclerView.refreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView.
        EventBus.getDefault().unregister(this);
    }
}
