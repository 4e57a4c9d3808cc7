// Stand-in for RangeSeekBar as repackaged in com.aaron.smartlayout: a bar over 0..100 with two draggable thumbs
// and a text above each.
package com.aaron.smartlayout.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {

    /**
     * This stub keeps the range fixed at 0 to 100, while the library's RangeSeekBar lets setRange
     * change its bounds.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float leftValue = MIN;
    private float rightValue = MAX;
    private String leftText = "";
    private String rightText = "";
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Places both thumbs. */
    public void setValue(float left, float right) {
        leftValue = Math.max(MIN, Math.min(left, right));
        rightValue = Math.min(MAX, Math.max(left, right));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
    }

    public void setLeftIndicatorText(String text) {
        leftText = text;
        invalidate();
    }

    /** Sets the right thumb's text (the spelling is the library's). */
    public void setRightIndicatorTex(String text) {
        rightText = text;
        invalidate();
    }

    private float radius() {
        return 10 * density;
    }

    private float xOf(float value) {
        return radius() + (getWidth() - 2 * radius()) * (value - MIN) / (MAX - MIN);
    }

    private float valueOf(float x) {
        float value = MIN + (x - radius()) / (getWidth() - 2 * radius()) * (MAX - MIN);
        return Math.max(MIN, Math.min(MAX, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius() + paint.getTextSize() + 8 * density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - radius() - 2 * density;
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(xOf(MIN), y, xOf(MAX), y, paint);
        paint.setColor(0xFF333333);
        canvas.drawLine(xOf(leftValue), y, xOf(rightValue), y, paint);
        for (float value : new float[]{leftValue, rightValue}) {
            paint.setColor(0xFF999999);
            canvas.drawCircle(xOf(value), y, radius(), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(xOf(value), y, radius() - density, paint);
        }
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
        float textY = y - radius() - 4 * density;
        canvas.drawText(leftText, Math.max(xOf(leftValue), paint.measureText(leftText) / 2), textY, paint);
        canvas.drawText(rightText, Math.min(xOf(rightValue), getWidth() - paint.measureText(rightText) / 2), textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingLeft = Math.abs(value - leftValue) < Math.abs(value - rightValue)
                        || (leftValue == rightValue && value < leftValue);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, draggingLeft);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                break;
            default:
                if (listener != null) {
                    listener.onStopTrackingTouch(this, draggingLeft);
                }
                break;
        }
        return true;
    }
}
