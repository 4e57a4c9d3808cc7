/*
 * Builds the home screen: a pull-to-refresh list whose header holds a banner, an auction-area grid
 * and a hot-sale strip, and whose footer holds a "guess you like" strip, all under a search bar.
 * initView finds the views and registers for EventBus; initData then builds the list, header and
 * footer before refreshData first runs, because refreshData uses likeLayout from the footer. Each
 * request carries a numeric tag, and onSuccess switches on the response tag to fill the matching
 * adapter or banner. Scroll and touch listeners share the offset fields that fade the search bar
 * background and hide the search row.
 */
package com.brivelor.paiku.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.AuctioneerActivity;
import com.brivelor.paiku.activity.DefaultSortGoodsListActivity;
import com.brivelor.paiku.activity.GoldHtmlActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.HomeSearchActivity;
import com.brivelor.paiku.activity.IndividuationActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LookMessageActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.activity.SearchByImgActivity;
import com.brivelor.paiku.activity.SortGoodsListActivity;
import com.brivelor.paiku.adapter.HomeAuctionAreaAdapter;
import com.brivelor.paiku.adapter.HomeGuessLikeAdapter;
import com.brivelor.paiku.adapter.HomeHotSaleAdapter;
import com.brivelor.paiku.adapter.HomeListAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.HomeDataResultBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.listener.OnItemClickListener;
import com.brivelor.paiku.view.banner.BannerImageLoader;
import com.brivelor.paiku.widget.AucAreaDecoration;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页Fragment
 */

public class MainHomeFrag extends AppBaseFragment implements View.OnClickListener {

    /**
     * The main list. It wraps listAdapter in an LRecyclerViewAdapter so the header and footer
     * views can be added around the rows.
     */
    private LRecyclerView recyclerView;

    private View searchBgView;
    private LinearLayout searchLayout;
    private ImageView cameraIcon;
    private EditText searchEdit;
    private ImageView msgIcon;
    private View msgPointView;

    /**
     * Running sum of the y deltas reported by RvTouchMoveListener. It is reset to 0 whenever a
     * touch gesture stops.
     */
    private float touchOffset;                  //触摸偏移量
    /**
     * Running sum of every dy from RvScrollListener, in pixels. Only the individuation event
     * resets it, so it tracks the distance from the top only as long as every scroll is reported.
     */
    private int scrollOffset;                   //滑动偏移量

    // 搜索栏背景是否已切换为纯色
    private boolean titleBarOpaque = false;

    // 首页的数据列表适配器
    private LRecyclerViewAdapter recyclerAdapter;
    /**
     * The null check in initRecyclerView keeps this adapter if it already exists, so building the
     * views again reuses it with its rows.
     */
    private HomeListAdapter listAdapter;

    // Banner
    private List<HomeDataBean> bannerBeans;
    /**
     * Created in createHeaderView. onHiddenChanged and initBanner dereference it, so neither may
     * run before the header is built.
     */
    private Banner banner;
    // 拍卖专区
    private List<HomeDataBean> auctionAreaBeans;
    private RecyclerView auctionAreaRecycler;
    private HomeAuctionAreaAdapter auctionAreaAdapter;
    //热卖宝贝
    private List<HomeDataBean> hotSaleBeans;
    private RecyclerView hotSaleRecycler;
    private HomeHotSaleAdapter hotSaleAdapter;

    // 推荐数据
    private List<HomeDataBean> recommendBeans;
    // 猜你喜欢
    private LinearLayout likeLayout;
    private RecyclerView guessLikeRecycler;
    private HomeGuessLikeAdapter guessLikeAdapter;
    /**
     * Replaced only when a 2014 response carries a non-empty list.
     */
    private List<HomeDataBean> guessLikeBeans;


    public static MainHomeFrag newInstance() {
        return new MainHomeFrag();
    }

