/*
 * Binds the views of a BankAddressDialog: it finds and casts the province list, city list and
 * confirm button, and routes confirm clicks to target.onClick. unbind clears the three fields.
 */
package com.brivelor.paiku.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class BankAddressDialog$$ViewBinder<T extends BankAddressDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found before it is cast; a missing required id makes the finder fail rather than
   * leave a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.province_view, "field 'provinceView'");
    target.provinceView = finder.castView(view, R.id.province_view, "field 'provinceView'");
    view = finder.findRequiredView(source, R.id.city_view, "field 'cityView'");
    target.cityView = finder.castView(view, R.id.city_view, "field 'cityView'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not call onClick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener set in bind stays on the button.
   */
  @Override public void unbind(T target) {
    target.provinceView = null;
    target.cityView = null;
    target.btnConfirm = null;
  }
}
