/*
 * Groups the home-page feed into eight HomeDataBean lists: recommended goods, cross-border malls,
 * recommended malls, the shop list requested with recommendations, recently viewed categories,
 * shops and goods, and similar goods. Each list has a plain getter and setter that store and
 * return the caller's list as is, so any list left unset is null.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */

public class FantasyHomeDataBean implements Serializable {
	/**推荐首页数据*/
	private List<HomeDataBean> indexLoveGoods;
	/**跨境商城*/
	private List<HomeDataBean> colleShopMall;
	/**推荐的商城*/
	private List<HomeDataBean> colleMall;
	/**推荐首页数据时请求*/
	private List<HomeDataBean> colleShop;
	/**浏览近期的类型*/
	private List<HomeDataBean> recentViewCategory;

	/**
	 * These three accessors come before the fields they use, declared just below; field order in a
	 * Java class has no effect on access.
	 */
	public List<HomeDataBean> getRecentViewShop() {
		return recentViewShop;
	}

	public void setRecentViewShop(List<HomeDataBean> recentViewShop) {
		this.recentViewShop = recentViewShop;
	}

	public List<HomeDataBean> getRecentViewGoodsList() {
		return recentViewGoodsList;
	}

	public void setRecentViewGoodsList(List<HomeDataBean> recentViewGoodsList) {
		this.recentViewGoodsList = recentViewGoodsList;
	}

	public List<HomeDataBean> getResultSimilarGoods() {
		return resultSimilarGoods;
	}

	public void setResultSimilarGoods(List<HomeDataBean> resultSimilarGoods) {
		this.resultSimilarGoods = resultSimilarGoods;
	}

	/**近期浏览的店铺*/
	private List<HomeDataBean> recentViewShop;
	/**类似商品*/
	private List<HomeDataBean> resultSimilarGoods;
	/**近期浏览的商品*/
	private List<HomeDataBean> recentViewGoodsList;

	/**
	 * The accessors from here on cover the five lists declared at the top of the class.
	 */
	public List<HomeDataBean> getRecentViewCategory() {
		return recentViewCategory;
	}

	public void setRecentViewCategory(List<HomeDataBean> recentViewCategory) {
		this.recentViewCategory = recentViewCategory;
	}

	public List<HomeDataBean> getColleShop() {
		return colleShop;
	}

	public void setColleShop(List<HomeDataBean> colleShop) {
		this.colleShop = colleShop;
	}

	public List<HomeDataBean> getColleMall() {
		return colleMall;
	}

	public void setColleMall(List<HomeDataBean> colleMall) {
		this.colleMall = colleMall;
	}

	public List<HomeDataBean> getColleShopMall() {
		return colleShopMall;
	}

	public void setColleShopMall(List<HomeDataBean> colleShopMall) {
		this.colleShopMall = colleShopMall;
	}

	public List<HomeDataBean> getIndexLoveGoods() {
		return indexLoveGoods;
	}

	public void setIndexLoveGoods(List<HomeDataBean> indexLoveGoods) {
		this.indexLoveGoods = indexLoveGoods;
	}
}
