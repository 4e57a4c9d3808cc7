/*
 * Gives every item the same fixed offsets, whatever its position.
 */
package com.brivelor.paiku.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项四周的间距，单位 px
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int left, top, right, bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offsets of neighbouring items add up: top 10 and bottom 10 leave 20 px between
        // consecutive items in a vertical list.
        outRect.set(left, top, right, bottom);
    }
}
