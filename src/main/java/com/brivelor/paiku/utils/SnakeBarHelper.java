/*
 * Shows success or error snackbars through one instance created up front. Each method attaches the
 * bar to the window's root view and returns the bar to the caller. The root view comes either from
 * the activity that ActivityTracker reports as current or from an Activity the caller passes in.
 */
package com.brivelor.paiku.utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.brivelor.paiku.application.ActivityTracker;
import com.brivelor.paiku.view.snakebar.SnackbarType;
import com.brivelor.paiku.view.snakebar.TSnackbar;

public class SnakeBarHelper {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static SnakeBarHelper snakeBarHelper = new SnakeBarHelper();
    private ViewGroup viewGroup;
    private TSnackbar snackBar;
    private SnakeBarHelper(){}
    public static SnakeBarHelper getInstance(){
        return snakeBarHelper;
    }
    public TSnackbar showSnakeBar(String title){
        // The root view above android.R.id.content spans the whole window, and the cast assumes it
        // is a ViewGroup.
        TSnackbar snackBar = TSnackbar.a((ViewGroup) ActivityTracker.getInstance().getCurrentActivity().findViewById(android.R.id.content).getRootView(),title, -1, 0);
        LogUtil.d("snackBar", "" + snackBar);
        snackBar.a(SnackbarType.SUCCESS);
        snackBar.c();
        return snackBar;
    }
    public TSnackbar showSnakeBarError(String title){
        ViewGroup viewGroup = (ViewGroup) ActivityTracker.getInstance().getCurrentActivity().findViewById(android.R.id.content).getRootView();
        // Logs which activity class the error bar is attached to.
        LogUtil.d("snackBar:activity","" + ActivityTracker.getInstance().getCurrentActivity().getClass().getName());
        TSnackbar snackBar = TSnackbar.a(viewGroup,title, -1, 0);
        LogUtil.d("snackBar", "" + snackBar);
        // Only the SnackbarType argument sets this apart from the success variant.
        snackBar.a(SnackbarType.ERROR);
        snackBar.c();
        return snackBar;
    }

    /**
     * Uses the given activity instead of asking ActivityTracker, for callers that already hold
     * one.
     */
    public TSnackbar showSnakeBar(Activity context,String title) {
        ViewGroup viewGroup = (ViewGroup) context.findViewById(android.R.id.content).getRootView();
        TSnackbar snackBar = TSnackbar.a(viewGroup,title, -1, 0);
        snackBar.a(SnackbarType.SUCCESS);
        snackBar.c();
        return snackBar;
    }

    public TSnackbar showSnakeBarError(Activity context,String title) {
        ViewGroup viewGroup = (ViewGroup) context.findViewById(android.R.id.content).getRootView();
        TSnackbar snackBar = TSnackbar.a(viewGroup,title, -1, 0);
        snackBar.a(SnackbarType.ERROR);
        snackBar.c();
        return snackBar;
    }
}
