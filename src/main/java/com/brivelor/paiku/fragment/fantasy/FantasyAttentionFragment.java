/*
 * Shows a logged-in user's attention page as eight sections: recently viewed goods, shops and
 * categories; similar goods; guessed favourites; collected goods; collected shops; and goods of
 * collected shops. Each section is a RecyclerView fed by its own adapter. onResume and
 * onHiddenChanged go through loadIfIdle to loadData, which either shows the login prompt or sends
 * request 2084, and onSuccess passes that result to bindHomeData. Collect taps from the adapters
 * travel onCollectionClick → handleCollect → addCollection or cancelCollection as request 2030.
 * The loading and collectPending flags keep page loads and collect requests from overlapping.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.adapter.fantasy.FantasyAttentionOneAdapter;
import com.brivelor.paiku.adapter.fantasy.FantasyHomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.controller.LibApp;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.FantasyHomeDataBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.HomeSpaceItemDecoration;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

//登陆过后刷新界面
public class FantasyAttentionFragment extends AppBaseFragment implements View.OnClickListener, OnGoodsCollectionListen {

    /**
     * Reloads whenever the fragment is shown again after a hide, so a login or logout done
     * elsewhere is reflected here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadIfIdle();
        }
    }

    /**
     * Reloads on every resume, for example after returning from LoginActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadIfIdle();
    }

    /**
     * Skips loading while a 2084 request is in flight. loading is cleared only by onSuccess or
     * onError for tag 2084, or by the no-network branch of loadData.
     */
    public void loadIfIdle() {
        if (!loading) {
            loadData();
        }
    }


    /**
     * Hidden together with the sections when no userId is stored, while noLoginLayout is shown in
     * its place.
     */
    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    private RelativeLayout noLoginLayout;
    /**
     * The four FantasyAttentionOneAdapter fields back horizontal lists, and the four
     * FantasyHomeAttentionTwoAdapter fields back two-column grids.
     */
    private FantasyAttentionOneAdapter recentViewGoodsAdapter;
    private FantasyAttentionOneAdapter recentViewShopAdapter;
    private FantasyAttentionOneAdapter collectedShopAdapter;
    private FantasyAttentionOneAdapter recentViewCategoryAdapter;
    private FantasyHomeAttentionTwoAdapter similarGoodsAdapter;
    private FantasyHomeAttentionTwoAdapter loveGoodsAdapter;
    private FantasyHomeAttentionTwoAdapter collectedMallAdapter;
    private FantasyHomeAttentionTwoAdapter collectedShopMallAdapter;

    //最近浏览的商品
    private TextView recentViewGoodsTitle;
    /**
     * Each section has a title and a list, and the four grid sections also have a More button. All
     * of them are shown or hidden together by bindHomeData.
     */
    private RecyclerView recentViewGoodsView;
    //相似商品
    private TextView similarGoodsTitle;
    private LinearLayout similarGoodsMore;
    private RecyclerView similarGoodsView;
    //猜您喜欢
    private TextView loveGoodsTitle;
    private LinearLayout loveGoodsMore;
    private RecyclerView loveGoodsView;
    //最近浏览的店铺
    private TextView recentViewShopTitle;
    private RecyclerView recentViewShopView;
    //最近浏览的分类
    private TextView recentViewCategoryTitle;
    private RecyclerView recentViewCategoryView;
    //收藏的商品
    private TextView collectedMallTitle;
    private LinearLayout collectedMallMore;
    private RecyclerView collectedMallView;
    //收藏的店
    private TextView collectedShopTitle;
    private RecyclerView collectedShopView;
    //收藏商店的商品
    private TextView collectedShopMallTitle;
    private LinearLayout collectedShopMallMore;
    private RecyclerView collectedShopMallView;


    /**
     * Binds the numbered IDs to sections: one is recent goods, two similar, three guessed
     * favourites, four recent shops, five recent categories, six collected goods, seven collected
     * shops and eight collected-shop goods.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fragment_fantasy_attention_refreshLayout);
        noLoginLayout = (RelativeLayout)mLayout.findViewById(R.id.no_login_rl);
        recentViewGoodsView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_one);
        recentViewGoodsTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_one_tv);
        similarGoodsTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_two_tv);
        similarGoodsMore = (LinearLayout) mLayout.findViewById(R.id.fantasy_home_attention_two_more);
        similarGoodsView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_two);
        loveGoodsTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_three_tv);
        loveGoodsMore = (LinearLayout) mLayout.findViewById(R.id.fantasy_home_attention_three_more);
        loveGoodsView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_three);
        recentViewShopTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_four_tv);
        recentViewShopView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_four);
        recentViewCategoryTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_five_tv);
        recentViewCategoryView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_five);
        collectedMallTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_six_tv);
        collectedMallMore = (LinearLayout) mLayout.findViewById(R.id.fantasy_home_attention_six_more);
        collectedMallView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_six);
        collectedShopTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_seven_tv);
        collectedShopView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_seven);
        collectedShopMallTitle = (TextView) mLayout.findViewById(R.id.fantasy_home_attention_eight_tv);
        collectedShopMallMore = (LinearLayout) mLayout.findViewById(R.id.fantasy_home_attention_eight_more);
        collectedShopMallView = (RecyclerView) mLayout.findViewById(R.id.fantasy_home_attention_eight);

        //刷新区
        ClassicsHeader refreshHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        refreshHeader.setEnableLastTime(false);

        //字体加粗
        setBold(recentViewGoodsTitle);
        setBold(similarGoodsTitle);
        setBold(loveGoodsTitle);
        setBold(recentViewShopTitle);
        setBold(recentViewCategoryTitle);
        setBold(collectedMallTitle);
        setBold(collectedShopTitle);
        setBold(collectedShopMallTitle);

        // Only the four More buttons and the login button are routed to onClick.
        similarGoodsMore.setOnClickListener(this);
        collectedMallMore.setOnClickListener(this);
        loveGoodsMore.setOnClickListener(this);
        collectedShopMallMore.setOnClickListener(this);
        mLayout.findViewById(R.id.goto_login).setOnClickListener(this);


        //最近浏览的商品
        recentViewGoodsView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentViewGoodsView.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        // Each adapter gets this fragment as its OnGoodsCollectionListen, so collect taps come
        // back to onCollectionClick. The last argument differs per horizontal section (1 to 4).
        recentViewGoodsAdapter = new FantasyAttentionOneAdapter(getActivity(),this,1);
        recentViewGoodsView.setAdapter(recentViewGoodsAdapter);
        recentViewGoodsView.setNestedScrollingEnabled(false);
        //相似商品
        similarGoodsView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        similarGoodsView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        similarGoodsAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(),this);
        similarGoodsView.setAdapter(similarGoodsAdapter);
        similarGoodsView.setNestedScrollingEnabled(false);
        //猜您喜欢
        loveGoodsView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        loveGoodsView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        loveGoodsAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(),this);
        loveGoodsView.setAdapter(loveGoodsAdapter);
        loveGoodsView.setNestedScrollingEnabled(false);
        //最近浏览的店铺
        recentViewShopView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentViewShopView.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        recentViewShopAdapter = new FantasyAttentionOneAdapter(getActivity(),this,2);
        recentViewShopView.setAdapter(recentViewShopAdapter);
        recentViewShopView.setNestedScrollingEnabled(false);
        //最近浏览的分类
        recentViewCategoryView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentViewCategoryView.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        recentViewCategoryAdapter = new FantasyAttentionOneAdapter(getActivity(),this,3);
        recentViewCategoryView.setAdapter(recentViewCategoryAdapter);
        recentViewCategoryView.setNestedScrollingEnabled(false);
        //收藏的商品
        collectedMallView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        collectedMallView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        collectedMallAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(),this);
        collectedMallView.setAdapter(collectedMallAdapter);
        collectedMallView.setNestedScrollingEnabled(false);
        //收藏的店
        collectedShopView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        collectedShopView.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        collectedShopAdapter = new FantasyAttentionOneAdapter(getActivity(),this,4);
        collectedShopView.setAdapter(collectedShopAdapter);
        collectedShopView.setNestedScrollingEnabled(false);
        //收藏商店的商品
        collectedShopMallView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL));
        collectedShopMallView.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        collectedShopMallAdapter = new FantasyHomeAttentionTwoAdapter(getActivity(),this);
        collectedShopMallView.setAdapter(collectedShopMallAdapter);
        collectedShopMallView.setNestedScrollingEnabled(false);
    }

    /**
     * Load-more and auto load-more are enabled here. The refresh callback only starts the request
     * and ends the refresh animation at once, without waiting for the response.
     */
    private void setupRefresh() {
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Calls loadData directly rather than loadIfIdle, so a pull during an in-flight
                // load sends a second 2084 request.
                loadData();
                refreshLayout.finishRefresh();
                // Clears any no-more-data state left on the footer, so load-more can fire again.
                refreshLayout.resetNoMoreData();
            }
        });
    }

    /**
     * The retry action on the state layout reloads the page; the login action does nothing.
     */
    private void setupStateLayout() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                loadData();
            }

            @Override
            public void loginClick() {
            }
        });
    }

    /**
     * A null or empty bean returns early and leaves the previous content on screen. Otherwise each
     * section is handled on its own: a non-empty list shows the list, title and More button and
     * replaces the adapter items; an empty list hides them all. Example: if getColleMall() comes
     * back empty, the collected-goods list, title and More button are hidden, and the adapter
     * keeps its old items until a later non-empty list arrives.
     */
    private void bindHomeData(FantasyHomeDataBean dataBean) {
        if(CheckUtil.isEmpty(dataBean)){
            return;
        }
        //最近浏览商品
        if(!CheckUtil.isEmpty(dataBean.getRecentViewGoodsList())){
            recentViewGoodsView.setVisibility(View.VISIBLE);
            recentViewGoodsTitle.setVisibility(View.VISIBLE);
            recentViewGoodsAdapter.replaceItems(dataBean.getRecentViewGoodsList());
        }else {
            recentViewGoodsView.setVisibility(View.GONE);
            recentViewGoodsTitle.setVisibility(View.GONE);
        }

        //收藏的商品head
        if(!CheckUtil.isEmpty(dataBean.getColleMall())){
            collectedMallView.setVisibility(View.VISIBLE);
            collectedMallTitle.setVisibility(View.VISIBLE);
            collectedMallMore.setVisibility(View.VISIBLE);
            collectedMallAdapter.replaceItems(dataBean.getColleMall());
        }else {
            collectedMallView.setVisibility(View.GONE);
            collectedMallTitle.setVisibility(View.GONE);
            collectedMallMore.setVisibility(View.GONE);
        }

        //收藏的店
        if(!CheckUtil.isEmpty(dataBean.getColleShop())){
            collectedShopView.setVisibility(View.VISIBLE);
            collectedShopTitle.setVisibility(View.VISIBLE);
            collectedShopAdapter.replaceItems(dataBean.getColleShop());
        }else {
            collectedShopView.setVisibility(View.GONE);
            collectedShopTitle.setVisibility(View.GONE);
        }

        //收藏商店的商品
        if(!CheckUtil.isEmpty(dataBean.getColleShopMall())){
            collectedShopMallView.setVisibility(View.VISIBLE);
            collectedShopMallTitle.setVisibility(View.VISIBLE);
            collectedShopMallMore.setVisibility(View.VISIBLE);
            collectedShopMallAdapter.replaceItems(dataBean.getColleShopMall());
        }else {
            collectedShopMallView.setVisibility(View.GONE);
            collectedShopMallTitle.setVisibility(View.GONE);
            collectedShopMallMore.setVisibility(View.GONE);
        }

        //相似的商品
        if(!CheckUtil.isEmpty(dataBean.getResultSimilarGoods())){
            similarGoodsView.setVisibility(View.VISIBLE);
            similarGoodsTitle.setVisibility(View.VISIBLE);
            similarGoodsMore.setVisibility(View.VISIBLE);
            similarGoodsAdapter.replaceItems(dataBean.getResultSimilarGoods());
        }else {
            similarGoodsView.setVisibility(View.GONE);
            similarGoodsTitle.setVisibility(View.GONE);
            similarGoodsMore.setVisibility(View.GONE);
        }

        // The recent shops, recent categories and guessed favourites sections below follow the
        // same show-or-hide rule.
        if(!CheckUtil.isEmpty(dataBean.getRecentViewShop())){
            recentViewShopView.setVisibility(View.VISIBLE);
            recentViewShopTitle.setVisibility(View.VISIBLE);
            recentViewShopAdapter.replaceItems(dataBean.getRecentViewShop());
        }else {
            recentViewShopView.setVisibility(View.GONE);
            recentViewShopTitle.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(dataBean.getRecentViewCategory())){
            recentViewCategoryView.setVisibility(View.VISIBLE);
            recentViewCategoryTitle.setVisibility(View.VISIBLE);
            recentViewCategoryAdapter.replaceItems(dataBean.getRecentViewCategory());
        }else {
            recentViewCategoryView.setVisibility(View.GONE);
            recentViewCategoryTitle.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(dataBean.getIndexLoveGoods())){
            loveGoodsView.setVisibility(View.VISIBLE);
            loveGoodsTitle.setVisibility(View.VISIBLE);
            loveGoodsMore.setVisibility(View.VISIBLE);
            loveGoodsAdapter.replaceItems(dataBean.getIndexLoveGoods());
        }else {
            loveGoodsView.setVisibility(View.GONE);
            loveGoodsTitle.setVisibility(View.GONE);
            loveGoodsMore.setVisibility(View.GONE);
        }
    }

    /**
     * Icon to repaint when the pending 2030 request finishes.
     */
    private ImageView collectIcon;
    @Override
    public void onCollectionClick(HomeDataBean dataBean,ImageView collectIcon,int jumpType) {
        // The icon is replaced only when no request is pending. Taps during a pending request
        // therefore can't move the result onto another item's icon.
        if (!collectPending) {
            this.collectIcon = collectIcon;
        }
        handleCollect(dataBean,jumpType);
    }

    /**
     * Bean whose isCol is flipped when the 2030 response arrives.
     */
    private HomeDataBean currentBean;
    /**
     * Login is checked with the isLogin boolean in the brivelor_account_set preferences. When
     * logged in and idle, it remembers the bean, marks a request pending, and either cancels or
     * adds depending on the current isCol. Taps while a request is pending are dropped. When not
     * logged in, it shows a toast and opens the login screen after a delay.
     */
    private void handleCollect(HomeDataBean dataBean,int jumpType){
        if((Boolean) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            if (!collectPending) {
                currentBean = dataBean;
                collectPending = true;
                // Only an isCol of exactly "Y" counts as collected. null or any other value leads
                // to an add.
                collected = "Y".equals(dataBean.getIsCol());
                if (collected) {
                    cancelCollection(dataBean.getId());
                } else {
                    addCollection(dataBean.getId(),jumpType);
                }
            }
        }else {
            ToastUtil.showToast(getActivity(),getString(R.string.please_login_than_collect),Toast.LENGTH_SHORT);
            // The activity is captured before the thread starts; the thread waits one second off
            // the main thread so the toast is seen before LoginActivity opens.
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

    /**
     * Set in handleCollect and cleared only by onSuccess or onError for tag 2030, so there is at
     * most one collect request in flight.
     */
    private boolean collectPending;
    /**
     * Mirrors the boolean returned by the last successful 2030 response.
     */
    private boolean collected;

    /**
     * Set when a page request is sent and cleared on its result or when there is no network.
     */
    private boolean loading;
    //在获取到userId才会去请求接口
    private void loadData() {
        String userId = (String)SharePreferenceUtil.getAttributeByKey(LibApp.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING);
        if(CheckUtil.isEmpty(userId)){
            noLoginLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            noLoginLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            loading = true;
            if (!NetStatusUtil.isOpenNetwork(getActivity())) {
                stateLayout.showNoNetworkView();
                loading = false;
            } else {
                stateLayout.showContentView();
                Request request = new Request();
                request.setTag(2084);
                request.setData(URLConstant.buildUserParams());
                request.setUri(URLConstant.indexMallGoodsUrl());
                // The switches in onSuccess and onError match on this 2084 tag.
                go(2084, request, true, R.string.prompt);
            }
        }
    }

    /**
     * colleType is "05" when collectionType is 0 and "06" for any other value. Example: a jumpType
     * of 0 sends "05", while 1 or 4 sends "06". The flag is true here and false in
     * cancelCollection, and both share tag 2030.
     */
    private void addCollection(String goodsId,int collectionType) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("colleType", collectionType == 0 ? "05" : "06");
        params.put("goodsId", goodsId);
        request.setData(params);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * Sends the single id under the plural key goodsIds.
     */
    private void cancelCollection(String goodsIds) {
        Request request = new Request();
        request.setTag(2030);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsIds", goodsIds);
        request.setData(params);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    /**
     * For tag 2084 it binds the data and then clears loading. For tag 2030 it clears the pending
     * flag, reads the server's collected state, shows a toast, repaints the stored icon, updates
     * the bean's isCol and reloads the page so the collected sections refresh.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int)response.getTag()){
            case 2084:
                bindHomeData((FantasyHomeDataBean)response.getData());
                loading = false;
                break;
            case 2030:
                collectPending = false;
                // Response data must be a Boolean. Example: true gives the 收藏成功 toast, the
                // home_collection_true icon and isCol "Y"; false gives 已取消收藏, the false icon and
                // "N".
                collected = (boolean) response.getData();
                ToastUtil.showToast(getActivity(), collected?"收藏成功":"已取消收藏", Toast.LENGTH_SHORT);
                collectIcon.setImageResource(collected?R.mipmap.home_collection_true:R.mipmap.home_collection_false);
                currentBean.setIsCol(collected?"Y":"N");
                // Reloads through loadData, bypassing the loading guard.
                loadData();

                break;
            default:
                break;
        }
    }

    /**
     * Only resets the flags. The icon and bean keep their old state, so the next tap retries the
     * same add or cancel.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int)response.getTag()){
            case 2084:
                loading = false;
                break;
            case 2030:
                collectPending = false;
                break;
        }
    }

    @Override
    protected void initData() {
        this.setupRefresh();
        this.setupStateLayout();
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_home_attention;
    }

    /**
     * Fakes bold through the text paint instead of changing the typeface.
     */
    private void setBold(TextView textView){
        textView.getPaint().setFakeBoldText(true);
    }


    /**
     * The four More buttons each open MoreGoodsActivity with a title_name and an activity_type
     * extra. goto_login starts LoginActivity directly and leaves intent null, so the final start
     * is skipped.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.fantasy_home_attention_two_more://相似商品
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name","相似商品");
                intent.putExtra("activity_type","fantasyGoodsList");
                break;
            case R.id.fantasy_home_attention_three_more://猜您喜欢
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name","猜您喜欢");
                intent.putExtra("activity_type","gussFantasyGoods");
                break;
            case R.id.fantasy_home_attention_six_more://收藏的商品
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name","收藏的商品");
                intent.putExtra("activity_type","collectionMallGoods");
                break;
            case R.id.fantasy_home_attention_eight_more://收藏商店的商品
                intent = new Intent(getActivity(), MoreGoodsActivity.class);
                intent.putExtra("title_name","收藏商店的商品");
                intent.putExtra("activity_type","collectionShopMallGoods");
                break;
            case R.id.goto_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
        }
        // intent stays null for the login button and for any unmatched id.
        if(!CheckUtil.isEmpty(intent)) {
            startActivity(intent);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
