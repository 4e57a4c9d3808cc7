/*
 * Holds two independent strings, bigPic and bigPicUrl; nothing in the class links them or derives
 * one from the other.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 商品大图。
 */
public class AuctionGoodsPicBean implements Serializable {
    private String bigPic;
    private String bigPicUrl;

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public String getBigPicUrl() {
        return bigPicUrl;
    }

    public void setBigPicUrl(String bigPicUrl) {
        this.bigPicUrl = bigPicUrl;
    }
}
