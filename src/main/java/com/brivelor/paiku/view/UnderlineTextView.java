/*
 * A TextView that paints a solid bar along its bottom edge, in a color and height read from XML
 * attributes, and enlarges its bottom padding by that height so the text never sits under the bar.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.brivelor.paiku.R;

/**
 * Description:下划线
 */
public class UnderlineTextView extends TextView {

    private final Paint paint = new Paint();
    private int underlineHeight;
    private int underLineColor;

    public UnderlineTextView(Context context) {
        this(context,null);
    }

    /**
     * Runs the three-argument constructor first, which zeroes the height, and then reads the
     * attributes and applies them.
     */
    public UnderlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);

        // The color defaults to the text color and the height to 2dp.
        underLineColor = ta.getColor(R.styleable.UnderlineTextView_underlineColor, getTextColors().getDefaultColor());
        underlineHeight = (int) ta.getDimension(R.styleable.UnderlineTextView_underlineHeight, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        ta.recycle();
        // Re-applies the current padding so that the overridden setPadding adds the underline
        // height to the bottom.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());

    }

    /**
     * Called on its own, this leaves the color at 0 (transparent) and the height at 0, so no bar
     * is drawn.
     */
    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        underlineHeight=0;
    }


    /**
     * 底部内边距额外加上下划线的高度
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // The bottom passed in should exclude the underline, because its height is added again on
        // every call.
        super.setPadding(left, top, right, bottom + underlineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(underLineColor);
        // Covers the extra bottom padding across the full width, e.g. a 2dp height at density 3
        // fills the last 6 pixels.
        canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), paint);
    }
}
