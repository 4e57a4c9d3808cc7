/*
 * Holds the home carousel as banner objects plus their matching image addresses, in two separate
 * lists.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 轮播：bannerList 为轮播对象，banner 为对应的图片地址。
 */
public class HomeBannerBean implements Serializable {
    private List<HomeDataBean> bannerList;
    /**
     * Nothing here keeps the two lists the same length, so check each size before indexing both
     * with one index.
     */
    private List<String> banner;

    public List<HomeDataBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<HomeDataBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
