/*
 * Turns the param object into a string-keyed map and hands it to beforeGo, which subclasses
 * implement to make the request, then converts the returned HttpResult into a Response. The only
 * success case is status 200 with non-null success data; other statuses and any exception mark the
 * response as an error. The request tag and bundle are copied onto the response, and the
 * HttpResult is stored for AbstractModel's error path.
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.AbstractModel;
import framework.util.ObjectInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractOKHttpModel extends AbstractModel {

    protected AbstractOKHttpModel() {

    }

    /**
     * Receives null when no param is set; a null return makes the getCode call in go throw, which
     * go reports as an error.
     */
    protected abstract HttpResult beforeGo(Map<String, Object> params);

    protected Object getErrorResponse(HttpResult httpResult) {
        return httpResult;
    }

    protected Object getErrorResponse(Exception e) {
        return e;
    }

    protected Object getSuccessResponse(HttpResult httpResult) {
        return httpResult;
    }

    public static String TAG = AbstractOKHttpModel.class.getSimpleName();

    private String uri;

    private Object param;

    /**
     * Header map that subclasses read through getHeader; this class never reads it.
     */
    private Map<String, String> header;

    public Map<String, String> getHeader() {
        return header;
    }

    public Object getParam() {
        return param;
    }

    public String getUri() {
        return uri;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    protected void onBeforeExecute() {

    }

    @Override
    protected void prepare() {

    }

    @Override
    public void go() {

        Response resp = new Response();
        resp.setTag(getRequest().getTag());
        resp.setBundle(getRequest().getBundle());
        Object data;
        HttpResult httpResult = null;

        try {
            Map<String, Object> params = null;
            if (this.param != null) {
                // Any Map is used as is, with no copy and no value conversion, so its keys are
                // taken to be strings.
                if (this.param instanceof Map) {

                    params = (Map<String, Object>) this.param;

                } else {

                    params = new HashMap<>();
                    // 遍历字段名
                    String[] fieldNames = ObjectInfo.getFiledName(this.param);
                    for (int i = 0; i < fieldNames.length; i++) {

                        // 通过字段名获取值
                        Object v = ObjectInfo.getFieldValueByName(fieldNames[i], this.param);
                        // Null field values become empty strings, so a null name field is sent as
                        // name=""; every value is stored as its toString.
                        if (v == null) {
                            v = "";
                        }
                        params.put(fieldNames[i], v.toString());
                    }
                }
            }
            httpResult = beforeGo(params);

            if (httpResult.getCode() == 200) {
                data = getSuccessResponse(httpResult);
                //data为null，那么将认为是一次错误的http请求
                if (data == null) {
                    resp.setError(true);
                } else {
                    resp.setError(false);
                }

            } else {
                data = getErrorResponse(httpResult);
                resp.setError(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // The exception text also goes to the message; httpResult stays null if beforeGo
            // threw.
            data = getErrorResponse(e);
            resp.setError(true);
            resp.setMessage(e.toString());
        }

        resp.setData(data);
        setResponse(resp);
        setHttpResult(httpResult);
    }

}
