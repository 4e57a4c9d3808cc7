// Stand-in for Banner (com.youth.banner) OnBannerClickListener: a tap on a banner page, numbered from 1.
package com.youth.banner.listener;

public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
