/*
 * Lets the user take a photo with the camera or pick one from the gallery, then returns the image
 * to the calling screen. The dialog buttons request runtime permissions and start the camera or
 * gallery for a result. onActivityResult routes on the request code: for type single the image
 * first goes through a system crop whose output is written to photoFile, and for any other type it
 * is turned into a File at once. The result intent has result code 666 and two extras: a map
 * holding the File under uri, and the URI string under imageuri. photoUri and photoFile carry
 * state between these steps and are kept in the saved instance state.
 */
package com.brivelor.paiku.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.IoUtils;
import com.brivelor.paiku.util.camera.FileStorage;
import com.brivelor.paiku.util.camera.FileUtils;
import com.brivelor.paiku.util.camera.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 调用拍摄照片， 从相册选择照片，或取消
 */
public class ChoosePicActivity extends Activity implements View.OnClickListener {
    /**
     * Distinct codes so onActivityResult can tell camera, gallery and crop results apart.
     */
    private static final int REQUEST_TAKE_PHOTO = 300;
    private static final int REQUEST_PICK_PHOTO = 400;
    private static final int REQUEST_CROP = 1000;

    /**
     * Output URI handed to the camera or crop; after a crop it is reported back as imageuri.
     */
    private Uri photoUri;
    /**
     * File behind photoUri; the crop writes into it and it is returned as the result after
     * cropping.
     */
    private File photoFile;
    /**
     * Holds a single entry under uri and is sent as a Serializable extra.
     */
    private Map<String, File> resultMap = new HashMap<>();
    /**
     * Read from the type extra; only the value single sends the image through cropping.
     */
    private String pickType;

    public static Intent newIntent(Context packageContext, String type) {
        Intent intent = new Intent(packageContext, ChoosePicActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the target URI and file, so a camera result that arrives after the activity is
        // recreated still finds them.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            photoFile = (File) savedInstanceState.getSerializable("photoFile");
        }

        setContentView(getLayoutId());
        bindClickListeners();
        initType();
    }

    public void initType() {
        pickType = getIntent().getStringExtra("type");
    }

    public void bindClickListeners() {
        findViewById(R.id.btn_take_photo).setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        // Tapping the surrounding layout dismisses the dialog just like cancel.
        findViewById(R.id.photo_layout).setOnClickListener(this);
    }

