/*
 * Shows whether the "wx" and "qq" accounts are bound and lets the user bind or unbind them.
 * refreshBindStatus reads the two preference flags and writes each row's label, color and tag. A
 * click reads that tag to choose between an unbind confirmation and ThirdLoginBusiness's login
 * flow. A successful unbind clears the stored flag and redraws the rows, while a "wx_code"
 * arriving over EventBus is passed on to requestThirdLogin. The platform field carries the
 * unbinding platform from the request to its response.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.business.ThirdLoginBusiness;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows and changes the "wx" and "qq" binding state. Each state is a boolean in the
 * "brivelor_account_set" preferences.
 */
public class AccountAssociatedActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView qqStatus;
    private TextView wechatStatus;
    private RelativeLayout wechatLayout;
    private RelativeLayout qqLayout;
    private ThirdLoginBusiness thirdLoginBusiness;
    private String mobile;
    private String platform;

    /**
     * Runs on the posting thread for any Map<String,String> event; only a non-empty "wx_code"
     * value is forwarded, and other map events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void thirdLoginWX(Map<String,String> map) {
        String wechatCode = map.get("wx_code");
        if (!CheckUtil.isEmpty(wechatCode)) {
            thirdLoginBusiness.requestThirdLogin("wx",null,wechatCode);
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_account_associated;
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Reads the view fields set in initView, which therefore has to run first.
        refreshBindStatus();
        // The stored "wh" string is decoded with DESUtil and a fixed key; the result is sent as
        // "mobile" in both bind and unbind requests.
        mobile = DESUtil.decode("DES_KEY_PLACEHOLDER", (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "wh", SharePreferenceUtil.VALUE_IS_STRING));
        // onClick, onActivityResult, onDestroy and thirdLoginWX all dereference this, so it must
        // exist before they run.
        thirdLoginBusiness = new ThirdLoginBusiness(this);
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.account_associated_title);
        qqStatus = (TextView) findViewById(R.id.account_number_qq_tv);
        wechatStatus = (TextView) findViewById(R.id.account_number_wechat_tv);
        wechatLayout = (RelativeLayout) findViewById(R.id.account_number_wechat_rl);
        qqLayout = (RelativeLayout) findViewById(R.id.account_number_qq_rl);
        makeTextBold(title);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        findViewById(R.id.account_associated_iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_associated_iv_back:
                finish();
                break;
            case R.id.account_number_wechat_rl:
                // The tag is 1 or 0, as set by refreshBindStatus. A tag of 1 (bound) asks to
                // unbind, and 0 starts the login that binds with flag "00".
                if (Integer.parseInt(v.getTag().toString()) == 1) {
                    showUntieDialog("wx");
                } else {
                    thirdLoginBusiness.setMobile(mobile).setLoginFlag("00").startWechatLogin();
                }
                break;
            case R.id.account_number_qq_rl:
                if (Integer.parseInt(v.getTag().toString()) == 1) {
                    showUntieDialog("qq");
                } else {
                    thirdLoginBusiness.setMobile(mobile).setLoginFlag("00").startQqLogin();
                }
                break;
        }
    }

    /**
     * Each platform row gets a text, a color and a tag from its boolean flag. For example,
     * isQQBind true gives the qq row tag 1, which onClick reads as bound. This also runs again
     * after a successful unbind.
     */
    public void refreshBindStatus() {
        if ((Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isWXBind", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            wechatStatus.setText("已关联");
            wechatStatus.setTextColor(getResources().getColor(R.color.home_attention_item_text));
            wechatLayout.setTag(1);
        } else {
            wechatStatus.setText("未关联");
            wechatStatus.setTextColor(getResources().getColor(R.color.voucher_used));
            wechatLayout.setTag(0);
        }
        if ((Boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isQQBind", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            qqStatus.setText("已关联");
            qqStatus.setTextColor(getResources().getColor(R.color.home_attention_item_text));
            qqLayout.setTag(1);
        } else {
            qqStatus.setText("未关联");
            qqStatus.setTextColor(getResources().getColor(R.color.voucher_used));
            qqLayout.setTag(0);
        }
    }

    /**
     * Only a confirm triggers requestUntie; cancel does nothing.
     */
    private void showUntieDialog(final String platfromType){
        DialogUtil.showConfirmDialog(this, getString(R.string.account_untie_text), "解除",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestUntie(platfromType);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    private void requestUntie(String platformType){
        // Saved because onSuccess only receives the response tag and needs this to know which flag
        // to clear.
        platform = platformType;
        Request req = new Request();
        // Tag 2046 is what onSuccess switches on to recognize the unbind response.
        req.setTag(2046);
        Map<String, Object> param = URLConstant.buildUserParams();
        param.put("mobile", mobile);
        param.put("platFormType", platformType);
        param.put("isLogined", "00");
        req.setData(param);
        req.setUri(URLConstant.thirdUnbindUrl());
        go(2046, req, true, R.string.prompt);
    }

    public void saveBindState(String platformType, boolean isBind) {
        // Any type other than "wx" writes the "isQQBind" flag.
        if (platformType.equals("wx")) {
            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isWXBind", isBind);
        } else {
            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isQQBind", isBind);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes every activity result on to the share API held by thirdLoginBusiness.
        thirdLoginBusiness.getShareApi().onActivityResult(requestCode,resultCode,intent);
    }

    @Override
    public void onSuccess(Response resp) {
        super.onSuccess(resp);
        switch ((Integer)resp.getTag()) {
            case 2046:
                // The local flag is cleared only here, after the server call succeeds.
                saveBindState(platform, false);
                refreshBindStatus();
                ToastUtil.showToast(this, getResources().getString(R.string.untie_text_success), Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to pair with initData's register, then calls finishActivity on the login
        // helper.
        EventBus.getDefault().unregister(this);
        thirdLoginBusiness.finishActivity();
    }

    private void makeTextBold(TextView text) {
        // Fake bold makes the paint thicken glyph strokes without changing the typeface.
        TextPaint tempPaint = text.getPaint();
        tempPaint.setFakeBoldText(true);
    }
}
