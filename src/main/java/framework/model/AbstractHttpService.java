/*
 * Posts the fields of a parameter object, with strParams as the body, through HttpUtil and stores
 * the outcome as a Response. Unlike AbstractHttpModel, it does not copy the request bundle, store
 * the HttpResult or put an exception message on the response. Subclasses override the success and
 * error hooks to choose what ends up as Response data, and a non-200 status gives null data by
 * default.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.util.FrameworkUtils;
import framework.util.HttpUtil;
import framework.util.ObjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * HTTP
 * 
 */
public abstract class AbstractHttpService extends AbstractService {

    private String uri;

    private Object param;

    /**
     * Body text passed to HttpUtil.getPost; this class only reads it.
     */
    private String strParams;

    public static String TAG = "Downloader";

    protected AbstractHttpService() {

    }

    /**
     * Runs Object.finalize first, then hands this instance and its class to
     * FrameworkUtils.finalize.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        FrameworkUtils.finalize(this, AbstractHttpService.class);
    }

    /**
     * The default gives null data for a non-200 status, unlike the model classes, which return the
     * result itself.
     */
    protected Object getErrorResponse(HttpResult resultor) {
        return null;
    }

    protected Object getErrorResponse(Exception e) {
        return e;
    }

    public Object getParam() {
        return param;
    }

    public String getStrParams() {
        return strParams;
    }

    protected Object getSuccessResponse(HttpResult resultor) {
        return resultor;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public void go() {

        Response response = new Response();
        response.setTag(getRequest().getTag());
        Object data;

        try {
            List<BasicNameValuePair> params = null;
            if (param != null) {
                params = new ArrayList<>();
            }
            // 遍历字段名
            String[] fieldNames = ObjectInfo.getFiledName(param);
            // Adds one pair for each field name ObjectInfo reports on param, using the field
            // value's toString.
            for (int i = 0; i < fieldNames.length; i++) {
                // 通过字段名获取值
                params.add(new BasicNameValuePair(fieldNames[i], ObjectInfo.getFieldValueByName(fieldNames[i], param).toString()));

            }

            HttpResult httpResult = HttpUtil.getString(HttpUtil.getPost(getUri(), params, strParams), 3);

            // 请求结束后清空参数
            if (params != null) {
                params.clear();
            }

            // Only status 200 is success here, and the success hook's return value is stored even
            // when it is null.
            if (httpResult.getCode() == 200) {
                data = getSuccessResponse(httpResult);
                response.setError(false);

            } else {
                data = getErrorResponse(httpResult);

                response.setError(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // By default the exception becomes the Response data; no message is written.
            data = getErrorResponse(e);
            response.setError(true);
        }

        response.setData(data);
        setResponse(response);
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

    @Override
    protected void prepare() {

    }

    public void setParam(Object param) {
        this.param = param;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
