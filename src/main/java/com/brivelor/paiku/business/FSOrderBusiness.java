/*
 * Runs the payment flow for one order: it loads the order, submits a payment, checks the pay
 * status and releases frozen money, and reports each outcome to one registered listener. Each
 * request goes through the inherited go() with an integer tag. onSuccess and onError switch on
 * that same tag to pick a handler. Set the listener, then call withParams and withPayChannel, all
 * before submitPayment. The payment reply reads the channel, and the retry dialog reads the order
 * id back from the params map.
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
import com.brivelor.paiku.bean.OrderBean;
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
 * 根据选择的支付渠道往对应的支付宝和微信的通道走
 */
public class FSOrderBusiness extends BaseBusiness {

    /**
     * Request body for submitPayment, sent as is; its orderId entry is read again when the dialog
     * in onError asks to release frozen money.
     */
    private Map<String, Object> params;
    /**
     * Compared with KeyConstant.WXPAY and KeyConstant.ALIPAY in handlePayResult; any value other
     * than those two takes the browser payment path.
     */
    private int payChannel;

    /**
     * Every response handler calls this directly, so it must be set before the first request is
     * sent.
     */
    private OnFSOrderBusinessListener listener;

    public FSOrderBusiness(Context context) {
        super(context);
    }

    public void setOnFSOrderBusinessListener(OnFSOrderBusinessListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so it can be chained with withPayChannel; the map is kept by reference, so
     * later changes by the caller show up in submitPayment and the dialog.
     */
    public FSOrderBusiness withParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public FSOrderBusiness withPayChannel(int payChannel) {
        this.payChannel = payChannel;
        return this;
    }

    /**
     * Fetches the order under tag 2038; onSuccess casts the response data to OrderBean and hands
     * it to onOrderLoaded.
     */
    public void loadOrder(String orderId) {
        Request request = new Request();
        request.setTag(2038);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        request.setData(map);

        request.setUri(URLConstant.luxuryOrderDetailUrl());

        this.go(2038, request, true, R.string.prompt);
    }

    /**
     * Posts the params map under tag 2046; a successful reply goes to handlePayResult, and a
     * failure carrying code 40000 with scode 800001 opens the unfinished-payment dialog in
     * onError.
     */
    public void submitPayment() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(this.params);
        request.setUri(URLConstant.setLuxuryPaymentUrl());

        this.go(2046, request, true, R.string.prompt);
    }

    /**
     * Checks the pay status by order number under tag 2067; success posts refresh_order on the
     * EventBus and calls onOrderRefresh, failure calls onPayStatusChanged(false).
     */
    public void confirmOrderByNo(String orderNo) {
        Request request = new Request();
        request.setTag(2067);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderNo", orderNo);
        request.setData(map);

        request.setUri(URLConstant.orderPayStatusUrl());

        this.go(2067, request, true, R.string.prompt);
    }

    /**
     * Sends the order id to the cancel-frozen-money URL under tag 2071; a non-empty result is
     * parsed as a number and reported through onBalanceLoaded.
     */
    public void queryOrderStatus(String orderId) {
        Request request = new Request();
        request.setTag(2071);

        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);

        request.setData(map);
        request.setUri(URLConstant.cancelFrozenMoneyUrl());

