/*
 * Hosts the auction order screen as seven swipeable pages, each a child order fragment, with a
 * MagicIndicator title strip bound to the ViewPager. initData reads the requested tab from the
 * arguments, builds the title and fragment lists, attaches the navigator, and only then jumps to
 * the chosen page without animation. titles and fragments are filled in the same order, so index i
 * of one matches index i of the other, and the navigator adapter reads titles by that index. Every
 * page is created with order type 0, so its empty-state button posts "voucher_post".
 */
package com.brivelor.paiku.fragment.order;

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
import com.brivelor.paiku.baselibrary.util.CheckUtil;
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
 * 竞拍订单
 */
public class AuctionOrderFragment extends AppBaseFragment {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigator navigator;
    private List<String> titles;
    private List<Fragment> fragments;

    private OrderFragmentAdapter pagerAdapter;
    /**
     * Stays 0, the first tab, when no "selected" argument is given.
     */
    private int selectedIndex = 0;

    /**
     * selected is a page index from 0 to 6 in initTabs order; ViewPager clamps values outside that
     * range to the nearest page.
     */
    public static AuctionOrderFragment newInstance(int selected) {
        AuctionOrderFragment orderFragment = new AuctionOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected", selected);
        orderFragment.setArguments(bundle);
        return orderFragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only looks up views; the pager and the indicator are wired later in initData.
        magicIndicator = (MagicIndicator) mLayout.findViewById(R.id.magic_indicator_auction);
        viewPager = (ViewPager) mLayout.findViewById(R.id.my_auction_order_vp);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (!CheckUtil.isEmpty(bundle)) {
            selectedIndex = bundle.getInt("selected");
        }
        // The pager must be built before the navigator, whose getCount reads titles, and before
        // setCurrentItem, which ViewPager ignores while it has no adapter.
        initViewPager();
        initNavigator();
        viewPager.setCurrentItem(selectedIndex, false);
    }

    private void initNavigator() {
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        navigator = new CommonNavigator(getActivity());
        // A pivot of 0.25 makes the strip scroll so the selected title sits about a quarter of the
        // width in from the left.
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is still null, so the strip stays empty instead of
                // throwing if it is laid out early.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(getActivity(), 6);
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getAppContext(), R.color.common_style_color));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title moves the pager with smooth scrolling; the
                        // ViewPagerHelper binding then updates the strip's selection.
                        viewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getAppContext(), R.color.mine_authenticate_red));
                // Width and height are both 0 dp, so the line takes no space and only the title
                // color marks the selected tab.
                indicator.setLineWidth(UIUtil.dip2px(context, 0));
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                return indicator;
            }
        });

        magicIndicator.setNavigator(navigator);
        // Forwards the pager's scroll and page-selection callbacks to the indicator so the strip
        // follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initViewPager() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        initTabs();

        // Uses the child fragment manager of this fragment, not the activity's fragment manager.
        pagerAdapter = new OrderFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 with seven pages keeps every page fragment alive, so switching tabs does
        // not destroy and re-create their lists.
        viewPager.setOffscreenPageLimit(6);
    }

    // 构建pagerTitleView数据
    private void initTabs() {
        titles.add("全部");
        titles.add("待确认");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("竞拍失败");

        // The argument 0 is the order type each page passes to OrderBaseFragment; this order must
        // match the titles above.
        fragments.add(OrderAllFragment.newInstance(0));
        fragments.add(OrderOverbookingFragment.newInstance(0));
        fragments.add(OrderSuccessFragment.newInstance(0));
        fragments.add(OrderPayFinishFragment.newInstance(0));
        fragments.add(OrderDeliverFragment.newInstance(0));
        fragments.add(OrderAlreadyBuyFragment.newInstance(0));
        fragments.add(OrderFailFragment.newInstance(0));
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_auction_order;
    }
}
