/*
 * Holds eight independent lists of HomeDataBean items, each reached only through its own getter
 * and setter, with no logic linking one list to another. Every list is null until its setter runs,
 * so callers must check for null before iterating. A setter keeps the exact list reference it
 * receives and the getter hands that same reference back, so a caller's changes to a returned list
 * show in the bean. Default serialization of this Serializable class works only if each list and
 * its HomeDataBean elements are serializable too.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据集合
 */

public class HomeDataResultBean implements Serializable {
    /**
     * Fields are declared among the accessors; where they sit has no effect, because instance
     * fields get their defaults before any method can run.
     */
    private List<HomeDataBean> colleGood;

    public List<HomeDataBean> getColleGood() {
        return colleGood;
    }

    public void setColleGood(List<HomeDataBean> colleGood) {
        this.colleGood = colleGood;
    }

    public List<HomeDataBean> getColleAuction() {
        return colleAuction;
    }

    public void setColleAuction(List<HomeDataBean> colleAuction) {
        this.colleAuction = colleAuction;
    }

    private List<HomeDataBean> colleAuction;

    public List<HomeDataBean> getRecentViewGoodsList() {
        return recentViewGoodsList;
    }

    public void setRecentViewGoodsList(List<HomeDataBean> recentViewGoodsList) {
        this.recentViewGoodsList = recentViewGoodsList;
    }

    public List<HomeDataBean> getColleAuctionGood() {
        return colleAuctionGood;
    }

    public void setColleAuctionGood(List<HomeDataBean> colleAuctionGood) {
        this.colleAuctionGood = colleAuctionGood;
    }

    private List<HomeDataBean> recentViewGoodsList;
    private List<HomeDataBean> colleAuctionGood;

    public List<HomeDataBean> getResultSimilarGoods() {
        return resultSimilarGoods;
    }

    public void setResultSimilarGoods(List<HomeDataBean> resultSimilarGoods) {
        this.resultSimilarGoods = resultSimilarGoods;
    }

    private List<HomeDataBean> resultSimilarGoods;

    public List<HomeDataBean> getRecentViewAuction() {
        return recentViewAuction;
    }

    public void setRecentViewAuction(List<HomeDataBean> recentViewAuction) {
        this.recentViewAuction = recentViewAuction;
    }

    public List<HomeDataBean> getRecentViewCategory() {
        return recentViewCategory;
    }

    public void setRecentViewCategory(List<HomeDataBean> recentViewCategory) {
        this.recentViewCategory = recentViewCategory;
    }

    private List<HomeDataBean>  recentViewAuction;
    private List<HomeDataBean>  recentViewCategory;
    private List<HomeDataBean>  indexLoveGoods;

    public List<HomeDataBean> getIndexLoveGoods() {
        return indexLoveGoods;
    }

    public void setIndexLoveGoods(List<HomeDataBean> indexLoveGoods) {
        this.indexLoveGoods = indexLoveGoods;
    }
}
