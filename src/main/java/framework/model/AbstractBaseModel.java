/*
 * Holds the state of one command run. CommandExecutor creates a new instance for each command it
 * enqueues and sets the request and listener before queuing it. The subclass's execute() can store
 * the HttpResult and Response it produces on the same instance.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * 所有 model 的基类，保存请求、响应、HTTP 结果和回调。由 CommandExecutor 通过无参构造创建。
 */
public abstract class AbstractBaseModel implements IModel {

    private Request request;

    private Response response;

    private HttpResult httpResult;

    private IResponseListener responseListener;

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public HttpResult getHttpResult() {
        return httpResult;
    }

    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    public IResponseListener getResponseListener() {
        return responseListener;
    }

    public void setResponseListener(IResponseListener responseListener) {
        this.responseListener = responseListener;
    }
}
