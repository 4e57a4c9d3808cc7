package com.brivelor.paiku.fragment.luxury;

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

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HomeNewFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.fantasy.FantasyAttentionFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyDiscoveryFragment;
import com.brivelor.paiku.view.ColorFlipPagerTitleView;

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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.line.LinePagerLine;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * Two-tab page. The titles and fragments lists are paired by index, and titles alone sets how many
 * tabs the indicator draws.
 */
public class LuxuryHomeFragment extends AppBaseFragment implements View.OnClickListener {

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private HomeNewFragmentAdapter adapter;
    private boolean isPaused;
    private boolean isFirstLoad;


    /**
     * The position argument is ignored; every call returns a new fragment with no arguments.
     */
    public static LuxuryHomeFragment newInstance(int position) {
        return new LuxuryHomeFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        indicator = (MagicIndicator) mLayout.findViewById(R.id.fantasy_home_select_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.fantasy_home_select_viewpage);

        mLayout.findViewById(R.id.luxury_back).setOnClickListener(this);
    }


    @Override
    protected void initData() {
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Keep titles and fragments the same length and order: titles.get(i) labels
        // fragments.get(i), and tapping title i selects page i.
        titles.add("关 注");
        titles.add("发 现");

        fragments.add(new FantasyAttentionFragment());
        fragments.add(new FantasyDiscoveryFragment());

        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new HomeNewFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // With only two pages, any limit of 1 or more keeps both pages alive, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(2);

        initIndicator();
    }

    private void initIndicator() {
        indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        LinePagerLine line = new LinePagerLine(getContext());
        line.setLineColor(Color.parseColor("#e8e8e8"));
        line.setmLineHeight(UIUtil.dip2px(getContext(), 1));
        commonNavigator.setLine(line);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reports 0 while titles is still null, so no title views are requested before the
                // list exists.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorFlipPagerTitleView = new ColorFlipPagerTitleView(context, 2);
                colorFlipPagerTitleView.setText(titles.get(index));
                colorFlipPagerTitleView.setTextSize(12);
                colorFlipPagerTitleView.setNormalColor(Color.parseColor("#727272"));
                colorFlipPagerTitleView.setMinWidth(10);
                // Padding is in raw pixels, not dp, so the tab spacing looks different across
                // screen densities.
                colorFlipPagerTitleView.setPadding(100, 10, 100, 10);
                colorFlipPagerTitleView.setSelectedColor(ContextCompat.getColor(App.getInstance(), R.color.mine_black));
                colorFlipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each title's listener keeps the page position it was
                        // built for.
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorFlipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // dip2px scales dp by screen density; at 3x density the 4dp line is 12px and the
                // 68dp width is 204px.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 68));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getInstance(), R.color.main_home_shop));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Binding after setNavigator lets page scrolls and selections move the indicator line and
        // title colors.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.luxury_back:
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setViewId() {
        return R.layout.luxury_home;
    }
}
