/*
 * Binds the transfer screen's amount text, money input, layout and confirm button onto the target,
 * and attaches a click listener to the confirm button that leads to the fragment's onClick. unbind
 * clears the four fields. The button is both stored and wired from a single lookup.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class TransferFragment$$ViewBinder<T extends TransferFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.transfer_tv_amount, "field 'transferTvAmount'");
        target.transferTvAmount = finder.castView(view, R.id.transfer_tv_amount, "field 'transferTvAmount'");
        view = finder.findRequiredView(source, R.id.transfer_et_money, "field 'transferEtMoney'");
        target.transferEtMoney = finder.castView(view, R.id.transfer_et_money, "field 'transferEtMoney'");
        view = finder.findRequiredView(source, R.id.transfer_rl, "field 'transferRl'");
        target.transferRl = finder.castView(view, R.id.transfer_rl, "field 'transferRl'");
        // The description names both the field and the method, so a missing view is reported
        // against both uses.
        view = finder.findRequiredView(source, R.id.transfer_bt_conform, "field 'transferBtConform' and method 'onClick'");
        target.transferBtConform = finder.castView(view, R.id.transfer_bt_conform, "field 'transferBtConform'");
        // The listener is given this binder and the target, and clicks on the confirm button are
        // passed on to the fragment's onClick.
        view.setOnClickListener(new TransferClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listener stays attached to the button.
        target.transferTvAmount = null;
        target.transferEtMoney = null;
        target.transferRl = null;
        target.transferBtConform = null;
    }
}
