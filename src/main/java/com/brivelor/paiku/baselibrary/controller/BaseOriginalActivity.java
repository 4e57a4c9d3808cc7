/*
 * Base plain Activity that reports its lifecycle to LibApp and MobclickAgent, builds its layout
 * from setViewId, and requires subclasses to supply initView and initData. Network commands follow
 * the same path as in the other bases: the go overloads end in the six-argument go, which counts
 * pending requests, shows a loading dialog when blocking, and hands the request to the app.
 * Replies lower the count and dismiss the dialog once it reaches zero. A "40003" error code clears
 * the stored login flag and opens the login activity. Images load through Picasso with a default
 * icon.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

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

/**
 * BaseOriginalActivity
 */
public abstract class BaseOriginalActivity extends Activity implements IController {
    /**
     * Pending go calls. onDestroy forces this back to 0 so the dialog can be dismissed.
     */
    private int countGoNumber = 0;
    /* DEBUG TAG */
    protected static final String TAG = "BaseOriginalActivity";
    private Dialog pDialog;


    /**
     * Order matters here. The window feature is requested before content is set, and the layout is
     * set before the app is told creation has finished. initView and then initData run last, so
     * they can find the views set by onCreateContent.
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
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        onActivityResume();
        // Paired with MobclickAgent.onPause in onPause, so the agent sees each resume and each
        // pause.
        MobclickAgent.onResume(this);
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
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Zeroing the count first lets hideProgress dismiss the dialog even while requests are
        // still pending.
        countGoNumber = 0;
        hideProgress();
        onActivityDestroy();
        NetStatusUtil.dissmissDialog();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, BaseOriginalActivity.class);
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

        // setViewId has no default here, so each subclass must return a valid layout id; the value
        // goes to setContentView without any check.
        setContentView(setViewId());
    }

    @Override
    public void onSuccess(Response response) {
        countGoNumber -= 1;
        hideProgress();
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
        // The msg text is not shown. The dialog comes from CommonUtil.showLoading and is reused on
        // later calls.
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
        if (countGoNumber <= 0 && pDialog != null && pDialog.isShowing()) {
            countGoNumber = 0;
            pDialog.dismiss();
        }
    }

    @Override
    public void onError(Response response) {
        countGoNumber -= 1;
        hideProgress();
        String status = FunUtil.getErrorCode(response.getData());
        // Code "40003" sets the stored isLogin attribute to false and opens the login activity by
        // explicit component name. Any other code, or an empty one, toasts the response message
        // instead.
        if (!CheckUtil.isEmpty(status) && status.equals("40003")) {
            SharePreferenceUtil.saveOrUpdateAttribute(LibApp.getInstance(), "brivelor_account_set", "isLogin", false);

            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.brivelor.paiku", "com.brivelor.paiku.activity.LoginActivity");
            intent.setComponent(cn);
            // setFlags replaces all flags with FLAG_ACTIVITY_NEW_TASK, which is needed to start an
            // activity from the application context.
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

    /**
     * 图片加载
     *
     * @param view
     * @param url
     */
    protected void setImage(View view, String url) {
        // Both arguments must be non-empty per CheckUtil, and view must be an ImageView or the
        // cast fails.
        if (!CheckUtil.isEmpty(view) && !CheckUtil.isEmpty(url)) {
            // RGB_565 uses 2 bytes per pixel instead of 4, so a 1000 by 1000 image takes about 2
            // MB instead of 4 MB. NO_CACHE and NO_STORE skip reading from and writing to Picasso's
            // memory cache. default_icon is shown while loading and on failure, with no fade.
            Picasso.get().load(String.valueOf(url)).
                    config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .placeholder(R.mipmap.default_icon)
                    .error(R.mipmap.default_icon).noFade().into((ImageView) view);

        }
    }

    /**
     * Called at the end of onCreate, after onAfterCreate and before initData.
     */
    public abstract void initView();

    public abstract void initData();
}
