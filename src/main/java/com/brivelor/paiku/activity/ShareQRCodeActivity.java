/*
 * Builds a server URL for a QR-code share image from the "open_type" extra. The URL carries the
 * item id from "goods_id" and the stored reg_code as shareId. initData shows that image in the
 * rounded view through Picasso with caching off. It also sends request 2095 with the URL, and
 * onSuccess keeps the returned bytes in imageBytes. The share buttons send imageBytes if present,
 * else the URL, else a bundled icon. The download button saves the drawable currently shown into
 * DCIM/Camera once storage permission is granted.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.BaseOriginalActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import framework.bean.Request;
import framework.bean.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareQRCodeActivity extends BaseOriginalActivity implements View.OnClickListener {

    /**
     * Chooses the URL pattern: "goods", "auction", "recom", "fantasyGoods" or "shop".
     */
    private String openType;
    private CustomRoundAngleImageView qrCodeImage;
    private String shareUrl;
    /**
     * Holds the item id for goods, auction, fantasyGoods and shop. For shop it is sent as shopId,
     * and recom does not use it.
     */
    private String goodsId;
    /**
     * Server image bytes from request 2095. They are null until onSuccess runs and are cleared in
     * onDestroy.
     */
    private byte[] imageBytes;
    /**
     * Appended, Uri-encoded, only for the goods and fantasyGoods patterns.
     */
    private String picUrl;

    @Override
    public void initData() {
        Intent intent = getIntent();
        openType = intent.getStringExtra("open_type");
        goodsId = intent.getStringExtra("goods_id");
        picUrl = intent.getStringExtra("picUrl");

        if ("goods".equals(openType)) {
            // The current millis timestamp makes every URL distinct, for example
            // "...&platform=7&timestamp=1700000000000". An unrecognised open_type leaves shareUrl
            // null.
            shareUrl = URLConstant.apiBaseUrl() + "qcode/goods/image?goodsId=" + goodsId + "&shareId=" + SharePreferenceUtil.getAttributeByKey(App.getContext(),"brivelor_account_set","reg_code", SharePreferenceUtil.VALUE_IS_STRING) + "&isShare=android&platform=7&timestamp=" + System.currentTimeMillis()+"&goodsImg="+Uri.encode(picUrl);
        } else if ("auction".equals(openType)) {
            // Auction sends the id as auctionId and adds no goodsImg.
            shareUrl = URLConstant.apiBaseUrl() + "qcode/image?auctionId=" + goodsId + "&shareId=" + SharePreferenceUtil.getAttributeByKey(App.getContext(),"brivelor_account_set","reg_code", SharePreferenceUtil.VALUE_IS_STRING) + "&isShare=android&platform=7&timestamp=" + System.currentTimeMillis();
        } else if ("recom".equals(openType)) {
            // Recom has no item id and adds v=v1.
            shareUrl = URLConstant.apiBaseUrl() + "qcode/chuangke/image?shareId=" +SharePreferenceUtil.getAttributeByKey(App.getContext(),"brivelor_account_set","reg_code", SharePreferenceUtil.VALUE_IS_STRING) + "&isShare=android&v=v1&platform=7&timestamp=" + System.currentTimeMillis();
        } else if ("fantasyGoods".equals(openType)) {
            shareUrl = URLConstant.apiBaseUrl() + "qcode/mall/goods/image?goodsId=" + goodsId + "&shareId=" + SharePreferenceUtil.getAttributeByKey(App.getContext(),"brivelor_account_set","reg_code", SharePreferenceUtil.VALUE_IS_STRING) + "&isShare=android&platform=7&timestamp=" + System.currentTimeMillis()+"&goodsImg="+Uri.encode(picUrl);
        } else if ("shop".equals(openType)) {
            shareUrl = URLConstant.apiBaseUrl()+"qcode/mall/shop/image?shopId="+goodsId+"&shareId="+SharePreferenceUtil.getAttributeByKey(App.getContext(),"brivelor_account_set","reg_code", SharePreferenceUtil.VALUE_IS_STRING) + "&isShare=android&platform=7&timestamp=" + System.currentTimeMillis();
        }

        if (CheckUtil.isEmpty(shareUrl)) {
            finish();
        }

        Request request = new Request();
        // Tag 2095 must match the case in onSuccess that stores the bytes.
        request.setTag(2095);
        Map<String, Object> map = new HashMap<>();
        map.put("url", shareUrl);
        // maxFileSize is sent as the literal 150. Its meaning is set by the server handler.
        map.put("maxFileSize", 150);
        request.setData(map);
        go(2095, request, true, R.string.prompt);
        // qrCodeImage must already be set by initView. Picasso fetches the same URL separately
        // from request 2095, so the shown image and imageBytes come from two downloads.
        loadQrCode((View) qrCodeImage, shareUrl);
    }

    @Override
    public void initView() {
        qrCodeImage = (CustomRoundAngleImageView) findViewById(R.id.share_qrcode_iv);
        findViewById(R.id.share_qrcode_colse).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_weixin_friend).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_down).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_qrcode_colse:
                finish();
                break;
            case R.id.share_down://下载
                // Saves the drawable on screen, not imageBytes, and names the file from shareUrl.
                requestSaveImage(qrCodeImage, shareUrl);
                break;
            case R.id.share_weixin:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_weixin_friend:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo:
                shareTo(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2095:
                // Replaces any earlier bytes. The share buttons fall back to the URL until this
                // runs.
                imageBytes = (byte[]) response.getData();
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_share_qrcode;
    }


    private void loadQrCode(View imageView, String imageUrl) {
        if (CheckUtil.isEmpty(imageView) || CheckUtil.isEmpty(imageUrl)) return;
        Picasso
                .get()
                .load(String.valueOf(imageUrl))
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.mipmap.default_height_icon)
                .error(R.mipmap.default_height_icon)
                .noFade()
                .into((ImageView) imageView);
    }

    /**
     * 分享出去
     */
    private void shareTo(SHARE_MEDIA platform) {
        UMImage shareImage;
        // Preference order: server bytes, then the share URL, then the bundled icon.
        if (CheckUtil.isEmpty(imageBytes)) {
            if (!CheckUtil.isEmpty(shareUrl)) {
                shareImage = new UMImage(this, shareUrl);
            } else {
                shareImage = new UMImage(this, R.mipmap.shared_icn);
            }
        } else {
            shareImage = new UMImage(this, imageBytes);
            // The thumbnail is built from the same bytes as the main image.
            shareImage.setThumb(new UMImage(ShareQRCodeActivity.this, imageBytes));
        }
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(shareImage)
                .share();
    }

    //请求保存权限
    private void requestSaveImage(final ImageView imageView, String url) {
        PermissionUtils.permission("android.permission-group.STORAGE")
                .defaultRequest(
                        R.string.permission,
                        new PermissionUtils.FullCallback() {

                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                saveImageToGallery(imageView, url);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            }
                        });
    }

    /**
     * 保存图片
     *
     * @param mImageView
     */
    public void saveImageToGallery(ImageView mImageView,String imageUrl) {
        Drawable drawable = mImageView.getDrawable();
        // Nothing is displayed yet, so there is nothing to save.
        if (drawable == null) {
            return;
        }
        String bitPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // Everything after the last '/' is used as the name, query string included. For "goods"
        // the goodsImg value often contains slashes, so the name becomes the tail of picUrl.
        // Otherwise it is like "image?auctionId=5&...&timestamp=..." + ".jpg".
        String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
        File file = new File(bitPath, name + ".jpg");
        // Goes on only when no directory has this name. An existing file with this name is
        // overwritten.
        if (!file.isDirectory()) {
        } else {
            return;
        }
        String filePath = file.toString();
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            // Creates the Camera folder if it is absent. The result of mkdirs is ignored.
            file.getParentFile().mkdirs();
            fos = new FileOutputStream(filePath);
            // A drawable that is not a BitmapDrawable throws here, and the catch below leaves
            // bitmap null and shows a failure toast.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            // JPEG quality 100 is the highest compression setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Setting bitmap to null makes the success block below skip the MediaStore insert and
            // the success toast.
            bitmap = null;
            ToastUtil.showToast(this, "图片保存失败", Toast.LENGTH_SHORT);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The image is also inserted into MediaStore and the file is announced to the media
        // scanner, so it appears in the gallery. The success toast shows only when the write
        // succeeded.
        if (!CheckUtil.isEmpty(bitmap)) {
            // filePath is passed as the image title.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, filePath, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            ToastUtil.showToast(this, "图片保存成功", Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the image bytes when the screen is destroyed.
        imageBytes = null;
    }
}
