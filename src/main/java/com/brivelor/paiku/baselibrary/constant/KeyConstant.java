/*
 * Gathers the string keys, flag values, result codes and request codes that the app shares across
 * classes; nothing here is computed or run. Most fields are final compile-time constants, which
 * Java inlines into every class that reads them, so changing one means recompiling its readers. A
 * few fields are non-final and can be reassigned at run time, and every reader then sees the new
 * value. Keys match as exact, case-sensitive strings, and several differ from their field names.
 */
package com.brivelor.paiku.baselibrary.constant;

/**
* <ul>定义一些需要使用的字符符号</ul>
 */
public class KeyConstant {
    public static final int BASE_ID = 0;
    /**未登录提示信息*/
    public static final String LOGIN_BIND_MOBILE="";
    /**客户模块的用户账号*/
    public static final String ACCOUNT_SET = "brivelor_account_set";
    /**当前账号字段*/
    public static final String ACCOUNT_CURRENT_NAME = "ACCOUNT_CURRENT_NAME";
    /**当前密码字段*/
    public static final String ACCOUNT_CURRENT_PWD = "ACCOUNT_CURRENT_PWD";
    /**头像链接*/
    public static final String ACCOUNT_HEAD_IMAGE = "ACCOUNT_HEAD_IMAGE";
    /**账号余额*/
    public static final String ACCOUNT_MONEY = "account_money";
    /*保证金余额*/
    public static final String MARGIN_BALANCE = "margin_balance";
    /**
     * 背景路径
     */
    public static final String CREATE_BG = "create_bg";
    /**
     * 手机号码
     */
    public static final String PHONE_NUM = "phone_num";
    /**
     * 资料完善状态
     */
    public static final String AUTH_FINISH = "auth_finish";
    /**
     * 典藏或者专场 标记
     */
    public static final String FS_SORT = "flash_sort";
    /**
     * 典藏或者专场 状态 专场 或者拍品已结束
     */
    public static final String FS_SORT_STRING = "flash_sort_string";
    /**
     * 退出返回码
     */
    public static final String BACK_CODE = "back_code";
    /**
     * 品牌大师的入口
     */
    public static final String ENTRY_TAG = "entry_tag";
    /**
     * 动态密码
     */
    public static final String PASSWORD = "ch";
    /**
     * 该值作为标签值 vip 商城地址变量生成值
     */
    public static final String MOBILE = "wh";

    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String TITLE_NAME = "title_name";
    /**
     * This key is separate from ACCOUNT_MONEY's "account_money" because the "used_" prefix makes
     * it a distinct entry. USED_MARGIN_BALANCE pairs with MARGIN_BALANCE the same way.
     */
    public static final String USED_ACCOUNT_MONEY = "used_account_money";
    public static final String USED_MARGIN_BALANCE = "used_margin_balance";
    public static final String LOGIN_COUNT = "login_count";
    /**
     * 请求code
     */
    public static final String REG_CODE = "reg_code";

    /**
     * 拍品的id
     */
    public static final String PRODUCT_ID = "productId";
    /**
     * USER_NAME and USER_SEX are snake_case, while NICK_NAME below is "nickName".
     */
    public static final String USER_NAME = "user_name";
    public static final String USER_SEX = "user_sex";
    public static final String PERSON_INFO = "person_info";
    /**
     * The key "uid" differs from USER_ID's "userId", so the two name separate entries and cannot
     * stand in for each other.
     */
    public static final String UID = "uid";//用户UID
    public static final String TYPE_CODE = "typeCode";
    /**
     * The key text is "originId", not the field name, so any lookup written as a literal must use
     * "originId".
     */
    public static final String AUCTION_ID = "originId";
    /**
     * The key text is "home_entry", without the "login" part of the field name.
     */
    public static final String HOME_ENTRY_LOGIN = "home_entry";

