/*
 * Application subclass that keeps a static handle to itself, starts the command and library
 * layers, and installs a Picasso singleton backed by an OkHttp client with system hostname checks,
 * the SSL setup from SSLSocketClient and a disk cache of up to 500 MB. Requests go through go(),
 * which packs the caller's listener into the request tag and queues the request with this app as
 * the executor's listener. Executor callbacks are posted to a Handler, which unpacks the tag and
 * calls the original listener. Activity lifecycle hooks and lookups are forwarded to the
 * AppConntroller kept from onCreate.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Message;

import cn.magicwindow.Session;

import com.brivelor.paiku.baselibrary.image.OkHttp3Downloader;
import com.brivelor.paiku.baselibrary.init.LibInitializer;
import com.brivelor.paiku.baselibrary.util.FinalBitmapUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SSLSocketClient;
import com.squareup.picasso.Picasso;

import framework.bean.Request;
import framework.bean.Response;
import framework.command.CommandExecutor;
import framework.controller.AppConntroller;
import framework.controller.IController;
import framework.controller.IResponseListener;

import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class LibApp extends Application implements IResponseListener {
    public static String mToken;
    private AppConntroller instance;
    private static LibApp theInstance;
    // Returned directly by getAppArgsMap, so every caller reads and writes this same map.
    private HashMap<String, Object> appArgsMap = new HashMap<String, Object>();
    /**
     * 已注册的Activity
     */
    private final HashMap<Integer, Class> registeredActivities = new HashMap<Integer, Class>();
    /**
     * 当前Activity
     */
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other setup so getInstance and getFinalBitmapUtil see this object; both
        // return null until onCreate has run.
        theInstance = this;
        registeredActivities.clear();
        CommandExecutor.getInstance().ensureInitialized();
        LibInitializer.ensureInitialized();
        // The activity-tracking and lookup methods below all go through this controller, so none
        // of them can be used before onCreate.
        instance = AppConntroller.initAppConntroller(this);

        // The client hands its Cache to OkHttp3Downloader, which then treats the client as shared
        // and leaves the cache open on shutdown.
        OkHttpClient client = new OkHttpClient.Builder()
                .hostnameVerifier(new HostnameVerifier() { //域名验证
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // 使用系统默认的域名校验
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager()) //ssl验证
                .cache(new Cache(OkHttp3Downloader.createDefaultCacheDir(LibApp.this), OkHttp3Downloader.MAX_DISK_CACHE_SIZE))
                .build();

        //初始化Picasso
        Picasso picasso = new Picasso.Builder(LibApp.this)
                .downloader(new OkHttp3Downloader(client))
                .build();

        // Picasso throws IllegalStateException if a singleton already exists, so this must run
        // before any code first asks Picasso for its default instance.
        Picasso.setSingletonInstance(picasso);
    }

    public static FinalBitmapUtil getFinalBitmapUtil() {
        return FinalBitmapUtil.create(theInstance);
    }


    public void onActivityCreating(IController t) {
    }

    public void onActivityCreated(Activity activity) {
        instance.push(activity);
    }

    public void onActivityResume(Activity activity) {
        // Only records the resumed activity; getCurrentActivity asks the controller instead of
        // reading this field.
        this.currentActivity = activity;
    }

    public void onActivityDestroy(Activity activity) {
        instance.remove(activity);
    }

    public Activity findActivity(String activityName) {
        return instance.findActivity(activityName);
    }

    /**
     * 将原标签与回调接口一起放入请求标签后加入命令队列
     *
     * @param commandId      int
     * @param request        Request
     * @param responseListn  IResponseListener
     * @param isShowWaiting  boolean
     * @param isUseCacahData boolean
     */
    public void go(int commandId, Request request, IResponseListener responseListn, boolean isShowWaiting, boolean isUseCacahData) {
        // Replaces the tag with the two-element array {original tag, listener}; processResponse
        // reads index 0 and 1 from this layout and puts the original tag back. The waiting and
        // cache flags are not passed on here.
        request.setTag(new Object[]{request.getTag(), responseListn});
        CommandExecutor.getInstance().enqueueCommand(commandId, request, this);
    }

    // Runs on the handler's thread, not the executor's thread.
    private void processResponse(Message msg) {
        Response response = ((Response) msg.obj);
        if (response != null) {
            Object[] data = (Object[]) response.getTag();
            Object tag = data[0];
            IResponseListener responseListener = (IResponseListener) data[1];
            // Restores the caller's own tag before any listener sees the response.
            response.setTag(tag);

            // Drops the response when the packed listener is this app (which would post it back
            // into the handler again), is null, or reports itself as not valid.
            if (responseListener instanceof LibApp || responseListener == null || !(responseListener instanceof Object) || !responseListener.isValidate()) {
                Logger.d("out!");
            } else {
                if (!response.isError()) {//请求成功的回调处理
                    responseListener.onSuccess(response);
                } else {//请求失败的回调处理
                    responseListener.onError(response);
                }
            }
        }
    }

    public void registerActivity(int activityId, Class<? extends Activity> activityClass) {
        registeredActivities.put(activityId, activityClass);
    }

    public void unregisterActivity(int activityId) {
        registeredActivities.remove(activityId);
    }

    // Clears every registration, unlike the id-taking overload that removes one entry.
    public void unregisterActivity() {
        registeredActivities.clear();
    }

    public static LibApp getInstance() {
        return theInstance;
    }

    @Override
    public void onError(Response response) {
        // Both callbacks take the same path; processResponse decides between success and error
        // from response.isError().
        handleResponse(response);
    }

    @Override
    public void onSuccess(Response response) {
        handleResponse(response);
    }

    // The Application is created on the main thread, so this no-argument Handler binds to the main
    // looper and every response is handled there.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            processResponse(msg);
        }
    };

    /**
     * 切换到主线程处理响应
     *
     * @param obj Object
     */
    private void handleResponse(Object obj) {
        Message msg = new Message();
        // Only one kind of message is ever sent, and handleMessage does not check what.
        msg.what = 0;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    @Override
    public boolean isValidate() {
        return true;
    }

    public void release() {
        // Teardown order: library uninitialization, then finishing every activity the controller
        // tracks, then ending the session, then ending the process.
        LibInitializer.ensureUnInitialized();
        finishAll();
        Session.onKillProcess();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void finishAll() {
        instance.finishAll();
    }


    /**
     * @return Activity对象
     */
    public Activity getCurrentActivity() {
        return instance.getOnce();
    }

    /**
     * @return Activity对象
     */
    public Activity getTopActivity() {
        return AppConntroller.getFrameWorkTopActivity();
    }

    public HashMap<String, Object> getAppArgsMap() {
        return appArgsMap;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        release();
    }

    public void appExit() {
        try {
            release();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
