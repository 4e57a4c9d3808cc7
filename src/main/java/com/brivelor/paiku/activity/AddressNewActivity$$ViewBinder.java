/*
 * Binds the address form's views to AddressNewActivity fields and installs click listeners on five
 * views: the container, the set-default row, the confirm button, the province-city-area row and
 * the back icon. Each listener is built from this binder and the target. unbind nulls the eleven
 * bound fields. The back icon has no field, so unbind has nothing to clear for it.
 */
package com.brivelor.paiku.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivelor.paiku.R;

public class AddressNewActivity$$ViewBinder<T extends AddressNewActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each binding looks the view up by id and casts it to the field's declared type. A
        // missing id or a mismatched view type fails here, during bind, not later when the
        // activity uses the field.
        view = finder.findRequiredView(source, R.id.address_container, "field 'addressContainer' and method 'onClick'");
        target.addressContainer = finder.castView(view, R.id.address_container, "field 'addressContainer'");
        view.setOnClickListener(new AddressContainerClickListener(this, target));
        view = finder.findRequiredView(source, R.id.address_tv_title, "field 'addressTvTitle'");
        target.addressTvTitle = finder.castView(view, R.id.address_tv_title, "field 'addressTvTitle'");
        view = finder.findRequiredView(source, R.id.address_et_name, "field 'addressEtName'");
        target.addressEtName = finder.castView(view, R.id.address_et_name, "field 'addressEtName'");
        view = finder.findRequiredView(source, R.id.address_et_phone, "field 'addressEtPhone'");
        target.addressEtPhone = finder.castView(view, R.id.address_et_phone, "field 'addressEtPhone'");
        view = finder.findRequiredView(source, R.id.address_et_postcode, "field 'addressEtPostcode'");
        target.addressEtPostcode = finder.castView(view, R.id.address_et_postcode, "field 'addressEtPostcode'");
        view = finder.findRequiredView(source, R.id.address_tv_address, "field 'addressTvAddress'");
        target.addressTvAddress = finder.castView(view, R.id.address_tv_address, "field 'addressTvAddress'");
        // The field addressEtDetailAddress is bound to the id address_tv_detail_address and is
        // declared as an EditText in the activity. The layout view behind this id must therefore
        // stay an EditText, whatever its id suggests.
        view = finder.findRequiredView(source, R.id.address_tv_detail_address, "field 'addressEtDetailAddress'");
        target.addressEtDetailAddress = finder.castView(view, R.id.address_tv_detail_address, "field 'addressEtDetailAddress'");
        view = finder.findRequiredView(source, R.id.address_iv_set_default, "field 'addressIvSetDefault'");
        target.addressIvSetDefault = finder.castView(view, R.id.address_iv_set_default, "field 'addressIvSetDefault'");
        view = finder.findRequiredView(source, R.id.address_rl_set_default, "field 'addressRlSetDefault' and method 'onClick'");
        target.addressRlSetDefault = finder.castView(view, R.id.address_rl_set_default, "field 'addressRlSetDefault'");
        // Taps on the set-default row and on the confirm button each get their own listener class,
        // though all of them lead to the activity's single onClick switch.
        view.setOnClickListener(new AddressSetDefaultClickListener(this, target));
        view = finder.findRequiredView(source, R.id.address_bt_confirm, "field 'addressBtConfirm' and method 'onClick'");
        target.addressBtConfirm = finder.castView(view, R.id.address_bt_confirm, "field 'addressBtConfirm'");
        view.setOnClickListener(new AddressConfirmClickListener(this, target));
        view = finder.findRequiredView(source, R.id.address_rl_select, "field 'addressRlSelect' and method 'onClick'");
        target.addressRlSelect = finder.castView(view, R.id.address_rl_select, "field 'addressRlSelect'");
        // The province-city-area row gets its own listener; in the activity that tap opens the
        // area picker dialog.
        view.setOnClickListener(new AddressSelectClickListener(this, target));
        // The back icon is looked up only to attach a listener. That is why no field is assigned
        // here and unbind skips it.
        view = finder.findRequiredView(source, R.id.address_iv_back, "method 'onClick'");
        view.setOnClickListener(new AddressBackClickListener(this, target));
    }

    /**
     * Only the field references are cleared; the listeners set in bind stay on the views.
     */
    @Override public void unbind(T target) {
        target.addressContainer = null;
        target.addressTvTitle = null;
        target.addressEtName = null;
        target.addressEtPhone = null;
        target.addressEtPostcode = null;
        target.addressTvAddress = null;
        target.addressEtDetailAddress = null;
        target.addressIvSetDefault = null;
        target.addressRlSetDefault = null;
        target.addressBtConfirm = null;
        target.addressRlSelect = null;
    }
}
