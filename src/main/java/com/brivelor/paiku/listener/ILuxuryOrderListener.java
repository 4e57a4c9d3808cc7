/*
 * Single callback that passes an integer status value to its implementer.
 */
package com.brivelor.paiku.listener;

public interface ILuxuryOrderListener {

    void onLuxuryOrderStatusChanged(int status);
}
