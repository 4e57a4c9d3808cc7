/*
 * Spaces RecyclerView items with 15 dp above and below and rightSpace on the right, used as pixels
 * without conversion; only the item at adapter position 0 also gets a 10 dp left margin, so the
 * row starts indented.
 */
package com.brivelor.paiku.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.baselibrary.util.CommonUtil;

public class GuessLikeSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int rightSpace;

    public GuessLikeSpaceItemDecoration(int rightSpace) {
        this.rightSpace = rightSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = CommonUtil.dp2px(15);
        outRect.bottom = CommonUtil.dp2px(15);
        outRect.right = rightSpace;
         if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = CommonUtil.dp2px(10);
        } else {
            outRect.left = 0;
        }
    }

}