    public static final String PAY_ACTIVITY = "pay_activity";
    /**
     * This value starts with a capital F, while FANTASY_ORDER_ACTIVITY_PAY_ERROR starts
     * lower-case. Keys match by exact case, so retyping either from memory is easy to get wrong.
     */
    public static final String FANTASY_ORDER_ACTIVITY_PAY = "Fantasy_order_activity_pay";
    /**
     * From here down, the pay keys come in pairs where the second adds "_error": order, fs_order
     * and freight. PAY_ACTIVITY above has no pair.
     */
    public static final String ORDER_ACTIVITY_PAY = "order_activity_pay";
    public static final String FANTASY_ORDER_ACTIVITY_PAY_ERROR = "fantasy_order_activity_pay_error";
    public static final String ORDER_ACTIVITY_PAY_ERROR = "order_activity_pay_error";
    public static final String FS_ORDER_ACTIVITY_PAY = "fs_order_activity_pay";
    public static final String FS_ORDER_ACTIVITY_PAY_ERROR = "fs_order_activity_pay_error";
    public static final String FREIGHT_ACTIVITY_PAY = "freight_activity_pay";
    public static final String FREIGHT_ACTIVITY_PAY_ERROR = "freight_activity_pay_error";

    /**
     * Keys in this class mix camelCase, such as "isLogin", and snake_case, such as "login_count",
     * so use the constant rather than guessing the style.
     */
    public static final String IS_LOGIN = "isLogin";
    public static final String LOGINID = "loginId";
    public static final String IMAGE = "image";
    // 选择图片请求码
    public static final int CHOOSE_PIC = 666;
    public static final String KIND_CODE = "kindCode";
    public static final String MESSAGE_COUNT = "messageCount";
    /**
     * REFRESH_BALANCE_DETAIL's "refreshBalanceDetail" starts with this value, so a prefix or
     * contains check would match both; compare with equals.
     */
    public static final String REFRESH_BALANCE = "refreshBalance";
    public static final String REFRESH_MAKER = "refreshMaker";
    public static final String REFRESH_MESSAGE = "refreshMessage";
    public static final String REFRESH_OVERBOOKING_ORDER = "refresh_overbooking_order";
    public static final String REFRESH_ORDER_DELIVER = "refresh_order_deliver";

    public static final String REFRESH_USER_INFO = "refresh_user_info";

    /**
     * This code is distinct from RET_CODE_SUCCESS ("0000"), and a string check against one never
     * matches the other.
     */
    public static final String HTTP_CODE_SUCCESS = "10000";
    /**
     * 常规充值红点
     */
    public static final String RED_POINT = "redPoint";
    public static final String TOKEN = "token";
    public static final String USER_ID = "userId";
    public static final String NICK_NAME = "nickName";
    public static final String USER_HEADER_IMG = "userHeaderImg";
    public static final String OPEN_SEARCH = "open_search";
    public static final String OPEN_FS_FRAGMENT = "open_fs_fragment";

    /**
     * 是否为新用户
     */
    public static final String IS_NEW_USER = "isNewUser";

    /**
     * 消息已读
     */
    public static final String ISREAD = "isRead";
    public static final String INDIVIDUATION_LOGIN_REGISTER = "individuation_login_register";

    public static final String CHECK_CODE = "checkCode";
    public static final String PAY_CHECKCODE = "payCheckCode";
    /**
     * REAL_NAME and IDCARD each have a separate *Clear key, so the two forms are stored or passed
     * under different names.
     */
    public static final String REAL_NAME = "realName";
    public static final String REAL_NAME_CLEAR = "realNameClear";
    public static final String IDCARD = "idCard";
    public static final String IDCARDCLEAR = "idCardClear";
    public static final String MAKER_LOGIN_REGISTER = "maker_login_register";
    public static final String USER_LOGIN_SUCCESS = "user_login_success";
    public static final String MAKER_LOGIN_MOBILE = "maker_login_mobile";

    public static final String TASK_CERTIFICATED = "taskCertificated";
    public static final String TASK_SURPLUS_DAYS = "taskSurplusDays";
    public static final String NEW_USER_LOGIN = "new_user_login";

    public static final String REFRESH_BANK_CARD_LIST = "refresh_bank_card_list";
    //个性化登录页面入口刷新
    public static final String INDIVIDUATION_REFRESH = "individuation_refresh";
    /**
     * The two recharge keys differ only in "activity" versus "maker" in the middle.
     */
    public static final String RECHARGE_ACTIVITY_PAY = "recharge_activity_pay";
    public static final String RECHARGE_MAKER_PAY = "recharge_maker_pay";
    //网络改变刷新页面
    public static final String NETWORK_CHANGE_REFRESH = "network_change_refresh";

