/*
 * Shows a plain waiting dialog. When the dialog is created, it builds in code a white, vertically
 * oriented, centred LinearLayout holding a single default ProgressBar and installs it as the
 * content, without using a layout resource.
 */
package com.brivelor.paiku.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ShareProgressDialog extends AlertDialog {
    /**
     * Stored because the views are only built later, in onCreate.
     */
    private Context context;

    public ShareProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout content = new LinearLayout(context);
        content.setLayoutParams(params);
        content.setGravity(Gravity.CENTER);
        // These padding values are raw pixels, so the visual spacing changes with screen density.
        content.setPadding(35, 20, 35, 20);
        content.setBackgroundColor(Color.WHITE);
        content.setOrientation(LinearLayout.VERTICAL);
        // A ProgressBar made with only a context uses the default style, a spinning indeterminate
        // indicator, so no progress value is ever set.
        content.addView(new ProgressBar(context));
        setContentView(content);
    }
}
