/*
 * A self-contained carousel: a ViewPager fills the frame and a row of dot views sits centred at
 * the bottom. setPages copies the items, builds one dot per item and refreshes the adapter, which
 * asks the stored creator for a fresh holder for each page. Page changes recolour the dots.
 * Auto-advance is a Runnable reposted every INTERVAL ms while running; it is cancelled on detach
 * and restarted on re-attach. The adapter only calls the creator once setPages has stored it and
 * supplied items.
 */
package com.brivelor.paiku.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brivelor.paiku.view.banner.holder.BannerHolderCreator;
import com.brivelor.paiku.view.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播：start() 后 ViewPager 每 3 秒翻到下一页，pause() 停止，最后一页后回到第一页；底部圆点指示当前页。
 * 每页由 BannerHolderCreator 新建的 holder 生成，点击一页回调 OnBannerClickListener。
 */
public class BannerView extends FrameLayout {

    public interface OnBannerClickListener {
        void onClick(View view, int position);
    }

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<Object> pages = new ArrayList<>();
    private BannerHolderCreator creator;
    private OnBannerClickListener clickListener;
    /**
     * Records whether auto-advance was requested; it survives detach so that onAttachedToWindow
     * can resume turning.
     */
    private boolean running;

    /**
     * Wraps with modulo: with 3 pages, item 2 goes to (2+1)%3 = 0. With 0 or 1 pages it does not
     * turn but keeps rescheduling itself.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(indicatorLayout, params);
        // The adapter reads pages and creator from this view, so it sees each setPages change once
        // it is notified.
        viewPager.setAdapter(new PageAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels, truncating; at density 2.75, 6dp gives 16 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * A null items list is treated as empty. The items are copied into pages, so later changes to
     * the caller's list do not reach the pager.
     */
    public void setPages(List<?> items, BannerHolderCreator creator) {
        this.creator = creator;
        pages.clear();
        if (items != null) {
            pages.addAll(items);
        }
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicatorLayout.addView(dot, params);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and rebuild
        // every page view.
        viewPager.getAdapter().notifyDataSetChanged();
        // Jumps to the first page without animation. selectIndicator(0) is also called directly,
        // since no page change may be reported when the pager is already on 0.
        viewPager.setCurrentItem(0, false);
        selectIndicator(0);
    }

    private void selectIndicator(int position) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // A new oval drawable is made for every dot on every call: the current page's dot is
            // opaque white and the rest are half-transparent white.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicatorLayout.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * 开始（或继续）自动翻页
     */
    public void start() {
        // Cancels any pending turn first, so repeated calls keep a single chain and restart the
        // 3-second wait.
        removeCallbacks(turnPage);
        running = true;
        postDelayed(turnPage, INTERVAL);
    }

    /**
     * 暂停自动翻页
     */
    public void pause() {
        running = false;
        removeCallbacks(turnPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain while off-screen; running stays set so that re-attaching resumes it.
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new holder and view, and nothing is recycled; creator must already
            // be set or this throws.
            BannerViewHolder holder = creator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), position, pages.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // position is the index captured when the page was built; it stays correct
                        // because setPages rebuilds every page.
                        clickListener.onClick(v, position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view returned by instantiateItem doubles as the page key, which matches
            // isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt after setPages.
            return POSITION_NONE;
        }
    }
}
