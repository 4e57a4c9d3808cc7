/*
 * Describes one order-detail row that is fixed at construction, since the class has only getters.
 */
package com.brivelor.paiku.bean;

/**
 * 订单详情列表中的一行：itemType 决定行的样式，title 和 price 为左右两边的文字。
 */
public class OrderDetailCustomize {
    private int itemType;
    private String title;
    /**
     * price is a preformatted string, not a number, so it can hold any text the caller builds.
     */
    private String price;

    public OrderDetailCustomize(int itemType, String title, String price) {
        this.itemType = itemType;
        this.title = title;
        this.price = price;
    }

    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }
}
