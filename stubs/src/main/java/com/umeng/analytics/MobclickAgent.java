// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): no analytics service here, calls do nothing.
package com.umeng.analytics;

import android.content.Context;

/**
 * Every method here is empty, unlike Umeng analytics, which records sessions and events.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setCatchUncaughtExceptions(boolean catchExceptions) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }
}
