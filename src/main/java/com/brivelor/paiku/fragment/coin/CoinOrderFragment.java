/*
 * Hosts the coin order tabs: a ViewPager of four order-list fragments with a MagicIndicator title
 * strip bound to it. initView only looks up the two views. initData then fills titles and
 * fragments through addTabs and sets the pager adapter. Last, it builds the navigator, whose
 * adapter reads the same titles list. Titles and fragments are matched by index, so tab i's title
 * labels fragment i, and each child fragment gets order type 2.
 */
package com.brivelor.paiku.fragment.coin;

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
 * 金币
 */

public class CoinOrderFragment extends AppBaseFragment {

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    private OrderFragmentAdapter pagerAdapter;
    private List<String> titles;
    private List<Fragment> fragments;
    private CommonNavigator navigator;


    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.magic_indicator_coin);
        viewPager = (ViewPager) mLayout.findViewById(R.id.my_coin_vp);//分页


    }

    @Override
    protected void initData() {
        // initPager must run first. The navigator adapter reads titles, which initPager creates,
        // and ViewPagerHelper then binds to a pager that already has its adapter.
        initPager();
        initIndicator();
    }

    private void initIndicator() {


        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        navigator = new CommonNavigator(getActivity());
        // A pivot of 0.25 keeps the selected title about a quarter of the way in from the left
        // when the strip scrolls.
        navigator.setScrollPivotX(0.25f);//自己滑动
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while titles is null, so the strip shows no tabs before initPager has
                // run.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getActivity(), 4);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(), R.color.mine_authenticate_red));
                simplePagerTitleView.setTextSize(13f);

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager, and the indicator follows through the
                        // ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {

                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 40dp width set below rather than at the
                // title's width.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setColors(ContextCompat.getColor(App.getContext(), R.color.mine_authenticate_red));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 40.0f));
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2f));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initPager() {

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        addTabs();
        // Built with this fragment's child fragment manager over the fragments and titles filled
        // by addTabs.
        pagerAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, no page is more than three away from the current one, so a limit of 4
        // keeps every tab alive instead of rebuilding it while swiping.
        viewPager.setOffscreenPageLimit(4);

    }

    private void addTabs() {

        // This order must match the fragments list below, since both lists are read by position.
        titles.add("全部");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");

        // Each tab gets order type 2, which the shown coin list tabs store as orderType in their
        // initView.
        fragments.add(CoinAllFragment.newInstance(2));
        fragments.add(CoinWaitDeliverFragment.newInstance(2));
        fragments.add(CoinDeliverFragment.newInstance(2));
        fragments.add(CoinAlreadyFragment.newInstance(2));

    }


    @Override
    public int setViewId() {
        return R.layout.fragment_coin_order;
    }


}
