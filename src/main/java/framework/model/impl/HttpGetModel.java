/*
 * Sends a GET through GetHttpsUtils with the uri, the header map and the converted parameters,
 * passing null for the body, JSON and file arguments. The error hooks keep the parent's behaviour
 * of returning their argument.
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.https.GetHttpsUtils;

import java.util.Map;

/**
 * HTTP GET请求, 参数可传入Map或对象
 * 
 */
public class HttpGetModel extends AbstractOKHttpModel {

    public static final String TAG = HttpGetModel.class.getSimpleName();

    @Override
    protected HttpResult beforeGo(Map<String, Object> params) {

        return new GetHttpsUtils().goHttp(this.getUri(), this.getHeader(), params, null, null, null);
    }


    @Override
    protected Object getErrorResponse(HttpResult httpResult) {
        return httpResult;
    }


    @Override
    protected Object getErrorResponse(Exception e) {
        return e;
    }


}
