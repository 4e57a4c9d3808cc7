/*
 * Application subclass that registers commands after LibApp's onCreate and unregisters them in
 * onTerminate before the superclass runs. The static accessors cast LibApp.getInstance() to App,
 * so they throw ClassCastException unless this class is the running application.
 */
package com.brivelor.paiku.controller;

import android.content.Context;

import com.brivelor.paiku.baselibrary.controller.LibApp;
import com.brivelor.paiku.init.Initializer;
import com.umeng.socialize.UMShareAPI;

/**
 * 应用入口（清单中的 application）。LibApp 完成框架初始化后，登记全部命令。
 */
public class App extends LibApp {

    @Override
    public void onCreate() {
        super.onCreate();
        Initializer.registerCommands();
        // Called for its side effect; the returned instance is discarded.
        UMShareAPI.get(this);
    }

    @Override
    public void onTerminate() {
        Initializer.unregisterCommands();
        super.onTerminate();
    }

    public static App getInstance() {
        return (App) LibApp.getInstance();
    }

    public static Context getContext() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    public static Context getApp() {
        return getInstance();
    }
}
