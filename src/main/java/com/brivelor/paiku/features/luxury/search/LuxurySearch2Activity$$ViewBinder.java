/*
 * Connects the search text box and the brand container of LuxurySearch2Activity to its fields on
 * bind, and sets both fields back to null on unbind.
 */
package com.brivelor.paiku.features.luxury.search;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class LuxurySearch2Activity$$ViewBinder<T extends LuxurySearch2Activity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and names the field
    // in its message, so searchEt is never left null after bind.
    view = (View) finder.findRequiredView(source, R.id.search_et, "field \'searchEt\'");
    target.searchEt = (EditText) finder.castView(view, R.id.search_et, "field \'searchEt\'");
    view = (View) finder.findRequiredView(source, R.id.search_container_brand, "field \'container\'");
    target.container = (FrameLayout) finder.castView(view, R.id.search_container_brand, "field \'container\'");
  }

  @Override
  public void unbind(T target) {
    target.searchEt = null;
    target.container = null;
  }
}
