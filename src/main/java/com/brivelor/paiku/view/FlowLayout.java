/*
 * Places children row by row. onMeasure and onLayout run the same walk: they keep a cursor x
 * within the inner width and wrap to a new row, 10 dp below the tallest child of the previous row,
 * when the next child would overflow. setTitles replaces all children with rounded grey text tags,
 * and a click on a tag reports that tag's own title to the listener.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * 流式布局：子 View 从左到右排，一行放不下就换行。setTitles 把文字做成标签，点击标签回调
 * OnMessageSuccessListener.onQuerySuccess(标签文字)。
 */
public class FlowLayout extends ViewGroup {

    public interface OnMessageSuccessListener {
        void onQuerySuccess(String title);
    }

    /**
     * Used both as the horizontal gap between children and as the vertical gap between rows, in
     * px.
     */
    private final int spacing;
    private OnMessageSuccessListener listener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(10);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setOnClickMessageSuccessListener(OnMessageSuccessListener listener) {
        this.listener = listener;
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        for (final String title : titles) {
            TextView tag = new TextView(getContext());
            tag.setText(title);
            tag.setSingleLine();
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tag.setTextColor(Color.parseColor("#666666"));
            tag.setPadding(dp(12), dp(5), dp(12), dp(5));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#F2F2F2"));
            bg.setCornerRadius(dp(14));
            tag.setBackground(bg);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it can be set before or after
                    // setTitles.
                    if (listener != null) {
                        listener.onQuerySuccess(title);
                    }
                }
            });
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wider than the row is cut to the row width, so it sits alone on its row.
            int w = Math.min(child.getMeasuredWidth(), maxWidth);
            // The x > 0 check means a row never wraps before its first child. With inner width 300
            // and spacing 30, widths 120, 120 and 100 put the first two on row one (x reaches
            // 300); the third would end at 300 + 100 > 300, so it wraps to row two.
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + spacing;
            // Subtracting spacing drops the trailing gap, so widest is the rightmost edge reached
            // on any row.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // An exact width is kept as given; otherwise the width is the widest row plus padding.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
        // y already holds every earlier row plus its gap, so adding the last row's height and the
        // padding gives the content height, which is then resolved against the spec.
        setMeasuredDimension(width, resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must follow the same wrap rules as onMeasure so children land where the measured height
        // accounted for them.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = Math.min(child.getMeasuredWidth(), maxWidth);
            if (x > 0 && x + w > maxWidth) {
                y += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + child.getMeasuredHeight());
            x += w + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
