/*
 * Builds every server URL the app requests from a few mutable host and path fields, and assembles
 * the common request headers and user parameters. Class initialization runs top to bottom: the
 * first static block picks PRE_PRODUCT, the field initializers set placeholder hosts, and the last
 * static block calls applyEnvironment, which overwrites hosts and paths for that environment. Each
 * endpoint method appends a relative path to apiBaseUrl() or searchBaseUrl() at call time, so
 * later changes to the public host fields show up in the next URL built.
 */
package com.brivelor.paiku.constant;

import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MobileInfoUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * api连接
 */

public class URLConstant {
    /**
     * Only the static block below assigns this field, and applyEnvironment switches on it, so it
     * has to be set before that method first runs; a switch on a null enum would throw
     * NullPointerException.
     */
    private static Environment environment;
    static {
        // This block sits above the field initializers and above the applyEnvironment call, so
        // environment already holds PRE_PRODUCT when that switch runs during class initialization.
        environment = Environment.PRE_PRODUCT;
    }
    /**
     * applyEnvironment sets this to 6060 for PRE_PRODUCT and to 80 for TEST and PRODUCT. None of
     * the base URL builders in this class put it into the string they return.
     */
    public static int port = 80;
    public static String apiHost = "demo.shop.example";
    public static String apiPath = "/API/";

    public static String searchHost = "";
    public static String searchPath = "";

    public static String h5Host = "";
    public static String h5Path = "";

    public static String pcHost = "";
    public static String pcPath = "";

    /** The picture host of the maker page's banner; applyEnvironment leaves it as it is. */
    public static String picHost = "pic.store.example/";

    public static String apiBaseUrl(){
        return String.format("https://%s%s", apiHost, apiPath);
    }

    public static String searchBaseUrl(){
        return String.format("https://%s%s", searchHost, searchPath);
    }

    public static String h5BaseUrl(){
        return String.format("https://%s%s", h5Host, h5Path);
    }

    public static String pcBaseUrl(){
        return String.format("https://%s%s", pcHost, pcPath);
    }

    /**
     * applyEnvironment has a case for each of these three constants. A new constant without a
     * matching case would leave the host fields at their starting values whenever it was selected.
     */
    public enum Environment{
        PRODUCT, PRE_PRODUCT,  TEST
    }

    /**
     * Overwrites the four hosts, the api, search and pc paths, and the port, based on the current
     * environment. The method is public and can run again, so a later call discards any values
     * other code has put in those public fields. PRODUCT and PRE_PRODUCT set identical hosts and
     * paths and differ only in port.
     */
    public static void applyEnvironment(){
        switch (environment){
            case TEST:
                // Every branch ends each host with a slash and sets the paths to empty, which
                // keeps the rule in the base URL builders that the combined value ends in exactly
                // one slash.
                apiHost = "testapi.shop.example/";
                searchHost = "testsearch.shop.example/";
                h5Host = "testh5.shop.example/";
                pcHost = "testpc.shop.example/";
                apiPath = "";
                searchPath = "";
                pcPath = "";
                port = 80;
                break;
            case PRE_PRODUCT:
                apiHost = "api.shop.example/";
                searchHost = "search.shop.example/";
                h5Host = "h5.shop.example/";
                pcHost = "www.shop.example/";
                apiPath = "";
                searchPath = "";
                pcPath = "";
                // Only PRE_PRODUCT uses 6060; the other two environments use 80.
                port = 6060;
                break;
            case PRODUCT:
                apiHost = "api.shop.example/";
                searchHost = "search.shop.example/";
                h5Host = "h5.shop.example/";
                pcHost = "www.shop.example/";
                apiPath = "";
                searchPath = "";
                pcPath = "";
                port = 80;
                break;
        }
    }

    static {
        // This call must stay below the field initializers. Static initialization runs top to
        // bottom, so if the call came first, the initializers would afterwards restore the demo
        // host and the /API/ path.
        applyEnvironment();
    }

