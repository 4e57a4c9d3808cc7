/*
 * Single callback that passes one integer index to its implementer.
 */
package com.brivelor.paiku.listener;

public interface IFragmentData {
    void onFragmentData(int index);
}
