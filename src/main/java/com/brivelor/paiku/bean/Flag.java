package com.brivelor.paiku.bean;

/**
 * Declaration order fixes ordinal() and values(), so reordering changes both.
 */
public enum Flag {
    TEXT,//文字
    TEXT_AND_DOWN,//文字带倒三角
     TEXT_UP_AND_DOWN;//文字带双三角
}
