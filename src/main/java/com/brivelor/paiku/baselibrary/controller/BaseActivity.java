/*
 * Root activity that reports its lifecycle steps to the LibApp application, forwards resume and
 * pause to the MagicWindow Session and Umeng MobclickAgent, and sends network commands through
 * getApp().go with itself as the callback. A count of outstanding go calls is raised in go and
 * lowered in onSuccess and onError, and it decides when the shared loading dialog may close. Error
 * code 40003 clears the stored login flag and opens the login screen; any other error is shown as
 * a toast. Subclasses supply the layout through setViewId.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.magicwindow.Session;

import com.brivelor.paiku.baselibrary.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DebugToast;
import com.brivelor.paiku.baselibrary.util.FunUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.NetStatusUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IController;
import framework.util.AssistUtil;

public abstract class BaseActivity extends AppCompatActivity implements IController {
    protected static final String TAG = "BaseActivity";
    private Dialog pDialog;
    /**
     * Number of go calls still awaiting a response; hideProgress dismisses the dialog only once
     * this falls below one.
     */
    private int countGoNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, which onCreateContent calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        notifiyControllerActivityCreating();
        // The order is: the app is told creation started, onBeforeCreate runs, then the framework
        // create, the content view, the app's created notice, and finally onAfterCreate.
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
        Session.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onActivityResume() {
        getApp().onActivityResume(this);
    }

    @Override
    public void onActivityDestroy() {
        getApp().onActivityDestroy(this);
        if (null != pDialog && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Session.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing the count first lets hideProgress dismiss the dialog even if responses are still
        // pending. onActivityDestroy then reports the destruction to the app and dismisses the
        // dialog again if it is still showing.
        countGoNumber = 0;
        hideProgress();
        onActivityDestroy();
        NetStatusUtil.dissmissDialog();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseActivity.class);
    }

    public LibApp getApp() {
        return (LibApp) getApplication();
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
        setContentView(setViewId());
    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber--;
        hideProgress();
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
        // Example: two calls with progress raise the count to 2; the first onSuccess lowers it to
        // 1 and the dialog stays; the second lowers it to 0 and the dialog closes. messageId must
        // be a valid string resource whenever showProgress is true.
        countGoNumber++;
        if (showProgress) {
            showProgress(getApp().getResources().getString(messageId));
        }
        getApp().go(cmdId, request, this, record, rs);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showProgress(String message) {
        // No dialog is shown once the activity is finishing. The message argument is not
        // displayed, and the dialog from CommonUtil.showLoading is created once and then reused.
        if (isValidate()) {
            if (pDialog == null) {
                pDialog = CommonUtil.showLoading(this);
            }
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }
    }

    @Override
    public void hideProgress() {
        if (pDialog != null && pDialog.isShowing() && countGoNumber < 1) {
            countGoNumber = 0;
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(Response response) {
        countGoNumber--;
        hideProgress();
        String errorCode = FunUtil.getErrorCode(response.getData());
        if (!CheckUtil.isEmpty(errorCode) && errorCode.equals("40003")) {
            SharePreferenceUtil.saveOrUpdateAttribute(LibApp.getInstance(), "brivelor_account_set", "isLogin", false);
            Intent intent = new Intent();
            // The login screen is named by package and class string, so this library needs no
            // compile-time reference to it. NEW_TASK is set because the start goes through the
            // application context.
            intent.setComponent(new ComponentName("com.brivelor.paiku", "com.brivelor.paiku.activity.LoginActivity"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApp().startActivity(intent);
        } else {
            DebugToast.goodsToats(getApp(), response.getMessage());
        }
    }

    @Override
    public boolean isValidate() {
        return !isFinishing();
    }

    protected void setImage(View view, String url) {
        // A null or empty view or URL leaves the view unchanged. Picasso loads in RGB_565, neither
        // reads nor writes its memory cache, and shows default_icon while loading and on failure.
        // The view must be an ImageView or the cast throws.
        if (CheckUtil.isEmpty(view) || CheckUtil.isEmpty(url)) {
            return;
        }

        Picasso.get()
                .load(String.valueOf(url))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .noFade()
                .into((ImageView) view);

    }
}
