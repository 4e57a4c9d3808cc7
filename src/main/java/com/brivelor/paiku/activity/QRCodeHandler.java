/*
 * Receives the bitmap posted by CreateQRCodeTask and sets it on QRActivity.codeImage, on the
 * thread the handler was created on.
 */
package com.brivelor.paiku.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 在主线程显示 CreateQRCodeTask 生成的二维码
 */
class QRCodeHandler extends Handler {
    private final QRActivity activity;

    QRCodeHandler(QRActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.codeImage.setImageBitmap((Bitmap) msg.obj);
    }
}
