/*
 * Wraps a single CategoryDataBean under data, which stays null until setData runs.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

public class CategoryAuctionBean implements Serializable{

    private CategoryDataBean data;

    public CategoryDataBean getData() {
        return data;
    }

    public void setData(CategoryDataBean data) {
        this.data = data;
    }
}
