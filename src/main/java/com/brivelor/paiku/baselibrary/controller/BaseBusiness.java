/*
 * Base for logic objects that issue commands on behalf of a Context. Each go counts the request,
 * can show a loading dialog bound to that context, and forwards to LibApp.go with this object as
 * the callback. onSuccess and onError lower the count and close the dialog once none remain. The
 * owner calls onDestroy when its screen ends, which closes the dialog and drops the context.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IService;
import framework.util.AssistUtil;

/**
 * 业务逻辑基类
 */
public abstract class BaseBusiness implements IService {
    private static final String TAG = "BaseBusiness";
    /**
     * This is null after the no-argument constructor or after onDestroy. getApp dereferences it,
     * so go needs it set.
     */
    protected Context context;
    private Dialog pDialog;
    private int countGoNumber = 0;

    public BaseBusiness() {
    }

    public BaseBusiness(Context context) {
        this.context = context;
    }

    public LibApp getApp() {
        return (LibApp) context.getApplicationContext();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String message) {
        if (getContext() != null) {
            if (pDialog == null) {
                // The dialog is built on the first call with the context at that time and then
                // reused; the message text is not shown, and nothing happens while context is
                // null.
                pDialog = CommonUtil.showLoading(context);
            }

            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {

        // Dismisses once no request is still outstanding and resets the counter.
        if (countGoNumber <= 0 && null != pDialog && pDialog.isShowing()) {
            countGoNumber = 0;
            pDialog.dismiss();
        }
    }

    @Override
    public final void go(int cmdId, Request request) {
        Logger.i(TAG, "go with cmdid=" + cmdId);
        go(cmdId, request, false, 0);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId) {
        Logger.i(TAG, "go with cmdid=" + cmdId + ", request: " + request);
        // Unlike the activity and fragment bases, the four-argument form sends record as true.
        go(cmdId, request, showProgress, messageId, true);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId,
                         boolean record) {

        Logger.i(TAG, "go with cmdid=" + cmdId + ", record: " + record + ", request: " + request);
        go(cmdId, request, showProgress, messageId, record, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId,
                         boolean record, boolean rs) {
        // Example: two calls with progress give a count of 2; one onSuccess leaves 1 and the
        // dialog open; the second gives 0 and hideProgress dismisses it.
        countGoNumber++;
        if (showProgress) {
            showProgress(getApp().getResources().getString(messageId));
        }
        Logger.i(TAG, "go with cmdid=" + cmdId + ", record: " + record
                + ",rs: " + rs + ", request: " + request);

        getApp().go(cmdId, request, this, record, rs);
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean isValidate() {
        return true;
    }


    @Override
    public void onError(Response response) {
        countGoNumber--;
        hideProgress();
        String errorCode = FunUtil.getErrorCode(response.getData());
        // On error code 40003 isLogin is cleared and the login screen is started through the
        // application with NEW_TASK, so it also works after onDestroy has cleared context.
        if (!CheckUtil.isEmpty(errorCode) && errorCode.equals("40003")) {
            SharePreferenceUtil.saveOrUpdateAttribute(LibApp.getInstance(), "brivelor_account_set", "isLogin", false);
            Intent intent=new Intent();
            intent.setComponent(new ComponentName("com.brivelor.paiku", "com.brivelor.paiku.activity.LoginActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            LibApp.getInstance().startActivity(intent);
        } else if (context != null) {
            DebugToast.goodsToats(getApp(), response.getMessage());
        }

    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber--;
        hideProgress();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseBusiness.class);
    }


    public void onDestroy() {
        // The count is zeroed before hideProgress so the dialog closes even with responses
        // pending. A late response then drives the count negative, which the <= 0 test in
        // hideProgress accepts and resets.
        countGoNumber = 0;
        hideProgress();
        context = null;
    }

}
