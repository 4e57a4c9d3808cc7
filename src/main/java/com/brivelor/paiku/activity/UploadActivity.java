/*
 * Collects a real name, ID number and front and back ID photos, then submits them under tag 2048.
 * In editing mode, set by the boolean extra from newIntent, initData prefills the fields and both
 * images from the passed IdCardBean. A submission in that mode may skip new photos and send the
 * stored photo URLs and card id instead. Tapping an image sets isFrontSide and opens
 * ChoosePicActivity; onActivityResult stores the returned File in imageMap under that flag and
 * shows the picture in the matching view. On success it posts a "refresh_id_card" event and, in
 * editing mode, hands the bean back through the result intent before finishing.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.TitleView;

import framework.bean.Request;
import framework.bean.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class UploadActivity extends AppBaseActivity implements View.OnClickListener, TitleView.OnRightClickListener {
    /**
     * Extra keys shared by newIntent, which writes them, and initData, which reads them.
     */
    private static final String AUTH_EXTRA_KEY = "auth_extra";
    private static final String AUTH_HAVE_AUTH_KEY = "auth_have_auth";
    private TextView titleView;
    private EditText nameEdit;
    private EditText idNumEdit;
    private ImageView frontImageView;
    private ImageView backImageView;
    private TextView uploadHintView;
    /**
     * Set on each image tap before the picker opens; onActivityResult and showPicture read it to
     * send the returned picture to the right side.
     */
    private boolean isFrontSide;
    private boolean haveAuth;
    /**
     * Keyed by side: true holds the front photo file and false the back; picking a side again
     * replaces its earlier file.
     */
    Map<Boolean, File> imageMap = new HashMap<>();
    private IdCardBean idCardBean;

    public static Intent newIntent(Context packageContext, boolean hasAuth, IdCardBean idCardBean) {
        Intent intent = new Intent(packageContext, UploadActivity.class);
        intent.putExtra(AUTH_HAVE_AUTH_KEY, hasAuth);
        intent.putExtra(AUTH_EXTRA_KEY, idCardBean);
        return intent;
    }

    @Override
    public void initData() {
        haveAuth = getIntent().getBooleanExtra(AUTH_HAVE_AUTH_KEY, false);
        // The bean is read only in editing mode; otherwise idCardBean stays null, and each later
        // use of it sits behind a haveAuth check.
        if (haveAuth)
            idCardBean = (IdCardBean) getIntent().getSerializableExtra(AUTH_EXTRA_KEY);
        if (haveAuth) {
            titleView.setText("编辑身份证");
            nameEdit.setText(idCardBean.getRealNameClear());
            idNumEdit.setText(idCardBean.getIdCardNumClear());
            setImage(frontImageView, idCardBean.getFrontPhotoUrl());
            setImage(backImageView, idCardBean.getBackPhotoUrl());
        }
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.auth_title);
        nameEdit = (EditText) findViewById(R.id.auth_et_name);
        idNumEdit = (EditText) findViewById(R.id.auth_et_num);
        frontImageView = (ImageView) findViewById(R.id.auth_iv_one);
        backImageView = (ImageView) findViewById(R.id.auth_iv_two);
        uploadHintView = (TextView) findViewById(R.id.auth_upload_tv_hint);
        findViewById(R.id.auth_iv_back).setOnClickListener(this);
        findViewById(R.id.auth_record).setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        backImageView.setOnClickListener(this);

    }

    public void submitAuth() {
        // A rapid repeat tap, as judged by CommonUtil.isNotFastClick, returns without any message.
        if (!CommonUtil.isNotFastClick())
            return;
        // Name and number are required in both modes and are checked before any photo rule.
        if (CommonUtil.checkIsNull(nameEdit.getText().toString()) || CommonUtil.checkIsNull(idNumEdit.getText().toString())) {
            ToastUtil.showToast(this, "请填写姓名和身份证号码", Toast.LENGTH_SHORT);
            return;
        }
        Request request = new Request();
        request.setTag(2048);
        Map<String, Object> params = URLConstant.buildUserParams();
        // A new card needs both sides picked, while editing mode accepts any mix. For example, a
        // new card with only the front picked stops at the back-photo toast.
        if (!CheckUtil.isEmpty(imageMap)) {
            if (CheckUtil.isEmpty(imageMap.get(true)) && !haveAuth) {
                ToastUtil.showToast(this, "请选择身份证正面照片", Toast.LENGTH_SHORT);
                return;
            }
            if (CheckUtil.isEmpty(imageMap.get(false)) && !haveAuth) {
                ToastUtil.showToast(this, "请选择身份证反面照片", Toast.LENGTH_SHORT);
                return;
            }
        } else {
            if (!haveAuth) {
                ToastUtil.showToast(this, "请选择身份证正/反面照片", Toast.LENGTH_SHORT);
                return;
            }
        }

        // Only freshly picked files are attached; in editing mode an unpicked side is carried only
        // by its old URL below.
        if (!CheckUtil.isEmpty(imageMap) && !CheckUtil.isEmpty(imageMap.get(true)))
            params.put("frontImage", imageMap.get(true));
        if (!CheckUtil.isEmpty(imageMap) && !CheckUtil.isEmpty(imageMap.get(false)))
            params.put("backImage", imageMap.get(false));
        // Both old URLs and the card id are sent in editing mode, even when a new file for that
        // side is also attached.
        if (haveAuth) {
            params.put("id", idCardBean.getId());
            params.put("backImageUrl", idCardBean.getBackPhotoUrl());
            params.put("frontImageUrl", idCardBean.getFrontPhotoUrl());
        }
        params.put("idCardNum", idNumEdit.getText().toString());
        params.put("userId", userId);
        params.put("realName", nameEdit.getText().toString());
        request.setData(params);
        // onSuccess handles the reply under this same tag.
        go(2048, request, true, R.string.prompt);
    }

    /**
     * 回调拍照所得的Uri
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case KeyConstant.CHOOSE_PIC:
                // Only result code 666 with non-null data changes anything; any other result
                // leaves imageMap and both images as they were.
                if (resultCode == 666) {
                    if (data != null) {
                        // The picker returns a map whose "uri" entry is the File to upload, plus a
                        // separate "imageuri" string used only for the on-screen preview.
                        Map<String, File> uriMap = (Map<String, File>) data.getSerializableExtra("uri");
                        imageMap.put(isFrontSide, uriMap.get("uri"));//对Uri装入Map集合
                        showPicture(data.getStringExtra("imageuri"));
                    }

                }
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_upload;
    }


    /**
     * 成功回显图片
     */
    private void showPicture(String imageUrl) {
        // The preview bitmap is decoded from the URI string by App's bitmap helper.
        if (isFrontSide) {
            frontImageView.setImageBitmap(App.getFinalBitmapUtil().getUriBitmap(Uri.parse(imageUrl)));
        } else {
            backImageView.setImageBitmap(App.getFinalBitmapUtil().getUriBitmap(Uri.parse(imageUrl)));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_iv_back://返回
                finish();
                break;
            case R.id.auth_record://保存
                submitAuth();
                break;
            case R.id.auth_iv_one://选择正面照
                isFrontSide = true;
                // The picker is opened in "single" mode with request code CHOOSE_PIC, which
                // onActivityResult matches.
                startActivityForResult(ChoosePicActivity.newIntent(this, "single"), KeyConstant.CHOOSE_PIC);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);//出现动画
                break;
            case R.id.auth_iv_two://选择反面照
                isFrontSide = false;
                startActivityForResult(ChoosePicActivity.newIntent(this, "single"), KeyConstant.CHOOSE_PIC);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2048:
                // Posted in both modes so listeners on the event bus can reload the card list.
                EventBus.getDefault().post(new MessageEvent("refresh_id_card"));
                if (haveAuth) {
                    Intent intent = getIntent();
                    intent.putExtra("card_id", idCardBean.getId());
                    intent.putExtra("card_info", idCardBean);
                    // The card id and bean go on the launching intent with result code 0, so the
                    // caller receives them when this screen finishes.
                    setResult(0, intent);
                }
                finish();
                break;
        }
    }

}
