/*
 * Binds the single brand list of SearchBrandFrag2 to its field, failing if the id is missing or is
 * not a RecyclerView, and clears it on unbind.
 */
package com.brivelor.paiku.features.luxury.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class SearchBrandFrag2$$ViewBinder<T extends SearchBrandFrag2>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.search_brand_rv, "field \'searchBrandRv\'");
    target.searchBrandRv = (RecyclerView) finder.castView(view, R.id.search_brand_rv, "field \'searchBrandRv\'");
  }

  @Override
  public void unbind(T target) {
    target.searchBrandRv = null;
  }
}
