/*
 * Single callback that passes an order id string to its implementer.
 */
package com.brivelor.paiku.listener;

public interface ILuxuryOrderConfirmReceiptLintener {
    void onConfirmReceipt(String orderId);
}
