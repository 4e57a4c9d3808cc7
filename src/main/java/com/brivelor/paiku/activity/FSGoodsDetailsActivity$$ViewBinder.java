/*
 * Connects FSGoodsDetailsActivity's view fields to the views of its inflated layout, routes clicks
 * on seven views to its single onClick method, and clears the fields again on unbind. bind looks
 * up each view by resource ID through the Finder, casts it to the field's declared type and stores
 * it on the target. unbind must follow bind and sets the same eighteen fields back to null.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;
import com.youth.banner.Banner;

/**
 * Typed on the activity or any subclass of it, so one binder fills the inherited fields of either.
 */
public class FSGoodsDetailsActivity$$ViewBinder<T extends com.brivelor.paiku.activity.FSGoodsDetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; each setOnClickListener call reads it right after a lookup, so the
    // listener always lands on the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.details_banner, "field 'detailsBanner'");
    // castView checks the found view against the field type. For example, a details_banner that is
    // not a Banner fails here instead of at its first use in the activity.
    target.detailsBanner = finder.castView(view, R.id.details_banner, "field 'detailsBanner'");
    view = finder.findRequiredView(source, R.id.details_iv_tag, "field 'detailsIvTag'");
    target.detailsIvTag = finder.castView(view, R.id.details_iv_tag, "field 'detailsIvTag'");
    view = finder.findRequiredView(source, R.id.fs_details_container, "field 'FSDetailsContainer'");
    target.FSDetailsContainer = finder.castView(view, R.id.fs_details_container, "field 'FSDetailsContainer'");
    view = finder.findRequiredView(source, R.id.details_fs_scroll, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.details_fs_scroll, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.details_tv_product_name, "field 'detailsTvProductName'");
    target.detailsTvProductName = finder.castView(view, R.id.details_tv_product_name, "field 'detailsTvProductName'");
    // The description names both the field and the method because this one view both fills
    // detailsIvCollection and forwards clicks to onClick.
    view = finder.findRequiredView(source, R.id.details_iv_collection, "field 'detailsIvCollection' and method 'onClick'");
    target.detailsIvCollection = finder.castView(view, R.id.details_iv_collection, "field 'detailsIvCollection'");
    // Each click view gets its own listener that passes the clicked view to target.onClick, which
    // branches on its ID. The debouncing base ignores further clicks until it re-enables itself on
    // the main thread, so a fast double tap is not delivered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_tv_start_price, "field 'detailsTvStartPrice'");
    target.detailsTvStartPrice = finder.castView(view, R.id.details_tv_start_price, "field 'detailsTvStartPrice'");
    view = finder.findRequiredView(source, R.id.details_tv_total_price, "field 'detailsTvTotalPrice'");
    target.detailsTvTotalPrice = finder.castView(view, R.id.details_tv_total_price, "field 'detailsTvTotalPrice'");
    view = finder.findRequiredView(source, R.id.sort_details_container, "field 'sortDetailsContainer'");
    target.sortDetailsContainer = finder.castView(view, R.id.sort_details_container, "field 'sortDetailsContainer'");
    view = finder.findRequiredView(source, R.id.details_ll_hot_tell, "field 'detailsLlHotTell' and method 'onClick'");
    target.detailsLlHotTell = finder.castView(view, R.id.details_ll_hot_tell, "field 'detailsLlHotTell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The offer-price ID fills detailsTvBuy, the Button the activity labels and disables around a
    // purchase.
    view = finder.findRequiredView(source, R.id.details_tv_offer_price, "field 'detailsTvBuy' and method 'onClick'");
    target.detailsTvBuy = finder.castView(view, R.id.details_tv_offer_price, "field 'detailsTvBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sort_details_baby, "field 'baby'");
    target.baby = finder.castView(view, R.id.sort_details_baby, "field 'baby'");
    view = finder.findRequiredView(source, R.id.details_rl_address, "field 'detailsRlAddress' and method 'onClick'");
    target.detailsRlAddress = finder.castView(view, R.id.details_rl_address, "field 'detailsRlAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_tv_address, "field 'detailsTvAddress'");
    target.detailsTvAddress = finder.castView(view, R.id.details_tv_address, "field 'detailsTvAddress'");
    view = finder.findRequiredView(source, R.id.details_rl_add_address, "field 'detailsRlAddAddress' and method 'onClick'");
    target.detailsRlAddAddress = finder.castView(view, R.id.details_rl_add_address, "field 'detailsRlAddAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_ll_size, "field 'detailsLlSize'");
    target.detailsLlSize = finder.castView(view, R.id.details_ll_size, "field 'detailsLlSize'");
    view = finder.findRequiredView(source, R.id.details_tv_size, "field 'detailsTvSize'");
    target.detailsTvSize = finder.castView(view, R.id.details_tv_size, "field 'detailsTvSize'");
    view = finder.findRequiredView(source, R.id.details_tv_rmb_price, "field 'detailsTvRMB'");
    target.detailsTvRMB = finder.castView(view, R.id.details_tv_rmb_price, "field 'detailsTvRMB'");
    // Back and share have no fields, only listeners, which is why unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.details_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.details_iv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field bind set, so the activity keeps no view references after teardown. The click
   * listeners stay attached to the views. ButterKnife.unbind in the activity's onDestroy is what
   * reaches this method.
   */
  @Override
  public void unbind(T target) {
    target.detailsBanner = null;
    target.detailsIvTag = null;
    target.FSDetailsContainer = null;
    target.mContainer = null;
    target.detailsTvProductName = null;
    target.detailsIvCollection = null;
    target.detailsTvStartPrice = null;
    target.detailsTvTotalPrice = null;
    target.sortDetailsContainer = null;
    target.detailsLlHotTell = null;
    target.detailsTvBuy = null;
    target.baby = null;
    target.detailsRlAddress = null;
    target.detailsTvAddress = null;
    target.detailsRlAddAddress = null;
    target.detailsLlSize = null;
    target.detailsTvSize = null;
    target.detailsTvRMB = null;
  }
}
