/*
 * Carries the data for an alphabetically indexed brand list: section titles, brands grouped in
 * AlphaBrand, and a flat list of brand entries. AlphaTitle and AlphaBrandChildren both extend
 * BaseIndexPinyinBean and answer getTarget with their own text, so both kinds of entry can sit in
 * the same pinyin-indexed structure. The outer bean only stores the three lists as they are set.
 */
package com.brivelor.paiku.bean;

import com.brivelor.paiku.view.index.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.List;

public class AlphaBean implements Serializable {
    private List<AlphaTitle> titleList;
    private List<AlphaBrand> brandList;
    /**
     * Holds brand entries ungrouped, typed as the same AlphaBrandChildren class that
     * AlphaBrand.brand groups.
     */
    private List<AlphaBrand.AlphaBrandChildren> dataList;

    public List<AlphaTitle> getTitleList() {
        return titleList;
    }

    public void setTitleList(List<AlphaTitle> titleList) {
        this.titleList = titleList;
    }

    public List<AlphaBrand> getBrandList() {
        return brandList;
    }

    public void setBrandList(List<AlphaBrand> brandList) {
        this.brandList = brandList;
    }

    public List<AlphaBrand.AlphaBrandChildren> getDataList() {
        return dataList;
    }

    public void setDataList(List<AlphaBrand.AlphaBrandChildren> dataList) {
        this.dataList = dataList;
    }

    public static class AlphaBrand implements Serializable {
        private List<AlphaBrandChildren> brand;

        public List<AlphaBrandChildren> getBrand() {
            return brand;
        }

        public void setBrand(List<AlphaBrandChildren> brand) {
            this.brand = brand;
        }

        public static class AlphaBrandChildren extends BaseIndexPinyinBean implements Serializable {
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * The brand name is the index target, so a null name gives a null target.
             */
            @Override
            public String getTarget() {
                return name;
            }
        }
    }

    public static class AlphaTitle extends BaseIndexPinyinBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * The title text is the index target and is read from the field on each call, so it
         * follows the latest setTitle.
         */
        @Override
        public String getTarget() {
            return title;
        }
    }
}
