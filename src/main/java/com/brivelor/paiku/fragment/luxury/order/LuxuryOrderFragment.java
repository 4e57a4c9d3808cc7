/*
 * Hosts six luxury-order list tabs in a ViewPager under a MagicIndicator title strip. initData
 * must build the pager first: initViewPager fills titles and fragments and sets the adapter. Only
 * then does initIndicator create the navigator, whose count reads titles and which it binds to
 * that pager. Tapping a title moves the pager, and ViewPagerHelper keeps the indicator in step
 * with swipes.
 */
package com.brivelor.paiku.fragment.luxury.order;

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

public class LuxuryOrderFragment extends AppBaseFragment {
    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private List<String> titles;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private OrderFragmentAdapter pagerAdapter;

    /**
     * Only looks up the two views; all wiring waits for initData.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.magic_indicator_luxury);
        viewPager = (ViewPager) mLayout.findViewById(R.id.my_luxury_vp);
    }

    @Override
    protected void initData() {
        // The order matters: titles is null until initViewPager runs, so if the indicator came
        // first, getCount would report 0 and the strip would have no titles.
        initViewPager();
        initIndicator();
    }

    private void initIndicator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With titles filled by initTabData this returns 6.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getActivity(), 6);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getAppContext(), R.color.mine_authenticate_red));
                simplePagerTitleView.setTextSize(13);
                // position is final, so each title's click selects its own page, e.g. the fourth
                // title selects page 3.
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
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 40dp width set below rather than
                // at the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getAppContext(), R.color.mine_authenticate_red));
                indicator.setLineWidth(UIUtil.dip2px(context, 40));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Feeds page scrolls and selections back to the indicator so swiping and tapping stay in
        // step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {

        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        initTabData();
        pagerAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 covers all five other pages, so once built, none of the six tab fragments
        // is torn down and rebuilt when the user swipes away and back.
        viewPager.setOffscreenPageLimit(6);
    }

    /**
     * titles and fragments are paired by index, so both lists must keep the same length and order.
     * Every tab fragment is given order_type 1.
     */
    private void initTabData() {
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("失败订单");

        fragments.add(LuxuryAllFrag.newInstance(1));
        fragments.add(LuxuryWaitPayFrag.newInstance(1));
        fragments.add(LuxuryWaitDeliverFrag.newInstance(1));
        fragments.add(LuxuryDeliverFrag.newInstance(1));
        fragments.add(LuxuryAlreadyFrag.newInstance(1));
        fragments.add(LuxuryFailFrag.newInstance(1));
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_luxury_order;
    }
}
