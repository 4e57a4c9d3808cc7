/*
 * Connects the BaseSortListActivity layout to the activity's view fields and its click handler
 * when bind runs, and clears those fields when unbind runs. bind looks up each view by resource id
 * and casts it to the field's declared type. Four clickable areas (the composite label, the time
 * row, the price row and the brand row) all call the single target.onClick, which tells them apart
 * by view id. unbind only nulls the field references; the click listeners stay attached to the
 * views.
 */
package com.brivelor.paiku.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class BaseSortListActivity$$ViewBinder<T extends BaseSortListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is missing from the inflated layout, so every id used here
   * must exist in the layout the activity sets. The description string, such as "field
   * 'titleView'", is what appears in that error. castView fails at bind time, not on first use, if
   * the layout's view class does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
    target.progressImg = finder.castView((View) finder.findRequiredView(source, R.id.progress, "field 'progressImg'"), R.id.progress, "field 'progressImg'");
    // Assigned without castView because the progress field is declared as a plain View.
    target.progress = (View) finder.findRequiredView(source, R.id.progress_layout, "field 'progress'");
    target.fsListLlSelectArea = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_ll_select_area, "field 'fsListLlSelectArea'"), R.id.fs_list_ll_select_area, "field 'fsListLlSelectArea'");
    target.fsListTab = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tab, "field 'fsListTab'"), R.id.fs_list_tab, "field 'fsListTab'");
    view = finder.findRequiredView(source, R.id.fs_list_tv_composite, "field 'fsListTvComposite' and method 'onClick'");
    target.fsListTvComposite = finder.castView(view, R.id.fs_list_tv_composite, "field 'fsListTvComposite'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the pending one, so rapid taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fsListTvPrice = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price, "field 'fsListTvPrice'"), R.id.fs_list_tv_price, "field 'fsListTvPrice'");
    target.fsListTvPriceTop = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_top, "field 'fsListTvPriceTop'"), R.id.fs_list_tv_price_top, "field 'fsListTvPriceTop'");
    target.fsListTvPriceBottom = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_price_bottom, "field 'fsListTvPriceBottom'"), R.id.fs_list_tv_price_bottom, "field 'fsListTvPriceBottom'");
    view = finder.findRequiredView(source, R.id.fs_list_ll_time, "field 'fsListLlTime' and method 'onClick'");
    target.fsListLlTime = finder.castView(view, R.id.fs_list_ll_time, "field 'fsListLlTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fsListTvTime = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_time, "field 'fsListTvTime'"), R.id.fs_list_tv_time, "field 'fsListTvTime'");
    target.fsListTvTimeTop = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_time_top, "field 'fsListTvTimeTop'"), R.id.fs_list_tv_time_top, "field 'fsListTvTimeTop'");
    target.fsListTvTimeBottom = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_time_bottom, "field 'fsListTvTimeBottom'"), R.id.fs_list_tv_time_bottom, "field 'fsListTvTimeBottom'");
    target.fsListTvBrand = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_brand, "field 'fsListTvBrand'"), R.id.fs_list_tv_brand, "field 'fsListTvBrand'");
    target.fsListTvBrandImg = finder.castView((View) finder.findRequiredView(source, R.id.fs_list_tv_brand_img, "field 'fsListTvBrandImg'"), R.id.fs_list_tv_brand_img, "field 'fsListTvBrandImg'");
    target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.fs_vp_list, "field 'viewPager'"), R.id.fs_vp_list, "field 'viewPager'");
    // The price and brand rows have no field. They are looked up only to attach the click handler,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.fs_list_ll_price, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fs_list_ll_brand, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls all sixteen view fields that bind assigned, so the activity no longer holds references
   * to the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.progressImg = null;
    target.progress = null;
    target.fsListLlSelectArea = null;
    target.fsListTab = null;
    target.fsListTvComposite = null;
    target.fsListTvPrice = null;
    target.fsListTvPriceTop = null;
    target.fsListTvPriceBottom = null;
    target.fsListLlTime = null;
    target.fsListTvTime = null;
    target.fsListTvTimeTop = null;
    target.fsListTvTimeBottom = null;
    target.fsListTvBrand = null;
    target.fsListTvBrandImg = null;
    target.viewPager = null;
  }
}
