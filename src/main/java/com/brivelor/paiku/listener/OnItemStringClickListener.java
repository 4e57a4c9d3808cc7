/*
 * Single callback that passes one chosen string to its implementer.
 */
package com.brivelor.paiku.listener;

public interface OnItemStringClickListener {

    void onItemStringClick(String s);
}
