/*
 * Loads goods details from a URL given by the caller and parses them into a GoodsMsg. Before the
 * result is delivered, it downloads the first large picture synchronously through Picasso. The
 * response is marked successful only when the code is "10000" and the GoodsMsg is non-empty, and
 * the response data then becomes the GoodsMsg itself.
 */
package com.brivelor.paiku.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.TypeReference;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.bean.AuctionGoodsPicBean;
import com.brivelor.paiku.bean.GoodsMsg;
import com.brivelor.paiku.constant.URLConstant;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import framework.bean.HttpResult;
import framework.bean.Response;
import framework.model.impl.HttpPostModel;

import java.io.IOException;
import java.util.List;

public class GoodsDetailsModel extends HttpPostModel {

    @Override
    protected void prepare() {
        // The endpoint comes from the request, so the caller must set a URI before running this
        // model.
        setUri(getRequest().getUri());
        setHeader(URLConstant.buildCommonHeaders());
        setParam(getRequest().getData());
    }

    @Override
    protected void onAfterExecute() {
        Response response = getResponse();
        HttpBaseBean bean = (HttpBaseBean) response.getData();
        if (!CheckUtil.isEmpty(bean)) {
            if (bean.getCode().equals("10000")) {
                GoodsMsg goodsMsg = (GoodsMsg) bean.getResult();
                // A success code with an empty result is still treated as an error, with no
                // message.
                if (!CheckUtil.isEmpty(goodsMsg)) {
                    // The picture is fetched before the flags and data are set, so delivery waits
                    // for the download. Picasso's synchronous get throws if called on the main
                    // thread, so this callback must run on a background thread.
                    preloadBigPicture(goodsMsg);
                    response.setError(false);
                    response.setData(goodsMsg);
                } else {
                    response.setError(true);
                }
            } else {
                response.setError(true);
                response.setMessage(bean.getMsg());
            }
        } else {
            response.setError(true);
        }
    }

    @Override
    protected Object getSuccessResponse(HttpResult httpResult) {
        Object object = super.getSuccessResponse(httpResult);
        if (object instanceof HttpResult) {
            return JSONDeserializer.parseJsonHttp(((HttpResult) object).getResult(), new TypeReference<HttpBaseBean<GoodsMsg>>() {
            });
        }
        return object;
    }

    /**
     * 同步预加载第一张大图
     */
    private void preloadBigPicture(GoodsMsg goodsMsg) {
        List<AuctionGoodsPicBean> goodsPicBeen = goodsMsg.getAuctionGoodsPics();
        // Nothing is fetched when the picture list is empty; only the first entry is ever loaded.
        if (!CheckUtil.isEmpty(goodsPicBeen)) {
            try {
                // RGB_565 uses 2 bytes per pixel instead of 4. NO_CACHE skips the memory-cache
                // lookup and NO_STORE keeps the result out of it. The returned bitmap is
                // discarded.
                Picasso.get()
                        .load(goodsPicBeen.get(0).getBigPicUrl())
                        .config(Bitmap.Config.RGB_565)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .noFade()
                        .get();
            } catch (IOException e) {
                // A failed download is only printed; the caller still gets a successful response
                // with the GoodsMsg.
                e.printStackTrace();
            }
        }
    }
}
