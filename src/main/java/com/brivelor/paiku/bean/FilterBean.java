/*
 * Pairs a code with a display name for one filter option.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 筛选条件项。
 */
public class FilterBean implements Serializable {
    private String code;
    private String name;

    /**
     * The no-argument constructor leaves both fields null, for callers that fill them through the
     * setters.
     */
    public FilterBean() {
    }

    public FilterBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
