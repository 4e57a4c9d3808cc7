/*
 * Holds the category page carousel as a list of CategoryDataChildrenBean items, which is null
 * until set, so callers must check it before iterating.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类页轮播图。
 */
public class SortBannerBean implements Serializable {
    private List<CategoryDataChildrenBean> children;

    public List<CategoryDataChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryDataChildrenBean> children) {
        this.children = children;
    }
}
