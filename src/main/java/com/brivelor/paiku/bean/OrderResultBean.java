package com.brivelor.paiku.bean;

/**
 * 订单列表（分页）。
 */
public class OrderResultBean extends HttpPaginationBean<OrderBean> {
}
