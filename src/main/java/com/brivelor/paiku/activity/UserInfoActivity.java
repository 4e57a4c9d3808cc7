/*
 * Reads the nickname again in onResume, so a name saved by UpdataNickNameActivity shows on return.
 * Tapping the head row opens ChoosePicActivity, and onActivityResult uploads the returned File
 * under tag 2047 with no preview first. On success the head image is redrawn from the stored
 * "userHeaderImg" preference, not from the reply. The other rows open the nickname editor and
 * RecomActivity.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.RoundImageView;

import framework.bean.Request;
import framework.bean.Response;

import java.io.File;
import java.util.Map;

/**
 * Profile screen showing username, nickname and head image, all read from the "brivelor_account_set"
 * preferences.
 */
public class UserInfoActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView nickNameView;
    private RoundImageView headImageView;

    @Override
    public void initData() {
        // The head image is loaded here, while the username text is set directly in initView.
        setImage(headImageView, (String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING));
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.user_info_tv_username)).setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "user_name", SharePreferenceUtil.VALUE_IS_STRING));
        titleView = (TextView) findViewById(R.id.userinfo_title);
        nickNameView = (TextView) findViewById(R.id.user_info_tv_nick_name);
        headImageView = (RoundImageView) findViewById(R.id.user_info_user_head);

        boldTitle(titleView);
        findViewById(R.id.userinfo_iv_back).setOnClickListener(this);
        findViewById(R.id.user_info_nick_name).setOnClickListener(this);
        findViewById(R.id.user_info_rl_user_head).setOnClickListener(this);
        findViewById(R.id.user_info_recommend).setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than once in initData lets a nickname saved on the edit screen
        // appear as soon as this screen resumes.
        nickNameView.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING));
    }

    private void uploadHeadImage(File imageUrl) {
        Request request = new Request();
        request.setTag(2047);

        Map<String, Object> params = URLConstant.buildUserParams();
        // The request carries only the user params and this File under "file".
        params.put("file", imageUrl);
        request.setData(params);
        go(2047, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2047:
                // Reloads the image URL from preferences; nothing in the response is used here.
                setImage(headImageView, (String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.userinfo_iv_back:
                finish();
                break;
            case R.id.user_info_rl_user_head:
                // The request code CHOOSE_PIC must match the case in onActivityResult, or the
                // picked image is never uploaded.
                startActivityForResult(ChoosePicActivity.newIntent(this, "single"), KeyConstant.CHOOSE_PIC);
                overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                break;
            case R.id.user_info_nick_name://到修改昵称界面
                startActivity(new Intent(this, UpdataNickNameActivity.class));
                break;
            case R.id.user_info_recommend:
                startActivity(new Intent(this, RecomActivity.class));
                break;
            default:
                break;
        }
    }

    private void boldTitle(TextView title) {
        title.getPaint().setFakeBoldText(true);
    }

    /**
     * 回调拍照所得的Uri
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case KeyConstant.CHOOSE_PIC:
                // Only result code 666 with non-null data starts an upload; any other result
                // leaves the head image unchanged.
                if (resultCode == 666) {
                    if (data != null) {
                        Map<String, File> uriMap = (Map<String, File>) data.getSerializableExtra("uri");
                        // The picker's "uri" entry holds the File that is uploaded.
                        uploadHeadImage(uriMap.get("uri"));
                    }
                }
                break;
            default:
                break;
        }
    }
}
