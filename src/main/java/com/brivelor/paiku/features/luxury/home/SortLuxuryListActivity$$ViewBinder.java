/*
 * Wires the sort list screen's views into the activity's fields and sends clicks on the composite
 * label and on the price container to the activity's onClick. bind resolves each id against source
 * and fails with the quoted field description if a view is missing. unbind clears the same seven
 * fields again.
 */
package com.brivelor.paiku.features.luxury.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class SortLuxuryListActivity$$ViewBinder<T extends com.brivelor.paiku.features.luxury.home.SortLuxuryListActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.list_rv, "field 'mRecyclerView'"), R.id.list_rv, "field 'mRecyclerView'");
        View view;
        // The composite label is looked up once and used both as the mComposite field and as a
        // click target.
        view = finder.findRequiredView(source, R.id.fs_list_tv_composite, "field 'mComposite' and method 'onClick'");
        target.mComposite = finder.castView(view, R.id.fs_list_tv_composite, "field 'mComposite'");
        // Wrapped in a debouncing listener, so taps in quick succession reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price, "field 'mPrice'"), R.id.fs_list_tv_price, "field 'mPrice'");
        target.mPriceTop = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_top, "field 'mPriceTop'"), R.id.fs_list_tv_price_top, "field 'mPriceTop'");
        target.mPriceBottom = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_bottom, "field 'mPriceBottom'"), R.id.fs_list_tv_price_bottom, "field 'mPriceBottom'");
        target.mBrand = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_ll_brand, "field 'mBrand'"), R.id.fs_list_ll_brand, "field 'mBrand'");
        // The price container gets only a click listener; onClick restyles the price text and the
        // arrow images bound above.
        view = finder.findRequiredView(source, R.id.fs_list_ll_price, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are cleared; the listeners stay attached to their views.
     */
    @Override public void unbind(T target) {
        target.titleView = null;
        target.mRecyclerView = null;
        target.mComposite = null;
        target.mPrice = null;
        target.mPriceTop = null;
        target.mPriceBottom = null;
        target.mBrand = null;
    }
}
