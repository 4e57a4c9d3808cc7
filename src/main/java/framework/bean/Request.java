/*
 * Mutable carrier for one command. Every field is null or false until set, and nothing here checks
 * that tag, uri or data are present.
 */
package framework.bean;

import android.os.Bundle;

/**
 * 请求：tag 标识命令，data 为参数（通常是 Map），uri 为请求地址，flag 由具体的 model 解释，
 * bundle 原样带入 Response。
 */
public class Request {

    private Object tag;

    private Object data;

    private String uri;

    private boolean flag;

    /**
     * The setter stores the reference, not a copy.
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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
