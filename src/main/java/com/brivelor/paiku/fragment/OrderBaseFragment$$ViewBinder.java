/*
 * Wires the order list fragment's views. bind looks up each required view by its resource id in
 * the given source, casts it to the field's type where needed, and stores it on the target
 * fragment. unbind then clears the same eleven fields so the fragment stops holding the view tree.
 * The two methods must stay in step: a field set in bind but left out of unbind would keep its
 * view alive after the fragment's views are gone.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class OrderBaseFragment$$ViewBinder<T extends OrderBaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.order_lrv_list, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.order_lrv_list, "field 'mRecyclerView'");
        // mOrderLlSort is declared as a plain View, so the found view is assigned without a cast.
        view = finder.findRequiredView(source, R.id.order_ll_sort, "field 'mOrderLlSort'");
        target.mOrderLlSort = view;
        view = finder.findRequiredView(source, R.id.order_create_time_tv, "field 'mOrderCreateTime'");
        target.mOrderCreateTime = finder.castView(view, R.id.order_create_time_tv, "field 'mOrderCreateTime'");
        view = finder.findRequiredView(source, R.id.order_create_time_top, "field 'mOrderCreateTimeTop'");
        target.mOrderCreateTimeTop = finder.castView(view, R.id.order_create_time_top, "field 'mOrderCreateTimeTop'");
        view = finder.findRequiredView(source, R.id.order_create_time_bottom, "field 'mOrderCreateTimeBottom'");
        target.mOrderCreateTimeBottom = finder.castView(view, R.id.order_create_time_bottom, "field 'mOrderCreateTimeBottom'");
        view = finder.findRequiredView(source, R.id.order_start_time_tv, "field 'mOrderStartTime'");
        target.mOrderStartTime = finder.castView(view, R.id.order_start_time_tv, "field 'mOrderStartTime'");
        view = finder.findRequiredView(source, R.id.order_start_time_top, "field 'mOrderStartTimeTop'");
        target.mOrderStartTimeTop = finder.castView(view, R.id.order_start_time_top, "field 'mOrderStartTimeTop'");
        view = finder.findRequiredView(source, R.id.order_start_time_bottom, "field 'mOrderStartTimeBottom'");
        target.mOrderStartTimeBottom = finder.castView(view, R.id.order_start_time_bottom, "field 'mOrderStartTimeBottom'");
        // order_create_time and order_create_time_tv are different ids. The first fills the
        // LinearLayout field and the second fills the TextView field, so swapping them would fail
        // the cast.
        view = finder.findRequiredView(source, R.id.order_create_time, "field 'mLlOrderCreateTime'");
        target.mLlOrderCreateTime = finder.castView(view, R.id.order_create_time, "field 'mLlOrderCreateTime'");
        view = finder.findRequiredView(source, R.id.order_start_time, "field 'mLlOrderStartTime'");
        target.mLlOrderStartTime = finder.castView(view, R.id.order_start_time, "field 'mLlOrderStartTime'");
        view = finder.findRequiredView(source, R.id.ll_top_tab, "field 'mLlTopTab'");
        target.mLlTopTab = finder.castView(view, R.id.ll_top_tab, "field 'mLlTopTab'");
    }

    @Override
    public void unbind(T target) {
        // unbind only nulls fields. It does not remove any listener that bind or the fragment
        // attached.
        target.mRecyclerView = null;
        target.mOrderLlSort = null;
        target.mOrderCreateTime = null;
        target.mOrderCreateTimeTop = null;
        target.mOrderCreateTimeBottom = null;
        target.mOrderStartTime = null;
        target.mOrderStartTimeTop = null;
        target.mOrderStartTimeBottom = null;
        target.mLlOrderCreateTime = null;
        target.mLlOrderStartTime = null;
        target.mLlTopTab = null;
    }
}
