/*
 * Shows a luxury home feed: a banner carousel as the list header, above a list built from two
 * paged responses. Loading runs as a chain through the base fragment's go and onSuccess callbacks,
 * routed by the request tag. The chain loads banners first, then the first list request, then the
 * second, whose result rebuilds dataList and refreshes the adapter. A load starts when the
 * fragment becomes visible before banners have loaded, on pull-to-refresh, or on the state
 * layout's retry. Banner auto-scroll is started and paused with visibility and with resume and
 * pause, and a banner tap opens a screen chosen by that banner's goto fields.
 */
package com.brivelor.paiku.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.aaron.smartlayout.StateLayout;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AlphaActivity;
import com.brivelor.paiku.activity.DefaultSortGoodsListActivity;
import com.brivelor.paiku.activity.GoldHtmlActivity;
import com.brivelor.paiku.activity.HomeSearchActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.activity.SearchByImgActivity;
import com.brivelor.paiku.adapter.LuxuryHomeAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.bean.HomeBannerBean;
import com.brivelor.paiku.bean.HomeDataBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.view.banner.BannerView;
import com.brivelor.paiku.view.banner.holder.BannerHolderCreator;
import com.brivelor.paiku.view.banner.holder.BannerViewHolder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainLuxuryFrag extends AppBaseFragment implements View.OnClickListener {

    private StateLayout stateLayout;  // 网络状态

    private EditText searchEdit;  // 搜索
    private ImageView cameraIcon;  // 拍照
    private LRecyclerView recyclerView;

    private BannerView banner;
    private LuxuryHomeAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;

    /**
     * Items for LuxuryHomeAdapter. After the second list response it holds zero, one or two
     * HttpPaginationBean pages, the first-page result first. It is handed to the adapter once in
     * initAdapter and afterwards only cleared and refilled, never reassigned.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Parallel to bannerImages: a tap at banner position p opens bannerList.get(p), so the two
     * lists from the banner response must share order and length.
     */
    private List<HomeDataBean> bannerList;
    private List<String> bannerImages;  // 轮播图
    /**
     * First-page response, kept so it can be shown together with the second response.
     */
    private HttpPaginationBean pagination;

    public static MainLuxuryFrag newInstance() {
        return new MainLuxuryFrag();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);

        searchEdit = (EditText) mLayout.findViewById(R.id.et_search);
        cameraIcon = (ImageView) mLayout.findViewById(R.id.iv_camera);
        recyclerView = (LRecyclerView) mLayout.findViewById(R.id.luxury_rv_home);

        searchEdit.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        mLayout.findViewById(R.id.luxury_tv_alpha).setOnClickListener(this);

        // The search field is made non-focusable so a tap does not bring up the keyboard and only
        // fires onClick, which opens the search screen.
        cameraIcon.setVisibility(View.VISIBLE);
        searchEdit.setCursorVisible(false);
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);
    }

    @Override
    protected void initData() {
        initAdapter();
        initStateLayout();
    }

    /**
     * =适配器
     */
    private void initAdapter() {
        // Builds the adapters and the banner header only once; if initData runs again, the
        // existing adapter and its listeners are kept.
        if (CheckUtil.isEmpty(adapter)) {
            adapter = new LuxuryHomeAdapter(dataList);
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // LRecyclerViewAdapter wraps the list adapter so that the banner header view can be
            // added ahead of the list items.
            wrapperAdapter = new LRecyclerViewAdapter(adapter);
            recyclerView.setAdapter(wrapperAdapter);

            // 头布局
            View headerView = View.inflate(getContext(), R.layout.item_home_banner, null);
            banner = (BannerView) headerView.findViewById(R.id.banner);
            banner.setIndicatorVisible(false);

            // 点击
            banner.setOnBannerClickListener(new BannerView.OnBannerClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Logs the tap as an analytics event before navigating.
                    MobclickAgent.onEvent(getActivity(), "paiku_lux_banner");
                    openBannerTarget(bannerList.get(position));
                }
            });

            wrapperAdapter.addHeaderView(headerView);  // Banner

            // 监听
            recyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A refresh reruns the whole chain: banners, then both list requests.
                    loadBanners();  // 刷新网络
                    // Called as soon as loadBanners returns, without waiting for any response in
                    // onSuccess.
                    recyclerView.refreshComplete();
                }
            });

        }
    }

    /**
     * =网络监听
     */
    private void initStateLayout() {
        // Retry from the no-network view reloads from the banners step, the same entry point as
        // pull-to-refresh.
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                loadBanners();
            }

            @Override
            public void loginClick() {
            }
        });
    }


    /**
     * =轮播图
     */
    private void showBanner(List<String> imgUrls) {
        // 轮播图
        banner.setPages(imgUrls, new BannerHolderCreator() {

            // Each page gets a fresh ViewPagerHolder, because a holder keeps the single image view
            // it inflated.
            @Override
            public BannerViewHolder createViewHolder() {
                return newHolder();
            }

            public ViewPagerHolder newHolder() {
                return new ViewPagerHolder();
            }
        });

        // Notifies the wrapping adapter, which owns the header holding the banner, rather than the
        // inner list adapter.
        wrapperAdapter.notifyDataSetChanged();
    }

    /**
     * =banner点击事件
     */
    private void openBannerTarget(HomeDataBean bean) {
        // Returns without navigating when the bean or either goto field is empty, even for
        // gotoType 1, which never reads gotoKind.
        if (CheckUtil.isEmpty(bean)
                || CheckUtil.isEmpty(bean.getGotoType())
                || CheckUtil.isEmpty(bean.getGotoKind())) {
            return;
        }

        // gotoType 1 opens the web page in gotoUrl, gotoType 2 picks a native screen by gotoKind,
        // and any other type does nothing.
        if (bean.getGotoType() == 1) {
            // H5页面
            getActivity().startActivity(GoldHtmlActivity.createIntent(getActivity(),
                    "home", bean.getGotoUrl()));
        } else if (bean.getGotoType() == 2) {
            Intent intent = null;
            // Kinds 7 and 8 open the same goods list with the banner name and gotoId, differing
            // only in typeCode (12 versus 15); any other kind leaves intent null.
            switch (bean.getGotoKind()) {
                case 4:
                    // 精品详情
                    intent = LuxuryDetailActivity.newIntent(getActivity(), bean.getGotoId());
                    break;
                case 7:
                    intent = new Intent(getActivity(), DefaultSortGoodsListActivity.class);
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("kindCode", bean.getGotoId());
                    intent.putExtra("typeCode", 12);
                    break;
                case 8:
                    intent = new Intent(getActivity(), DefaultSortGoodsListActivity.class);
                    intent.putExtra("name", bean.getName());
                    intent.putExtra("kindCode", bean.getGotoId());
                    intent.putExtra("typeCode", 15);
                    break;
                default:
                    break;
            }

            // Null here means an unhandled gotoKind, so the tap is ignored.
            if (!CheckUtil.isEmpty(intent)) {
                startActivity(intent);
            }
        }
    }


    /**
     * =轮播图ViewHolder
     */
    public static final class ViewPagerHolder implements BannerViewHolder {

        /**
         * Set by createView and read by loadImage, so createView must run on this holder before
         * onBind.
         */
        private CustomRoundAngleImageView imageView;

        @Override
        public void onBind(Context context, int position, Object item) {
            // Items are the banner image URL strings passed to setPages.
            loadImage(context, position, (String) item);
        }

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_luxury_binner_children, null);
            imageView = (CustomRoundAngleImageView) view.findViewById(R.id.item_luxury_binner_img);
            return view;
        }


        public void loadImage(Context context, int position, String imgUrl) {
            // RGB_565 uses two bytes per pixel instead of four, and the two memory policies
            // neither read from nor write to Picasso's memory cache, so each bind bypasses it. The
            // default icon shows while loading and on failure.
            Picasso.get().load(imgUrl)
                    .config(Bitmap.Config.RGB_565)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon)
                    .noFade().into(imageView);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible resumes auto-scroll and, until the first banner response succeeds,
        // starts the load chain; hiding pauses auto-scroll.
        if (!hidden) {
            MobclickAgent.onEvent(getActivity(), "paiku_lux");
            // banner stays null until initAdapter has built the header, so every lifecycle call
            // checks it first.
            if (!CheckUtil.isEmpty(banner)) {
                banner.start();
            }

            // bannerLoaded is set only in the banners success branch and never reset. After one
            // success, showing the tab no longer reloads, though refresh and retry still do.
            if (!bannerLoaded) {
                loadBanners();
            }
        } else {
            if (!CheckUtil.isEmpty(banner)) {
                banner.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CheckUtil.isEmpty(banner)) {
            banner.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!CheckUtil.isEmpty(banner)) {
            banner.pause();
        }
    }


    @Override
    public int setViewId() {
        return R.layout.frag_luxury;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_camera:
                openCameraSearch();
                break;
            case R.id.et_search:
                // The search screen is opened with open_type luxury, whereas the category tab
                // passes home.
                Intent intent = new Intent(getContext(), HomeSearchActivity.class);
                intent.putExtra("open_type", "luxury");
                startActivity(intent);
                break;
            case R.id.luxury_tv_alpha:
                startActivity(new Intent(getActivity(), AlphaActivity.class));
                break;
        }
    }

    /**
     * =照相搜索
     */
    private void openCameraSearch() {
        // Asks for the camera and storage permission groups with the R.string.permission prompt.
        // The image search screen opens only once they are granted, and a denial leaves the user
        // on this screen.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        startActivity(new Intent(getContext(),
                                SearchByImgActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissionsGranted, List<String> permissionsDeniedForever) {

                    }
                });
    }


    /**
     * =loadBanners
     */
    private boolean bannerLoaded;

    private void loadBanners() {
        // Without a network the no-network view is shown and no request is sent; its retry button
        // calls back into this method.
        if (!NetStatusUtil.isOpenNetwork(getActivity())) {
            stateLayout.showNoNetworkView();
            return;
        }
        stateLayout.showContentView();

        Request request = new Request();
        request.setTag(STATUS_LOAD_BANNERS);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("displayTerminal", 2);
        request.setData(params);
        // The tag set on the request and passed to go is what onSuccess switches on.
        go(STATUS_LOAD_BANNERS, request, true, R.string.prompt);
    }

    /**
     * =loadFirstPageList
     */
    private void loadFirstPageList() {
        Request request = new Request();
        request.setTag(STATUS_LOAD_FIRST_PAGE_LIST);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Both list requests ask for page 1 with 10 items; only their tag differs, and the tag
        // decides how onSuccess handles each response.
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        request.setData(params);
        go(STATUS_LOAD_FIRST_PAGE_LIST, request, false, R.string.prompt);
    }

    /**
     * =loadSecondPageList
     */
    private void loadSecondPageList() {
        Request request = new Request();
        request.setTag(STATUS_LOAD_SECOND_PAGE_LIST);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("pageNum", 1);
        params.put("pageSize", 10);
        request.setData(params);
        go(STATUS_LOAD_SECOND_PAGE_LIST, request, false, R.string.prompt);
    }

    private static final int STATUS_LOAD_BANNERS = 2012; // the banners command (GetHomeBannerModel); 2013 is the luxury attention feed
    /**
     * Tags for the two list requests; each must differ from the other tags so onSuccess can tell
     * the responses apart.
     */
    private static final int STATUS_LOAD_FIRST_PAGE_LIST = 2021;
    private static final int STATUS_LOAD_SECOND_PAGE_LIST = 2022;

    @Override
    public void onSuccess(Response data) {
        super.onSuccess(data);
        // The cast assumes every response reaching this fragment carries an Integer tag.
        switch ((Integer) data.getTag()) {
            case STATUS_LOAD_BANNERS:
                // The banner response is a map: key bean holds the HomeDataBean list used for
                // taps, and key bannerList holds the image URLs shown as pages. When the map is
                // empty the previous lists are kept.
                Map<String, List> banner = (Map<String, List>) data.getData();
                if (!CheckUtil.isEmpty(banner)) {
                    bannerList = banner.get("bean");
                    bannerImages = banner.get("bannerList");
                }
                bannerLoaded = true;
                // Success of the banners step always triggers the first list request, even when
                // the map was empty.
                loadFirstPageList();
                showBanner(bannerImages);
                break;
            case STATUS_LOAD_FIRST_PAGE_LIST:
                HttpPaginationBean items = (HttpPaginationBean) data.getData();
                if (!CheckUtil.isEmpty(items)) {
                    // An empty first page stops the chain here, so dataList and the list keep
                    // their previous contents.
                    pagination = items;
                    loadSecondPageList();
                }
                break;
            case STATUS_LOAD_SECOND_PAGE_LIST:
                HttpPaginationBean goodPage = (HttpPaginationBean) data.getData();
                // Clears and refills so that repeated refreshes replace the list rather than
                // append to it. For example, a non-empty first page and an empty second page leave
                // dataList with one entry.
                if (!CheckUtil.isEmpty(dataList)) {
                    dataList.clear();
                }
                if (!CheckUtil.isEmpty(pagination)
                    && !CheckUtil.isEmpty(pagination.getPageResult())) {
                    dataList.add(pagination);
                }

                if (!CheckUtil.isEmpty(goodPage)
                    && !CheckUtil.isEmpty(goodPage.getPageResult())) {
                    dataList.add(goodPage);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onError(Response data) {
        super.onError(data);
    }
}
