/*
 * Wraps one page of auctions together with its page number, total count and the list of calendar
 * days.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 拍卖会列表（分页）和日历。
 */
public class HomeAuctionParentBean implements Serializable {
    private int pageNo;
    /**
     * totalCount covers all pages while auctions holds only the current one; for example,
     * totalCount 45 with 10 items shown means more items lie on other pages.
     */
    private int totalCount;
    /**
     * Both lists stay null until set, so check them before use.
     */
    private List<HomeAuction> auctions;
    private List<HomeAuctionDateBean> dateFacetList;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<HomeAuction> getAuctions() {
        return auctions;
    }

    public void setAuctions(List<HomeAuction> auctions) {
        this.auctions = auctions;
    }

    public List<HomeAuctionDateBean> getDateFacetList() {
        return dateFacetList;
    }

    public void setDateFacetList(List<HomeAuctionDateBean> dateFacetList) {
        this.dateFacetList = dateFacetList;
    }
}
