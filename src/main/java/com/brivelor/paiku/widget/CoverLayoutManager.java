/*
 * LayoutManager that stacks up to the first four adapter items on top of each other at the
 * top-left corner instead of scrolling them, tilting the second and third items slightly.
 * onLayoutChildren scraps the current views and, while layoutMode is 0, measures item 0 and then
 * re-adds items 3 down to 0, so position 0 is added last and drawn on top. Items beyond position 3
 * are never added. There is no scrolling: scrollToPosition only requests a new layout.
 */
package com.brivelor.paiku.widget;

import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.brivelor.paiku.baselibrary.util.Logger;

/**
 * 将前四个 item 层叠排列的 LayoutManager
 */

public class CoverLayoutManager extends  RecyclerView.LayoutManager {
    private static final String TAG = CoverLayoutManager.class.getSimpleName();


    // 布局类型，为 0 时才排列子 View
    private int layoutMode = 0;
    /**
     * Decorated measured width of item 0, refreshed on every layout pass by measureFirstChild.
     */
    private int itemWidth;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // An empty adapter clears all views and returns before measureFirstChild, which asks the
        // recycler for position 0.
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            return;
        }

        // Don't drop the layout, just allow state information like scroll position reuse
        if (getChildCount() == 0 && state.isPreLayout()) {
            return;
        }
        // All attached views go to scrap so they can be taken back by position; each pass rebuilds
        // the whole stack.
        detachAndScrapAttachedViews(recycler);


        if (layoutMode == 0) {
            measureFirstChild(recycler, state);
            layoutCoverItems(recycler, state);
        }
    }

    /**
     * 测量子 View
     */
    private void measureFirstChild(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Item 0 is fetched only to be measured; it is not added here, and itemWidth is the only
        // result kept.
        View child = recycler.getViewForPosition(0);
        measureChildWithMargins(child, 0, 0);

        Rect decorated = new Rect();
        calculateItemDecorationsForChild(child, decorated);
        itemWidth = getDecoratedMeasuredWidth(child);

        Log.d(TAG, "childCountI = " + getChildCount() + "  itemCount= " + recycler.getScrapList().size());

    }

    /**
     * 重叠排列各个 item
     */
    private void layoutCoverItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        final int itemCount = getItemCount();
        if (itemCount > 0 && !state.isPreLayout()) {
            // Walks from the last position down so that position 0 is added last. With itemCount 6
            // the loop visits 5 to 0 but adds only 3, 2, 1 and 0.
            for (int i = itemCount - 1; i >= 0; i--) {
                boolean b = i == 0 || i == 1 || i == 2 || i ==3;
                if (b) {
                    View view = recycler.getViewForPosition(i);
                    if(i==1){
                        // Positions 1 and 2 tilt by +2 and -2 degrees; positions 0 and 3 are reset
                        // to no rotation.
                        ViewCompat.animate(view).rotation(2).start();
                    }else if(i==2){
                        ViewCompat.animate(view).rotation(-2).start();
                    }else{
                        // Resetting matters because a scrapped view that sat at position 1 or 2
                        // can come back for another position with its old tilt.
                        ViewCompat.animate(view).rotation(0).start();
                    }
                    // Every added item is laid out with its top-left at (0,0) using its own
                    // measured size, so items of different sizes overlap at a shared corner.
                    addView(view);
                    measureChildWithMargins(view, 0, 0);
                    int width = getDecoratedMeasuredWidth(view);
                    int height = getDecoratedMeasuredHeight(view);
                    Rect decorated = new Rect();
                    calculateItemDecorationsForChild(view, decorated);
                    layoutDecoratedWithMargins(view, 0, 0, width, height);
                }
            }
            Logger.d(TAG, "childCount = " + getChildCount() + "  itemCount= " + itemCount);
        }
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    public View findViewByPosition(int position) {
        final int childCount = getChildCount();
        if (childCount == 0) {
            return null;
        }
        // Children are added in reverse order, so child 0 is the highest stacked position (3 when
        // there are four or more items). The shortcut therefore only finds that child:
        // findViewByPosition(3) gives offset 0 and returns it, while findViewByPosition(0) gives
        // offset -3 and falls through to the superclass search.
        final int firstChild = getPosition(getChildAt(0));
        final int viewPosition = position - firstChild;
        if (viewPosition >= 0 && viewPosition < childCount) {
            final View child = getChildAt(viewPosition);
            final int adapterPosition = getPosition(child);
            if (adapterPosition == position) {
                return child;
            }
        }
        return super.findViewByPosition(position);
    }


    @Override
    public void scrollToPosition(int position) {
        // The position is ignored; the stack is only laid out again, always from item 0.
        requestLayout();
    }

}
