/*
 * Turns a parameter object into form pairs, posts them through HttpUtil with the stored uri and
 * xmlBody, and packs the outcome into a Response for AbstractModel.execute to deliver. Subclasses
 * shape the result by overriding getSuccessResponse and the two getErrorResponse hooks, and all
 * three default to passing their argument through. Callers set uri, param and optionally xmlBody
 * before execution, since go reads them directly. Failures inside the request block are caught
 * here, so they never reach execute's own exception path.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.util.HttpUtil;
import framework.util.ObjectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * 以POST方式发送HTTP请求，处理过程中的异常在此捕获并写入Response。
 */
public abstract class AbstractHttpModel extends AbstractModel {

    private String uri;

    private Object param;

    /**
     * Raw body text handed to HttpUtil.getPost along with the form pairs; it may stay null.
     */
    private String xmlBody;

    public static String TAG = AbstractHttpModel.class.getSimpleName();

    protected AbstractHttpModel() {

    }

    /**
     * Builds Response data for a non-200 status; the default passes the HttpResult through
     * unchanged.
     */
    protected Object getErrorResponse(HttpResult resultor) {
        return resultor;
    }

    protected Object getErrorResponse(Exception e) {
        return e;
    }

    public Object getParam() {
        return param;
    }

    /**
     * Builds Response data for status 200; returning null makes go flag the response as an error.
     */
    protected Object getSuccessResponse(HttpResult resultor) {
        return resultor;
    }

    public String getUri() {
        return uri;
    }

    public String getXmlBody() {
        return xmlBody;
    }

    @Override
    public void go() {

        Response response = new Response();
        response.setTag(getRequest().getTag());
        response.setBundle(getRequest().getBundle());
        Object data;
        HttpResult httpResult = null;

        try {
            // Stays null when no param is set, so the post carries no form pairs.
            List<BasicNameValuePair> params = null;
            if (param != null) {
                params = new ArrayList<>();

                // Only HashMap instances take this branch; any other Map implementation falls
                // through to the reflective field walk below.
                if (param instanceof HashMap<?, ?>) {

                    @SuppressWarnings("unchecked")
                    HashMap<String, Object> _param = (HashMap<String, Object>) param;

                    Set<Map.Entry<String, Object>> set = _param.entrySet();
                    for (Iterator<Map.Entry<String, Object>> it = set.iterator(); it.hasNext(); ) {
                        Map.Entry<String, Object> entry = it.next();

                        String key = entry.getKey();
                        Object value = entry.getValue();

                        // A null value keeps its key with a null value, so {id=5, name=null}
                        // becomes the pairs id="5" and name=null.
                        if (value == null) {
                            params.add(new BasicNameValuePair(key, null));
                        } else {
                            params.add(new BasicNameValuePair(key, value.toString()));
                        }
                    }

                } else {

                    // 遍历字段名
                    String[] fieldNames = ObjectInfo.getFiledName(param);
                    // Each field name that ObjectInfo reports becomes one pair, valued by the
                    // field's toString or null.
                    for (int i = 0; i < fieldNames.length; i++) {

                        Object value = ObjectInfo.getFieldValueByName(fieldNames[i], param);

                        if (value == null) {
                            params.add(new BasicNameValuePair(fieldNames[i], null));
                        } else {
                            params.add(new BasicNameValuePair(fieldNames[i], value.toString()));
                        }
                    }
                }
            }

            // The returned HttpResult decides the outcome below; if this call throws, httpResult
            // stays null and is stored as null.
            httpResult = HttpUtil.getString(HttpUtil.getPost(getUri(), params, xmlBody), 3);

            // 请求结束后清空参数
            if (params != null) {
                params.clear();
            }

            // Only an exact 200 counts as success; any other code, including other 2xx codes,
            // takes the error branch.
            if (httpResult.getCode() == 200) {
                data = getSuccessResponse(httpResult);
                if (data == null) {
                    response.setError(true);
                } else {
                    response.setError(false);
                }

            } else {
                data = getErrorResponse(httpResult);

                response.setError(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions go to the Exception hook, so by default the exception itself becomes the
            // data and its text becomes the message.
            data = getErrorResponse(e);
            response.setError(true);
            response.setMessage(e.toString());
        }

        // Data, response and raw result are stored on every path, so execute can notify the
        // listener afterwards.
        response.setData(data);
        setResponse(response);
        setHttpResult(httpResult);
    }

    /**
     * 
     * 禁用新功能
     * 
     */
    @Override
    protected final void onBeforeExecute() {

    }

    protected void onBeforeExecute(HttpRequestBase httpRequestBase) {

    }

    /**
     * Empty override; execute still calls it before onBeforeExecute and go.
     */
    @Override
    protected void prepare() {

    }

    /**
     * Accepts a HashMap or any object whose fields ObjectInfo can read; null sends no form pairs.
     */
    public void setParam(Object param) {
        this.param = param;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setXmlBody(String xmlBody) {
        this.xmlBody = xmlBody;
    }
}
