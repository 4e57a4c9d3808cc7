/*
 * Turns an order into a signed payment request, hands it to the Alipay SDK and reacts to the
 * result. The constructor stores the order fields and calls startPay at once. startPay picks the
 * trade number and subject by payType and builds the parameter string with buildOrderInfo. It then
 * signs that string and passes it to launchPay. launchPay appends the signature and sign type,
 * then runs PayTask.pay on a new thread. The result comes back as a Message to handler, which
 * shows a toast and, for some payTypes, opens another screen.
 */
package com.brivelor.paiku.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class Alipay {

    /**
     * 商户PID
     */
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String SELLER_EMAIL = "seller@shop.example";
    public static final String EMPTY_VALUE = "";

    /**
     * Message.what codes that handler uses to tell a payment result from a check result.
     */
    private static final int SDK_PAY_FLAG = 1; // sdk支付标示
    private static final int SDK_CHECK_FLAG = 2; // sdk验证支付结果标示

    /**
     * orderNo and subject are read only when payType is "1"; the other types generate their own
     * trade number and use a fixed subject.
     */
    private String orderNo;// 订单号
    private String subject;// 标题
    private String body;// 内容
    private String totalFee;// 总金额
    private String payType;
    private String extra;
    /* 支付类型 */
    public static final String PAYMENT_TYPE = "1";

    /**
     * Must be an Activity, because launchPay and queryPayResult cast it to build a PayTask and
     * handler starts activities from it.
     */
    private Context context;// 上下文

    /**
     *
     * @param context
     * @param body 内容
     * @param totalFee 总金额
     * @param payType 支付类型
     * @param orderNo 订单号
     * @param subject 标题
     * @param extra 额外信息
     */
    public Alipay(Context context, String body, String totalFee, String payType,
                  @Nullable String orderNo, @Nullable String subject, @Nullable String extra) {
        this.context = context;
        this.payType = payType;
        this.body = body;
        this.totalFee = totalFee;
        this.orderNo = orderNo;
        this.subject = subject;
        this.extra = extra;
        // Instance field initializers run before the constructor body, so handler already exists
        // when startPay's worker thread sends its message.
        this.startPay();
    }

    // 开始支付
    public void startPay() {

        // 判断支付类型
        if (payType.equals("1")) {  //购买订单

            String orderInfo1 = buildOrderInfo(orderNo, subject, body, totalFee);
            // 对订单信息签名
            String sign = sign(orderInfo1);
            this.launchPay(orderInfo1, sign);

        // 充值定金
        } else if (payType.equals("3")) {
            String orderInfo3 = buildOrderInfo(generateOutTradeNo(), "充值定金金额", body,
                    totalFee);
            String sign3 = sign(orderInfo3);
            this.launchPay(orderInfo3, sign3);
        // 充值保证金
        } else if (payType.equals("2")) {
            String orderInfo2 = buildOrderInfo(generateOutTradeNo(), "充值保证金金额", body, totalFee);
            String sign2 = sign(orderInfo2);
            this.launchPay(orderInfo2, sign2);

        // 充值账户余额
        } else if (payType.equals("5")) {
            String orderInfo5 = buildOrderInfo(generateOutTradeNo(), "充值账户余额", body, totalFee);
            String sign5 = sign(orderInfo5);
            this.launchPay(orderInfo5, sign5);
        } else if (payType.equals("4")) {   //运费订单

            String orderInfo6 = buildOrderInfo(generateOutTradeNo(), "运费", body, totalFee);
            // 对订单信息签名
            String sign6 = sign(orderInfo6);
            this.launchPay(orderInfo6, sign6);
        }
    }

    /**
     * 发起支付
     *
     * @param sign
     */
    private void launchPay(final String orderInfo, String sign) {
        // Only the signature is URL-encoded; orderInfo is sent as built. UTF-8 is a charset every
        // Java runtime must support, so the catch does not run in practice.
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // 完整的符合支付协议的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + getSignType();
        Runnable payRunnable = new Runnable() {
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;

                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * A no-arg Handler binds to the Looper of the thread that builds this object and throws if
     * that thread has none. Build Alipay on the main thread so the toasts and startActivity calls
     * below run there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    /*支付回调*/
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();

                    // Status "9000" is treated as success. Types "1" and "4" then open the order
                    // list, "3" opens the main screen, and the rest stay on the current screen.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.show(App.getInstance(), "支付成功", Toast.LENGTH_SHORT);

                        switch (payType) {
                            case "1":
                                context.startActivity(new Intent(context, OrderAllActivity.class));
                                break;
                            case "5":
                                break;
                            case "3":
                                context.startActivity(new Intent(context, MainActivity.class));
                                break;
                            case "2":
                                break;
                            case "6":
                                break;
                            case "4":
                                context.startActivity(new Intent(context, OrderAllActivity.class));
                                break;
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        ToastUtil.show(App.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT);
                    } else {
                        ToastUtil.show(App.getInstance(), "支付失败", Toast.LENGTH_SHORT);
                    }

                    break;
                }
                // Reached from queryPayResult; the toast shows whatever object the message
                // carries.
                case SDK_CHECK_FLAG: {
                    Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * 查询支付结果
     */
    public void queryPayResult() {
        // Runs on a worker thread and reaches handler's SDK_CHECK_FLAG branch through a Message.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask authTask = new PayTask((Activity) context);

                Message msg = new Message();
                msg.what = SDK_CHECK_FLAG;

                handler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();

    }

    /**
     * get the order info . 传递订单号使支付宝回调的时候知道是哪个订单
     */

    public String buildOrderInfo(String order, String subject1,
                                 String desc, String price) {
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER_ID + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER_EMAIL + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + order + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject1 + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + desc + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        if (payType.equals("1")) { //购买订单

            // The notify endpoint is chosen by the payType field, not by the method's parameters.
            // Types "2" and "3" share one endpoint, and any other payType leaves notify_url out.
            orderInfo += "&notify_url=" + "\""
                    + "http://www.shop.example/shopPay/notifyUrl" + "\"";

        } else if (payType.equals("2")) {   //充值保证金

            orderInfo += "&notify_url=" + "\""
                    + "http://www.shop.example/shopPay/notifyUrlDeposit" + "\"";

        } else if (payType.equals("3")) {   //充值定金

            orderInfo += "&notify_url=" + "\""
                    + "http://www.shop.example/shopPay/notifyUrlDeposit" + "\"";

        } else if (payType.equals("5")) {   //充值账户余额
            orderInfo += "&notify_url=" + "\""
                    + "http://www.shop.example/shopPay/notifyUrlBalances" + "\"";

        } else if (payType.equals("4")) {   //运费订单

            orderInfo += "&notify_url=" + "\""
                    + "http://www.shop.example/shopPay/notifyYunUrl" + "\"";
        }

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"" + PAYMENT_TYPE + "\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The result is key="value" pairs joined by &, in a fixed key order. This exact text is
        // what startPay signs, so any change to it after signing would no longer match the
        // signature.
        return orderInfo;
    }

    /**
     * 生成商户订单号
     */
    public String generateOutTradeNo() {
        // The key is a 10-character month-to-second stamp followed by a random int.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());

        Date date = new Date();

        String key = format.format(date);

        Random r = new Random();

        key = key + r.nextInt();

        // With nextInt 123456789, the key is the 10 stamp digits plus "12345", 15 characters. With
        // -42, the key is 13 characters long and keeps the minus sign.
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public String sign(String content) {
        // Delegates to SignUtils.sign with a fixed key argument; it returns the Base64 signature,
        // or null if SignUtils catches an exception.
        return SignUtils.sign(content, "1");
    }

    /**
     * get the sign type we use. 获取签名方式
     */
    public String getSignType() {
        // Appended by launchPay after the sign pair; it names RSA, the key type SignUtils uses
        // with SHA1WithRSA.
        return "sign_type=\"RSA\"";
    }

}
