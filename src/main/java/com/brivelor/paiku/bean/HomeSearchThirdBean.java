/*
 * Combines a parent category name with one page of HomeDataBean items wrapped in
 * HttpPaginationBean.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 三级分类的商品（分页）和上级分类名。
 */
public class HomeSearchThirdBean implements Serializable {
    private String parentCategory;
    /**
     * The page is a nested object; reach the items with getPageResult().getPageResult(), checking
     * each step for null.
     */
    private HttpPaginationBean<HomeDataBean> pageResult;

    public String getParentCategory() {
        return parentCategory;
    }

    public void setParentCategory(String parentCategory) {
        this.parentCategory = parentCategory;
    }

    public HttpPaginationBean<HomeDataBean> getPageResult() {
        return pageResult;
    }

    public void setPageResult(HttpPaginationBean<HomeDataBean> pageResult) {
        this.pageResult = pageResult;
    }
}
