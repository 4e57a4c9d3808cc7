/*
 * Fills IdCardListActivity's view fields from a source by resource id and wires the add button's
 * click. Binding uses ButterKnife's required lookups, so a missing view makes bind fail rather
 * than leave a field null.
 */
package com.brivelor.paiku.features.setting.identity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.brivelor.paiku.R;

public class IdCardListActivity$$ViewBinder<T extends IdCardListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (LRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_id_card_list, "field 'recyclerView'"), R.id.rv_id_card_list, "field 'recyclerView'");
        target.noResult = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.id_card_no_result, "field 'noResult'"), R.id.id_card_no_result, "field 'noResult'");
        target.container = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        View view;
        // The view lookup is kept in a local so it can both fill addBtn and take a click listener
        // that holds the target.
        view = (View) finder.findRequiredView(source, R.id.btn_add_id_card, "field 'addBtn' and method 'onViewClicked'");
        target.addBtn = (Button) finder.castView(view, R.id.btn_add_id_card, "field 'addBtn'");
        view.setOnClickListener(new AddCardClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        // Nulls all four bound fields, so the target must not touch them after unbinding.
        target.recyclerView = null;
        target.noResult = null;
        target.container = null;
        target.addBtn = null;
    }
}
