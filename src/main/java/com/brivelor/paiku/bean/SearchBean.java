/*
 * Wraps a single brand string for the pinyin index base type, supplying the brand as the target
 * and reporting false from isNeedToPinyin.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.view.index.BaseIndexPinyinBean;

import framework.util.AssistUtil;

public class SearchBean extends BaseIndexPinyinBean {

    private String brand;

    public SearchBean() {
    }

    public SearchBean(String brand) {
        this.brand = brand;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Returns this so calls chain, e.g. new SearchBean().setBrand(name) yields the same instance.
     */
    public SearchBean setBrand(String brand) {
        this.brand = brand;
        return this;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;
    }

    @Override
    public String getTarget() {
        return brand;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        AssistUtil.finalize(this, SearchBean.class);
    }
}
