/*
 * Pairs one FantasyShopBean shop record with one page of its goods, an HttpPaginationBean of
 * HomeDataBean items; each field has a plain getter and setter and stays null until set.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 商户首页数据
 */

public class FantasyBaseShopBean implements Serializable {
	/**商户*/
	private FantasyShopBean mallShop;
	/**商品列表*/
	private HttpPaginationBean<HomeDataBean> shopGoods;

	public FantasyShopBean getMallShop() {
		return mallShop;
	}

	public void setMallShop(FantasyShopBean mallShop) {
		this.mallShop = mallShop;
	}

	public HttpPaginationBean<HomeDataBean> getShopGoods() {
		return shopGoods;
	}

	public void setShopGoods(HttpPaginationBean<HomeDataBean> shopGoods) {
		this.shopGoods = shopGoods;
	}

}
