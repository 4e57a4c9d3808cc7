/*
 * A single shared holder for the one open swipe row. It holds the row through a weak reference, so
 * a row dropped from the list is not kept alive by it.
 */
package com.brivelor.paiku.view;

import java.lang.ref.WeakReference;

/**
 * 记住当前滑开的那一行 SwipeDeleteLayout，保证同一时间只有一行是打开的
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private WeakReference<SwipeDeleteLayout> openLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    void setSwipeLayout(SwipeDeleteLayout layout) {
        // Called from SwipeDeleteLayout.open; it replaces any earlier row without closing it.
        openLayout = new WeakReference<>(layout);
    }

    private SwipeDeleteLayout getOpenLayout() {
        return openLayout == null ? null : openLayout.get();
    }

    /**
     * 另一行已打开时不允许滑动这一行
     */
    boolean isShouldSwipe(SwipeDeleteLayout layout) {
        SwipeDeleteLayout open = getOpenLayout();
        return open == null || open == layout;
    }

    /**
     * 收起打开的行
     */
    public void closeSwipeLayout() {
        SwipeDeleteLayout open = getOpenLayout();
        if (open != null) {
            // The row's close clears the reference through clearSwipeLayout, so afterwards no row
            // counts as open.
            open.close();
        }
    }

    /**
     * 只忘掉打开的行，不做动画（列表数据要换掉时用）
     */
    public void clearSwipeLayout() {
        openLayout = null;
    }
}
