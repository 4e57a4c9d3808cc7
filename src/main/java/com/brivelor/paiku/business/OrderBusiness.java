/*
 * Runs the order payment flow against the server. The caller first registers an
 * OrderBusinessListener and chains withPaymentParams and withPayType, then triggers submitPayment
 * or a query. Each request carries a numeric tag that onSuccess and onError switch on when the
 * reply returns. Payment replies are dispatched by handlePaymentResult to WeChat, Alipay or a
 * browser page, always marked order_activity_pay, and the status query sends payType "01".
 */
package com.brivelor.paiku.business;

import android.content.Context;
import android.content.Intent;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.PayBrowserActivity;
import com.brivelor.paiku.alipay.BrivelorAlipay;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.BaseBusiness;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.OrderInfo;
import com.brivelor.paiku.bean.RechargeCardBean;
import com.brivelor.paiku.bean.WXResult;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.wxapi.BrivelorWXPay;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单业务类
 */

public class OrderBusiness extends BaseBusiness {

    /**
     * Checked against KeyConstant.WXPAY, then KeyConstant.ALIPAY; a value equal to neither falls
     * through to the browser payment branch.
     */
    private int payType;
    /**
     * Becomes the whole body of submitPayment; the confirm action of the pending-payment dialog
     * also reads its "orderId", so it must be set first.
     */
    private Map<String, Object> paymentParams;
    /**
     * Used without a null check in every reply branch, so it has to be set before the first
     * request.
     */
    private OrderBusinessListener orderListener;

    public OrderBusiness(Context context) {
        super(context);
    }

    public void setOrderListener(OrderBusinessListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Returns this, so setup reads as withPaymentParams(p).withPayType(t).submitPayment().
     */
    public OrderBusiness withPaymentParams(Map<String, Object> paymentParams) {
        this.paymentParams = paymentParams;
        return this;
    }

    public OrderBusiness withPayType(int payType) {
        this.payType = payType;
        return this;
    }

    /**
     * 触发查询订单业务
     */
    public void queryOrder(String orderId) {
        Request request = new Request();
        request.setTag(2053);
        // The shared user parameters plus the order id; a non-empty reply to tag 2053 is cast to
        // OrderInfo and passed to onOrderLoaded.
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        go(2053, request, true, R.string.prompt);
    }

    /**
     * 触发支付业务
     */
    public void submitPayment() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(paymentParams);
        request.setUri(URLConstant.setOrderPaymentUrl());
        // A Map reply is dispatched by handlePaymentResult, and the error code pair 40000/800001
        // leads to the pending-payment dialog in onError.
        go(2046, request, true, R.string.prompt);
    }

    /**
     * 查询支付状态
     *
     * @param orderNo
     */
    public void payOrder(String orderNo) {
        Request request = new Request();
        request.setTag(2067);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderNo", orderNo);
        // Fixed for orders; FreightBusiness sends "02" in the same request.
        map.put("payType", "01");
        request.setData(map);
        // On success refresh_order is posted and onRefresh called; on failure the listener gets
        // onPayStatusChanged(false).
        request.setUri(URLConstant.orderPayStatusUrl());
        go(2067, request, true, R.string.prompt);
    }

