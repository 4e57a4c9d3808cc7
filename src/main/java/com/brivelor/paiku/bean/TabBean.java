/*
 * Holds one sort tab: its label, a Flag and three independent booleans for selected, up-selected
 * and up-and-down state, all changed only through setters.
 */
package com.brivelor.paiku.bean;

/**
 * 排序功能
 */
public class TabBean {

    /**
     * 排序功能名称
     */
    private String tab;

    /**
     * 排序状态标识
     */
    private Flag flag;

    /**
     * 排序状态
     */
    private boolean isSelected;
    private boolean isUpSelected;
    private boolean isUpAndDown;

    /**
     * isUpSelected is not a constructor argument, so every new tab starts with it false until
     * setUpSelected is called.
     */
    public TabBean(String tab, Flag flag, boolean isSelected,boolean isUpAndDown) {
        this.tab = tab;
        this.flag = flag;
        this.isSelected = isSelected;
        this.isUpAndDown=isUpAndDown;
    }

    public boolean isUpSelected() {
        return isUpSelected;
    }

    /**
     * Setter names drop the "is" prefix of the fields, following the JavaBeans convention for
     * boolean properties.
     */
    public void setUpSelected(boolean upSelected) {
        isUpSelected = upSelected;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public Flag getFlag() {
        return flag;
    }

    public void setFlag(Flag flag) {
        this.flag = flag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    public boolean isUpAndDown() {
        return isUpAndDown;
    }

    public void setUpAndDown(boolean upAndDown) {
        isUpAndDown = upAndDown;
    }
}
