/*
 * Withdraw screen with two tabs, balance withdrawal and margin withdrawal, each a fragment built
 * with the amount passed in the launching Intent. initData fills the fragment list and then calls
 * initIndicator, which builds the MagicIndicator tab strip, binds it to viewPager and installs the
 * pager adapter. Because initIndicator reads viewPager, it only works if initView has already
 * looked up the views. Titles and fragments are parallel lists indexed the same way, so tab i
 * always selects page i.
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
import com.brivelor.paiku.adapter.HomeFragmentAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.wallet.WithdrawBalanceFragment;
import com.brivelor.paiku.fragment.wallet.WithdrawDepositFragment;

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

/**
 * 提现：余额提现、保证金提现两个标签，MineWalletActivity 把 "balance" 和 "margin_balance" 传进来，
 * 作为两页的可提现金额。
 */
public class WithdrawActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Built from titles and fragments; the two lists must keep the same length and order for tab
     * and page to match.
     */
    private HomeFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView titleView;

    /**
     * Index 0 is the balance page and index 1 the margin page, matching the order of titles.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        // A missing extra yields 0.0 as the amount shown on that page.
        fragments.add(WithdrawBalanceFragment.newInstance(getIntent().getDoubleExtra("balance", 0)));
        fragments.add(WithdrawDepositFragment.newInstance(getIntent().getDoubleExtra("margin_balance", 0)));

        // Must run after fragments is filled, because the pager adapter created inside takes this
        // list.
        initIndicator();
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.withdraw_title);
        viewPager = findViewById(R.id.withdraw_vp);

        // Fake bold thickens the title's strokes through its paint, so no bold font resource is
        // needed.
        makeTitleBold(titleView);
        findViewById(R.id.withdraw_iv_back).setOnClickListener(this);
    }

    /**
     * Builds the tab titles, the navigator with its 1 dp grey line and the underline indicator,
     * then connects indicator, pager and adapter.
     */
    private void initIndicator() {
        titles = new ArrayList<>();
        titles.add("余额提现");
        titles.add("保证金提现");
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        LinePagerLine linePagerLine = new LinePagerLine(this);
        linePagerLine.setLineColor(Color.parseColor("#e6e6e6"));
        linePagerLine.setmLineHeight(UIUtil.dip2px(this, 1));
        commonNavigator.setLine(linePagerLine);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Titles is assigned at the top of initIndicator before the adapter exists, so the
                // count here is 2; the null check only matters if the adapter is queried earlier.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(WithdrawActivity.this, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                // Colors are resolved through the application context rather than this activity.
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(), R.color.mine_black));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Index is captured per title, so tapping tab i moves the pager to page i;
                        // the indicator follows through the ViewPagerHelper binding.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed setLineWidth width, 78 dp here,
                // instead of the tab's own width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getContext(), R.color.common_style_color));
                indicator.setLineWidth(UIUtil.dip2px(context, 78));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards ViewPager scroll and selection events to the indicator so the underline tracks
        // swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        // The activity's support fragment manager hosts the page fragments.
        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    private void makeTitleBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_iv_back:
                // The back arrow closes this screen without any other action.
                finish();
                break;
            default:
                break;
        }
    }
}
