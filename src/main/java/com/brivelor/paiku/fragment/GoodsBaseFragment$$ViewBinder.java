/*
 * Binds the filter bar and goods list of a GoodsBaseFragment. bind looks up ten views by id and
 * casts each into its field. It also hooks three of them to the fragment's onClick: the composite
 * tab, the price area and the area with the brand id. onClick tells them apart by view id. unbind
 * nulls all ten fields and leaves the click listeners on the views.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class GoodsBaseFragment$$ViewBinder<T extends GoodsBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method, so a failed lookup reports
        // everything that depends on this view.
        view = finder.findRequiredView(source, R.id.fs_list_tv_composite, "field 'fsListTvComposite' and method 'onClick'");
        target.fsListTvComposite = finder.castView(view, R.id.fs_list_tv_composite, "field 'fsListTvComposite'");
        // DebouncingOnClickListener ignores further debounced clicks until the current one has
        // been handled, so quick repeat taps do not start several sort loads at once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fs_list_tv_price, "field 'fsListTvPrice'");
        target.fsListTvPrice = finder.castView(view, R.id.fs_list_tv_price, "field 'fsListTvPrice'");
        view = finder.findRequiredView(source, R.id.fs_list_tv_price_top, "field 'fsListTvPriceTop'");
        target.fsListTvPriceTop = finder.castView(view, R.id.fs_list_tv_price_top, "field 'fsListTvPriceTop'");
        view = finder.findRequiredView(source, R.id.fs_list_tv_price_bottom, "field 'fsListTvPriceBottom'");
        target.fsListTvPriceBottom = finder.castView(view, R.id.fs_list_tv_price_bottom, "field 'fsListTvPriceBottom'");
        view = finder.findRequiredView(source, R.id.fs_list_ll_price, "field 'fsListLlPrice' and method 'onClick'");
        target.fsListLlPrice = finder.castView(view, R.id.fs_list_ll_price, "field 'fsListLlPrice'");
        // The price area, not the price text inside it, carries the click, so a tap on the arrows
        // or the label lands in the same onClick case.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // fsListTvUnit is bound to the brand id, not to an id matching its own name; fragment code
        // refers to it only by the field name.
        view = finder.findRequiredView(source, R.id.fs_list_tv_brand, "field 'fsListTvUnit'");
        target.fsListTvUnit = finder.castView(view, R.id.fs_list_tv_brand, "field 'fsListTvUnit'");
        view = finder.findRequiredView(source, R.id.fs_list_tv_brand_img, "field 'fsListTvUnitImg'");
        target.fsListTvUnitImg = finder.castView(view, R.id.fs_list_tv_brand_img, "field 'fsListTvUnitImg'");
        view = finder.findRequiredView(source, R.id.fs_list_ll_brand, "field 'fsListLlUnit' and method 'onClick'");
        target.fsListLlUnit = finder.castView(view, R.id.fs_list_ll_brand, "field 'fsListLlUnit'");
        // Routes taps on the brand area to onClick, which opens or closes the brand popup.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fs_list_ll_select_area, "field 'fsListLlSelectArea'");
        target.fsListLlSelectArea = finder.castView(view, R.id.fs_list_ll_select_area, "field 'fsListLlSelectArea'");
        // mRecyclerView receives the view with id recom_rv_list, which the fragment wraps in its
        // goods adapter.
        view = finder.findRequiredView(source, R.id.recom_rv_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recom_rv_list, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.fsListTvComposite = null;
        target.fsListTvPrice = null;
        target.fsListTvPriceTop = null;
        target.fsListTvPriceBottom = null;
        target.fsListLlPrice = null;
        target.fsListTvUnit = null;
        target.fsListTvUnitImg = null;
        target.fsListLlUnit = null;
        target.fsListLlSelectArea = null;
        target.mRecyclerView = null;
    }
}
