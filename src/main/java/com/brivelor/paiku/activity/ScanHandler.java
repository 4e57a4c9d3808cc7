/*
 * Turns the result posted by DecodeQRCodeTask into UI: a toast when no code was found, otherwise
 * the text goes to ScanActivity.onScanQRCodeSuccess.
 */
package com.brivelor.paiku.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 在主线程处理 DecodeQRCodeTask 的识别结果
 */
class ScanHandler extends Handler {
    private final ScanActivity activity;

    ScanHandler(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Null covers both an image without a code and an exception during decoding.
        if (msg.obj == null) {
            Toast.makeText(activity, "未发现二维码", Toast.LENGTH_SHORT).show();
        } else {
            activity.onScanQRCodeSuccess((String) msg.obj);
        }
    }
}
