/*
 * Binds the auction list view of an AuctionSoonFragment: bind looks it up by id and casts it into
 * the fragment's field, and unbind clears that field again.
 */
package com.brivelor.paiku.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class AuctionSoonFragment$$ViewBinder<T extends AuctionSoonFragment> implements ButterKnife.ViewBinder<T> {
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
