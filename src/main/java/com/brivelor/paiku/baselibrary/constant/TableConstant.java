package com.brivelor.paiku.baselibrary.constant;

/**
 * <p>
 * 表名常量
 */
public class TableConstant {
    /**
     * 没有登入前的充值记录
     */
    public static final String TB_NO_USERID_RECORD = "TB_NO_USERID_RECORD";
    /**
     * 拍卖行的历史记录
     **/
    public static final String TB_HISTORY_SEARCH = "TB_HISTORY_SEARCH";
}
