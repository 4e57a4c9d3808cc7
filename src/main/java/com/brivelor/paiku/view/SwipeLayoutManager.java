package com.brivelor.paiku.view;

/**
 * 记住当前滑开的那一行 SwipeDeleteLayout，保证同一时间只有一行是打开的
 */
public class SwipeLayoutManager {

    private static final SwipeLayoutManager INSTANCE = new SwipeLayoutManager();

    private SwipeDeleteLayout openLayout;

    private SwipeLayoutManager() {
    }

    public static SwipeLayoutManager getInstance() {
        return INSTANCE;
    }

    void setSwipeLayout(SwipeDeleteLayout layout) {
        openLayout = layout;
    }

    /**
     * 另一行已打开时不允许滑动这一行
     */
    boolean isShouldSwipe(SwipeDeleteLayout layout) {
        return openLayout == null || openLayout == layout;
    }

    /**
     * 收起打开的行
     */
    public void closeSwipeLayout() {
        if (openLayout != null) {
            openLayout.close();
        }
    }

    /**
     * 只忘掉打开的行，不做动画（列表数据要换掉时用）
     */
    public void clearSwipeLayout() {
        openLayout = null;
    }
}
