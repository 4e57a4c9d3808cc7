/*
 * Thread base that sends network commands through LibApp from a Context it holds, and can show a
 * ProgressDialog on that context. The go overloads log and delegate to the six-argument go. A
 * blocking call invokes the no-argument showProgress, so resId is not read, and showProgress(msg)
 * must be called directly to get a spinner with text. Replies go to onError, which hides the
 * dialog and toasts the error text, or to onSuccess, which does nothing here.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.ProgressDialog;
import android.content.Context;

import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IService;
import framework.util.AssistUtil;

/**
 * BaseThread
 */

public abstract class BaseThread extends Thread implements IService {// 基类
    /**
     * Null when the no-argument constructor is used. In that case getApp fails and showProgress
     * returns without a dialog until a context is set.
     */
    protected Context context;
    private ProgressDialog pDialog;
    private static final String TAG = "BaseThread";

    public LibApp getApp() {
        return (LibApp) context.getApplicationContext();
    }

    public BaseThread() {

    }

    public BaseThread(Context context) {
        this.context = context;
    }

    @Override
    public void showProgress(String msg) {
        // No dialog can be built without a context, so the call is skipped.
        if (getContext() == null) {
            return;
        }

        if (pDialog == null) {
            pDialog = new ProgressDialog(getContext());

        }
        // The reused dialog is reset on every call: spinner style, the new message, and not
        // cancelable by the user.
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(msg);
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    @Override
    public final void go(int lcmdId, Request request) {
        Logger.i(TAG, "go with cmdid=" + lcmdId);
        go(lcmdId, request, false, 0);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId) {
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", request: " + request);
        // As in BaseService, this path sets r to true.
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
            showProgress();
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

        DebugToast.makeText(context, msg);
        FunUtil.getErrorCode(response.getData());

    }

    @Override
    public void onSuccess(Response response) {

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseThread.class);
    }


    @Override
    public boolean isValidate() {
        // Always reports valid; the thread has no lifecycle check.
        return true;
    }
}
