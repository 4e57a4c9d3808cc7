/*
 * Reveals the delete button by scrolling the whole row sideways: the button is laid out just past
 * the right edge, and scrollX, kept between 0 and the button's width, slides it into view.
 * onInterceptTouchEvent decides when a gesture belongs to the row, onTouchEvent follows the finger
 * and on release snaps the row open or closed, and a Scroller drives that snap through
 * computeScroll. The shared SwipeLayoutManager records which row is open so that other rows and
 * the list can close it.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 左滑露出删除按钮的一行。第一个子 View 是内容，第二个是放在右侧外面的删除按钮。
 * 同时只能打开一行（见 SwipeLayoutManager）；打开时点内容区收起。
 */
public class SwipeDeleteLayout extends FrameLayout {

    private View contentView;
    private View deleteView;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    public SwipeDeleteLayout(Context context) {
        this(context, null);
    }

    public SwipeDeleteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        // Needs two children; onLayout uses both without checking.
        deleteView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // The button takes the content's height, and its x starts at the row width, so it stays
        // off screen until the row scrolls.
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        deleteView.layout(width, 0, width + deleteView.getMeasuredWidth(), height);
    }

    private int deleteWidth() {
        return deleteView.getMeasuredWidth();
    }

    private boolean isOpen() {
        // Also true for a row that is only partly open.
        return getScrollX() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
                    // Touching another row first closes the open one.
                    SwipeLayoutManager.getInstance().closeSwipeLayout();
                }
                // While open, a touch on the visible content only closes the row.
                return isOpen() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Claims the gesture only when the sideways movement passes the slop and is larger
                // than the vertical movement, so vertical scrolling still reaches the list.
                // Disallowing intercept then stops the list from taking the gesture back.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger 30 px left raises scrollX by 30. The result is clamped so
                    // the row never moves right of closed or past the button's width.
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, deleteWidth())), 0);
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap point is half the button's width: with a 240 px button, a release past
                // 120 opens the row, and anything less closes it. A tap with no drag, including an
                // intercepted tap on open content, closes the row.
                if (dragging && getScrollX() > deleteWidth() / 2) {
                    open();
                } else {
                    close();
                }
                dragging = false;
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }

    public void open() {
        // Registered before the animation starts, so the manager treats this row as open right
        // away.
        SwipeLayoutManager.getInstance().setSwipeLayout(this);
        scroller.startScroll(getScrollX(), 0, deleteWidth() - getScrollX(), 0);
        invalidate();
    }

    public void close() {
        // Returns without change while a different row is registered as open, so that row stays
        // registered.
        if (!SwipeLayoutManager.getInstance().isShouldSwipe(this)) {
            return;
        }
        SwipeLayoutManager.getInstance().clearSwipeLayout();
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Called during drawing. The invalidate in open and close starts it, and postInvalidate
        // keeps it stepping until the scroll ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }
}
