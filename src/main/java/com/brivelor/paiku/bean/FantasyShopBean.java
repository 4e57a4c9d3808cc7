/*
 * Holds the name, logo, address, star count and isCol flag of one shop as plain properties.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 商店信息。
 */
public class FantasyShopBean implements Serializable {
    private String name;
    private String logo;
    private String address;
    /**
     * starNum is an int, so it reads 0 when unset and cannot hold half stars.
     */
    private int starNum;
    /**
     * isCol is a string flag, not a boolean; its values are read as text by whatever code uses it.
     */
    private String isCol;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getIsCol() {
        return isCol;
    }

    public void setIsCol(String isCol) {
        this.isCol = isCol;
    }
}
