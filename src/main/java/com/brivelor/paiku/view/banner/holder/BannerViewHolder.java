package com.brivelor.paiku.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播的一页：createView 建出这一页的 View，onBind 把第 position 项数据放进去
 */
public interface BannerViewHolder {

    View createView(Context context);

    void onBind(Context context, int position, Object item);
}
