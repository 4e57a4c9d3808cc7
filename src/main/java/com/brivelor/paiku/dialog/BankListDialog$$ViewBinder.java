/*
 * Binds BankListDialog's bank list RecyclerView on bind, failing if the id is missing, and clears
 * that field on unbind.
 */
package com.brivelor.paiku.dialog;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class BankListDialog$$ViewBinder<T extends BankListDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_list_rl, "field 'bankListRl'");
    target.bankListRl = finder.castView(view, R.id.bank_list_rl, "field 'bankListRl'");
  }

  @Override public void unbind(T target) {
    target.bankListRl = null;
  }
}
