/*
 * Shows the image addresses passed in the "image" extra as a swipeable pager. The pager starts at
 * the "position" extra and keeps an "n/total" counter current. Each page is a zoomable PhotoView
 * filled by setImage; a tap closes the screen and a long press asks whether to save. Saving passes
 * through requestSaveImage, which waits for storage permission. saveImage then writes the shown
 * bitmap as a JPEG under DCIM/Camera and adds it to the system gallery.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.library.PhotoView;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerActivity extends AppBaseActivity {

    private int startPosition;
    private ViewPager pager;
    private TextView pageNumber;
    /**
     * Read once in initView; the adapter and the counter both index into it, so it must not change
     * while the pager shows it.
     */
    private ArrayList<String> imageUrls;
    private int screenWidth;
    private int screenHeight;

    @Override
    public void initData() {

    }
    @Override
    public void initView() {
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        Intent intent = getIntent();
        startPosition = intent.getIntExtra("position", 0);
        pager = (ViewPager) findViewById(R.id.pager);
        pageNumber = (TextView) findViewById(R.id.num);
        imageUrls = intent.getStringArrayListExtra("image");
        // With no list, neither an adapter nor a page listener is attached and the pager stays
        // blank.
        if (!CommonUtil.checkIsNull(imageUrls)) {
            pager.setAdapter(new SamplePageAdapter());
            pager.setCurrentItem(startPosition, false);
            // The counter is one-based: with startPosition 2 and five images it shows "3/5".
            pageNumber.setText((startPosition + 1) + "/" + imageUrls.size());

            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the counter in step with swipes, in the same one-based format.
                    pageNumber.setText((position + 1) + "/" + imageUrls.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    @Override
    public int setViewId() {
        return R.layout.image_detail_pager;
    }

    private class SamplePageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity check
            // is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new PhotoView is built for every page the pager asks for, and destroyItem removes
            // it again.
            PhotoView photoView = new PhotoView(ImagePagerActivity.this);
            photoView.enable();
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            setImage(photoView, imageUrls.get(position));
            container.addView(photoView);

            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // position is captured per page, so a long press saves the image of the page that was
            // pressed.
            final PhotoView finalPhotoView = photoView;
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    DialogUtil.showConfirmDialog(ImagePagerActivity.this, "是否保存","确定", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            requestSaveImage(finalPhotoView,imageUrls.get(position));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private void requestSaveImage(final ImageView image,final String url) {
        // The image is saved only in onGranted; a denial does nothing and shows no message.
        PermissionUtils.permission("android.permission-group.STORAGE")
                .defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        saveImage(image, url);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                    }
                });
    }

    /**
     * 保存图片到本地
     * @param imgView
     * @param imageUrl
     */
    public void saveImage(ImageView imgView,String imageUrl) {


        // Saves the bitmap the view currently shows. A view with no drawable makes the call do
        // nothing, with no toast.
        FileOutputStream fos =null;
        Drawable drawable = imgView.getDrawable();
        if(null != drawable) {
            final String dpath = Environment.getExternalStorageDirectory()+ File.separator+Environment.DIRECTORY_DCIM+ File.separator+"Camera"+File.separator;
            // The name is the current time in milliseconds plus "IMG.jpg", for example
            // "12345IMG.jpg", so saves at different moments get different files.
            String str=System.currentTimeMillis()+"";
            String fname=str+"IMG";
            final File file = new File(dpath, fname + ".jpg");
            // Skips the write when that path already exists as a directory.
            if (!file.isDirectory()) {
                Bitmap bitmap = null;
                try {
                    file.getParentFile().mkdirs();
                    fos = new FileOutputStream(file.toString());
                    // A drawable that is not a BitmapDrawable throws here. The exception is caught
                    // and bitmap is null, so no gallery entry follows and a failure toast is shown.
                    // A folder that cannot be created fails the same way one step earlier.
                    bitmap = ((BitmapDrawable)drawable).getBitmap();
                    // Quality 100 is the highest JPEG quality setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                    ToastUtil.show(this, "图片保存失败", Toast.LENGTH_SHORT);
                } finally {

                    // The stream is closed whether or not the write succeeded; a failed close is
                    // only logged.
                    if(fos!=null)
                    {
                        try {
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs only when the write produced a bitmap; the gallery entry takes the file's
                // path as its title, and the scan targets that same saved file.
                if (!CheckUtil.isEmpty(bitmap)) {
                    //将图片插入系统图库
                    MediaStore.Images.Media.insertImage(getContentResolver(),bitmap,file.toString(),null);
                    //发送广播，更新图库
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    ToastUtil.show(this, "图片保存成功", Toast.LENGTH_SHORT);
                }
            }

        }


    }

}
