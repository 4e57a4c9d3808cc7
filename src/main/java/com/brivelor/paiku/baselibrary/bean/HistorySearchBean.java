package com.brivelor.paiku.baselibrary.bean;

import com.brivelor.paiku.baselibrary.constant.TableConstant;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 历史搜索记录，表 TB_HISTORY_SEARCH
 */
@DatabaseTable(tableName = TableConstant.TB_HISTORY_SEARCH)
public class HistorySearchBean {
    /**
     * GeneratedId makes the database assign _id on insert, so new beans are created without
     * setting it.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int _id;
    /**
     * 搜索内容
     */
    @DatabaseField(columnName = "value")
    private String value;
    /**
     * 搜索类型
     */
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * Only value has a getter here; type and userId can be written but not read back.
     */
    @DatabaseField(columnName = "userId")
    private String userId;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
