/*
 * Lists the user's collected goods in a two-column grid, fetched page by page with list request
 * 2081, and lets each item's collect icon save or remove it with request 2030. All list requests
 * go through requestGoodsPage, whose isLoading flag lets only one run at a time. refreshData
 * restarts at page one on the first resume and each resume after a pause, on pull-down and on a
 * "fantasy_collection_refresh" EventBus message, while the footer and the adapter's onLoadMore ask
 * for the next page. onSuccess and onError route answers by tag, and isRefreshing decides whether
 * a page replaces or extends the adapter's list.
 */
package com.brivelor.paiku.fragment.fantasy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.adapter.MoreGoodsDataAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.MoreGoodsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 幻想下收藏的商品
 */

public class FantasyCollectionGoodsFragment extends AppBaseFragment
        implements View.OnClickListener, MoreGoodsDataAdapter.MoreGoodsCollectionListen {
    private StateLayout stateLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelativeLayout noResultLayout;
    /**
     * Built with this fragment as its MoreGoodsCollectionListen, so collect taps arrive in
     * onCollectionClick and the adapter's load-more calls arrive in onLoadMore.
     */
    private MoreGoodsDataAdapter adapter;

    /**
     * Holds only the latest page received, which is then handed to the adapter.
     */
    private List<MoreGoodsBean> goodsList;

    /**
     * Page number of the last page shown; load-more asks for pageNum + 1, and each accepted
     * response overwrites it with the page number it carries.
     */
    private int pageNum = 1;
    /**
     * isLoading blocks new list requests in requestGoodsPage, and it stays true after the last
     * page so later load-more calls do nothing until refreshData clears it. isRefreshing marks a
     * pending page-one reload whose result replaces the list.
     */
    private boolean isLoading, isRefreshing;
    /**
     * Starts true so the first onResume loads page one; onPause sets it again so each return to
     * the screen reloads.
     */
    private boolean needsRefresh = true;

    /**
     * isCollecting lets only one collect or uncollect request run at a time; isCollected holds the
     * tapped item's state before the request and the response's value after it.
     */
    private boolean isCollecting, isCollected;
    /**
     * Icon of the tapped item, kept while its collect request is pending; the response updates it.
     */
    private ImageView collectIcon;
    /**
     * Item whose collect request is pending; its isCol flag is rewritten from the response.
     */
    private MoreGoodsBean collectGoods;

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // Reloads from page one when a posted message has exactly this text.
        if (messageEvent.getMessage().equals("fantasy_collection_refresh")) {
            refreshData();
        }
    }

    @Override
    protected void initView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        this.stateLayout = ((StateLayout) this.mLayout.findViewById(R.id.state_layout));
        refreshLayout = mLayout.findViewById(R.id.fragment_fantasy_collection_goods_refreshLayout);
        recyclerView = mLayout.findViewById(R.id.fantasy_collection_goods_one);
        noResultLayout = mLayout.findViewById(R.id.fantasy_collection_goods_no_result);

        ((ClassicsHeader) refreshLayout.getRefreshHeader()).setEnableLastTime(false);

        mLayout.findViewById(R.id.fantasy_collection_goods_no_result_btn).setOnClickListener(this);

        // Two columns, laid out vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        adapter = new MoreGoodsDataAdapter(getActivity(),this, 1);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // The check keeps a repeated initData call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Listeners are wired here, after initView has found refreshLayout and stateLayout.
        setupRefresh();
        setupLoadMore();
        setupStateListener();
    }

    private void handlePageData(HttpPaginationBean bean) {
        // While a refresh is pending, only page one answers it; an earlier load-more page is dropped.
        if (isRefreshing && !CheckUtil.isEmpty(bean) && bean.getPageNum() != 1) {
            return;
        }
        // Only a non-empty bean whose total count is not zero takes this branch; an empty answer
        // or a zero total goes to the else branch.
        if (!CheckUtil.isEmpty(bean) && (CheckUtil.isEmpty(bean) || bean.getTotalCount() != 0)) {
            refreshLayout.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);

            goodsList = bean.getPageResult();
            pageNum = bean.getPageNum();
            if (isRefreshing) {
                isRefreshing = false;
                adapter.setGoods(goodsList);
            } else {
                adapter.appendGoods(goodsList);
            }
            // Example: pages 3 with pageNum 3 leaves isLoading true and marks no more data, so
            // later load-more calls stop at the guard; pageNum 2 clears isLoading and the next
            // load-more asks for page 3.
            if (bean.getPages() == pageNum) {
                isLoading = true;
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                isLoading = false;
                refreshLayout.finishLoadMore();
            }
        } else {
            // The empty view replaces the list only during a reload; an empty load-more page
            // leaves the items already shown in place.
            if (isRefreshing) {
                refreshLayout.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.VISIBLE);
            }
            isLoading = false;
        }
    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // finishRefresh runs right after the request is sent, so the header closes without
                // waiting for the answer; resetNoMoreData re-enables the footer after the last
                // page was reached.
                refreshData();
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
            }

        });
    }

    private void setupLoadMore() {
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same request as onLoadMore; both go through the isLoading guard. While a failed
                // refresh is pending, page 1 is asked again.
                requestGoodsPage(isRefreshing ? 1 : pageNum + 1);
            }
        });
    }

    private void refreshData() {
        // Clearing isLoading first lets this reload pass the guard in requestGoodsPage, even when
        // the last page left it set.
        isRefreshing = true;
        pageNum = 1;
        isLoading = false;
        requestGoodsPage(pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshData();
            // Flips to false, so another resume without a pause in between does not reload.
            needsRefresh = !needsRefresh;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    private void setupStateListener() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // Retries the current page after the no-network view; isLoading was cleared when
                // that view was shown, so the guard lets the retry through.
                requestGoodsPage(pageNum);
            }

            @Override
            public void loginClick() {

            }
        });
    }

    private void toggleCollect(MoreGoodsBean goods) {
        // Login state is read as a boolean from shared preferences under the given file name and
        // key.
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            // Taps while a collect request is pending are ignored.
            if (!isCollecting) {
                isCollecting = true;
                collectGoods = goods;
                isCollected = "Y".equals(goods.getIsCol());//收藏是
                // A collected item sends the delete request and any other item sends the save
                // request; both use tag 2030.
                if (isCollected) {
                    cancelCollect(goods.getId());
                } else {
                    collectGoods(goods.getId());
                }
            }
        } else {
            ToastUtil.show(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The activity is captured before the thread starts; after a one-second sleep on that
            // background thread the login screen is opened.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                }
            }).start();
        }
    }

    private void requestGoodsPage(int pageNum) {
        // While a list request is outstanding, or after the last page, the call does nothing.
        if (!isLoading) {
            isLoading = true;
            // With no network the flag is released at once so a later retry can run.
            if (!NetStatusUtil.isOpenNetwork(getActivity())) {
                isLoading = false;
                stateLayout.showNoNetworkView();
            } else {
                stateLayout.showContentView();
                Request request = new Request();
                request.setTag(2081);
                // Example: asking for page 2 adds colleType "05", pageSize 30 and pageNum 2 to the
                // map from buildUserParams.
                Map<String, Object> map = URLConstant.buildUserParams();
                map.put("colleType", "05");
                map.put("pageSize", 30);
                map.put("pageNum", pageNum);
                request.setData(map);
                request.setUri(URLConstant.collectionListUrl());
                // Both the tag and the request id carry 2081, the value that onSuccess and onError
                // switch on.
                go(2081, request, isRefreshing, R.string.prompt);
            }
        }
    }

    /**
     * 收藏商品
     */
    private void collectGoods(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("colleType", "05");
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * 取消收藏商品
     */
    private void cancelCollect(String goodsId) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> map = URLConstant.buildUserParams();
        // The delete call sends the id under goodsIds and sets no colleType, unlike the save call.
        map.put("goodsIds", goodsId);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2081://收藏商品列表
                handlePageData((HttpPaginationBean) response.getData());
                break;

            case 2030:
                // Released before the answer is applied, so the next tap can start a new request.
                isCollecting = false;
                // The response data is read as the new collected state and drives the toast, the
                // icon and the item's flag, so the next tap on the item toggles back.
                isCollected = (boolean) response.getData();
                collectGoods.setIsCol(isCollected ? "Y" : "N");
                ToastUtil.show(getActivity(), isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectIcon.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2081:
                // A failed page releases the guard so the same page can be asked again;
                // isRefreshing keeps its value.
                isLoading = false;
                break;
            case 2030:
                // On failure the item's flag and icon stay as they were.
                isCollecting = false;
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_collection_goods;
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.fantasy_collection_goods_no_result_btn:
                //无收藏结果，点击猜你喜欢 跳转到更多商品页面
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name", "猜您喜欢");
                intent.putExtra("activity_type", "gussFantasyGoods");
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onCollectionClick(MoreGoodsBean goods, ImageView collectedIcon, int position) {
        // The icon is replaced only when no request is pending, so a late answer still updates the
        // icon of the item that started the request.
        if (!isCollecting) {
            collectIcon = collectedIcon;
        }
        toggleCollect(goods);
    }

    @Override
    public void onLoadMore() {
        requestGoodsPage(isRefreshing ? 1 : pageNum + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
