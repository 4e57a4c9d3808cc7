/*
 * Fetches the signed-in user's profile by POST and, when it succeeds, copies the profile fields
 * into the "brivelor_account_set" preferences store. getSuccessResponse parses the raw HTTP body
 * into an HttpBaseBean whose result is a UserInfoBean. onAfterExecute reads that bean back from
 * the response, sets the error flag from its code, and calls saveUserInfo only on success. The URL
 * is fixed by URLConstant.userInfoUrl, and the POST parameters are the request data as given.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.UserInfoBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

public class GetUserInfoModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.userInfoUrl());
        // The request data goes out as the POST parameters unchanged; this model adds no fields of
        // its own.
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The cast expects the response data to be the HttpBaseBean that getSuccessResponse
        // produced.
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(bean)) {
            // Only code "10000" counts as success. On success the response data is left as the
            // whole HttpBaseBean; it is not replaced by the result the way the voucher models do
            // it.
            if (bean.getCode().equals("10000")) {
                response.setError(false);
                saveUserInfo((UserInfoBean) bean.getResult());//保存用户信息到本地缓存
            } else {
                response.setError(true);
                response.setMessage(bean.getMsg());
            }
        } else {
            // A null or empty bean sets the error flag without a message, so the caller gets no
            // text to show.
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        // Only an HttpResult is parsed here; any other object from the superclass is returned as
        // it is.
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            // The anonymous TypeReference subclass keeps the generic type, so fastjson builds a
            // UserInfoBean as the result. That is what lets onAfterExecute cast getResult to
            // UserInfoBean.
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean<UserInfoBean>>() {
            });
        }
        return object;
    }

    /**
     * --描述：保存用户信息数据
     * UserInfoBean bean 用户信息对象
     **/
    private void saveUserInfo(UserInfoBean bean) {
        // Each call writes one key in the same store through App's instance; isLogin is set to
        // true whenever a profile load succeeds.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "isLogin", true);
        // The mobile number is not stored in plain form; it is DES-encoded with the fixed key, so
        // a reader of "wh" must decode it with that same key.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "wh", DESUtil.encode("DES_KEY_PLACEHOLDER", bean.getMobile()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "user_name", bean.getUserName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "userId", bean.getId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_channel", bean.getIsChannel());//是否渠道号用户
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "reg_code", bean.getShareCode());//我的邀请码
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "nickName", bean.getNickName());//昵称
        // Y/N flags become booleans: "Y" gives true, while null, "N" or any other text (even "y")
        // gives false. The later flags use the same rule.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_certificated", bean.getIsCertificated() == null ? false : ("Y".equals(bean.getIsCertificated()) ? true : false));//是否实名认证了
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_bandcard", bean.getIsBindCard() == null ? false : ("Y".equals(bean.getIsBindCard()) ? true : false));//是否绑定银行卡
        // These four amounts are stored as text produced by CommonUtil.doubleToString, not as
        // numbers.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "account_money", CommonUtil.doubleToString(bean.getAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "used_account_money", CommonUtil.doubleToString(bean.getUsedAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "margin_balance", CommonUtil.doubleToString(bean.getMarginMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "used_margin_balance", CommonUtil.doubleToString(bean.getTrasferMarginBalence()));
        // GetUserVerifyModel writes these same four identity keys after verification, so both
        // paths must keep the key names in step.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "idCard", bean.getIdCard());//隐藏信息
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "idCardClear", bean.getIdCardClear());//非隐藏信息
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "realName", bean.getRealName());//隐藏信息
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "realNameClear", bean.getRealNameClear());//非隐藏信息
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "userHeaderImg", bean.getHeadImage());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "buyStatus", bean.getTaskBuy() == null ? false : ("Y".equals(bean.getTaskBuy()) ? true : false));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "isNewUser", bean.getVersionNewStatus() == null ? false : ("Y".equals(bean.getVersionNewStatus()) ? true : false));//是否为新用户
        // taskSurplusDays and maker_join are stored exactly as the getters return them, with no
        // conversion.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "taskSurplusDays", bean.getTaskSurplusDays());//剩余天数
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "taskCertificated", bean.getTaskCertificated() == null ? false : ("Y".equals(bean.getTaskCertificated()) ? true : false));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_individualization", bean.getIsUserIndividualization() == null ? false : ("Y".equals(bean.getIsUserIndividualization()) ? true : false));//是否个性化用户
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_maker", bean.getMarker() == null ? false : ("Y".equals(bean.getMarker()) ? true : false));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "maker_join", bean.getJoinMarker());
        // Concatenating with "" stores the value as text whatever its type; a null value would be
        // stored as the text "null".
        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "maker_money", bean.getMarkerMoney() + "");
    }
}
