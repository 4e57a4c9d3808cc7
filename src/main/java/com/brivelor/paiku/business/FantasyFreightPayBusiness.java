/*
 * Runs payment for an order: it loads the order detail, binds the order to a card or an address,
 * submits payment, checks the pay status and releases frozen balance. Each outcome goes to one
 * listener. Every request is sent through the inherited go() with an integer tag, and onSuccess
 * and onError switch on the same tag. submitPayment sends the map from withParams, the reply reads
 * the channel from withPayChannel, and the retry dialog reads orderId back from that map, so both
 * must be set before paying. The listener must be set before any request is sent.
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
 * 根据选择的支付通道执行请求支付方法
 */
public class FantasyFreightPayBusiness extends BaseBusiness {

    /**
     * Request body for submitPayment; the dialog in onError reads its orderId entry again to
     * release frozen balance.
     */
    private Map<String, Object> params;
    /**
     * Called directly by every response handler, so it has to be set first.
     */
    private OnFantsyFreightPayBusinessListener listener;
    /**
     * Only KeyConstant.WXPAY and KeyConstant.ALIPAY get their own branch in handlePayResult; every
     * other value opens the browser payment page.
     */
    private int payChannel;

    public FantasyFreightPayBusiness(Context context) {
        super(context);
    }

    /**
     * Returns this for chaining; the map is kept by reference rather than copied.
     */
    public FantasyFreightPayBusiness withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public FantasyFreightPayBusiness withPayChannel(int payChannel) {
        this.payChannel = payChannel;
        return this;
    }

    public void setOnFantsyFreightPayBusinessListener(OnFantsyFreightPayBusinessListener listener) {
        this.listener = listener;
    }

    /**
     * 根据orderID 获取订单详情
     *
     * @param orderId
     */
    public void loadOrderDetail(String orderId) {
        // Tag 2090; onSuccess casts the data to FantasyOrderDetailBean for onOrderDetailLoaded.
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
        // Only one id is sent and the URL follows the flag; example: (false, "c1", "a9", "o1")
        // sends addressId a9 and orderId o1 to the bind-address URL, and c1 is dropped.
        if (isCardPayment) {
            map.put("cardId", cardId);
            request.setUri(URLConstant.mallOrderBindCardUrl());
        } else {
            map.put("addressId", addressId);
            request.setUri(URLConstant.mallOrderBindAddressUrl());
        }

        // Added on both branches, after the choice of URL.
        map.put("orderId", orderId);
        request.setData(map);

        // Success calls onOrderUpdated; failure shows a short toast from onError.
        this.go(2091, request, true, R.string.prompt);
    }

    /**
     * Tag 2046; the reply is routed by handlePayResult, or by the 40000/800001 dialog in onError
     * on failure.
     */
    public void submitPayment() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(params);

        request.setUri(URLConstant.setMallPaymentUrl());
        this.go(2046, request, true, R.string.prompt);
    }

    public void confirmOrderByNo(String orderNo) {
        Request request = new Request();
        request.setTag(2067);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderNo", orderNo);
        // payType is fixed at "02" in this class.
        map.put("payType", "02");
        request.setData(map);

        request.setUri(URLConstant.orderPayStatusUrl());
        // Success posts refresh_fantasy_order on the EventBus and calls onOrderRefresh; failure
        // calls onPayStatusChanged(false).
        this.go(2067, request, true, R.string.prompt);
    }

    /**
     * Sends orderId to the cancel-frozen-money URL under tag 2071, and its numeric result goes to
     * onBalanceLoaded; it is the only request here that passes false to go().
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
     * Ignores empty or non-map replies; a map either ends with a refresh or starts one payment
     * channel chosen by payChannel.
     */
    private void handlePayResult(Object data) {
        if (!CheckUtil.isEmpty(data)) {
            if (data instanceof Map) {
                Map map = (Map) data;

                // A rechargeWay of "04" posts refresh_fantasy_order, calls onOrderRefresh and
                // returns, so no payment channel starts for that reply.
                if (!CheckUtil.isEmpty(map.get("rechargeWay"))
                        && map.get("rechargeWay").equals("04")) {
                    EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                    listener.onOrderRefresh();
                    return;
                }

                // Fantasy_order_activity_pay is written under pay_activity before the WeChat Pay
                // helper runs; the Alipay helper and the browser intent receive the same marker as
                // an argument.
                if (payChannel == KeyConstant.WXPAY) {
                    //微信支付
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "pay_activity", "Fantasy_order_activity_pay");
                    // toString is called on wxpayinfo, so the key must be present; its JSON text
                    // becomes the WXResult the WeChat Pay helper uses.
                    WXResult result = JSONDeserializer.parseJson(map.get("wxpayinfo").toString(), WXResult.class);
                    new BrivelorWXPay(context, result);
                } else if (payChannel == KeyConstant.ALIPAY) {
                    //支付宝支付
                    new BrivelorAlipay(context, map.get("payInfo").toString(), "Fantasy_order_activity_pay", null);
                } else {
                    //不传,使用默认的支付通道（从服务器端获取对应的html地址，使用webView加载）
                    listener.onPayBrowserOpen();
                    // result holds JSON for RechargeCardBean; its redirect URL is opened in
                    // PayBrowserActivity after the listener is told.
                    RechargeCardBean bean = JSONDeserializer.parseJson(map.get("result").toString(), RechargeCardBean.class);
                    Intent intent = PayBrowserActivity.createIntent(context, "Fantasy_order_activity_pay", bean.getRedirectUrl());
                    context.startActivity(intent);
                }

            }
        }

    }

    /**
     * The base class sees the response first; the tag set in the request then picks the branch,
     * and the dialog's 2072 request shares the 2071 branch.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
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
                    // Example: a result of "88" becomes 88.0 for onBalanceLoaded; an empty bean or
                    // result skips the callback.
                    double result = Double.valueOf(baseBean.getResult().toString());
                    listener.onBalanceLoaded(result);
                }
                break;
        }
    }

    /**
     * Returns after the base handling when context is null, since both the toast and the dialog
     * need it; 2090 and 2071 failures get only the base handling.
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
                // The dialog appears only when code is 40000 and scode is 800001; other payment
                // failures get only the base handling.
                if (baseBean.getCode().equals("40000") && baseBean.getScode().equals("800001")) {
                    DialogUtil.showCommonDialog(context, "提示", "您已发起过支付，但未能完成操作，请点击“继续支付”后重新选择支付方式完成付款，或点击“取消支付”释放可能冻结的余额(15分钟内)", "继续支付", "取消支付", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Resends the orderId from params under tag 2072 to release the frozen
                            // balance, so params must still hold the map submitPayment sent.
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
                            // Only asks the screen to reload the order; nothing is sent to the
                            // server.
                            listener.onOrderRefresh();
                        }
                    });

                }
                break;
        }
    }

    /**
     * Callbacks for the owning screen; each is fired by one or more of the tags handled above.
     */
    public interface OnFantsyFreightPayBusinessListener {

        void onOrderRefresh();

        void onBalanceLoaded(double balance);

        void onOrderDetailLoaded(FantasyOrderDetailBean orderDetailBean);

        /**
         * This class calls it only with false, when the pay-status check fails.
         */
        void onPayStatusChanged(boolean paid);

        /**
         * Fired just before PayBrowserActivity starts on the browser payment path.
         */
        void onPayBrowserOpen();

        /**
         * Fired when the card or address binding from updatePaymentTarget succeeds.
         */
        void onOrderUpdated();

    }

}
