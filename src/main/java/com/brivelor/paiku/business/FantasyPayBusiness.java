/*
 * Handles payment for an order and keeps a listener informed. It can change the purchase quantity
 * and get back a price, load the order detail, bind a card or address, submit payment, check the
 * pay status and release frozen money. Each request goes through the inherited go() with an
 * integer tag, and onSuccess and onError switch on that tag to pick a handler. submitPayment sends
 * the map from withParams. The reply is routed by the channel from withPayChannel, and the retry
 * dialog reads orderId back from the same map. The listener, params and channel must be set before
 * paying.
 */
package com.brivelor.paiku.business;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.PayBrowserActivity;
import com.brivelor.paiku.alipay.BrivelorAlipay;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BaseBusiness;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.RechargeCardBean;
import com.brivelor.paiku.bean.WXResult;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.wxapi.BrivelorWXPay;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the listener, params and channel in fields, so one instance carries the state of one
 * payment at a time.
 */
public class FantasyPayBusiness extends BaseBusiness {

    /**
     * Sent as the submitPayment body; its orderId entry is read again by the dialog in onError.
     */
    private Map<String, Object> params;
    /**
     * Every response handler calls this directly, so it must be set before the first request.
     */
    private OnFantsyPayBusinessListener listener;
    /**
     * handlePayResult gives KeyConstant.WXPAY and KeyConstant.ALIPAY their own branch; any other
     * value opens the browser payment page.
     */
    private int payChannel;

    public FantasyPayBusiness(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining with withPayChannel; the map is stored by reference.
     */
    public FantasyPayBusiness withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public FantasyPayBusiness withPayChannel(int payChannel) {
        this.payChannel = payChannel;
        return this;
    }

    public void setOnFantsyPayBusinessListener(OnFantsyPayBusinessListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the new quantity as a string with the order id under tag 2051; onSuccess casts the
     * reply to LuxuryOrderPriceBean and passes it to onPriceLoaded, and a failure gets only the
     * base handling.
     */
    public void updateBuyNum(String buyNum, String orderId) {
        Request request = new Request();
        request.setTag(2051);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        map.put("buyNum", buyNum);
        request.setData(map);

        request.setUri(URLConstant.mallOrderBuyNumUrl());
        this.go(2051, request, true, R.string.prompt);
    }

    /**
     * 根据orderID 获取订单详情
     *
     * @param orderId
     */
    public void loadOrderDetail(String orderId) {
        // Tag 2090; the reply is cast to FantasyOrderDetailBean for onOrderDetailLoaded.
        Request request = new Request();
        request.setTag(2090);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);

        request.setUri(URLConstant.mallOrderDetailUrl());
        this.go(2090, request, true, R.string.prompt);
    }

    /**
     * 更新地址或银行卡
     *
     * @param isCardPayment
     * @param cardId
     * @param addressId
     * @param orderId
     */
    public void updatePaymentTarget(boolean isCardPayment,
                                    String cardId, String addressId,
                                    String orderId) {
        Request request = new Request();
        request.setTag(2091);

        Map<String, Object> map = URLConstant.buildUserParams();
        // The flag picks both the id and the URL; example: (true, "c1", "a9", "o1") sends cardId
        // c1 and orderId o1 to the bind-card URL, and a9 is dropped.
        if (isCardPayment) {
            map.put("cardId", cardId);
            request.setUri(URLConstant.mallOrderBindCardUrl());
        } else {
            map.put("addressId", addressId);
            request.setUri(URLConstant.mallOrderBindAddressUrl());
        }

        // Added on both branches, after the URL is chosen.
        map.put("orderId", orderId);
        request.setData(map);

        // Success calls onOrderUpdated; failure shows a short toast from onError.
        this.go(2091, request, true, R.string.prompt);
    }

    /**
     * Tag 2046; a reply goes to handlePayResult, and a 40000/800001 failure opens the dialog in
     * onError.
     */
    public void submitPayment() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(this.params);

        request.setUri(URLConstant.setMallPaymentUrl());
        this.go(2046, request, true, R.string.prompt);
    }

    public void confirmOrderByNo(String orderNo) {
        Request request = new Request();
        request.setTag(2067);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderNo", orderNo);
        // payType is fixed at "01" in this class.
        map.put("payType", "01");
        request.setData(map);

        request.setUri(URLConstant.orderPayStatusUrl());
        // Success posts refresh_fantasy_order on the EventBus and calls onOrderRefresh; failure
        // calls onPayStatusChanged(false).
        this.go(2067, request, true, R.string.prompt);
    }

    /**
     * Posts orderId to the cancel-frozen-money URL under tag 2071 and reports the numeric result
     * through onBalanceLoaded; it is the only request here that passes false to go().
     */
    public void queryOrderStatus(String orderId) {
        Request request = new Request();
        request.setTag(2071);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);

        request.setData(map);
        request.setUri(URLConstant.cancelFrozenMoneyUrl());

