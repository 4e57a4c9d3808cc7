/*
 * Binds the registration screen's views to RegisterActivity's fields and attaches its click
 * listeners, in the ButterKnife ViewBinder form. bind looks up each view by resource id in source,
 * casts it into the matching field of target, and for tappable views sets a listener built from
 * this binder and the target. unbind clears the same fields again. bind has to run before any code
 * reads those fields, and after unbind they are null.
 */
package com.brivelor.paiku.features.register.view;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

/**
 * The type parameter lets the same binder fill any subclass of RegisterActivity, because it only
 * touches fields declared in RegisterActivity itself.
 */
public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step pairs findRequiredView, which fails with the given description when the id is not
   * found in source, with castView into the field's declared type. The description names the field
   * and, where a listener follows, the handler too. The single local view is reused for every
   * lookup, so each setOnClickListener line must stay directly after its own lookup or it would
   * attach to the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_et_phone_number, "field 'registerEtPhoneNumber'");
    target.registerEtPhoneNumber = finder.castView(view, R.id.register_et_phone_number, "field 'registerEtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.register_cb_agree, "field 'registerCbAgree' and method 'onClick'");
    target.registerCbAgree = finder.castView(view, R.id.register_cb_agree, "field 'registerCbAgree'");
    // registerCbAgree is declared as an ImageView in the activity, so its agreed or not-agreed
    // look comes from swapping images rather than from a checked state.
    view.setOnClickListener(new AgreeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_tv_agreement, "field 'registerTvAgreement' and method 'onClick'");
    target.registerTvAgreement = finder.castView(view, R.id.register_tv_agreement, "field 'registerTvAgreement'");
    view.setOnClickListener(new AgreementClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_bt_next, "field 'registerBtNext' and method 'onClick'");
    target.registerBtNext = finder.castView(view, R.id.register_bt_next, "field 'registerBtNext'");
    view.setOnClickListener(new NextClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_ll_container, "field 'registerLlContainer'");
    target.registerLlContainer = finder.castView(view, R.id.register_ll_container, "field 'registerLlContainer'");
    view = finder.findRequiredView(source, R.id.register_tv_phone, "field 'registerTvPhone'");
    target.registerTvPhone = finder.castView(view, R.id.register_tv_phone, "field 'registerTvPhone'");
    view = finder.findRequiredView(source, R.id.register_et_check_code, "field 'registerEtCheckCode'");
    target.registerEtCheckCode = finder.castView(view, R.id.register_et_check_code, "field 'registerEtCheckCode'");
    view = finder.findRequiredView(source, R.id.register_tv_check_code, "field 'registerTvCheckCode' and method 'onClick'");
    target.registerTvCheckCode = finder.castView(view, R.id.register_tv_check_code, "field 'registerTvCheckCode'");
    view.setOnClickListener(new CheckCodeClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_et_password, "field 'registerEtPassword'");
    target.registerEtPassword = finder.castView(view, R.id.register_et_password, "field 'registerEtPassword'");
    view = finder.findRequiredView(source, R.id.register_et_recommend_phone, "field 'registerEtRecommendPhone'");
    target.registerEtRecommendPhone = finder.castView(view, R.id.register_et_recommend_phone, "field 'registerEtRecommendPhone'");
    view = finder.findRequiredView(source, R.id.register_bt_register, "field 'registerBtRegister' and method 'onClick'");
    target.registerBtRegister = finder.castView(view, R.id.register_bt_register, "field 'registerBtRegister'");
    view.setOnClickListener(new RegisterClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_ll_check_code, "field 'registerLlCheckCode'");
    target.registerLlCheckCode = finder.castView(view, R.id.register_ll_check_code, "field 'registerLlCheckCode'");
    view = finder.findRequiredView(source, R.id.register_et_img_code_second, "field 'registerEtImgCodeSecond'");
    target.registerEtImgCodeSecond = finder.castView(view, R.id.register_et_img_code_second, "field 'registerEtImgCodeSecond'");
    view = finder.findRequiredView(source, R.id.register_iv_img_code_second, "field 'registerIvImgCodeSecond' and method 'onClick'");
    target.registerIvImgCodeSecond = finder.castView(view, R.id.register_iv_img_code_second, "field 'registerIvImgCodeSecond'");
    view.setOnClickListener(new ImgCodeClickListener(this, target));
    // mine_login and register_iv_back only get a listener and no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.mine_login, "method 'onClick'");
    view.setOnClickListener(new LoginClickListener(this, target));
    view = finder.findRequiredView(source, R.id.register_iv_back, "method 'onClick'");
    view.setOnClickListener(new BackClickListener(this, target));
  }

  /**
   * Nulls each of the fourteen fields that bind assigned, so the activity no longer holds the
   * views; the listeners set in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.registerEtPhoneNumber = null;
    target.registerCbAgree = null;
    target.registerTvAgreement = null;
    target.registerBtNext = null;
    target.registerLlContainer = null;
    target.registerTvPhone = null;
    target.registerEtCheckCode = null;
    target.registerTvCheckCode = null;
    target.registerEtPassword = null;
    target.registerEtRecommendPhone = null;
    target.registerBtRegister = null;
    target.registerLlCheckCode = null;
    target.registerEtImgCodeSecond = null;
    target.registerIvImgCodeSecond = null;
  }
}
