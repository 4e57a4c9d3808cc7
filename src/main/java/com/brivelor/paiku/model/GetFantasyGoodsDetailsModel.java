/*
 * Loads a fantasy goods detail page and fetches the first large picture before handing the result
 * on. The reply is parsed into an HttpBaseBean around a FantasyGoodsBean, and onAfterExecute
 * unwraps it. prefetchBigPic runs only on the success path with a non-empty bean.
 */
package com.brivelor.paiku.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionGoodsPicBean;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.io.IOException;
import java.util.List;

/**
 * 幻想物品 详情页（商品页面）
 */
public class GetFantasyGoodsDetailsModel extends HttpPostModel {


    /**
     * 准备数据
     */
    @Override
    protected void prepare() {
        setHeader(URLConstant.buildCommonHeaders());
        setUri(getRequest().getUri());
        setParam(getRequest().getData());
    }

    /**
     * 解析数据
     */
    @Override
    protected void onAfterExecute() {

        Response response = getResponse();
        HttpBaseBean httpBean = (HttpBaseBean) response.getData();
        // There are three failure branches. An empty wrapper sets only the flag, a code other than
        // "10000" also copies the server msg, and code "10000" with an empty result sets only the
        // flag.
        if (!CheckUtil.isEmpty(httpBean)) {
            if (httpBean.getCode().equals("10000")) {
                FantasyGoodsBean fantasyGoodsBean = (FantasyGoodsBean) httpBean.getResult();
                if (!CheckUtil.isEmpty(fantasyGoodsBean)) {
                    // 非空时，预加载图片
                    prefetchBigPic(fantasyGoodsBean);

                    // Success is set only after the prefetch returns. Picasso's get() blocks until
                    // the image is loaded or fails, so this method waits on the download.
                    response.setError(false);
                    response.setData(fantasyGoodsBean);
                } else {
                    response.setError(true);
                }
            } else {
                response.setError(true);
                response.setMessage(httpBean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    /**
     * 数据转换
     */
    @Override
    protected Object getSuccessResponse(HttpResult result) {
        Object obj = super.getSuccessResponse(result);
        if (obj instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) obj)
                    .getResult(), new TypeReference<HttpBaseBean<FantasyGoodsBean>>() {
            });
        } else {
            return obj;
        }
    }

    /**
     * 预加载第一张大图
     */
    private void prefetchBigPic(FantasyGoodsBean fantasyGoodsBean) {
        List<AuctionGoodsPicBean> picList = fantasyGoodsBean.getPicList();
        // Only the picture at index 0 is fetched. An empty or null list skips the prefetch.
        if (!CheckUtil.isEmpty(picList)) {
            try {
                // RGB_565 stores two bytes per pixel, half of ARGB_8888. NO_CACHE and NO_STORE
                // make this call neither read from nor write to Picasso's memory cache.
                Picasso.get()
                        .load(picList.get(0).getBigPic())
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noFade()
                        .get();
            } catch (IOException e) {
                // An IOException from the download is only printed, so a failed prefetch never
                // turns the response into an error.
                e.printStackTrace();
            }
        }
    }
}
