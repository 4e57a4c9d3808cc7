/*
 * Wraps either a platform Toast or an EToast in one Object field, chosen when the instance is
 * made. The choice depends on whether the app may post notifications and on whether the context is
 * an Activity, and every instance method dispatches on the wrapped type. The notification check
 * calls AppOpsManager's checkOpNoThrow and reads its OP_POST_NOTIFICATION field by name through
 * reflection; older versions and any reflection failure count as enabled. The result is kept in a
 * static field shared by all instances.
 */
package com.brivelor.paiku.view;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.controller.App;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 包装系统Toast，关闭通知后改用EToast弹出提示
 */

public class Toast {
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /** Show the view or text notification for a short period of time. */
    public static final int LENGTH_SHORT = 0;

    /** Show the view or text notification for a long period of time. */
    public static final int LENGTH_LONG = 1;

    private Object mToast;
    /**
     * -1 means not yet checked; shared by all instances, so one check can decide for later
     * resource-id toasts.
     */
    private static int checkNotification = -1;//0 通知已开启；1 通知已关闭
    /**
     * Re-checks notifications on every call; picks EToast when notifications are off or the
     * context is an Activity, otherwise a platform toast on the application context. An exception
     * leaves mToast null, making every later method do nothing.
     */
    private Toast(Context context, String text, int duration) {
        try {
            checkNotification = isNotificationEnabled(context) ? 0 : 1;
            if (checkNotification == 1 || context instanceof Activity) {
                mToast = EToast.makeText(context, text, duration);
            } else {
                mToast = android.widget.Toast.makeText(App.getInstance(), text, duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only when no result is cached, and picks EToast only when notifications are off and
     * the context is an Activity.
     */
    private Toast(Context context, int resId, int duration) {
        if (checkNotification == -1) {
            checkNotification = isNotificationEnabled(context) ? 0 : 1;
        }
        if (checkNotification == 1 && context instanceof Activity) {
            mToast = EToast.makeText(context, resId, duration);

        } else {
            mToast = android.widget.Toast.makeText(App.getInstance(), resId, duration);
        }
    }

    public static Toast makeText(Context context, String text, int duration) {
        return new Toast(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return new Toast(context, resId, duration);
    }

    /**
     * The text argument is used only for the platform toast; an EToast shows the text it was
     * created or last set with.
     */
    public void show(String text) {
        if (mToast instanceof EToast) {
            ((EToast) mToast).show();
        } else if (mToast instanceof android.widget.Toast) {
            LinearLayout messageView = (LinearLayout) (((android.widget.Toast) mToast).getView());
            // The platform toast's default view is emptied and refilled with a single styled
            // TextView carrying the given text.
            messageView.removeAllViews( );//删除他原有的view
            messageView.setBackgroundResource(R.drawable.toast_bg);
            messageView.setOrientation(LinearLayout.HORIZONTAL);
            messageView.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            messageView.setGravity(Gravity.CENTER);
            int dp10 = CommonUtil.dp2px(10);
            messageView.setPadding(dp10, dp10, dp10, dp10);
            TextView tv = new TextView(App.getInstance());
            tv.setTextColor(Color.parseColor("#ffffffff"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tv.setText(text);
            tv.setGravity(Gravity.CENTER);
            messageView.addView( tv );
            ((android.widget.Toast) mToast).setView(messageView);
            ((android.widget.Toast) mToast).show();
        }
    }

    public void cancel() {
        if (mToast instanceof EToast) {
            ((EToast) mToast).cancel();
        } else if (mToast instanceof android.widget.Toast) {
            ((android.widget.Toast) mToast).cancel();
        }
    }

    public void setText(int resId) {
        if (mToast instanceof EToast) {
            ((EToast) mToast).setText(resId);
        } else if (mToast instanceof android.widget.Toast) {
            ((android.widget.Toast) mToast).setText(resId);
        }
    }

    public void setText(CharSequence s) {
        if (mToast instanceof EToast) {
            ((EToast) mToast).setText(s);
        } else if (mToast instanceof android.widget.Toast) {
            ((android.widget.Toast) mToast).setText(s);
        }
    }

    /**
     * On KITKAT and later asks AppOpsManager whether the post-notification op is MODE_ALLOWED for
     * this uid and package; any exception is printed and the method falls through to true.
     */
    private static boolean isNotificationEnabled(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // Reads a static field, so the argument given to get is ignored; the int is the op
                // code passed to checkOpNoThrow.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
