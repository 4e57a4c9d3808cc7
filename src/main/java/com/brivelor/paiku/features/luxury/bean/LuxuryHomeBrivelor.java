/*
 * Models a home-page response with three sections, a hot-kind list and two goods lists, parsed in
 * one pass by objectFromData. Gson fills the nested objects through the static member classes and
 * each goods entry as a LuxuryGoodsBean. It matches JSON keys to field names such as hotKindMess
 * and todayRecomm.
 */
package com.brivelor.paiku.features.luxury.bean;

import com.google.gson.Gson;
import com.brivelor.paiku.bean.FSKinds;

import java.util.List;

public class LuxuryHomeBrivelor {

    /**
     * A section missing from the JSON stays null, so callers must check each getter's result
     * before use.
     */
    private HotKindMess hotKindMess;
    private TodayRecommBean todayRecomm;
    private HotGoodsBean hotGoods;

    public HotKindMess getHotKindMess() {
        return hotKindMess;
    }

    public static LuxuryHomeBrivelor objectFromData(String str) {

        return new Gson().fromJson(str, LuxuryHomeBrivelor.class);
    }

    public TodayRecommBean getTodayRecomm() {
        return todayRecomm;
    }

    public void setTodayRecomm(TodayRecommBean todayRecomm) {
        this.todayRecomm = todayRecomm;
    }

    public HotGoodsBean getHotGoods() {
        return hotGoods;
    }

    public void setHotGoods(HotGoodsBean hotGoods) {
        this.hotGoods = hotGoods;
    }


    /**
     * Static so Gson can construct it without an enclosing LuxuryHomeBrivelor. It has the same JSON
     * field names as HotGoodsBean but is a separate class.
     */
    public static class TodayRecommBean {

       private String recommendName;
       private List<LuxuryGoodsBean> goods;

        public String getRecommendName() {
            return recommendName;
        }

        /**
         * Parses one recommendation block from its own JSON fragment, without the enclosing
         * response.
         */
        public static TodayRecommBean objectFromData(String str) {

            return new Gson().fromJson(str, TodayRecommBean.class);
        }

        public List<LuxuryGoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<LuxuryGoodsBean> goods) {
            this.goods = goods;
        }


    }

    public static class HotGoodsBean {

        private String recommendName;
        private List<LuxuryGoodsBean> goods;

        public String getRecommendName() {
            return recommendName;
        }

        public static HotGoodsBean objectFromData(String str) {

            return new Gson().fromJson(str, HotGoodsBean.class);
        }

        public List<LuxuryGoodsBean> getGoods() {
            return goods;
        }

        public void setGoods(List<LuxuryGoodsBean> goods) {
            this.goods = goods;
        }

    }

    /**
     * Has no setters, so its title and hotKinds come only from Gson parsing. hotKinds is null when
     * the key is missing and empty when the JSON array is empty.
     */
    public static class HotKindMess {

        private String title;
        private List<FSKinds.SecondKindsBean> hotKinds;

        public String getTitle() {
            return title;
        }


        public List<FSKinds.SecondKindsBean> getHotKinds() {
            return hotKinds;
        }
        }
}
