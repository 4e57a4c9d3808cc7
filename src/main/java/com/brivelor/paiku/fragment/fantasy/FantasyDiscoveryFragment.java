/*
 * Shows two product lists filled from one network response: a horizontal list of shops from
 * getMallShopListCollect and a two-column staggered grid from getMallShopListBrowse. loadData
 * sends a request tagged 2087, and onSuccess passes that response to bindData. Taps on the collect
 * button reach onCollectionClick from the popular adapter and go to handleCollect, which sends an
 * add or cancel request tagged 2030. The fields homeData, collectionImage, isRequesting and
 * isCollected carry one toggle from the tap to its response. onBackLockSet asks the parent
 * FantasyHomeFragment to keep its current tab the next time it pauses.
 */
package com.brivelor.paiku.fragment.fantasy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.adapter.fantasy.FantasyDiscoveryPopularAdapter;
import com.brivelor.paiku.adapter.fantasy.FantasyDiscoveryRecommendAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.FantasyDiscoveryBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.listener.OnSetBackLockListener;
import com.brivelor.paiku.util.HomeSpaceItemDecoration;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class FantasyDiscoveryFragment extends AppBaseFragment implements OnGoodsCollectionListen, OnSetBackLockListener {

    private RecyclerView popularRecycler;
    private RecyclerView recommendRecycler;
    private TextView popularTitle;
    private TextView recommendTitle;
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;

    private FantasyDiscoveryPopularAdapter popularAdapter;
    private FantasyDiscoveryRecommendAdapter recommendAdapter;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_fantasy_discovery_refreshLayout);
        popularTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_discovery_one_tv);
        popularRecycler = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_discovery_one);
        recommendTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_discovery_two_tv);
        recommendRecycler = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_discovery_two);
        // The cast assumes the refresh layout's header is a ClassicsHeader; the header is set not
        // to show the last refresh time.
        ClassicsHeader classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setEnableLastTime(false);

        setBold(popularTitle);
        setBold(recommendTitle);

        popularRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        popularRecycler.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(10)));
        // The fragment passes itself as the second constructor argument, so collect taps from this
        // list come back to onCollectionClick.
        popularAdapter = new FantasyDiscoveryPopularAdapter(getActivity(), this);
        popularAdapter.setOnSetBackLockListener(this);
        popularRecycler.setAdapter(popularAdapter);
        // With nested scrolling off, the list does not take part in nested scrolling, so scroll
        // gestures go to the outer layout rather than being consumed by the list.
        popularRecycler.setNestedScrollingEnabled(false);

        // Two columns stacked vertically, with 3 on each side from SpaceItemDecoration.
        recommendRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        recommendRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        recommendAdapter = new FantasyDiscoveryRecommendAdapter(getActivity());
        recommendAdapter.setOnSetBackLockListener(this);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        // The first load is sent before the refresh and retry listeners are attached; those
        // listeners only serve later pulls and retry taps.
        loadData();
        setupRefresh();
        setupStateLayout();
    }

    private void setupRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                // The header is closed right after the request is issued, not from onSuccess, so
                // the spinner does not wait for the data.
                refreshLayout.finishRefresh();
                // Clears any "no more data" state left on the footer, since load-more is enabled
                // but this fragment never pages.
                refreshLayout.resetNoMoreData();
            }
        });
    }

    private void setupStateLayout() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // The retry action on the no-network view runs the same load, which checks the
                // network again.
                loadData();
            }

            @Override
            public void loginClick() {
            }
        });

    }

    /**
     * A null or empty bean leaves both sections as they were. Each section is hidden when its list
     * is empty; a hidden adapter keeps whatever items it had before.
     */
    private void bindData(FantasyDiscoveryBean data) {
        if (!CheckUtil.isEmpty(data)) {
            if (!CheckUtil.isEmpty(data.getMallShopListCollect())) {
                popularTitle.setVisibility(View.VISIBLE);
                popularRecycler.setVisibility(View.VISIBLE);
                popularAdapter.setItems(data.getMallShopListCollect());
            } else {
                popularTitle.setVisibility(View.GONE);
                popularRecycler.setVisibility(View.GONE);
            }
            if (!CheckUtil.isEmpty(data.getMallShopListBrowse())) {
                recommendTitle.setVisibility(View.VISIBLE);
                recommendRecycler.setVisibility(View.VISIBLE);
                recommendAdapter.setItems(data.getMallShopListBrowse());
            } else {
                recommendTitle.setVisibility(View.GONE);
                recommendRecycler.setVisibility(View.GONE);
            }
        }
    }

    private void handleCollect(HomeDataBean homeDataBean) {
        // The login flag comes from the "brivelor_account_set" preferences, not from a server
        // check.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            // While a toggle is in flight, further taps are ignored; isRequesting is cleared in
            // both onSuccess and onError for tag 2030, so a failed request does not lock the
            // button.
            if (!isRequesting) {
                // Kept so onSuccess can write the new state back into the same bean the adapter
                // holds.
                this.homeData = homeDataBean;
                isRequesting = true;
                //1.是否收藏
                isCollected = "Y".equals(homeDataBean.getIsCol());
                if (isCollected) {
                    //2.取消收藏
                    cancelCollection(homeDataBean.getId());
                } else {
                    //5.添加收藏
                    addCollection(homeDataBean.getId());
                }
            }
        } else {
            ToastUtil.showToast(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // A background thread waits one second so the toast can be read, then opens login only
            // if the fragment still has an activity.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                }
            }).start();
        }
    }

    private void loadData() {
        // With no network the no-network view is shown and no request is sent.
        boolean openNetwork = NetStatusUtil.isOpenNetwork(getActivity());// 判断网络是否可用
        if (!openNetwork) {//网络不可用
            stateLayout.showNoNetworkView();
        } else {//网络可用
            stateLayout.showContentView();
            Request request = new Request();
            request.setTag(2087);
            Map<String, Object> hashMap = URLConstant.buildUserParams();
            request.setData(hashMap);
            request.setUri(URLConstant.mallShopListUrl());
            // The same tag 2087 is set on the request and passed to go; onSuccess switches on it
            // to reach bindData.
            go(2087, request, true, R.string.prompt);
        }
    }

    private void addCollection(String id) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("colleType", "06");
        params.put("goodsId", id);
        request.setData(params);
        // The flag is true here and false in cancelCollection; onSuccess reads the new collected
        // state from the response data as a boolean.
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    private void cancelCollection(String id) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        // The cancel endpoint takes the id under "goodsIds", while the add request uses "goodsId".
        params.put("goodsIds", id);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response data) {
        super.onSuccess(data);
        switch ((int) data.getTag()) {
            case 2030:
                isRequesting = false;
                // The collected state shown comes from the response, not from the value computed
                // before the request.
                isCollected = (boolean) data.getData();
                ToastUtil.showToast(getActivity(), isCollected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                // Updates the icon captured at tap time and the stored bean, so the next tap on
                // that item sends the opposite request.
                collectionImage.setImageResource(isCollected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                homeData.setIsCol(isCollected ? "Y" : "N");
                break;
            case 2087:
                bindData((FantasyDiscoveryBean) data.getData());
                break;
        }
    }

    @Override
    public void onError(Response data) {
        super.onError(data);
        switch ((int) data.getTag()) {
            case 2030:
                isRequesting = false;
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_discovery;
    }

    private void setBold(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onBackLockSet() {
        // The cast assumes this fragment is hosted by FantasyHomeFragment; the flag stops that
        // parent's onPause from resetting to the first tab once.
        FantasyHomeFragment fantasyHomeFragment = (FantasyHomeFragment) getParentFragment();
        fantasyHomeFragment.setKeepSelection(true);
    }

    /**
     * State of the single collection toggle in progress, shared by onCollectionClick,
     * handleCollect and onSuccess.
     */
    private HomeDataBean homeData;
    private boolean isRequesting;
    private boolean isCollected;
    private ImageView collectionImage;

    @Override
    public void onCollectionClick(HomeDataBean homeDataBean, ImageView imageView, int position) {
        // The icon is replaced only when no request is pending, so a tap during a request cannot
        // redirect the pending result to another item's icon.
        if (!isRequesting) {
            collectionImage = imageView;
        }
        handleCollect(homeDataBean);
    }
}
