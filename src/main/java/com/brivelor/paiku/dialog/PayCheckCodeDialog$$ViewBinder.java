/*
 * Connects the PayCheckCodeDialog layout to the dialog. bind stores four required views in the
 * target's fields and gives three of them (back, send-code and confirm) a debouncing click
 * listener that forwards to target.onClick. unbind nulls the four fields, and the listeners remain
 * on the views.
 */
package com.brivelor.paiku.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class PayCheckCodeDialog$$ViewBinder<T extends com.brivelor.paiku.dialog.PayCheckCodeDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is looked up once and used for both the field and the listener; a missing id fails
    // with the quoted description.
    view = (View) finder.findRequiredView(source, R.id.dialog_iv_back, "field 'dialogIvBack' and method 'onClick'");
    target.dialogIvBack = finder.castView(view, R.id.dialog_iv_back, "field 'dialogIvBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The code input only gets a field; its text is read when confirm is pressed.
    target.dialogEtCheckCode = finder.castView((View) finder.findRequiredView(source, R.id.dialog_et_check_code, "field 'dialogEtCheckCode'"), R.id.dialog_et_check_code, "field 'dialogEtCheckCode'");
    view = (View) finder.findRequiredView(source, R.id.dialog_tv_send_check_code, "field 'dialogTvSendCheckCode' and method 'onClick'");
    target.dialogTvSendCheckCode = finder.castView(view, R.id.dialog_tv_send_check_code, "field 'dialogTvSendCheckCode'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.dialog_bt_confirm, "field 'dialogBtConfirm' and method 'onClick'");
    target.dialogBtConfirm = finder.castView(view, R.id.dialog_bt_confirm, "field 'dialogBtConfirm'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.dialogIvBack = null;
    target.dialogEtCheckCode = null;
    target.dialogTvSendCheckCode = null;
    target.dialogBtConfirm = null;
  }
}
