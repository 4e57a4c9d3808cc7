/*
 * Handles QQ and WeChat login and account binding against the server. startQqLogin authorizes
 * through UMShareAPI, and authListener passes the QQ token to requestThirdLogin (tag 2054);
 * startWechatLogin sends a WeChat SendAuth request, and requestThirdLogin takes the resulting code
 * as a parameter. Depending on loginFlag, the 2054 reply either opens LoginVerifyMobileActivity or
 * sends the bind request (tag 2004) at once. login() sends the same bind request from fields
 * filled by the setters and setLoginBundle. A successful bind refreshes AccountAssociatedActivity
 * or opens the next screen.
 */
package com.brivelor.paiku.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AccountAssociatedActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LoginVerifyMobileActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.MakerActivity;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.controller.BaseBusiness;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.ThirdLoginBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * 三方登录业务
 */

public class ThirdLoginBusiness extends BaseBusiness {

    /**
     * The constructor's context kept separately so finishActivity can clear it; QQ login and
     * finishActivity cast it to Activity, so it must be one.
     */
    private Context activityContext;

    private UMShareAPI shareApi;
    private IWXAPI wxApi;

    /**
     * Sent as messageCode in the bind request unless setMessageCode replaces it.
     */
    private String messageCode = "123";
    /**
     * Filled by requestThirdLogin and setLoginBundle and read back by login and
     * handleThirdLoginResult, so the bind request uses whatever the last of those calls stored.
     */
    private String platformType = null;
    private String accessToken = null;
    private String wxCode = null;
    private String wxAccessToken = null;
    private String openId = null;
    private String loginFlag;
    private String mobile;
    private Bundle loginBundle;


    public ThirdLoginBusiness(Context context) {
        super(context);
        activityContext = context;
    }

    /**
     * 触发QQ登录
     */
    public void startQqLogin() {
        shareApi = UMShareAPI.get(activityContext);
        // The outcome arrives in authListener; getShareApi returns this same instance, which stays
        // null until this method has run.
        shareApi.doOauthVerify((Activity) activityContext, SHARE_MEDIA.QQ, authListener);
    }

    public UMShareAPI getShareApi() {
        return shareApi;
    }

    /**
     * 触发微信登录
     */
    public void startWechatLogin() {
        // Created on the first WeChat login and reused afterwards.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(activityContext, "YOUR_WECHAT_APP_ID");
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope; the state string travels with the request.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        wxApi.sendReq(req);
    }

    public ThirdLoginBusiness setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ThirdLoginBusiness setMessageCode(String messageCode) {
        this.messageCode = messageCode;
        return this;
    }

    public ThirdLoginBusiness setLoginBundle(Bundle loginBundle) {
        this.loginBundle = loginBundle;

        // A null bundle keeps the earlier values; otherwise any key missing from the bundle sets
        // its field to null, because Bundle.getString returns null then.
        if (this.loginBundle != null) {
            platformType = loginBundle.getString("platform_type");
            accessToken = loginBundle.getString("access_token");
            wxCode = loginBundle.getString("wx_code");
            wxAccessToken = loginBundle.getString("wx_access_token");
            openId = loginBundle.getString("open_id");
        }
        return this;
    }

    public ThirdLoginBusiness setLoginFlag(String isLogined) {
        loginFlag = isLogined;
        return this;
    }

    public void login() {
        // platformType must be set first, since requestLogin calls equals on it.
        requestLogin(mobile, messageCode, platformType, accessToken, wxCode, wxAccessToken, openId, loginFlag);
    }

    private void requestLogin(String mobile, String messageCode, String platformType, String accessToken, String wxCode,
                              String wxAccessToken, String openId, String isLogined) {
        Request request = new Request();
        request.setTag(2004);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("platformType", platformType);
        map.put("isLogined", isLogined);
        // Picks the token by platform: "wx" sends the WeChat access token, any other platform
        // sends accessToken, e.g. "qq" sends the token from authListener.
        map.put("thirdToken", !platformType.equals("wx") ? accessToken : wxAccessToken);
        map.put("mobile", mobile);
        map.put("messageCode", messageCode);
        map.put("openId", openId);
        request.setData(map);
        request.setUri(URLConstant.thirdBindUrl());
        go(2004, request, true, R.string.prompt);
    }

