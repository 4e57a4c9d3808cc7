/*
 * Sets up process-wide state and third-party SDKs when the app process starts. The instance
 * initializer registers share-platform keys while the object is built, attachBaseContext installs
 * MultiDex next, and onCreate then stores the static context, reads the debug flag and configures
 * hot patching, Umeng analytics and sharing, JPush and the launch task queue, in that order. The
 * debug flag read early in onCreate steers every later SDK debug and crash-collection setting.
 */
package com.brivelor.paiku.application;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.magicwindow.Session;

import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.LogUtil;
import com.brivelor.paiku.view.launch.manager.TaskManager;
import com.brivelor.paiku.view.launch.task.EmptyState;
import com.brivelor.paiku.view.launch.task.FifthTask;
import com.brivelor.paiku.view.launch.task.FirstTask;
import com.brivelor.paiku.view.launch.task.FourthTask;
import com.brivelor.paiku.view.launch.task.SecondTask;
import com.tencent.tinker.loader.app.ApplicationLike;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

public class MyApplication extends Application {
    /**
     * Copied from CommonUtil.isAppDebug() in onCreate and false until then, so an SDK call moved
     * above that line would get release settings.
     */
    private boolean isDebug = false;
    /**
     * Static and shared app-wide, like mainHandler; both are null until onCreate has run.
     */
    public static Context context;
    public static Handler mainHandler;
    public static final String TAG = "MyApplication";
    private ApplicationLike tinkerApplicationLike;

    {
        // 微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        isDebug = CommonUtil.isAppDebug();
        // The TinkerPatch chain below checks for patches every 8 hours and waits until the screen
        // turns off before rolling back or restarting for a patch.
        tinkerApplicationLike = TinkerPatchApplicationLike.getTinkerPatchApplicationLike();
        //初始化TinkerPatch SDK
        TinkerPatch.init(tinkerApplicationLike)
                .reflectPatchLibrary()
                .setPatchRollbackOnScreenOff(true)
                .setPatchRestartOnSrceenOff(true)
                .setFetchPatchIntervalByHours(8);
        //每隔8个小时去访问后台是否有更新
        TinkerPatch.with().fetchPatchUpdateAndPollWithInterval();
        UMShareAPI.get(this);
        MobclickAgent.setDebugMode(isDebug);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        // Inverted flag: a debug build (true) turns Umeng crash capture off, and a release build
        // (false) turns it on.
        MobclickAgent.setCatchUncaughtExceptions(!isDebug);

        JPushInterface.setDebugMode(isDebug);    // 设置调试模式 发布应用时候设置false
        if (isDebug)
            JPushInterface.stopCrashHandler(this);  // 调试时关闭极光的崩溃日志收集

        JPushInterface.init(this);     // 初始化 JPush
        //  设置标签tag
        Set<String> set = new HashSet<>();

        set.add("AndFix");

        // Tags the device with one fixed tag; with a null callback, the result of the call is not
        // reported back here.
        JPushInterface.setTags(this, set, null);

        mainHandler = new MainHandler(this);
        // Tasks go to the singleton in the order they are added, and start() is called once, after
        // all five are queued.
        TaskManager.getInstance()
                .addTask(new FirstTask()).addTask(new SecondTask())
                .addTask(new EmptyState()).addTask(new FourthTask()).addTask(new FifthTask())
                .start();
        Session.setAutoSession(this);//魔窗自动统计 Session
    }

    /**
     * Logs the throwable, writes its stack trace to error.log in the cache directory, then kills
     * its own process whether or not the file could be written.
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {


        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            LogUtil.e("TAG", "发现异常，上传至服务器...");

            try {
                ex.printStackTrace();
                LogUtil.e("TAG", ex.toString());
                LogUtil.e("TAG", getCacheDir().getPath());
                File file = new File(getCacheDir().getPath() + "/error.log");
                LogUtil.e("TAG", file.getAbsolutePath());
                PrintStream ps = new PrintStream(file);
                //将崩溃日志保存在/data/data/包名/cache/error.log
                ex.printStackTrace(ps);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 杀死当前应用的进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Runs before onCreate, so MultiDex is installed before any code from secondary dex files is
     * loaded.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //当方法数超过65535,需要 MultiDex.install
        MultiDex.install(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
