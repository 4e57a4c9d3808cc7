/*
 * Binds LuxuryOrderActivity's view fields and click handling to an inflated layout. bind looks up
 * each required view by resource id in the source, casts it to the field's type and stores it on
 * the target. For the clickable views it also installs a debouncing listener that forwards to
 * target.onViewClicked. Every listener calls that same method, and the target switches on the
 * clicked view's id to tell them apart. unbind nulls the same view fields so the target stops
 * holding the views after teardown.
 */
package com.brivelor.paiku.features.luxury.order;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

/**
 * Typed on any subclass of LuxuryOrderActivity so the same binding serves subclass instances;
 * fields are assigned directly, so they must stay non-private in the target.
 */
public class LuxuryOrderActivity$$ViewBinder<T extends LuxuryOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is absent from the source, ButterKnife fails with an error
   * that quotes the description string, naming the field or method that needed it.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each clickable view so the same reference can be both cast into a
    // field and given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.order_rl_change_address, "field 'addressRlChange' and method 'onViewClicked'");
    target.addressRlChange = finder.castView(view, R.id.order_rl_change_address, "field 'addressRlChange'");
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been handed off, and this guard is shared across all debounced views, so a quick double tap
    // on two buttons yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.order_rl_add_address, "field 'addressRlAdd' and method 'onViewClicked'");
    target.addressRlAdd = finder.castView(view, R.id.order_rl_add_address, "field 'addressRlAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in a single expression, since no listener
    // needs the intermediate reference.
    target.addressTvDefault = finder.castView(finder.findRequiredView(source, R.id.order_tv_default_icon, "field 'addressTvDefault'"), R.id.order_tv_default_icon, "field 'addressTvDefault'");
    target.addressTv = finder.castView(finder.findRequiredView(source, R.id.order_tv_address, "field 'addressTv'"), R.id.order_tv_address, "field 'addressTv'");
    target.addressName = finder.castView(finder.findRequiredView(source, R.id.order_tv_name, "field 'addressName'"), R.id.order_tv_name, "field 'addressName'");
    target.addressPhone = finder.castView(finder.findRequiredView(source, R.id.order_tv_phone, "field 'addressPhone'"), R.id.order_tv_phone, "field 'addressPhone'");
    target.idCardInfo = finder.castView(finder.findRequiredView(source, R.id.order_tv_id_card, "field 'idCardInfo'"), R.id.order_tv_id_card, "field 'idCardInfo'");
    target.goodsImg = finder.castView(finder.findRequiredView(source, R.id.order_iv_img, "field 'goodsImg'"), R.id.order_iv_img, "field 'goodsImg'");
    target.goodsName = finder.castView(finder.findRequiredView(source, R.id.order_tv_goods_name, "field 'goodsName'"), R.id.order_tv_goods_name, "field 'goodsName'");
    target.goodsSort = finder.castView(finder.findRequiredView(source, R.id.order_tv_sort, "field 'goodsSort'"), R.id.order_tv_sort, "field 'goodsSort'");
    target.goodsPrice = finder.castView(finder.findRequiredView(source, R.id.order_tv_price, "field 'goodsPrice'"), R.id.order_tv_price, "field 'goodsPrice'");
    target.goodsNum = finder.castView(finder.findRequiredView(source, R.id.order_tv_num, "field 'goodsNum'"), R.id.order_tv_num, "field 'goodsNum'");
    // The minus and plus buttons are bound around the count field, so all three land on the target
    // before any click can reach onViewClicked.
    view = finder.findRequiredView(source, R.id.order_bt_sub, "field 'numSub' and method 'onViewClicked'");
    target.numSub = finder.castView(view, R.id.order_bt_sub, "field 'numSub'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.numEt = finder.castView(finder.findRequiredView(source, R.id.order_et_price, "field 'numEt'"), R.id.order_et_price, "field 'numEt'");
    view = finder.findRequiredView(source, R.id.order_bt_plus, "field 'numPlus' and method 'onViewClicked'");
    target.numPlus = finder.castView(view, R.id.order_bt_plus, "field 'numPlus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rateTv = finder.castView(finder.findRequiredView(source, R.id.order_tv_rate, "field 'rateTv'"), R.id.order_tv_rate, "field 'rateTv'");
    target.goodFreight = finder.castView(finder.findRequiredView(source, R.id.order_tv_freight, "field 'goodFreight'"), R.id.order_tv_freight, "field 'goodFreight'");
    target.orderTotal = finder.castView(finder.findRequiredView(source, R.id.order_tv_total, "field 'orderTotal'"), R.id.order_tv_total, "field 'orderTotal'");
    view = finder.findRequiredView(source, R.id.order_tv_commit, "field 'orderCommit' and method 'onViewClicked'");
    target.orderCommit = finder.castView(view, R.id.order_tv_commit, "field 'orderCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The identity-card row and the goods row get click handlers but no field, so nothing is
    // stored for them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.order_ll_id_card, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.order_rl_goods, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears exactly the nineteen fields assigned in bind; the click listeners are not detached and
   * stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.addressRlChange = null;
    target.addressRlAdd = null;
    target.addressTvDefault = null;
    target.addressTv = null;
    target.addressName = null;
    target.addressPhone = null;
    target.idCardInfo = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.goodsSort = null;
    target.goodsPrice = null;
    target.goodsNum = null;
    target.numSub = null;
    target.numEt = null;
    target.numPlus = null;
    target.rateTv = null;
    target.goodFreight = null;
    target.orderTotal = null;
    target.orderCommit = null;
  }
}
