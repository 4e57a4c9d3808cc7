/*
 * Base activity that, after BaseActivity's create sequence, sets the status bar light mode, caches
 * three Context handles and the stored userId, then calls the subclass's initView and initData in
 * that order. On each start it passes any deep-link URI in the launch intent to the MagicWindow
 * router, or calls checkYYB when there is none.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import cn.magicwindow.MLinkAPIFactory;

import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.baselibrary.util.StatusBarUtils;

public abstract class AppBaseActivity extends BaseActivity {

    protected Context context;
    protected Context applicationContext;
    protected Context baseContext;
    protected String userId;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.getStatusBarLightMode(getWindow());
        context=this;
        applicationContext=getApplicationContext();
        baseContext=getBaseContext();
        // userId is read as a String from the "brivelor_account_set" preferences once per
        // creation, so a later login change is not seen until the activity is created again.
        userId = (String) SharePreferenceUtil.getAttributeByKey(context, "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING);
        // initView runs before initData, so data setup can use views that are already bound.
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Uri uri = getIntent().getData();
        // Runs on every onStart; the intent data is cleared once routed, so it is not routed
        // again each time the activity comes back to the foreground.
        if (uri != null) {
            MLinkAPIFactory.createAPI(this).router(this, uri);
            getIntent().setData(null);
        } else {
            MLinkAPIFactory.createAPI(this).checkYYB();
        }
    }

    public abstract void initView();
    public abstract void initData();

}
