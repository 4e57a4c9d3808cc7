/*
 * Sends a login POST built from the caller's request and, on success, stores the returned account
 * in shared preferences. prepare copies the common headers, the request's own URI and its
 * parameter map into the request. getSuccessResponse turns the raw body into an HttpBaseBean
 * holding a LoginBean. onAfterExecute reads that bean back from the response and treats only code
 * 10000 as success. Only on success does it call saveLoginInfo, which also binds the user id as
 * the JPush alias.
 */
package com.brivelor.paiku.model;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.DESUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.LoginBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.NetworkUtil;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;
import java.util.Set;

public class LoginModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        // The URI comes from the request rather than from URLConstant, so the caller must set it
        // before this model runs.
        setUri(getRequest().getUri());
        // The request data must be a Map; it is passed on as the form parameters unchanged.
        setParam((Map) getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        // The data here is the object that getSuccessResponse returned for this reply.
        HttpBaseBean<LoginBean> httpBaseBean = (HttpBaseBean<LoginBean>) response.getData();
        if (!CheckUtil.isEmpty(httpBaseBean)) {
            // Only code 10000 counts as success; any other code marks an error and passes the
            // server's msg on as the message.
            if (httpBaseBean.getCode().equals("10000")) {
                // A success without a result still clears the error flag but saves nothing, so the
                // stored login state stays as it was.
                if (!CheckUtil.isEmpty(httpBaseBean.getResult())) {
                    saveLoginInfo(httpBaseBean.getResult());
                }
                response.setError(false);
            } else {
                response.setError(true);
                response.setMessage(httpBaseBean.getMsg());
            }
        } else {
            // With no parsed bean there is no server message, so the error is flagged without one.
            response.setError(true);
        }
    }

    @SuppressWarnings({"WrongConstant", "unchecked"})
    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        // The parent's result is parsed only when it is still a raw HttpResult; any other object
        // is returned untouched.
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            // The anonymous TypeReference keeps the generic LoginBean type, so fastjson fills
            // result with a LoginBean rather than a map.
            return JSONDeserializer.parseJsonHttp(
                    ((HttpResult) object).getResult(),
                    new TypeReference<HttpBaseBean<LoginBean>>() {
                    });
        } else {
            return object;
        }
    }

    /**
     * Writes each account field into one shared preference set under fixed keys, and any code that
     * reads them depends on these exact spellings, such as is_bandcard and is_maker. isLogin is
     * written first, so it is already true before the other fields are stored.
     */
    private void saveLoginInfo(final LoginBean user) {
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isLogin", true);
        // The mobile number is stored DES-encoded under the key wh rather than as plain text.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "wh", DESUtil.encode("DES_KEY_PLACEHOLDER", user.getMobile()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "user_name", user.getUserName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userId", user.getId());
        // The alias is the user id; JPush reports the outcome asynchronously through
        // MyTagAliasCallback, so the writes below do not wait for it.
        bindJPushAlias(user.getId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "token", user.getTokenId());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_channel", user.getIsChannel());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "reg_code", user.getShareCode());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "nickName", user.getNickName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isQQBind", user.getIsBindQQ());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "isWXBind", user.getIsBindWX());

        boolean isCertificated;
        // Flags arrive as strings, and only an exact, case-sensitive "Y" becomes true, so "y", "N"
        // or null are all stored as false. The four flags below follow the same rule.
        if (user.getIsCertificated() != null && "Y".equals(user.getIsCertificated())) {
            isCertificated = true;
        } else {
            isCertificated = false;
        }
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_certificated", isCertificated);

        boolean isBindCard;
        if (user.getIsBindCard() != null && "Y".equals(user.getIsBindCard())) {
            isBindCard = true;
        } else {
            isBindCard = false;
        }
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_bandcard", isBindCard);
        // Money values are stored as strings made by CommonUtil.doubleToString, not as numbers.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "account_money", CommonUtil.doubleToString(user.getAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "used_account_money", CommonUtil.doubleToString(user.getUsedAccountMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "margin_balance", CommonUtil.doubleToString(user.getMarginMoney()));
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "used_margin_balance", CommonUtil.doubleToString(user.getUsedMarginMoney()));
        // Concatenating with an empty string stores the count as text, in line with the money
        // fields.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "voucher_count", "" + user.getVoucherCount());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "idCard", user.getIdCard());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "realName", user.getRealName());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "userHeaderImg", user.getHeadImage());

        boolean buyStatus;
        if (user.getTaskBuy() != null && "Y".equals(user.getTaskBuy())) {
            buyStatus = true;
        } else {
            buyStatus = false;
        }
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "buyStatus", buyStatus);

        boolean is_individualization;
        if (user.getIsUserIndividualization() != null && "Y".equals(user.getIsUserIndividualization())) {
            is_individualization = true;
        } else {
            is_individualization = false;
        }
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_individualization", is_individualization);

        boolean is_maker;
        if (user.getMarker() != null && "Y".equals(user.getMarker())) {
            is_maker = true;
        } else {
            is_maker = false;
        }
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_maker", is_maker);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "maker_join", user.getJoinMarker());
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "maker_money", user.getMarkerMoney() + "");
    }

    /**
     * 绑定JPush别名
     *
     * @param alias String:别名
     */
    private static void bindJPushAlias(final String alias) {
        // Tags are passed as null, so this call sets only the alias.
        JPushInterface.setAliasAndTags(App.getContext(), alias, null, new MyTagAliasCallback());
    }

    /**
     * JPush设置别名回调
     */
    private static class MyTagAliasCallback implements TagAliasCallback {

        /**
         * Code 0 ends quietly. Code 6002 binds the same alias again, but only while the network is
         * available, and each retry installs a new callback, so retries go on until another code
         * arrives or the network drops. Every other code is ignored.
         */
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    if (NetworkUtil.isNetworkAvailable()) {
                        LoginModel.bindJPushAlias(alias);
                    }
                    break;
                default:
                    break;
            }

        }

    }

}
