/*
 * Collects string constants shared across screens. Most are snake_case names used as keys for ids,
 * order data, search terms and banner details. As interface fields they are implicitly public
 * static final. A few entries hold plain values instead of key names.
 */
package com.brivelor.paiku.global;

public interface ExtraParams {
    /**
     * 优惠券状态
     */
    String voucherState = "voucher_state";
    /**
     * 平台类别
     */
    String platformType = "platform_type";
    /**
     * qq, wx and mobile follow platformType and are bare values rather than key names.
     */
    String qqPlatform = "qq";
    String wxPlatform = "wx";
    String mobilePlatform = "mobile";
    /**
     * exist and no_exist form a pair of plain values.
     */
    String exist = "exist";
    String noExist = "no_exist";
    /**
     * access token
     */
    String accessToken = "access_token";
    /**
     * 微信的access token
     */
    String wxAccessToken = "wx_access_token";
    /**
     * 微信的code
     */
    String wxCode = "wx_code";
    /**
     * 个人信息化code
     */
    String individuationCode = "individuation_code";
    /**
     * open id
     */
    String openId = "open_id";
    String bundle = "bundle";
    String auctioneer = "auctioneer";

    String pkId = "pk_id";
    /**
     * classId and goodsId are camelCase, unlike most values here, so code that matches these keys
     * must use that exact spelling.
     */
    String classId = "classId";
    String goodsId = "goodsId";
    /**
     * 图片
     */
    String img = "img";
    /**
     * 图片位置
     */
    String imgPosition = "img_position";
    /**
     * 奢尚下单参数bean对象
     */
    String luxuryCreateOrderParams = "luxury_create_order_params";
    /**
     * 奢尚订单bean对象
     */
    String luxuryOrderBean = "luxury_order_bean";

    /**
     * 订单详情
     */
    String orderInfo = "order_info";
    /**
     * 订单地址ID
     **/
    String orderAddressId = "order_address_id";
    String orderEntryTag = "order_entry_tag";
    //传递过去的id
    String orderId = "order_id";
    //传递过去订单状态
    String orderState = "order_state";
    String orderTag = "order_tag";

    //购物车
    String carTag = "car_tag";

    String searchKeyWord = "search_key_word";
    /**
     * 搜索的东西
     */
    String searchTitle = "search_title";

    /**
     * 搜索入口的标识
     */
    String searchEntryTag = "search_entry_tag";
    String mainEntryTag = "main_entry_tag";
    String bannerArticleId = "banner_article_id";
    String bannerAdUrl = "banner_ad_url";
    String bannerTitle = "banner_title";
    String recomEntryTag = "recom_entry_tag";
    String goodsMsg = "goods_msg";
    /**
     * These two values contain a slash and differ only in their last digits.
     */
    String price01 = "price/01";
    String price02 = "price/02";
    String imgUri = "img_uri";
    String entryType = "entry_type";
}
