/*
 * Scans QR codes with the camera through a ZXingView whose callbacks arrive at this activity as
 * its QRCodeView.Delegate. The camera and spotting start in onStart and the camera stops in
 * onStop, so scanning runs only while the screen is visible; onDestroy releases the view. Each
 * successful scan shows the text in a toast, vibrates and restarts spotting for the next code.
 * onClick handles the flashlight, gallery-pick and QR-creation buttons, and a picked image is
 * decoded by DecodeQRCodeTask on a new thread.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.brivelor.paiku.R;

public class ScanActivity extends AppCompatActivity implements QRCodeView.Delegate {

    private static final int REQUEST_CODE_SCAN = 666;

    /**
     * onActivityResult checks this code to recognise a returning gallery pick.
     */
    private static final int REQUEST_PICK_IMAGE = 0;

    private QRCodeView zxingView;

    Handler handler = new ScanHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scale);

        zxingView = (ZXingView) findViewById(R.id.zxingview);
        zxingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxingView.startCamera();
        zxingView.startSpot();
    }

    @Override
    protected void onStop() {
        // The camera is stopped before the base onStop runs.
        zxingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate2() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds, which requires the VIBRATE permission.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Toast.makeText(this, result, Toast.LENGTH_SHORT).show();

        vibrate2();
        // Spotting is restarted so the next code can be read without leaving the screen.
        zxingView.startSpot();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open_flashlight:
                zxingView.openFlashlight();
                break;
            case R.id.close_flashlight:
                zxingView.closeFlashlight();
                break;
            case R.id.choose_qrcde_from_gallery:

                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);

                break;

            case R.id.create_code:
                startActivity(new Intent(this, QRActivity.class));

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan rectangle is shown again for every result, including a cancelled pick.
        zxingView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_PICK_IMAGE) {
            // The result intent is handed to the task, so the picked image is decoded off the main
            // thread.
            new Thread(new DecodeQRCodeTask(this, data)).start();
        }
    }
}
