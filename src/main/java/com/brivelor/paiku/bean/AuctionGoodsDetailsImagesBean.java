/*
 * Serializable wrapper around a single image URL string, with one getter and one setter.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 拍品详情图片。
 */
public class AuctionGoodsDetailsImagesBean implements Serializable {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
