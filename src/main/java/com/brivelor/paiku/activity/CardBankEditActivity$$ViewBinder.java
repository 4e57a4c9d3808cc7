/*
 * Connects CardBankEditActivity's @Bind fields and click handlers to the views in its layout. bind
 * looks up each id through the Finder with findRequiredView, which throws if the id is missing. It
 * casts the view to the field's type and stores it on the target. Seven of the ids also get a
 * DebouncingOnClickListener that forwards to target.onClick, so each of those clicks reaches the
 * activity's one switch. unbind nulls every field that bind set, so the activity no longer holds
 * views after teardown.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.brivelor.paiku.R;

/**
 * T is bounded to CardBankEditActivity, so the field writes and onClick calls compile against that
 * class's package-private members.
 */
public class CardBankEditActivity$$ViewBinder<T extends com.brivelor.paiku.activity.CardBankEditActivity>
        implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears in the exception when the view is missing; it names the
    // field, so a layout mismatch points at the right member.
    view = finder.findRequiredView(source, R.id.card_tv_name, "field 'cardTvName'");
    target.cardTvName = finder.castView(view, R.id.card_tv_name, "field 'cardTvName'");
    view = finder.findRequiredView(source, R.id.card_edit_title, "field 'cardEditTitle'");
    target.cardEditTitle = finder.castView(view, R.id.card_edit_title, "field 'cardEditTitle'");
    view = finder.findRequiredView(source, R.id.card_tv_identity_num, "field 'cardTvIdentityNum'");
    target.cardTvIdentityNum =
            finder.castView(view, R.id.card_tv_identity_num, "field 'cardTvIdentityNum'");
    view = finder.findRequiredView(source, R.id.card_et_bank_num, "field 'cardEtBankNum'");
    target.cardEtBankNum = finder.castView(view, R.id.card_et_bank_num, "field 'cardEtBankNum'");
    view = finder.findRequiredView(source, R.id.card_et_bank_branch, "field 'cardEtBankBranch'");
    target.cardEtBankBranch =
            finder.castView(view, R.id.card_et_bank_branch, "field 'cardEtBankBranch'");
    view = finder.findRequiredView(source, R.id.card_address_img, "field 'cardAddressImg'");
    target.cardAddressImg = finder.castView(view, R.id.card_address_img, "field 'cardAddressImg'");
    view = finder.findRequiredView(source, R.id.card_tv_address, "field 'cardTvAddress'");
    target.cardTvAddress = finder.castView(view, R.id.card_tv_address, "field 'cardTvAddress'");
    // One lookup serves both as the field value and as the click target, so the same view gets the
    // field and the listener.
    view = finder.findRequiredView(source, R.id.card_address_rl_select,
            "field 'cardAddressRlSelect' and method 'onClick'");
    target.cardAddressRlSelect =
            finder.castView(view, R.id.card_address_rl_select, "field 'cardAddressRlSelect'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.card_iv_open_flash_pay,
            "field 'cardIvOpenFlashPay' and method 'onClick'");
    target.cardIvOpenFlashPay =
            finder.castView(view, R.id.card_iv_open_flash_pay, "field 'cardIvOpenFlashPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.card_bt_confirm, "field 'cardBtConfirm' and method 'onClick'");
    target.cardBtConfirm = finder.castView(view, R.id.card_bt_confirm, "field 'cardBtConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.card_bt_relieve_bind,
            "field 'cardBtRelieveBind' and method 'onClick'");
    target.cardBtRelieveBind =
            finder.castView(view, R.id.card_bt_relieve_bind, "field 'cardBtRelieveBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is cardLlBank but the id is card_rl_bank; the pairing comes from the @Bind
    // annotation, not from the name.
    view = finder.findRequiredView(source, R.id.card_rl_bank, "field 'cardLlBank' and method 'onClick'");
    target.cardLlBank = finder.castView(view, R.id.card_rl_bank, "field 'cardLlBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // layoutBankCard and layoutCreditCard are plain View fields, so the found view is stored
    // without castView.
    view = finder.findRequiredView(source, R.id.layout_bank_card, "field 'layoutBankCard'");
    target.layoutBankCard = view;
    view = finder.findRequiredView(source, R.id.layout_credit_card, "field 'layoutCreditCard'");
    target.layoutCreditCard = view;
    view = finder.findRequiredView(source, R.id.card_et_valid, "field 'cardEtValid'");
    target.cardEtValid = finder.castView(view, R.id.card_et_valid, "field 'cardEtValid'");
    view = finder.findRequiredView(source, R.id.card_et_cvn2, "field 'cardEtCvn2'");
    target.cardEtCvn2 = finder.castView(view, R.id.card_et_cvn2, "field 'cardEtCvn2'");
    view = finder.findRequiredView(source, R.id.card_et_mobile, "field 'cardEtMobile'");
    target.cardEtMobile = finder.castView(view, R.id.card_et_mobile, "field 'cardEtMobile'");
    view = finder.findRequiredView(source, R.id.card_tv_bank, "field 'cardTvBank'");
    target.cardTvBank = finder.castView(view, R.id.card_tv_bank, "field 'cardTvBank'");
    // The send-code label is both a field and a click target, like the buttons above.
    view = finder.findRequiredView(source, R.id.card_tv_send_check_code, "field 'cardTvSendCheckCode' and method 'onClick'");
    target.cardTvSendCheckCode = finder.castView(view, R.id.card_tv_send_check_code, "field 'cardTvSendCheckCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field sendCodeEt is bound to the id card_et_check_code.
    view = finder.findRequiredView(source, R.id.card_et_check_code, "field 'sendCodeEt'");
    target.sendCodeEt = finder.castView(view, R.id.card_et_check_code, "field 'sendCodeEt'");
    view = finder.findRequiredView(source, R.id.card_ll_fast_pay, "field 'cardLlFastPay'");
    target.cardLlFastPay = finder.castView(view, R.id.card_ll_fast_pay, "field 'cardLlFastPay'");
    // The back button has no field; only its click is wired, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.settings_iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears all 21 fields that bind assigned; the click listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.cardTvName = null;
    target.cardEditTitle = null;
    target.cardTvIdentityNum = null;
    target.cardEtBankNum = null;
    target.cardEtBankBranch = null;
    target.cardAddressImg = null;
    target.cardTvAddress = null;
    target.cardAddressRlSelect = null;
    target.cardIvOpenFlashPay = null;
    target.cardBtConfirm = null;
    target.cardBtRelieveBind = null;
    target.cardLlBank = null;
    target.layoutBankCard = null;
    target.layoutCreditCard = null;
    target.cardEtValid = null;
    target.cardEtCvn2 = null;
    target.cardEtMobile = null;
    target.cardTvBank = null;
    target.cardTvSendCheckCode = null;
    target.sendCodeEt = null;
    target.cardLlFastPay = null;
  }
}
