/*
 * CommandExecutor calls onError directly, passing the request's tag, when a command id has no
 * usable model.
 */
package framework.controller;

import framework.bean.Response;

/**
 * 命令执行结果的回调。isValidate() 为 false 时（界面已关闭）不再回调。
 */
public interface IResponseListener {

    void onSuccess(Response response);

    void onError(Response response);

    boolean isValidate();
}
