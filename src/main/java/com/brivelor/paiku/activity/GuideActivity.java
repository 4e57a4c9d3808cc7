/*
 * Runs the first-launch guide: a ViewPager of three full-screen images with a row of dots and a
 * moving marker that tracks the swipe. initData checks the stored "is_app_first_open" flag and,
 * when it is true, skips the guide through the same handler as the skip button, which stores true,
 * starts MainActivity and finishes. Otherwise setupPages builds the image pages and dots and
 * attaches the adapter and page listener. The skip label turns to "enter" text on the last page.
 */
package com.brivelor.paiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.controller.App;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView skipView;
    private RelativeLayout pointsLayout;
    private ImageView pointView;
    private List<ImageView> pageViews;

    /**
     * One layout per page for MyAdapter1; the index is the pager position.
     */
    private int[] layoutIds = {R.layout.guide_one, R.layout.guide_two, R.layout.guide_three};

    /**
     * The layout id is kept in a field set by the constructor, not in fragment arguments; lint's
     * warning about that constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    public static class TranslateFragment extends Fragment {
        int layoutId;

        public TranslateFragment() {
        }

        public TranslateFragment(int layoutId) {
            this.layoutId = layoutId;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return View.inflate(getActivity(), layoutId, null);
        }
    }

    /**
     * Always reports three pages, so positions 0 to 2 index layoutIds directly.
     */
    class MyAdapter1 extends FragmentStatePagerAdapter {

        public MyAdapter1(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return new TranslateFragment(layoutIds[position]);
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Pages are the prebuilt ImageViews in pageViews, so each view is its own key and
     * isViewFromObject compares by identity. destroyItem removes the view so the same instance can
     * be added again later.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Dots sit 20dp apart, so the marker's left margin is (position + offset) × 20dp; at
            // position 1 with offset 0.5 it lands at 30dp, halfway between the dots at 20dp and
            // 40dp.
            float distance = position + positionOffset;
            int margin = (int) (distance * CommonUtil.dp2px(20));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
            layoutParams.leftMargin = margin;
            pointView.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {
            // Last page shows "进入" (enter); any other page shows "跳过" (skip).
            if (position == pageViews.size() - 1) {
                skipView.setText("进入");
            } else {
                skipView.setText("跳过");
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * Only pages within one width of the centre are changed. At position −0.5 the scale is
     * max(0.8, 0.5) = 0.8, the pivot is the right edge and rotationY is −45°; at 0.1 the scale is
     * 0.9, the pivot is the left edge and rotation is 9°. Each page layout must contain
     * R.id.guide_page.
     */
    private class TranslatePageTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View view, float position) {
            if (position < 1 && position > -1) {
                ViewGroup group = (ViewGroup) view.findViewById(R.id.guide_page);
                group.setScaleX(Math.max(0.8f, 1 - Math.abs(position)));
                group.setScaleY(Math.max(0.8f, 1 - Math.abs(position)));
                group.setPivotX(position < 0 ? group.getWidth() : 0);
                group.setPivotY(group.getHeight() * 0.5f);
                group.setRotationY(90f * (position));
            }
        }

    }

    /**
     * pageViews must be filled before setAdapter, because getCount and instantiateItem read it.
     */
    protected void setupPages() {
        int[] guideImages = {R.drawable.guide_one, R.drawable.guide_two, R.drawable.guide_three};
        pageViews = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(guideImages[i]);
            pageViews.add(imageView);
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.guide_point_normal);
            int w = CommonUtil.dp2px(15);
            int h = CommonUtil.dp2px(2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            point.setLayoutParams(params);
            if (i != 0) {
                // Each dot is 15dp wide with a 5dp gap, so dot i starts at 20dp × i (0, 20, 40dp),
                // which matches the marker's step in onPageScrolled.
                params.leftMargin = (w + CommonUtil.dp2px(5)) * i;
            }
            pointsLayout.addView(point);
        }
        MyAdapter adapter = new MyAdapter();
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Uses skipView, so initView must have run. On the skip path setupPages is never called and no
     * pages or dots are built.
     */
    @Override
    public void initData() {
        // 已看过引导页则直接进入首页
        if ((Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_app_first_open", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            onClick(skipView);
            return;
        }
        setupPages();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findViewById(R.id.guide_vp_bg);
        skipView = (TextView) findViewById(R.id.guide_tv_skip);
        pointsLayout = (RelativeLayout) findViewById(R.id.guide_rl_points);
        pointView = (ImageView) findViewById(R.id.guide_iv_point);
        skipView.setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_guide;
    }

    /**
     * Only skipView has this listener. Storing true means later launches go straight to
     * MainActivity; finish removes the guide from the back stack.
     */
    @Override
    public void onClick(View v) {
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set",
                "is_app_first_open", true);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
