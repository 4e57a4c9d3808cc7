/*
 * Combines progress display with the go() overloads, which send a command id and a Request. As an
 * IResponseListener, the same object receives the result.
 */
package framework.controller;

import framework.bean.Request;

/**
 * 可以发送命令并显示等待提示的对象。
 */
public interface IService extends IResponseListener {

    void showProgress();

    void showProgress(String message);

    void hideProgress();

    void go(int cmdId, Request request);

    void go(int cmdId, Request request, boolean showProgress, int messageId);

    void go(int cmdId, Request request, boolean showProgress, int messageId, boolean record);

    void go(int cmdId, Request request, boolean showProgress, int messageId, boolean record, boolean rs);
}
