/*
 * Camera screen for searching by picture. The user either takes a photo or picks one from the
 * gallery, and both paths open ScanPicActivity with the image location in the img_uri extra.
 * CameraContainer runs the preview and capture and reports back through saveComplete and
 * saveFailure, with this activity as the callback. The camera follows the activity lifecycle: it
 * is started in onResume, stopped in onPause and released in onDestroy, along with the
 * CameraManager view binding. A gallery pick comes back through onActivityResult, which turns the
 * content Uri into a file path before opening the scan screen.
 */
package com.brivelor.paiku.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jianjin.camera.utils.UriUtils;
import com.jianjin.camera.widget.CameraContainer;
import com.jianjin.camera.widget.CameraManager;
import com.jianjin.camera.widget.ISavePicCallback;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;

public class SearchByImgActivity extends AppBaseActivity implements View.OnClickListener, ISavePicCallback {
    private CameraContainer cameraContainer;
    private ImageView backButton, historyButton;
    private TextView lightText, switchText;
    private ImageView takeButton, pictureButton;
    private CameraManager cameraManager;
    private String[] optionItems = {"关闭", "看不清？打开灯光"};
    /**
     * Request code passed to startActivityForResult for the gallery pick.
     */
    private int pickRequestCode = 2;



    @Override
    public void initData() {
        // Uses the views found in initView, so initView must run first.
        cameraManager = CameraManager.getInstance(this);
        cameraManager.bindOptionMenuView(lightText, switchText, optionItems, null);
        cameraContainer.bindActivity(this);
    }

    @Override
    public void initView() {
        cameraContainer = (CameraContainer) findViewById(R.id.camera_container);
        backButton = (ImageView) findViewById(R.id.camera_iv_back);
        historyButton = (ImageView) findViewById(R.id.camera_iv_history);
        lightText = (TextView) findViewById(R.id.camera_tv_light);
        switchText = (TextView) findViewById(R.id.camera_tv_switch);
        takeButton = (ImageView) findViewById(R.id.camera_iv_take);
        pictureButton = (ImageView) findViewById(R.id.camera_iv_picture);

        backButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        lightText.setOnClickListener(this);
        switchText.setOnClickListener(this);
        takeButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
    }

    @Override
    public void saveComplete(String imgUri) {
        // Called by CameraContainer after a capture is saved; the saved image's location is passed
        // on unchanged.
        Intent intent = new Intent(SearchByImgActivity.this, ScanPicActivity.class);
        intent.putExtra("img_uri", imgUri);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void saveFailure(String message) {
    }

    protected boolean shouldShowActionBar() {
        return true;
    }

    protected boolean shouldUseImmersive() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The take button is disabled after each capture; re-enabling it here lets the user shoot
        // again after coming back from the scan screen.
        takeButton.setClickable(true);
        if (cameraContainer != null) {
            // The preview is started on every resume and stopped in onPause, so the camera runs
            // only while the screen is in front.
            cameraContainer.onStart();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraContainer != null) {
            cameraContainer.onStop();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The manager binding is undone and the camera released when the screen is destroyed.
        cameraManager.unbindView();
        if (cameraContainer != null) {
            cameraContainer.releaseCamera();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks act only when CommonUtil.isNotFastClick() returns true, so rapid repeated taps
        // are ignored.
        if (CommonUtil.isNotFastClick()) {
            switch (v.getId()) {
                case R.id.camera_iv_back:
                    finish();
                    break;
                case R.id.camera_iv_history:
                    startActivity(new Intent(this, PicHistoryActivity.class));
                    break;
                case R.id.camera_tv_light:
                    cameraContainer.switchFlashMode();
                    break;
                case R.id.camera_tv_switch:
                    cameraContainer.switchCamera();
                    break;
                case R.id.camera_iv_take:
                    cameraContainer.takePicture(this);
                    // Disabled until the next onResume, so a second capture cannot start while one
                    // is in progress.
                    takeButton.setClickable(false);
                    break;
                case R.id.camera_iv_picture:
                    // Opens the system picker for images from external storage; the choice arrives
                    // in onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, pickRequestCode);
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            try {
                Uri uri = data.getData();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                }
                if (uri != null) {
                    Intent intent = new Intent(SearchByImgActivity.this, ScanPicActivity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // The content Uri is converted to a path, and the scan screen is opened
                        // only on KitKat and above.
                        String path = UriUtils.getPath(this, uri);
                        intent.putExtra("img_uri", path);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    }
                }

            } catch (Exception e) {
                // Covers a null result intent and any failure while resolving the path: the stack
                // trace is printed and a short toast is shown.
                e.printStackTrace();
                Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_search_by_img;
    }
}
