/*
 * Draws a horizontal progress track of labelled stages with the current stage marked, for a
 * shipment's journey. The constructor sets a default four-stage list and sizes. Either setData
 * overload replaces the stages, records the current position, turns the popup on and re-centres
 * the row. onMeasure fixes the view size and the line height, then onDraw paints the line and
 * points, the stage labels, and finally a rounded popup with a pointer above the current stage.
 * All draw steps share one Paint and one TextPaint and set their colors as they go.
 */
package com.brivelor.paiku.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.controller.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件        ： 进度条
 */
public class TransportPoint extends View {
    /**
     * 添加点
     */
    private List<String> pointList = new ArrayList<>();


    /**
     * 默认没状态，画一条线
     */
    private boolean haveNoState = true;

    /**
     * 当前位置吧
     */
    private int nowPosition = 1;
    private float bitmapScale = 1f;
    /**
     * Popup text used when nowPosition is at least the number of points.
     */
    private String onRoad = "在途";

    /**
     * 起点坐标
     */
    private int startX;

    /**
     * 终点坐标
     */
    private int entX;

    /**
     * Shared by the line, the circles and the popup, so each draw step sets its own color before
     * drawing.
     */
    private Paint paint;
    private Paint textPaint;
    /**
     * Y of the track line and of every point centre; set in onMeasure to two thirds of viewHeight.
     */
    private int lineY;

    /**
     * 点的个数
     */
    private int pointCount;

    /**
     * 控件宽度
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 点的半径大小
     */
    private int radius;

    /**
     * 默认背景色
     */
    private int backgroundColor;

    /**
     * 灰色
     */
    private int grayColor = Color.GRAY;


    private Bitmap nowStateBg;

    /**
     * Fill for the current point and the popup; setColor replaces it and redraws.
     */
    private int color = Color.parseColor("#0db789");

    /**
     * 起点地点
     */
    private String origin;
    /**
     * 终点地点
     */
    private String destination;


    /**
     * 宽度等分
     */
    private int perWidth;

    /**
     * 控件的最小高度
     */
    private int minViewHeight;

    /**
     * 屏幕的宽度
     */
    private int screenWidth;

    /**
     * 变换矩阵
     */
    private Matrix matrix;

    /**
     * 中间的大圈大小
     */
    private int bigRadius;

    /**
     * Reused for each popup so measuring its text allocates nothing per frame.
     */
    private Rect textRect = new Rect();


    public TransportPoint(Context context) {
        this(context, null);
    }

    public TransportPoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * @param context  上下文
     * @param attrs    属性集合
     * @param defStyle 当前View特有的Style
     */
    public TransportPoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Default four stages; setData(boolean, int) removes the transit stage from a copy of this list.
        pointList.add("拍卖行");
        pointList.add("境外中转站");
        pointList.add("海关");
        pointList.add("目的地");


        // The paints start with the field's default gray; each draw step sets its own color, so
        // the resource gray read below still takes effect.
        initPaint(context);

        backgroundColor = Color.WHITE;
        grayColor = ContextCompat.getColor(context,R.color.common_text_gray_dark);

        origin = "";
        destination = "";

        minViewHeight = dp2px(70);


        radius = dp2px(5);

        pointCount = pointList.size();

        // Distance between the centres of adjacent points.
        perWidth = dp2px(85);//一个格子的宽度

        screenWidth = getResources().getDisplayMetrics().widthPixels;

        matrix = new Matrix();

