/*
 * Shows a category's children as an auto-rotating image banner. The constructor finds the Banner
 * view once, and each bindData call reconfigures it and restarts it with the bean's children.
 */
package com.brivelor.paiku.adapter.holder;

import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.SortBannerBean;
import com.brivelor.paiku.view.banner.SortBannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerClickListener;

public class SortBannerHolder extends AbsSortViewHolder<SortBannerBean> {
    private final Banner banner;

    public SortBannerHolder(View itemView) {
        super(itemView);

        banner = (Banner) itemView.findViewById(R.id.sort_iv_item_banner);
    }

    @Override
    public void bindData(SortBannerBean bean) {

        //设置图片加载器
        banner.setImageLoader(new SortBannerImageLoader());

        //设置自动轮播时间
        banner.setDelayTime(8000);

        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);

        //设置图片集合
        banner.setImages(bean.getChildren());
        // The listener body is empty, so tapping a slide does nothing.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        // Called last, after the loader, the 8000 ms delay, the style and the images are set. It
        // runs on every bind with the current bean's images.
        banner.start();
    }
}
