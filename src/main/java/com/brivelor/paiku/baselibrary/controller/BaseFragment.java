/*
 * Base fragment that routes network commands through LibApp and tracks how many are still
 * outstanding, so one shared loading dialog stays up until all of them have answered. Each go
 * overload fills in defaults and ends in the six-argument go, which bumps countGoNumber, shows the
 * dialog when asked, and hands the request to the app with this fragment as receiver. onSuccess
 * and onError lower the count and call hideProgress. onError also handles the "40003" error code
 * by clearing the saved login flag and launching the login screen. onPause hides the soft keyboard
 * and onDestroy dismisses any open dialogs.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IFragment;
import framework.util.AssistUtil;

/**
 * BaseFragment
 */
public abstract class BaseFragment extends Fragment implements IFragment {

    /**
     * Loading dialog built lazily by showProgress from CommonUtil.showLoading and reused after
     * that.
     */
    private Dialog pDialog;
    /**
     * Number of go calls not yet answered by onSuccess or onError. Non-blocking calls are counted
     * too, so a pending non-blocking request also keeps the dialog up.
     */
    private int countGoNumber = 0;

    /**
     * The hooks wrap the platform call: onBeforeCreate runs before super.onCreate, then
     * onCreateContent and onAfterCreate run after it.
     */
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
        AssistUtil.finalize(this, BaseFragment.class);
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

    /**
     * Final, so every request passes through the counter. When block is true, resId must name a
     * string resource; otherwise resId is never read, which is why the shorter overloads pass 0.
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

    /**
     * Returns without a dialog when the fragment has no activity or is detached, because the
     * dialog needs an activity context. The msg text is not passed to the dialog.
     */
    @Override
    public void showProgress(String msg) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (pDialog == null) {
            pDialog = CommonUtil.showLoading(getActivity());
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    @Override
    public void hideProgress() {
        // Dismisses only when no request is pending. After two blocking calls the count is 2; the
        // first reply leaves 1 and the dialog stays up, and the second brings it to 0 and
        // dismisses it. Resetting to 0 clears any negative count before the next request.
        if (pDialog != null && pDialog.isShowing() && countGoNumber < 1) {

            countGoNumber = 0;
            pDialog.dismiss();
        }

    }

    @Override
    public void showProgress() {
    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber -= 1;
        hideProgress();
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();

        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getApp().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is closed through the focused view's window token, so nothing happens when
        // there is no activity or no focused view.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetStatusUtil.dissmissDialog();
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(Response response) {
        countGoNumber -= 1;
        hideProgress();
        // The error code is read from the response data; an empty or different code falls through
        // to a toast of the response message.
        String status = FunUtil.getErrorCode(response.getData());
        if (!CheckUtil.isEmpty(status) && status.equals("40003")) {
            // Code "40003" marks the stored isLogin attribute false before the login activity is
            // opened.
            SharePreferenceUtil.saveOrUpdateAttribute(LibApp.getInstance(), "brivelor_account_set", "isLogin", false);

            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.brivelor.paiku", "com.brivelor.paiku.activity.LoginActivity");
            intent.setComponent(cn);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApp().startActivity(intent);

        } else {
            DebugToast.goodsToats(getApp(), response.getMessage());
        }

    }

    @Override
    public boolean isValidate() {
        // The instanceof test holds for every instance, so the result depends only on whether the
        // fragment is being removed.
        return this instanceof Fragment && !isRemoving();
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
