/*
 * Holds one banner entry parsed from JSON by Gson through objectFromData, with each field matched
 * to the JSON key of the same name. Implementing Serializable lets a whole instance be put into a
 * Bundle or Intent extra.
 */
package com.brivelor.paiku.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class HomeBanner implements Serializable {

    private String pkId;
    private String remark;
    private String picUrl;
    private String webUrl;
    /**
     * Reads 0 when the key is absent or null.
     */
    private int showOrder;
    private String picUrlSub;
    private String webUrlSub;
    private  String isUrl;

    private String bgColor;

    /**
     * Null or empty input yields null; malformed JSON throws JsonSyntaxException.
     */
    public static HomeBanner objectFromData(String str) {

        return new Gson().fromJson(str, HomeBanner.class);

    }

    public String getIsUrl() {
        return isUrl;
    }

    public void setIsUrl(String isUrl) {
        this.isUrl = isUrl;
    }

    public String getRemark() {
        return remark;
    }

    public String getPkId() {
        return pkId;
    }


    public void setPkId(String pkId) {
        this.pkId = pkId;
    }


    public String getPicUrl() {
        return picUrl;
    }


    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }


    public String getWebUrl() {
        return webUrl;
    }


    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    public int getShowOrder() {
        return showOrder;
    }


    public void setShowOrder(int showOrder) {
        this.showOrder = showOrder;
    }


    public String getPicUrlSub() {
        return picUrlSub;
    }


    public void setPicUrlSub(String picUrlSub) {
        this.picUrlSub = picUrlSub;
    }


    public String getWebUrlSub() {
        return webUrlSub;
    }


    public void setWebUrlSub(String webUrlSub) {
        this.webUrlSub = webUrlSub;
    }

    /**
     * Returns the String field typed as Object, so callers need a cast to use it as text.
     */
    public Object getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
