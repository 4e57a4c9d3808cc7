/*
 * Shows the user's orders split into five status pages in a ViewPager, with a MagicIndicator tab
 * strip kept in step with the pager. The fragments list and the tab titles list are built in the
 * same order, so index i in one matches index i in the other. initView creates the fragments and
 * finds the pager, then initTabs wires the indicator, the adapter and the page listener.
 */
package com.brivelor.paiku.features.luxury.order;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.adapter.OrderPagerAdapter;
import com.brivelor.paiku.features.luxury.order.fragment.CompletedOrderFragment;
import com.brivelor.paiku.features.luxury.order.fragment.FailedOrderFragment;
import com.brivelor.paiku.features.luxury.order.fragment.PendingDeliveryFragment;
import com.brivelor.paiku.features.luxury.order.fragment.PendingPayFragment;
import com.brivelor.paiku.features.luxury.order.fragment.PendingReceiptFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class LuxuryOrderListActivity extends BaseActivity {

    List<Fragment> fragments;
    List<String> titles;
    OrderPagerAdapter adapter;
    ViewPager viewPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_luxury_order_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);

        fragments = new ArrayList<>();
        fragments.add(new PendingPayFragment());
        fragments.add(new PendingDeliveryFragment());
        fragments.add(new PendingReceiptFragment());
        fragments.add(new CompletedOrderFragment());
        fragments.add(new FailedOrderFragment());

        // Must be assigned before initTabs, which binds the indicator to this pager and sets its
        // adapter.
        viewPager = (ViewPager) findViewById(R.id.luxury_order_vp);
        initTabs();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {

    }

    //初始化Tab
    private void initTabs() {

        // Title order must match the fragment order in initView, since the adapter pairs them by
        // position.
        titles = new ArrayList<>();
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("失败订单");

        MagicIndicator magicIndicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25F);
        navigator.setAdapter(new TabNavigatorAdapter(this));
        magicIndicator.setNavigator(navigator);
        // Links the indicator to the pager so that page scrolls and selections move the tab
        // highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // Takes the titles and fragments lists built above, in matching order, and is attached to
        // the pager right after.
        adapter = new OrderPagerAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // With five pages, a limit of 4 keeps every other page within range of the current one, so
        // no page's fragment view is torn down while the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new TabPageChangeListener(this));
    }

}
