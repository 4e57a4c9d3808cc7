/*
 * Hosts two swipeable tabs titled 精选 and 捡漏, each a separate MainLuxuryFrag, in a ViewPager driven
 * by AuctionAdapter on the child fragment manager. initData builds the titles and pages together.
 * initNavigator then builds a MagicIndicator tab bar whose count and labels come from the same
 * titles list, and binds it to the pager so taps and swipes stay in sync. Header icons open the
 * text search screen or, after a permission request, the image search screen.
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
import com.brivelor.paiku.activity.SearchByImgActivity;
import com.brivelor.paiku.adapter.AuctionAdapter;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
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

public class MainLuxuryFragment extends AppBaseFragment implements View.OnClickListener {

    private ImageView searchIcon;  // 搜索
    private ImageView cameraIcon;  // 拍照

    private ViewPager viewPager;
    private MagicIndicator indicator;
    /**
     * Tab labels, shared by the pager adapter and the navigator; a title's index matches its
     * fragment's index.
     */
    private List<String> titles;

    public static MainLuxuryFragment newInstance() {
        return new MainLuxuryFragment();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        searchIcon = (ImageView) mLayout.findViewById(R.id.main_luxury_search);
        cameraIcon = (ImageView) mLayout.findViewById(R.id.main_luxury_camera);
        viewPager = (ViewPager) mLayout.findViewById(R.id.main_luxury_vp_container);
        indicator = (MagicIndicator) mLayout.findViewById(R.id.main_luxury_indicator);

        searchIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titles = new ArrayList<>();
        titles.add("精选");
        titles.add("捡漏");

        List<Fragment> fragments = new ArrayList<>();
        // The switch handles only indexes 0 and 1, so a new title needs its own case or the
        // fragments list will fall short of titles.
        for (int i = 0; i < titles.size(); i++) {
            switch (i) {
                case 0:
                    // Both tabs get a new MainLuxuryFrag instance, each with its own list and
                    // banner state.
                    fragments.add(new MainLuxuryFrag());
                    break;
                case 1:
                    fragments.add(new MainLuxuryFrag());
                    break;
            }
        }

        AuctionAdapter adapter = new AuctionAdapter(getChildFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // A limit of 3 is above the two pages, so the pager keeps both tab fragments alive instead
        // of destroying the one off screen.
        viewPager.setOffscreenPageLimit(3);
        initNavigator();
    }

    private void initNavigator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 0 while titles is not built, giving an empty tab bar.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorFlipPagerTitleView(context, 2);
                titleView.setText(titles.get(index));
                titleView.setTextSize(14);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setMinWidth(10);
                titleView.setPadding(210, 0, 210, 0);
                // Unselected titles use the gray color above, and the selected title uses
                // text_black.
                titleView.setSelectedColor(ContextCompat.getColor(
                        App.getInstance(), R.color.text_black));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager. Only taps are logged: index 1 sends one
                        // analytics event, any other index sends the other, and swiping between
                        // tabs logs nothing.
                        viewPager.setCurrentItem(index);
                        if (index == 1) {
                            MobclickAgent.onEvent(getActivity(), "paiku_auctionhouse_tab");
                        } else {
                            MobclickAgent.onEvent(getActivity(), "paiku_auction_tab");
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 32dp width set below rather than at the
                // title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 32));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#000000"));
                return indicator;
            }
        });

        indicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // line and the titles follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_luxury_search:
                Intent intent = new Intent(getContext(), HomeSearchActivity.class);
                // Opens text search with open_type luxury, the same value MainLuxuryFrag uses.
                intent.putExtra("open_type", "luxury");
                startActivity(intent);
                break;
            case R.id.main_luxury_camera:
                openCameraSearch();
                break;
        }
    }


    /**
     * =照相搜索
     */
    private void openCameraSearch() {
        // Same permission flow as MainLuxuryFrag: image search opens only after both permission
        // groups are granted, and a denial does nothing.
        PermissionUtils.permission("android.permission-group.CAMERA", "android.permission-group.STORAGE")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        startActivity(new Intent(getContext(),
                                SearchByImgActivity.class));
                    }

                    @Override
                    public void onDenied(List<String> permissionsGranted, List<String> permissionsDeniedForever) {

                    }
                });
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_main_luxury;
    }
}
