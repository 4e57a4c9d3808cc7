/*
 * Connects three views of the address list screen to AddressManageActivity fields. Taps on the add
 * row go to an AddressManageAddClickListener. unbind nulls the same three fields so the activity
 * drops its view references.
 */
package com.brivelor.paiku.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails during bind if the id is missing from the inflated layout, so
        // each of these ids must stay in the layout.
        view = finder.findRequiredView(source, R.id.address_rv_list, "field 'addressRvList'");
        target.addressRvList = finder.castView(view, R.id.address_rv_list, "field 'addressRvList'");
        view = finder.findRequiredView(source, R.id.address_rl_add, "field 'addressRlAdd' and method 'onClick'");
        target.addressRlAdd = finder.castView(view, R.id.address_rl_add, "field 'addressRlAdd'");
        // Only the add row gets a listener; the list and the no-result text are bound as fields
        // only.
        view.setOnClickListener(new AddressManageAddClickListener(this, target));
        view = finder.findRequiredView(source, R.id.on_result, "field 'noResult'");
        target.noResult = finder.castView(view, R.id.on_result, "field 'noResult'");
    }

    @Override public void unbind(T target) {
        target.addressRvList = null;
        target.addressRlAdd = null;
        target.noResult = null;
    }
}
