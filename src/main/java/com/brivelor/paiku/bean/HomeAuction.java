/*
 * Describes one auction session for listing: id, name, company name, thumbnail, address and start
 * time.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 拍卖会。startTime 为毫秒时间戳。
 */
public class HomeAuction implements Serializable {
    private String id;
    private String name;
    private String auctionCompany;
    private String auctionThumPic;
    private String address;
    /**
     * A long is needed because millisecond timestamps exceed the int range; for example, 1.7
     * trillion ms is far above 2,147,483,647. When unset it reads 0, which new Date(0) shows as
     * the 1970 epoch.
     */
    private long startTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuctionCompany() {
        return auctionCompany;
    }

    public void setAuctionCompany(String auctionCompany) {
        this.auctionCompany = auctionCompany;
    }

    public String getAuctionThumPic() {
        return auctionThumPic;
    }

    public void setAuctionThumPic(String auctionThumPic) {
        this.auctionThumPic = auctionThumPic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
