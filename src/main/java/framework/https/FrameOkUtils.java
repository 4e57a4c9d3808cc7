/*
 * Holds a single OkHttpClient shared by the app, created on first use from the application
 * controller's context. The client stores cookies through PersistentCookieStore and uses the
 * configured connect and read timeouts. It keeps up to 5 idle connections alive for KEEP_LIVE
 * milliseconds and lets 50 requests run at once.
 */
package framework.https;

import android.content.Context;

import framework.controller.AppConntroller;
import framework.session.cookie.CookieJarImpl;
import framework.session.cookie.store.PersistentCookieStore;
import framework.util.Configuration;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class FrameOkUtils {

    private static FrameOkUtils httpUtils = null;

    private FrameOkUtils() {

    }

    public static synchronized FrameOkUtils getHttpUtils() {
        if (null == httpUtils) {
            httpUtils = new FrameOkUtils();
            initSetting(AppConntroller.getAppConntroller());
        }
        return httpUtils;
    }

    /**
     * The check outside the lock skips locking once the client exists. The second check inside the
     * lock stops two threads from both building a client.
     */
    public static OkHttpClient getInstance() {
        if (null == singleton) {
            synchronized (FrameOkUtils.class) {
                if (null == singleton) {
                    singleton = initSetting(AppConntroller.getAppConntroller());
                }
            }
        }
        return singleton;
    }

    private static OkHttpClient singleton;

    private static OkHttpClient initSetting(Context context) {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context));
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(Configuration.CONNECTION_TIMEOUT_INT, TimeUnit.MILLISECONDS)
                .readTimeout(Configuration.SO_TIMEOUT_INT, TimeUnit.MILLISECONDS)
                .cookieJar(cookieJar)
                .connectionPool(new ConnectionPool(5, Configuration.KEEP_LIVE, TimeUnit.MILLISECONDS))
                .build();
        client.dispatcher().setMaxRequests(50);
        return client;
    }


}
