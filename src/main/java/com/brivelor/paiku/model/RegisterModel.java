/*
 * Posts a registration and, when the server accepts it, stores the new account in the same shared
 * preferences that login writes. prepare sends the common headers and the caller's map to the
 * register URL. getSuccessResponse parses the body into an HttpBaseBean holding a RegisterBean.
 * onAfterExecute clears the error flag only for code 10000 and saves the result when one is
 * present, so a successful registration also leaves isLogin set to true.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.RegisterBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

public class RegisterModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.registerUrl());
        setParam((Map) getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean<RegisterBean> httpBaseBean = (HttpBaseBean<RegisterBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            if (httpBaseBean.getCode().equals("10000")) {
                //用户注册成功
                if (!CheckUtil.isEmpty(httpBaseBean.getResult())) {
                    // Saving happens only when the result is present; a success with an empty
                    // result still reports no error.
                    saveRegisterInfo(httpBaseBean.getResult());
                }
                response.setError(false);
            } else {
                response.setError(true);
                // A failure without a server message falls back to a fixed registration-failed
                // text, so on this branch the caller always gets a non-empty message.
                response.setMessage(CheckUtil.isEmpty(httpBaseBean.getMsg()) ? "注册失败！" : httpBaseBean.getMsg());
            }
        } else {
            // Without a parsed bean the error is flagged with no message.
            response.setError(true);
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(
                    ((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean<RegisterBean>>() {
                    });
        } else {
            return object;
        }
    }

    /**
     * Writes a subset of the keys that LoginModel's saveLoginInfo writes, with no Y/N flags,
     * nickname or JPush alias. The margin value comes from getMarginBalence and is stored under
     * margin_balance. The mobile number is DES-encoded under wh, as at login.
     */
    private void saveRegisterInfo(RegisterBean user) {
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isLogin", true);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "wh", DESUtil.encode("DES_KEY_PLACEHOLDER", user.getMobile()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "user_name", user.getUserName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userId", user.getId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "token", user.getTokenId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_channel", user.getIsChannel());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "reg_code", user.getShareCode());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "account_money", CommonUtil.doubleToString(user.getAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "margin_balance", CommonUtil.doubleToString(user.getMarginBalence()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "voucher_count", "" + user.getVoucherCount());
    }


}
