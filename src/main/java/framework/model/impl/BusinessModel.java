/*
 * Runs a model without HTTP handling: execute creates a Response preset to error and stores it
 * before onExcute runs. The listener gets onSuccess only if onExcute cleared the error flag on
 * that same Response object, because the flag is read from the local reference and not from
 * getResponse.
 */
package framework.model.impl;

import framework.bean.Request;
import framework.bean.Response;
import framework.controller.IResponseListener;
import framework.model.AbstractBaseModel;

public abstract class BusinessModel extends AbstractBaseModel {

    protected abstract void onExcute();

    @Override
    public final void execute() {

        Request request = this.getRequest();
        Response response = new Response();
        response.setTag(request.getTag());
        response.setBundle(request.getBundle());
        response.setError(true);
        this.setResponse(response);

        onExcute();
        // 通知Listener成功或者失败
        notifyListener(!response.isError());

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

}
