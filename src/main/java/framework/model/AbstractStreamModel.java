/*
 * Holds a uri and an arbitrary stream object for a model whose go is left to subclasses, with
 * success and error hooks shaped like those in the HTTP model classes. Nothing here reads the
 * stream; it is only stored and returned.
 */
package framework.model;

import framework.bean.HttpResult;
import framework.util.FrameworkUtils;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * HTTP
 * 
 * 
 */
public abstract class AbstractStreamModel extends AbstractModel {

    private String uri;

    private Object stream;

    public static String TAG = AbstractStreamModel.class.getSimpleName();

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        FrameworkUtils.finalize(this, AbstractStreamModel.class);
    }

    /**
     * By default a non-200 result gives null data.
     */
    protected Object getErrorResponse(HttpResult result) {
        return null;
    }

    protected Object getErrorResponse(Exception e) {
        return e;
    }

    public Object getStream() {
        return stream;
    }

    protected Object getSuccessResponse(HttpResult result) {
        return result;
    }

    public String getUri() {
        return uri;
    }

    protected void onBeforeExecute(HttpRequestBase httpRequestBase) {

    }

    public void setStream(Object stream) {
        this.stream = stream;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }


}
