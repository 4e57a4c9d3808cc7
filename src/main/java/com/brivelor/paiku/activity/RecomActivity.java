/*
 * Shows a referral screen whose QR code and share link both point at the same page, built from the
 * stored registration code. initData starts a background thread that encodes the QR image. That
 * thread sets qrReady and posts the bitmap to qrHandler, which places it in the image view on the
 * main thread. The share button checks qrReady, so sharing is refused with a toast until encoding
 * has finished. The order-record button is shown only for accounts whose stored is_channel flag is
 * "Y".
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.widget.ShareDialog;
import com.umeng.socialize.utils.ContextUtil;

public class RecomActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView qrImageView;
    private TextView contentView;
    private TextView recordButton;
    /**
     * Written by the encoding thread and handed to the image view through qrHandler.
     */
    private Bitmap qrBitmap;
    /**
     * Set on the encoding thread and read on the main thread by the share click; it stays false if
     * encoding returned null.
     */
    private boolean qrReady;

    @Override
    public void initData() {
        // Encoding runs on its own thread, so initData returns before the QR image exists.
        generateQrCode();
        String channel = (String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "is_channel", SharePreferenceUtil.VALUE_IS_STRING);
        // Only the exact stored value "Y" shows the order-record button; any other string hides
        // it.
        if (channel.equals("Y")) {
            recordButton.setVisibility(View.VISIBLE);
        } else {
            recordButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.recommend_title);
        qrImageView = (ImageView) findViewById(R.id.recom_iv_rq);
        contentView = (TextView) findViewById(R.id.recom_tv_text);
        recordButton = (TextView) findViewById(R.id.recom_bt_record);

        boldText(titleView);

        recordButton.setOnClickListener(this);
        findViewById(R.id.recom_bt_share).setOnClickListener(this);
        findViewById(R.id.recommend_record).setOnClickListener(this);
        findViewById(R.id.recommend_iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_iv_back://回退
                finish();
                break;
            case R.id.recommend_record://邀请记录
                Intent intent = new Intent(this, RecomRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.recom_bt_share://分享
                // qrReady gates sharing even though the share dialog does not use the bitmap, so a
                // failed encode blocks sharing for the life of the screen.
                if (qrReady) {
                    showShareDialog();
                } else {
                    ToastUtil.showToast(this, "网络延迟，稍后再试", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.recom_bt_record://订单记录
                Intent intent2 = new Intent(this, RecomOrderActivity.class);
                startActivity(intent2);
                break;
        }
    }

    private void showShareDialog() {
        // reg_code is read again at click time, so the link matches the QR code as long as the
        // preference has not changed since initData.
        String registCode = (String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING);
        new ShareDialog(this)
                .setTargetUrl(URLConstant.h5BaseUrl() + "brivelor_pay/recommend.html?regCode=" + registCode)
                .setOpenType("recomd").setTitle("分享给好友，一起来捡漏").setDescription("欢迎注册示例拍卖网，跨境拍卖第一平台，聚集全球拍卖，就等您来捡漏！")
                .setUseCustomUrl(true)
                .show();

    }

    /**
     * 生成二维码
     */
    private void generateQrCode() {
        Thread qrThread = new Thread(new Runnable() {
            @Override
            public void run() {
                //二维码中内容
                String registCode = (String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING);
                // The image is 200 dp square, converted to pixels for the screen density and drawn
                // in black. The encoded text is the same URL that showShareDialog shares.
                qrBitmap = QRCodeEncoder.syncEncodeQRCode(URLConstant.h5BaseUrl() + "brivelor_pay/recommend.html?regCode=" + registCode, BGAQRCodeUtil.dp2px(ContextUtil.getContext(), 200), Color.parseColor("#000000"));
                if (qrBitmap != null) {
                    qrReady = true;
                }
                Message msg = Message.obtain();
                // Nothing is posted when encoding yields null, so the image view keeps whatever
                // the layout gives it.
                if (qrBitmap != null) {
                    msg.obj = qrBitmap;
                    qrHandler.sendMessage(msg);
                }
            }
        });
        qrThread.start();
    }

    /**
     * This handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch the views.
     */
    private Handler qrHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            qrImageView.setImageBitmap((Bitmap) msg.obj);
            if (msg.obj == null) {
                ToastUtil.showToast(RecomActivity.this, "生成二维码失败", Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Thickens the title with the paint's fake-bold flag rather than a bold typeface.
     */
    private void boldText(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_recom;
    }
}
