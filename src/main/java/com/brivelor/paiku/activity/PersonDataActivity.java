/*
 * Edits the profile picture and opens address management from a profile screen. Tapping the photo
 * row toggles a popup with shoot, pick and cancel buttons. Shooting or picking starts an activity
 * for a result, and onActivityResult passes either image to a crop activity. The cropped bitmap is
 * shown, written to external storage, and its path is saved under "userHeaderImg". loadHeader
 * reads that path back at creation when "isLogin" is true, and otherwise uses a bundled default.
 * The name and sex rows only show a toast.
 */
package com.brivelor.paiku.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.utils.SaveImgUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.view.PhotoPopupWindow;

import java.io.File;

public class PersonDataActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes tell onActivityResult which started activity returned, so they must stay
     * distinct.
     */
    private static final int REQUEST_PICK = 0;  // 相册选图标记
    private static final int REQUEST_CAPTURE = 1;   //拍照
    private static final int REQUEST_CROP = 2;  // 图片裁切标记
    /**
     * Static, so the value is shared by every instance of this activity. It is set to the camera
     * target and later to the crop source.
     */
    private static Uri photoUri;    //图片uri

    RelativeLayout photoLayout;
    RelativeLayout nameLayout;
    RelativeLayout sexLayout;
    RelativeLayout addressLayout;
    PhotoPopupWindow photoPopup;
    ImageView headerImage;
    private String userId;
    private String tokenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        initBackButton();
        initViews();
        loadHeader();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setStatusBarTranslucent(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    ImageView backButton;

    /**
     * 顶部返回按钮
     */
    private void initBackButton() {
        backButton = (ImageView) findViewById(R.id.mine_person_data_back);
        backButton.setOnClickListener(new PersonDataBackListener(this));
    }

    private void initViews() {
        photoLayout = (RelativeLayout) findViewById(R.id.info_rl_photo);
        nameLayout = (RelativeLayout) findViewById(R.id.info_rl_name);
        sexLayout = (RelativeLayout) findViewById(R.id.info_rl_sex);
        addressLayout = (RelativeLayout) findViewById(R.id.info_rl_accept_address);

        headerImage = (ImageView) findViewById(R.id.mine_person_header);


        // Both values are read once at creation, as "" when absent, and are forwarded unchanged to
        // AddressManageActivity.
        userId = SharedPreferenceUtil.getString("userId", "");
        tokenId = SharedPreferenceUtil.getString("tokenId", "");

        photoPopup = new PhotoPopupWindow(this);
        photoLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);

        // The popup's buttons share this activity as their listener with the rows above, so one
        // switch on the view ID in onClick handles them all.
        Button photoShootButton = (Button) photoPopup.getContentView().findViewById(R.id.mine_person_shoot);
        Button photoGetButton = (Button) photoPopup.getContentView().findViewById(R.id.mine_person_get);
        Button photoCancelButton = (Button) photoPopup.getContentView().findViewById(R.id.mine_person_cancel);
        photoShootButton.setOnClickListener(this);
        photoGetButton.setOnClickListener(this);
        photoCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_rl_photo:
                // A second tap on the photo row closes the popup if it is open.
                if (photoPopup.isShowing()) {
                    photoPopup.dismiss();
                } else {
                    photoPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.info_rl_name:
                Toast.makeText(this, "昵称", Toast.LENGTH_SHORT).show();
                break;
            case R.id.info_rl_sex:
                Toast.makeText(this, "性别", Toast.LENGTH_SHORT).show();
                break;

            case R.id.info_rl_accept_address:
                Intent intent = new Intent(this, AddressManageActivity.class);  //设置收货地址 -> AddressManageActivity

                intent.putExtra("userId", userId);
                intent.putExtra("tokenId", tokenId);
                startActivity(intent);
                break;

            case R.id.mine_person_shoot:
                Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //"android.media.action.IMAGE_CAPTURE"
                // The camera writes to the fixed file my_header.jpg on external storage, so each
                // capture replaces the last one. The REQUEST_CAPTURE result crops that same file.
                photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "my_header.jpg"));
                photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(photoIntent, REQUEST_CAPTURE);
                photoPopup.dismiss();
                break;

            case R.id.mine_person_get:
                Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
                getIntent.setType("image/*");
                startActivityForResult(getIntent, REQUEST_PICK);
                photoPopup.dismiss();
                break;

            case R.id.mine_person_cancel:
                photoPopup.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so no crop is started.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PICK:  //相册选择
                    Uri uri = intent.getData();
                    cropImage(uri);
                    break;

                case REQUEST_CAPTURE:   //拍照
                    // Rebuilds the same file Uri the capture used. The camera wrote the photo
                    // there because of EXTRA_OUTPUT, and the result intent is not read.
                    cropImage(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "my_header.jpg")));
                    break;

                case REQUEST_CROP:  //裁切后处理
                    if (intent != null)    //非空判断
                        handleCropResult(intent);
                    break;

                default:
                    break;
            }
        }
    }

    /*
     * 调用照相机裁剪
     */
    protected void cropImage(Uri uri) {
        photoUri = uri;
        // This action is handled by whichever app on the device registers it.
        final Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop = true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 150 by 150 output gives a square image. return-data true makes
        // the crop app return the bitmap in the result extras under "data", which handleCropResult
        // reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP); //设置裁剪参数显示图片至ImageView
    }

    protected void handleCropResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        // If the crop app returns no extras, the header and the saved path stay unchanged.
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data");
            headerImage.setImageBitmap(photo);  //显示图片
            saveHeader(photo);    //保存在SP中
        }
    }

    private void saveHeader(Bitmap bitmap) {
        // The file name is the current time in milliseconds, so each save creates a new file. Only
        // the path returned by SaveImgUtil is kept, overwriting the previous one.
        String imagePath = SaveImgUtil.savePhoto(
                bitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
        SharedPreferenceUtil.saveString("userHeaderImg", imagePath);
    }

    private void loadHeader() {
        // The default image is decoded first so that both fallback branches below can show it.
        Bitmap bt = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.brivelor_default_head);

        //是否登录
        if (SharedPreferenceUtil.getBoolean("isLogin", false)) {
            String headUrl = SharedPreferenceUtil.getString("userHeaderImg", "");

            // An empty path means no header has been saved yet, because "" is the getString
            // default.
            if (!headUrl.isEmpty()) {
                // If the file is missing or cannot be decoded, decodeFile returns null and the
                // view is left without an image instead of showing the default.
                bt = BitmapFactory.decodeFile(headUrl);
                headerImage.setImageBitmap(bt);
            } else
                headerImage.setImageBitmap(bt);
        } else
            headerImage.setImageBitmap(bt);
    }


}
