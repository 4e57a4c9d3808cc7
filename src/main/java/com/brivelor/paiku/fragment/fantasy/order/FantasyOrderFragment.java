/*
 * Hosts the dream shop order screen as eight tabbed pages: a MagicIndicator tab strip sits above a
 * ViewPager, and each page is its own order fragment. initView finds both views, then initData
 * builds the strip first and the pager second. The titles field is read by the navigator adapter
 * and also handed to the pager adapter, so loadTabs fills it and then tells both sides to refresh.
 * Tapping a title moves the pager, and ViewPagerHelper.bind moves the strip when the pager is
 * swiped.
 */
package com.brivelor.paiku.fragment.fantasy.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.controller.App;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 描述:梦想商店订单—fragment
 */

public class FantasyOrderFragment extends AppBaseFragment {

    private MagicIndicator initIndicator;
    private ViewPager initViewPager;

    private List<String> titles;
    private CommonNavigator navigator;
    private OrderFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both views are looked up inside mLayout; initData dereferences them, so it only works
        // after this has run.
        initIndicator = mLayout.findViewById(R.id.fantasy_order_magic_indicator);
        initViewPager = mLayout.findViewById(R.id.fantasy_order_vp);

    }

    @Override
    protected void initData() {
        // Order matters: initIndicator creates titles and navigator, and initViewPager passes
        // titles to the pager adapter and calls navigator.notifyDataSetChanged through loadTabs,
        // so swapping the calls would hand over a null list and fail on a null navigator.
        initIndicator();
        initViewPager();
    }

    private void initIndicator() {
        // Starts empty; the strip shows no titles until loadTabs fills this list and notifies the
        // navigator.
        titles = new ArrayList<>();
        initIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        navigator = new CommonNavigator(getActivity());
        // A pivot of 0.25 keeps the selected tab left of centre, at a quarter of the strip's
        // width, when the strip scrolls.
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the titles field each time it is asked, so after loadTabs the count is
                // eight.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getActivity(), 5);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(), R.color.mine_black));
                simplePagerTitleView.setTextSize(13);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per title view, so tapping the third title opens
                        // page index 2.
                        initViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 40dp width set below instead of
                // following the title text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getContext(), R.color.main_home_shop));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));  //设置指示器宽度
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                return indicator;
            }
        });
        initIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the strip; together with the
        // click listener above, strip and pager stay in step both ways.
        ViewPagerHelper.bind(initIndicator, initViewPager);
    }


    private void initViewPager() {
        fragments = new ArrayList<>();
        pagerAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, titles);
        initViewPager.setAdapter(pagerAdapter);
        // With eight pages, a limit of 8 keeps every other page alive, so no page is torn down and
        // rebuilt when switching tabs.
        initViewPager.setOffscreenPageLimit(8);
        loadTabs();
    }

    private void loadTabs() {
        // Titles and fragments are added in matching order: the title at index i labels the
        // fragment at index i, e.g. index 1 "待付款" labels FantasyWaitPayFragment.
        titles.clear();
        fragments = new ArrayList<>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待接单");
        titles.add("待付运费");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("失败订单");

        fragments.add(new FantasyAllFragment());
        fragments.add(new FantasyWaitPayFragment());
        fragments.add(new FantasyProcessedFragment());
        fragments.add(new FantasyFreightPayFragment());
        fragments.add(new FantasyWaitDeliverFragment());
        fragments.add(new FantasyDeliverFragment());
        fragments.add(new FantasyFinishFragment());
        fragments.add(new FantasyFailFragment());

        // Both refreshes run only after the lists are full, so the strip rebuilds with eight
        // titles and the pager receives the fragments list created above.
        navigator.notifyDataSetChanged();
        pagerAdapter.setFragmentsAndTitles(fragments, titles);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_all_order_fantasy;
    }

}
