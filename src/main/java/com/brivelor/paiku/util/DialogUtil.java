/*
 * Builds and shows modal dialogs from inflated layouts, wiring each button to an optional listener
 * and then dismissing the dialog. Confirm-style dialogs report the tap through OnConfirmListener,
 * the hint dialog through OnCommitListener, and the service dialog starts a phone call after a
 * permission request. showTopActivityDialog and showCallServiceDialog take their context from
 * App's top activity instead of a parameter. The loading dialog is returned so the caller can
 * dismiss it later.
 */
package com.brivelor.paiku.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.refreshlayout.util.DensityUtil;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.controller.App;

import java.lang.ref.WeakReference;
import java.util.List;

public class DialogUtil {
    /**
     * Shows a non-cancellable two-button dialog with a transparent window background and a width
     * of 313 dp converted to pixels. The confirm label falls back to "确定" only when showConfirm is
     * null, so an empty string is shown as is.
     */
    public static void showConfirmDialog(Context context, String message, @Nullable String showConfirm, final OnConfirmListener listener) {
        final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_delete_and_phone, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        Window window = dialog.getWindow();
        dialog.setCancelable(false);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Content and size are set on the window only after show(), because an AlertDialog
        // installs its own content view when first shown and would replace a layout set earlier.
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.getWindow().setLayout(DensityUtil.dp2px(313), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvMessage = layout.findViewById(R.id.dialog_message);
        tvMessage.setText(message);

        TextView tvConfirm = layout.findViewById(R.id.dialog_tv_call);
        tvConfirm.setText(showConfirm == null ? "确定" : showConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still on screen; with a
                // null listener the button only closes the dialog.
                if (listener != null) listener.onConfirm();
                dialog.dismiss();
            }
        });

