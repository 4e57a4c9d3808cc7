/*
 * Describes one top-level category: code, name, numeric type, child flag and thumbnail address.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 一级分类。
 */
public class FirstCategoryBean implements Serializable {
    private String code;
    private String name;
    /**
     * type is an int and reads 0 when unset, so a real 0 cannot be told apart from a missing
     * value.
     */
    private int type;
    /**
     * isHaveChild is a string, not a boolean; compare its text with equals and allow for null.
     */
    private String isHaveChild;
    private String thumbnailUrl;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIsHaveChild() {
        return isHaveChild;
    }

    public void setIsHaveChild(String isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
