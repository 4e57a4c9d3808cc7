/*
 * Backs one option of a drop-down filter, with a select flag that the list toggles. A category
 * option fills name and goodsNum through setters; a sort or status option is built with title,
 * code and its initial selection.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 下拉筛选项：分类（name + goodsNum）或排序/状态（title）。
 */
public class TitleTextViewBean implements Serializable {
    private String name;
    private String title;
    private String code;
    private int goodsNum;
    private boolean select;

    /**
     * Leaves every field unset, so a category option gets name, code and goodsNum only from
     * setters and starts unselected.
     */
    public TitleTextViewBean() {
    }

    /**
     * Sets title, code and selection but leaves name null and goodsNum 0, which suits sort and
     * status options.
     */
    public TitleTextViewBean(String title, String code, boolean select) {
        this.title = title;
        this.code = code;
        this.select = select;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
