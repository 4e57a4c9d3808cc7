/*
 * Connects a TransferTwoFragment to its inflated layout. bind looks up four views by id, casts
 * each to its field type, stores it on the fragment, and sends taps on the confirm button to the
 * fragment's no-argument onClick. unbind clears the same four fields so the fragment keeps no
 * views after its layout is torn down. bind must run before any of those fields is read.
 */
package com.brivelor.paiku.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

public class TransferTwoFragment$$ViewBinder<T extends TransferTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so all four views must exist in it.
    view = finder.findRequiredView(source, R.id.transfer_tv_amount, "field 'transferTvAmount'");
    target.transferTvAmount = finder.castView(view, R.id.transfer_tv_amount, "field 'transferTvAmount'");
    view = finder.findRequiredView(source, R.id.transfer_et_money, "field 'transferEtMoney'");
    target.transferEtMoney = finder.castView(view, R.id.transfer_et_money, "field 'transferEtMoney'");
    view = finder.findRequiredView(source, R.id.transfer_rl, "field 'transferRl'");
    target.transferRl = finder.castView(view, R.id.transfer_rl, "field 'transferRl'");
    view = finder.findRequiredView(source, R.id.transfer_bt_conform, "field 'transferBtConform' and method 'onClick'");
    target.transferBtConform = finder.castView(view, R.id.transfer_bt_conform, "field 'transferBtConform'");
    // The debouncing listener filters out rapid repeated taps before they reach onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field lets the old view tree be released once the fragment's view is
    // destroyed.
    target.transferTvAmount = null;
    target.transferEtMoney = null;
    target.transferRl = null;
    target.transferBtConform = null;
  }
}
