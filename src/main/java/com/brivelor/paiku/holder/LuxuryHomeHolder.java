/*
 * Casts each bound item to String and passes it, with its position, to bindItem, whose body is
 * empty.
 */
package com.brivelor.paiku.holder;

import android.view.View;

import com.brivelor.paiku.baselibrary.adapter.BaseHolder;

public class LuxuryHomeHolder extends BaseHolder {
    @Override
    public void setData(Object data, int position) {
        String bean = (String) data;
        bindItem(bean, position);
    }

    public LuxuryHomeHolder(View view) {
        super(view);
    }

    public void bindItem(String bean, int position) {
    }

}
