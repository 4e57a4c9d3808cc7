/*
 * Extracts the error code and message from the data of a failed request. A parsed HttpBaseBean is
 * read directly, and a raw HttpResult has its result text parsed as a JSON object. Anything else
 * gives "". SystemConstant supplies the JSON key for the code and an ordered list of keys tried
 * for the message.
 */
package com.brivelor.paiku.baselibrary.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;

import framework.bean.HttpResult;

/**
 * 从失败响应的数据中取出接口返回的 code / msg；取不到时返回 ""
 */
public class FunUtil {

    /**
     * @param data Response.getData()：HttpBaseBean、HttpResult、Exception 或 null
     */
    public static String getErrorCode(Object data) {
        if (data instanceof HttpBaseBean) {
            return valueOf(((HttpBaseBean) data).getCode());
        }
        JSONObject json = toJson(data);
        return json == null ? "" : valueOf(json.get(SystemConstant.ERROR_CODES));
    }

    public static String getErrorInfo(Object data) {
        if (data instanceof HttpBaseBean) {
            return valueOf(((HttpBaseBean) data).getMsg());
        }
        JSONObject json = toJson(data);
        if (json != null) {
            // The first key present wins, so the order of ERROR_KEYS decides which message is
            // shown when several exist.
            for (String key : SystemConstant.ERROR_KEYS) {
                if (json.get(key) != null) {
                    return json.get(key).toString();
                }
            }
            return "";
        }
        // 网络异常时 result 为提示文字
        if (data instanceof HttpResult && ((HttpResult) data).getException() != null) {
            return valueOf(((HttpResult) data).getResult());
        }
        return "";
    }

    private static JSONObject toJson(Object data) {
        // Empty or whitespace result text gives null, as does text that is not a JSON object, such
        // as a plain error string.
        if (!(data instanceof HttpResult) || CheckUtil.isEmpty(((HttpResult) data).getResult())) {
            return null;
        }
        try {
            return JSON.parseObject(((HttpResult) data).getResult());
        } catch (Exception e) {
            return null;
        }
    }

    private static String valueOf(Object value) {
        return value == null ? "" : value.toString();
    }
}
