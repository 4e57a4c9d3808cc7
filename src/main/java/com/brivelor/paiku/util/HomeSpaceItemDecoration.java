/*
 * Spaces home-page RecyclerView items with 12 dp above, 15 dp below and rightSpace on the right,
 * used as pixels without dp conversion.
 */
package com.brivelor.paiku.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.baselibrary.util.CommonUtil;

/**
 * @description 首页版块间隔
 */
public class HomeSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int rightSpace;

    public HomeSpaceItemDecoration(int rightSpace) {
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = CommonUtil.dp2px(12);
        outRect.bottom = CommonUtil.dp2px(15);
        outRect.right = rightSpace;
        // Only the first item also takes rightSpace on its left, so it is inset by the same gap
        // that separates the others.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = rightSpace;
        } else {
            outRect.left = 0;
        }
    }

}
