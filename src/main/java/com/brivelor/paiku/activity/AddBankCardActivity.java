/*
 * Hosts the add-card screen: a ViewPager fed by HomeFragmentAdapter with one AddBankCardFragment,
 * under a MagicIndicator tab bar built from two titles that initData hides. initView must run
 * first, since initData touches the indicator field and setupIndicator binds the pager found
 * there. The activity is subscribed to EventBus from initData until onDestroy and closes itself
 * when a "refresh_bank_card_list" message arrives. The back button also closes it.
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
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.AddBankCardFragment;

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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBankCardActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView title;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private HomeFragmentAdapter adapter;
    private List<String> titles;

    @Override
    public void initData() {
        // This registration is unguarded, so initData must run only once per instance; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The navigator is still built and bound below, only not displayed.
        magicIndicator.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        fragments.add(new AddBankCardFragment());
        setupIndicator();
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.add_bank_cards_title);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.bank_card_vp);
        makeTextBold(title);
        findViewById(R.id.add_bank_cards_iv_back).setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // getMessage() must be non-null; any other message text is ignored.
        if (messageEvent.getMessage().equals("refresh_bank_card_list")) {
            finish();
        }
    }

    private void setupIndicator() {
        titles = new ArrayList<>();
        titles.add("储蓄卡");
        titles.add("信用卡");
        // Uses the same view id as the field, looked up again into a local.
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // When the bar scrolls, the selected tab is placed a quarter of the width from its left
        // edge.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles, not fragments; null titles gives no tabs.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(AddBankCardActivity.this, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getContext(), R.color.common_green));
                simplePagerTitleView.setTextSize(13f);
                // index is captured as final, so each tab's click moves the pager to its own page.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY gives the underline the fixed width from setLineWidth instead of
                // the title's width. dip2px converts dp to pixels, so 190 dp at density 2.0 is
                // about 380 px.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(ContextCompat.getColor(App.getContext(), R.color.common_green));
                indicator.setLineWidth(UIUtil.dip2px(context, 190d));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        adapter = new HomeFragmentAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initData's registration so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_add_back_card;
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.add_bank_cards_iv_back:
                finish();
                break;
        }
    }

    private void makeTextBold(TextView text) {
        // Bold is faked on the paint, so the title keeps its typeface.
        TextPaint tempPaint = text.getPaint();
        tempPaint.setFakeBoldText(true);
    }
}
