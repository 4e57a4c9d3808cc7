/*
 * Builds the home tab: an attention page and an auction page in a ViewPager, with a MagicIndicator
 * title bar bound to that pager. initView looks up both views in mLayout, and initData needs
 * viewPager from it: it fills titles and fragments in matching order, sets the adapter, then calls
 * initMagicIndicator. Each time the tab is shown again, onHiddenChanged jumps back to the first
 * page and asks it to refresh. If skipReset was set beforehand, it instead keeps the current page
 * once and clears the flag.
 */
package com.brivelor.paiku.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HomeNewFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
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

/**
 * 首页（MainActivity 第 0 个标签）：标题栏里的 MagicIndicator 带着 ViewPager，页面是关注页
 * HomeAttentionFragment 和拍卖会页 AuctionAllFrag，和商城首页 FantasyHomeFragment 的结构一样。
 */
public class HomeNewFragment extends AppBaseFragment {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    private HomeNewFragmentAdapter pagerAdapter;
    /**
     * Parallel to titles: title i labels page i. Index 0 must stay a HomeAttentionFragment,
     * because onHiddenChanged casts it to that type.
     */
    private List<Fragment> fragments;
    /**
     * 子页面打开详情前设置，返回时保留当前页面一次
     */
    private boolean skipReset;

    public static HomeNewFragment newInstance() {
        Bundle args = new Bundle();
        HomeNewFragment fragment = new HomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A true value is used up by the next onHiddenChanged(false), so it keeps the current page
     * only once.
     */
    public void setSkipReset(boolean skipReset) {
        this.skipReset = skipReset;
    }

    /**
     * MainActivity switches tabs with show/hide, which the child pages do not see, so the
     * attention page is asked to load here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The flag is cleared before returning, so the show after that resets to page 0 again.
            if (skipReset) {
                skipReset = false;
                return;
            }
            // Skips the reset until initData has filled the pager and both lists.
            if (CheckUtil.isEmpty(viewPager) || CheckUtil.isEmpty(titles) || CheckUtil.isEmpty(fragments))
                return;
            // false jumps straight to page 0 without a smooth scroll.
            viewPager.setCurrentItem(0, false);
            ((HomeAttentionFragment) fragments.get(0)).refreshIfIdle();
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.home_new_select_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.home_new_select_viewpage);
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        // Each title is added next to its page, so the two lists keep the same indexes.
        titles.add("关 注");
        fragments.add(new HomeAttentionFragment());
        titles.add("拍卖会");
        fragments.add(new AuctionAllFrag());

        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new HomeNewFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        LinePagerLine linePagerLine = new LinePagerLine(getContext());
        linePagerLine.setLineColor(Color.parseColor("#e8e8e8"));
        linePagerLine.setmLineHeight(UIUtil.dip2px(getContext(), 1));
        commonNavigator.setLine(linePagerLine);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titles at the time of the call; a null list gives no tabs instead of an
                // exception.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 1);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setMinWidth(10);
                // The horizontal padding is 34dp converted to pixels, while the vertical 10 is
                // passed as raw pixels.
                simplePagerTitleView.setPadding(UIUtil.dip2px(context, 34), 10, UIUtil.dip2px(context, 34), 10);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getInstance(), R.color.mine_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so tapping title i smooth-scrolls to page
                        // i.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 68dp line width from setLineWidth, whatever the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 68));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getInstance(), R.color.common_style_color));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so titles and line
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_home_new;
    }
}
