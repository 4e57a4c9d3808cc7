/*
 * Connects each dialog widget to its field on a GoodsDialog and attaches click listeners to four
 * of them. `bind` must run after the dialog's content view is set, because every id is looked up
 * in `source`. `unbind` clears the view fields afterwards. Each lookup carries a description that
 * names the field or method, for use in the error raised when a required view is absent.
 */
package com.brivelor.paiku.features.luxury.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

/**
 * The type parameter lets the same binder fill the fields of a GoodsDialog subclass.
 */
public class GoodsDialog$$ViewBinder<T extends GoodsDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each widget is found with `findRequiredView`, which fails with the given description when the
   * id is missing, and then cast to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_tv_price, "field 'dialogTvPrice'");
    target.dialogTvPrice = finder.castView(view, R.id.dialog_tv_price, "field 'dialogTvPrice'");
    view = finder.findRequiredView(source, R.id.dialog_tv_price_old, "field 'dialogTvPriceOld'");
    target.dialogTvPriceOld = finder.castView(view, R.id.dialog_tv_price_old, "field 'dialogTvPriceOld'");
    // This widget both fills a field and gets a click listener, so the description names both.
    view = finder.findRequiredView(source, R.id.dialog_iv_close, "field 'dialogIvClose' and method 'onViewClicked'");
    target.dialogIvClose = finder.castView(view, R.id.dialog_iv_close, "field 'dialogIvClose'");
    // Each listener is built with this binder and the target dialog.
    view.setOnClickListener(new CloseClickListener(this, target));
    view = finder.findRequiredView(source, R.id.dialog_iv_goods_num, "field 'dialogIvGoodsNum'");
    target.dialogIvGoodsNum = finder.castView(view, R.id.dialog_iv_goods_num, "field 'dialogIvGoodsNum'");
    view = finder.findRequiredView(source, R.id.dialog_tv_buy, "field 'dialogTvBuy' and method 'onViewClicked'");
    target.dialogTvBuy = finder.castView(view, R.id.dialog_tv_buy, "field 'dialogTvBuy'");
    view.setOnClickListener(new BuyClickListener(this, target));
    // The divider is declared as a plain View, so it is assigned without a cast.
    target.line = finder.findRequiredView(source, R.id.dialog_line, "field 'line'");
    view = finder.findRequiredView(source, R.id.dialog_tv_color_text, "field 'colorText'");
    target.colorText = finder.castView(view, R.id.dialog_tv_color_text, "field 'colorText'");
    view = finder.findRequiredView(source, R.id.dialog_tv_size_text, "field 'sizeText'");
    target.sizeText = finder.castView(view, R.id.dialog_tv_size_text, "field 'sizeText'");
    view = finder.findRequiredView(source, R.id.dialog_ll_all, "field 'dialogLlAll'");
    target.dialogLlAll = finder.castView(view, R.id.dialog_ll_all, "field 'dialogLlAll'");
    view = finder.findRequiredView(source, R.id.dialog_iv_img, "field 'dialogIvImg'");
    target.dialogIvImg = finder.castView(view, R.id.dialog_iv_img, "field 'dialogIvImg'");
    view = finder.findRequiredView(source, R.id.dialog_rv_size, "field 'dialogRvSize'");
    target.dialogRvSize = finder.castView(view, R.id.dialog_rv_size, "field 'dialogRvSize'");
    view = finder.findRequiredView(source, R.id.dialog_rv_color, "field 'dialogRvColor'");
    target.dialogRvColor = finder.castView(view, R.id.dialog_rv_color, "field 'dialogRvColor'");
    // The quantity field `buyNum` is bound to the id `dialog_et_price`.
    view = finder.findRequiredView(source, R.id.dialog_et_price, "field 'buyNum'");
    target.buyNum = finder.castView(view, R.id.dialog_et_price, "field 'buyNum'");
    // The plus and minus buttons are not kept as fields; only their click listeners are attached,
    // so `unbind` has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.dialog_bt_plus, "method 'onViewClicked'");
    view.setOnClickListener(new PlusClickListener(this, target));
    view = finder.findRequiredView(source, R.id.dialog_bt_sub, "method 'onViewClicked'");
    view.setOnClickListener(new SubClickListener(this, target));
  }

  /**
   * Only field references are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.dialogTvPrice = null;
    target.dialogTvPriceOld = null;
    target.dialogIvClose = null;
    target.dialogIvGoodsNum = null;
    target.dialogTvBuy = null;
    target.line = null;
    target.colorText = null;
    target.sizeText = null;
    target.dialogLlAll = null;
    target.dialogIvImg = null;
    target.dialogRvSize = null;
    target.dialogRvColor = null;
    target.buyNum = null;
  }
}
