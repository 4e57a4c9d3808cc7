/*
 * Attaches a WalletDepositFragment to the same four text-view ids the balance screen uses. bind
 * finds, casts and stores each view, and unbind nulls the fields again. No listeners are set. A
 * missing id makes findRequiredView fail with the quoted field description.
 */
package com.brivelor.paiku.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class WalletDepositFragment$$ViewBinder<T extends WalletDepositFragment> implements ButterKnife.ViewBinder<T> {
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