        this.go(2071, request, false, R.string.prompt);
    }

    /**
     * Empty or non-map replies are ignored; a map either ends with a refresh or starts the channel
     * chosen by payChannel.
     */
    private void handlePayResult(Object data) {
        if (!CheckUtil.isEmpty(data)) {
            if (data instanceof Map) {
                Map map = (Map) data;

                // Example: rechargeWay "04" posts refresh_fantasy_order, calls onOrderRefresh and
                // returns, so no payment channel starts.
                if (!CheckUtil.isEmpty(map.get("rechargeWay"))
                        && map.get("rechargeWay").equals("04")) {
                    EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                    listener.onOrderRefresh();
                    return;
                }

                // Fantasy_order_activity_pay is stored under pay_activity before the WeChat Pay
                // helper runs; the Alipay helper and the browser intent get the marker as an
                // argument.
                if (payChannel == KeyConstant.WXPAY) {
                    //微信支付
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "pay_activity", "Fantasy_order_activity_pay");
                    // wxpayinfo must be present, since toString is called on it; its JSON text is
                    // parsed into WXResult.
                    WXResult result = JSONDeserializer.parseJson(map.get("wxpayinfo").toString(), WXResult.class);
                    new BrivelorWXPay(context, result);
                } else if (payChannel == KeyConstant.ALIPAY) {
                    //支付宝支付
                    new BrivelorAlipay(context, map.get("payInfo").toString(), "Fantasy_order_activity_pay", null);
                } else {
                    //不传,使用默认的支付通道（从服务器端获取对应的html地址，使用webView加载）
                    listener.onPayBrowserOpen();
                    // result is JSON for RechargeCardBean; its redirect URL opens in
                    // PayBrowserActivity once the listener has been told.
                    RechargeCardBean bean = JSONDeserializer.parseJson(map.get("result").toString(), RechargeCardBean.class);
                    Intent intent = PayBrowserActivity.createIntent(context, "Fantasy_order_activity_pay", bean.getRedirectUrl());
                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * The base class handles the response first; the tag then picks the branch, and 2072 from the
     * dialog shares the 2071 branch.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2051:
                listener.onPriceLoaded((LuxuryOrderPriceBean) response.getData());
                break;
            case 2090:
                listener.onOrderDetailLoaded((FantasyOrderDetailBean) response.getData());
                break;
            case 2091:
                listener.onOrderUpdated();
                break;
            case 2046:
                // 获得后台返回的内容
                handlePayResult(response.getData());
                break;
            case 2067:
                EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                listener.onOrderRefresh();
                break;
            case 2071:
            case 2072:
                HttpBaseBean baseBean = (HttpBaseBean) response.getData();
                if (!CheckUtil.isEmpty(baseBean) && !CheckUtil.isEmpty(baseBean.getResult())) {
                    // Example: a result of "20.75" becomes 20.75 for onBalanceLoaded; a missing
                    // bean or empty result skips the callback.
                    double result = Double.valueOf(baseBean.getResult().toString());
                    listener.onBalanceLoaded(result);
                }
                break;
        }
    }

    /**
     * Stops after the base handling when context is null, since the toast and the dialog need it;
     * failures for 2051, 2090 and 2071 get only the base handling.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        if (context == null) return;
        switch ((Integer) response.getTag()) {
            case 2067:
                listener.onPayStatusChanged(false);
                break;
            case 2091:
                // The toast text says the change failed.
                ToastUtil.showToast(context, "更改失败!", Toast.LENGTH_SHORT);
                break;
            case 2046:
                HttpBaseBean baseBean = (HttpBaseBean) response.getData();
                // The dialog appears only for code 40000 together with scode 800001; other payment
                // failures get only the base handling.
                if (baseBean.getCode().equals("40000") && baseBean.getScode().equals("800001")) {
                    DialogUtil.showCommonDialog(context, "提示", "您已发起过支付，但未能完成操作，请点击“继续支付”后重新选择支付方式完成付款，或点击“取消支付”释放可能冻结的金额(15分钟内)", "继续支付", "取消支付", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Sends the orderId from params under tag 2072 to release frozen
                            // money, so params must still hold the map submitPayment sent.
                            Request request = new Request();
                            request.setTag(2072);

                            Map<String, Object> map = URLConstant.buildUserParams();
                            map.put("orderId", params.get("orderId"));
                            request.setData(map);
                            request.setUri(URLConstant.cancelFrozenMoneyUrl());

                            go(2072, request, true, R.string.prompt);
                        }

                        @Override
                        public void onCancel() {
                            // Only asks the screen to reload the order; no request is sent.
                            listener.onOrderRefresh();
                        }
                    });

                }
                break;
        }
    }

    /**
     * Callbacks for the owning screen, each fired by one or more of the tags handled above.
     */
    public interface OnFantsyPayBusinessListener {

        void onOrderRefresh();

        void onBalanceLoaded(double balance);

        void onOrderDetailLoaded(FantasyOrderDetailBean orderDetailBean);

        /**
         * Receives the reply to updateBuyNum.
         */
        void onPriceLoaded(LuxuryOrderPriceBean priceBean);

        /**
         * This class calls it only with false, when the pay-status check fails.
         */
        void onPayStatusChanged(boolean paid);

        /**
         * Fired just before PayBrowserActivity is started on the browser payment path.
         */
        void onPayBrowserOpen();

        /**
         * Fired when updatePaymentTarget's card or address binding succeeds.
         */
        void onOrderUpdated();

    }

}
