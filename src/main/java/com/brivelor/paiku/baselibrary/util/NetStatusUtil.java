/*
 * Checks whether the device has a connected active network. When it has none and the caller passed
 * an Activity that is not finishing, it shows a prompt whose confirm button opens the system
 * wireless settings. The static dialog field is the only state. showDialog does nothing while that
 * dialog is showing. The detach listener and dissmissDialog both reset the field to null, so a
 * later failed check can build a fresh dialog.
 */
package com.brivelor.paiku.baselibrary.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.baselibrary.R;

/**
 * 网络状态工具：无网络时弹出提示框，可前往系统网络设置
 */
public class NetStatusUtil {
    /**
     * Holds the dialog last built by showDialog, or null. It is shared by every Activity that
     * calls isOpenNetwork.
     */
    private static Dialog dialog;

    /**
     * @return 网络是否可用；不可用且 context 为 Activity 时弹出提示框
     */
    public static boolean isOpenNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        // A finishing Activity cannot host a new window, so the check returns false without
        // showing anything.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            showDialog((Activity) context);
        }
        return false;
    }

    private static void showDialog(final Activity activity) {
        // Keeps repeated failed checks from stacking several prompts on top of each other.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        dialog = new AlertDialog.Builder(activity).create();
        // Captures this particular dialog so the detach listener clears the field only while it
        // still points here, not to a newer dialog built after this one.
        final Dialog shown = dialog;
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (dialog == shown) {
                    dialog = null;
                }
            }
        });
        // show() runs before setContentView because the AlertDialog sets up its window content
        // when first shown; replacing the content afterwards puts the custom layout in place.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        ((TextView) layout.findViewById(R.id.dialog_tv_title)).setText(R.string.net_status_title);
        ((TextView) layout.findViewById(R.id.dialog_tv_content)).setText(R.string.net_status_content);
        TextView ensure = (TextView) layout.findViewById(R.id.dialog_tv_ensure);
        ensure.setText(R.string.net_status_setting);
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first so the prompt is gone when the user comes back from the settings
                // screen.
                dissmissDialog();
                activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        // Cancel only closes the prompt; isOpenNetwork has already returned false to its caller.
        layout.findViewById(R.id.dialog_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dissmissDialog();
            }
        });
    }

    /**
     * 关闭无网络提示框
     */
    public static void dissmissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next failed check always builds a
        // new one.
        dialog = null;
    }
}
