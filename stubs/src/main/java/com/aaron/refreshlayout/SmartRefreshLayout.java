// Stand-in for SmartRefreshLayout as repackaged (and obfuscated) in com.aaron.refreshlayout: a SwipeRefreshLayout whose pull calls the
// refresh listener and whose content, scrolled to its end, calls the load-more listener. Member names are the obfuscated ones the app calls.
// Layouts put the scrolling content (and optionally a ClassicsHeader, which is taken out) inside it.
package com.aaron.refreshlayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.header.ClassicsHeader;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private ClassicsHeader header;
    // Named in full: SwipeRefreshLayout's own OnRefreshListener would shadow an import.
    private com.aaron.refreshlayout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean loading;
    private boolean noMoreData;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new ClassicsHeader(context, null);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshListener != null) {
                    refreshListener.b(SmartRefreshLayout.this);
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) instanceof ClassicsHeader) {
                header = (ClassicsHeader) getChildAt(i);
                removeViewAt(i);
            }
        }
    }

    public ClassicsHeader getRefreshHeader() {
        return header;
    }

    /** setOnRefreshListener. */
    public SmartRefreshLayout a(com.aaron.refreshlayout.listener.OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    /** setOnLoadMoreListener; also enables load-more. */
    public SmartRefreshLayout a(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.enableLoadMore = true;
        return this;
    }

    /** setEnableRefresh. */
    public SmartRefreshLayout c(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    /** setEnableAutoLoadMore: the stand-in always loads more when the end is reached. */
    public SmartRefreshLayout f(boolean enabled) {
        return this;
    }

    /** setEnableLoadMore. */
    public SmartRefreshLayout l(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /**
     * autoRefresh: shows the refreshing indicator and, once the main thread is free (callers set
     * the listener just after), calls the refresh listener.
     */
    public boolean l() {
        if (isRefreshing()) {
            return false;
        }
        setRefreshing(true);
        post(() -> {
            if (refreshListener != null) {
                refreshListener.b(this);
            }
        });
        return true;
    }

    /** finishRefresh. */
    public SmartRefreshLayout h() {
        setRefreshing(false);
        return this;
    }

    /** finishLoadMore. */
    public SmartRefreshLayout i() {
        loading = false;
        return this;
    }

    /** finishLoadMoreWithNoMoreData: no further load-more until g(). */
    public SmartRefreshLayout j() {
        loading = false;
        noMoreData = true;
        return this;
    }

    /** resetNoMoreData. */
    @Override
    public SmartRefreshLayout g() {
        noMoreData = false;
        return this;
    }

    /** finishRefresh, as the listeners call it. */
    @Override
    public SmartRefreshLayout r() {
        return h();
    }

    /** finishLoadMore, as the listeners call it. */
    @Override
    public SmartRefreshLayout q() {
        return i();
    }

    @Override
    public boolean canChildScrollUp() {
        return !enableRefresh || super.canChildScrollUp();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        if ((dyUnconsumed > 0 || dyConsumed > 0) && !target.canScrollVertically(1)) {
            loadMore();
        }
    }

    private void loadMore() {
        if (enableLoadMore && loadMoreListener != null && !loading && !noMoreData && !isRefreshing()) {
            loading = true;
            loadMoreListener.a(this);
        }
    }
}
