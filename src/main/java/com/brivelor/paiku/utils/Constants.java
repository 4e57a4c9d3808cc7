/*
 * Names and codes shared across the app, declared as interface fields, which Java makes public,
 * static and final. Most are String keys or flags; RQF_PAY and BASE_ID are ints. They are
 * compile-time constants, so each value is copied into every class that reads it. Changing a value
 * therefore only takes effect in classes that are rebuilt.
 */
package com.brivelor.paiku.utils;

/**
 * Classes that implement this interface can use the names unqualified; other code writes
 * Constants.NAME.
 */
public interface Constants {
    String REFRESH_MESSAGE = "refreshMessage";
    /**
     * 这是wx appid
     */
    String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * 更新的时候点击取消
     */
    String UPDATE_CLICK_CANCEL = "update_click_cancel";
    String FS_SORT = "flash_sort";
    String FS_SORT_STRING = "flash_sort_string";
    /**
     * 首页点进来的标识
     */
    String HOME_ENTRY_LOGIN = "home_entry";
    /**
     * 大拍详情页自动跳转到订单页面
     */
    String ORDER_ACTIVITY_PAY = "order_activity_pay";
    /**
     * 大拍订单页面自动跳转到支付页面
     */
    String PAY_ACTIVITY = "pay_activity";
    /**
     * 钱包模块充值成功回跳
     */
    String RECHARGE_ACTIVITY_PAY = "recharge_activity_pay";
    /**
     * 传网页网络请求返回为0001的标识
     */
    String REFRESH_HTML = "refresh_html";
    /**
     * 传大拍订单详情中网络请求返回为0001的标识
     */
    String REFRESH_DETAILS = "refresh_details";
    /**
     * 传大拍订单详情中网络请求返回为0001的地址标识
     */
    String REFRESH_DETAILS_ADDRESS = "refresh_details_address";
    /**
     * 刷新大拍网络侦测状态标识
     */
    String NETWORK_CHANGE_REFRESH = "network_change_refresh";
    /**
     * 拍品页面刷新标示符
     */
    String REFRESH_HOME_AUCTION = "refresh_home_auction";
    String REFRESH_ORDER = "refresh_order";
    /**
     * 快拍重连服务器请求返回重新登录
     */
    String RET_CODE_LOGIN_OVERTIME = "1111";
    /**
     * 返回支付中状态码标示符
     */
    String RET_CODE_PROCESS = "2008";
    /**
     * A plain number, not a key string; BASE_ID is the only other int here.
     */
    int RQF_PAY = 1;
    /**
     * Upper case, and String.equals is case-sensitive, so "processing" would not match.
     */
    String RESULT_PAY_PROCESSING = "PROCESSING";
    String SP_NAME = "config";
    /**
     * A constant's value, not its field name, is what gets stored or compared. Two constants with
     * the same value would therefore address the same entry.
     */
    String UID = "uid";
    String REFRESH_USER_INFO = "refresh_user_info";
    String REFRESH_VOUCHER = "refresh_voucher";
    String REFRESH_DATE = "refreshSelectDate";
    String REFRESH_BALANCE = "refreshBalance";
    String REFRESH_BALANCE_DETAIL = "refreshBalanceDetail";
    String REFRESH_BANK_CARD_LIST = "refresh_bank_card_list";
    String REFRESH_ID_CARD = "refresh_id_card";
    /**
     * token值的key
     */
    String TOKEN_ID = "tokenId";
    String USER_ID = "userId";
    String CHECK_CODE = "checkCode";
    String PERSON_INFO = "person_info";
    String USER_NAME = "user_name";
    String USER_HEADER_IMG = "userHeaderImg";
    /**
     * The stored keys are "wh" and "ch", not the field names, so any code reading the same entries
     * must use those short values.
     */
    String MOBILE = "wh";
    String PASSWORD = "ch";
    /**
     * Card-type codes compared as Strings; "CC" and "cc" differ.
     */
    String CREDIT_CARD = "CC";
    String BANK_CARD = "DC";
    String TIME = "time";
    String MARGIN_BALANCE = "margin_balance";
    String BALANCE = "balance";
    String ACCOUNT_MONEY = "account_money";
    String MESSAGE_COUNT = "messageCount";
    String VOUCHER_COUNT = "voucher_count";
    /*用户是否首次支付展示数据*/
    String IS_FIRST_PAYMENT_DETIALS = "isFirst";
    /*排库，订金判断标示符*/
    String DEPOSIT_FLAG = "02";
    /**
     * DEPOSIT_FLAG "02" and VOUCHER_FLAG "01" keep their leading zero, so comparing against "1" or
     * "2" never matches.
     */
    String VOUCHER_FLAG = "01";
    String FINISH_ACTIVITY = "finish_activity";
    /**
     * Return codes such as this one, RET_CODE_LOGIN_OVERTIME and RET_CODE_PROCESS are Strings.
     * Compare them with equals rather than ==, and treat leading zeros as part of the value.
     */
    String RET_CODE_SUCCESS = "0000";
    String ENTRY_TAG = "entry_tag";
    String IS_CHANNEL = "is_channel";
    String IMAGE = "image";

