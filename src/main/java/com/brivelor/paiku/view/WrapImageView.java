/*
 * An ImageView whose height is derived from its width: the width is measured normally, then
 * multiplied by a ratio fixed at 1, so the view is square.
 */
package com.brivelor.paiku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class WrapImageView extends ImageView {

    /** 宽度不变，高度=宽度*ratio */
    private double ratio;

    public WrapImageView(Context context) {
        this(context,null);
    }

    public WrapImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public WrapImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ratio=1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for exact and at-most specs and 0 for unspecified, so
        // with an unspecified width the view measures 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int parentWidth = getMeasuredWidth();

        int parentHeight = getMeasuredHeight();
        int childWidthSize = parentWidth;
        // E.g. a 540px width gives a 540px height; the cast truncates.
        int childHeightSize = (int) (childWidthSize*ratio);

        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