    public int getLayoutId() {
        return R.layout.activity_photoalert_dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                requestTakePhoto();
                break;
            case R.id.btn_pick_photo:
                requestPickPhoto();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.photo_layout:
                finish();
                break;
        }

    }

    private void requestTakePhoto() {
        // On denial nothing happens and the dialog stays open, so the user can choose again.
        PermissionUtils.permission("android.permission-group.STORAGE", "android.permission-group.CAMERA")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        openCamera();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                });
    }

    private void openCamera() {
        Intent intent = new Intent();

        FileStorage fileStorage = new FileStorage();
        // Used only on the N-and-above branch; the older branch creates its own temp file.
        File file = fileStorage.createImageFile();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, "com.brivelor.paiku" +
                            ".fileprovider",
                    file);
            photoFile = file;
        } else {
            // If the temp file can't be created, the camera is not launched.
            try {
                File saveDir = FileUtils.getInstance().getImageDir();
                photoFile = ImageUtils.createTempImageFile(saveDir, true);
                photoUri = Uri.fromFile(photoFile);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }

        // Same action as MediaStore.ACTION_IMAGE_CAPTURE; EXTRA_OUTPUT tells the camera where to
        // write the full-size image.
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void requestPickPhoto() {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        openGallery();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                    }
                });
    }

    private void openGallery() {
        // ACTION_PICK on the external images collection returns the chosen image's URI in the
        // result data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri imageUri = null;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // With EXTRA_OUTPUT set, the camera writes to photoUri and returns no data, so
                    // the saved field is used. These fields are kept in the saved state, and a
                    // null here means no result is sent.
                    imageUri = photoUri;
                    if (imageUri != null) {
                        returnImageResult(imageUri);
                    }
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    try {
                        // The picked image's URI, which is what gets returned or cropped; the file
                        // prepared below only serves as the crop output target.
                        imageUri = data.getData();

                        // Creates a fresh output file and URI so that the crop on the single path
                        // has somewhere to write, and so that imageuri then points at it.
                        FileStorage fileStorage = new FileStorage();
                        File file = fileStorage.createImageFile();

                        if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.N) {
                            photoUri = FileProvider.getUriForFile(this, "com.brivelor.paiku" +
                                            ".fileprovider",
                                    file);
                            photoFile = file;

                        } else {
                            File saveDir = FileUtils.getInstance().getImageDir();
                            photoFile = ImageUtils.createTempImageFile(saveDir, true);
                            photoUri = Uri.fromFile(photoFile);

                        }
                        returnImageResult(imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(getClass().getSimpleName(), e.getMessage());
                    }
                } else {
                    Logger.i(getClass().getSimpleName(), "失败");
                }
                break;
            // The crop was told to write into photoFile, so that file and photoUri make up the
            // result; no data is read from the returned intent.
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    try {
                        Intent intent = new Intent();
                        resultMap.put("uri", photoFile);
                        intent.putExtra("uri", (Serializable) resultMap);
                        intent.putExtra("imageuri", photoUri.toString());
                        setResult(666, intent);
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.d(getClass().getSimpleName(), e.getMessage());
                    }
                } else {
                    Logger.i(getClass().getSimpleName(), "失败");
                }
                break;
        }
    }

    /**
     * Starts the system crop on the given image; a null URI does nothing and the activity stays
     * open.
     */
    public void cropImage(Uri inputPhotoUrl) {
        if (inputPhotoUrl != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // On N and above the input URI is passed unchanged with read and write grants. The
            // output stays a file URI to photoFile in both branches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri finalOutputUri = Uri.fromFile(photoFile);
                intent.setDataAndType(inputPhotoUrl, "image/*");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, finalOutputUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                Uri finalOutputUri = Uri.fromFile(photoFile);
                // Between KITKAT and N the input is first resolved to a real File, since the crop
                // is given a file URI there; below KITKAT the original URI is passed as is.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    intent.setDataAndType(Uri.fromFile(uriToFile(inputPhotoUrl)), "image/*");
                } else {
                    intent.setDataAndType(inputPhotoUrl, "image/*");
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, finalOutputUri);
            }
            // Asks for a square 1:1 crop scaled to 360 by 360 pixels. Because return-data is
            // false, the image comes back only through EXTRA_OUTPUT, never in the result intent.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);   //裁剪框比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 360);   //图片输出大小
            intent.putExtra("outputY", 360);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", false);//人脸识别
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());//输出图片格式
            startActivityForResult(intent, REQUEST_CROP);
        }
    }


    /**
     * Resolves a URI to a File. A file URI uses its decoded path, replaced by a matching
     * MediaStore DATA value if one exists. A content URI is copied into the picture directory. Any
     * other scheme gives null.
     */
    public File uriToFile(Uri uri) {
        File file = null;
        if ("file".equals(uri.getScheme())) {
            String path = uri.getEncodedPath();
            if (null != path) {
                path = Uri.decode(path);
                ContentResolver cr = App.getInstance().getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;

                // When several rows match, the values from the last row win.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }
                cur.close();
                // The content URI built here is only printed and is not used by the returned File.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                file = new File(path);
            }
        }
        else if ("content".equals(uri.getScheme())) {
            // On N and above the camera's photoUri is a FileProvider content URI, so a camera
            // photo also takes this branch and is copied.
            String path = saveContentToFile(this, uri);
            file = new File(path);
        }
        return file;
    }

    /**
     * Copies the content into the picture directory under the URI's last path segment and returns
     * its absolute path, or null when no name can be taken.
     */
    private String saveContentToFile(Context context, Uri uri) {

        String fileName = getFileNameFromUri(uri);
        String path = null;
        if (!CheckUtil.isEmpty(fileName)) {
            File cacheDir = new File(SystemConstant.PATH_PIC);
            File file = new File(cacheDir, fileName);
            copyStream(context, uri, file);
            path = file.getAbsolutePath();
        }
        return path;
    }

    private String getFileNameFromUri(Uri uri) {

        if (uri != null) {

            String fileName;
            String filePath = uri.getPath();
            // For a path such as /external/images/media/42 this yields the file name 42; a path
            // with no slash gives null.
            int cut = filePath.lastIndexOf('/');
            if (cut != -1) {
                fileName = filePath.substring(cut + 1);
                return fileName;
            }
        }
        return null;
    }


    /**
     * Streams the content into the target file, closing the output and then the input in nested
     * finally blocks. Exceptions are only printed, so the caller still gets the path even when the
     * copy failed.
     */
    private void copyStream(Context context, Uri uri, File file) {

        try {
            ContentResolver resolver = context.getContentResolver();
            InputStream input = resolver.openInputStream(uri);
            // A null stream from the resolver skips the copy and leaves the file untouched.
            if (input != null) {
                try {
                    OutputStream output = new FileOutputStream(file);
                    try {
                        IoUtils.copy(input, output);
                    } finally {
                        output.close();
                    }
                } finally {
                    input.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single mode hands the image to the crop and waits for REQUEST_CROP. Any other mode resolves
     * the URI to a File and finishes at once with the result.
     */
    private void returnImageResult(Uri uri) {
        if ("single".equals(pickType)) {
            cropImage(uri);
        } else {
            try {
                Intent intent = new Intent();
                resultMap.put("uri", uriToFile(uri));
                intent.putExtra("uri", (Serializable) resultMap);
                intent.putExtra("imageuri", uri.toString());
                setResult(666, intent);
                finish();

            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(getClass().getSimpleName(), e.getMessage());
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the camera target survives the activity being
        // recreated.
        outState.putParcelable("photoUri", photoUri);
        outState.putSerializable("photoFile", photoFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the target references once the activity is destroyed.
        photoFile = null;
        photoUri = null;
    }
}
