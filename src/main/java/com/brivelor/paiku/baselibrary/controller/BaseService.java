/*
 * Non-UI base for objects that send network commands through LibApp, using a Context supplied at
 * construction. Its progress methods do nothing, so block only decides whether a tip string is
 * resolved. Each go overload logs before delegating to the six-argument go, which passes the
 * request to the app with this service as receiver. Errors appear as a toast of the error text;
 * success is ignored unless a subclass overrides onSuccess.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.content.Context;

import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IService;
import framework.util.AssistUtil;

/**
 * 基本的Service
 */
public abstract class BaseService implements IService {// 基类
    protected Context context;
    private static final String TAG = "BaseService";

    public LibApp getApp() {
        // Casts the application context, so the app's Application class must be LibApp.
        return (LibApp) context.getApplicationContext();
    }


    public BaseService(Context context) {
        this.context = context;
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void hideProgress() {

    }


    @Override
    public final void go(int lcmdId, Request request) {
        Logger.i(TAG, "go with cmdid=" + lcmdId);
        go(lcmdId, request, false, 0);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId) {
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", request: " + request);
        // Unlike the activity bases, this path sets r to true, so go(id, request) ends with r true
        // and rs false.
        go(lcmdId, request, block, resId, true);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId,
                         boolean r) {
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", record: " + r + ", request: " + request);
        go(lcmdId, request, block, resId, r, false);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId,
                         boolean r, boolean rs) {
        /* 通知发送消息 */
        if (block) {
            String tip = getApp().getResources().getString(resId);
            showProgress(tip);
        }
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", record: " + r + ",rs: " + rs + ", request: " + request);
        getApp().go(lcmdId, request, this, r, rs);
    }


    public Context getContext() {
        return context;
    }


    @Override
    public void onError(Response response) {
        hideProgress();
        String msg = FunUtil.getErrorInfo(response.getData());
        DebugToast.makeText(getApp(), msg);
    }

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        hideProgress();
        AssistUtil.finalize(this, BaseService.class);
    }


    @Override
    public boolean isValidate() {
        // Always reports valid; there is no lifecycle state to check.
        return true;
    }
}
