/*
 * Holds two HomeDataBean lists, browsed shops and collected shops; the setters keep the caller's
 * list references and the getters return those same lists, so each is null until set and shared
 * with the caller.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 收藏和浏览足迹
 */

public class FantasyDiscoveryBean implements Serializable {
	/**浏览商户*/
	private List<HomeDataBean> mallShopListBrowse;
	/**收藏列表*/
	private List<HomeDataBean> mallShopListCollect;

	public List<HomeDataBean> getMallShopListBrowse() {
		return mallShopListBrowse;
	}

	public void setMallShopListBrowse(List<HomeDataBean> mallShopListBrowse) {
		this.mallShopListBrowse = mallShopListBrowse;
	}

	public List<HomeDataBean> getMallShopListCollect() {
		return mallShopListCollect;
	}

	public void setMallShopListCollect(List<HomeDataBean> mallShopListCollect) {
		this.mallShopListCollect = mallShopListCollect;
	}
}
