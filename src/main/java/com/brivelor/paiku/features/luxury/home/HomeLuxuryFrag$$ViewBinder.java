/*
 * Binds HomeLuxuryFrag's tab strip, title bar and pager from a view root for ButterKnife. Binding
 * fails with an exception naming the field if an id is missing, and unbind nulls the same three
 * fields.
 */
package com.brivelor.paiku.features.luxury.home;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class HomeLuxuryFrag$$ViewBinder<T extends HomeLuxuryFrag> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.luxury_tab_list, "field 'magicIndicator'");
        target.magicIndicator = finder.castView(view, R.id.luxury_tab_list, "field 'magicIndicator'");
        view = finder.findRequiredView(source, R.id.luxury_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.luxury_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.luxury_vp_list, "field 'mViewpager'");
        target.mViewpager = finder.castView(view, R.id.luxury_vp_list, "field 'mViewpager'");
    }

    /**
     * Call this once the view is gone so the fragment no longer holds its views.
     */
    @Override
    public void unbind(T target) {
        target.magicIndicator = null;
        target.mTitle = null;
        target.mViewpager = null;
    }
}
