/*
 * Holds one after-sales request: an id, a reason type, a problem text and its pictures in two
 * forms.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 售后申请。picture 是逗号分隔的图片地址。
 */
public class CustomerServiceBean implements Serializable {
    private String id;
    private String reasonType;
    private String problemDesc;
    /**
     * picture and pictureList are set independently; nothing here splits the comma-joined string
     * into the list, so the two can disagree.
     */
    private String picture;
    /**
     * The list stays null until set, so callers must check it before iterating.
     */
    private List<String> pictureList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public void setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<String> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }
}
