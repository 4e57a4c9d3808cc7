/*
 * Shows the user's orders as four swipeable tabs, with a title strip above a pager of fragments.
 * initView looks up the views, and then initData builds the strip and the pager. initNavigator
 * must run before initViewPager, because it creates the titles list that is handed to the pager
 * adapter. The strip and the pager share that list, so loadTabs fills it once and refreshes both.
 * onResume reports two analytics events, and the second is whichever tab event a title click last
 * recorded.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.order.OrderFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.coin.CoinOrderFragment;
import com.brivelor.paiku.fragment.fantasy.order.FantasyOrderFragment;
import com.brivelor.paiku.fragment.luxury.order.LuxuryOrderFragment;
import com.brivelor.paiku.fragment.order.AuctionOrderFragment;
import com.umeng.analytics.MobclickAgent;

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
 * 我的订单
 */
public class OrderAllActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView orderTitle;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private ViewPager auctionViewPager;
    private List<String> titles;
    private List<Fragment> fragments;
    private OrderFragmentAdapter pagerAdapter;
    /**
     * Read from the "order_select" extra in initData, defaulting to 0, and passed only to the
     * auction-order fragment; it does not choose which pager page is shown.
     */
    private int selectedIndex = 0;
    /**
     * Analytics event for the current tab, starting with the first tab's event; only title clicks
     * on positions 0 and 1 change it, so swiping between pages leaves it unchanged.
     */
    private String eventName = "paiku_my_ord_auc";

    @Override
    public int setViewId() {
        return R.layout.activity_order_all;
    }

    @Override
    public void initData() {
        // The extra is read before initViewPager runs, because loadTabs passes selectedIndex to
        // the fragment when it creates it.
        selectedIndex = getIntent().getIntExtra("order_select",0);
        initNavigator();
        initViewPager();
    }

    @Override
    public void initView() {
        orderTitle = (TextView) findViewById(R.id.order_title);
        auctionViewPager = (ViewPager) findViewById(R.id.my_auction_vp);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        makeTitleBold(orderTitle);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this,"paiku_my_ord");
        MobclickAgent.onEvent(this,eventName);
    }

    /**
     * Builds the title strip over the shared titles list, which is still empty here; the strip
     * shows nothing until loadTabs fills the list and calls notifyDataSetChanged.
     */
    private void initNavigator() {
        titles = new ArrayList<>();
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        navigator = new CommonNavigator(this);
        navigator.setScrollPivotX(0.25f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against titles being null, although initNavigator assigns the list before
                // setting this adapter.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // Each title view is rebuilt from titles at its position whenever the navigator
                // refreshes.
                SimplePagerTitleView titleView = new SimplePagerTitleView(OrderAllActivity.this,3);
                titleView.setText(titles.get(position));
                titleView.setNormalColor(Color.parseColor("#727272"));
                titleView.setSelectedColor(ContextCompat.getColor(App.getContext(),R.color.mine_black));
                titleView.setTextSize(12);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Positions 0 and 1 record their event and remember it for the next
                        // onResume; positions 2 and 3 only switch the page.
                        switch (position){
                            case 0:
                                eventName = "paiku_my_ord_auc";
                                MobclickAgent.onEvent(OrderAllActivity.this,eventName);
                                break;
                            case 1:
                                eventName = "paiku_my_ord_lux";
                                MobclickAgent.onEvent(OrderAllActivity.this,eventName);
                                break;
                        }
                        // Moving the pager also moves the indicator, since the two are bound at
                        // the end of initNavigator.
                        auctionViewPager.setCurrentItem(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed size set below, 68dp wide and 4dp
                // high, converted to pixels for the screen density, instead of matching the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getContext(),R.color.common_style_color));
                indicator.setLineWidth(UIUtil.dip2px(context, 68));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binding makes the indicator follow swipes on the pager as well as title clicks.
        ViewPagerHelper.bind(magicIndicator, auctionViewPager);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        // The adapter starts with empty lists; loadTabs later supplies the real ones through
        // setFragmentsAndTitles.
        pagerAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), fragments, titles);
        auctionViewPager.setAdapter(pagerAdapter);
        // With four tabs, a limit of 3 on each side covers every other page from any selected one,
        // so all four fragments stay alive once created.
        auctionViewPager.setOffscreenPageLimit(3);
        loadTabs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void loadTabs() {
        // titles is cleared in place because this same list object was already given to the pager
        // adapter and the navigator adapter reads it directly; fragments gets a fresh list
        // instead.
        titles.clear();
        fragments = new ArrayList<>();
        titles.add("拍品订单");
        titles.add("奢侈品订单");
        titles.add("奇趣商城订单");
        titles.add("金币订单");
        fragments.add(AuctionOrderFragment.newInstance(selectedIndex));
        fragments.add(new LuxuryOrderFragment());
        fragments.add(new FantasyOrderFragment());
        fragments.add(new CoinOrderFragment());
        // The navigator is refreshed first, and then the pager adapter gets the new lists; titles
        // and fragments must stay in the same order, since position n of one labels position n of
        // the other.
        navigator.notifyDataSetChanged();
        pagerAdapter.setFragmentsAndTitles(fragments, titles);
    }

    private void makeTitleBold(TextView textView) {
        TextPaint paint = textView.getPaint();
        // Fake bold draws the title text heavier without switching to a bold typeface.
        paint.setFakeBoldText(true);
    }
}
