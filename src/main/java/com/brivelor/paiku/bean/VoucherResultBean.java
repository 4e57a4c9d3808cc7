/*
 * Holds one page of vouchers plus per-status counts and a total, with pageNum naming the page. The
 * list stays null if it is never set. Nothing ties the counts to the list length or to each other.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 代金券列表（分页）和各状态数量。
 */
public class VoucherResultBean implements Serializable {
    private int countActivation;
    private int countUsed;
    private int countOverdue;
    /**
     * Stored on its own, not summed from the three status counts, so status counts of 2, 1 and 3
     * do not force totalCount to be 6.
     */
    private int totalCount;
    private int pageNum;
    /**
     * May be null as well as empty, so callers must check before iterating.
     */
    private List<Voucher> provideEntities;

    public int getCountActivation() {
        return countActivation;
    }

    public void setCountActivation(int countActivation) {
        this.countActivation = countActivation;
    }

    public int getCountUsed() {
        return countUsed;
    }

    public void setCountUsed(int countUsed) {
        this.countUsed = countUsed;
    }

    public int getCountOverdue() {
        return countOverdue;
    }

    public void setCountOverdue(int countOverdue) {
        this.countOverdue = countOverdue;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public List<Voucher> getProvideEntities() {
        return provideEntities;
    }

    public void setProvideEntities(List<Voucher> provideEntities) {
        this.provideEntities = provideEntities;
    }
}
