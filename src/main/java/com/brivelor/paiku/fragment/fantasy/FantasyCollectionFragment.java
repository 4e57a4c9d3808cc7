/*
 * Shows the user's collections as a two-tab pager: a goods page and a shops page, each a child
 * fragment supplied through HomeNewFragmentAdapter. initView finds the title, indicator and pager;
 * initData then builds the titles and fragments, sets the adapter and calls setupIndicator. The
 * indicator draws tab titles and a fixed-width underline, and ViewPagerHelper.bind keeps it in
 * step with swipes, while title taps move the pager. The back button finishes the host activity.
 */
package com.brivelor.paiku.fragment.fantasy;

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
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HomeNewFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.controller.App;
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

//收藏的商品和收藏的店
public class FantasyCollectionFragment extends AppBaseFragment implements View.OnClickListener {
    /**
     * fragments and titles are parallel lists, so the title at index i labels the fragment at
     * index i.
     */
    private List<Fragment> fragments;
    private HomeNewFragmentAdapter pagerAdapter;
    private List<String> titles;
    private TextView titleView;

    private MagicIndicator indicator;
    private ViewPager viewPager;
    /**
     * Takes no arguments; the tabs are built in initData.
     */
    public static FantasyCollectionFragment newInstance() {
        return new FantasyCollectionFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        titleView = (TextView) mLayout.findViewById(R.id.fantasy_collection_title);
        indicator = (MagicIndicator) mLayout.findViewById(R.id.fantasy_collection_select_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.fantasy_collection_select_viewpage);
        setBold(titleView);
        mLayout.findViewById(R.id.fantasy_back).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The listener set here has empty callbacks, so page changes only affect the indicator.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // The space inside each title is part of the displayed text.
        titles.add("商 品");
        titles.add("商 店");
        fragments.add(new FantasyCollectionGoodsFragment());
        fragments.add(new FantasyCollectionShopFragment());
        /**
         * 初始化适配器
         */
        pagerAdapter = new HomeNewFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // ViewPager raises a limit below 1 to its default of 1, so the other tab is still kept
        // alive.
        viewPager.setOffscreenPageLimit(0);

        // Must run after titles is filled, because the navigator adapter reads it for the count
        // and labels.
        setupIndicator();
    }
    private void setupIndicator(){
        // A white indicator background, plus a 1 dp #e8e8e8 line handed to the navigator.
        indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        LinePagerLine linePagerLine = new LinePagerLine(getContext());
        linePagerLine.setLineColor(Color.parseColor("#e8e8e8"));
        linePagerLine.setmLineHeight(UIUtil.dip2px(getContext(),1));
        commonNavigator.setLine(linePagerLine);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 tabs while titles is null.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title is a ColorFlipPagerTitleView with 12-size text, #727272 when idle and
                // mine_black when selected. The 100 px side padding is in raw pixels, not dp.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 2);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setMinWidth(10);
                simplePagerTitleView.setPadding(100, 10, 100, 10);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getAppContext(), R.color.mine_black));

                // position is final so each title's click selects its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // This local shadows the indicator field inside this method only.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // In MODE_EXACTLY the 68 dp line width below is used
                // as given and not fitted to the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4)); //设置高度
                indicator.setLineWidth(UIUtil.dip2px(context, 68)); //设置宽度
                indicator.setRoundRadius(UIUtil.dip2px(context, 0)); //设置圆角
                // The start edge accelerates and the end edge decelerates with factor 2, so the
                // line stretches and shrinks during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getAppContext(), R.color.main_home_shop));//设置颜色
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards pager scroll and selection events to the indicator.
        ViewPagerHelper.bind(indicator, viewPager);
    }
    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_collection;
    }


    /**
     * The back button finishes the host activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.fantasy_back:
                getActivity().finish();
                break;
        }
    }
    private void setBold(TextView textView){
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * Every callback is empty.
     */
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
}
