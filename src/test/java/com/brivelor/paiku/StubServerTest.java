package com.brivelor.paiku;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;

import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.BizError;
import stubserver.StubServer;

/** Starts the backend stand-in and points the app's hosts at it; helpers to run a command and wait. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the stand-in's JDK TLS server can't run on Conscrypt's EC parameters
public abstract class StubServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // as on Android, host names are checked against the certificate (the JDK's default refuses every host)
        javax.net.ssl.HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        server = new StubServer();
        server.start();
        URLConstant.apiHost = URLConstant.searchHost = URLConstant.h5Host = URLConstant.pcHost = URLConstant.picHost = server.host();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Each test builds a new App, whose onCreate installs Picasso's process-wide singleton again.
     * Commands still running are waited for first: a late answer would reach the next test's looper.
     */
    @After
    public void clearPicassoSingleton() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && !noCommandRunning()) {
            Thread.sleep(20);
        }
        java.lang.reflect.Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** True when no command is waiting for the stand-in's answer. */
    protected static boolean noCommandRunning() {
        return Thread.getAllStackTraces().keySet().stream().noneMatch(t ->
                t.getName().startsWith("CommandThread-") && t.getState() == Thread.State.RUNNABLE);
    }

    /** FileProvider keeps the roots (this test's cache and storage folders) of the first test that used it. */
    @After
    public void clearFileProviderRoots() throws Exception {
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A private field of the screen: what its controls wait for before they open anything. */
    protected static <T> T field(Object owner, String name, Class<T> type) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(owner));
    }

    /**
     * Routes path through a wrapper that notes each request's pageNum and answers the failing-th one
     * (from 1) with a server error; the others go on to the stand-in. Returns the pages asked.
     */
    @SuppressWarnings("unchecked")
    protected static List<String> pagesFailingAt(String path, int failing) throws Exception {
        StubServer.Handler handler = ((Map<String, StubServer.Handler>) field(server, "routes", Map.class)).get(path);
        List<String> pages = new CopyOnWriteArrayList<>();
        server.route(path, req -> {
            pages.add(req.str("pageNum"));
            if (pages.size() == failing) {
                throw new BizError("20000", "", "系统繁忙");
            }
            return handler.handle(req);
        });
        return pages;
    }

    /** Runs the main looper until the condition holds (the command runs on a worker thread). */
    protected static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!holds(condition)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Starts the manifest's LAUNCHER activity as Android does, then each activity it starts in turn,
     * and returns the last one, after its requests to the stand-in have been answered.
     */
    protected static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, info.activityInfo.name);
        Activity activity = null;
        while (intent != null && intent.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return activity;
    }

    /** A condition that throws (views or lists not filled yet) does not hold yet. */
    private static boolean holds(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        try {
            return condition.call();
        } catch (RuntimeException notYet) {
            return false;
        }
    }

    /** Sends a command through App.go as the screens do and returns the response its listener got. */
    protected static Response send(int commandId, String uri, Map<String, Object> data) throws Exception {
        Request request = new Request();
        request.setTag(commandId);
        request.setUri(uri);
        request.setData(data);
        Listener listener = new Listener();
        App.getInstance().go(commandId, request, listener, false, false);
        waitFor(() -> listener.response != null);
        assertTrue("callback on the main thread", listener.onMainThread);
        return listener.response;
    }

    static class Listener implements IResponseListener {
        Response response;
        boolean onMainThread;

        @Override
        public void onSuccess(Response response) {
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            this.response = response;
        }

        @Override
        public void onError(Response response) {
            onSuccess(response);
        }

        @Override
        public boolean isValidate() {
            return true;
        }
    }
}
