/*
 * Factory the banner view calls once for every page it builds, so each call should return a new
 * holder.
 */
package com.brivelor.paiku.view.banner.holder;

/**
 * 为轮播的每一页新建一个 BannerViewHolder
 */
public interface BannerHolderCreator {

    BannerViewHolder createViewHolder();
}
