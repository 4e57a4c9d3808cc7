/*
 * Binds the order detail screen's view fields to views looked up by id, and routes clicks from
 * three views to the activity's single onViewClicked handler. bind must run before the activity
 * touches any bound field; unbind later sets all 18 fields back to null. Each lookup is followed
 * by a cast to the field's declared type. Views bound only for clicks get no field, so unbind has
 * nothing to clear for them.
 */
package com.brivelor.paiku.features.luxury.order;

import android.view.View;

import com.brivelor.paiku.R;

/**
 * The type parameter lets the same binder serve LuxuryOrderDetailActivity or any subclass of it,
 * because it only writes the fields and calls the method declared there.
 */
public class LuxuryOrderDetailActivity$$ViewBinder<T extends LuxuryOrderDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field or method when the id is missing
   * from source. castView converts the found view to the field's type, so a layout whose id points
   * at a different widget type fails here at bind time, not later.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.transport_state, "field 'transportPoint'");
    target.transportPoint = finder.castView(view, R.id.transport_state, "field 'transportPoint'");
    view = finder.findRequiredView(source, R.id.order_tv_name, "field 'addressName'");
    target.addressName = finder.castView(view, R.id.order_tv_name, "field 'addressName'");
    view = finder.findRequiredView(source, R.id.order_tv_phone, "field 'addressPhone'");
    target.addressPhone = finder.castView(view, R.id.order_tv_phone, "field 'addressPhone'");
    view = finder.findRequiredView(source, R.id.order_tv_address, "field 'addressTv'");
    target.addressTv = finder.castView(view, R.id.order_tv_address, "field 'addressTv'");
    view = finder.findRequiredView(source, R.id.order_iv_img, "field 'goodsPic'");
    target.goodsPic = finder.castView(view, R.id.order_iv_img, "field 'goodsPic'");
    view = finder.findRequiredView(source, R.id.order_tv_goods_name, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.order_tv_goods_name, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.order_tv_sort, "field 'goodsSort'");
    target.goodsSort = finder.castView(view, R.id.order_tv_sort, "field 'goodsSort'");
    view = finder.findRequiredView(source, R.id.order_tv_price, "field 'goodsPirce'");
    target.goodsPirce = finder.castView(view, R.id.order_tv_price, "field 'goodsPirce'");
    view = finder.findRequiredView(source, R.id.order_tv_num, "field 'buyNum'");
    target.buyNum = finder.castView(view, R.id.order_tv_num, "field 'buyNum'");
    view = finder.findRequiredView(source, R.id.order_tv_transport, "field 'transport'");
    target.transport = finder.castView(view, R.id.order_tv_transport, "field 'transport'");
    view = finder.findRequiredView(source, R.id.time_rl, "field 'timeRl'");
    target.timeRl = finder.castView(view, R.id.time_rl, "field 'timeRl'");
    view = finder.findRequiredView(source, R.id.order_tv_time, "field 'remainTime'");
    target.remainTime = finder.castView(view, R.id.order_tv_time, "field 'remainTime'");
    view = finder.findRequiredView(source, R.id.order_tv_info, "field 'orderInfo'");
    target.orderInfo = finder.castView(view, R.id.order_tv_info, "field 'orderInfo'");
    view = finder.findRequiredView(source, R.id.order_tv_total_money, "field 'total'");
    target.total = finder.castView(view, R.id.order_tv_total_money, "field 'total'");
    // One view serves two roles here: it is stored in btnLeft and also gets the click listener.
    // That is why the description names both the field and the method.
    view = finder.findRequiredView(source, R.id.order_tv_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = finder.castView(view, R.id.order_tv_left, "field 'btnLeft'");
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the main
    // thread has re-enabled clicks. A quick double tap therefore calls onViewClicked only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // Same dual role as btnLeft. Both buttons share one handler, so onViewClicked has to tell them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.order_tv_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = finder.castView(view, R.id.order_tv_right, "field 'btnRight'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_tv_id_card_msg, "field 'idCardMsg'");
    target.idCardMsg = finder.castView(view, R.id.order_tv_id_card_msg, "field 'idCardMsg'");
    // The goods row is looked up only to attach a click listener. No field keeps it, so it does
    // not appear in unbind.
    view = finder.findRequiredView(source, R.id.order_rl_goods, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears only the field references. Click listeners attached in bind stay on the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.container = null;
    target.transportPoint = null;
    target.addressName = null;
    target.addressPhone = null;
    target.addressTv = null;
    target.goodsPic = null;
    target.goodsName = null;
    target.goodsSort = null;
    target.goodsPirce = null;
    target.buyNum = null;
    target.transport = null;
    target.timeRl = null;
    target.remainTime = null;
    target.orderInfo = null;
    target.total = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.idCardMsg = null;
  }
}
