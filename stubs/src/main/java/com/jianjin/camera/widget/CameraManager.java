// Stand-in for the jianjin camera's CameraManager: holds the flash/switch option views of the camera screen. There is no camera here.
package com.jianjin.camera.widget;

import android.content.Context;
import android.widget.TextView;

public class CameraManager {

    private static CameraManager instance;

    private TextView flashView;
    private TextView switchView;

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Binds the flash and camera-switch views with their labels; without a camera they keep the layout's text. */
    public void bindOptionMenuView(TextView flashView, TextView switchView, String[] flashItems, String[] switchItems) {
        this.flashView = flashView;
        this.switchView = switchView;
    }

    public void unbindView() {
        flashView = null;
        switchView = null;
    }
}
