/*
 * Holds a shipment's order status, warehouse and current node strings plus a list of progress
 * entries, each exposed through a plain getter and setter.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;
import java.util.List;

public class TransportBean implements Serializable{
  
    private String orderStatus;
    private String warehouse;
    private String currentNode;
    /**
     * Elements are TransportChildrenBean instances; serializing this bean with a non-null list
     * requires that element type and the list itself to be Serializable, and the getter returns
     * this same reference, null until set.
     */
    private List<TransportChildrenBean> progressBeanList;

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public String getCurrentNode() {
        return currentNode;
    }

    public void setCurrentNode(String currentNode) {
        this.currentNode = currentNode;
    }

    public List<TransportChildrenBean> getProgressBeanList() {
        return progressBeanList;
    }

    public void setProgressBeanList(List<TransportChildrenBean> progressBeanList) {
        this.progressBeanList = progressBeanList;
    }

}