    /**
     * 刷新金额信息
     *
     * @param orderId
     */
    public void queryPayStatus(String orderId) {
        Request request = new Request();
        request.setTag(2071);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);
        // Posts the order id to cancelFrozenMoneyUrl, with false given to go where the other
        // requests give true; the reply is read as a balance.
        request.setUri(URLConstant.cancelFrozenMoneyUrl());
        go(2071, request, false, R.string.prompt);
    }

    private void handlePaymentResult(Object obj) {
        // A null, empty or non-Map reply returns here without any callback.
        if (CheckUtil.isEmpty(obj) || !(obj instanceof Map)) {
            return;
        }
        Map<String, Object> result = (Map<String, Object>) obj;

        // Tested before the pay type, so a reply with rechargeWay "04" only posts refresh_order
        // and calls onRefresh, whichever pay type was chosen.
        if (!CheckUtil.isEmpty(result.get("rechargeWay")) && result.get("rechargeWay").equals("04")) {
            EventBus.getDefault().post(new MessageEvent("refresh_order"));
            orderListener.onRefresh();
        } else if (payType == KeyConstant.WXPAY) {//微信支付
            // Records order_activity_pay under pay_activity in the brivelor_account_set
            // preferences first; the wxpayinfo entry must exist, because toString is called on it
            // before parsing into a WXResult.
            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "pay_activity", "order_activity_pay");
            WXResult bean = JSONDeserializer.parseJson(result.get("wxpayinfo").toString(), WXResult.class);
            new BrivelorWXPay(context, bean);
        } else if (payType == KeyConstant.ALIPAY) { //支付宝支付
            // Alipay gets the payInfo string and the same order_activity_pay marker.
            new BrivelorAlipay(context, result.get("payInfo").toString(), "order_activity_pay", null);
        } else {
            // The listener hears about the launch first; the JSON under result becomes a
            // RechargeCardBean, whose redirect URL opens in PayBrowserActivity.
            orderListener.onPayLaunched();
            RechargeCardBean bean = JSONDeserializer.parseJson(result.get("result").toString(), RechargeCardBean.class);
            Intent intent = PayBrowserActivity.createIntent(context, "order_activity_pay", bean.getRedirectUrl());
            context.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Other tags fall through after the base class has seen the response.
        switch ((int) response.getTag()) {
            case 2053: //查询订单
                if (!CheckUtil.isEmpty(response.getData())) {
                    orderListener.onOrderLoaded((OrderInfo) response.getData());
                }
                break;
            case 2046: //提交支付
                handlePaymentResult(response.getData());
                break;
            case 2067: //查询支付状态
                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                orderListener.onRefresh();
                break;
            case 2071:
            case 2072: //刷新金额信息
                // Shared by the silent balance query (2071) and the dialog request (2072); e.g. a
                // result of "30" becomes 30.0 via Double.valueOf, while a non-numeric result
                // throws NumberFormatException.
                HttpBaseBean bean = (HttpBaseBean) response.getData();
                if (!CheckUtil.isEmpty(bean) && !CheckUtil.isEmpty(bean.getResult())) {
                    orderListener.onBalanceLoaded(Double.valueOf(bean.getResult().toString()));
                }
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        // All error handling is skipped once context is null, since the dialog needs it.
        if (context == null) return;
        switch ((int) response.getTag()) {
            case 2046:
                HttpBaseBean bean = (HttpBaseBean) response.getData();
                // No other 2046 error is handled here beyond the base class call.
                if (bean.getCode().equals("40000") && bean.getScode().equals("800001")) {
                    DialogUtil.showCommonDialog(context, "提示", "您已发起过支付，但未能完成操作，请点击“继续支付”后重新选择支付方式完成付款，或点击“取消支付”释放可能冻结的金额(15分钟内)", "继续支付", "取消支付",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Sends tag 2072 with the orderId from paymentParams to
                                    // cancelFrozenMoneyUrl; the reply reaches onBalanceLoaded
                                    // through the 2071/2072 case.
                                    Request request = new Request();
                                    request.setTag(2072);
                                    Map<String, Object> map = URLConstant.buildUserParams();
                                    map.put("orderId", paymentParams.get("orderId"));
                                    request.setData(map);
                                    request.setUri(URLConstant.cancelFrozenMoneyUrl());
                                    go(2072, request, true, R.string.prompt);
                                }

                                @Override
                                public void onCancel() {
                                    // Just reloads through the listener; no request is sent.
                                    orderListener.onRefresh();
                                }
                            });
                }
                break;
            case 2067: //查询支付状态
                // The only place onPayStatusChanged is called, and only with false; a successful
                // 2067 refreshes instead.
                orderListener.onPayStatusChanged(false);
                break;
        }
    }

    /**
     * Called from onSuccess, onError and the dialog; onPayLaunched comes right before the browser
     * payment page starts.
     */
    public interface OrderBusinessListener {
        void onOrderLoaded(OrderInfo order);

        void onBalanceLoaded(double balance);

        void onPayStatusChanged(boolean isPayComplete);

        void onRefresh();

        void onPayLaunched();
    }
}
