/*
 * Holds the order-confirmation data that Gson parses from JSON: the goods being bought, a default
 * address, and lists of ID cards and addresses. Gson fills private fields by their names, not
 * through the accessors, so a renamed field stops receiving its JSON key. Both classes implement
 * Serializable so an instance can travel in an Intent or Bundle.
 */
package com.brivelor.paiku.features.luxury.bean;

import com.google.gson.Gson;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.IdCardBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON keys must match these field names exactly; missing keys leave object fields null.
 */
public class ConfirmOrderBean implements Serializable {


   private GoodsMessBean goodsMess;
    private Address defaultAddress;
    private List<IdCardBean> cardList;
    private List<Address> addressList;


    /**
     * Gson throws a JsonSyntaxException for malformed JSON; keys with no matching field are
     * skipped.
     */
    public static ConfirmOrderBean objectFromData(String str) {

        return new Gson().fromJson(str, ConfirmOrderBean.class);
    }

    public GoodsMessBean getGoodsMess() {
        return goodsMess;
    }

    public void setGoodsMess(GoodsMessBean goodsMess) {
        this.goodsMess = goodsMess;
    }

    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * Returns a wildcard list even though the field holds IdCardBean, so callers must cast
     * elements to use them.
     */
    public List<?> getCardList() {
        return cardList;
    }

    public void setCardList(List<IdCardBean> cardList) {
        this.cardList = cardList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    /**
     * Also Serializable, since Java serialization of the outer bean writes this field too; numeric
     * fields default to 0 when their key is absent.
     */
    public static class GoodsMessBean implements Serializable{
        private String priceUnit;
        private int buyNum;
        private String pkId;
        private String goodsColor;
        /**
         * Numeric JSON values map to double here; a quoted number in the JSON would be parsed by
         * Gson's lenient number handling.
         */
        private double goodsRate;
        private String goodsSize;
        private double totalFreight;
        private double totalFreightRmb;
        private double sumAmount;
        private String freightUnit;
        private String kindName;
        /**
         * The JSON key is "price", because Gson matches the field name, while Java code reaches it
         * through getGoodsPrice and setGoodsPrice.
         */
        private double price;
        private String goodsName;
        private String thumbnailUrl;
        private double priceDiscount;

        public static GoodsMessBean objectFromData(String str) {

            return new Gson().fromJson(str, GoodsMessBean.class);
        }

        public String getPriceUnit() {
            return priceUnit;
        }

        public void setPriceUnit(String priceUnit) {
            this.priceUnit = priceUnit;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public void setBuyNum(int buyNum) {
            this.buyNum = buyNum;
        }

        public String getPkId() {
            return pkId;
        }

        public void setPkId(String pkId) {
            this.pkId = pkId;
        }

        public String getGoodsColor() {
            return goodsColor;
        }

        public void setGoodsColor(String goodsColor) {
            this.goodsColor = goodsColor;
        }

        public double getGoodsRate() {
            return goodsRate;
        }

        public void setGoodsRate(double goodsRate) {
            this.goodsRate = goodsRate;
        }

        public String getGoodsSize() {
            return goodsSize;
        }

        public void setGoodsSize(String goodsSize) {
            this.goodsSize = goodsSize;
        }

        public double getTotalFreight() {
            return totalFreight;
        }

        public void setTotalFreight(double totalFreight) {
            this.totalFreight = totalFreight;
        }

        public double getTotalFreightRmb() {
            return totalFreightRmb;
        }

        public void setTotalFreightRmb(double totalFreightRmb) {
            this.totalFreightRmb = totalFreightRmb;
        }

        public double getSumAmount() {
            return sumAmount;
        }

        public void setSumAmount(double sumAmount) {
            this.sumAmount = sumAmount;
        }

        public String getFreightUnit() {
            return freightUnit;
        }

        public void setFreightUnit(String freightUnit) {
            this.freightUnit = freightUnit;
        }


        /**
         * Reads the price field; renaming this accessor does not affect parsing, but renaming the
         * field would.
         */
        public double getGoodsPrice() {
            return price;
        }

        public void setGoodsPrice(double goodsPrice) {
            price = goodsPrice;
        }

        public String getKindName() {
            return kindName;
        }

        public void setKindName(String kindName) {
            this.kindName = kindName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }

        public void setThumbnailUrl(String thumbnailUrl) {
            this.thumbnailUrl = thumbnailUrl;
        }
    }

}
