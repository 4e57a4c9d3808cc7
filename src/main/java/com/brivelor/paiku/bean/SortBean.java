/*
 * Holds one option as a sort label, a value and a clickable flag, all fixed by the constructor.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 规格选项（颜色或尺码）。
 */
public class SortBean implements Serializable {
    private String sort;
    private String value;
    /**
     * clickable has no setter, so changing whether an option can be picked means creating a new
     * SortBean.
     */
    private boolean clickable;

    public SortBean(String sort, String value, boolean clickable) {
        this.sort = sort;
        this.value = value;
        this.clickable = clickable;
    }

    public String getSort() {
        return sort;
    }

    public String getValue() {
        return value;
    }

    public boolean isClickable() {
        return clickable;
    }
}
