/*
 * Binds LuxuryDetailActivity's views for ButterKnife. bind looks up three views by id and stores
 * them in the activity's fields, then attaches a click listener to six more views, each listener
 * wrapping the target. unbind clears only the three fields and leaves the listeners on their
 * views.
 */
package com.brivelor.paiku.features.luxury.detail;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class LuxuryDetailActivity$$ViewBinder<T extends LuxuryDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: ButterKnife's findRequiredView fails with an exception naming
        // the quoted field or method when the id is not under the source.
        view = finder.findRequiredView(source, R.id.goods_rv, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.goods_rv, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.goods_iv_translate, "field 'mIvTranslate'");
        target.mIvTranslate = finder.castView(view, R.id.goods_iv_translate, "field 'mIvTranslate'");
        view = finder.findRequiredView(source, R.id.goods_iv_collect, "field 'mCollect'");
        target.mCollect = finder.castView(view, R.id.goods_iv_collect, "field 'mCollect'");
        // These six ids match the @OnClick list on onViewClicked, and each listener is given this
        // binder and the target.
        view = finder.findRequiredView(source, R.id.goods_tv_buy, "method 'onViewClicked'");
        view.setOnClickListener(new BuyClickListener(this, target));
        view = finder.findRequiredView(source, R.id.details_iv_back, "method 'onViewClicked'");
        view.setOnClickListener(new BackClickListener(this, target));
        view = finder.findRequiredView(source, R.id.details_iv_share, "method 'onViewClicked'");
        view.setOnClickListener(new ShareClickListener(this, target));
        view = finder.findRequiredView(source, R.id.goods_ll_collect, "method 'onViewClicked'");
        view.setOnClickListener(new CollectClickListener(this, target));
        view = finder.findRequiredView(source, R.id.goods_ll_translate, "method 'onViewClicked'");
        view.setOnClickListener(new TranslateClickListener(this, target));
        view = finder.findRequiredView(source, R.id.goods_ll_service, "method 'onViewClicked'");
        view.setOnClickListener(new ServiceClickListener(this, target));
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.mIvTranslate = null;
        target.mCollect = null;
    }
}
