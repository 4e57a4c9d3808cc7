/*
 * Binds the brand list, the index bar and the hint view of SearchBrandFrag to its fields, looking
 * them up in the view passed as source, and sets all three to null on unbind.
 */
package com.brivelor.paiku.features.luxury.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.view.index.IndexBar;

public class SearchBrandFrag$$ViewBinder<T extends SearchBrandFrag>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup fails if its id is missing, and each castView fails if the view has another
    // type, so after bind all three fields are set.
    view = (View) finder.findRequiredView(source, R.id.search_brand_rv, "field \'searchBrandRv\'");
    target.searchBrandRv = (RecyclerView) finder.castView(view, R.id.search_brand_rv, "field \'searchBrandRv\'");
    view = (View) finder.findRequiredView(source, R.id.search_index_bar, "field \'searchIndexBar\'");
    target.searchIndexBar = (IndexBar) finder.castView(view, R.id.search_index_bar, "field \'searchIndexBar\'");
    view = (View) finder.findRequiredView(source, R.id.search_index_bar_hint, "field \'searchIndexBarHint\'");
    target.searchIndexBarHint = (TextView) finder.castView(view, R.id.search_index_bar_hint, "field \'searchIndexBarHint\'");
  }

  @Override
  public void unbind(T target) {
    target.searchBrandRv = null;
    target.searchIndexBar = null;
    target.searchIndexBarHint = null;
  }
}
