/*
 * Runs off the main thread to encode the H5 home URL as a black QR code bitmap, then posts it as
 * message 0 to QRActivity.handler for display.
 */
package com.brivelor.paiku.activity;

import android.graphics.Color;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.brivelor.paiku.constant.URLConstant;

/**
 * 生成应用 H5 首页地址的二维码，交给 QRActivity 的 handler 显示
 */
class CreateQRCodeTask implements Runnable {
    private final QRActivity activity;

    CreateQRCodeTask(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 200 dp converted to pixels for this screen (e.g. 600 px at density 3), so the code keeps
        // about the same physical size on every device.
        int size = BGAQRCodeUtil.dp2px(activity, 200);
        activity.handler.obtainMessage(0, QRCodeEncoder.syncEncodeQRCode(URLConstant.h5BaseUrl(), size, Color.BLACK)).sendToTarget();
    }
}
