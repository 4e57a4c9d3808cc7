/*
 * Wires the category fragment's views into its fields and sends clicks on the composite label, the
 * price container and the brand container to the fragment's onClick. bind resolves each id against
 * source and fails with the quoted description when a view is missing. unbind clears the eight
 * fields again. The brand text and its icon are bound as fields, while the surrounding brand
 * container only receives clicks.
 */
package com.brivelor.paiku.features.luxury.home.sortfrag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class LuxuryDynamicFrag$$ViewBinder<T extends com.brivelor.paiku.features.luxury.home.sortfrag.LuxuryDynamicFrag> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.luxury_rv_sort_list, "field 'mRecyclerView'"), R.id.luxury_rv_sort_list, "field 'mRecyclerView'");
        target.mLlArea = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_ll_select_area, "field 'mLlArea'"), R.id.fs_list_ll_select_area, "field 'mLlArea'");
        View view;
        // The composite label is looked up once and serves as both the mComposite field and a
        // click target.
        view = finder.findRequiredView(source, R.id.fs_list_tv_composite, "field 'mComposite' and method 'onClick'");
        target.mComposite = finder.castView(view, R.id.fs_list_tv_composite, "field 'mComposite'");
        // Wrapped in a debouncing listener, so rapid repeat taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPrice = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price, "field 'mPrice'"), R.id.fs_list_tv_price, "field 'mPrice'");
        target.mPriceTop = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_top, "field 'mPriceTop'"), R.id.fs_list_tv_price_top, "field 'mPriceTop'");
        target.mPriceBottom = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_bottom, "field 'mPriceBottom'"), R.id.fs_list_tv_price_bottom, "field 'mPriceBottom'");
        target.mBrand = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_brand, "field 'mBrand'"), R.id.fs_list_tv_brand, "field 'mBrand'");
        target.mBrandImg = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_brand_img, "field 'mBrandImg'"), R.id.fs_list_tv_brand_img, "field 'mBrandImg'");
        // The price container has no field; onClick restyles the price text and the arrow images
        // bound above.
        view = finder.findRequiredView(source, R.id.fs_list_ll_price, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Taps on the brand container reach the same onClick, which tells the three targets apart
        // by view id.
        view = finder.findRequiredView(source, R.id.fs_list_ll_brand, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the fields are nulled; the listeners stay on their views.
     */
    @Override public void unbind(T target) {
        target.mRecyclerView = null;
        target.mLlArea = null;
        target.mComposite = null;
        target.mPrice = null;
        target.mPriceTop = null;
        target.mPriceBottom = null;
        target.mBrand = null;
        target.mBrandImg = null;
    }
}
