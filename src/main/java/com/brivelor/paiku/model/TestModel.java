/*
 * Posts the caller's map to the login URL without the common headers. It judges the raw JSON reply
 * itself instead of mapping it to a bean: getSuccessResponse returns the body string, and
 * onAfterExecute reads its code field.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TestModel extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(URLConstant.loginUrl());
        HashMap param = (HashMap) this.getRequest().getData();
        setParam(param);
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        try {
        JSONObject jsonObject = new JSONObject((String)response.getData());
           // Only code 400010 is an error, and it carries no message; any other code is a success
           // whose message is the full body. Invalid JSON or a missing code field ends in the
           // catch as an error carrying the parser's message.
           if(jsonObject.getString("code").equals("400010")){
                response.setError(true);
            }else {
               response.setMessage((String) response.getData());
               response.setError(false);
           }
        } catch (JSONException e) {
            e.printStackTrace();
            response.setError(true);
            response.setMessage(e.getMessage());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return ((HttpResult) object).getResult();
        } else {
            return object;
        }
    }
}