    //是否自动登录
    public static final String ISAUTOLOGIN = "ISAUTOLOGIN";

    //是否已绑定QQ
    public static final String IS_QQ_BIND = "isQQBind";
    //是否已绑定WX
    public static final String IS_WX_BIND = "isWXBind";
    //百度语音AppId
    public static final String BAIDU_VOICE_APP_ID = "YOUR_BAIDU_VOICE_APP_ID";
    //百度语音AppKey
    public static final String BAIDU_VOICE_APP_KEY = "YOUR_BAIDU_VOICE_APP_KEY";
    //百度语音AppSecret
    public static final String BAIDU_VOICE_APP_SECRET_KEY = "YOUR_BAIDU_VOICE_APP_SECRET_KEY";
    //WXAppid
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Both flags are two-character strings with a leading zero. Compare them with equals, since
     * parsing "02" gives 2, which no longer equals the flag text.
     */
    public static final String DEPOSIT_FLAG = "02";
    public static final String VOUCHER_FLAG = "01";

    //信用卡
    public static final String CREDIT_CARD = "CC";
    //银行卡
    public static final String BANK_CARD = "2";
    public static final String REFRESH_BALANCE_DETAIL = "refreshBalanceDetail";
    //刷新拍品支付列表
    public static final String FANTASY_COLLECTION_REFRESH = "fantasy_collection_refresh";
    //拍品支付到专场界面
    public static final String FANTASY_COLLECTION_SHOP = "fantasy_collection_shop";
    //订单管理
    public static final String REFRESH_ORDER = "refresh_order";
    public static final String BUY_STATUS = "buyStatus";
    //实体卡刷新
    public static final String REFRESH_VOUCHER = "refresh_voucher";
    //实体卡充值
    public static final String VOUCHER_POST = "voucher_post";
    //拍品刷新
    public static final String REFRESH_FANTASY_ORDER = "refresh_fantasy_order";
    //订单刷新
    public static final String REFRESH_DETAILS = "refresh_details";
    //地址跳转
    public static final String REFRESH_DETAILS_ADDRESS = "refresh_details_address";
    public static final String VOUCHER_COUNT = "voucher_count";
    //个人资料授权完善
    public static final String REFRESH_ID_CARD = "refresh_id_card";
    //提交订单后返回刷新列表
    public static final String REFRESH_HOME_AUCTION = "refresh_home_auction";
    public static final String ORDER_SELECT = "order_select";
    public static final String ADDRESS_SELECT = "address_select";
    public static final String ORDER_ID = "order_id";
    public static final String ORDER_BIND_ID_CARD_SUCCESS = "order_bind_id_card_success";
    //是否是品牌大师角色
    public static final String IS_MAKER = "is_maker";
    //拍币数量
    public static final String MAKER_MONEY = "maker_money";
    /**
     * FINISH_ACTIVITY's value is a prefix of FINISH_ACTIVITY_FREIGHT's, so only an exact equals
     * check keeps the two apart.
     */
    public static final String FINISH_ACTIVITY = "finish_activity";
    public static final String FINISH_ACTIVITY_FREIGHT = "finish_activity_freight";
    //是否认证
    public static final String IS_CERTIFICATED = "is_certificated";
    //品牌大师完善资料跳转入驻邀请
    public static final String MAKER_JOIN = "maker_join";
    /**
     * The key "clientid" is all lower-case, while PUSH_ID below uses "channelId" rather than its
     * field name.
     */
    public static final String CLIENTID = "clientid";
    public static final String HASPUSH = "hasPush";
    public static final String PUSH_ID = "channelId";
    // 刷新专场界面红点
    public static final String REFRESH_HTML = "refresh_html";
    //app启动时的activity名称，如果为空，则为推送消息不能使用
    public static final String OPEN_TYPE = "open_type";

