/*
 * Holds hot search words as one list of strings, children, which stays null until set.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门搜索词。
 */
public class SearchInfoBean implements Serializable {
    private List<String> children;

    public List<String> getChildren() {
        return children;
    }

    public void setChildren(List<String> children) {
        this.children = children;
    }
}
