/*
 * Base LinearLayout that sends network commands through LibApp on its own behalf and receives the
 * replies itself. The go overloads fill in defaults (block false, resId 0, r and rs false) and end
 * in the six-argument form. That form resolves the tip string only when block is true and passes
 * the request to the app with this view as receiver. Unlike the activity and fragment bases, it
 * keeps no request count, so onSuccess and onError call hideProgress on every reply.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IFragment;
import framework.util.AssistUtil;

/**
 * 基本的LinearLayout
 */

public class BaseLinearLayout extends LinearLayout implements IFragment {

    private static final String TAG = "BaseLinearLayout";
    private Dialog mProgressDialog = null;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLinearLayout(Context context) {
        super(context);
    }

    public LibApp getApp() {
        return LibApp.getInstance();
    }

    @Override
    public void onBeforeCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onAfterCreate(Bundle savedInstanceState) {
    }

    @Override
    public final void go(int lcmdId, Request request) {
        go(lcmdId, request, false, 0);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId) {
        go(lcmdId, request, block, resId, false);
    }

    @Override
    public final void go(int lcmdId, Request request, boolean block, int resId,
                         boolean r) {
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
        getApp().go(lcmdId, request, this, r, rs);
    }

    @Override
    public void showProgress(String msg) {
    }

    @Override
    public void hideProgress() {
        // Dismisses only a dialog that exists and is showing; no pending-request count is checked
        // first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onSuccess(Response response) {
        hideProgress();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }

    @Override
    public void onError(Response response) {
        hideProgress();
        // The error text is toasted without an emptiness check.
        String msg = FunUtil.getErrorInfo(response.getData());

        DebugToast.makeText(getApp(), msg);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        hideProgress();
        AssistUtil.finalize(this, BaseLinearLayout.class);
    }

    @Override
    public boolean isValidate() {
        // Validity follows the view's enabled state, so disabling the view makes isValidate return
        // false.
        return isEnabled();
    }

    @Override
    public int setViewId() {
        return 0;
    }

    protected void setImage(View view, String url) {
        LibApp.getFinalBitmapUtil().setImage(view, url);
    }
}
