/*
 * Holds one auction house entry: text fields for id, name, address and picture, plus int counts
 * and scores, each with a plain getter and setter.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 拍卖行。
 */
public class AuctioneerListBean implements Serializable {
    private String id;
    private String name;
    private String address;
    private String pic;
    /**
     * num and total are both ints that default to 0; the class does not relate one to the other.
     */
    private int num;
    private int total;
    /**
     * The three rating fields are unbounded ints stored as given; StringUtils.startString caps
     * only its own output at five stars.
     */
    private int recommendStars;
    private int reputationScore;
    private int deliverySpeed;
    /**
     * collectionStatus is an int here, while AuctionGoodsBean keeps a similar flag, isCol, as a
     * String.
     */
    private int collectionStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getRecommendStars() {
        return recommendStars;
    }

    public void setRecommendStars(int recommendStars) {
        this.recommendStars = recommendStars;
    }

    public int getReputationScore() {
        return reputationScore;
    }

    public void setReputationScore(int reputationScore) {
        this.reputationScore = reputationScore;
    }

    public int getDeliverySpeed() {
        return deliverySpeed;
    }

    public void setDeliverySpeed(int deliverySpeed) {
        this.deliverySpeed = deliverySpeed;
    }

    public int getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(int collectionStatus) {
        this.collectionStatus = collectionStatus;
    }
}
