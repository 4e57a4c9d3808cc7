/*
 * Shows auctions as a row of tabbed pages. A request tagged 2018 fetches date facets, and each
 * usable reply rebuilds an "all" page plus one AuctionAllFragment page per date behind a
 * MagicIndicator tab strip. Loading starts from initData when the page is already visible, from
 * setUserVisibleHint once the views exist, from the StateLayout retry listener and from a tap on
 * the no-result layout. loadAuctions chooses between the no-network view and the request,
 * onSuccess filters by tag and content, and bindData feeds the pager adapter before it rebuilds
 * the indicator from titles.
 */
package com.brivelor.paiku.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.aaron.smartlayout.StateLayout;
import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.AuctionAlldapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.bean.HomeAuctionDateBean;
import com.brivelor.paiku.bean.HomeAuctionParentBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.ColorFlipPagerTitleView;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.line.LinePagerLine;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AuctionAllFrag extends AppBaseFragment implements View.OnClickListener {
    /**
     * Also marks that initView has run: setUserVisibleHint loads only once this is non-null.
     */
    private StateLayout stateLayout;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * Date facets from the latest reply; position i here maps to pager page i + 1, because page 0
     * is the "all" page.
     */
    private List<HomeAuctionDateBean> dateList;
    /**
     * Built in step with pageFragments, so index n of one names the page at index n of the other.
     */
    private List<String> titles;
    private List<Fragment> pageFragments;
    /**
     * Passed as the startTime parameter by each load this class starts.
     */
    private String startTime = "";
    /**
     * Overwritten for each facet in bindData, so after a bind it holds the last facet's mobile
     * date.
     */
    private String currentDate;
    /**
     * Created on the first bind and reused; later binds only swap its pages.
     */
    private AuctionAlldapter pagerAdapter;
    private RelativeLayout noResultLayout;
    private boolean dataLoaded;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        stateLayout = (StateLayout) mLayout.findViewById(R.id.state_layout);
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.auction_all_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.auction_all_viewpage);
        noResultLayout = (RelativeLayout) mLayout.findViewById(R.id.auction_no_result);
        noResultLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //为viewpage添加滑动事件
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // 加载失败的事件,重新加载数据
        stateLayout.setRefreshListener(new StateLayout.OnViewRefreshListener() {
            @Override
            public void refreshClick() {
                // A retry from the failure view reloads page 1.
                loadAuctions(1,startTime );
            }

            @Override
            public void loginClick()
            {

            }
        });
        // the pager shows this page before its view exists: the first load waits for the view
        if (getUserVisibleHint()) loadAuctions(1, startTime);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && stateLayout != null) {
            MobclickAgent.onEvent(getActivity(), "paiku_auction_list");
            loadAuctions(1, startTime);
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_auction_all;
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Rebuilds titles and pages from scratch on each reply: three facets give the tabs 全部, d1, d2,
     * d3 and four pages, the first with an empty date argument and the rest with each facet's
     * calendar date, while the tab titles use the mobile form of the date.
     */
    private void bindData(HomeAuctionParentBean auctionParentBean) {
        this.dataLoaded = true;
        dateList = auctionParentBean.getDateFacetList();
        pageFragments = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("全部");
        pageFragments.add(AuctionAllFragment.newInstance(""));

        // 添加除了全部以外的日期页
        for (int i = 0; i < dateList.size(); i++) {
            currentDate = dateList.get(i).getCalendarDateMobile();
            titles.add(currentDate);
            AuctionAllFragment currentPage = AuctionAllFragment.newInstance(dateList.get(i).getCalendarDate());
            pageFragments.add(currentPage);
        }
        //检验viewpage的适配器是否为空，如果空的话新建适配器并使用,同时更新子页面
        if (CheckUtil.isEmpty(pagerAdapter)) {
            pagerAdapter = new AuctionAlldapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
        }
        // updatePages gets the new lists on each bind, whether the adapter was just made or
        // reused.
        pagerAdapter.updatePages(titles, pageFragments);
        viewPager.setOffscreenPageLimit(0);
        // The indicator is rebuilt after the adapter is updated, so its tab count matches the new
        // titles.
        initIndicator();
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // The tag set in loadAuctions comes back here; replies with any other tag are ignored.
        switch ((int) response.getTag()) {
            case 2018:
                HomeAuctionParentBean auctionParentBean = (HomeAuctionParentBean) response.getData();
                // A missing or empty facet list leaves the current pages as they are instead of
                // clearing them.
                if (!CheckUtil.isEmpty(auctionParentBean) && !CheckUtil.isEmpty(auctionParentBean.getDateFacetList())) {
                    bindData(auctionParentBean);
                }
                break;
        }
    }

    @Override
    public void onError(framework.bean.Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            default:
                break;
        }
    }

    private void loadAuctions(int pageNum, String startTime) {
        // Without a network, only the no-network view is shown and no request is made; otherwise
        // the content view comes up before the request goes out.
        if (!NetStatusUtil.isOpenNetwork(getActivity())) {
            stateLayout.showNoNetworkView();
        } else {
            stateLayout.showContentView();

            Request request = new Request();
            // 2018 is the tag that onSuccess switches on, and the same value is passed to go.
            request.setTag(2018);

            // The user parameters from URLConstant are extended with the page number, a fixed page
            // size of 10 and the start time.
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("pageNum", pageNum);
            params.put("pageSize", 10);
            params.put("startTime", startTime);
            request.setData(params);

            request.setUri(URLConstant.auctionListUrl());

            go(2018, request,true,R.string.prompt);
        }
    }

    /**
     * Builds a fresh navigator on each call: a 1dp grey base line, one clickable title per entry
     * in titles and a 64dp by 4dp accent bar, then binds it to the pager so the bar follows page
     * scrolls.
     */
    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        LinePagerLine linePagerLine = new LinePagerLine(getContext());
        linePagerLine.setLineColor(Color.parseColor("#c7c7c7"));
        linePagerLine.setmLineHeight(UIUtil.dip2px(getContext(), 1));
        commonNavigator.setLine(linePagerLine);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // A null titles list gives zero tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorFlipPagerTitleView(context, 2);
                colorTransitionPagerTitleView.setText(titles.get(position));
                colorTransitionPagerTitleView.setTextSize(12);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#727272"));
                colorTransitionPagerTitleView.setMaxWidth(400);
                colorTransitionPagerTitleView.setMinWidth(10);
                colorTransitionPagerTitleView.setPadding(65, 10, 65, 10);
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(App.getAppContext(), R.color.common_style_color));
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title selects the pager page at the same index, which works
                        // because titles and pages share indices.
                        viewPager.setCurrentItem(position);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 64));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getAppContext(), R.color.common_style_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        // A tap on the no-result layout retries the first page.
        switch (v.getId()) {
            case R.id.auction_no_result:
                loadAuctions(1, startTime);
                break;
        }
    }
}
