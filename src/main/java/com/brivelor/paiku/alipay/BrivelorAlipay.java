/*
 * Starts an Alipay SDK payment from a payment string the server has already prepared and signed,
 * then reacts to the outcome according to a payScene tag. The constructor stores the context and
 * scene and calls pay2 at once. startPayThread then runs the blocking PayTask.pay on a new thread
 * and posts the result to handler. handler reads the result status on the thread that built the
 * object. For success, pending and other outcomes, each scene opens different screens, posts
 * different EventBus messages and may finish the Activity context.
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
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MakerActivity;
import com.brivelor.paiku.activity.MineWalletActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class BrivelorAlipay {

    /**
     * 商户PID
     */
    public static final String PARTNER_ID = "YOUR_PARTNER_ID";
    public static final String SELLER_EMAIL = "seller@shop.example";


    private static final int SDK_PAY_FLAG = 1; // sdk支付标示
    private static final int SDK_CHECK_FLAG = 2; // sdk验证支付结果标示

    /**
     * payScene must be non-null, because a Java switch on a null String throws. Unknown scenes get
     * only the toasts.
     */
    private String payScene;// 支付场景
    private String extra;// 额外数据

    /**
     * Must be an Activity: it is cast to build the PayTask and to call finish.
     */
    private Context context;// 上下文

    /**
     * @param context
     * @param payInfo   服务器签名信息
     * @param payScene  支付场景
     * @param extra 额外数据
     */
    public BrivelorAlipay(Context context, String payInfo, String payScene, @Nullable String extra) {
        this.context = context;
        this.payScene = payScene;
        this.extra = extra;

        // handler is initialized before this constructor body runs, so the worker thread always
        // has a target for its message.
        pay2(payInfo);
    }

    /**
     *
     * 调用客户端支付
     */
    public void pay2(String payInfo) {

        /* 完整的符合支付宝参数规范的订单信息 */
        final String finalPayInfo = payInfo;

        // The string is passed unchanged; no signing happens on the device in this class.
        startPayThread(finalPayInfo);
    }

    private void startPayThread(final String finalPayInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity)context);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(finalPayInfo, true);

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
     * The no-arg Handler binds to the Looper of the constructing thread. Build this object on the
     * main thread so the startActivity, finish and toast calls below run there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus(); //交易状态

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Status "9000" is treated as success; what follows depends on payScene.
                        ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);

                        switch (payScene) {
                            // Both scenes open the order list, ask listeners to refresh orders and
                            // close the current Activity. The "fs_" scene below also posts
                            // "finish_activity".
                            case "order_activity_pay":
                            case "freight_activity_pay":
                                Intent intent = new Intent(context, OrderAllActivity.class);
                                context.startActivity(intent);
                                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                                ((Activity) context).finish();
                                break;
                            case "fs_order_activity_pay":
                                Intent intent2 = new Intent(context, OrderAllActivity.class);
                                context.startActivity(intent2);
                                EventBus.getDefault().post(new MessageEvent("refresh_order"));
                                EventBus.getDefault().post(new MessageEvent("finish_activity"));
                                ((Activity) context).finish();
                                break;
                            // This scene opens no new screen; it only notifies listeners and
                            // closes the current Activity.
                            case "Fantasy_order_activity_pay":   //幻想订单
                                EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
                                EventBus.getDefault().post(new MessageEvent("finish_activity"));
                                ((Activity) context).finish();
                                break;
                            case "recharge_activity_pay":   //支付宝充值
                                Intent intent1 = new Intent(context, MineWalletActivity.class);
                                // This code runs only inside the "9000" branch, so back_code is
                                // always "0" here.
                                intent1.putExtra("back_code",    //传递一个参数判断支付宝返回码解析交易状态,更新UI
                                        resultStatus.equals("9000") ? "0" : "1");
                                context.startActivity(intent1);
                                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                                break;
                            case "recharge_maker_pay":
                                Intent intent2_1 = new Intent(context, MakerActivity.class);
                                intent2_1.putExtra("back_code",    //传递一个参数判断支付宝返回码解析交易状态,更新UI
                                        resultStatus.equals("9000") ? "0" : "1");
                                context.startActivity(intent2_1);
                                EventBus.getDefault().post(new MessageEvent("refreshMaker"));
                                break;
                        }
                    } else {

                        /* "8000"代表支付结果确认中 */
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" means the result is pending. Order scenes close the Activity,
                            // and recharge scenes open their screen with the raw status as
                            // back_code.
                            ToastUtil.show(App.getInstance(), "支付结果确认中", Toast.LENGTH_SHORT);

                            switch (payScene) {
                                case "order_activity_pay":
                                case "freight_activity_pay":
                                case "Fantasy_order_activity_pay":
                                case "fs_order_activity_pay":
                                    ((Activity) context).finish();
                                    EventBus.getDefault().post(new MessageEvent("finish_activity"));
                                    break;
                                case "recharge_activity_pay":
                                    // Here back_code carries "8000" itself, while the success
                                    // branch passes "0".
                                    Intent intent = new Intent(context, MineWalletActivity.class);
                                    intent.putExtra("back_code",    //传递一个参数判断支付宝返回码解析交易状态,更新UI
                                            resultStatus);
                                    context.startActivity(intent);
                                    EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                                    break;
                                case "recharge_maker_pay":
                                    Intent intent2 = new Intent(context, MakerActivity.class);
                                    intent2.putExtra("back_code",    //传递一个参数判断支付宝返回码解析交易状态,更新UI
                                            resultStatus);
                                    context.startActivity(intent2);
                                    EventBus.getDefault().post(new MessageEvent("refreshMaker"));
                                    break;
                            }
                        } else    {
                            // Any other status lands here, including failure and cancel. Each
                            // order scene posts its own error event, and every scene gets the same
                            // cancel toast.
                            if (payScene.equals("order_activity_pay")) {
                                EventBus.getDefault().post(new MessageEvent("order_activity_pay_error"));
                            }
                            if (payScene.equals("freight_activity_pay")) {
                                EventBus.getDefault().post(new MessageEvent("freight_activity_pay_error"));
                            }

                            if (payScene.equals("Fantasy_order_activity_pay")) {
                                EventBus.getDefault().post(new MessageEvent("fantasy_order_activity_pay_error"));
                            }
                            if (payScene.equals("fs_order_activity_pay")) {
                                EventBus.getDefault().post(new MessageEvent("fs_order_activity_pay_error"));
                            }
                            ToastUtil.show(App.getInstance(), "取消支付", Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

}
