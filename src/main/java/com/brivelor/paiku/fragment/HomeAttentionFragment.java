/*
 * Shows the home sections for a logged-in user (recently viewed goods, auctions and categories,
 * collected goods and auctions, goods of collected auctions, similar goods and liked goods) and
 * lets the user toggle an item's collected state. Each load reads the stored user id and shows a
 * not-logged-in panel or a no-network view when needed. Otherwise it issues a request with tag
 * 2011, and showHomeData spreads the result over eight RecyclerViews, hiding any section that
 * comes back empty. Loads start on resume, on becoming visible, on pull-to-refresh and on the
 * state layout's retry, and isLoading keeps refreshIfIdle from starting a second one. Collect taps
 * come from the adapters through onCollectionClick and become tag 2030 requests; on success they
 * update the tapped icon and item and reload the sections.
 */
package com.brivelor.paiku.fragment;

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
import com.brivelor.paiku.adapter.HomeAttentionOneAdapter;
import com.brivelor.paiku.adapter.HomeAttentionTwoAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.controller.LibApp;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.HomeDataResultBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnGoodsCollectionListen;
import com.brivelor.paiku.util.HomeSpaceItemDecoration;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.SpaceItemDecoration;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * Serves as the click listener for the four More buttons and the login button, and as the collect
 * callback handed to all eight adapters.
 */
public class HomeAttentionFragment extends AppBaseFragment implements View.OnClickListener, OnGoodsCollectionListen {


    /**
     * One RecyclerView per home section, as set up in initView: horizontal lists for recent views,
     * recent auctions, recent categories and collected auctions, and two-column grids for the
     * other four.
     */
    private RecyclerView recentViewRecycler,similarGoodsRecycler,loveGoodsRecycler,recentAuctionRecycler,recentCategoryRecycler,collectionRecycler,collectionAuctionRecycler,collectionAuctionGoodsRecycler;

    private TextView recentViewTitle,similarGoodsTitle,loveGoodsTitle,recentAuctionTitle,recentCategoryTitle,collectionTitle,collectionAuctionTitle,collectionAuctionGoodsTitle;

    /**
     * recentViewGoodsAdapter feeds recentViewRecycler, while recentViewAdapter feeds
     * recentAuctionRecycler.
     */
    private HomeAttentionOneAdapter recentViewGoodsAdapter,recentCategoryAdapter,collectionAuctionAdapter,recentViewAdapter;
    private HomeAttentionTwoAdapter similarGoodsAdapter,loveGoodsAdapter,collectionAdapter,collectionAuctionGoodsAdapter;

