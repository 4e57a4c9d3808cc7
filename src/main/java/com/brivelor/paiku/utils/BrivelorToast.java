/*
 * Shows a text message in its own window with a custom look: the constructor takes the root view
 * of a platform Toast, refills it with a styled TextView and prepares window parameters, then
 * show() adds that view to the WindowManager and schedules a HideTask on a one-shot Timer. show()
 * does nothing while mIsShow is true.
 */
package com.brivelor.paiku.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;

import java.util.Timer;
import java.util.TimerTask;

public class BrivelorToast {

    WindowManager mWdm;
    boolean mIsShow;
    LinearLayout layout;
    private final TextView tv;
    private WindowManager.LayoutParams mParams;
    private Timer mTimer;
    private boolean mShowTime;

    public static BrivelorToast makeText(Context context, String text, boolean show) {
        return new BrivelorToast(context, text,show);
    }

    private BrivelorToast(Context context, String tvText, boolean showTime) {
        // Only show() reads it: true gives a delay of 3500 ms, false gives 2000 ms.
        mShowTime = showTime;
        mIsShow = false;
        mWdm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
            Toast toast = Toast.makeText(context, tvText, Toast.LENGTH_SHORT);
            // Reuses the platform toast's own root view and discards its children, so only the
            // TextView added below appears on the toast background.
            layout = (LinearLayout) toast.getView();
            layout.removeAllViews();
            layout.setBackgroundResource(R.drawable.toast_bg);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            int dp = CommonUtil.dp2px(10);
            layout.setPadding(dp, dp, dp, dp);
            tv = new TextView(context);
            tv.setTextColor(Color.parseColor("#ffffffff"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setText(tvText);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);

        setParams();
    }

    private void setParams() {
        mParams = new WindowManager.LayoutParams();
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.format = -3;
        mParams.windowAnimations = R.style.anim_view;
        mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window neither takes focus nor receives touches, so input keeps going to the screen
        // below, and the screen stays on while the window is attached.
        mParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mParams.gravity = Gravity.CENTER_HORIZONTAL;
        mParams.y = 500;
    }

    public void show() {
        if (!mIsShow) {
            mIsShow = true;
            mWdm.addView(layout, mParams);
            // A new Timer is made for each show; the wrapper cancels it in finally after the hide
            // task runs, so the timer's thread ends even if that task throws.
            final Timer timer = new Timer();
            mTimer = timer;
            final TimerTask hideTask = new HideTask(this);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        hideTask.run();
                    } finally {
                        timer.cancel();
                    }
                }
            },
                 mShowTime ?  3500 : 2000
            );
        }
    }
}
