/*
 * Groups a category name with a list of child categories and a list of goods entries, each a plain
 * field with a getter and setter. The list getters return the stored list itself, not a copy.
 */
package com.brivelor.paiku.bean;

import java.util.List;

public class FirstCategoryList {
    private List<FirstCategoryBean> children;

    private List<HomeDataBean> goodsList;

    private String categoryName;

    public List<FirstCategoryBean> getChildren() {
        return children;
    }

    public void setChildren(List<FirstCategoryBean> children) {
        this.children = children;
    }

    public List<HomeDataBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<HomeDataBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
