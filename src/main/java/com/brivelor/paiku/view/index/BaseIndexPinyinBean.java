/*
 * Base for list items that IndexBar sorts and SuspensionDecoration groups. Subclasses supply the
 * text, and IndexBar fills the two fields, which stay null until then.
 */
package com.brivelor.paiku.view.index;

/**
 * 按字母索引的列表项。getTarget 为要索引的文字；isNeedToPinyin 为 false 时直接用它，
 * 否则先转成拼音。baseIndexPinyin 存转换后的拼音，baseIndexTag 存索引字母。
 */
public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    public abstract String getTarget();

    /**
     * Returning false makes IndexBar use the upper-cased first character as the letter instead of
     * the ICU bucket.
     */
    public boolean isNeedToPinyin() {
        return true;
    }

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
