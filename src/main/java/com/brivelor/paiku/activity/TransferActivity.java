/*
 * Hosts a two-tab transfer screen: initView finds the title, pager and back button, and initData
 * builds the two transfer fragments before handing off to initIndicator. initIndicator builds the
 * tab strip and pager adapter from the same two parallel lists, fragments and titles, so index i
 * of each list belongs to the same page. It then binds the strip to the pager so that swiping and
 * tapping stay in step. The back button only finishes the activity.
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
import com.brivelor.paiku.fragment.wallet.TransferFragment;
import com.brivelor.paiku.fragment.wallet.TransferTwoFragment;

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

public class TransferActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Created in initIndicator from titles and fragments, so both lists must be filled before it
     * is built.
     */
    private HomeFragmentAdapter pagerAdapter;
    private ViewPager viewPager;
    private TextView titleView;

    /**
     * Pages in tab order, filled in initData; each entry must line up with the title at the same
     * index.
     */
    private List<Fragment> fragments;
    private List<String> titles;

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(new TransferFragment());
        // The two fragments must be in place before initIndicator runs, because it passes this
        // list to the pager adapter.
        fragments.add(new TransferTwoFragment());

        // initIndicator reads viewPager, so initView must have found it before this call.
        initIndicator();
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.transfer_title);
        viewPager = findViewById(R.id.transfer_vp);

        makeTitleBold(titleView);
        findViewById(R.id.transfer_iv_back).setOnClickListener(this);
    }

    /**
     * Fills titles, styles the tab strip and wires it to viewPager, then attaches the pager
     * adapter; the titles list it creates is the one both the navigator and the adapter read.
     */
    private void initIndicator() {
        titles = new ArrayList<>();
        titles.add("余额转保证金");
        titles.add("保证金转余额");
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Scroll pivot of 0.25 sets where the selected tab rests when the strip scrolls; with only
        // two tabs there is little to scroll.
        commonNavigator.setScrollPivotX(0.25f);
        LinePagerLine linePagerLine = new LinePagerLine(this);
        linePagerLine.setLineColor(Color.parseColor("#e6e6e6"));
        // A 1dp grey line drawn by the navigator under the tabs, separate from the coloured
        // selection indicator.
        linePagerLine.setmLineHeight(UIUtil.dip2px(this, 1));
        commonNavigator.setLine(linePagerLine);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against titles being null; with the two entries added above it reports 2.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener below can capture it; tapping tab 1 calls
                // setCurrentItem(1).
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(TransferActivity.this, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#727272"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(), R.color.mine_black));
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the underline at the fixed 78dp width set below, whatever the
                // title's text width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getContext(), R.color.common_style_color));
                indicator.setLineWidth(UIUtil.dip2px(context, 78));
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds page scroll and selection events from viewPager to the indicator, so swiping moves
        // the underline.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Turns on fake-bold on the view's own paint, so the title is drawn heavier without a bold
     * typeface.
     */
    private void makeTitleBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_transfer;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.transfer_iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
