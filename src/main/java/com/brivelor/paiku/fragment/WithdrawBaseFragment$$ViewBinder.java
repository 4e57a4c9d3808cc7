/*
 * Binds a WithdrawBaseFragment subclass to its layout. bind stores the amount field, the confirm
 * button and two card text views on the fragment, and forwards confirm taps to onClick(View) with
 * the tapped view. unbind nulls all four fields. The type bound T extends WithdrawBaseFragment, so
 * any subclass is bound through this binder.
 */
package com.brivelor.paiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class WithdrawBaseFragment$$ViewBinder<T extends WithdrawBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_et_money, "field 'withdrawEtMoney'");
    target.withdrawEtMoney = finder.castView(view, R.id.withdraw_et_money, "field 'withdrawEtMoney'");
    view = finder.findRequiredView(source, R.id.withdraw_btn_confirm, "field 'withdrawBtnConfirm' and method 'onClick'");
    target.withdrawBtnConfirm = finder.castView(view, R.id.withdraw_btn_confirm, "field 'withdrawBtnConfirm'");
    // Passing v on lets onClick's switch match the button id; the debouncing listener drops rapid
    // repeated taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // A missing card-name or card-info view fails binding with the quoted description, as the
    // other required views do.
    view = finder.findRequiredView(source, R.id.withdraw_tv_card_name, "field 'cardTvName'");
    target.cardTvName = finder.castView(view, R.id.withdraw_tv_card_name, "field 'cardTvName'");
    view = finder.findRequiredView(source, R.id.withdraw_tv_card_info, "field 'cardTvInfo'");
    target.cardTvInfo = finder.castView(view, R.id.withdraw_tv_card_info, "field 'cardTvInfo'");
  }

  @Override
  public void unbind(T target) {
    target.withdrawEtMoney = null;
    target.withdrawBtnConfirm = null;
    target.cardTvName = null;
    target.cardTvInfo = null;
  }
}
