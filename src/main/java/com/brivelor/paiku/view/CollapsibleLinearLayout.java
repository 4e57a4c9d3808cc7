/*
 * Animates the panel's layout height between zero and its natural height. toggle flips the state,
 * measures the content at a known width with unbounded height, and runs a 300 ms int animator
 * whose updates write the height into the layout params. Opening first makes the view visible at
 * height 0 and ends on wrap_content; closing shrinks from the current height and ends with the
 * view GONE.
 */
package com.brivelor.paiku.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开/收起的 LinearLayout，toggle() 以高度动画切换并返回切换后的状态（true 为展开）。
 * 初始为收起。
 */
public class CollapsibleLinearLayout extends LinearLayout {

    private static final long DURATION = 300;
    private boolean expanded;
    private ValueAnimator running;

    public CollapsibleLinearLayout(Context context) {
        this(context, null);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean toggle() {
        // A second toggle during an animation stops the first so the two do not both write the
        // height; a close then starts from whatever height the panel had reached.
        if (running != null) {
            running.cancel();
        }
        expanded = !expanded;
        final boolean open = expanded;
        View parent = (View) getParent();
        // A GONE panel has width 0, so it is measured at the parent's inner width instead; this
        // needs the view to have a parent.
        int width = getWidth() > 0 ? getWidth() : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        final int fullHeight = getMeasuredHeight();
        ValueAnimator animator = open ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(getHeight(), 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = getLayoutParams();
                boolean done = animation.getAnimatedFraction() >= 1f;
                // At the end an open panel goes back to wrap_content and a closed one is hidden.
                params.height = done && open ? ViewGroup.LayoutParams.WRAP_CONTENT : value;
                if (done && !open) {
                    setVisibility(GONE);
                }
                setLayoutParams(params);
            }
        });
        // Set before start so the first frame does not show the panel at full height.
        if (open) {
            getLayoutParams().height = 0;
            setVisibility(VISIBLE);
        }
        running = animator;
        animator.start();
        return expanded;
    }
}
