/*
 * Base fragment that inflates the layout from setViewId, reads the stored userId, then calls
 * initView and initData from onCreateView and returns the inflated root. goFragment stacks a new
 * fragment over a container, with slide animations and a back-stack entry, using the fragment
 * manager captured during view creation.
 */
package com.brivelor.paiku.baselibrary.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivelor.paiku.baselibrary.R;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;

public abstract class AppBaseFragment extends BaseFragment {
    protected FragmentManager fragmentManager;
    protected View mLayout;
    protected FragmentTransaction ft;
    protected String userId;



    public AppBaseFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayout = inflater.inflate(setViewId(), container, false);
        // fragmentManager is set only here, so goFragment must not be called before onCreateView
        // has run.
        fragmentManager=getFragmentManager();
        if (mLayout != null) {
            // setOnClickListener(null) still marks the view clickable, so the root consumes taps
            // instead of letting them fall through to a fragment stacked beneath it.
            mLayout.setOnClickListener(null);
        }
        userId = (String) SharePreferenceUtil.getAttributeByKey(LibApp.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING);

        initView(inflater,container,savedInstanceState);
        initData();

        return mLayout;
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
    protected abstract void initData();

    protected void goFragment(int containId, AppBaseFragment fragment){
        ft=fragmentManager.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_left_in,R.anim.slide_right_out);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.addToBackStack(null);
        // add, not replace, keeps the previous fragment under the new one. The tag is the class
        // name, so two fragments of the same class share a tag. commitAllowingStateLoss lets the
        // commit go through even after state is saved, and the transaction may then be lost on
        // restore.
        ft.add(containId, fragment,fragment.getClass().getName());
        ft.commitAllowingStateLoss();
    }

}
