/*
 * Form for adding a new delivery address or editing an existing one; the addressFlag extra chooses
 * the mode. In "EDIT" mode, initData fills the form from the serialized Address and sets the title
 * and button text. onClick closes the keyboard, goes back, opens the area picker dialog, toggles
 * the default flag and submits. submitAddress validates the input, builds a parameter map and
 * calls updateAddress or addAddress, with AddressSubmitCallback receiving either result. The
 * province, city and area fields are read only in add mode; edit mode splits the displayed region
 * text instead.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.dialog.AddressDialog;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.subscriber.RequestSubscriber;
import com.brivelor.paiku.subscriber.ResponseListener;
import com.brivelor.paiku.utils.KeyBoardUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加收货地址
 */
public class AddressNewActivity extends BaseActivity {
    @Bind(R.id.address_container) LinearLayout addressContainer;
    @Bind(R.id.address_tv_title) TextView addressTvTitle;
    @Bind(R.id.address_et_name) EditText addressEtName;
    @Bind(R.id.address_et_phone) EditText addressEtPhone;
    @Bind(R.id.address_et_postcode) EditText addressEtPostcode;
    @Bind(R.id.address_tv_address) TextView addressTvAddress;
    @Bind(R.id.address_tv_detail_address) EditText addressEtDetailAddress;
    @Bind(R.id.address_iv_set_default) ImageView addressIvSetDefault;
    @Bind(R.id.address_rl_set_default) RelativeLayout addressRlSetDefault;
    @Bind(R.id.address_bt_confirm)
    Button addressBtConfirm;
    @Bind(R.id.address_rl_select)
    RelativeLayout addressRlSelect;
    /**
     * These three are sent as they are in add mode; this class reads them but never assigns them.
     */
    String province;
    String city;
    String area;
    private String addressFlag;
    private String pkId;
    private Address address;
    /**
     * Always "Y" or "N" within this class. It starts as "N" for a new address, takes the stored
     * value in edit mode and is flipped by the set-default row.
     */
    private String isDefault = "N";
    Handler handler = new Handler();
    /**
     * One callback serves both the add and the update request.
     */
    private ResponseListener submitCallback = new AddressSubmitCallback(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_address;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        addressFlag = intent.getStringExtra("addressFlag");
        // The caller must supply addressFlag. Any value other than "EDIT", such as "ADD" from the
        // address list, opens the form in add mode.
        if (addressFlag.equals("EDIT")) {
            address = (Address) intent.getSerializableExtra("address_msg");
            // pkId identifies the stored record and is sent only with the update request.
            pkId = address.getPkId();
            addressTvTitle.setText("修改收货地址");
            addressEtName.setText(address.getRecipientName());
            addressEtPhone.setText(address.getPhone());
            addressEtPostcode.setText(address.getZipCode());
            // Province, city and area are joined with single spaces. submitAddress later splits
            // this text on spaces to recover them in edit mode.
            addressTvAddress.setText(address.getProvince() + " " + address.getCity() + " " + address.getArea());
            addressEtDetailAddress.setText(address.getDetailAddress());
            isDefault = address.getIsDefault();
            // The image shows order_select for a stored "Y" and order_select_normal for anything
            // else.
            addressIvSetDefault.setBackgroundResource(address.getIsDefault().equals("Y") ? R.mipmap.order_select : R.mipmap.order_select_normal);
            addressBtConfirm.setText("确认修改");
        } else {
            addressTvTitle.setText("添加收货地址");
            addressIvSetDefault.setBackgroundResource(R.mipmap.order_select_normal);
            addressBtConfirm.setText("确认添加");
        }
    }

    /**
     * Checks the fields in a fixed order, shows the message for the first one that fails and
     * returns true only when every check passes. Example: a trimmed phone of 5 characters gets the
     * wrong-number error, while an 11-digit phone passes on to the region and detail checks.
     */
    private boolean validateInput() {
        boolean isValid = false;
        if (TextUtils.isEmpty(addressEtName.getText())) {
            SnakeBarHelper.getInstance().showSnakeBarError("收货人不能为空！");
        } else if (TextUtils.isEmpty(addressEtPhone.getText())) {
            SnakeBarHelper.getInstance().showSnakeBarError("请输入手机号码");
        } else if (TextUtils.isEmpty(addressEtPostcode.getText())) {
            SnakeBarHelper.getInstance().showSnakeBarError("请输入邮政编码");
        } else if (!(addressEtPhone.getText().toString().trim().length() > 20 || addressEtPhone.getText().toString().trim().length() < 6)) {
            // The region counts as unset when it is blank or still shows the placeholder text 请选择.
            if (TextUtils.isEmpty(addressTvAddress.getText()) || addressTvAddress.getText().toString().equals("请选择")) {
                SnakeBarHelper.getInstance().showSnakeBarError("省市地址不能为空");
            } else if (TextUtils.isEmpty(addressEtDetailAddress.getText())) {
                SnakeBarHelper.getInstance().showSnakeBarError("请输入详细信息");
            } else if (TextUtils.isEmpty(addressTvAddress.getText())) {
                SnakeBarHelper.getInstance().showSnakeBarError("请选择省、市、区");
            } else {
                isValid = true;
            }
        } else {
            SnakeBarHelper.getInstance().showSnakeBarError("请输入正确手机号");
        }
        return isValid;
    }


