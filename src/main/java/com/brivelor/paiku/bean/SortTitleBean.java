/*
 * Holds one category heading row as a name, a code and an integer type, all set once by the
 * constructor and read through getters; with no setters, a row never changes after it is built.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 分类标题行。
 */
public class SortTitleBean implements Serializable {
    private String name;
    private String code;
    private int type;

    public SortTitleBean(String name, String code, int type) {
        this.name = name;
        this.code = code;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }
}
