// Stand-in for MagicWindow's deep-link router (cn.magicwindow.MLink): no deep-link service here, every call does nothing.
package cn.magicwindow;

import android.content.Context;
import android.net.Uri;

public class MLink {

    private static MLink instance;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink();
        }
        return instance;
    }

    public void router(Context context, Uri uri) {
    }

    public void checkYYB() {
    }

    public void deferredRouter() {
    }

    public void registerWithAnnotation(Context context) {
    }
}
