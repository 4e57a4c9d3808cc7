/*
 * Base fragment-host activity that caches Context handles and the support FragmentManager, then
 * calls initData before initView, which is the reverse of AppBaseActivity. goFragment stacks a
 * fragment over a container with a back-stack entry and no custom animations.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brivelor.paiku.baselibrary.util.FinalBitmapUtil;

public abstract class AppBaseFragmentActivity extends BaseActivity {

    protected Context mContext;
    protected Context applicationContext;
    protected Context baseContext;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction ft;
    protected FinalBitmapUtil finalBitmap;
    protected AppBaseFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        applicationContext = getApplicationContext();
        baseContext = getBaseContext();
        // The manager is set before both subclass hooks, so initData and initView may already call
        // goFragment.
        fragmentManager = getSupportFragmentManager();

        initData();
        initView();

    }

    protected void goFragment(int containId, AppBaseFragment fragment) {
        ft = fragmentManager.beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        ft.add(containId, fragment, fragment.getClass().getName());
        ft.commitAllowingStateLoss();
    }

    public  abstract void initData();
    public abstract void initView();

}
