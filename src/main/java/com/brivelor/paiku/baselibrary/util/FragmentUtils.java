/*
 * Builds one FragmentTransaction per call and commits it with commitAllowingStateLoss, so calls go
 * through even after state is saved, at the risk of the change being lost on restore. Each
 * fragment is tagged with its class name, so two fragments of the same class in one manager share
 * a tag. showHide takes the manager from the first fragment, so every fragment in its list must
 * already be added to that manager.
 */
package com.brivelor.paiku.baselibrary.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.Arrays;
import java.util.List;

/**
 * Fragment 添加与显示切换（support 库）；tag 为类名
 */
public class FragmentUtils {

    public static void add(FragmentManager fm, Fragment fragment, int containerId) {
        add(fm, fragment, containerId, false, false);
    }

    /**
     * @param isHide     添加后是否隐藏
     * @param addToStack 是否加入回退栈
     */
    public static void add(FragmentManager fm, Fragment fragment, int containerId, boolean isHide, boolean addToStack) {
        // The class-name tag lets findFragmentByTag find the fragment later; the same string names
        // the back-stack entry.
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, fragment, tag);
        if (isHide) {
            ft.hide(fragment);
        }
        if (addToStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 添加一组 Fragment，只显示 showIndex 那个
     */
    public static void add(FragmentManager fm, Fragment[] fragments, int containerId, int showIndex) {
        add(fm, Arrays.asList(fragments), containerId, showIndex);
    }

    public static void add(FragmentManager fm, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction ft = fm.beginTransaction();
        // All adds go into one transaction, so the fragments appear together with only the one at
        // showIndex visible; an out-of-range showIndex leaves them all hidden.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            ft.add(containerId, fragment, fragment.getClass().getName());
            if (i != showIndex) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public static void show(Fragment fragment) {
        // Uses the fragment's own manager, so the fragment must already be added; otherwise
        // getFragmentManager returns null.
        fragment.getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    /**
     * 显示第 showIndex 个，隐藏其余
     */
    public static void showHide(int showIndex, Fragment[] fragments) {
        showHide(showIndex, Arrays.asList(fragments));
    }

    public static void showHide(int showIndex, List<Fragment> fragments) {
        // An empty list returns early because the manager is taken from element 0.
        if (fragments.isEmpty()) {
            return;
        }
        FragmentTransaction ft = fragments.get(0).getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            // An out-of-range showIndex hides every fragment.
            if (i == showIndex) {
                ft.show(fragments.get(i));
            } else {
                ft.hide(fragments.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }
}
