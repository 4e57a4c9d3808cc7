/*
 * Groups one SortBannerBean with a list of CategoryDataBean; both start null and are only stored
 * and returned.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 二级分类页：轮播图和分类列表。
 */
public class CategoryParentBean implements Serializable {
    private SortBannerBean banner;
    private List<CategoryDataBean> data;

    public SortBannerBean getBanner() {
        return banner;
    }

    public void setBanner(SortBannerBean banner) {
        this.banner = banner;
    }

    public List<CategoryDataBean> getData() {
        return data;
    }

    public void setData(List<CategoryDataBean> data) {
        this.data = data;
    }
}
