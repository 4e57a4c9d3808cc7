/*
 * Holds one child entry of a category in four String fields, id, name, code and pic, each with a
 * plain getter and setter and no checks on the values.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 分类子项。
 */
public class CategoryDataChildrenBean implements Serializable {
    private String id;
    private String name;
    private String code;
    private String pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
