/*
 * Generic response envelope that fastjson fills from API JSON; T is the payload type, supplied
 * through a TypeReference when parsing. It is Serializable so a parsed response can be passed as a
 * whole.
 */
package com.brivelor.paiku.baselibrary.bean;

import java.io.Serializable;

/**
 * 接口返回的统一外层结构：{"code":..., "msg":..., "scode":..., "result":...}
 * code "10000" 表示成功，scode 是业务子码，result 是具体数据。
 */
public class HttpBaseBean<T> implements Serializable {
    /**
     * Kept as text, so success checks compare strings such as "10000" rather than numbers.
     */
    private String code;
    private String msg;
    private String scode;
    private T result;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
