/*
 * Shows short messages either through a CustomToast or through one shared platform Toast whose
 * view is rebuilt on every call. The showToast overloads pick the path: without an Activity they
 * use the shared toast with the application context, and with one they use CustomToast. A null
 * duration string means short display, and any non-null string means long.
 */
package com.brivelor.paiku.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.application.MyApplication;
import com.brivelor.paiku.view.CustomToast;

public class ToastUtil {

    private static CustomToast toast;
    /**
     * Created on the first toast1 call and reused after that, so the context from that first call
     * stays bound to it.
     */
    private static Toast toast1;

    private static final int SYSTEM = 0;
    private static final int CUSTOM = 1;
    /**
     * Holds the last flag passed to toast; it starts at -1, which matches neither SYSTEM nor
     * CUSTOM.
     */
    private static int state = -1;

    public static void showToast(String text) {
        toast1(MyApplication.context, text, null);
    }

    public static void showToast(String text, String flag) {
        // The flag value is not read; because a non-null duration is passed, this overload always
        // uses Toast.LENGTH_LONG.
        toast1(MyApplication.context, text, "1");
    }

    public static void showToast(Activity context, String text) {
        toast(context, text, null, CUSTOM);
    }

    public static void toast(Context context, String text, String duration, int flag) {
        int durationAll;
        if (duration == null)
            durationAll = Toast.LENGTH_SHORT;
        else durationAll = Toast.LENGTH_LONG;

        if (state != flag) {
            state = flag;
        }
        toast = CustomToast.makeText(context, text, durationAll);
        toast.show(text);
    }

    public static void toast1(Context context, String text, String duration) {
        int durationAll;
        if (duration == null)
            durationAll = Toast.LENGTH_SHORT;
        else durationAll = Toast.LENGTH_LONG;

        if (toast1 == null) {
            toast1 = Toast.makeText(context, null, durationAll);
        }
        // Reuses the toast's default view, which the cast assumes is a LinearLayout, and clears it
        // so each call shows only the new text.
        LinearLayout layout = (LinearLayout) toast1.getView();
        layout.removeAllViews();
        layout.setBackgroundResource(R.drawable.toast_bg);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        int p = CommonUtil.dp2px(10);
        layout.setPadding(p, p, p, p);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#ffffffff"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        layout.addView(textView);
        toast1.setView(layout);
        toast1.show();
    }
}
