/*
 * Pairs one CustomerServiceBean with one GoodsMsg so both can travel together as a single
 * serializable object.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

public class ApplyDetailsBean implements Serializable {

    /**
     * Null until setCustomerService is called; the getter returns the stored reference unchanged.
     */
    private CustomerServiceBean customerService;
    private GoodsMsg goods;

    public CustomerServiceBean getCustomerService() {
        return customerService;
    }

    public void setCustomerService(CustomerServiceBean customerService) {
        this.customerService = customerService;
    }

    public GoodsMsg getGoods() {
        return goods;
    }

    public void setGoods(GoodsMsg goods) {
        this.goods = goods;
    }


}
