/*
 * Base FragmentActivity that reports its lifecycle to LibApp, sets its layout from setViewId, and
 * sends network commands through the app while counting the unanswered ones. Each go overload logs
 * and delegates down to the six-argument go, which increments countGoNumber, shows a
 * ProgressDialog when asked, and passes the request to the app with this activity as receiver.
 * onSuccess and onError lower the count and call hideProgress, so the dialog stays up until every
 * request has answered. onError also toasts and logs the error. onDestroy notifies the app and
 * dismisses the dialogs.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IController;
import framework.util.AssistUtil;

/**
 * 基本的Activity
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IController {
    /**
     * Pending go calls: raised in go, lowered in onSuccess and onError, and compared with zero by
     * hideProgress.
     */
    private int countGoNumber = 0;
    /* DEBUG TAG */
    protected static final String TAG = "BaseActivity";
    private ProgressDialog pDialog;

    /**
     * requestWindowFeature must come before any content is set, so it runs first. The app hears of
     * the activity before onBeforeCreate, and again after onCreateContent has set the layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /* 通知后台创建Activity */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notifiyControllerActivityCreating();
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);
        notifiyControllerActivityCreated();
        onAfterCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume();
    }

    @Override
    public void onActivityResume() {
        getApp().onActivityResume(this);
    }

    @Override
    public void onActivityDestroy() {
        getApp().onActivityDestroy(this);
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the app is told of the destruction and the progress
        // dialog is dismissed along with the activity.
        onActivityDestroy();
        NetStatusUtil.dissmissDialog();
    }

    @Override
    protected void finalize() throws Throwable {
        AssistUtil.finalize(this, BaseFragmentActivity.class);
        super.finalize();
    }

    public LibApp getApp() {
        return (LibApp) this.getApplication();
    }

    private void notifiyControllerActivityCreating() {
        getApp().onActivityCreating(this);
    }

    private void notifiyControllerActivityCreated() {
        getApp().onActivityCreated(this);
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
        Logger.d("BaseActivity->onBeforeCreate");
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

        // setViewId returns 0 here, so setContentView is skipped unless a subclass overrides
        // setViewId with a positive layout id.
        int resId = setViewId();
        if (resId > 0) {
            setContentView(resId);
        }
    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber -= 1;
        hideProgress();
    }

    @Override
    public final void go(int lcmdId, Request request) {
        Logger.i(TAG, "go with cmdid=" + lcmdId);
        go(lcmdId, request, false, 0);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId) {
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", request: " + request);
        go(lcmdId, request, block, resId, false);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId,
                         boolean r) {
        Logger.i(TAG, "go with cmdid=" + lcmdId + ", record: " + r + ", request: " + request);
        go(lcmdId, request, block, resId, r, false);
    }

    /**
     * Final, so requests cannot skip the counter. resId is resolved as a string resource only when
     * block is true.
     */
    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId,
                         boolean r, boolean rs) {
        /* 通知发送消息 */
        countGoNumber += 1;
        if (block) {
            String tip = getApp().getResources().getString(resId);
            showProgress(tip);
        }
        getApp().go(lcmdId, request, this, r, rs);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String msg) {
        // Does nothing once the activity is finishing. The single dialog is reused and its message
        // is reset on each call, so the latest msg is shown. setCancelable(false) keeps the back
        // key from closing it.
        if (isValidate()) {
            if (pDialog == null) {
                pDialog = new ProgressDialog(this);
            }

            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(msg);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        // The dialog is dismissed once no request is still pending, and the counter is reset.
        if (countGoNumber <= 0 && pDialog != null && pDialog.isShowing()) {
            countGoNumber = 0;
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(Response response) {
        countGoNumber -= 1;
        hideProgress();
        String msg = FunUtil.getErrorInfo(response.getData());

        // The toast is skipped when no error text can be read from the response data.
        if (!CheckUtil.isEmpty(msg)) {
            DebugToast.makeText(getApp(), msg);
        }
        Logger.e("onerror LibCommandID：" + response.getTag().toString() + msg);
        String status = FunUtil.getErrorCode(response.getData());
        if (status.equals("40003")) {

        }
    }

    @Override
    public boolean isValidate() {
        // Stays valid until finish() has been called. After that, replies are still handled, but
        // showProgress does nothing.
        return !isFinishing();
    }

    /**
     * 设置ContentView
     */
    @Override
    public int setViewId() {
        return 0;
    }

    /**
     * 获取当前view的ID
     */
    public int getContentViewID() {
        // Returns -1 here; a subclass can override it to report its own view id.
        return -1;
    }

    /**
     * 图片加载
     *
     * @param view
     * @param url
     */
    protected void setImage(View view, String url) {
        LibApp.getFinalBitmapUtil().setImage(view, url);
    }

}
