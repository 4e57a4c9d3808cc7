/*
 * Shows the user's auction orders as six swipeable tabs: bid, won, paid, shipped, completed and
 * failed. initView finds the ViewPager and builds the tab titles and MagicIndicator navigator. It
 * then creates one fragment per tab in the same order and hands titles and fragments to
 * OrderPagerAdapter. When the intent carries a "jpush" string, initData switches the pager to the
 * shipped tab.
 */
package com.brivelor.paiku.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.OrderPagerAdapter;
import com.brivelor.paiku.fragment.OrderBidFragment;
import com.brivelor.paiku.fragment.OrderCompletedFragment;
import com.brivelor.paiku.fragment.OrderFailedFragment;
import com.brivelor.paiku.fragment.OrderPaidFragment;
import com.brivelor.paiku.fragment.OrderShippedFragment;
import com.brivelor.paiku.fragment.OrderWonFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class OrderListActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setupViewPager();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        String jpush = getIntent().getStringExtra("jpush");
        if (jpush != null) {
            // Index 3 is OrderShippedFragment and the title 已发货 in both lists. Reordering either
            // list changes which tab this opens.
            viewPager.setCurrentItem(3);
        }

    }

    private void setupViewPager() {
        // viewPager must be assigned before initTabs runs, because initTabs binds the indicator to
        // it and adds a page-change listener.
        viewPager = (ViewPager) findViewById(R.id.my_auction_vp);

        initTabs();

        // The fragments must be added in the same order as the titles in initTabs, since the
        // adapter pairs them by position.
        fragments = new ArrayList<>();
        fragments.add(new OrderBidFragment());            //出价
        fragments.add(new OrderWonFragment());            //竞拍成功
        fragments.add(new OrderPaidFragment());           //已付款
        fragments.add(new OrderShippedFragment());        //已发货
        fragments.add(new OrderCompletedFragment());      //已完成
        fragments.add(new OrderFailedFragment());         // 竞拍失败

        adapter = new OrderPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // With six pages, no tab is more than five pages from another, so a limit of 6 keeps every
        // fragment alive once it has been created.
        viewPager.setOffscreenPageLimit(6);
    }

    private void initTabs() {
        titles = new ArrayList<>();
        titles.add("出价");
        titles.add("竞拍成功");
        titles.add("已付款");
        titles.add("已发货");
        titles.add("已完成");
        titles.add("竞拍失败");
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25f);
        //设置adapter
        navigator.setAdapter(new OrderNavigatorAdapter(this));

        magicIndicator.setNavigator(navigator);
        // ViewPagerHelper.bind forwards the pager's scrolling and page selection to the indicator,
        // so both stay in step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new OrderPageChangeListener(this));
    }

    ViewPager viewPager;
    List<Fragment> fragments;
    List<String> titles;
    OrderPagerAdapter adapter;
}
