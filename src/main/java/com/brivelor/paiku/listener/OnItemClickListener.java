/*
 * Single callback passing the clicked View and an integer position.
 */
package com.brivelor.paiku.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
