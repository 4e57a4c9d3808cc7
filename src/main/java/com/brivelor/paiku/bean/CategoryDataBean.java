/*
 * Holds one category and a page of its child items, with the paging numbers kept beside the child
 * list.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分类及其子项（分页）。
 */
public class CategoryDataBean implements Serializable {
    private String name;
    private String code;
    private int type;
    /**
     * totalCount, pageNum and pages are stored as given; nothing checks that pageNum stays within
     * pages or that children matches totalCount.
     */
    private int totalCount;
    private int pageNum;
    private int pages;
    /**
     * Null until set; holds CategoryDataChildrenBean items.
     */
    private List<CategoryDataChildrenBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public List<CategoryDataChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryDataChildrenBean> children) {
        this.children = children;
    }
}
