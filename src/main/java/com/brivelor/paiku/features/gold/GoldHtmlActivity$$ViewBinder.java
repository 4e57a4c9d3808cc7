/*
 * Binds three views of the gold HTML screen to fields of a GoldHtmlActivity and routes taps on its
 * close and back buttons to that activity's onViewClicked. bind must run after the activity's
 * layout exists, since every lookup is required, and unbind clears only the fields.
 */
package com.brivelor.paiku.features.gold;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

/**
 * Implements ButterKnife.ViewBinder for GoldHtmlActivity and its subclasses, so the target's
 * package-private fields can be assigned directly.
 */
public class GoldHtmlActivity$$ViewBinder<T extends GoldHtmlActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; findRequiredView fails for a missing id, and the
        // string names the field or method in that error.
        View view;
        view = finder.findRequiredView(source, R.id.gold_title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.gold_title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.gold_progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.gold_progress, "field 'mProgressBar'");
        view = finder.findRequiredView(source, R.id.gold_web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.gold_web_view, "field 'mWebView'");
        // The close and back buttons share one handler, which tells them apart by view id; the
        // debouncing listener drops rapid repeat taps.
        view = finder.findRequiredView(source, R.id.gold_close, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.gold_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only the three fields are nulled; the click listeners set in bind stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.mTitleView = null;
        target.mProgressBar = null;
        target.mWebView = null;
    }
}
