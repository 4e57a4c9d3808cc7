/*
 * Item decoration for a three-column grid: every item gets the same bottom gap, and the horizontal
 * space is split so the outer edges and the gaps between columns are equal. The constructor value
 * is passed through CommonUtil.dp2px and used for both the bottom spacing and the side spacing.
 */
package com.brivelor.paiku.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivelor.paiku.baselibrary.util.CommonUtil;

public class AucAreaDecoration extends RecyclerView.ItemDecoration{
    private int bottomSpacing;
    private int sideSpacing;
    private int spacing;

    public AucAreaDecoration(int bottomSpacing){
        this.bottomSpacing =  CommonUtil.dp2px(bottomSpacing);
        this.spacing = this.bottomSpacing;
        sideSpacing = spacing;// 设置item左右的间距一样
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);// 获取item的position
        int m = 3;// 每行的列数
        // The column index comes from the adapter position with a fixed three items per row. With
        // a spacing of 30px, column 0 gets left 30 and right 10, column 1 gets 20 and 20, and
        // column 2 gets 10 and 30, so each edge is 30 and each gap between neighbours is 10+20=30.
        int mIndex = parent.getChildAdapterPosition(view) % m;
        outRect.left = sideSpacing - sideSpacing * mIndex / m;
        outRect.right = sideSpacing * (mIndex + 1) / m;
        outRect.bottom = bottomSpacing;
    }
}
