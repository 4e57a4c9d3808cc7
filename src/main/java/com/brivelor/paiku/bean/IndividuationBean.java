/*
 * Holds one personalised category card: code, type, name and picture address, all as plain
 * strings.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 个性化分类卡片。
 */
public class IndividuationBean implements Serializable {
    private String code;
    /**
     * type is a string here, unlike the int type in FirstCategoryBean, so compare it as text.
     */
    private String type;
    private String name;
    private String pic;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
