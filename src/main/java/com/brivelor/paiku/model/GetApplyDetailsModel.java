/*
 * Fetches one customer-service application and splits its picture string into a list before
 * returning it. getSuccessResponse parses the body as an HttpBaseBean of ApplyDetailsBean. On code
 * "10000", onAfterExecute fills the CustomerServiceBean's picture list from its comma-separated
 * picture field and returns the whole ApplyDetailsBean.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.ApplyDetailsBean;
import com.brivelor.paiku.bean.CustomerServiceBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.ArrayList;
import java.util.List;

public class GetApplyDetailsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(URLConstant.customerServiceGetUrl());
        // Request data goes out unchanged as the form parameters.
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean data = (HttpBaseBean) response.getData();
        // Returns early so nothing below runs on a null bean; no message is set in this case.
        if (data == null) {
            response.setError(true);
            return;
        }
        // With the constant first, a null code falls to the error branch instead of throwing.
        if ("10000".equals(data.getCode())) {
            ApplyDetailsBean result = (ApplyDetailsBean) data.getResult();
            // With an empty result there is nothing to fill in: success with null data.
            if (!CheckUtil.isEmpty(result)) {
                // A missing customerService is also left alone, and the response is still a
                // success.
                if (!CheckUtil.isEmpty(result.getCustomerService())) {
                    CustomerServiceBean customerService = result.getCustomerService();
                    // pictures come as a comma separated string
                    if (!CheckUtil.isEmpty(customerService.getPicture())) {
                        // String.split drops trailing empty strings, so "a.jpg,b.jpg," gives two
                        // entries, while ",a.jpg" keeps a leading empty entry.
                        String[] split = customerService.getPicture().split(",");
                        List<String> stringList = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            stringList.add(split[i]);
                        }
                        // pictureList is set only here, so it stays as parsed whenever picture is
                        // empty.
                        customerService.setPictureList(stringList);
                    }
                }
            }
            response.setError(false);
            // The whole ApplyDetailsBean is returned, and it may be null when the server sent no
            // result.
            response.setData(result);
        } else {
            response.setError(true);
            // Any other code becomes an error with the server's msg.
            response.setMessage(data.getMsg());
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object value = super.getSuccessResponse(result);
        if (value instanceof HttpResult) {
            HttpResult httpValue = (HttpResult) value;
            String json = httpValue.getResult();
            // The typed reference lets the parser build ApplyDetailsBean with its nested
            // CustomerServiceBean.
            TypeReference<HttpBaseBean<ApplyDetailsBean>> typeReference = new TypeReference<HttpBaseBean<ApplyDetailsBean>>() {
            };
            return JSONDeserializer.parseJsonHttp(json, typeReference);
        } else {
            return value;
        }
    }
}
