/*
 * Holds one image's width and height.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 图片尺寸（像素）。
 */
public class ImageInfoBean implements Serializable {
    /**
     * Both read 0 until set, so guard aspect ratios: a height of 0 makes the integer division
     * width / height throw ArithmeticException.
     */
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