    /**
     * A new map is returned on each call, so a caller can add or remove headers without affecting
     * other requests.
     */
    public static Map<String,String> buildCommonHeaders(){
        Map<String,String > headers = new HashMap<>();
        // The stored value is cast to String. A null passes the cast and HashMap accepts null
        // values, but a stored object of another type would throw ClassCastException here.
        headers.put("accessToken",(String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "token", SharePreferenceUtil.VALUE_IS_STRING));
        // The current time in milliseconds since the epoch, written as decimal digits, so this
        // header differs on each call; 1234 ms would be sent as the text 1234.
        headers.put("clientTime",System.currentTimeMillis()+"");
        // Read from a different preference file than the token, under the key phone_imei; the same
        // cast rules apply.
        headers.put("deviceId",(String)SharePreferenceUtil.getAttributeByKey(App.getContext(),"system_set","phone_imei",SharePreferenceUtil.VALUE_IS_STRING));
        headers.put("sourceMode","ANDROID");
        // MobileInfoUtil.getRid() is called again on each build, so the header carries whatever it
        // returns at that moment.
        headers.put("rid", MobileInfoUtil.getRid());
        // The client version is a fixed literal here, so it must be edited by hand to change.
        headers.put("version","1.0.0");

        return headers;
    }

    /**
     * Values are typed Object, so userId is stored exactly as returned, with no cast, unlike the
     * token header. A new map is returned on each call, so the caller can add its own request
     * fields to it.
     */
    public static Map<String,Object > buildUserParams(){
        Map<String,Object> paramsMap = new HashMap<>();
        // Read from the same preference file as the accessToken header, but under the key userId.
        paramsMap.put("userId", SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        return paramsMap;
    }

    public static String apiBaseUrlString(){
        // Gives the same result as apiBaseUrl(), rebuilt on each call from the current host and
        // path fields.
        return apiBaseUrl();
    }

    // 猜你喜欢外链
    public static String guessYouLikeUrl(){
        // A fixed absolute address: unlike every other endpoint here, it does not use the
        // environment or the host fields.
        return "https://recommend.shop.example/recommend/luxury/guessYouLikeApp";
    }

    /**
     *登录 接口
     */
    public static String loginUrl(){
        return apiBaseUrl() + "login/login";
    }

    /**
     * 首页分类  接口
     */
    public static String indexKindsUrl(){
        return apiBaseUrl() + "api/indexPage/queryMobileIndexKinds";
    }

    /**
     * 品牌列表  接口
     */
    public static String goodsBrandUrl(){
        return apiBaseUrl() + "api/luxuryGoods/queryGoodsBrand";
    }

    /**
     * 竞拍商品  接口
     */
    public static String auctionGoodsUrl(){
        return apiBaseUrl() + "api/auction/queryAuctionGoods";
    }

    /**
     * （注册）获取手机验证码  接口
     */
    public static String registerSendCodeUrl(){
        // The registration and login code requests are separate paths, register/sendcode and
        // login/sendcode, and the server tells them apart by path alone.
        return apiBaseUrl() + "register/sendcode";
    }

    /**
     * 注册  接口
     */
    public static String registerUrl(){
        return apiBaseUrl() + "register/register";
    }

    /**
     * 获取登录手机验证码  接口
     */
    public static String loginSendCodeUrl(){
        return apiBaseUrl() + "login/sendcode";
    }

    /**
     * 验证码登录  接口
     */
    public static String smsLoginUrl(){
        return apiBaseUrl() + "login/smslogin";
    }

    /**
     * 订单列表  接口
     */
    public static String orderListUrl(){
        return apiBaseUrl() + "order/list";
    }

    /**
     * 首页拍品  接口
     */
    public static String indexAuctionGoodsUrl(){
        return apiBaseUrl() + "auctiongoods/findindexgoodsall";
    }

    /**
     * app首页  接口
     */
    public static String appIndexUrl(){
        return apiBaseUrl() + "content/queryAppIndexNew";
    }

    public static String appIndexBannerUrl(){
        return apiBaseUrl() + "content/appindex/banner";
    }

    /**
     * 喜欢商品  接口
     */
    public static String likeGoodsUrl(){
        return apiBaseUrl() + "content/likegoods";
    }

    /**
     * 臻享广告  接口
     */
    public static String luxuryBannerUrl(){
        return apiBaseUrl() + "luxury/index/banner";
    }

    /**
     * 一级分类  接口
     */
    public static String firstCategoryUrl(){
        return apiBaseUrl() + "category/list/findfirstcategory";
    }

    /**
     * 找到子分类和商品列表  接口
     */
    public static String childCategoryGoodsUrl(){
        return apiBaseUrl() + "category/save/findchildandGoods";
    }

    /**
     * 拍卖会列表  接口
     */
    public static String auctionListUrl(){
        return apiBaseUrl() + "auction/list";
    }

    /**
     * 拍卖行列表  接口
     */
    public static String auctionHouseListUrl(){
        return apiBaseUrl() + "auctionhouse/list";
    }

    /**
     * 拍卖会商品列表  接口
     */
    public static String auctionListGoodsUrl(){
        return apiBaseUrl() + "auction/listgoods";
    }

    /**
     * 查询拍品详情  接口
     */
    public static String auctionGoodsDetailUrl(){
        return apiBaseUrl() + "auctiongoods/queryGoodsDetails";
    }

    /**
     * 臻享新品  接口
     */
    public static String luxuryNewGoodsUrl(){
        return apiBaseUrl() + "luxury/index/goodsnew";
    }

    /**
     * 臻享故事  接口
     */
    public static String luxuryStoryUrl(){
        return apiBaseUrl() + "luxury/index/story";
    }

    /**
     * 拍品列表  接口
     */
    public static String auctionGoodsListUrl(){
        return apiBaseUrl() + "auctiongoods/list";
    }

    /**
     * 拍品筛选列表 接口
     */
    public static String auctionGoodsFilterUrl(){
        return apiBaseUrl() + "auctiongoods/list/getfilterlist";
    }

    /**
     * 订单详情  接口
     */
    public static String orderDetailUrl(){
        return apiBaseUrl() + "order/detail";
    }

    /**
     * app优惠券  接口
     */
    public static String voucherListUrl(){
        return apiBaseUrl() + "voucher/list";
    }

    /**
     * 收藏列表  接口
     */
    public static String collectionListUrl(){
        return apiBaseUrl() + "collection/list";
    }

    /**
     * 优惠券查看详情  接口
     */
    public static String voucherDetailUrl(){
        return apiBaseUrl() + "voucher/detail";
    }

    /**
     * 优惠券状态修改url  接口
     */
    public static String voucherStatusUpdateUrl(){
        return apiBaseUrl() + "voucher/update/status";
    }

    /**
     * 收藏保存  接口
     */
    public static String collectionSaveUrl(){
        return apiBaseUrl() + "collection/save";
    }

    /**
     * 臻享商品详情  接口
     */
    public static String luxuryGoodsDetailUrl(){
        return apiBaseUrl() + "luxury/goods/detail";
    }

    /**
     * 地址列表  接口
     */
    public static String addressListUrl(){
        return apiBaseUrl() + "address/list/byuser";
    }

    /**
     * 更改地址  接口
     */
    public static String addressUpdateUrl(){
        return apiBaseUrl() + "address/update";
    }

    /**
     * 删除地址  接口
     */
    public static String addressDeleteUrl(){
        return apiBaseUrl() + "address/delete";
    }

    /**
     * 保存地址  接口
     */
    public static String addressSaveUrl(){
        return apiBaseUrl() + "address/save";
    }

    /**
     * app臻品兑订单列表  接口
     */
    public static String luxuryOrderListUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/list";
    }

