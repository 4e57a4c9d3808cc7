/*
 * Groups the four option lists for filtering auctions: unit, date, brand and category. Every list
 * has the same FilterBean element type, and each getter hands back the stored reference itself, so
 * a caller that changes a returned list changes this bean's contents.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

public class AuctionFilterBean implements Serializable {
    /**
     * Each list is null until its setter runs, so callers must check for null before iterating.
     */
    private List<FilterBean> unitList;/**拍卖单位**/
    private List<FilterBean> dateList;/**日期**/
    private List<FilterBean> brandList;/**品牌**/
    private List<FilterBean> categoryList;/**类型**/

    public List<FilterBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<FilterBean> unitList) {
        this.unitList = unitList;
    }

    public List<FilterBean> getDateList() {
        return dateList;
    }

    public void setDateList(List<FilterBean> dateList) {
        this.dateList = dateList;
    }

    public List<FilterBean> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<FilterBean> brandList) {
        this.brandList = brandList;
    }

    public List<FilterBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<FilterBean> categoryList) {
        this.categoryList = categoryList;
    }

}
