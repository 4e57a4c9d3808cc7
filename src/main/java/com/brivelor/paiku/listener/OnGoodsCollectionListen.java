/*
 * Single callback passing a HomeDataBean, the tapped ImageView and an integer position.
 */
package com.brivelor.paiku.listener;

import android.widget.ImageView;

import com.brivelor.paiku.bean.HomeDataBean;

public interface OnGoodsCollectionListen {
    void onCollectionClick(HomeDataBean homeDataBean, ImageView view, int position);
}
