/*
 * Prepares a POST to the auction goods URL using the common headers plus Cache-Control max-age=0,
 * which marks any cached copy as stale at once; handling of the reply is left to HttpPostModel.
 */
package com.brivelor.paiku.model;

import com.brivelor.paiku.constant.URLConstant;

import framework.model.impl.HttpPostModel;

import java.util.Map;

public class QueryAuctionGoods extends HttpPostModel {
    @Override
    protected void prepare() {
        setUri(URLConstant.auctionGoodsUrl());
        //头部没有信息，可以在此添加
        Map<String, String> map = URLConstant.buildCommonHeaders();
        map.put("Cache-Control", "public, max-age=" + 0);
        setHeader(map);
    }
}