    String OPEN_FS_FRAGMENT = "open_fs_fragment";
    /**
     * 刷新用户收货地址的标识
     */
    String ADDRESS_FLAG = "addressFlag";
    String ADDRESS_MSG = "address_msg";
    /**
     * 常见问题详情
     */
    String BACK_CODE = "back_code";
    String CREATE_BG = "create_bg";
    /**
     * An int 0, not a String key like most fields here.
     */
    int BASE_ID = 0;

    /*百度智能语音合成*/
    String BAIDU_VOICE_APP_ID = "YOUR_BAIDU_VOICE_APP_ID";
    String BAIDU_VOICE_APP_KEY = "YOUR_BAIDU_VOICE_APP_KEY";
    String BAIDU_VOICE_APP_SECRET_KEY = "YOUR_BAIDU_VOICE_APP_SECRET_KEY";

    /*DES*/
    String DES_KEY = "YOUR_DES_KEY";

    /*失败刷新，订单回流拍库*/
    String REFRESH_OVERBOOKING_ORDER = "refresh_overbooking_order";

    /*将失败刷新的商品从拍库移除*/
    String AUCTION_ID = "originId";

    /*刷新拍品列表刷新*/
    String REFRESH_ORDER_DELIVER = "refresh_order_deliver";

    /*实名验证*/
    String IS_CERTIFICATED = "is_certificated";
    String FREIGHT_ACTIVITY_PAY = "freight_activity_pay";
    String FS_ORDER_ACTIVITY_PAY = "fs_order_activity_pay";
    String AUTH_FINISH = "auth_finish";
    String REG_CODE = "reg_code";
    String FINISH_ACTIVITY_FREIGHT = "finish_activity_freight";

    String PAY_CHECKCODE = "payCheckCode";
    /*运输准备页面拿到商品id*/
    String PRODUCT_ID = "productId";
    /* 订单ID */
    String ORDER_ID = "order_id";
    /*手机号码*/
    String PHONE_NUM = "phone_num";
    /*已读未读消息*/
    String ISREAD = "isRead";
    /**
     * 是否滑到顶部
     */
    String IS_NEWEST = "is_newest";
    /**
     * 快拍是否重新获取登录状态
     */
    String IS_LOGIN = "isLogin";

    /**
     * 上一次启动时的版本号
     */
    String VERSION_CODE = "version_code";
    /*是否第一次打开app*/
    String IS_APP_FIRST_OPEN = "is_app_first_open";
    String MOBILE_UNCLEAR = "mobile_unclear";
    String DIALOG_PROGRESS = "dialog_progress";
    String ORDER_BIND_ID_CARD_SUCCESS = "order_bind_id_card_success";
}