    @OnClick({R.id.address_container, R.id.address_iv_back, R.id.address_rl_select, R.id.address_rl_set_default, R.id.address_bt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_container:
                KeyBoardUtil.closeKeyboard(addressContainer, this);
                break;
            case R.id.address_iv_back:
                finish();
                break;

            case R.id.address_rl_select:

                // The dialog is shown and given its AreaSelectCallback before AreaLoadTask starts.
                // The callback and the task both receive this activity and the same dialog
                // instance.
                final AddressDialog dialog = new AddressDialog(this);
                dialog.show();
                dialog.setAreaSelectCallback(new AreaSelectCallback(this,dialog));
                new AreaLoadTask(this,dialog).start();
                break;

            // Each tap flips isDefault and its image together so that the two stay in step. It
            // also closes the keyboard, as a tap on the container does.
            case R.id.address_rl_set_default:
                if (isDefault.equals("Y")) {
                    addressIvSetDefault.setBackgroundResource(R.mipmap.order_select_normal);
                    isDefault = "N";
                } else {
                    isDefault = "Y";
                    addressIvSetDefault.setBackgroundResource(R.mipmap.order_select);
                }
                KeyBoardUtil.closeKeyboard(addressContainer, this);
                break;
            case R.id.address_bt_confirm:
                submitAddress();
                break;
        }
    }

    /**
     * Does nothing when validation fails, because validateInput has already shown the error.
     */
    private void submitAddress() {
        if (validateInput()) {
            if (addressFlag.equals("EDIT")) {
                // Example: "A B C" splits into three parts that fill province, city and area. One
                // or two parts fill only the leading keys, and parts after the third are ignored.
                // Validation guarantees the text is not blank, so at least one part exists.
                String[] str = addressTvAddress.getText().toString().split(" ");
                Map<String, String> httpParams = new HashMap<>();
                switch (str.length) {
                    case 1:
                        httpParams.put("province", str[0]);
                        break;
                    case 2:
                        httpParams.put("province", str[0]);
                        httpParams.put("city", str[1]);
                        break;
                    default:
                        httpParams.put("province", str[0]);
                        httpParams.put("city", str[1]);
                        httpParams.put("area", str[2]);
                        break;
                }
                // Only the update request carries pkId; the add request omits it.
                httpParams.put("pkId", pkId);
                // Text fields are trimmed before sending, and isDefault is sent as "Y" or "N".
                httpParams.put("zipCode", addressEtPostcode.getText().toString().trim());
                httpParams.put("detailAddress", addressEtDetailAddress.getText().toString().trim());
                httpParams.put("recipientName", addressEtName.getText().toString().trim());
                httpParams.put("phone", addressEtPhone.getText().toString().trim());
                httpParams.put("isDefault", isDefault);
                ApiClient.getInstance().updateAddress(new RequestSubscriber(submitCallback, null, this, "dialog_progress", false), httpParams);
            } else {
                Map<String, String> httpParams = new HashMap<>();
                // In add mode, the region comes from the province, city and area fields rather
                // than from the displayed text.
                httpParams.put("province", province);
                httpParams.put("city", city);
                httpParams.put("area", area);
                httpParams.put("zipCode", addressEtPostcode.getText().toString().trim());
                httpParams.put("detailAddress", addressEtDetailAddress.getText().toString().trim());
                httpParams.put("recipientName", addressEtName.getText().toString().trim());
                httpParams.put("phone", addressEtPhone.getText().toString().trim());
                httpParams.put("isDefault", isDefault);
                ApiClient.getInstance().addAddress(new RequestSubscriber(submitCallback, null, this,"dialog_progress" ,false), httpParams);
            }
        }
    }
}
