/*
 * Two callbacks keyed by order number string, the second also carrying a reason string.
 */
package com.brivelor.paiku.listener;

public interface IUpdataOrderPriceLintener {

    void onOrderPriceUpdated(String orderNo);

    void onOrderPriceUpdateWithReason(String orderNo, String reason);
}