        TextView tvCancel = layout.findViewById(R.id.dialog_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as showConfirmDialog but with the dialog_common layout, the AppCompat light alert
     * theme and the App's top activity as context, keeping the window's default background and
     * size. Nothing is shown when CheckUtil.isEmpty reports that activity as empty.
     */
    public static void showTopActivityDialog(String message, @Nullable String showConfirm, final OnConfirmListener listener) {
        Activity activity = App.getInstance().getTopActivity();
        if (CheckUtil.isEmpty(activity)) return;

        final LinearLayout layout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog_Alert).create();

        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView tvContent = layout.findViewById(R.id.dialog_tv_content);
        tvContent.setText(message);

        TextView tvConfirm = layout.findViewById(R.id.dialog_tv_ensure);
        tvConfirm.setText(showConfirm == null ? "确定" : showConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onConfirm();
                dialog.dismiss();
            }
        });

        TextView tvCancel = layout.findViewById(R.id.dialog_tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                dialog.dismiss();
            }
        });
    }

    /**
     * Callback for the two-button dialogs: each tap calls one of these methods, just before the
     * dialog closes.
     */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Shows a full-screen, non-cancellable loading dialog whose image plays the progress_loading
     * animation, and returns it. The context is cast to Activity without a check, so it must be
     * one.
     */
    public static Dialog showProgressDialog(Context content) {
        Activity activity = (Activity) content;
        WeakReference<Activity> weakReference = new WeakReference<Activity>(activity);
        activity = weakReference.get();

        View laodingVew = LayoutInflater.from(activity).inflate(R.layout.layout_progress_dialog, null);
        final RelativeLayout layout = laodingVew.findViewById(R.id.dialog_view);
        ImageView imageView = laodingVew.findViewById(R.id.progress);
        imageView.setImageResource(R.drawable.progress_loading);

        final Dialog dialog = new Dialog(activity, R.style.loading_dialog);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The dialog was created just above and never shown, so this branch runs on every call.
        if (!dialog.isShowing()) {
            dialog.show();
            // The cast requires progress_loading to be an animation drawable; start() follows
            // show() so the frames run once the dialog is visible.
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // Every key event, Back included, dismisses the dialog and is consumed by returning
            // true, so key presses do not reach the activity while it is up.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event) {
                    dialog.dismiss();
                    return true;
                }
            });
        }
        return dialog;
    }


    /**
     * Non-cancellable two-button dialog on the dialog_common layout that returns the dialog. Title
     * and cancel label are set only when CheckUtil.isEmpty says they are non-empty, otherwise the
     * layout's own text stays; the confirm label falls back to "确定" only for null.
     */
    public static Dialog showCommonDialog(Context context, String tvTitle, String content, @Nullable String showConfirm, String showCancle, final OnConfirmListener listener) {

        final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();

        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);

        TextView tvTitleText = layout.findViewById(R.id.dialog_tv_title);
        if (!CheckUtil.isEmpty(tvTitle)) {
            tvTitleText.setText(tvTitle);
        }
        TextView tvContent = layout.findViewById(R.id.dialog_tv_content);
        tvContent.setText(content);

        TextView tvConfirm = layout.findViewById(R.id.dialog_tv_ensure);
        tvConfirm.setText(showConfirm == null ? "确定" : showConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onConfirm();
                dialog.dismiss();
            }
        });

        TextView tvCancel = layout.findViewById(R.id.dialog_tv_cancel);
        if (!CheckUtil.isEmpty(showCancle)) tvCancel.setText(showCancle);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCancel();
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Single callback for the one-button hint dialog, called on its confirm tap just before
     * dismissal.
     */
    public interface OnCommitListener {
        void onCommit();

    }

    /**
     * Cancellable one-button dialog whose width is 80% of the screen width; a 1080-pixel-wide
     * display gives (int)(1080 * 0.8) = 864 pixels. Unlike the confirm dialogs, an empty confirm
     * label also falls back to "确定". Back closes it without calling the listener.
     */
    public static Dialog showDetailHintDialog(Context context, String tvTitle, String content, @Nullable String showConfirm, final OnCommitListener listener) {

        final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_detail_hint, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();

        dialog.setCancelable(true);
        dialog.show();

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width =(int)( context.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(lp);
        window.setContentView(layout);

        TextView tvTitleText = layout.findViewById(R.id.withdraw_dialog_tv_title);
        TextView tvMessage = layout.findViewById(R.id.withdraw_dialog_tv_message);
        TextView tvConfirm = layout.findViewById(R.id.dialog_tv_confirm);

        tvTitleText.setText(tvTitle);
        tvMessage.setText(content);

        tvConfirm.setText(CheckUtil.isEmpty(showConfirm) ? "确定" : showConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onCommit();
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Shows a cancellable dialog with the service phone number, using the top activity as context.
     * The view is passed to the builder with setView before create, so unlike the other methods it
     * needs no content change after show; the window still gets a transparent background and a 313
     * dp width.
     */
    public static void showCallServiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(App.getInstance().getTopActivity());
        View view = View.inflate(App.getInstance().getTopActivity(), R.layout.dialog_delete_and_phone, null);
        builder.setView(view);
        builder.setCancelable(true);

        final TextView cancelTv = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        final TextView callTv = (TextView) view.findViewById(R.id.dialog_tv_call);

        final TextView tvMessage = (TextView) view.findViewById(R.id.dialog_message);
        tvMessage.setText("400-555-0100");
        callTv.setText("呼叫");

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        dialog.getWindow().setLayout(DensityUtil.dp2px(313), ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        callTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests the phone permission group; only when it is granted does an ACTION_CALL
                // intent dial the number from the top activity, and a denial does nothing.
                PermissionUtils.permission("android.permission-group.PHONE")
                        .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                String orderTelephone = "400-555-0100";
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderTelephone));
                                App.getInstance().getTopActivity().startActivity(intent);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        });
                // Dismissal does not wait for the permission result.
                dialog.dismiss();
            }
        });
    }
}
