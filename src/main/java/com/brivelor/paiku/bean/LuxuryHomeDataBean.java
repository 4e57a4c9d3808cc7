/*
 * Holds five independent lists of HomeDataBean items, each with a getter and setter. Four of the
 * field names match fields of HomeDataResultBean, while colleLuxury has no counterpart there.
 * Every list is null until set, and each getter returns the stored reference itself.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据集合
 */

public class LuxuryHomeDataBean implements Serializable {
    private List<HomeDataBean> colleLuxury;

    public List<HomeDataBean> getColleLuxury() {
        return colleLuxury;
    }

    public void setColleLuxury(List<HomeDataBean> colleLuxury) {
        this.colleLuxury = colleLuxury;
    }

    public List<HomeDataBean> getRecentViewGoodsList() {
        return recentViewGoodsList;
    }

    public void setRecentViewGoodsList(List<HomeDataBean> recentViewGoodsList) {
        this.recentViewGoodsList = recentViewGoodsList;
    }

    private List<HomeDataBean> recentViewGoodsList;

    public List<HomeDataBean> getIndexLoveGoods() {
        return indexLoveGoods;
    }

    public void setIndexLoveGoods(List<HomeDataBean> indexLoveGoods) {
        this.indexLoveGoods = indexLoveGoods;
    }

    public List<HomeDataBean> getResultSimilarGoods() {
        return resultSimilarGoods;
    }

    public void setResultSimilarGoods(List<HomeDataBean> resultSimilarGoods) {
        this.resultSimilarGoods = resultSimilarGoods;
    }

    public List<HomeDataBean> getRecentViewCategory() {
        return recentViewCategory;
    }

    public void setRecentViewCategory(List<HomeDataBean> recentViewCategory) {
        this.recentViewCategory = recentViewCategory;
    }

    /**
     * Declaring these after their accessors is legal Java and does not change behaviour.
     */
    private List<HomeDataBean> indexLoveGoods;
    private List<HomeDataBean> resultSimilarGoods;
    private List<HomeDataBean> recentViewCategory;


}
