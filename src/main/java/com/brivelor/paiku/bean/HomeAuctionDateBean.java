/*
 * Holds one calendar day in two string forms, calendarDate and calendarDateMobile.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 拍卖日历中的一天。
 */
public class HomeAuctionDateBean implements Serializable {
    private String calendarDate;
    /**
     * Both are free text set independently; nothing here keeps them describing the same day.
     */
    private String calendarDateMobile;

    public String getCalendarDate() {
        return calendarDate;
    }

    public void setCalendarDate(String calendarDate) {
        this.calendarDate = calendarDate;
    }

    public String getCalendarDateMobile() {
        return calendarDateMobile;
    }

    public void setCalendarDateMobile(String calendarDateMobile) {
        this.calendarDateMobile = calendarDateMobile;
    }
}