    /**
     * 身份证列表  接口
     */
    public static String idCardListUrl(){
        return apiBaseUrl() + "useridcard/list";
    }

    /**
     * 创建订单  接口
     */
    public static String orderCreateUrl(){
        return apiBaseUrl() + "order/create";
    }

    /**
     * 臻品兑订单详情查看  接口
     */
    public static String luxuryOrderDetailUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/detail";
    }

    /**
     * 查询银行卡列表  接口
     */
    public static String bankCardListUrl(){
        return apiBaseUrl() + "card/list";
    }

    /**
     * 新增银行卡  接口
     */
    public static String bankCardSaveUrl(){
        return apiBaseUrl() + "card/save";
    }

    /**
     * 获取银行  接口
     */
    public static String bankCardGetUrl(){
        return apiBaseUrl() + "card/getbank";
    }

    /**
     * 实名认证  接口
     */
    public static String userVerifyUrl(){
        return apiBaseUrl() + "user/verify";
    }

    /**
     * 获取实名验证码  接口
     */
    public static String realNameSendCodeUrl(){
        return apiBaseUrl() + "user/sendcode/realname";
    }

    /**
     * 用户信息 接口
     */
    public static String userInfoUrl(){
        return apiBaseUrl() + "user/info";
    }

    /**
     * 删除收藏 接口
     */
    public static String collectionDeleteUrl(){
        return apiBaseUrl() + "collection/delete";
    }

    /**
     * 获取原绑定手机短信  接口
     */
    public static String sendMobileCardCodeUrl(){
        // The user/sendcode family has several paths: sendmobilecard, sendmobilerecard, updphone,
        // updphoneold and realname. Each is its own method here, so choosing the wrong method
        // sends the request to a different code flow.
        return apiBaseUrl() + "user/sendcode/sendmobilecard";
    }

    /**
     * 获取重新绑定手机短信  接口
     */
    public static String sendMobileRecardCodeUrl(){
        return apiBaseUrl() + "user/sendcode/sendmobilerecard";
    }

    /**
     * 解绑银行卡  接口
     */
    public static String bankCardDeleteUrl(){
        return apiBaseUrl() + "card/delete";
    }

    /**
     * 重绑手机号  接口
     */
    public static String updateMobileUrl(){
        return apiBaseUrl() + "user/update/mobile";
    }

    /**
     * 获取重绑绑定手机短信  接口
     */
    public static String updatePhoneCodeUrl(){
        return apiBaseUrl() + "user/sendcode/updphone";
    }

    /**
     * 用户信息更新  接口
     */
    public static String userUpdateUrl(){
        return apiBaseUrl() + "user/update";
    }

    /**
     * 更新头像url  接口
     */
    public static String updateHeadImgUrl(){
        return apiBaseUrl() + "user/update/headimg";
    }

    /**
     * 新增和修改身份证  接口
     */
    public static String idCardSaveOrUpdateUrl(){
        return apiBaseUrl() + "useridcard/saveorupdate";
    }

    /**
     * 转账  接口
     */
    public static String accountTransferUrl(){
        return apiBaseUrl() + "useraccount/transfer";
    }

    /**
     * 提现  接口
     */
    public static String accountWithdrawUrl(){
        return apiBaseUrl() + "useraccount/withdraw";
    }

    /**
     * 臻品兑创建订单  接口
     */
    public static String luxuryOrderCreateUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/createorder";
    }

    /**
     * 根据地址id查询地址和身份证信息  接口
     */
    public static String addressIdCardUrl(){
        return apiBaseUrl() + "address/getaddressidcard";
    }

    /**
     * 臻品兑获取订单价格  接口
     */
    public static String luxuryOrderPriceUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/getorderprice";
    }

    /**
     * 消息列表  接口
     */
    public static String messageListUrl(){
        return apiBaseUrl() + "message/list";
    }

    /**
     * 获取支付信息  接口
     */
    public static String orderPayMessUrl(){
        return apiBaseUrl() + "order/paymess";
    }

    /**
     * 订单支付  接口
     */
    public static String setOrderPaymentUrl(){
        // Payment paths sit under orderpay rather than order; orderPayStatusUrl and
        // setLuxuryPaymentUrl use the same prefix, and the mall payment uses mall/orderpay.
        return apiBaseUrl() + "orderpay/setorderpayment";
    }

    /**
     * 三方登录  接口
     */
    public static String thirdLoginUrl(){
        return apiBaseUrl() + "thirdlogin/login";
    }

    /**
     * 三方是否注册  接口
     */
    public static String thirdLoginExistUrl(){
        return apiBaseUrl() + "thirdlogin/isexist";
    }

    /**
     * 第三方是否绑定  接口
     */
    public static String thirdLoginBindStatusUrl(){
        return apiBaseUrl() + "thirdlogin/isbind";
    }

    /**
     * 解绑验证码  接口
     */
    public static String thirdUnbindCodeUrl(){
        return apiBaseUrl() + "thirdlogin/unbind/sendcode";
    }

    /**
     * 解绑  接口
     */
    public static String thirdUnbindUrl(){
        return apiBaseUrl() + "thirdlogin/unbind";
    }

    /**
     * 绑定  接口
     */
    public static String thirdBindUrl(){
        return apiBaseUrl() + "thirdlogin/bind";
    }

    /**
     * 绑定验证码  接口
     */
    public static String thirdBindCodeUrl(){
        return apiBaseUrl() + "thirdlogin/getBindMessageCode";
    }

    /**
     * 搜索  接口
     */
    public static String searchUrl(){
        return searchBaseUrl()+ "search/doSearch";
    }

    /**
     * 搜索拍卖会  接口
     */
    public static String searchAuctionUrl(){
        // Despite the search wording, this path goes to the api host through apiBaseUrl(), not to
        // the search host.
        return apiBaseUrl() + "auction/searchAuction";
    }

    /**
     * 推荐分类  接口
     */
    public static String luxuryRecommendCategoryUrl(){
        return apiBaseUrl() + "luxury/category/list/recommend";
    }

    /**
     * 臻享商品转换  接口
     */
    public static String luxuryGoodsTranslateUrl(){
        return apiBaseUrl() + "luxury/goods/translate";
    }

    /**
     * 拍品转换  接口
     */
    public static String auctionGoodsTranslateUrl(){
        return apiBaseUrl() + "auctiongoods/translate";
    }

    /**
     * 充值  接口
     */
    public static String accountRechargeUrl(){
        return apiBaseUrl() + "useraccount/recharge";
    }

    /**
     * 保证金  接口
     */
    public static String accountMarkerUrl(){
        return apiBaseUrl() + "useraccount/marker";
    }

    /**
     * 充值,app  接口
     */
    public static String accountRechargeAppUrl(){
        return apiBaseUrl() + "useraccount/rechargeapp";
    }

    /**
     * 保证金,app  接口
     */
    public static String accountMarkerAppUrl(){
        return apiBaseUrl() + "useraccount/markerapp";
    }

    /**
     * 设置密码  接口
     */
    public static String updatePasswordUrl(){
        return apiBaseUrl() + "user/update/password";
    }

    /**
     * 修改订单  接口
     */
    public static String orderUpdateUrl(){
        return apiBaseUrl() + "order/update";
    }

    /**
     * 取消订单  接口
     */
    public static String orderCancelUrl(){
        return apiBaseUrl() + "order/cancel";
    }

    /**
     * 确认收货  接口
     */
    public static String orderReceiveUrl(){
        return apiBaseUrl() + "order/receive";
    }

    /**
     * 获取重绑绑定原手机短信  接口
     */
    public static String updatePhoneOldCodeUrl(){
        return apiBaseUrl() + "user/sendcode/updphoneold";
    }

    /**
     * 查看物流  接口
     */
    public static String expressDetailUrl(){
        return apiBaseUrl() + "expressinfo/detail";
    }

    /**
     * 查看臻享物流  接口
     */
    public static String luxuryExpressDetailUrl(){
        return apiBaseUrl() + "expressinfo/luxurydetail";
    }

    /**
     * 解绑手机，修改绑定  接口
     */
    public static String updateMobileCheckUrl(){
        return apiBaseUrl() + "user/update/mobilecheck";
    }

    /**
     * 删除消息  接口
     */
    public static String messageDeleteUrl(){
        return apiBaseUrl() + "message/delete";
    }

    /**
     *改变消息状态  接口
     */
    public static String messageStatusUpdateUrl(){
        return apiBaseUrl() + "message/updatestatus";
    }

    /**
     * 未读消息总数  接口
     */
    public static String unreadMessageCountUrl(){
        return apiBaseUrl() + "message/count/unread";
    }

    /**
     * 臻享商品图片查询  接口
     */
    public static String luxuryGoodsImageUrl(){
        return apiBaseUrl() + "luxury/goods/queryImage";
    }

    /**
     * 充值记录，移动端  接口
     */
    public static String rechargeLogUrl(){
        return apiBaseUrl() + "userlog/rechargelog";
    }

    /**
     * 提现记录，移动端  接口
     */
    public static String withdrawLogUrl(){
        return apiBaseUrl() + "userlog/withdrawlog";
    }

    /**
     * 支出记录，移动端  接口
     */
    public static String orderPayLogUrl(){
        return apiBaseUrl() + "userlog/orderpaylog";
    }

    /**
     * 退款记录，移动端  接口
     */
    public static String refundLogUrl(){
        return apiBaseUrl() + "userlog/refundlog";
    }

    /**
     * 取消臻品兑订单，移动端  接口
     */
    public static String luxuryOrderCancelUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/cancelorder";
    }

    /**
     * B端订单列表  接口
     */
    public static String channelOrderListUrl(){
        return apiBaseUrl() + "order/queryChannelOrderList";
    }

    /**
     * 推荐人列表  接口
     */
    public static String recommendUserListUrl(){
        return apiBaseUrl() + "user/recommend/list";
    }

    /**
     * B端订单详情  接口
     */
    public static String channelOrderDetailUrl(){
        return apiBaseUrl() + "order/queryChannelOrderDetail";
    }

    /**
     * 臻品兑订单绑定身份证id  接口
     */
    public static String luxuryOrderBindCardUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/bindingcardid";
    }

    /**
     * 臻品兑确认收货  接口
     */
    public static String luxuryOrderReceiptUrl(){
        return apiBaseUrl() + "luxury/luxuryorder/receiptorder";
    }

    /**
     * 查询物流  接口
     */
    public static String queryExpressUrl(){
        return apiBaseUrl() + "expressinfo/queryexpressinfo";
    }

    /**
     * 拍币订单列表  接口
     */
    public static String coinOrderListUrl(){
        // Coin orders have their own coin/order prefix, so coinOrderReceiveUrl and orderReceiveUrl
        // reach different endpoints even though both confirm receipt.
        return apiBaseUrl() + "coin/order/list";
    }

    /**
     * 确认收货  接口
     */
    public static String coinOrderReceiveUrl(){
        return apiBaseUrl() + "coin/order/receive";
    }

    /**
     * 重置密码  接口
     */
    public static String resetPasswordUrl(){
        // Password reset sits under the login prefix, beside login/login and login/sendcode, not
        // under user/update/password.
        return apiBaseUrl() + "login/resetpwd";
    }

    /**
     * 查询品牌下的商品列表  接口
     */
    public static String luxuryBrandGoodsUrl(){
        return apiBaseUrl() + "luxury/brand/querygoodsbrand";
    }

    /**
     * 普通搜索商品  接口
     */
    public static String searchLuxuryGoodsUrl(){
        return searchBaseUrl() + "search/luxury/queryLuxuryGoods";
    }

    /**
     * 查询充值订单  接口
     */
    public static String queryRechargeOrderUrl(){
        return apiBaseUrl() + "useraccount/queryrechargeorder";
    }

    /**
     * 查询保证金订单  接口
     */
    public static String queryMarkerOrderUrl(){
        return apiBaseUrl() + "useraccount/querymarkerorder";
    }

    /**
     * 商品列表  接口
     */
    public static String luxuryGoodsListUrl(){
        return apiBaseUrl() + "luxury/goods/list";
    }

    /**
     * 根据编号查询品牌列表  接口
     */
    public static String luxuryBrandByCodeUrl(){
        return apiBaseUrl() + "luxury/brand/list/bycode";
    }

    /**
     * 根据品牌查询商品类目  接口
     */
    public static String luxuryCategoryByBrandUrl(){
        return apiBaseUrl() + "luxury/category/list/bybrand";
    }

    /**
     * 查询拍卖行详情  接口
     */
    public static String auctionHouseDetailUrl(){
        return apiBaseUrl() + "auctionhouse/detail";
    }

    /**
     * 查询订单支付状态  接口
     */
    public static String orderPayStatusUrl(){
        return apiBaseUrl() + "orderpay/qOrderStatus";
    }

    /**
     * 臻品兑订单支付  接口
     */
    public static String setLuxuryPaymentUrl(){
        return apiBaseUrl() + "orderpay/setLuxuryOrderPaymentNew";
    }

    /**
     * 删除身份证  接口
     */
    public static String idCardDeleteUrl(){
        return apiBaseUrl() + "useridcard/delete";
    }

    /**
     * 内容商品列表  接口
     */
    public static String contentGoodsListUrl(){
        return apiBaseUrl() + "content/goodslist";
    }

    /**
     * 获取版本  接口
     */
    public static String appVersionUrl(){
        return apiBaseUrl() + "appversion/get";
    }

    /**
     * 查询二级分类根据一级分类id  接口
     */
    public static String secondCategoryParentUrl(){
        return apiBaseUrl() + "category/list/second/parent";
    }

    /**
     * 取消冻结金额  接口
     */
    public static String cancelFrozenMoneyUrl(){
        return apiBaseUrl() + "useraccount/updateCancelFrozenMoney";
    }

    /**
     * 图片上传  接口
     */
    public static String uploadImageUrl(){
        return apiBaseUrl() + "uploadone/img";
    }

    /**
     * 获取客服配置  接口
     */
    public static String customerServiceGetUrl(){
        return apiBaseUrl() + "customerservice/getcustomerservice";
    }

    /**
     * 设置客服配置  接口
     */
    public static String customerServiceSaveUrl(){
        return apiBaseUrl() + "customerservice/saveorupdate";
    }

    /**
     * 获取个性化分类  接口
     */
    public static String individualCategoryListUrl(){
        return apiBaseUrl() + "category/list/individualization";
    }

    /**
     * 保存个性化分类  接口
     */
    public static String individualCategorySaveUrl(){
        return apiBaseUrl() + "category/save/individualization";
    }

    /**
     * 更多推荐拍品  接口
     */
    public static String similarAuctionGoodsUrl(){
        return apiBaseUrl() + "auctiongoods/browseSimilarGoods";
    }

    /**
     * 更多推荐拍品列表  接口
     */
    public static String similarAuctionGoodsListUrl(){
        return apiBaseUrl() + "auctiongoods/browseSimilarGoodsList";
    }

    /**
     * 混合搜索  接口
     */
    public static String matchingAuctionSearchUrl(){
        // Although it is a search, this goes to the api host under auctiongoods, while the code
        // lookup in searchAuctionGoodsByCodeUrl goes to the search host.
        return apiBaseUrl() + "auctiongoods/matchingSearch";
    }

    /**
     * 普库  收藏  接口
     */
    public static String collectionAuctionGoodsUrl(){
        return apiBaseUrl() + "collection/listauctionsgoods";
    }

    /**
     * 搜索普库 接口
     */
    public static String searchAuctionGoodsByCodeUrl(){
        // Search host. searchMallByCodeUrl, searchMallUrl, searchMallShopUrl and
        // searchLuxuryByCodeUrl also use it, while both matching searches use the api host.
        return searchBaseUrl() + "search/doAuctionGoodsSearchByCode";
    }

    /**
     * 商城首页商品  接口
     */
    public static String indexMallGoodsUrl(){
        return apiBaseUrl() + "mall/goods/findindexmallsall";
    }

    /**
     * 更多推荐商品 接口
     */
    public static String  similarMallGoodsUrl(){
        return apiBaseUrl() + "mall/goods/browseSimilarGoods";
    }

    /**
     * 更多推荐商品列表 接口
     */
    public static String  similarMallGoodsListUrl(){
        return apiBaseUrl() + "mall/goods/browseSimilarGoodsList";
    }

    /**
     * 商城商品详情 接口
     */
    public static String mallGoodsDetailUrl(){
        return apiBaseUrl() + "mall/goods/detail";
    }

    /**
     * 商家收藏列表 接口
     */
    public static String  collectionMallShopsUrl(){
        return apiBaseUrl() + "collection/listshopsmalls";
    }

    /**
     * 商家信息 接口
     */
    public static String  mallShopInfoUrl(){
        return apiBaseUrl() + "mall/shop/info";
    }

    /**
     * 查询一级分类 接口
     */
    public static String  shopFirstCategoryUrl(){
        return apiBaseUrl() + "shop/list/firstcategory";
    }

    /**
     * 查询子分类 接口
     */
    public static String  shopChildCategoryUrl(){
        return apiBaseUrl() + "shop/list/child";
    }

    /**
     * 搜索code 接口
     */
    public static String  searchMallByCodeUrl(){
        return searchBaseUrl() + "search/mall/doSearchByCode";
    }

    /**
     * 商城搜索商品名称 接口
     */
    public static String searchMallUrl(){
        return searchBaseUrl() + "search/mall/doSearch";
    }

    /**
     * 搜索店铺 接口
     */
    public static String searchMallShopUrl(){
        return searchBaseUrl() + "search/mallshop/doSearch";
    }

    /**
     * 商城搜索关键字匹配 接口
     */
    public static String matchingMallSearchUrl(){
        // Uses the api host under mall/goods, in the same way that matchingAuctionSearchUrl uses
        // auctiongoods.
        return apiBaseUrl() + "mall/goods/matchingSearch";
    }

    /**
     * 商城店铺列表 接口
     */
    public static String mallShopListUrl(){
        return apiBaseUrl() + "mall/shop/findshoplist";
    }

    /**
     * 商城查询二级列表 接口
     */
    public static String mallGoodsSecondListUrl(){
        return apiBaseUrl() + "mall/goods/queryValSecondList";
    }

    /**
     * 商城商品转换 接口
     */
    public static String mallGoodsTransUrl(){
        return apiBaseUrl() + "mall/goods/transgoods";
    }

    /**
     * 商城订单生成 接口
     */
    public static String mallOrderCreateUrl(){
        return apiBaseUrl() + "mall/order/createorder";
    }

    /**
     * 商城订单详情 接口
     */
    public static String mallOrderDetailUrl(){
        return apiBaseUrl() + "mall/order/detail";
    }

    /**
     * 订单绑定地址 接口
     */
    public static String mallOrderBindAddressUrl(){
        return apiBaseUrl() + "mall/order/bindingaddressid";
    }

    /**
     * 订单绑定身份证 接口
     */
    public static String mallOrderBindCardUrl(){
        return apiBaseUrl() + "mall/order/bindingcardid";
    }

    /**
     * 商城支付 接口
     */
    public static String setMallPaymentUrl(){
        // Mall payment uses mall/orderpay, separate from the orderpay paths used by auction and
        // luxury orders.
        return apiBaseUrl() + "mall/orderpay/setMallPayment";
    }

    /**
     * 商城订单列表 接口
     */
    public static String mallOrderListUrl(){
        return apiBaseUrl() + "mall/order/list";
    }

    /**
     * 商城取消订单 接口
     */
    public static String mallOrderCancelUrl(){
        return apiBaseUrl() + "mall/order/cancelorder";
    }

    /**
     * 商城确认收货 接口
     */
    public static String mallOrderReceiptUrl(){
        return apiBaseUrl() + "mall/order/receiptorder";
    }

    /**
     * 商城修改购买数 接口
     */
    public static String mallOrderBuyNumUrl(){
        return apiBaseUrl() + "mall/order/updatebuynum";
    }

    /**
     * 查询首页喜欢拍品  接口
     */
    public static String indexLoveAuctionGoodsUrl(){
        return apiBaseUrl() + "auctiongoods/findIndexLoveGoods";
    }

    /**
     * 查询首页商城商品 接口
     */
    public static String indexLoveMallGoodsUrl(){
        return apiBaseUrl() + "mall/goods/indexlovegoods";
    }

    /**
     * 查询首页十五 接口
     */
    public static String featureFifteenUrl(){
        return apiBaseUrl() + "auctiongoods/list/getfeturefifteen";
    }

    /**
     * 商城查询物流 接口
     */
    public static String mallOrderExpressUrl(){
        return apiBaseUrl() + "mall/order/querymallorderexpress";
    }

    /**
     * 普库更多 接口
     */
    public static String indexBidMoreUrl(){
        return apiBaseUrl() + "auctiongoods/findindexbidmore";
    }

    /**
     * 商城更多 接口
     */
    public static String indexMallMoreUrl(){
        return apiBaseUrl() + "mall/goods/findindexmallmore";
    }

    /**
     * 账户记录 接口
     */
    public static String accountLogUrl(){
        return apiBaseUrl() + "userlog/accountlog";
    }

    /**
     * 根据商品查询相似商品 接口
     */
    public static String similarLuxuryByGoodsUrl(){
        return apiBaseUrl() + "luxury/goods/querySimilarLuxuryGoodsByGoodsId";
    }

    /**
     * 根据用户查询相似商品 接口
     */
    public static String similarLuxuryByUserUrl(){
        return apiBaseUrl() + "luxury/goods/querySimilarLuxuryGoodsByUserId";
    }

    /**
     * 一级分类 接口
     */
    public static String  luxuryFirstCategoryUrl(){
        return apiBaseUrl() + "luxury/category/list/firstcategory";
    }

    /**
     * 子分类 接口
     */
    public static String  luxuryChildCategoryUrl(){
        return apiBaseUrl() + "luxury/category/list/childrens";
    }

    /**
     * 搜索code 接口
     */
    public static String  searchLuxuryByCodeUrl(){
        return searchBaseUrl() + "search/luxury/doSearchLuxuryGoodsByCode";
    }

    /**
     * 首页臻享商品  接口
     */
    public static String indexLuxuryGoodsUrl(){
        return apiBaseUrl() + "luxury/goods/findindexgoodsall";
    }

    /**
     *  查询更多臻享商品 接口
     */
    public static String indexLuxuryMoreUrl(){
        return apiBaseUrl() + "luxury/goods/findindexluxurymore";
    }

    /**
     *  根据用户查询首页喜欢商品 接口
     */
    public static String indexLoveLuxuryByUserUrl(){
        // Like every endpoint built on apiBaseUrl(), this is recomputed on each call, so it
        // follows any host change made after class initialization.
        return apiBaseUrl() + "luxury/goods/queryindexloveluxurygoodsbyuserid"    ;
    }

}
