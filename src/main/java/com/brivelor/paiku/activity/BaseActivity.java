/*
 * Base activity that its subclasses build on. onCreate turns swipe-back on or off, colours the
 * status bar, registers the activity with ActivityTracker, and inflates the layout from
 * getLayoutId. It then binds views with ButterKnife and calls initView, initData and initListener
 * in that order. onStart passes any deep-link URI to MLinkAPIFactory, resume and pause are
 * reported to MobclickAgent, and onDestroy unsubscribes the collected subscriptions and leaves the
 * tracker.
 */
package com.brivelor.paiku.activity;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.magicwindow.MLinkAPIFactory;

import com.brivelor.paiku.activity.swipeback.SwipeBackActivity;
import com.brivelor.paiku.api.progress.LoadingDialogHelper;
import com.brivelor.paiku.application.ActivityTracker;
import com.brivelor.paiku.utils.DeviceUtils;
import com.brivelor.paiku.utils.LogUtil;
import com.brivelor.paiku.utils.StateBarTranslucentUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public abstract class BaseActivity extends SwipeBackActivity {

  /**
   * Assigned in onCreate and used again in onDestroy to unregister this activity.
   */
  public ActivityTracker appManager;

  /**
   * Subclasses add their Rx subscriptions here; onDestroy unsubscribes each non-null entry, so
   * none outlive the activity.
   */
  public List<Subscription> subscriptions = new ArrayList<>();

  /**
   * The starting value is replaced in onCreate, first by isTranslucentAllowed and then by the
   * Samsung check.
   */
  protected boolean translucentEnabled = true;

  @Override
  protected void onStart(){
    {
      super.onStart();

      // 获取唤起时 Intent 携带的 uri 数据
      Uri uri = getIntent().getData();

      // Runs on every onStart, including a return from the background. The launch URI is cleared
      // from the intent once routed, so it is routed only once.
      if (uri != null) {
        /*
         * 唤起时，调用 router 方法，携带 uri 数据
         */
        LogUtil.e("MC", uri+"");
        MLinkAPIFactory.createAPI(this).router(this, uri);
        getIntent().setData(null);
      } else {
        MLinkAPIFactory.createAPI(this).checkYYB();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The subclass hook runs first and the Samsung check second, so a subclass cannot turn
    // swipe-back on for Samsung devices.
    translucentEnabled = isTranslucentAllowed();
    // 三星设备不启用滑动返回
    if (DeviceUtils.isSamsung()) translucentEnabled = false;

    setSwipeBackEnable(translucentEnabled);
    if (translucentEnabled) {
      getSwipeBackLayout().setEdgeTrackingEnabled(1);
    }

    StateBarTranslucentUtils.setStateBarColor(this);
    appManager = ActivityTracker.getInstance();
    appManager.addActivity(this);
    // setContentView must come before ButterKnife.bind, and bind before initView, because the
    // @Bind fields stay null until the layout is bound.
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    initView();
    initData();
    initListener();
  }

  /**
   * Sets or clears only FLAG_TRANSLUCENT_STATUS, using OR or AND-NOT, so the window's other flags
   * are kept.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private void setTranslucent(boolean translucent) {
    Window window = getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    if (translucent) {
      attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    } else {
      attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
    }
    window.setAttributes(attributes);
  }

  /**
   * Hook for subclasses; returning false keeps swipe-back off for that screen.
   */
  protected boolean isTranslucentAllowed() {
    return true;
  }

  public abstract int getLayoutId();

  protected abstract void initView();

  protected abstract void initListener();

  protected abstract void initData();

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onDestroy() {
    // isFinishing is false when the system destroys the activity for its own reasons, such as a
    // configuration change; only then is the loading dialog dismissed here.
    if (!this.isFinishing()) {
      LoadingDialogHelper.dismiss();
    }
    for (Subscription sub : subscriptions) {
      if (sub != null) {
        sub.unsubscribe();
      }
    }
    super.onDestroy();
    appManager.removeActivity(this);
  }

  @Override
  public void onBackPressed() {
    // Closes any loading dialog before the default back handling finishes the screen.
    LoadingDialogHelper.dismiss();
    super.onBackPressed();
  }
}
