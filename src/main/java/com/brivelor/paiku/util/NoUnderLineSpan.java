/*
 * Link span that keeps URLSpan's drawing but removes the underline and colors the text #E83E3E. A
 * tap opens the URL through PayBrowserActivity.createIntent with "freight_activity_pay" instead of
 * URLSpan's default handling. detach() clears the stored Context so the span stops holding it.
 */
package com.brivelor.paiku.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.brivelor.paiku.activity.PayBrowserActivity;

public class NoUnderLineSpan extends URLSpan {
    private String url;
    private Context context;

    public NoUnderLineSpan(Context context, String url) {
        super(url);
        this.context = context;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(Color.parseColor("#E83E3E"));
    }

    @Override
    public void onClick(View widget) {
        Intent intent = PayBrowserActivity.createIntent(context, "freight_activity_pay", url);
        context.startActivity(intent);
    }

    public void detach() {
        context = null;
    }
}
