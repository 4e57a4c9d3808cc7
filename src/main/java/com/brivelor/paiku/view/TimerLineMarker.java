/*
 * Draws one node of a vertical timeline: a marker drawable with an optional line above it and one
 * below it, vertically centred on the first view with id transport_tv_msg found under this view's
 * parent. When the view gets a size, or on the first draw if the marker has no bounds yet, it
 * finds that view, works out its centre, then sets the marker bounds and derives both line bounds
 * from them. onDraw picks which lines to paint from MarkerStyle. A marker drawable must be set
 * before layout, since its bounds are read without a null check.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.brivelor.paiku.R;

public class TimerLineMarker extends View {
    private Drawable mBeginLine;
    private Drawable mEndLine;
    private Drawable mMarker;
    /**
     * Pixel default used when the attribute is absent; initMarkerBounds later shrinks it to fit
     * the content area.
     */
    private int mMarkerSize = 26;
    private int mLineSize = 4;

    //marker的样式，首部，中心，末尾，还有不画线的
    public static enum MarkerStyle {
        START_STYLE, CENTER_STYLE, END_STYLE, NO_LINE
    }

    /**
     * Null until setStyle is called; null draws both lines, like CENTER_STYLE, because it equals
     * neither START_STYLE nor END_STYLE.
     */
    private MarkerStyle mMarkerStyle;
    //需要与marker对齐的view
    private View mNeedAlignView;
    //marker距顶部的距离
    private int mMarkerTopDistance;
    //用户自己设置的marker上边距
    private int mMarkerMarginTop = 0;


    /**
     * Size attributes fall back to the current field values, drawable attributes become null when
     * absent, and the TypedArray must be recycled after reading.
     */
    private void initAttribute(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TimerLineMarker);
        //属性依次为：marker尺寸、线宽、上方线、下方线、marker、marker上边距
        mMarkerSize = typedArray.getDimensionPixelSize(R.styleable.TimerLineMarker_markerSize, mMarkerSize);
        mLineSize = typedArray.getDimensionPixelSize(R.styleable.TimerLineMarker_lineSize, mLineSize);
        mBeginLine = typedArray.getDrawable(R.styleable.TimerLineMarker_beginLine);
        mEndLine = typedArray.getDrawable(R.styleable.TimerLineMarker_endLine);
        mMarker = typedArray.getDrawable(R.styleable.TimerLineMarker_marker);
        mMarkerMarginTop = typedArray.getDimensionPixelSize(R.styleable.TimerLineMarker_markerMarginTop, mMarkerMarginTop);
        typedArray.recycle();
    }


    public TimerLineMarker(Context context) {
        this(context, null);
    }


    public TimerLineMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The other two constructors delegate here, so attributes are always read once.
     */
    public TimerLineMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute(attrs);
    }


    /**
     * Asks for a square of marker size plus padding, e.g. marker 26 with padding 4 on every side
     * asks 34x34; resolveSizeAndState keeps an exact spec and caps an at-most spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int recommendHeight, recommendWidth;//向父布局推荐的值
        recommendWidth = mMarkerSize + getPaddingLeft() + getPaddingRight();
        recommendHeight = mMarkerSize + getPaddingTop() + getPaddingBottom();

        //保存尺寸信息
        setMeasuredDimension(
                resolveSizeAndState(recommendWidth, widthMeasureSpec, 0)
                ,
                resolveSizeAndState(recommendHeight, heightMeasureSpec, 0)
        );
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //计算对齐view的中心位置
        initAlignViewHeight();
        //分配矩形范围
        initDrawable();
    }


    /**
     * The distance is reset to 0 first because initMarkerBounds later subtracts from it, so each
     * call must start fresh; e.g. a view top of 40 and height 30 gives 55.
     */
    private void initAlignViewHeight() {
        mNeedAlignView = findNeedAlignView((ViewGroup) getParent());
        // With no align view, the top distance starts from 0.
        mMarkerTopDistance = 0;
        if (mNeedAlignView != null) {
            mMarkerTopDistance += calcViewTop(mNeedAlignView) + mNeedAlignView.getMeasuredHeight() / 2;
        }
    }


    /**
     * Assumes the siblings are stacked vertically in child order: starts at the parent's top
     * padding, adds each earlier child's top margin, height and bottom margin, then the target's
     * top margin. E.g. padding 8, one earlier child with margins 4 and 4 and height 20, target top
     * margin 6, gives 42, measured within the align view's parent rather than this view.
     */
    private int calcViewTop(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int childNum = parent.getChildCount();
        //从父布局的paddingTop算起
        int viewTop = parent.getPaddingTop();
        for (int i = 0; i < childNum; i++) {
            View childView = parent.getChildAt(i);
            ViewGroup.LayoutParams layoutParams = childView.getLayoutParams();
            viewTop = addTopMargin(viewTop, layoutParams);
            if (childView == view) {
                break;
            }
            viewTop = addBottomMargin(viewTop, layoutParams);

            int childMeasuredHeight = childView.getMeasuredHeight();
            viewTop += childMeasuredHeight;
        }

        return viewTop;
    }


    /**
     * TableLayout.LayoutParams extends LinearLayout.LayoutParams, so it is excluded from the
     * linear branch to avoid adding its margin twice; any other LayoutParams type adds nothing.
     */
    private int addBottomMargin(int viewTop, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            viewTop += ((RelativeLayout.LayoutParams) layoutParams).bottomMargin;
        }
        if (layoutParams instanceof LinearLayout.LayoutParams
                && !(layoutParams instanceof TableLayout.LayoutParams)) {
            viewTop += ((LinearLayout.LayoutParams) layoutParams).bottomMargin;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            viewTop += ((FrameLayout.LayoutParams) layoutParams).bottomMargin;
        }
        if (layoutParams instanceof TableLayout.LayoutParams) {
            viewTop += ((TableLayout.LayoutParams) layoutParams).bottomMargin;
        }
        return viewTop;
    }


    /**
     * Same type checks as addBottomMargin, applied to the top margin.
     */
    private int addTopMargin(int viewTop, ViewGroup.LayoutParams layoutParams) {
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            viewTop += ((RelativeLayout.LayoutParams) layoutParams).topMargin;
        }
        if (layoutParams instanceof LinearLayout.LayoutParams
                && !(layoutParams instanceof TableLayout.LayoutParams)) {
            viewTop += ((LinearLayout.LayoutParams) layoutParams).topMargin;
        }
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            viewTop += ((FrameLayout.LayoutParams) layoutParams).topMargin;
        }
        if (layoutParams instanceof TableLayout.LayoutParams) {
            viewTop += ((TableLayout.LayoutParams) layoutParams).topMargin;
        }
        return viewTop;
    }


    /**
     * Marker bounds must come first because the line bounds are computed from them.
     */
    private void initDrawable() {
        initMarkerBounds();
        initLineBounds();
        postInvalidate();
    }


    /**
     * Lines are centred on the marker's x centre: a marker spanning 0..26 has centre 13, so a
     * 4-pixel line spans 11..15; the begin line runs from the view top to the marker top, the end
     * line from the marker bottom to the view bottom.
     */
    private void initLineBounds() {
        int l, r;
        int viewMeasuredHeight = getHeight();
        Rect bounds = mMarker.getBounds();
        l = bounds.centerX() - (mLineSize >> 1);
        r = l + mLineSize;
        if (mBeginLine != null) {
            mBeginLine.setBounds(l, 0, r, bounds.top);
        }
        if (mEndLine != null) {
            mEndLine.setBounds(l, bounds.bottom, r, viewMeasuredHeight);
        }
    }


    private void initMarkerBounds() {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int paddingTop = getPaddingTop();
        int l, t, r, b;
        int viewMeasuredWidth = getWidth();
        int viewMeasuredHeight = getHeight();
        // The clamp writes back into mMarkerSize, so a shrink persists into later layouts.
        mMarkerSize = Math.min(mMarkerSize,
                Math.min(viewMeasuredWidth - paddingLeft - paddingRight,
                        viewMeasuredHeight - paddingTop - paddingBottom
                )
        );
        // Shifts the distance by half the marker so the marker's centre, not its top, lands on the
        // align centre; e.g. centre 55 with marker 26 gives a top of 42 and a bottom of 68.
        mMarkerTopDistance -= mMarkerSize / 2;
        // A negative margin is treated as 0.
        if (mMarkerMarginTop < 0) {
            mMarkerMarginTop = 0;
        }

        // The marker sits at the left padding rather than being centred horizontally.
        l = paddingLeft;
        t = mMarkerTopDistance + mMarkerMarginTop;
        r = l + mMarkerSize;
        b = t + mMarkerSize;
        mMarker.setBounds(l, t, r, b);
    }


    /**
     * Depth-first search in child order; returns the first match, or null when no descendant has
     * that id.
     */
    private View findNeedAlignView(ViewGroup parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (R.id.transport_tv_msg == view.getId()) {
                return view;
            }
            if (view instanceof ViewGroup) {
                view = findNeedAlignView((ViewGroup) view);
                if (view != null){
                    return view;
                }
            }
        }
        return null;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A marker whose bounds were never set has right 0, so the bounds are computed here before
        // drawing.
        if (mMarker.getBounds().right <= 0) {
            assignValue();
        }
        if (mMarkerStyle == MarkerStyle.NO_LINE) {
            //不显示线
            mMarker.draw(canvas);
        } else {
            if (mMarkerStyle != MarkerStyle.START_STYLE) {
                if (mBeginLine != null) {
                    mBeginLine.draw(canvas);
                }
            }
            mMarker.draw(canvas);
            if (mMarkerStyle != MarkerStyle.END_STYLE) {
                if (mEndLine != null) {
                    mEndLine.draw(canvas);
                }
            }
        }
    }


    /**
     * Same steps as onSizeChanged without invalidating, because it runs during a draw.
     */
    private void assignValue() {

        initAlignViewHeight();
        initMarkerBounds();
        initLineBounds();
    }

    /*=============================一些属性set==================================*/

    public void setBeginLine(Drawable mBeginLine) {
        // Bounds are only assigned in initLineBounds, so this drawable keeps its current bounds
        // until the next size change or bounds computation.
        this.mBeginLine = mBeginLine;
    }


    public void setEndLine(Drawable mEndLine) {
        this.mEndLine = mEndLine;
    }


    public void setStyle(TimerLineMarker.MarkerStyle style) {
        mMarkerStyle = style;
        invalidate();
    }


    public void setMarker(Drawable mMarker) {
        // A new drawable with empty bounds gets them computed on the next draw through
        // assignValue.
        this.mMarker = mMarker;
        postInvalidate();
    }


    public void setMarker(int res) {
        this.mMarker = getResources().getDrawable(res);
        postInvalidate();
    }


    public void setMarkerSize(int markerSize) {
        // Takes effect only when bounds are next computed; no new measure pass is requested.
        this.mMarkerSize = markerSize;
        postInvalidate();
    }


}
