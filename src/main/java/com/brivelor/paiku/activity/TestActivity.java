/*
 * Test screen with buttons that send a login request and a code request through the base
 * activity's go method and show the replies as toasts, plus a button that asks for storage
 * permission. initView binds the buttons and loads one image from a fixed address. onClick
 * dispatches by view id, and replies come back to onSuccess and onError under the tags 2001 and
 * 2003.
 */
package com.brivelor.paiku.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.util.MD5Util;

import framework.bean.Request;
import framework.bean.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestActivity extends AppBaseActivity implements View.OnClickListener {

    private Button loginButton;
    private ImageView testImage;
    private Button permissionButton;
    private Button dbButton;
    private Button getButton;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        loginButton = (Button) findViewById(R.id.test_btn);
        testImage = (ImageView) findViewById(R.id.test_img);
        permissionButton = (Button) findViewById(R.id.test_ptn);
        dbButton = (Button) findViewById(R.id.test_db);
        getButton = (Button) findViewById(R.id.test_get);
        loginButton.setOnClickListener(this);
        permissionButton.setOnClickListener(this);
        dbButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
        // setImage comes from the base activity and loads the image from the given address into
        // testImage.
        setImage(testImage, "https://pic.shop.example/fgoods//6d266a69e37a49fcb1e5f4e8fa2005d6");
    }

    @Override
    public int setViewId() {
        return R.layout.activity_test;
    }

    private void requestLogin() {
        // Tag 2001 matches the toast cases in onSuccess and onError; the password is hashed with
        // MD5Util.md5 before it is put in the request map.
        Request request = new Request();
        request.setTag(2001);
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", "10000000000");
        map.put("pwd", MD5Util.md5("PASSWORD_PLACEHOLDER"));
        request.setData(map);
        go(2001, request, true, R.string.prompt);
    }

    private void requestVerifyCode() {
        // Tag 2003 routes the reply to the toast that shows the response message.
        Request request = new Request();
        request.setTag(2003);
        Map<String, Object> params = new HashMap<>();
        params.put("sheet", "10000000001");
        params.put("errorCode", MD5Util.md5("123456"));
        request.setData(params);
        go(2003, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2001:
                Toast.makeText(this, response.getData().toString(), Toast.LENGTH_SHORT).show();
                break;
            case 2003:
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2001:
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                break;
            case 2002:
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case 2003:
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void requestStoragePermission() {
        // Asks for the whole storage permission group; the result is only written to the log under
        // the tag permission.
        PermissionUtils.permission("android.permission-group.STORAGE").defaultRequest(R.string.permission, new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                Log.e("permission", "success");
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                Log.e("permission", "error");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.test_btn:
                requestLogin();
                break;
            case R.id.test_get:
                requestVerifyCode();
                break;
            case R.id.test_ptn:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }
}
