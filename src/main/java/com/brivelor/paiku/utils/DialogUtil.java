/*
 * Shows a non-cancellable confirm dialog built from the dialog_common layout. It fills in the
 * content text and confirm label and attaches click listeners to the confirm and cancel views.
 * Both listeners receive the caller's OnConfirmListener and the dialog itself.
 */
package com.brivelor.paiku.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;

public class DialogUtil {
    public static void showDialog(final Context context, String content, @Nullable String confirmStr, final OnConfirmListener onConfirmListener) {
        LayoutInflater li = LayoutInflater.from(context);
        LinearLayout view = (LinearLayout) li.inflate(R.layout.dialog_common, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        // show comes first because AlertDialog installs its own content when shown; setting the
        // window's content afterwards replaces that with the custom view.
        dialog.show();
        dialog.getWindow().setContentView(view);
        TextView tvContent = (TextView) view.findViewById(R.id.dialog_tv_content);
        tvContent.setText(content);
        TextView tvEnsure = (TextView) view.findViewById(R.id.dialog_tv_ensure);
        // A null confirmStr shows "确定"; an empty string is shown as given.
        tvEnsure.setText(confirmStr == null ? "确定" : confirmStr);
        tvEnsure.setOnClickListener(new ConfirmClickListener(onConfirmListener, dialog));
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_tv_cancel);
        tvCancel.setOnClickListener(new CancelClickListener(onConfirmListener, dialog));
    }

    public interface OnConfirmListener {
        void confirm();

        void cancel();
    }

}
