/*
 * Vertical layout whose first child works as a header that shows or hides all the children after
 * it.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 详情里可展开的一节：第一个子 View 是标题栏，点击标题栏展开/收起其余子 View。初始为收起。
 */
public class DetailsExpandableLayout extends LinearLayout implements View.OnClickListener {

    private boolean expanded;

    public DetailsExpandableLayout(Context context) {
        this(context, null);
    }

    public DetailsExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The listener is attached here because the children exist only after inflation;
        // collapsing a layout with no children changes nothing.
        if (getChildCount() > 0) {
            getChildAt(0).setOnClickListener(this);
        }
        onExpand(false);
    }

    @Override
    public void onClick(View view) {
        onExpand(!expanded);
    }

    /**
     * Public so callers can set the state directly; the header at index 0 is never hidden.
     */
    public void onExpand(boolean expand) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? VISIBLE : GONE);
        }
    }
}
