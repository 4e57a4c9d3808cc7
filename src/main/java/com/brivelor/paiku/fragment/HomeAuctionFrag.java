/*
 * Hosts the auction tab: a two-page ViewPager holding AuctionAllFrag and AuctioneerFrag, with a
 * MagicIndicator title bar bound to it. The search button and the divider line swap visibility
 * with the page: search is shown and the line hidden only on page 1, whether the page changes by
 * tapping a title or by swiping. Tab taps, the tab becoming visible again and search taps are
 * logged as MobclickAgent events. Search opens HomeSearchActivity with an open_type of "auction".
 */
package com.brivelor.paiku.fragment;

import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.HomeSearchActivity;
import com.brivelor.paiku.adapter.AuctionAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.ColorFlipPagerTitleView;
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
 * 拍卖tab
 */

public class HomeAuctionFrag extends AppBaseFragment implements View.OnClickListener {


    private MagicIndicator indicator;

    private ViewPager viewPager;

    /**
     * Labels in page order; their count sets both the size of the pager's fragment list and the
     * navigator's title count.
     */
    private List<String> titles;

    private ImageView searchButton;

    private View lineView;

    private String selectedTitle;


    /**
     * The search button is wired here. Its visibility is set later, in initData and on page changes.
     */
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        indicator = (MagicIndicator) mLayout.findViewById(R.id.auction_indicator);
        viewPager = (ViewPager) mLayout.findViewById(R.id.auction_vp_container);
        searchButton = (ImageView) mLayout.findViewById(R.id.auction_search);
        lineView = mLayout.findViewById(R.id.auction_line);
        searchButton.setOnClickListener(this);
    }

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static HomeAuctionFrag newInstance() {
        return new HomeAuctionFrag();
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        titles.add("拍卖会");
        titles.add("拍卖行");
        List<Fragment> fragments = new ArrayList<>();
        // Fragments are added in title order, so index i of titles matches page i.
        for (int i = 0; i < titles.size(); i++) {
            switch (i) {
                case 0:
                    fragments.add(new AuctionAllFrag());
                    // Page 0 is the first page shown, so the search button starts hidden.
                    searchButton.setVisibility(View.GONE);
                    break;
                case 1:
                    fragments.add(new AuctioneerFrag());
                    break;
            }
        }


        // The child fragment manager is used because the pages are nested inside this fragment.
        AuctionAdapter auctionAdapter = new AuctionAdapter(getChildFragmentManager(),
                titles, fragments);
        viewPager.setAdapter(auctionAdapter);
        // A limit of 3 exceeds the two pages, so neither page is destroyed when it goes off
        // screen.
        viewPager.setOffscreenPageLimit(3);
        initIndicator();
    }

    private void initIndicator() {

        indicator.setBackgroundColor(Color.parseColor("#FFFFFF"));

        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // With no titles list, the navigator shows no title views.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context, 2);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setMaxWidth(300);
                simplePagerTitleView.setMinWidth(10);
                // Padding is given in pixels, 40 on each side.
                simplePagerTitleView.setPadding(40, 0, 40, 0);
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(App.getAppContext(), R.color.text_black));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visibility set here matches what onPageSelected sets, so tap and
                        // swipe agree; only this path logs which tab was tapped.
                        viewPager.setCurrentItem(index);
                        if (index == 1) {
                            MobclickAgent.onEvent(getActivity(), "paiku_auctionhouse_tab");
                            searchButton.setVisibility(View.VISIBLE);
                            lineView.setVisibility(View.GONE);
                        } else {
                            MobclickAgent.onEvent(getActivity(), "paiku_auction_tab");
                            searchButton.setVisibility(View.GONE);
                            lineView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0));
                indicator.setYOffset(UIUtil.dip2px(context, 39));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        // Binding lets the indicator follow the pager's scrolling and selection.
        ViewPagerHelper.bind(indicator, viewPager);
        // Covers swipes, which never reach the title click listener.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                searchButton.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                lineView.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Logged each time the tab becomes visible again after being hidden.
        if (!hidden) {
            MobclickAgent.onEvent(getActivity(),"paiku_auction");
        }
    }
    @Override
    public int setViewId() {
        return R.layout.fragment_auction;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auction_search:
                MobclickAgent.onEvent(getActivity(),"paiku_auctionhouse_search");
                Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
                // The open_type extra is set to "auction" for HomeSearchActivity to read.
                intent.putExtra("open_type", "auction");
                startActivity(intent);
                break;
        }
    }
}
