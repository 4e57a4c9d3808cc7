/*
 * Single no-argument callback an implementer provides for loading further data.
 */
package com.brivelor.paiku.listener;

public interface OnLoadMoreDataListener {
    void onLoadMore3();
}