        // Passes false as the third argument, where every other request in this class passes true.
        this.go(2071, request, false, R.string.prompt);
    }

    /**
     * Empty or non-map data is ignored; otherwise the reply either ends with a refresh or starts
     * WeChat Pay, Alipay or a server-supplied web page, chosen by payChannel.
     */
    private void handlePayResult(Object data) {
        if (!CheckUtil.isEmpty(data)) {
            if (data instanceof Map) {
                Map map = (Map) data;

                // Example: a reply whose rechargeWay is "04" posts refresh_order, calls
                // onOrderRefresh and returns, so no payment channel is started for it.
                if (!CheckUtil.isEmpty(map.get("rechargeWay"))
                        && map.get("rechargeWay").equals("04")) {
                    EventBus.getDefault().post(new MessageEvent("refresh_order"));
                    listener.onOrderRefresh();
                    return;
                }

                // The marker fs_order_activity_pay is saved under pay_activity in
                // brivelor_account_set before the WeChat Pay helper is built; the Alipay helper
                // and the browser intent get the same marker as an argument instead.
                if (payChannel == KeyConstant.WXPAY) {
                    //微信支付
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "pay_activity", "fs_order_activity_pay");
                    // wxpayinfo must be present, since toString is called on it; its JSON text is
                    // parsed into WXResult for the WeChat Pay helper.
                    WXResult result = JSONDeserializer.parseJson(map.get("wxpayinfo").toString(), WXResult.class);
                    new BrivelorWXPay(context, result);
                } else if (payChannel == KeyConstant.ALIPAY) {
                    //支付宝支付
                    new BrivelorAlipay(context, map.get("payInfo").toString(), "fs_order_activity_pay", null);
                } else {
                    //不传,使用默认的支付通道（从服务器端获取对应的html地址，使用webView加载）
                    listener.onPayBrowserOpen();
                    // The listener is told first; result holds JSON parsed into RechargeCardBean,
                    // whose redirect URL is opened in PayBrowserActivity.
                    RechargeCardBean bean = JSONDeserializer.parseJson(map.get("result").toString(), RechargeCardBean.class);
                    Intent intent = PayBrowserActivity.createIntent(context, "fs_order_activity_pay", bean.getRedirectUrl());
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Lets the base class handle the response first, then dispatches on the tag set when the
     * request was built; tag 2072 comes only from the dialog in onError and shares the 2071
     * branch.
     */
    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2038:
                listener.onOrderLoaded((OrderBean) response.getData());
                break;
            case 2046:
                // 获得后台返回的内容
                handlePayResult(response.getData());
                break;
            case 2067:
                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                listener.onOrderRefresh();
                break;
            case 2071:
            case 2072:
                HttpBaseBean baseBean = (HttpBaseBean) response.getData();
                if (!CheckUtil.isEmpty(baseBean) && !CheckUtil.isEmpty(baseBean.getResult())) {
                    // Example: a result of "150.5" becomes 150.5 and is passed to onBalanceLoaded;
                    // an empty result skips the callback.
                    double result = Double.valueOf(baseBean.getResult().toString());
                    listener.onBalanceLoaded(result);
                }
                break;
        }
    }

    /**
     * Stops after the base handling when context is null, since the dialog needs it; tags 2038 and
     * 2071 get nothing beyond the base handling.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        if (context == null) return;
        switch ((Integer) response.getTag()) {
            case 2067:
                listener.onPayStatusChanged(false);
                break;
            case 2046:
                HttpBaseBean baseBean = (HttpBaseBean) response.getData();
                // The dialog opens only when code is 40000 and scode is 800001; any other 2046
                // failure gets only the base handling.
                if (baseBean.getCode().equals("40000") && baseBean.getScode().equals("800001")) {
                    DialogUtil.showCommonDialog(context, "提示", "您已发起过支付，但未能完成操作，请点击“继续支付”后重新选择支付方式完成付款，或点击“取消支付”释放可能冻结的金额(15分钟内)", "继续支付", "取消支付", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // Sends the orderId taken from params under tag 2072, so params must
                            // still hold the map used by submitPayment.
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
                            // Leaves the frozen money alone and only asks the screen to reload the
                            // order.
                            listener.onOrderRefresh();
                        }
                    });

                }
                break;
        }
    }

    /**
     * Callbacks for the screen that owns this object; each one is fired by one or more response
     * tags above.
     */
    public interface OnFSOrderBusinessListener {

        void onOrderRefresh();

        void onBalanceLoaded(double balance);

        void onOrderLoaded(OrderBean orderBean);

        /**
         * In this class it is called only with false, when the pay-status check fails.
         */
        void onPayStatusChanged(boolean paid);

        /**
         * Called just before PayBrowserActivity is started on the browser payment path.
         */
        void onPayBrowserOpen();

    }

}
