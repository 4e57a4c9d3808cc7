/*
 * Binds the payment list fragment's single recycler view from sort_art_rv onto the target, and
 * clears it in unbind so the fragment no longer holds the view once its view is destroyed.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class PaymentBaseFragment$$ViewBinder<T extends PaymentBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sort_art_rv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.sort_art_rv, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
