/*
 * Holds an update notice as five strings: version number, release remark, download link and two
 * flags. It has no logic beyond getters and setters, so whatever reads isShow and isForcedUpdate
 * must compare their text values.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 版本更新信息。
 */
public class UpdataVersion implements Serializable {
    /**
     * Stored as text, so compareTo orders it character by character: "10" sorts before "9". Any
     * newer-version check must parse the value first.
     */
    private String versionNo;
    private String remark;
    private String downloadUrl;
    private String isShow;
    private String isForcedUpdate;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getIsForcedUpdate() {
        return isForcedUpdate;
    }

    public void setIsForcedUpdate(String isForcedUpdate) {
        this.isForcedUpdate = isForcedUpdate;
    }
}
