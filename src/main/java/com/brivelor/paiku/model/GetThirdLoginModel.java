/*
 * Performs a third-party login and, when the server accepts it, stores the returned account in the
 * brivelor_account_set shared preferences. prepare posts the caller's data to the third-party
 * login URL, and getSuccessResponse parses the reply into an HttpBaseBean holding a
 * ThirdLoginBean. onAfterExecute then uses the code and scode to choose one of three paths: save
 * the login, pass the bean on, or report an error.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.ThirdLoginBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

/**
 * 三方登录
 */

public class GetThirdLoginModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.thirdLoginUrl());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (CheckUtil.isEmpty(bean)) {
            response.setError(true);
        } else {
            // On "10000" the account is saved before the error flag is cleared. The data is then
            // set to null, so the response carries no account object and the details exist only in
            // the stored preferences.
            if (bean.getCode().equals("10000")) {
                //获取数据成功，保存登录数据
                ThirdLoginBean loginBean = (ThirdLoginBean) bean.getResult();
                saveLoginInfo(loginBean);
                response.setError(false);
                response.setData(null);
            } else if (bean.getCode().equals("40000") && bean.getScode().equals("40002")) {
                response.setError(false);
                response.setData(bean);
            } else {
                response.setError(true);
                response.setMessage(bean.getMsg());
            }
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult body) {
        Object obj = super.getSuccessResponse(body);
        if (obj instanceof HttpResult) {
            HttpResult result = (HttpResult) obj;
            return JSONDeserializer.parseJsonHttp(result.getResult(), new TypeReference<HttpBaseBean<ThirdLoginBean>>() {
            });
        }
        return obj;
    }


    /**
     * Copies each field of the login reply into the same preference file, key by key, overwriting
     * the previous values.
     */
    private void saveLoginInfo(ThirdLoginBean bean) {

        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "isLogin", true);
        // The mobile number is stored DES-encoded under the key "wh", not as plain text.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "wh", DESUtil.encode("DES_KEY_PLACEHOLDER", bean.getMobile()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "user_name", bean.getUserName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "userId", bean.getId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "token", bean.getTokenId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "is_channel", bean.getIsChannel());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "reg_code", bean.getShareCode());

        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "nickName", bean.getNickName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "isQQBind",bean.getIsBindQQ());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "isWXBind",bean.getIsBindWX());
        //是否进行了实名认证
        boolean isCertificated = bean.getIsCertificated() == null ? false : "Y".equals(bean.getIsCertificated()) ? true : false;
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "is_certificated", isCertificated);

        boolean isBindCard = bean.getIsBindCard() == null ? false : "Y".equals(bean.getIsBindCard()) ? true : false;
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "is_bandcard", isBindCard);

        // CommonUtil.doubleToString turns the four balances into strings before saving, so they
        // are read back as strings, not numbers.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "account_money", CommonUtil.doubleToString(bean.getAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "used_account_money", CommonUtil.doubleToString(bean.getUsedAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "margin_balance", CommonUtil.doubleToString(bean.getMarginMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "used_margin_balance", CommonUtil.doubleToString(bean.getUsedMarginMoney()));
        // Concatenating with "" stores the voucher count as text too, so 3 becomes "3".
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "voucher_count", bean.getVoucherCount() + "");
        //实名认证信息
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "idCard", bean.getIdCard());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "realName", bean.getRealName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "userHeaderImg", bean.getHeadImage());
        //购买权限
        boolean buyStatus = bean.getBuyStatus() == null ? false : "Y".equals(bean.getBuyStatus()) ? true : false;
        SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "buyStatus", buyStatus);


    }


}