    private SmartRefreshLayout refreshLayout;
    private StateLayout stateLayout;
    /**
     * Only the four grid sections have a More button, and each one opens MoreGoodsActivity through
     * onClick.
     */
    private LinearLayout  collectionMore,similarGoodsMore,loveGoodsMore,collectionAuctionGoodsMore;
    /**
     * Shown instead of refreshLayout whenever requestHomeData finds no stored user id.
     */
    private RelativeLayout noLoginLayout;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched with hide/show gets no onResume, so becoming visible again must also
        // trigger the reload here.
        if (!hidden){
            refreshIfIdle();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshIfIdle();
    }
    /**
     * Reloads only when no tag 2011 request is outstanding, so resume, re-show and post-collect
     * refreshes that overlap end up as a single load.
     */
    public void refreshIfIdle(){
        if(!isLoading){
            requestHomeData();
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = mLayout.findViewById(R.id.state_layout);
        refreshLayout = mLayout.findViewById(R.id.fragment_attention_refreshLayout);
        recentViewRecycler = mLayout.findViewById(R.id.home_attention_one);
        recentViewTitle = mLayout.findViewById(R.id.home_attention_one_tv);

        similarGoodsTitle = mLayout.findViewById(R.id.home_attention_two_tv);
        similarGoodsMore = mLayout.findViewById(R.id.home_attention_two_more);
        similarGoodsRecycler = mLayout.findViewById(R.id.home_attention_two);

        loveGoodsTitle = mLayout.findViewById(R.id.home_attention_three_tv);
        loveGoodsMore = mLayout.findViewById(R.id.home_attention_three_more);
        loveGoodsRecycler = mLayout.findViewById(R.id.home_attention_three);

        recentAuctionTitle = mLayout.findViewById(R.id.home_attention_four_tv);
        recentAuctionRecycler = mLayout.findViewById(R.id.home_attention_four);

        recentCategoryTitle = mLayout.findViewById(R.id.home_attention_five_tv);
        recentCategoryRecycler = mLayout.findViewById(R.id.home_attention_five);

        collectionTitle = mLayout.findViewById(R.id.home_attention_six_tv);
        collectionMore = mLayout.findViewById(R.id.home_attention_six_more);
        collectionRecycler = mLayout.findViewById(R.id.home_attention_six);

        collectionAuctionTitle = mLayout.findViewById(R.id.home_attention_seven_tv);
        collectionAuctionRecycler = mLayout.findViewById(R.id.home_attention_seven);

        collectionAuctionGoodsTitle = mLayout.findViewById(R.id.home_attention_eight_tv);
        collectionAuctionGoodsMore = mLayout.findViewById(R.id.home_attention_eight_more);
        collectionAuctionGoodsRecycler = mLayout.findViewById(R.id.home_attention_eight);

        noLoginLayout = mLayout.findViewById(R.id.no_login_rl);
        // The cast assumes the layout's refresh header is a ClassicsHeader; any other header type
        // would throw here.
        ClassicsHeader classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setEnableLastTime(false);

        makeBold(recentViewTitle);
        makeBold(similarGoodsTitle);
        makeBold(loveGoodsTitle);
        makeBold(recentAuctionTitle);
        makeBold(recentCategoryTitle);
        makeBold(collectionTitle);
        makeBold(collectionAuctionTitle);
        makeBold(collectionAuctionGoodsTitle);
        // Sections backed by HomeAttentionOneAdapter scroll horizontally with an 8 dp gap, which
        // dp2px converts to pixels for the device density.
        recentViewRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentViewRecycler.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        // Each adapter gets a distinct int (1 to 4 for the horizontal lists, 5 to 8 for the grids)
        // and this fragment as its collect listener.
        recentViewGoodsAdapter = new HomeAttentionOneAdapter(getActivity(),1, this);
        recentViewRecycler.setAdapter(recentViewGoodsAdapter);
        // Nested scrolling is off, so the list does not scroll on its own and vertical gestures go
        // to the enclosing scroll container.
        recentViewRecycler.setNestedScrollingEnabled(false);

        // Sections backed by HomeAttentionTwoAdapter are two-column vertical staggered grids with
        // 3-unit spacing on every side.
        similarGoodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        similarGoodsRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        similarGoodsAdapter = new HomeAttentionTwoAdapter(getActivity(),5, this);
        similarGoodsRecycler.setAdapter(similarGoodsAdapter);
        similarGoodsRecycler.setNestedScrollingEnabled(false);

        loveGoodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        loveGoodsRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        loveGoodsAdapter = new HomeAttentionTwoAdapter(getActivity(),6, this);
        loveGoodsRecycler.setAdapter(loveGoodsAdapter);
        loveGoodsRecycler.setNestedScrollingEnabled(false);

        recentAuctionRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentAuctionRecycler.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        recentViewAdapter = new HomeAttentionOneAdapter(getActivity(),2, this);
        recentAuctionRecycler.setAdapter(recentViewAdapter);
        recentAuctionRecycler.setNestedScrollingEnabled(false);

        recentCategoryRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        recentCategoryRecycler.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        recentCategoryAdapter = new HomeAttentionOneAdapter(getActivity(),3, this);
        recentCategoryRecycler.setAdapter(recentCategoryAdapter);
        recentCategoryRecycler.setNestedScrollingEnabled(false);

        collectionRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        collectionRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        collectionAdapter = new HomeAttentionTwoAdapter(getActivity(),7, this);
        collectionRecycler.setAdapter(collectionAdapter);
        collectionRecycler.setNestedScrollingEnabled(false);

        collectionAuctionRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        collectionAuctionRecycler.addItemDecoration(new HomeSpaceItemDecoration(CommonUtil.dp2px(8)));
        collectionAuctionAdapter = new HomeAttentionOneAdapter(getActivity(),4, this);
        collectionAuctionRecycler.setAdapter(collectionAuctionAdapter);
        collectionAuctionRecycler.setNestedScrollingEnabled(false);

        collectionAuctionGoodsRecycler.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        collectionAuctionGoodsRecycler.addItemDecoration(new SpaceItemDecoration(3, 3, 3, 3));
        collectionAuctionGoodsAdapter = new HomeAttentionTwoAdapter(getActivity(),8, this);
        collectionAuctionGoodsRecycler.setAdapter(collectionAuctionGoodsAdapter);
        collectionAuctionGoodsRecycler.setNestedScrollingEnabled(false);

        collectionMore.setOnClickListener(this);
        similarGoodsMore.setOnClickListener(this);
        loveGoodsMore.setOnClickListener(this);
        collectionAuctionGoodsMore.setOnClickListener(this);
        // goto_login sits in the not-logged-in panel and has no field of its own, so onClick
        // matches it by id.
        mLayout.findViewById(R.id.goto_login).setOnClickListener(this);
    }


    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestHomeData();
                refreshLayout.finishRefresh();
                // Clears any no-more-data state so that load-more can trigger again.
                refreshLayout.resetNoMoreData();
            }
        });
    }
    private void initStateLayout() {
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // Retry from the no-network view reruns the login and network checks, so content
                // appears only if the network is now open.
                requestHomeData();
            }

            @Override
            public void loginClick() {

            }
        });
    }
    @Override
    protected void initData() {
        initRefresh();
        initStateLayout();
    }

    private void makeBold(TextView textView)
    {
        // Fake bold thickens the strokes at the paint level, so it works whatever weights the
        // typeface offers.
        textView.getPaint().setFakeBoldText(true);
    }


    /**
     * All eight sections follow the same rule. A non-empty list makes the section's list, title
     * and any More button visible and hands the list to the adapter; an empty one hides them. For
     * example, if getColleGood() is empty, the collection grid, title and More button go GONE and
     * the adapter keeps its old items unseen.
     */
    private void showHomeData(HomeDataResultBean resultBean){
        // When CheckUtil reports the whole result empty, the method returns before touching any
        // section, so the previous content stays on screen.
        if(CheckUtil.isEmpty(resultBean)){
            return;
        }
        if(!CheckUtil.isEmpty(resultBean.getRecentViewGoodsList())){
            recentViewRecycler.setVisibility(View.VISIBLE);recentViewTitle.setVisibility(View.VISIBLE);
            recentViewGoodsAdapter.setData(resultBean.getRecentViewGoodsList());
        }else{
            recentViewRecycler.setVisibility(View.GONE);recentViewTitle.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getColleGood())){
            collectionRecycler.setVisibility(View.VISIBLE);collectionTitle.setVisibility(View.VISIBLE);collectionMore.setVisibility(View.VISIBLE);
            collectionAdapter.setData(resultBean.getColleGood());
        }else{
            collectionRecycler.setVisibility(View.GONE);collectionTitle.setVisibility(View.GONE);collectionMore.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getColleAuction())){
            collectionAuctionRecycler.setVisibility(View.VISIBLE);collectionAuctionTitle.setVisibility(View.VISIBLE);
            collectionAuctionAdapter.setData(resultBean.getColleAuction());
        }else{
            collectionAuctionRecycler.setVisibility(View.GONE);collectionAuctionTitle.setVisibility(View.GONE);
        }
        if(!CheckUtil.isEmpty(resultBean.getColleAuctionGood())){
            collectionAuctionGoodsRecycler.setVisibility(View.VISIBLE);collectionAuctionGoodsTitle.setVisibility(View.VISIBLE);collectionAuctionGoodsMore.setVisibility(View.VISIBLE);
            collectionAuctionGoodsAdapter.setData(resultBean.getColleAuctionGood());
        }else{
            collectionAuctionGoodsRecycler.setVisibility(View.GONE);collectionAuctionGoodsTitle.setVisibility(View.GONE);collectionAuctionGoodsMore.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getResultSimilarGoods())){
            similarGoodsRecycler.setVisibility(View.VISIBLE);similarGoodsTitle.setVisibility(View.VISIBLE);similarGoodsMore.setVisibility(View.VISIBLE);
            similarGoodsAdapter.setData(resultBean.getResultSimilarGoods());
        }else{
            similarGoodsRecycler.setVisibility(View.GONE);similarGoodsTitle.setVisibility(View.GONE);similarGoodsMore.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getRecentViewAuction())){
            recentAuctionRecycler.setVisibility(View.VISIBLE);recentAuctionTitle.setVisibility(View.VISIBLE);
            recentViewAdapter.setData(resultBean.getRecentViewAuction());
        }else{
            recentAuctionRecycler.setVisibility(View.GONE);recentAuctionTitle.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getRecentViewCategory())){
            recentCategoryRecycler.setVisibility(View.VISIBLE);recentCategoryTitle.setVisibility(View.VISIBLE);
            recentCategoryAdapter.setData(resultBean.getRecentViewCategory());
        }else{
            recentCategoryRecycler.setVisibility(View.GONE);recentCategoryTitle.setVisibility(View.GONE);
        }

        if(!CheckUtil.isEmpty(resultBean.getIndexLoveGoods())){
            loveGoodsRecycler.setVisibility(View.VISIBLE);loveGoodsTitle.setVisibility(View.VISIBLE);loveGoodsMore.setVisibility(View.VISIBLE);
            loveGoodsAdapter.setData(resultBean.getIndexLoveGoods());
        }else{
            loveGoodsRecycler.setVisibility(View.GONE);loveGoodsTitle.setVisibility(View.GONE);loveGoodsMore.setVisibility(View.GONE);
        }

    }
    /**
     * True from the moment a tag 2011 request is handed off until its onSuccess or onError runs;
     * the early returns in requestHomeData leave it unchanged.
     */
    private boolean isLoading;
    private void requestHomeData(){
        // An empty user id under "brivelor_account_set" counts as logged out.
        Object userId =  SharePreferenceUtil.getAttributeByKey(LibApp.getInstance(), "brivelor_account_set","userId", SharePreferenceUtil.VALUE_IS_STRING);
        // A logged-out user sees the login panel and the refresh layout is hidden; nothing is
        // requested and isLoading is not set.
        if(CheckUtil.isEmpty((String)userId)){
            noLoginLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            return;
        }else {
            noLoginLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        // With no network, the state layout's no-network view replaces the content, and its retry
        // button calls requestHomeData again.
        if (! NetStatusUtil.isOpenNetwork(getActivity())) {
            stateLayout.showNoNetworkView();
            return;
        }else{
            stateLayout.showContentView();
        }
        Request request = new Request();
        request.setTag(2011);
        request.setData(URLConstant.buildUserParams());
        // Set before the request is handed off, so any refreshIfIdle call while it is outstanding
        // is ignored.
        isLoading = true;
        go(2011, request, true, R.string.prompt);
    }
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Responses are told apart by the tag given at request time: 2011 for the home load, and
        // 2030 for both collect and uncollect.
        switch ((int) response.getTag()) {
            case 2011:
                showHomeData((HomeDataResultBean) response.getData());
                isLoading = false;//请求结束
                break;
            case 2030:
                // The response data is the item's new collected state. The toast, the icon and the
                // item's isCol flag all follow it, so the next tap on this item chooses the
                // opposite request.
                isCollecting = false;
                collected = (boolean) response.getData();
                ToastUtil.showToast(getActivity(), collected ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                collectIcon.setImageResource(collected ? R.mipmap.home_collection_true : R.mipmap.home_collection_false);
                currentGoods.setIsCol(collected ?"Y":"N");
                // Reloads the sections so the collection-based lists reflect the change, unless a
                // home load is already running.
                refreshIfIdle();
                break;
        }
    }
    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            // On failure only the flags are cleared; the screen keeps what it showed and the
            // collect icon is left as it was.
            case 2011:
                isLoading = false;
                break;
            case 2030:

                isCollecting = false;
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_home_attention;
    }

    /**
     * isCollecting allows one collect or uncollect request at a time. collected holds the item's
     * state read at tap time, and later the value returned in the tag 2030 response.
     */
    private boolean isCollecting,collected;
    /**
     * currentGoods and collectIcon point at the item and icon of the outstanding collect request,
     * and onSuccess reads them back.
     */
    private HomeDataBean currentGoods;
    private ImageView collectIcon;

    /**
     * For a logged-in tap while idle, the item's isCol flag picks the request: "Y" builds the
     * delete request and anything else builds the save request carrying the section type. Taps
     * made while a request is outstanding are dropped.
     */
    private void handleCollect(HomeDataBean good,int type) {
        Boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set",
                "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (isLogin) {
            if (!isCollecting) {
                currentGoods = good;
                isCollecting = true;
                collected  = "Y".equals(good.getIsCol());
                if(collected){
                    requestCollectGoodsIds(good.getId());
                }else{
                    requestCollectGoods(good.getId(),type);
                }
            }
        } else {
            // A logged-out user gets a toast, and after a 1000 ms pause on a background thread the
            // login screen opens.
            ToastUtil.showToast(getActivity(), getString(R.string.please_login_than_collect), Toast.LENGTH_SHORT);
            // The activity is captured now because getActivity() can return null once the fragment
            // detaches during the pause. The thread also checks for null or finishing before
            // starting the login screen.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }
            }).start();
        }
    }

    /**
     * type 1 maps to colleType "02" and every other value maps to "01"; for example, a tap
     * reporting type 3 yields "01".
     */
    private void requestCollectGoods(String goodsId,int type) {
        Request request = new Request();
        request.setTag(2030);
        Map<String,Object> map = URLConstant.buildUserParams();
        map.put("colleType",type == 1 ?"02":"01");
        map.put("goodsId", goodsId);
        request.setData(map);
        request.setFlag(true);
        request.setUri(URLConstant.collectionSaveUrl());
        go(2030, request, true, R.string.prompt);
    }
    /**
     * Puts the single id under the goodsIds key and uses the delete URI instead of the save URI.
     */
    private void requestCollectGoodsIds(String goodsIds) {
        Request request = new Request();
        request.setTag(2030);
        Map<String,Object> map = URLConstant.buildUserParams();
        map.put("goodsIds",goodsIds);
        request.setData(map);
        request.setFlag(false);
        request.setUri(URLConstant.collectionDeleteUrl());
        go(2030, request, true, R.string.prompt);
    }

    @Override
    public void onCollectionClick(HomeDataBean good,ImageView imageView,int type) {
        // The icon is replaced only when no request is outstanding, so a tap on another item
        // mid-request cannot make onSuccess repaint the wrong icon; handleCollect then ignores
        // that tap.
        if (!isCollecting) {
            collectIcon = imageView;
        }
        handleCollect(good,type);
    }
    @Override
    public void onClick(View view) {
        // intent stays null for goto_login, which starts LoginActivity itself, and for any
        // unmatched id, so the check after the switch starts nothing more.
        Intent intent = null;
        switch (view.getId()) {
        case R.id.goto_login:
            startActivity(new Intent(getActivity(), LoginActivity.class));
            break;
            case R.id.home_attention_two_more:
                // Each More button opens MoreGoodsActivity with a display title and an
                // activity_type extra that differs per section.
                intent = new Intent(getActivity(),MoreGoodsActivity.class);
                intent.putExtra("title_name","相似拍品");
                intent.putExtra("activity_type","similarGoods");
                break;
            case R.id.home_attention_three_more:
                intent = new Intent(getActivity(),MoreGoodsActivity.class);
                intent.putExtra("title_name","猜您喜欢");
                intent.putExtra("activity_type","gussGoods");
                break;
            case R.id.home_attention_six_more:
                intent = new Intent(getActivity(),MoreGoodsActivity.class);
                intent.putExtra("title_name","收藏的拍品");
                intent.putExtra("activity_type","collectionGoods");
                break;
            case R.id.home_attention_eight_more:
                intent = new Intent(getActivity(),MoreGoodsActivity.class);
                intent.putExtra("title_name","拍卖会的拍品");
                intent.putExtra("activity_type","collectionAuctionGoods");
                break;
        }
        if(!CheckUtil.isEmpty(intent)){
            startActivity(intent);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
