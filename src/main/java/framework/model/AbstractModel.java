/*
 * Defines the fixed lifecycle every model runs: prepare, onBeforeExecute, go and onAfterExecute,
 * then onAfterRecord, then a listener callback. A failure in the first four steps becomes an error
 * Response. If those steps left nothing behind, the method creates an HttpResult with code -1 and
 * a Response that wraps it. The listener then gets onSuccess or onError according to the
 * Response's error flag.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.controller.IResponseListener;

/**
 * 
 * 对应的go()方法必须实现
 * 
 */
public abstract class AbstractModel extends AbstractBaseModel {

    /**
     * Does the real work and must store a Response through setResponse, or no listener is
     * notified.
     */
    protected abstract void go();

    @Override
    public final void execute() {

        try {
            prepare();

            onBeforeExecute();

            go();

            onAfterExecute();

        } catch (Exception e) {

            e.printStackTrace();

            // Keeps an HttpResult that go already stored; otherwise it builds one, so the error
            // data always carries the exception.
            HttpResult httpResult = getHttpResult();

            if (httpResult == null) {
                httpResult = new HttpResult();
                httpResult.setResult(e.toString());
                httpResult.setException(e);
                httpResult.setCode(-1);
                setHttpResult(httpResult);
            }

            httpResult.setRunTimeException(e);

            Response response = getResponse();

            if (response == null) {
                response = new Response();
                response.setTag(getRequest().getTag());
                response.setData(httpResult);
            }

            response.setError(true);

            setResponse(response);
        }

        // Recording runs after both success and failure, and its exceptions are printed but never
        // change the Response.
        try {

            // 记录
            onAfterRecord();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 通知Listener成功或者失败
        Response response = getResponse();
        // Skipped only when the steps finished without an exception and without setting a
        // Response.
        if (response != null) {
            notifyListener(!response.isError());
        }

    }

    protected void notifyListener(boolean isSuccess) {
        IResponseListener listener = this.getResponseListener();
        if (listener != null) {
            if (isSuccess) {
                listener.onSuccess(this.getResponse());
            } else {
                listener.onError(this.getResponse());
            }
        }
    }

    protected void onAfterRecord() {

    }

    protected void onBeforeExecute() {

    }

    protected void onAfterExecute() {

    }

    protected void prepare() {

    }

}
