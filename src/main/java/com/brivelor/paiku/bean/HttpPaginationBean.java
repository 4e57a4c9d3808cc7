/*
 * A generic page wrapper whose item type is fixed by each user; for example, OrderResultBean binds
 * it to OrderBean.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果：pageResult 为本页数据，totalCount 为总条数，pageNum 为当前页，pages 为总页数。
 */
public class HttpPaginationBean<T> implements Serializable {
    /**
     * pageResult holds only the current page's items and is null when unset.
     */
    private List<T> pageResult;
    private int totalCount;
    private int pageNum;
    /**
     * All three counts are ints that read 0 when unset; for example, pageNum 3 with pages 3 means
     * this is the last page.
     */
    private int pages;

    public List<T> getPageResult() {
        return pageResult;
    }

    public void setPageResult(List<T> pageResult) {
        this.pageResult = pageResult;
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

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