    /**
     * 请求与后台交互
     *
     * @param platformType
     * @param qqAccessToken
     * @param code
     */
    public void requestThirdLogin(String platformType, String qqAccessToken, String code) {
        // Stored so that a later login() or the mobile-verification screen can reuse the platform,
        // code and token.
        this.platformType = platformType;
        this.wxCode = code;
        this.accessToken = qqAccessToken;

        Request request = new Request();
        request.setTag(2054);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("platformType", platformType);
        map.put("code", code);
        // loginFlag must already be set, because handleThirdLoginResult chooses its path from the
        // same field.
        map.put("isLogined", loginFlag);
        map.put("qqAccessToken", qqAccessToken);
        request.setData(map);
        go(2054, request, true, R.string.prompt);
    }

    private void handleThirdLoginResult(HttpBaseBean bean) {
        // The WeChat access token and open id are taken from the reply, not from the fields; a
        // null result leaves both null.
        ThirdLoginBean thirdBean = (ThirdLoginBean) bean.getResult();

        String wxAccessToken = null;
        String openID = null;
        if (thirdBean != null) {
            wxAccessToken = thirdBean.getAccessToken();
            openID = thirdBean.getOpenid();
        }

        // With "01", only the code pair 40000/40002 opens mobile verification with all collected
        // values; with "00" the bind request is sent right away; any other flag does nothing.
        if ("01".equals(loginFlag)) {
            if (bean.getCode().equals("40000") && bean.getScode().equals("40002")) {
                Intent intent = LoginVerifyMobileActivity.buildIntent(activityContext, platformType, accessToken, wxCode, wxAccessToken, openID);
                activityContext.startActivity(intent);
            }
        } else if ("00".equals(loginFlag)) {
            requestLogin(mobile, messageCode, platformType, accessToken, wxCode, wxAccessToken, openID, loginFlag);
        }
    }

    /**
     * 授权的回调
     */
    public UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA platformType, int action, Map<String, String> data) {
            // A null map is ignored without a message, and a map without access_token shows a
            // toast instead.
            if (data != null) {
                String token = data.get("access_token");
                if (token != null) {
                    // QQ supplies no code, so null is passed and the token is sent as
                    // qqAccessToken.
                    requestThirdLogin("qq", token, null);
                } else {
                    ToastUtil.showToast(App.getContext(), "登录授权失败", Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platformType, int action, Throwable t) {
            ToastUtil.showToast(App.getContext(), "授权失败", Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancel(SHARE_MEDIA platformType, int action) {
            ToastUtil.showToast(App.getContext(), "授权被取消", Toast.LENGTH_SHORT);
        }
    };

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        switch ((int) response.getTag()) {
            case 2004: //三方绑定
                // When binding started from AccountAssociatedActivity, the bound state for
                // platformType is saved and that screen refreshed, with no navigation.
                if (context instanceof AccountAssociatedActivity) {
                    ((AccountAssociatedActivity) context).saveBindState(platformType, true);
                    ((AccountAssociatedActivity) context).refreshBindStatus();
                } else {
                    // A non-empty saved maker token opens MakerActivity. Otherwise the main screen
                    // opens on the mine tab (2).
                    String token = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "maker_login_register", SharePreferenceUtil.VALUE_IS_STRING);
                    if (!CheckUtil.isEmpty(token)) {
                        context.startActivity(new Intent(context, MakerActivity.class));
                    } else {
                        context.startActivity(MainActivity.createIntent(context, 2, R.id.main_tv_mine, ""));
                    }
                }
                break;
            case 2054: //三方登录
                // Non-empty data is cast to HttpBaseBean; empty data closes the screen, but only
                // when it is a LoginActivity.
                if (!CheckUtil.isEmpty(response.getData())) {
                    handleThirdLoginResult((HttpBaseBean) response.getData());
                } else {
                    if (context instanceof LoginActivity) {
                        finishActivity();
                    }
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
    }

    public void finishActivity() {
        // Finishes the activity and drops the reference, so a second call does nothing;
        // afterwards, calls that use activityContext, such as starting a login or opening mobile
        // verification, need a new instance.
        if (!CheckUtil.isEmpty(activityContext)) {
            ((Activity) activityContext).finish();
            activityContext = null;
        }
    }
}
