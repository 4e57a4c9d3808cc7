/*
 * Lets the user pick WeChat, Alipay or bank card, then creates the order in two requests that
 * share tag 2046. The first returns an order id as a String. The second, sent with that id and the
 * chosen payWay, returns a Map whose payload starts the matching payment. Card payments open a
 * browser page and a dialog that queries the order result under tag 2067; either outcome of that
 * query posts refreshMaker and opens MakerActivity with a back_code of 0 or 1. The activity
 * registers with EventBus in initData, unregisters in onDestroy, and finishes itself whenever a
 * refreshMaker event arrives, including one it posts itself.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.alipay.BrivelorAlipay;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 做碣充值页
 *
 */
public class MakerPayActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView wxSelectIv, alipaySelectIv, cardSelectIv;
    private RelativeLayout wxLayout, alipayLayout, cardLayout;
    private Button confirmButton;
    /**
     * Payment code sent as markerWay and used to pick the payment branch: 03 for WeChat (the
     * default set in initData), 02 for Alipay, 11 for bank card.
     */
    private String payWay;
    // 订单号
    private String orderId;
    private boolean cardSelected;
    /**
     * Created on the first submit and reused afterwards; set back to null after a failed order
     * request so the next submit builds a new one.
     */
    private Dialog loadingDialog;

    //收到refreshMaker消息后，页面finish
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // The subscriber runs on the posting thread, so a refreshMaker posted from this activity's
        // own onSuccess or onError finishes it synchronously, before MakerActivity is started.
        if (messageEvent.getMessage().equals("refreshMaker")) {
            finish();
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().register(this);
        // WeChat is preselected, so confirming without touching a row pays with code 03.
        payWay = "03";
        wxSelectIv.setBackgroundResource(R.mipmap.recharge_title_true);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.maker_pay_title);
        wxSelectIv = (ImageView) findViewById(R.id.order_iv_wx_select);
        wxLayout = (RelativeLayout) findViewById(R.id.order_rl_wx);
        alipaySelectIv = (ImageView) findViewById(R.id.order_iv_alipay_select);
        cardSelectIv = (ImageView) findViewById(R.id.order_iv_card_select);
        alipayLayout = (RelativeLayout) findViewById(R.id.order_rl_alipay);
        cardLayout = (RelativeLayout) findViewById(R.id.order_rl_card);
        confirmButton = (Button) findViewById(R.id.maker_pay_bt_confirm);

        boldTitle(titleView);

        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        findViewById(R.id.maker_pay_iv_back).setOnClickListener(this);
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
    }

    private void boldTitle(TextView titleView) {
        titleView.getPaint().setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_maker_pay;
    }

    @Override
    public void onClick(View v) {
        // Each payment row sets payWay and gives the selected icon to its own row and the
        // unselected icon to the other two, so after a click only the chosen row shows as
        // selected.
        switch (v.getId()) {
            case R.id.pay_tv_limit:
                Intent i = new Intent(this, PayLimitActivity.class);
                startActivity(i);
                break;
            case R.id.order_rl_wx:
                payWay = "03";
                wxSelectIv.setBackgroundResource(R.mipmap.recharge_title_true);
                alipaySelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                cardSelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                cardSelected = false;
                break;
            case R.id.order_rl_alipay:
                payWay = "02";
                wxSelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                alipaySelectIv.setBackgroundResource(R.mipmap.recharge_title_true);
                cardSelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                cardSelected = false;
                break;
            case R.id.order_rl_card:
                payWay = "11";
                wxSelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                alipaySelectIv.setBackgroundResource(R.mipmap.recharge_title_false);
                cardSelectIv.setBackgroundResource(R.mipmap.recharge_title_true);
                cardSelected = true;
                break;
            case R.id.maker_pay_iv_back:
                finish();
                break;
            case R.id.maker_pay_bt_confirm:
                submitOrder();
                break;
        }
    }


    private void submitOrder() {
        // The dialog is built once; its key listener returns true for the back key, which consumes
        // it so the user cannot close the dialog while the order is pending. Later submits just
        // show the same dialog again.
        if (CheckUtil.isEmpty(loadingDialog)) {
            loadingDialog = CommonUtil.showLoading(this);
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        } else {
            loadingDialog.show();
        }

        // First step of the order: this request carries only the user params, and its String
        // response is the order id that handlePayData receives.
        Request request = new Request();
        request.setTag(2046);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.accountMarkerUrl());
        go(2046, request, false, R.string.prompt);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the activity returns to the foreground, for instance after the payment app or
        // browser page closes, any loading dialog still showing is taken down.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Tag 2046 covers both order steps, so handlePayData tells them apart by the type of the
        // data.
        switch ((int) response.getTag()) {
            case 2046:
                handlePayData(response.getData());
                break;

            case 2067:
                //支付成功后跳转到我的做碣
                EventBus.getDefault().post(new MessageEvent("refreshMaker"));
                // back_code 0 marks the success path; onError sends 1 to the same destination.
                Intent makerIntent = new Intent(context, MakerActivity.class);
                makerIntent.putExtra("back_code", "0");
                context.startActivity(makerIntent);
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            case 2046:
                // Nulling the dialog after a failed order step makes submitOrder create a fresh
                // one next time.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                break;

            case 2067:
                //失败后跳到我的做碣
                EventBus.getDefault().post(new MessageEvent("refreshMaker"));
                Intent intent = new Intent(context, MakerActivity.class);
                intent.putExtra("back_code", "1");
                context.startActivity(intent);
                break;
        }
    }


    /**
     * 获取到三方地址，进行支付。
     *
     * @param data
     */
    private void handlePayData(Object data) {

        // An empty response ends the flow with the loading dialog dismissed and no payment
        // started.
        if (CheckUtil.isEmpty(data)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (data instanceof String) {
            // Kept for confirmPayment, which sends it as orderId when the card payment result is
            // queried.
            orderId = (String) data;

            Request request = new Request();
            request.setTag(2046);
            Map<String, Object> params = URLConstant.buildUserParams();
            params.put("markerWay", payWay);
            params.put("markerOrderId", orderId);
            params.put("openId", "666");
            request.setData(params);
            request.setUri(URLConstant.accountMarkerAppUrl());
            // Same tag as the first step; this response comes back as a Map and reaches the branch
            // below.
            go(2046, request, false, R.string.prompt);
        } else if (data instanceof Map) {
            Map map = (Map) data;

            // The payload key depends on the method: wxpayinfo for 03, payInfo for 02, and result
            // for any other code, which from the rows above means 11.
            if (payWay.equals("03")) {
                // Records under brivelor_account_set/pay_activity which flow started the WeChat
                // payment.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "pay_activity", "recharge_maker_pay");

                // The wxpayinfo entry is turned into a string and parsed as JSON into the object
                // used to start the WeChat payment.
                WXResult wxResult = JSONDeserializer.parseJson(map.get("wxpayinfo").toString(), WXResult.class);
                new BrivelorWXPay(this, wxResult);
            } else if (payWay.equals("02")) {
                // Alipay takes the payInfo string directly, along with the same recharge_maker_pay
                // label that the WeChat branch saves.
                new BrivelorAlipay(this, map.get("payInfo").toString(), "recharge_maker_pay", null);

            } else {//银行卡支付
                RechargeCardBean bean = JSONDeserializer.parseJson(map.get("result").toString(), RechargeCardBean.class);

                // The dialog is shown before the browser opens, so it is waiting on this activity
                // when the user comes back from the card page.
                showPayConfirmDialog();

                Intent intent = PayBrowserActivity.createIntent(context, "order_activity_pay", bean.getRedirectUrl());
                startActivity(intent);
            }
        }
    }

    /**
     * 弹出框让用户确认是否支付成功
     */
    private void showPayConfirmDialog() {

        // Both buttons call confirmPayment, so the user's answer only closes the dialog, and the
        // server query decides which branch follows.
        DialogUtil.showCommonDialog(this, "提示", "是否支付成功?", "已完成支付", "未完成支付", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmPayment();
            }

            @Override
            public void onCancel() {
                confirmPayment();
            }
        });
    }

    /**
     * 请求接口确认支付结果
     */
    private void confirmPayment() {

        Request request = new Request();
        // Tag 2067 routes the result to the onSuccess and onError branches, which post
        // refreshMaker and open MakerActivity.
        request.setTag(2067);
        Map<String, Object> params = com.brivelor.paiku.constant.URLConstant.buildUserParams();
        params.put("orderId", orderId);
        params.put("appType", "recharge");
        request.setData(params);
        request.setUri(URLConstant.queryMarkerOrderUrl());

        go(2067, request, true, R.string.prompt);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here stops a dialog from outliving the activity when it is destroyed
        // mid-request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }
}
