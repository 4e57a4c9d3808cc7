/*
 * Decodes a QR code from the image URI carried in a picker result Intent. It posts the decoded
 * text, or null when decoding throws, as message 0 to ScanActivity.handler.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.brivelor.paiku.util.FileUriUtils;

/**
 * 识别相册中选中图片里的二维码，结果交给 ScanActivity 的 handler
 */
class DecodeQRCodeTask implements Runnable {
    private final ScanActivity activity;
    private final Intent data;

    DecodeQRCodeTask(ScanActivity activity, Intent data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Stays null when decoding throws, including when the Intent has no URI, so a message is
        // still posted and the handler can treat null as no code found.
        String result = null;
        try {
            result = QRCodeDecoder.syncDecodeQRCode(FileUriUtils.decodeUri(data.getData()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.handler.obtainMessage(0, result).sendToTarget();
    }
}
