/*
 * Two callbacks: one passes a goods id plus two color strings, the other signals a refresh with no
 * data.
 */
package com.brivelor.paiku.listener;

public interface IGoodsDetailsListener {
    void onGoodsDetailsSelected(String goodId, String colorC, String Color);
    void onGoodsDetailsRefresh();
}
