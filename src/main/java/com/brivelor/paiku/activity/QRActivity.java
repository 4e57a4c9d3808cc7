/*
 * Displays a QR code in codeImage. onCreate finds the view, then generateCode runs
 * CreateQRCodeTask on a new background thread. handler, a QRCodeHandler holding this activity, is
 * built at construction, so it exists before that thread starts.
 */
package com.brivelor.paiku.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.brivelor.paiku.R;

public class QRActivity extends AppCompatActivity {

    ImageView codeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr);

        codeImage = (ImageView) findViewById(R.id.qr_iv_code);

        generateCode();
    }

    Handler handler = new QRCodeHandler(this);

    /**
     * 创建二维码
     */
    private void generateCode() {
        new Thread(new CreateQRCodeTask(this)).start();

    }
}
