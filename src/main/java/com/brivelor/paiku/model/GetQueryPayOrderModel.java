/*
 * Checks a payment's outcome. prepare records "appType" from the request map and posts the map to
 * the request's URI. onAfterExecute uses that field to choose the rule. For "recharge" the result
 * is reparsed as a RechargeCardBean and passes only with payment status "40"; otherwise the result
 * must equal "Y". prepare must therefore run before onAfterExecute on the same instance.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.RechargeCardBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.Map;

public class GetQueryPayOrderModel extends HttpPostModel {
    /**
     * appType is written in prepare and read in onAfterExecute. It is set to "" rather than null
     * when absent, so the equals check always has a receiver.
     */
    private String appType;
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        // The request data must be a Map for these casts.
        appType = !CheckUtil.isEmpty(((Map<String, Object>) getRequest().getData()).get("appType"))
                ? ((Map<String, Object>) getRequest().getData()).get("appType").toString() : "";
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = this.getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            if (baseBean.getCode().equals("10000")) {
                //判断充值卡支付
                if (appType.equals("recharge")) {
                    // The result is turned back into text with toString() and parsed again into
                    // RechargeCardBean.
                    RechargeCardBean bean = JSONDeserializer.parseJson(baseBean.getResult().toString(),
                            RechargeCardBean.class);
                    // Any status other than "40" is reported with a fixed failure message.
                    if (!bean.getPaymentStatus().equals("40")) {
                        response.setError(true);
                        response.setMessage("支付失败！");
                    } else {
                        response.setError(false);
                    }
                } else if (!baseBean.getResult().equals("Y")) {
                    response.setError(true);
                    response.setMessage("支付失败！");
                } else {
                    response.setError(false);
                }
            } else {
                response.setError(true);
                // Code "40000" gets the fixed failure text instead of the server's message; other
                // codes keep the server message.
                response.setMessage(baseBean.getCode().equals("40000") ? "支付失败!" : baseBean.getMsg());
            }
        } else {
            // Unlike the other models, a missing bean here still carries the fixed failure
            // message.
            response.setError(true);
            response.setMessage("支付失败！");
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult response) {

        Object object = super.getSuccessResponse(response);
        if (object instanceof HttpResult) {
            HttpResult res = (HttpResult) object;
            return JSONDeserializer.parseJsonHttp(res.getResult(), new TypeReference<HttpBaseBean>() {
            });
        }
        return object;
    }
}
