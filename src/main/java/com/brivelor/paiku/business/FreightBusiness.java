/*
 * Runs the freight payment flow against the server. A caller registers an
 * OnFreightBusinessListener, sets the payment parameters and pay type with the chained
 * with-methods, then calls submitPayment or one of the query methods. Each method builds a Request
 * with a numeric tag and hands it to go. The reply comes back through onSuccess or onError, which
 * switch on that same tag. Payment replies are routed by handlePaymentResult to WeChat, Alipay or
 * a browser page, always marked freight_activity_pay, and the status query sends payType "02".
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
 * 运费业务类
 */

public class FreightBusiness extends BaseBusiness {

    /**
     * Compared with KeyConstant.WXPAY and then KeyConstant.ALIPAY in handlePaymentResult; a value
     * matching neither takes the browser branch.
     */
    private int payType;
    /**
     * Sent unchanged as the body of submitPayment, and read again for its "orderId" entry when the
     * pending-payment dialog is confirmed, so it must be set before either happens.
     */
    private Map<String, Object> paymentParams;
    /**
     * Called without a null check on every handled reply, so it must be registered before any
     * request is sent.
     */
    private OnFreightBusinessListener orderListener;

    public FreightBusiness(Context context) {
        super(context);
    }

    public void setOnFreightBusinessListener(OnFreightBusinessListener orderListener) {
        this.orderListener = orderListener;
    }

    /**
     * Returns this so that setup can be chained, e.g.
     * withPaymentParams(p).withPayType(t).submitPayment().
     */
    public FreightBusiness withPaymentParams(Map<String, Object> paymentParams) {
        this.paymentParams = paymentParams;
        return this;
    }

    public FreightBusiness withPayType(int payType) {
        this.payType = payType;
        return this;
    }

    /**
     * 触发查询订单业务
     */
    public void queryOrder(String orderId) {
        Request request = new Request();
        request.setTag(2053);
        // Starts from the shared user parameters and adds the order id; a non-empty reply for tag
        // 2053 is cast to OrderInfo in onSuccess.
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
        // A Map reply goes to handlePaymentResult; a failure carrying the code pair 40000/800001
        // opens the pending-payment dialog in onError.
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
        // Fixed for this freight flow; OrderBusiness sends "01" in the same place.
        map.put("payType", "02");
        request.setData(map);
        // Success posts refresh_order and calls onRefresh, while failure calls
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
        // Posts the order id to cancelFrozenMoneyUrl, passing false to go where every other
        // request passes true; the reply is read as a balance in onSuccess.
        request.setUri(URLConstant.cancelFrozenMoneyUrl());
        go(2071, request, false, R.string.prompt);
    }

    private void handlePaymentResult(Object obj) {
        // A null, empty or non-Map reply ends here, and the listener hears nothing.
        if (CheckUtil.isEmpty(obj) || !(obj instanceof Map)) {
            return;
        }
        Map<String, Object> result = (Map<String, Object>) obj;

        // rechargeWay is checked before payType, so a reply with "04" only refreshes, by posting
        // refresh_order and calling onRefresh, whatever pay type was chosen.
        if (!CheckUtil.isEmpty(result.get("rechargeWay")) && result.get("rechargeWay").equals("04")) {
            EventBus.getDefault().post(new MessageEvent("refresh_order"));
            orderListener.onRefresh();
        } else if (payType == KeyConstant.WXPAY) {//微信支付
            // Stores freight_activity_pay under pay_activity in the brivelor_account_set
            // preferences before WeChat Pay starts; the wxpayinfo entry must be present, since
            // toString is called on it and parsed into a WXResult.
            SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "pay_activity", "freight_activity_pay");
            WXResult bean = JSONDeserializer.parseJson(result.get("wxpayinfo").toString(), WXResult.class);
            new BrivelorWXPay(context, bean);
        } else if (payType == KeyConstant.ALIPAY) { //支付宝支付
            // The payInfo string goes to Alipay together with the same freight_activity_pay
            // marker.
            new BrivelorAlipay(context, result.get("payInfo").toString(), "freight_activity_pay", null);
        } else {
            // The listener is notified first; then the JSON under result becomes a
            // RechargeCardBean, whose redirect URL opens in PayBrowserActivity.
            orderListener.onPayLaunched();
            RechargeCardBean bean = JSONDeserializer.parseJson(result.get("result").toString(), RechargeCardBean.class);
            Intent intent = PayBrowserActivity.createIntent(context, "freight_activity_pay", bean.getRedirectUrl());
            context.startActivity(intent);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tags not listed below get no handling here beyond the base class call.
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
            case 2071: //刷新金额信息
            case 2072: //刷新金额信息
                // Both the background balance query (2071) and the dialog request (2072) arrive
                // here; a result of "12.5" becomes 12.5 through Double.valueOf, and a non-numeric
                // result throws NumberFormatException.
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
        // Without a context the dialog cannot be shown, so every error case is skipped.
        if (context == null) return;
        switch ((int) response.getTag()) {
            case 2046:
                HttpBaseBean bean = (HttpBaseBean) response.getData();
                // Only this code pair opens the dialog; any other 2046 error gets no extra
                // handling here.
                if (bean.getCode().equals("40000") && bean.getScode().equals("800001")) {
                    DialogUtil.showCommonDialog(context, "提示", "您已发起过支付，但未能完成操作，请点击“继续支付”后重新选择支付方式完成付款，或点击“取消支付”释放可能冻结的金额(15分钟内)", "继续支付", "取消支付",
                            new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Sends tag 2072 with the orderId from paymentParams to
                                    // cancelFrozenMoneyUrl; its reply is handled together with
                                    // 2071 and reported through onBalanceLoaded.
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
                                    // Reloads through the listener without sending any request.
                                    orderListener.onRefresh();
                                }
                            });
                }
                break;
            case 2067: //查询支付状态
                // Only this failure path calls onPayStatusChanged, always with false; a successful
                // 2067 refreshes instead.
                orderListener.onPayStatusChanged(false);
                break;
        }
    }

    /**
     * Invoked from onSuccess, onError and the dialog callbacks; onPayLaunched fires just before
     * the browser payment page opens.
     */
    public interface OnFreightBusinessListener {
        void onOrderLoaded(OrderInfo order);

        void onBalanceLoaded(double balance);

        void onPayStatusChanged(boolean isPayComplete);

        void onRefresh();

        void onPayLaunched();
    }
}
