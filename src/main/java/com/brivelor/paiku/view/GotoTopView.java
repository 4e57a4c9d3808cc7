/*
 * A circular button drawn entirely in onDraw. Its look depends on the status and page numbers
 * passed in through setCurrentStatus and setPage, and each of those calls redraws it. A click only
 * hands the current status to the listener, which decides what to do.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 回到顶部按钮。TOP：列表在顶部，按钮隐藏；IDLE：停止滚动，显示箭头和“顶部”；
 * SMOOTHING：拖动中，显示“当前页/总页数”。点击时把当前状态交给监听器。
 */
public class GotoTopView extends View implements View.OnClickListener {

    public enum Status {
        TOP, IDLE, SMOOTHING
    }

    public interface OnViewClickListener {
        void onViewClick(Status status);
    }

    private Status currentStatus = Status.TOP;
    private int page;
    private int total;
    private OnViewClickListener listener;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public GotoTopView(Context context) {
        this(context, null);
    }

    public GotoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setColor(Color.parseColor("#CC333333"));
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1.5f * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        setOnClickListener(this);
        // Matches the initial TOP status; INVISIBLE rather than GONE keeps the view's space in the
        // layout.
        setVisibility(INVISIBLE);
    }

    public void setCurrentStatus(Status status) {
        currentStatus = status;
        setVisibility(status == Status.TOP ? INVISIBLE : VISIBLE);
        invalidate();
    }

    /**
     * Stored only for drawing; the status and visibility stay as they are.
     */
    public void setPage(int page, int total) {
        this.page = page;
        this.total = total;
        invalidate();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onViewClick(currentStatus);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the shorter side, so the circle fits inside a view that is not
        // square.
        float r = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, r, circlePaint);
        if (currentStatus == Status.SMOOTHING) {
            // The y values are text baselines. For r = 24 the page number sits at cy - 3.6, the
            // divider spans cx - 9.6 to cx + 9.6 at cy, and the total sits at cy + 13.2.
            canvas.drawText(String.valueOf(page), cx, cy - r * 0.15f, textPaint);
            canvas.drawLine(cx - r * 0.4f, cy, cx + r * 0.4f, cy, linePaint);
            canvas.drawText(String.valueOf(total), cx, cy + r * 0.55f, textPaint);
        } else {
            arrow.reset();
            // Draws a chevron in the upper half: for r = 24 it runs from (cx - 8.4, cy - 1.2) up
            // to (cx, cy - 10.8) and down to (cx + 8.4, cy - 1.2).
            arrow.moveTo(cx - r * 0.35f, cy - r * 0.05f);
            arrow.lineTo(cx, cy - r * 0.45f);
            arrow.lineTo(cx + r * 0.35f, cy - r * 0.05f);
            canvas.drawPath(arrow, linePaint);
            canvas.drawText("顶部", cx, cy + r * 0.5f, textPaint);
        }
    }
}
