// Stand-in for the jianjin camera's CameraContainer (the camera preview). A device stand-in: there is no camera here, the view says so
// and taking a picture reports saveFailure.
package com.jianjin.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CameraContainer extends FrameLayout {

    private static final String NO_CAMERA = "相机不可用";

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(0xFFFFFFFF);
        messageView.setBackgroundColor(0xFF000000);
        messageView.setText(NO_CAMERA);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindActivity(Activity activity) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void releaseCamera() {
    }

    public void switchCamera() {
    }

    public void switchFlashMode() {
    }

    public void takePicture(ISavePicCallback callback) {
        callback.saveFailure(NO_CAMERA);
    }
}
