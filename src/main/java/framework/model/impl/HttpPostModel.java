/*
 * Sends a POST through PostHttpsUtils with the uri, the header map, the converted parameters and
 * whichever of xmlBody, json and files the caller set; any left unset go through as null. Result
 * handling comes from AbstractOKHttpModel, and each overridden hook returns its argument
 * unchanged.
 */
package framework.model.impl;

import framework.bean.HttpResult;
import framework.https.PostHttpsUtils;

import java.util.Map;

public class HttpPostModel extends AbstractOKHttpModel {

    public static final String TAG = HttpPostModel.class.getSimpleName();

    private String xmlBody;

    private String json;

    private Map<String, Object> files;

    /**
     * Protected, so instances come from subclasses or from classes in framework.model.impl.
     */
    protected HttpPostModel() {
    }

    @Override
    protected HttpResult beforeGo(Map<String, Object> params) {

        // A new PostHttpsUtils instance is made on each call; this model keeps none.
        PostHttpsUtils post = new PostHttpsUtils();
        return post.goHttp(getUri(), this.getHeader(), params, this.xmlBody, this.json, this.files);
    }


    @Override
    protected Object getErrorResponse(HttpResult httpResult) {
        return httpResult;
    }


    @Override
    protected Object getErrorResponse(Exception e) {
        return e;
    }

    public Map<String, Object> getFiles() {
        return files;
    }

    public String getJson() {
        return json;
    }


    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        return httpResult;
    }

    public String getXmlBody() {
        return xmlBody;
    }

    @Override
    protected void onBeforeExecute() {

    }

    @Override
    protected void prepare() {

    }


    public void setFiles(Map<String, Object> files) {
        this.files = files;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setXmlBody(String xmlBody) {
        this.xmlBody = xmlBody;
    }
}
