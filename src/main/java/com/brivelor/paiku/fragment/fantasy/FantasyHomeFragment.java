/*
 * Hosts a two-tab ViewPager holding FantasyAttentionFragment and FantasyDiscoveryFragment, with a
 * MagicIndicator tab strip bound to it. initData must run before onHiddenChanged can switch pages,
 * and it also registers the fragment with EventBus; onDestroy unregisters it. A
 * "fantasy_collection_shop" event sets a pending flag, and the next time the fragment is shown it
 * jumps to the second tab instead of the first. onPause resets to the first tab unless a child has
 * called setKeepSelection(true); that request lasts for one pause only.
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

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.HomeNewFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FantasyHomeFragment extends AppBaseFragment implements View.OnClickListener {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles;
    private HomeNewFragmentAdapter pagerAdapter;
    private List<Fragment> fragments;

    /**
     * One-shot flag: onPause reads it and then always clears it.
     */
    private boolean keepSelection;
    /**
     * Set by the EventBus event and consumed the next time the fragment becomes visible.
     */
    private boolean collectionShopPending;

    /*接收消息*/
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        // POSTING delivers the event on the poster's thread; only this exact message string sets
        // the flag.
        if (event.getMessage().equals("fantasy_collection_shop"))
            collectionShopPending = true;
    }

    /**
     * The tab index is stored with putSerializable and read back with getInt in initData; it is
     * applied without smooth scrolling.
     */
    public static FantasyHomeFragment newInstance(int selected) {
        Bundle args = new Bundle();
        FantasyHomeFragment fragment = new FantasyHomeFragment();
        args.putSerializable("selected", selected);
        fragment.setArguments(args);
        return fragment;
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (collectionShopPending) {
                // Index 1 is the discovery page added second in initData; the jump is not animated
                // and clears the flag.
                viewPager.setCurrentItem(1, false);
                collectionShopPending = false;
            } else {
                // Returns early if the pager or its lists are not set up yet, for example when
                // visibility changes before initData.
                if (CheckUtil.isEmpty(viewPager) || CheckUtil.isEmpty(titles) || CheckUtil.isEmpty(fragments))
                    return;
                viewPager.setCurrentItem(0, false);
                ((FantasyAttentionFragment) fragments.get(0)).loadIfIdle();
            }
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.fantasy_home_select_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.fantasy_home_select_viewpage);
        mLayout.findViewById(R.id.fantasy_back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The check avoids registering twice if initData runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Every callback of this listener is empty, so page changes trigger nothing here.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        titles.add("关 注");
        titles.add("发 现");

        FantasyAttentionFragment fantasyAttentionFragment = new FantasyAttentionFragment();
        FantasyDiscoveryFragment fantasyDiscoveryFragment = new FantasyDiscoveryFragment();

        fragments.add(fantasyAttentionFragment);
        fragments.add(fantasyDiscoveryFragment);

        pagerAdapter = new HomeNewFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while switching, so their views and state are not
        // rebuilt.
        viewPager.setOffscreenPageLimit(2);
        initMagicIndicator();
        Bundle args = getArguments();
        if (args != null)
            viewPager.setCurrentItem(args.getInt("selected"), false);

    }

    private void initMagicIndicator() {
        //字体和下划线颜色
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        LinePagerLine linePagerLine = new LinePagerLine(getContext());
        linePagerLine.setLineColor(Color.parseColor("#e8e8e8"));
        linePagerLine.setmLineHeight(UIUtil.dip2px(getContext(), 1));
        commonNavigator.setLine(linePagerLine);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against the navigator asking for a count before titles is created.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorFlipPagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setMinWidth(10);
                simplePagerTitleView.setPadding(100, 10, 100, 10);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getInstance(), R.color.mine_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tab tap scrolls with animation, unlike the programmatic jumps
                        // elsewhere in this class.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 68dp width set below, whatever the
                // title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 68));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ContextCompat.getColor(App.getInstance(), R.color.main_home_shop));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator in step with pager scrolling and selection.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int first, float v, int second) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //回到第一个tab
        if (!keepSelection)
            viewPager.setCurrentItem(0, false);
        keepSelection = false;
    }

    @Override
    public int setViewId() {
        return R.layout.fantasy_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fantasy_back:
                // The back button closes the whole host activity rather than going back a page.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the guarded register in initData; the fragment stays subscribed until it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
