/*
 * Draws section headers for a RecyclerView whose items carry index tags. getItemOffsets reserves
 * mTitleHeight above every item that starts a group, and onDraw paints the header in that gap.
 * onDrawOver paints a pinned header for the first visible item's group at the top and pushes it up
 * when the next group's first row arrives. It reads the same list the adapter shows, so both must
 * keep the same order and size, and setmDatas must be called whenever the list is replaced.
 */
package com.brivelor.paiku.view.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * 按索引字母分组的列表：每组第一项上方画一条字母标题，列表顶部悬停当前组的标题，
 * 下一组的标题顶上来时把它推走。
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {

    private List<? extends BaseIndexPinyinBean> mDatas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mBounds = new Rect();
    private final int textLeft;
    private int mTitleHeight;
    private int colorTitleBg = Color.parseColor("#F5F5F5");
    private int colorTitleFont = Color.parseColor("#333333");

    /**
     * The default title is 30dp high, with text 15dp from the left and 15dp in size, all converted
     * with the screen density.
     */
    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        textLeft = (int) (15 * density);
        mPaint.setTextSize(15 * density);
    }

    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * The value is in pixels, not dp.
     */
    public SuspensionDecoration setTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setTitleBg(int color) {
        colorTitleBg = color;
        return this;
    }

    /**
     * The value is in pixels and is passed straight to Paint.
     */
    public SuspensionDecoration setTitleFontSize(int size) {
        mPaint.setTextSize(size);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int color) {
        colorTitleFont = color;
        return this;
    }

    private String tagAt(int position) {
        return mDatas.get(position).getBaseIndexTag();
    }

    /**
     * Out-of-range positions, missing data and null tags all count as no group start; this also
     * covers NO_POSITION (-1) for views being removed.
     */
    private boolean startsGroup(int position) {
        if (mDatas == null || position < 0 || position >= mDatas.size() || tagAt(position) == null) {
            return false;
        }
        // A group starts at the first item or wherever the tag differs from the previous item's;
        // tags A, A, B give starts at 0 and 2.
        return position == 0 || !tagAt(position).equals(tagAt(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, startsGroup(parent.getChildAdapterPosition(view)) ? mTitleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (startsGroup(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header sits directly above the child's top margin, in the space that
                // getItemOffsets reserved.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(),
                        bottom - mTitleHeight, tagAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || mDatas == null) {
            return;
        }
        // The first child is taken as the topmost visible item, so its group labels the pinned
        // header.
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position < 0 || position >= mDatas.size() || tagAt(position) == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The last row of a group pushes the pinned title up as it scrolls away.
        if (startsGroup(position + 1) && first.getBottom() < top + mTitleHeight) {
            // For example, with a 30 px title and no padding, if the group's last row ends at 12
            // px, the header is drawn from -18 to 12 and slides out as the next header comes in.
            top = first.getBottom() - mTitleHeight;
        }
        // Clips to the padded area so that a header pushed upward does not paint over the top
        // padding.
        c.save();
        c.clipRect(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getWidth() - parent.getPaddingRight(), parent.getHeight());
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, tagAt(position));
        c.restore();
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        mPaint.setColor(colorTitleBg);
        c.drawRect(left, top, right, top + mTitleHeight, mPaint);
        mPaint.setColor(colorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The baseline sits half the text-bounds height below the title's middle, roughly centring
        // the glyphs.
        c.drawText(tag, left + textLeft, top + mTitleHeight / 2f + mBounds.height() / 2f, mPaint);
    }
}
