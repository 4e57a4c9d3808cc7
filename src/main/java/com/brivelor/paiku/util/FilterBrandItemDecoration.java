/*
 * Adds spacing around RecyclerView items, with the four dp values converted to pixels once in the
 * constructor.
 */
package com.brivelor.paiku.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

import com.brivelor.paiku.baselibrary.util.CommonUtil;

public class FilterBrandItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int top;
    private int right;
    private int bottom;

    public FilterBrandItemDecoration(int left, int top, int right, int bottom) {
        this.left = CommonUtil.dp2px(left);
        this.top = CommonUtil.dp2px(top);
        this.right = CommonUtil.dp2px(right);
        this.bottom = CommonUtil.dp2px(bottom);
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        outRect.left = left;//左侧间隔
        outRect.top = top;//顶部间隔
        outRect.bottom = bottom;//底部间隔

        // Positions 2, 5, 8 and so on give (position + 1) % 3 == 0 and get no right gap, so the
        // last item of each group of three ends flush.
        int index = (itemPosition + 1) % 3;
        if (index == 0) {
            outRect.right = 0;
        } else {
            outRect.right = right;//右侧间隔
        }
    }

}
