/*
 * Builds a styled TextView up front. show attaches it at the bottom centre of the activity's
 * content view, 64 dp above the edge, and posts a delayed cancel on the main looper; cancel drops
 * that pending callback and detaches the view. The same instance can be shown again, and setText
 * changes the text even while it is shown.
 */
package com.brivelor.paiku.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.controller.App;

/**
 * 通知被关闭时代替系统 Toast：把提示文字加到当前 Activity 的内容布局底部，到时自动移除。
 */
public class EToast {

    /**
     * Null when the context is not an Activity and no top activity is known; show then does
     * nothing.
     */
    private final Activity activity;
    private final TextView textView;
    private final int showMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private EToast(Context context, CharSequence text, int duration) {
        // A non-Activity context shows on the top Activity.
        activity = context instanceof Activity ? (Activity) context : App.getInstance().getTopActivity();
        // Any duration other than Toast.LENGTH_LONG gets the short 2000 ms.
        showMillis = duration == Toast.LENGTH_LONG ? 3500 : 2000;
        textView = new TextView(activity != null ? activity : context);
        textView.setBackgroundResource(R.drawable.toast_bg);
        int dp10 = CommonUtil.dp2px(10);
        textView.setPadding(dp10, dp10, dp10, dp10);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
    }

    public static EToast makeText(Context context, CharSequence text, int duration) {
        return new EToast(context, text, duration);
    }

    public static EToast makeText(Context context, int resId, int duration) {
        return new EToast(context, context.getText(resId), duration);
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Detaches an earlier showing first, so the view is never added to a second parent and the
        // timer starts over.
        cancel();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = CommonUtil.dp2px(64);
        content.addView(textView, params);
        handler.postDelayed(hideRunnable, showMillis);
    }

    public void cancel() {
        // Removing the pending callback stops an old timer from hiding a later showing early.
        handler.removeCallbacks(hideRunnable);
        if (textView.getParent() != null) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
    }

    public void setText(int resId) {
        textView.setText(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
