/*
 * Binds the four views that LuxurySearchActivity uses to its fields: the brand list, the index
 * bar, the bar's hint text and the autocomplete search box. unbind sets all four back to null.
 */
package com.brivelor.paiku.features.luxury.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.view.index.IndexBar;

public class LuxurySearchActivity$$ViewBinder<T extends LuxurySearchActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_brand_rv, "field \'searchBrandRv\'");
    target.searchBrandRv = (RecyclerView) finder.castView(view, R.id.search_brand_rv, "field \'searchBrandRv\'");
    view = (View) finder.findRequiredView(source, R.id.search_index_bar, "field \'searchIndexBar\'");
    target.searchIndexBar = (IndexBar) finder.castView(view, R.id.search_index_bar, "field \'searchIndexBar\'");
    view = (View) finder.findRequiredView(source, R.id.search_index_bar_hint, "field \'searchIndexBarHint\'");
    target.searchIndexBarHint = (TextView) finder.castView(view, R.id.search_index_bar_hint, "field \'searchIndexBarHint\'");
    view = (View) finder.findRequiredView(source, R.id.search_et, "field \'searchEt\'");
    // In this layout search_et must be an AutoCompleteTextView, or castView fails.
    // LuxurySearch2Activity needs only an EditText under the same id.
    target.searchEt = (AutoCompleteTextView) finder.castView(view, R.id.search_et, "field \'searchEt\'");
  }

  @Override
  public void unbind(T target) {
    // After unbind every one of the four fields is null, so activity code must not reach the views
    // through them afterwards.
    target.searchBrandRv = null;
    target.searchIndexBar = null;
    target.searchIndexBarHint = null;
    target.searchEt = null;
  }
}
