/*
 * Holds one story card: a name, a picture address and the target it opens.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 奢侈品故事。gotoType 1 打开网页，2 打开页面（gotoKind）。
 */
public class LuxuryStoryBean implements Serializable {
    private String name;
    private String picUrl;
    /**
     * gotoType and gotoKind are ints that read 0 when unset, so an unset gotoType matches neither
     * listed type.
     */
    private int gotoType;
    private int gotoKind;
    /**
     * gotoId and gotoUrl both exist on every instance; which one applies follows gotoType, and the
     * other may stay null.
     */
    private String gotoId;
    private String gotoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getGotoType() {
        return gotoType;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public int getGotoKind() {
        return gotoKind;
    }

    public void setGotoKind(int gotoKind) {
        this.gotoKind = gotoKind;
    }

    public String getGotoId() {
        return gotoId;
    }

    public void setGotoId(String gotoId) {
        this.gotoId = gotoId;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
