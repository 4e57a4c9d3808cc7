/*
 * Wraps one brand name as a searchable item, with getTarget giving the brand as the text to match.
 */
package com.brivelor.paiku.features.luxury.bean;

import com.brivelor.paiku.view.index.SearchableItem;

public class SearchBean extends SearchableItem {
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
     * Returns this so calls can be chained after the no-argument constructor.
     */
    public SearchBean setBrand(String brand) {
        this.brand = brand;

        return this;
    }

    @Override
    public boolean isNeedToPinyin() {
        return false;//Indicates whether need to translate target to pinyin.
    }

    @Override
    public String getTarget() {
        return brand;
    }
}
