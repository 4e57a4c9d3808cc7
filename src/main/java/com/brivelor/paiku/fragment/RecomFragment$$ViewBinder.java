/*
 * Binds the recommend screen's QR image and text views, and routes the share button's clicks to
 * the fragment's onClick through RecomShareClickListener. unbind clears only the two fields, since
 * the button is never stored on the target.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class RecomFragment$$ViewBinder<T extends RecomFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recom_iv_rq, "field 'recomIvRq'");
        target.recomIvRq = finder.castView(view, R.id.recom_iv_rq, "field 'recomIvRq'");
        view = finder.findRequiredView(source, R.id.recom_tv_text, "field 'recomTvText'");
        target.recomTvText = finder.castView(view, R.id.recom_tv_text, "field 'recomTvText'");
        // The share button is looked up only to attach the click listener; no field receives it.
        view = finder.findRequiredView(source, R.id.recom_bt_share, "method 'onClick'");
        view.setOnClickListener(new RecomShareClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.recomIvRq = null;
        target.recomTvText = null;
    }
}
