/*
 * Connects the DetailsDialog layout to the dialog. bind looks up each required view in source and
 * stores eight of them in the target's fields. It gives four clickable views a debouncing listener
 * that forwards to target.onClick, which tells them apart by id. unbind clears the same eight
 * fields so the dialog stops holding those views, while the click listeners stay on the views.
 */
package com.brivelor.paiku.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class DetailsDialog$$ViewBinder<T extends com.brivelor.paiku.dialog.DetailsDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field or method name in its message when the id is
   * missing from the layout, so bind can only run once the content view is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.detailsEtPriceMine = finder.castView((View) finder.findRequiredView(source, R.id.details_et_price_mine, "field 'detailsEtPriceMine'"), R.id.details_et_price_mine, "field 'detailsEtPriceMine'");
    target.mLinearLayout = finder.castView((View) finder.findRequiredView(source, R.id.dialog_ll_all, "field 'mLinearLayout'"), R.id.dialog_ll_all, "field 'mLinearLayout'");
    target.mAuctionName = finder.castView((View) finder.findRequiredView(source, R.id.dialog_tv_name, "field 'mAuctionName'"), R.id.dialog_tv_name, "field 'mAuctionName'");
    target.mAuctionImg = finder.castView((View) finder.findRequiredView(source, R.id.dialog_iv_img, "field 'mAuctionImg'"), R.id.dialog_iv_img, "field 'mAuctionImg'");
    target.dialogTvStartPrice = finder.castView((View) finder.findRequiredView(source, R.id.dialog_tv_start_price, "field 'dialogTvStartPrice'"), R.id.dialog_tv_start_price, "field 'dialogTvStartPrice'");
    target.dialogTvTotalPrice = finder.castView((View) finder.findRequiredView(source, R.id.dialog_tv_total_price, "field 'dialogTvTotalPrice'"), R.id.dialog_tv_total_price, "field 'dialogTvTotalPrice'");
    target.dialogTvTotalPriceRMB = finder.castView((View) finder.findRequiredView(source, R.id.dialog_tv_total_rmb, "field 'dialogTvTotalPriceRMB'"), R.id.dialog_tv_total_rmb, "field 'dialogTvTotalPriceRMB'");
    // One lookup serves both roles: the minus button is kept in PriceSub, whose text colour the
    // dialog changes, and is also wired to onClick.
    view = (View) finder.findRequiredView(source, R.id.details_bt_sub, "field 'PriceSub' and method 'onClick'");
    target.PriceSub = finder.castView(view, R.id.details_bt_sub, "field 'PriceSub'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The plus, offer and close views are only wired for clicks and never stored, so unbind has
    // nothing of theirs to clear.
    view = (View) finder.findRequiredView(source, R.id.details_bt_plus, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_tv_offer_price, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_iv_close, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.detailsEtPriceMine = null;
    target.mLinearLayout = null;
    target.mAuctionName = null;
    target.mAuctionImg = null;
    target.dialogTvStartPrice = null;
    target.dialogTvTotalPrice = null;
    target.dialogTvTotalPriceRMB = null;
    target.PriceSub = null;
  }
}
