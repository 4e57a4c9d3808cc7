/*
 * Binds the auction list view of an AuctionCurrentFragment: bind looks it up by id in the source
 * and casts it into the fragment's field, and unbind clears that field.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class AuctionCurrentFragment$$ViewBinder<T extends AuctionCurrentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the layout lacks this id, so a
        // missing list shows up at bind time.
        view = finder.findRequiredView(source, R.id.auction_lrv_allList, "field 'auctionLrvAllList'");
        target.auctionLrvAllList = finder.castView(view, R.id.auction_lrv_allList, "field 'auctionLrvAllList'");
    }

    @Override
    public void unbind(T target) {
        target.auctionLrvAllList = null;
    }
}
