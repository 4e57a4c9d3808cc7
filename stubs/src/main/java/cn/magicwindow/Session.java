// Stand-in for MagicWindow's session statistics (cn.magicwindow.Session): no statistics service here, calls do nothing.
package cn.magicwindow;

import android.app.Activity;
import android.app.Application;

public class Session {

    public static void setAutoSession(Application application) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onKillProcess() {
    }
}
