/*
 * Shows a confirmation dialog, built from a custom layout, that displays the phone-number string
 * resource and opens the system dialer with that number when confirmed. The constructor takes the
 * app's current top activity, which then hosts both the dialog and the dial intent, so create an
 * instance while the intended activity is in front.
 */
package com.brivelor.paiku.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.controller.App;

public class DialHelper {
    /**
     * Captured once at construction, so later dialogs and intents use this activity even if
     * another one has since come to the front.
     */
    private Activity activity;

    public DialHelper() {
        activity = App.getInstance().getTopActivity();
    }

    public void showCallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.dialog_delete_and_phone, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView tvCancel = view.findViewById(R.id.dialog_tv_cancel);
        TextView tvSure = view.findViewById(R.id.dialog_tv_call);
        TextView message = view.findViewById(R.id.dialog_message);
        message.setText(App.getInstance().getString(R.string.phoneNumber));
        tvSure.setText(App.getInstance().getString(R.string.dial));
        AlertDialog dialog = builder.create();
        // Clears the window background so only the inflated layout's own drawing shows around the
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer with this number; the user still has to
                // place the call.
                Uri uri = Uri.parse("tel:" + App.getInstance().getString(R.string.phoneNumber));
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });

    }
}