        nowStateBg = BitmapFactory.decodeResource(getResources(), R.drawable.transport_point_bg);


    }

    /**
     * @param haveNoState 为 false 时去掉第二个点（境外中转站）
     */
    public void setData(boolean haveNoState, int position) {
        if (!haveNoState && pointList.contains("境外中转站")) {
            // Removes the transit stage from a copy of the list, so further calls with false drop
            // nothing more.
            pointList = new ArrayList<>(pointList);
            pointList.remove("境外中转站");
        }
        // The parameter only decides whether the transit stage is dropped; the field is set false
        // either way, so the popup and the highlighted point show after any setData call.
        this.haveNoState = false;
        this.nowPosition = position;

        // pointCount must follow the list before calculateStartX, or the row would be centred for
        // the old count; invalidate redraws without a new measure.
        pointCount = pointList.size();

        calculateStartX();

        invalidate();
    }

    /**
     * @param p :一个点数组
     * @param i :现在位置
     */
    public void setData(List<String> p, int i) {
        // The caller's list is kept by reference; a later setData(false, ...) removes from a copy of
        // that list.
        pointList = p;

        // Zero-based index into the stages; a value at or beyond the stage count shows the on-road
        // popup, and the code expects it to be zero or more.
        nowPosition = i;

        pointCount = pointList.size();

        calculateStartX();

        haveNoState = false;

        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }


    /**
     * 根据点的个数让所有点居中，计算线的起点和终点
     */
    private void calculateStartX() {
        // Centres the span of pointCount - 1 gaps, e.g. viewWidth 1080, perWidth 255, 4 points:
        // startX = (1080 - 765) / 2 = 157 and entX = 923.
        startX = (viewWidth - perWidth * (pointCount - 1)) / 2;

        entX = viewWidth - startX;

    }


    private void initPaint(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(dp2px(2));
        paint.setColor(grayColor);

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(sp2px(13));
        textPaint.setColor(grayColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);


        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //获取当前高度的模式
        int specMode = MeasureSpec.getMode(heightMeasureSpec);

        // With wrap_content the height is at least 70dp and may be larger; with an exact or
        // unspecified height it is always 70dp.
        if (specMode == MeasureSpec.AT_MOST)//当控件的高度是wrap_content时
        {
            viewHeight = Math.max(heightSize, minViewHeight);
        } else//当控件的高度是精确值时
        {
            viewHeight = minViewHeight;
        }

        //高度为wrap_content时宽度取屏幕宽度
        if (heightMode == MeasureSpec.AT_MOST) {
            // The width follows the height's mode: wrap_content height makes the view as wide as
            // the screen, whatever width was given.
            viewWidth = screenWidth;
        } else {
            viewWidth = widthSize;
        }

        setMeasuredDimension(viewWidth, viewHeight);

        // E.g. a 210px height puts the line at y = 140.
        lineY = viewHeight * 2 / 3;

        // Also runs in setData, so startX follows pointCount changes after a measure.
        calculateStartX();

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画线
        drawLineAndPoints(canvas);

        // drawText sets the bigRadius field that drawNowState reads, so it must run before the
        // popup is drawn.
        drawText(canvas);


        if (!haveNoState) {
            /**
             * 绘制当前点上方的弹出框和三角形
             */
            drawNowState(canvas);
        }


    }

    private void drawNowState(Canvas canvas) {


        int x;
        String text;

        //位置超出点的个数时，弹出框画在最后两个点中间，显示在途
        if (nowPosition >= pointCount) {
            // Midway between the last two points, e.g. with 4 points the popup sits 2.5 gaps from
            // the first point.
            x = (int) (startX +bigRadius+ (pointList.size() - 1.5) * perWidth);

            text = onRoad;
        } else {
            // nowPosition is a zero-based index below pointCount here.
            x = startX + bigRadius + nowPosition * perWidth;

            text = pointList.get(nowPosition);

        }

        int y = lineY - dp2px(8);


        textPaint.getTextBounds(text.toCharArray(), 0, text.toCharArray().length, textRect);

        // The popup is the text width plus 12dp on each side, from 25dp to 3dp above y.
        RectF rect = new RectF(x - textRect.right / 2 - dp2px(12), y - dp2px(25), x + textRect.right / 2 + dp2px(12), y - dp2px(3));

        paint.setColor(color);
        canvas.drawRoundRect(rect, dp2px(12), dp2px(12), paint);

        //绘制三角形
        Path path = new Path();
        // A 6dp-wide triangle whose base lies on the popup's bottom edge and whose tip is at y,
        // 8dp above the line.
        path.moveTo(x - dp2px(3), y - dp2px(3));
        path.lineTo(x + dp2px(3), y - dp2px(3));
        path.lineTo(x, y);
        path.close();

        canvas.drawPath(path, paint);

        // textPaint stays white after this; drawText sets it back to gray for each label on the
        // next draw.
        textPaint.setColor(Color.WHITE);

        canvas.drawText(text, x, y - dp2px(10), textPaint);
    }


    private void drawText(Canvas canvas) {
        //先画上面的文字
        for (int i = 0; i < pointCount; i++) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // One and a half times radius, rounded down (e.g. 15 becomes 22); this also sets the
            // field drawNowState uses.
            bigRadius = radius+radius/2;
            textPaint.setColor(grayColor);
            canvas.drawText(pointList.get(i), (startX + bigRadius + perWidth * i), lineY - dp2px(20) - (fm.ascent + fm.descent) / 2, textPaint);

            //绘制起点的文字
            if (i == 0) {
                textPaint.setColor(Color.BLACK);
                canvas.drawText(origin, (startX + bigRadius + perWidth * i), lineY + dp2px(20) - (fm.ascent + fm.descent) / 2, textPaint);
            }

            //绘制终点的文字啊
            if (i == pointCount - 1) {
                textPaint.setColor(Color.BLACK);
                canvas.drawText(destination, (startX + bigRadius + perWidth * i), lineY + dp2px(20) - (fm.ascent + fm.descent) / 2, textPaint);
            }

        }

    }

    private void drawLineAndPoints(Canvas canvas) {
        canvas.save();
        paint.setColor(grayColor);


        //画线
        canvas.drawLine(startX, lineY, entX, lineY, paint);

        for (int i = 0; i < pointCount; i++) {
            paint.setColor(backgroundColor);
            int bigRadius = radius+radius/2;
            //画大圈
            canvas.drawCircle(startX + bigRadius + perWidth * i, lineY, bigRadius, paint);

            //画里边的小圈
            if (i == nowPosition && !haveNoState) {//当前所在的点
                paint.setColor(color);
                canvas.drawCircle(bigRadius + startX + perWidth * i, lineY, radius, paint);
                paint.setColor(grayColor);
            } else {
                paint.setColor(grayColor);
                canvas.drawCircle(bigRadius + startX + perWidth * i, lineY, radius, paint);

            }

        }

        canvas.restore();

    }

    /**
     * Uses the application's resources rather than the view's context and truncates, e.g. 5dp at
     * density 2.75 gives 13.75, returned as 13.
     */
    public static int dp2px(float dpValue) {
        Resources r = App.getInstance().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, r.getDisplayMetrics());
        return (int) px;
    }

    public static int sp2px(float spValue) {
        Resources r = App.getInstance().getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, r.getDisplayMetrics());
        return (int) px;
    }
}
