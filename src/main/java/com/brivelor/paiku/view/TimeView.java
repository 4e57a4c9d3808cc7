/*
 * Counts a number of seconds down to zero, one step per second on the view's message queue, and
 * re-renders the text after each step. setTime and reStart both cancel any pending tick first, so
 * only one tick chain runs at a time. The running flag lets a countdown that was cut short by
 * detaching resume when the view is attached again, while setTime on its own leaves the countdown
 * stopped.
 */
package com.brivelor.paiku.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本，单位秒，每秒减一，显示为“HH:mm:ss”，超过一天时前面加“N天”。到 0 停止。
 */
@SuppressLint("AppCompatCustomView")
public class TimeView extends TextView {

    /**
     * Remaining seconds, never negative: setTime clamps the input and the tick stops decrementing
     * at zero.
     */
    private long seconds;
    private boolean running;

    /**
     * Each run takes one second off and reposts itself only while time is left, so the chain ends
     * by itself at 0.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (seconds > 0) {
                seconds--;
                show();
                if (seconds > 0) {
                    postDelayed(this, 1000);
                }
            }
        }
    };

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只显示时间，不开始计时
     */
    public void setTime(long seconds) {
        removeCallbacks(tick);
        running = false;
        this.seconds = Math.max(seconds, 0);
        show();
    }

    /**
     * 从给定秒数重新开始倒计时
     */
    public void reStart(long seconds) {
        setTime(seconds);
        running = true;
        if (this.seconds > 0) {
            postDelayed(tick, 1000);
        }
    }

    private void show() {
        // For example, 90061 seconds gives 1 day and a remainder of 3661, which renders as "1天
        // 01:01:01".
        long days = seconds / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        setText(days > 0 ? days + "天 " + time : time);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(tick);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cleared before posting so that attaching twice does not start a second chain.
        removeCallbacks(tick);
        if (running && seconds > 0) {
            postDelayed(tick, 1000);
        }
    }
}
