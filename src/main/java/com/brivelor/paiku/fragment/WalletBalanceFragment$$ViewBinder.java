/*
 * Attaches a WalletBalanceFragment to its layout. bind finds four text views by id, casts them and
 * assigns the fragment's fields, and unbind sets those fields back to null. No click handlers are
 * attached. findRequiredView fails with the quoted description if any id is absent, so the layout
 * must contain all four.
 */
package com.brivelor.paiku.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class WalletBalanceFragment$$ViewBinder<T extends WalletBalanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.money_tv_text, "field 'moneyTvText'");
    target.moneyTvText = finder.castView(view, R.id.money_tv_text, "field 'moneyTvText'");
    view = finder.findRequiredView(source, R.id.money_tv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.money_tv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.money_tv_text_use, "field 'moneyTvTextUse'");
    target.moneyTvTextUse = finder.castView(view, R.id.money_tv_text_use, "field 'moneyTvTextUse'");
    view = finder.findRequiredView(source, R.id.money_tv_use, "field 'moneyTvUse'");
    target.moneyTvUse = finder.castView(view, R.id.money_tv_use, "field 'moneyTvUse'");
  }

  @Override
  public void unbind(T target) {
    target.moneyTvText = null;
    target.moneyTv = null;
    target.moneyTvTextUse = null;
    target.moneyTvUse = null;
  }
}
