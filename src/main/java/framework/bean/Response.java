/*
 * Mutable result of one request. error defaults to false and message to null, so a fresh Response
 * reads as a success with no data until it is filled in.
 */
package framework.bean;

import android.os.Bundle;

/**
 * 响应：tag 与 bundle 来自 Request，data 为结果，error 为 true 时 message 说明原因。
 */
public class Response {

    private Object tag;

    private Object data;

    private boolean error;

    private String message;

    /**
     * Stored by reference; this class offers only a setter for it.
     */
    private Bundle bundle;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
