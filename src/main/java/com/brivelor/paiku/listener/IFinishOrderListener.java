/*
 * Single callback that passes an order number string to its implementer.
 */
package com.brivelor.paiku.listener;

public interface IFinishOrderListener {
    void onOrderFinished(String orderNo);
}
