package com.brivelor.paiku.baselibrary.bean;

import com.brivelor.paiku.baselibrary.constant.TableConstant;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 未登录时的浏览记录，表 TB_NO_USERID_RECORD；type 为 "goods" 或 "auction"
 */
@DatabaseTable(tableName = TableConstant.TB_NO_USERID_RECORD)
public class NoUserIdRecordBean {
    @DatabaseField(generatedId = true, columnName = "_id")
    private int _id;
    @DatabaseField(columnName = "goodsId")
    private String goodsId;
    @DatabaseField(columnName = "type")
    private String type;

    /**
     * Only goodsId is readable; type is stored but has no accessor here.
     */
    public String getGoodsId() {
        return goodsId;
    }
}
