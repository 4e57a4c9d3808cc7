/*
 * Base DialogFragment that sends commands through the LibApp singleton with itself as the callback
 * and shows a spinner ProgressDialog while requests are pending. onCreate runs onBeforeCreate, the
 * framework create, onCreateContent and onAfterCreate in that order, and all three hooks are empty
 * by default. A count of go calls, lowered in onSuccess and onError, keeps the dialog up until the
 * count is exactly zero. Pausing hides the soft keyboard, and destroying closes the progress
 * dialog.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IFragment;
import framework.util.AssistUtil;

/**
 * DialogFragment的基类
 */

public abstract class BaseDialogFragment extends DialogFragment implements IFragment {

    private ProgressDialog pDialog;
    /**
     * Number of go calls still awaiting a response; hideProgress dismisses only when this equals
     * 0.
     */
    private int countGoNumber = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onBeforeCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        onCreateContent(savedInstanceState);

        onAfterCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseDialogFragment.class);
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
    public final void go(int cmdId, Request request) {
        go(cmdId, request, false, 0);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId) {
        go(cmdId, request, showProgress, messageId, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId,
                         boolean record) {
        go(cmdId, request, showProgress, messageId, record, false);
    }

    @Override
    public final void go(int cmdId, Request request, boolean showProgress, int messageId,
                         boolean record, boolean rs) {
        // Counts the request and, when asked, shows the progress dialog with the given message.
        countGoNumber++;
        if (showProgress) {
            // The string is read from the application, so messageId must be a valid resource
            // whenever showProgress is true.
            showProgress(getApp().getString(messageId));
        }
        getApp().go(cmdId, request, this, record, rs);
    }

    @Override
    public void showProgress(String message) {
        // The dialog is shown only while the fragment has an activity and is not detached. Unlike
        // the other bases it displays the message and cannot be cancelled, so only hideProgress or
        // onDestroy closes it.
        if ((getActivity() != null) && (!this.isDetached())) {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
            }
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setMessage(message);
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }

        }
    }

    @Override
    public void hideProgress() {
        // The count must be exactly 0 here. Example: two calls then two responses give 2, then 1,
        // then 0, and the dialog closes; a count below zero leaves it open until onDestroy.
        if (null != pDialog && pDialog.isShowing() && countGoNumber == 0) {
            pDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber--;
        hideProgress();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
    }


    @Override
    public void onPause() {
        super.onPause();
        // 关闭虚拟键盘
        InputMethodManager imm = (InputMethodManager) getApp()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the focused view's window token, and nothing happens if
        // there is no activity or no focused view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetStatusUtil.dissmissDialog();
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(Response response) {
        countGoNumber--;
        // Non-empty error text is toasted through the application context. The log line calls
        // toString on response.getTag, so the tag must be set.
        String infoToast = FunUtil
                .getErrorInfo(response.getData());
        if (!CheckUtil.isEmpty(infoToast)) {
            Toast.makeText(getApp(), infoToast, Toast.LENGTH_SHORT).show();
        }

        Logger.e("onerror LibCommandID：" + response.getTag().toString() + infoToast);
        String errorCode = FunUtil.getErrorCode(response.getData());
        hideProgress();
        if (errorCode.equals("40003")) {

        }
    }

    @Override
    public boolean isValidate() {
        // The instanceof test holds for every instance, so the result depends only on whether the
        // fragment is being removed.
        return (this instanceof DialogFragment) && !this.isRemoving();
    }


    protected void setImage(View view, String url) {
        // Image loading is delegated to the FinalBitmapUtil held by LibApp.
        LibApp.getFinalBitmapUtil().setImage(view, url);
    }
}
