/*
 * Single no-argument callback that carries no data to its implementer.
 */
package com.brivelor.paiku.listener;

public interface OnSetBackLockListener {
    void onBackLockSet();
}
