/*
 * Holds one step of a shipment's tracking history: its time and message as display strings, plus
 * an optional nested express record with carrier and tracking number. The nested class is static,
 * so it can be built on its own. Both classes must stay Serializable, because serializing the
 * outer object also writes the inner one it refers to.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 物流节点。
 */
public class TransportChildrenBean implements Serializable {
    private String time;
    private String msg;
    /**
     * Null unless a setter assigns it; callers must check it before reading canSearch or the
     * express fields.
     */
    private InformationBean informationBean;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InformationBean getInformationBean() {
        return informationBean;
    }

    public void setInformationBean(InformationBean informationBean) {
        this.informationBean = informationBean;
    }

    /**
     * 快递信息，canSearch 为 "Y" 时可查询。
     */
    public static class InformationBean implements Serializable {
        /**
         * A string, not a boolean, so a test for searchability must compare text.
         */
        private String canSearch;
        private String expressCompany;
        private String expressNumber;

        public String getCanSearch() {
            return canSearch;
        }

        public void setCanSearch(String canSearch) {
            this.canSearch = canSearch;
        }

        public String getExpressCompany() {
            return expressCompany;
        }

        public void setExpressCompany(String expressCompany) {
            this.expressCompany = expressCompany;
        }

        public String getExpressNumber() {
            return expressNumber;
        }

        public void setExpressNumber(String expressNumber) {
            this.expressNumber = expressNumber;
        }
    }
}