    /**
     * POSTING runs this on the thread that posted the event, and the body touches views, so the
     * event must be posted from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // Only this exact message is handled. Any other MessageEvent is ignored.
        if (event.getMessage().equals("individuation_refresh")) {
            // Puts the search bar back into its top-of-list state: image background at full alpha,
            // with the flag and offset cleared so the fade logic starts over from zero.
            scrollOffset = 0;
            titleBarOpaque = false;
            searchBgView.setAlpha(1f);
            searchBgView.setBackgroundResource(R.mipmap.home_top);
            // Triggers the list's pull-to-refresh path, which ends up in refreshData through the
            // listener set in initRecyclerView.
            recyclerView.forceToRefresh();
        }


    }

    @Override
    public int setViewId() {
        return R.layout.frag_home_main;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // eventBus
        EventBus.getDefault().register(this);

        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.home_rv);

        searchBgView = mLayout.findViewById(R.id.home_search_bg);
        searchLayout = (LinearLayout) mLayout.findViewById(R.id.home_ll_search);
        cameraIcon = (ImageView) mLayout.findViewById(R.id.home_iv_camera);
        searchEdit = (EditText) mLayout.findViewById(R.id.et_search);
        msgIcon = (ImageView) mLayout.findViewById(R.id.home_iv_msg);
        msgPointView = mLayout.findViewById(R.id.home_msg_point);

        // All three views route to onClick in this fragment, which tells them apart by view id.
        cameraIcon.setOnClickListener(this);
        searchEdit.setOnClickListener(this);
        msgIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // With no cursor and no focus, a tap never opens the keyboard. The field acts as a button,
        // and onClick sends the tap to the search page.
        searchEdit.setCursorVisible(false);
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
        searchEdit.setHint(getString(R.string.search_hint_your_like));

        // 初始化列表
        initRecyclerView();

        // 刷新数据
        refreshData();

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(App.getContext()));

        // CheckUtil.isEmpty serves as the existence check here. A new adapter is made only when
        // none is held yet.
        if (CheckUtil.isEmpty(listAdapter)) {
            listAdapter = new HomeListAdapter();
        }

        recyclerAdapter = new LRecyclerViewAdapter(listAdapter);
        recyclerView.setAdapter(recyclerAdapter);

        // 头部
        View headerView = createHeaderView();
        // The header must be added before refreshData runs, because the banner and header adapters
        // it fills are created inside createHeaderView.
        recyclerAdapter.addHeaderView(headerView);

        // 尾部
        View footerView = createFooterView();
        // createFooterView assigns likeLayout and guessLikeAdapter, which refreshData and the 2014
        // response read, so it has to run first.
        recyclerAdapter.addFooterView(footerView);

        // 滑动监听
        recyclerView.setTouchMoveListener(new RvTouchMoveListener());
        // Two separate mechanisms: the touch listener shows or hides the search row by finger
        // movement, and the scroll listener fades its background by scrolled distance.
        recyclerView.addOnScrollListener(new RvScrollListener());
        // 设置下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Sends the three requests again. The guess-like request is sent only when
                // personalization is off.
                refreshData();
                // The refresh indicator is ended as soon as refreshData returns, not when the
                // responses arrive in onSuccess.
                recyclerView.refreshComplete();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 请求数据
        requestHomeData();
        requestBannerData();

        // 个性化设置
        boolean isIndividualization = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_individualization", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        // When the stored is_individualization flag is true, the guess-like request is skipped and
        // its footer section is hidden. When false, the data is requested and the section is
        // shown.
        if (!isIndividualization) {
            requestGuessLikeData();
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //到此页面
            MobclickAgent.onEvent(getActivity(), "paiku_main");
            // Called when the fragment is shown or hidden inside its activity. Showing it records
            // the analytics event, restarts banner autoplay and re-reads the unread-message dot.
            // Hiding it only stops autoplay.
            banner.startAutoPlay();
            updateMsgPoint();
        } else {
            banner.stopAutoPlay();
        }
    }

    /**
     * 创建头部
     */
    private View createHeaderView() {
        View headerView = View.inflate(getContext(), R.layout.layout_home_header, null);

        // These header views stay in fields because onHiddenChanged, initBanner and onSuccess use
        // them after this method returns.
        banner = (Banner) headerView.findViewById(R.id.home_banner);

        auctionAreaRecycler = (RecyclerView) headerView.findViewById(R.id.home_rv_auction_area);
        hotSaleRecycler = (RecyclerView) headerView.findViewById(R.id.main_rv_auction);

        headerView.findViewById(R.id.home_tv_auction_area).setOnClickListener(this);//拍卖专区
        headerView.findViewById(R.id.home_tv_new).setOnClickListener(this);//新品
        headerView.findViewById(R.id.home_tv_recom).setOnClickListener(this);//推荐

        // 拍卖专区
        auctionAreaRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3));
        auctionAreaRecycler.addItemDecoration(new AucAreaDecoration(15));
        if (CheckUtil.isEmpty(auctionAreaAdapter)) {
            auctionAreaAdapter = new HomeAuctionAreaAdapter();
        }


        auctionAreaRecycler.setAdapter(auctionAreaAdapter);
        // The click position indexes auctionAreaBeans, so that list must line up one-to-one with
        // the adapter's items.
        auctionAreaAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The event id is built from the 1-based position. For example, position 0 gives
                // "paiku_main_01" and position 9 gives "paiku_main_010".
                MobclickAgent.onEvent(getActivity(), "paiku_main_0" + (position + 1));
                HomeDataBean bean = auctionAreaBeans.get(position);
                handleItemClick(bean);

            }
        });

        //热卖宝贝
        hotSaleRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Written with its full name because the inner class GuessLikeSpaceItemDecoration below
        // shadows the simple name. This uses the util version with 8dp spacing, not the inner 12dp
        // one.
        hotSaleRecycler.addItemDecoration(new com.brivelor.paiku.util.GuessLikeSpaceItemDecoration(CommonUtil.dp2px(8)));
        if (CheckUtil.isEmpty(hotSaleAdapter)) {
            hotSaleAdapter = new HomeHotSaleAdapter();
        }
        hotSaleRecycler.setAdapter(hotSaleAdapter);

        return headerView;
    }


    /**
     * 创建尾部
     */
    private View createFooterView() {
        View footerView = View.inflate(getContext(), R.layout.layout_home_like, null);

        likeLayout = (LinearLayout) footerView.findViewById(R.id.home_like_ll);
        guessLikeRecycler = (RecyclerView) footerView.findViewById(R.id.home_guess_like);

        // Opens IndividuationActivity through onClick. Changing the setting there is expected to
        // come back as the "individuation_refresh" event.
        footerView.findViewById(R.id.home_individuation).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        guessLikeRecycler.setLayoutManager(layoutManager);
        // This is the inner decoration class declared further down in this file.
        guessLikeRecycler.addItemDecoration(new GuessLikeSpaceItemDecoration());

        if (CheckUtil.isEmpty(guessLikeAdapter)) {
            guessLikeAdapter = new HomeGuessLikeAdapter();
        }
        guessLikeRecycler.setAdapter(guessLikeAdapter);

        return footerView;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Header views registered with this listener, such as the auction-area, new and recommend
        // labels, have no case here and fall through to default.
        switch (v.getId()) {
            case R.id.et_search:
                // 点击搜索框进入搜索页面
                Intent searchIntent = new Intent(getContext(), HomeSearchActivity.class);
                // "home" marks where the search page was opened from.
                searchIntent.putExtra("open_type", "home");
                startActivity(searchIntent);
                break;
            case R.id.home_iv_camera:
                // 点击摄像头以图搜索
                openCameraSearch();
                break;
            // The message page opens only for a logged-in user. Otherwise checkLogin has already
            // started the login screen.
            case R.id.home_iv_msg:
                // 点击消息
                if (checkLogin()) {
                    startActivity(new Intent(getContext(), LookMessageActivity.class));
                }
                break;
            case R.id.home_individuation:
                // 个性化设置

                startActivity(new Intent(getActivity(), IndividuationActivity.class));
                break;

            default:
                break;
        }
    }

    //判断登录、没有登录并跳转到登录页面
    private boolean checkLogin() {

        boolean mLogin;
        // The login state is read from the "brivelor_account_set" preferences under "isLogin".
        boolean isLogin = (Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);

        // Starting the login screen here is a side effect, so a caller gets false and the login
        // page together.
        if (!isLogin) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            mLogin = false;
        } else {
            mLogin = true;
        }
        return mLogin;
    }


    /**
     * 点击摄像头以图搜索
     */
    private void openCameraSearch() {
        // Asks for the camera permission group with the given rationale string. Search by image
        // opens only on grant.
        PermissionUtils
                .permission("android.permission-group.CAMERA")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        startActivity(new Intent(getContext(), SearchByImgActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        // On denial the only action is a log line. The user sees no change.
                        Log.e("permission", "error");
                    }
                });
    }


    /**
     * 初始化轮播图
     */
    public void initBanner(final List<String> imagePaths) {
        // Banner settings must all be in place before start() at the end, which applies them.
        banner.setImageLoader(new BannerImageLoader());
        // Each slide stays for 8000 ms.
        banner.setDelayTime(8000);//设置轮播时间
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);//设置指示器样式
        //set banner images
        banner.setImages(imagePaths);
        // Tapping a slide opens that slide's bean through handleItemClick, the same routing the
        // auction-area grid uses.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                MobclickAgent.onEvent(getActivity(), "paiku_main_banner");
                // The position is treated as 1-based. Any value above bannerBeans.size() is
                // replaced with imagePaths.size(). For example, with 3 beans, position 1 reads
                // index 0 and position 3 reads index 2.
                position = position > bannerBeans.size() ? imagePaths.size() : position;
                // bannerBeans comes from the same 2012 response as imagePaths, so the two lists
                // are expected to have the same length and order.
                HomeDataBean bean = bannerBeans.get(position - 1);
                handleItemClick(bean);
            }
        });
        //banner start
        banner.start();
    }

    /**
     * item点击事件
     */
    private void handleItemClick(HomeDataBean bean) {
        // A null or empty bean does nothing.
        if (CheckUtil.isEmpty(bean)) {
            return;
        }
        // HTML
        if (bean.getGotoType() == 1) {
            getActivity().startActivity(GoldHtmlActivity.createIntent(getActivity(), "home", bean.getGotoUrl()));

        } else if (bean.getGotoType() == 2) {
            // 原生 Activity
            Intent startIntent = null;
            // gotoType 1 opens gotoUrl in a web page. For gotoType 2, gotoKind picks the native
            // screen. Any other gotoType or gotoKind leaves startIntent null, so no screen opens.
            switch (bean.getGotoKind()) {
                case 1:
                    startIntent = new Intent(getActivity(), GoodsDetailsActivity.class);
                    startIntent.putExtra("productId", bean.getGotoId());
                    break;
                case 3:
                    // A gotoId longer than 3 characters selects DefaultSortGoodsListActivity,
                    // otherwise SortGoodsListActivity. For example, "12" goes to the sort list and
                    // "1234" goes to the default list.
                    Class clazz = bean.getGotoId().length() > 3 ? DefaultSortGoodsListActivity.class : SortGoodsListActivity.class;
                    startIntent = new Intent(getActivity(), clazz);
                    startIntent.putExtra("name", bean.getName());
                    startIntent.putExtra("kindCode", bean.getGotoId());
                    startIntent.putExtra("typeCode", 0);
                    break;
                case 4:
                    startIntent = LuxuryDetailActivity.newIntent(getActivity(), bean.getGotoId());
                    break;
                case 5:
                    startIntent = new Intent(getContext(), AuctionChildActivity.class);
                    startIntent.putExtra("originId", bean.getGotoId());
                    break;
                case 6:
                    startIntent = new Intent(getContext(), AuctioneerActivity.class);
                    startIntent.putExtra("originId", bean.getGotoId());
                    break;
                case 7:
                    startIntent = new Intent(getActivity(), DefaultSortGoodsListActivity.class);
                    startIntent.putExtra("name", bean.getName());
                    startIntent.putExtra("kindCode", bean.getGotoId());
                    startIntent.putExtra("typeCode", 12);
                    break;
                case 8:
                    startIntent = new Intent(getActivity(), DefaultSortGoodsListActivity.class);
                    startIntent.putExtra("name", bean.getName());
                    startIntent.putExtra("kindCode", bean.getGotoId());
                    startIntent.putExtra("typeCode", 15);
                    break;
            }

            // Skips kinds with no case, where the intent is still null.
            if (!CheckUtil.isEmpty(startIntent)) {
                startActivity(startIntent);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initView, so the event bus holds no reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 更新消息提示
     */
    public void updateMsgPoint() {
        //判断是否 显示红点
        int flag = (int) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                "redPoint", SharePreferenceUtil.VALUE_IS_INT);
        // A stored "redPoint" count above 0 shows the dot. Zero or a negative value hides it.
        if (flag > 0) {
            msgPointView.setVisibility(View.VISIBLE);
        } else {
            msgPointView.setVisibility(View.GONE);
        }
    }

    /**
     * 猜你喜欢 item 分隔
     */
    private class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * The spacing is converted from 12dp to pixels once, when the decoration is created.
         */
        int spacing = CommonUtil.dp2px(12);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = spacing;

            // Every item gets 12dp on its right, and only the first item also gets 12dp on its
            // left. Both ends of the strip and every gap between items therefore measure 12dp.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
            } else {
                outRect.left = 0;
            }
        }
    }

    /**
     * Recycler 滑动状态
     */
    private class RvScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // dy is positive when scrolling down the list and negative when scrolling back up, so
            // the sum follows the net distance.
            scrollOffset += dy;

            // The fade runs over the first 300dp of scrolling.
            int maxOffset = CommonUtil.dp2px(300);
            if (scrollOffset <= maxOffset) {
                // The alpha is the fraction of the fade range scrolled. For example, 150dp gives
                // 0.5. Above 0.3 the background switches once to the solid mine_bg color and takes
                // that alpha. At 0.3 or below it goes back to the header image at full alpha.
                float alpha = (float) scrollOffset / maxOffset;
                // 头部的搜索
                if (alpha > 0.3f) {
                    // titleBarOpaque makes the background swap happen only once per crossing of
                    // 0.3, not on every scroll event.
                    if (!titleBarOpaque) {
                        searchBgView.setBackgroundColor(getResources().getColor(R.color.mine_bg));
                        titleBarOpaque = true;
                    }
                    searchBgView.setAlpha(alpha);
                } else {
                    // Restoring the image resets the alpha to 1, because the alpha left over from
                    // the solid color would otherwise apply to the image as well.
                    if (titleBarOpaque) {
                        searchBgView.setAlpha(1f);
                        searchBgView.setBackgroundResource(R.mipmap.home_top);
                        titleBarOpaque = false;
                    }

                }

            } else {
                // Past the 300dp range the background is held at full alpha.
                if (0f != 1f) {
                    searchBgView.setAlpha(1f);
                }
            }

            if (scrollOffset - maxOffset > 0) {
            }

        }
    }

    /**
     * Recycler 触摸滑动状态
     */
    private class RvTouchMoveListener implements LRecyclerView.TouchMoveListener {
        @Override
        public void touchMove(float x, float y, boolean stop) {

            // y deltas add up during a gesture. Once the sum passes 20, the search row is hidden.
            // At 20 or below it is shown. For example, deltas of 8, 8 and 8 give 24, so the row
            // hides on the third move.
            touchOffset += y;

            // When the gesture ends the sum resets, so the row is shown again.
            if (stop) {
                touchOffset = 0f;
            }

            if (touchOffset > 20f) {
                if (searchLayout.getVisibility() != View.GONE) {
                    searchLayout.setVisibility(View.GONE);
                }
            } else if (touchOffset <= 20f) {
                if (searchLayout.getVisibility() != View.VISIBLE) {
                    searchLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /*----------------------------数据请求----------------------------*/

    /**
     * 请求首页数据
     */
    private void requestHomeData() {
        Request request = new Request();
        // Each request's tag is also passed to go(), and onSuccess dispatches on the same number.
        request.setTag(2011);
        request.setData(URLConstant.buildUserParams());
        go(2011, request, true, R.string.prompt);
    }

    /**
     * 获取栏目Banner的商品信息
     */
    private void requestBannerData() {
        Request request = new Request();
        request.setTag(2012);
        request.setData(URLConstant.buildUserParams());
        go(2012, request, true, R.string.prompt);
    }

    /**
     * 猜你喜欢
     */
    private void requestGuessLikeData() {
        Request request = new Request();
        request.setTag(2014);
        request.setData(URLConstant.buildUserParams());
        // Only the guess-like request sets its own URI. The home and banner requests set none.
        request.setUri(URLConstant.likeGoodsUrl());
        go(2014, request, true, R.string.prompt);
    }


    /**
     * 请求成功
     *
     * @param response 响应
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tag 2011 replaces the main list data, 2012 builds the banner, and 2014 refills the
        // guess-like strip. Other tags are ignored here.
        switch ((Integer) response.getTag()) {
            case 2011:
                // 首页数据
                HomeDataResultBean homeData = (HomeDataResultBean) response.getData();
                if (!CheckUtil.isEmpty(homeData)) {
                    // A null or empty result leaves the previous list in place.
                    listAdapter.replaceBean(homeData);
                }
                break;
            case 2012:
                //首页banner
                Map<String, List<String>> dataMap1 = (Map<String, List<String>>) response.getData();

                if (!CheckUtil.isEmpty(dataMap1)) {
                    // With no "bannerList" entry, the banner is left untouched and bannerBeans
                    // keeps its earlier value.
                    if (CheckUtil.isEmpty(dataMap1.get("bannerList"))) {
                        return;
                    }
                    List<String> imgLists = dataMap1.get("bannerList");

                    // The "bean" entry is read through a raw cast into the HomeDataBean list that
                    // banner clicks index.
                    bannerBeans = (List) dataMap1.get("bean");

                    //图片列表
                    initBanner(imgLists);
                }
                break;
            case 2014:
                // 猜你喜欢
                List<HomeDataBean> beans = (List<HomeDataBean>) response.getData();
                // An empty or null list keeps the items already shown. Otherwise the adapter is
                // cleared first, so the old and new items are never combined.
                if (!CheckUtil.isEmpty(beans)) {
                    guessLikeBeans = beans;
                    guessLikeAdapter.clear();
                    guessLikeAdapter.addData(guessLikeBeans);
                }
                break;
        }
    }

    /**
     * 请求失败
     *
     * @param response 响应
     */
    @Override
    public void onError(Response response) {
        // Failures get no handling beyond the base class.
        super.onError(response);
    }

}
