/*
 * Base service that sends commands through the LibApp application with itself as the callback and
 * has no UI. The progress methods do nothing, isValidate is always true and onSuccess is empty.
 * Unlike the activity, the four-argument go defaults record to true.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Service;

import com.brivelor.paiku.baselibrary.util.FunUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IService;
import framework.util.AssistUtil;

public abstract class BaseAndroidService extends Service implements IService {
    public LibApp getApp() {
        // The application context is cast to LibApp, so the app's Application class must be LibApp
        // or a subclass of it.
        return (LibApp) getApplicationContext();
    }

    @Override
    public boolean isValidate() {
        return true;
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String message) {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public final void go(int cmdId, Request request) {
        go(cmdId, request, false, 0);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId) {
        go(cmdId, request, showProgress, messageId, true);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int message,
                         boolean mc) {
        go(cmdId, request, showProgress, message, mc, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int message,
                         boolean mc, boolean retry) {
        getApp().go(cmdId, request, this, mc, retry);
    }

    @Override
    public void onSuccess(Response response) {
    }

    @Override
    public void onError(Response response) {
        // The error is only passed to FunUtil.getErrorInfo. Its result is discarded, so nothing is
        // shown or logged here.
        FunUtil.getErrorInfo(response.getData());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseAndroidService.class);
    }

}
