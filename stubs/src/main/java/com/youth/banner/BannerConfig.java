// Stand-in for Banner (com.youth.banner) BannerConfig: the banner styles.
package com.youth.banner;

public class BannerConfig {

    public static final int CIRCLE_INDICATOR = 1;
}
