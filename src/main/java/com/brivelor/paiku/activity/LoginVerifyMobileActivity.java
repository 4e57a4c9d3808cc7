/*
 * Checks a mobile number before a third-party login continues. buildIntent packs the platform
 * type, tokens, code and open id into a nested "bundle" extra, and initData reads only
 * platform_type back from it. Typing in the number field keeps the verify button in step with
 * StringUtils.isMobileNO, and a click sends the trimmed number with the platform type. The reply
 * comes back through onSuccess under tag 2056 and decides which screen opens next; that screen
 * receives the same bundle with the number added.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.StringUtils;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class LoginVerifyMobileActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText mobileEdit;
    private Button verifyButton;
    private String platformType;

    /**
     * Both initData and handleVerifyResult read the values back through the "bundle" extra, so
     * this is the form the activity expects to be started with.
     */
    public static Intent buildIntent(Context context, String platformType, String accessToken,
                                     String wxCode, String wxAccessToken, String openId) {
        Intent intent = new Intent(context, LoginVerifyMobileActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("platform_type", platformType);
        bundle.putString("access_token", accessToken);
        bundle.putString("wx_code", wxCode);
        bundle.putString("wx_access_token", wxAccessToken);
        bundle.putString("open_id", openId);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    @Override
    public void initData() {
        // Requires the "bundle" extra to be present; only the platform type is kept here, since
        // the other values travel on unchanged in handleVerifyResult.
        platformType = getIntent().getBundleExtra("bundle").getString("platform_type");
    }

    @Override
    public void initView() {
        mobileEdit = (EditText) findViewById(R.id.login_et_mobile);
        verifyButton = (Button) findViewById(R.id.login_btn_verify);
        findViewById(R.id.login_verify_iv_back).setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        mobileEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text disables the button, and enabled and selected always follow
                // the same number check.
                if (!CheckUtil.isEmpty(editable.toString())) {
                    boolean isLegal = StringUtils.isMobileNO(editable.toString());
                    verifyButton.setEnabled(isLegal);
                    verifyButton.setSelected(isLegal);
                } else {
                    verifyButton.setEnabled(false);
                    verifyButton.setSelected(false);
                }
            }
        });
    }

    @Override
    public int setViewId() {
        return R.layout.activity_login_verify_mobile;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_verify_iv_back:
                finish();
                break;
            case R.id.login_btn_verify:
                // The number is trimmed here and again in handleVerifyResult, so surrounding
                // spaces reach neither the server nor the next screen.
                requestMobileVerify(mobileEdit.getText().toString().trim());
                break;
        }
    }

    private void requestMobileVerify(String mobile) {
        Request request = new Request();
        // Tag 2056 comes back on the Response, and onSuccess switches on it to call
        // handleVerifyResult.
        request.setTag(2056);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("mobile", mobile);
        map.put("platFormType", platformType);
        request.setData(map);
        go(2056, request, true, R.string.prompt);
    }

    /**
     * Reads two booleans from the result JSON and picks the next screen: a registered and bound
     * number opens UntieMobileActivity, a registered but unbound one opens LoginActivity, and an
     * unregistered one opens RegisterActivity. For example, isMobileExist true with isBind false
     * leads to LoginActivity.
     */
    private void handleVerifyResult(HttpBaseBean bean) {
        boolean checkPhone = (boolean) JSONDeserializer.getByKey(bean.getResult().toString(),
                "isMobileExist");
        boolean bindStatus = (boolean) JSONDeserializer.getByKey(bean.getResult().toString(),
                "isBind");
        Intent intent;
        if (checkPhone) { //注册了
            if (bindStatus) {  //绑定了
                intent = new Intent(this, UntieMobileActivity.class);
            } else { //未绑定
                intent = new Intent(this, LoginActivity.class);
            }
        } else { //未注册手机
            intent = new Intent(this, RegisterActivity.class);
        }
        // When the activity was started without the "bundle" extra, no screen is opened at all.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            bundle.putString("mobile", mobileEdit.getText().toString().trim());
            intent.putExtra("bundle", bundle);
            intent.putExtra("entry_tag", "");
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Only tag 2056 is handled here; other tags get just the base class handling.
        switch ((Integer) response.getTag()) {
            case 2056:
                handleVerifyResult((HttpBaseBean) response.getData());
                break;
        }
    }
}
