/*
 * Holds one auction's details together with a page of its lots. The top-level fields describe the
 * auction, totalCount and pageNo describe paging, and goodsList carries that page's items as
 * AuctionGoodsChildren objects. No method does more than get or set one field.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拍卖会信息和它的一页拍品。
 */
public class AuctionGoodsBean implements Serializable {
    private String name;
    private String auctionCompany;
    private String auctionHouseId;
    private String auctionThumPic;
    private String address;
    private String startTime;
    /**
     * starNum is a plain int. StringUtils.startString can turn it into a five-star label, filling
     * at most five stars.
     */
    private int starNum;
    /**
     * isCol is a String flag rather than a boolean, so its value is compared as text.
     */
    private String isCol;
    /**
     * Unset int fields read as 0, so a missing count cannot be told apart from a real zero.
     */
    private int totalCount;
    private int pageNo;
    /**
     * Stays null until set, so callers check it before iterating.
     */
    private List<AuctionGoodsChildren> goodsList;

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

    public String getAuctionHouseId() {
        return auctionHouseId;
    }

    public void setAuctionHouseId(String auctionHouseId) {
        this.auctionHouseId = auctionHouseId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<AuctionGoodsChildren> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<AuctionGoodsChildren> goodsList) {
        this.goodsList = goodsList;
    }
}
