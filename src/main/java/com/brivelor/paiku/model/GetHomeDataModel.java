/*
 * Loads home page auction goods from a fixed URL, with the common headers and the request data as
 * parameters. The body is parsed into an HttpBaseBean around a HomeDataResultBean, which
 * onAfterExecute unwraps on code "10000". addNoUserIdRecords builds semicolon-joined strings of
 * record ids read from NoUserIdRecordDao, one for "goods" records and one for "auction" records.
 */
package com.brivelor.paiku.model;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.bean.NoUserIdRecordBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.HomeDataResultBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.dao.NoUserIdRecordDao;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.util.List;
import java.util.Map;

public class GetHomeDataModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // The URI comes from URLConstant, so any URI on the request is ignored.
        setUri(URLConstant.indexAuctionGoodsUrl());
        setHeader(URLConstant.buildCommonHeaders());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean baseBean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(baseBean)) {
            if (baseBean.getCode().equals("10000")) {
                HomeDataResultBean resultBean = (HomeDataResultBean) baseBean.getResult();

                // A null result still counts as success here, so callers may receive null data
                // with the error flag cleared.
                response.setError(false);
                response.setData(resultBean);
            } else {
                response.setError(true);
                response.setMessage(baseBean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj).getResult(),
                    new TypeReference<HttpBaseBean<HomeDataResultBean>>() {});
        } else {
            return obj;
        }
    }

    /** 添加未登录时浏览记录的ids */
    private Map<String, Object> addNoUserIdRecords(Object obj) {
        // The argument must be a Map<String, Object>. The block runs only when the map is
        // non-empty, has a non-empty "userId" value, and that value's string form is empty by
        // CheckUtil; otherwise the map is returned unchanged.
        Map<String, Object> param = (Map<String, Object>) obj;
        if (!CheckUtil.isEmpty(param) &&
                !CheckUtil.isEmpty(param.get("userId")) &&
                CheckUtil.isEmpty(param.get("userId").toString())) {
            StringBuffer goodsBuffer = new StringBuffer();
            StringBuffer auctionBuffer = new StringBuffer();

            NoUserIdRecordDao recordDao = new NoUserIdRecordDao(App.getInstance());
            // 拍品
            List<NoUserIdRecordBean> auctionList = recordDao.findRecentByType("goods");
            if (!CheckUtil.isEmpty(auctionList)) {
                for (NoUserIdRecordBean recordBean : auctionList) {
                    goodsBuffer.append(recordBean.getGoodsId() + ";");
                }
            }
            // 活动
            List<NoUserIdRecordBean> activityList = recordDao.findRecentByType("auction");
            if (!CheckUtil.isEmpty(activityList)) {
                for (NoUserIdRecordBean recordBean : activityList) {
                    auctionBuffer.append(recordBean.getGoodsId() + ";");
                }
            }
            // 将浏览记录的goodsId和auctionId加到参数中
            param.put("", goodsBuffer.toString());
            param.put("", auctionBuffer.toString());
        }
        // The map passed in is the one returned, changed in place when the condition held.
        return param;
    }

}
