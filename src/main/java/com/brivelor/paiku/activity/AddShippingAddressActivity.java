/*
 * Lets the user create a new shipping address or edit one passed in, sends it to the server, and
 * returns the saved address to the caller. initData reads the "addressFlag" extra to choose edit
 * or add mode and the "activity_type" extra to choose one of two icon and colour themes; in edit
 * mode it also fills the form and the original* snapshot. Taps toggle the default flag, open an
 * AddressDialog whose province data is parsed off the main thread, or submit the form.
 * submitAddress validates the input, builds or updates an Address and calls saveAddress, and
 * onSuccess handles the tag 2033 response. Back navigation compares the form with the snapshot and
 * asks before discarding edits.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.Province;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.widget.AddressDialog;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;

public class AddShippingAddressActivity extends AppBaseActivity implements View.OnClickListener {

    private RelativeLayout defaultLayout, regionLayout;
    private TextView titleView, regionView, defaultLabel;
    private EditText nameEdit, phoneEdit, postcodeEdit, detailEdit;
    private ImageView defaultIcon;
    private Button confirmButton;
    /**
     * Created together with the activity on the main thread, so runnables posted here run on the
     * UI thread. The region loader uses it to hand the parsed provinces back to the dialog.
     */
    private Handler handler = new Handler();
    /**
     * isDefault holds "Y" or "N" and the default row toggles it. editMode "EDIT" means edit mode
     * and any other value means add mode. Only the region dialog sets the selected* strings, and
     * only add mode reads them.
     */
    private String isDefault = "N", editMode, selectedProvince, selectedCity, selectedArea, addressId;
    /**
     * The address being edited, taken from the intent. It is not set in add mode, where
     * submitAddress builds a new local Address instead.
     */
    private Address address;
    private LinearLayout containerLayout;
    /**
     * Theme values chosen in initData from activity_type: the selected and unselected icon
     * drawables and the highlight colour for the default label.
     */
    private int selectedIcon, unselectedIcon, selectedColor, activityType;

    /**
     * Snapshot of the starting values for hasUnsavedChanges. In add mode they stay "" and "N" (the
     * region keeps the layout's placeholder), so any typed text counts as a change.
     */
    private String originalName = "", originalPhone = "", originalZipCode = "", originalRegion = "",
            originalDetail = "", originalIsDefault = "N";

    @Override
    public int setViewId() {
        return R.layout.activity_add_shipping_address;
    }

    /**
     * Binds the form views and sends taps on back, the default toggle, confirm, the region picker
     * and the container to onClick. A tap on the container background only hides the keyboard.
     */
    @Override
    public void initView() {
        containerLayout = (LinearLayout) findViewById(R.id.address_container);
        titleView = (TextView) findViewById(R.id.address_tv_title);
        nameEdit = (EditText) findViewById(R.id.address_et_name);
        phoneEdit = (EditText) findViewById(R.id.address_et_phone);
        postcodeEdit = (EditText) findViewById(R.id.address_et_postcode);
        regionView = (TextView) findViewById(R.id.address_tv_address);
        detailEdit = (EditText) findViewById(R.id.address_tv_detail_address);
        defaultIcon = (ImageView) findViewById(R.id.address_iv_set_default);
        defaultLayout = (RelativeLayout) findViewById(R.id.address_rl_set_default);
        confirmButton = (Button) findViewById(R.id.address_bt_confirm);
        regionLayout = (RelativeLayout) findViewById(R.id.address_rl_select);

        defaultLabel = (TextView) findViewById(R.id.address_tv_set_default);

        boldTextView(titleView);

        findViewById(R.id.address_iv_back).setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
        containerLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        editMode = intent.getStringExtra("addressFlag");
        activityType = intent.getIntExtra("activity_type", 0);

        // activity_type 0, which is also the value used when the extra is absent, selects the
        // first theme; any other value selects the second. The icons must be chosen here, before
        // the default icon is drawn below.
        if (activityType == 0) {
            selectedIcon = R.mipmap.recharge_title_true;
            unselectedIcon = R.mipmap.recharge_title_false;
            selectedColor = R.color.mine_authenticate_red;
            confirmButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
        } else {
            selectedIcon = R.mipmap.fantasy_order_true;
            unselectedIcon = R.mipmap.fantasy_order_false;
            selectedColor = R.color.main_home_shop;
            confirmButton.setBackgroundResource(R.drawable.bg_shape_order_fantasy_orange_full);
        }

        // In edit mode the snapshot is filled with the same values as the form, so
        // hasUnsavedChanges starts out false. The region parts are joined with single spaces, e.g.
        // province A, city B and area C give "A B C", which submitAddress later splits back apart.
        if (editMode.equals("EDIT")) {
            address = (Address) intent.getSerializableExtra("address_msg");
            addressId = address.getId();
            originalName = address.getRecipientName();
            originalPhone = address.getPhone();
            originalZipCode = address.getZipCode();
            originalRegion = address.getProvince() + " " + address.getCity() + " " + address.getArea();
            originalDetail = address.getDetailAddress();
            originalIsDefault = address.getIsDefault();
            titleView.setText("修改收货地址");
            nameEdit.setText(originalName);
            phoneEdit.setText(originalPhone);
            postcodeEdit.setText(originalZipCode);
            regionView.setText(originalRegion);
            detailEdit.setText(originalDetail);
            isDefault = address.getIsDefault();
            defaultIcon.setBackgroundResource(address.getIsDefault().equals("Y") ? selectedIcon : unselectedIcon);
            if (address.getIsDefault().equals("Y")) {
                defaultLabel.setTextColor(getResources().getColor(selectedColor));
                defaultIcon.setBackgroundResource(selectedIcon);
            } else
            {
                defaultLabel.setTextColor(getResources().getColor(R.color.home_attention_item_text));
                defaultIcon.setBackgroundResource(unselectedIcon);
            }
        } else {
            titleView.setText("添加地址");
            // Add mode records the region placeholder text from the layout, so the region counts
            // as changed only after a pick from the dialog.
            originalRegion = regionView.getText().toString();
            defaultIcon.setBackgroundResource(unselectedIcon);
        }

        confirmButton.setText("确认");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_iv_back:
                if (hasUnsavedChanges()) {
                    confirmLeave();
                } else {
                    finish();
                }
                break;
            // Flips isDefault between "Y" and "N" and restyles the icon and label to match; any
            // value other than "Y" becomes "Y".
            case R.id.address_rl_set_default:
                if (isDefault.equals("Y")) {
                    defaultIcon.setBackgroundResource(unselectedIcon);
                    defaultLabel.setTextColor(getResources().getColor(R.color.home_attention_item_text));
                    isDefault = "N";
                } else {
                    isDefault = "Y";
                    defaultIcon.setBackgroundResource(selectedIcon);
                    defaultLabel.setTextColor(getResources().getColor(selectedColor));
                }

                KeyBoardUtil.closeKeyboard(containerLayout, this);
                break;
            case R.id.address_bt_confirm:
                submitAddress();
                break;
            case R.id.address_rl_select:
                // The dialog is shown at once and its provinces arrive later. A confirmed pick
                // stores the three parts for add mode and writes them, space-separated, into the
                // region view, which edit mode reads back.
                final AddressDialog dialog = new AddressDialog(this);
                dialog.show();
                dialog.setOnZoneDialogConfirmListener(new AddressDialog.OnZoneDialogConfirmListener() {
                    @Override
                    public void onConfirm(String province, String city, String area) {
                        dialog.dismiss();
                        selectedProvince = province;
                        selectedCity = city;
                        selectedArea = area;
                        regionView.setText(province + " " + city + " " + area);
                    }
                });
                // address.json is parsed on a new background thread, and the result is posted
                // through handler so that loadProvinces runs on the UI thread. Each tap on the
                // region row creates a new dialog and starts a new parse.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final ArrayList<Province> provinces = JSONDeserializer.parseFile("address.json", Province.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.loadProvinces(provinces);
                            }
                        });
                    }
                }.start();
                break;
            case R.id.address_container:
                KeyBoardUtil.closeKeyboard(containerLayout, this);
                break;
        }
    }

    /**
     * Does nothing unless validateInput passes. Edit mode updates the passed Address in place and
     * posts it to the update URL; add mode builds a new one from the dialog selections and posts
     * it to the save URL. Text fields are trimmed before they are stored.
     */
    private void submitAddress() {
        if (validateInput()) {
            if (editMode.equals("EDIT")) {
                // Rebuilds province, city and area from the region text. "A B C" gives three
                // parts; "A B" sets only the province and city and keeps the old area; more than
                // three parts fall to default, which uses the first three.
                String[] string = regionView.getText().toString().split(" ");
                switch (string.length) {
                    case 1:
                        address.setProvince(string[0]);
                        break;
                    case 2:
                        address.setProvince(string[0]);
                        address.setCity(string[1]);
                        break;
                    case 3:
                    default:
                        address.setProvince(string[0]);
                        address.setCity(string[1]);
                        address.setArea(string[2]);
                        break;

                }
                address.setZipCode(postcodeEdit.getText().toString().trim());
                address.setDetailAddress(detailEdit.getText().toString().trim());
                address.setRecipientName(nameEdit.getText().toString().trim());
                address.setPhone(phoneEdit.getText().toString().trim());
                address.setIsDefault(isDefault);
                // userId is an inherited field; this class does not declare it.
                address.setUserId(userId);
                saveAddress(address, URLConstant.addressUpdateUrl());
            } else {
                Address address = new Address();
                // In add mode the region comes from the dialog fields, not from the region text,
                // so these stay null until a pick is confirmed.
                address.setProvince(selectedProvince);
                address.setCity(selectedCity);
                address.setArea(selectedArea);
                address.setZipCode(postcodeEdit.getText().toString().trim());
                address.setDetailAddress(detailEdit.getText().toString().trim());
                address.setRecipientName(nameEdit.getText().toString().trim());
                address.setPhone(phoneEdit.getText().toString().trim());
                address.setIsDefault(isDefault);
                address.setUserId(userId);
                saveAddress(address, URLConstant.addressSaveUrl());
            }
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one toast for it
     * and returning false. After trimming, the phone must be 6 to 20 characters long, e.g. "12345"
     * fails and "123456" passes. The name is rejected when StringUtils.hasDigit reports true. The
     * region is rejected while it still shows the "请选择" placeholder.
     */
    private boolean validateInput() {
        boolean isValidate = false;
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtil.showToast(this, "收货人不能为空！", Toast.LENGTH_SHORT);
        } else if (StringUtils.hasDigit(nameEdit.getText().toString().trim())) {
            ToastUtil.showToast(this, "“收货人”含有非法字符，请重新输入", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtil.showToast(this, "请输入手机号码", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(postcodeEdit.getText())) {
            ToastUtil.showToast(this, "请输入邮政编码", Toast.LENGTH_SHORT);
        } else if (phoneEdit.getText().toString().trim().length() > 20 ||
                phoneEdit.getText().toString().trim().length() < 6) {
            ToastUtil.showToast(this, "请输入正确手机号", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(regionView.getText())||regionView.getText().toString().equals("请选择")) {
            ToastUtil.showToast(this, "省市地址不能为空", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(detailEdit.getText())) {
            ToastUtil.showToast(this, "请输入详细信息", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(regionView.getText())) {
            ToastUtil.showToast(this, "请选择省、市、区", Toast.LENGTH_SHORT);
        } else {
            isValidate = true; // 当所有条件都满足，没有出现提示toast时，则验证成功
        }
        return isValidate;
    }

    /**
     * Wraps the address in a Bundle under "address" and sends it to the given URL through the base
     * class's go. It uses tag 2033, the same tag that onSuccess matches.
     */
    public void saveAddress(Address address, String addOrUpdate) {
        Request request = new Request();
        request.setTag(2033);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        request.setBundle(bundle);
        request.setUri(addOrUpdate);
        go(2033, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tag 2033 is the save or update response for both modes. The returned Address goes back
        // to the caller on the launching intent as "bean", with "beanstr" set to "have", under
        // result code 2, and then the page closes.
        switch ((int) response.getTag()) {
            case 2033:
                ToastUtil.showToast(this, "修改成功", Toast.LENGTH_SHORT);
                Intent intent = getIntent();
                intent.putExtra("beanstr", "have");
                intent.putExtra("bean", (Address) response.getData());
                //setResult返回结果
                setResult(2, intent);
                finish();
                break;
        }
    }

    /**
     * The system back key gets the same unsaved-changes check as the back icon.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges()) {
            confirmLeave();
        } else {
            finish();
        }
    }

    /**
     * Compares each field with its snapshot. Text fields are trimmed first, so added spaces alone
     * do not count as a change, but the region text is compared exactly as shown. Any difference,
     * including a toggled default flag, returns true.
     */
    private boolean hasUnsavedChanges(){
        return !originalName.equals(nameEdit.getText().toString().trim()) || !originalPhone.equals(phoneEdit.getText().toString().trim()) ||
                !originalZipCode.equals(postcodeEdit.getText().toString().trim()) || !originalRegion.equals(regionView.getText().toString()) ||
                !originalDetail.equals(detailEdit.getText().toString().trim()) || !originalIsDefault.equals(isDefault);
    }

    /**
     * Only onCancel leaves the page. onConfirm is empty, so that choice keeps the user on the form
     * with their input intact.
     */
    private void confirmLeave(){
        DialogUtil.showCommonDialog(this, "确认离开?", "直接离开，您所填写的信息将不被保存",
                "取消", "确定", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    // 将TextView的文字设为粗体
    private void boldTextView(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

}
