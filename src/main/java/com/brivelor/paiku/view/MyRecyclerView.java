/*
 * Pull-to-refresh list that closes the open swipe row through the shared swipe manager as soon as
 * the user starts dragging the list.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * 下拉刷新列表；开始拖动滚动时收起已滑开的删除行
 */
public class MyRecyclerView extends LRecyclerView {

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the start of a drag closes the row; the other scroll states leave it as it is.
        if (state == SCROLL_STATE_DRAGGING) {
            SwipeLayoutManager.getInstance().closeSwipeLayout();
        }
    }
}
