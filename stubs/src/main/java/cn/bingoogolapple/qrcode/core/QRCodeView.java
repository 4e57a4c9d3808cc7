// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode): the camera scanner view.
// There is no camera here: starting the camera reports onScanQRCodeOpenCameraError and the view says so.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QRCodeView extends RelativeLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private final TextView messageView;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setBackgroundColor(0xFF000000);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** No camera is available, so the delegate is told. */
    public void startCamera() {
        messageView.setText("无法打开相机");
        if (delegate != null) {
            delegate.onScanQRCodeOpenCameraError();
        }
    }

    /** Nothing to scan without a camera. */
    public void startSpot() {
    }

    public void stopCamera() {
    }

    public void onDestroy() {
        delegate = null;
    }

    public void openFlashlight() {
    }

    public void closeFlashlight() {
    }

    public void showScanRect() {
    }
}