    public static final String HOME_SEARCH_CODE = "home_search_code";
    public static final String HOME_SEARCH_NAME = "home_search_name";
    public static final String HOME_SEARCH_TYPE = "home_search_type";
    public static final String HOME_SEARCH_HAVE = "home_search_have";
    public static final String GOODS_ID = "goods_id";
    /**
     * The key text is "refreshSelectDate", which is longer than the field name suggests.
     */
    public static final String REFRESH_DATE = "refreshSelectDate";
    /**
     * The key is "auction_date", which does not follow the field name.
     */
    public static final String ADDRESS_DADE = "auction_date";
    public static final String ORDER_TYPE = "order_type";
    public static final String AUCTION_BEAN = "auctionBean";
    public static final String ADDRESS_MSG = "address_msg";
    public static final String ADDRESS_FLAG = "addressFlag";
    /**
     * The key is only "isFirst", a short, general string, so any other entry stored under
     * "isFirst" in the same place would share it.
     */
    public static final String IS_FIRST_PAYMENT_DETIALS = "isFirst";
    // 版本号
    public static final String VERSION_CODE = "version_code";
    // 是否是第一次打开程序
    public static final String IS_APP_FIRST_OPEN = "is_app_first_open";
    // 是否为渠道版本
    public static final String IS_CHANNEL = "is_channel";
    //是否个性化
    public static final String IS_INDIVIDUALIZATION = "is_individualization";
    // 是否显示新版本;
    public static final String IS_NEWEST = "is_newest";
    // 取消更新
    public static final String UPDATE_CLICK_CANCEL = "update_click_cancel";
    // 存储手机的一些信息
    public static final String PHONE_IMEI = "phone_imei";
    // 支付宝支付回调码
    public static final int ALIPAY = 1001;
    // 快捷支付回调码
    public static final int FAST_PAY = 1002;
    // 微信支付回调码
    public static final int WXPAY = 1000;
    /**
     * The int codes in this class are distinct from one another: RQF_PAY 1, CHOOSE_PIC 666, WXPAY
     * 1000, ALIPAY 1001 and FAST_PAY 1002, with BASE_ID 0, so any of them can share one switch.
     */
    public static final int RQF_PAY = 1;
    public static final String BALANCE = "balance";
    /**
     * This field is not final, so it is not a compile-time constant: readers fetch it at run time,
     * and an assignment changes the key for every later reader. The same holds for PHONE,
     * ISMEMORY, ISPICTURE, TEXTSIZE, VERSION, APPURL and NEWSIMPELID.
     */
    public static String USERTYPE = "userType";
    /**
     * The key "phone" differs from PHONE_NUM's "phone_num", so the two are separate entries.
     */
    public static String PHONE = "phone";
    // 第一次请求的时间
    public static final String TIME = "time";
    public static final String YEAR = "year";
    public static final String MONTH = "month";
    // 成功
    public static final String RET_CODE_SUCCESS = "0000";
    // 未绑定手机号码（微信）
    public static final String RET_CODE_UNBIND_MOBILE = "400016";
    // 支付中
    public static final String RESULT_PAY_PROCESSING = "PROCESSING";
    /**
     * The code "2008" and RESULT_PAY_PROCESSING's "PROCESSING" are separate strings, so a check
     * against one does not cover the other.
     */
    public static final String RET_CODE_PROCESS = "2008";
    // 用于支付签名加密
    public static final String DES_KEY = "YOUR_DES_KEY";
    // 登录信息过期码
    public static final String RET_CODE_LOGIN_OVERTIME = "1111";
    // 用于保存用户密码
    public static String ISMEMORY = "isMemory";
    // 是否显示图片
    public static String ISPICTURE = "isPicture";
    // 设置文字大小
    public static String TEXTSIZE = "textSize";
    // 账号管理
    public static final String SYSTEM_SET = "system_set";
    // app版本号
    public static String VERSION = "version";
    // 更新app的地址
    public static String APPURL = "appurl";
    /**
     * The key text is "newsimpleid", spelled differently from the field name.
     */
    public static String NEWSIMPELID = "newsimpleid";
    public static final String KEY_CARDS = "key_cards";
    //支付弹出框
    public static final String DIALOG_PROGRESS = "dialog_progress";
    public static final String IS_BANDCARD = "is_bandcard";
    public static final String PERMISSIONS = "permissions";
}
