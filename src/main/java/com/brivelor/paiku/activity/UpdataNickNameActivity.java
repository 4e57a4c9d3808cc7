/*
 * Lets the user change a nickname. initData fills the input from the "brivelor_account_set"
 * preferences. The confirm button rejects blank input with a toast; otherwise it sends the trimmed
 * text and userId to the user-update URI under tag 2046. When onSuccess sees tag 2046, it writes
 * the same trimmed text back to preferences and closes the screen. Between submit and reply, the
 * pending value exists only in the text box, because the save step reads the input again rather
 * than a stored copy.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.DeleteEditText;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * Edits the nickname kept under "nickName" in the "brivelor_account_set" preferences; the local value
 * is replaced only after the server accepts the change.
 */
public class UpdataNickNameActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Only made bold in initView; nothing else reads it.
     */
    private TextView nickNameTitle;
    private DeleteEditText nickNameInput;

    @Override
    public void initData() {
        // Reads nickNameInput, so it needs initView to have assigned that field first.
        nickNameInput.setText((String) SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING));
    }

    @Override
    public void initView() {
        nickNameTitle = (TextView) findViewById(R.id.updata_nick_name_title);
        nickNameInput = (DeleteEditText) findViewById(R.id.change_nick_name);

        boldTitle(nickNameTitle);
        findViewById(R.id.nick_name_confirm).setOnClickListener(this);
        findViewById(R.id.updata_nick_name_iv_back).setOnClickListener(this);

    }

    @Override
    public int setViewId() {
        return R.layout.activity_updata_nickname;
    }

    /**
     * 提交更改的昵称
     */
    private void submitNickName() {
        Request request = new Request();
        // Must match the number passed to go and the case in onSuccess; all three have to change
        // together.
        request.setTag(2046);

        Map<String, Object> params = URLConstant.buildUserParams();
        // Trimmed here and again when saving in onSuccess, so the server and preferences get
        // identical text, e.g. "  Ann " becomes "Ann" on both sides.
        params.put("nickName", nickNameInput.getText().toString().trim());
        params.put("id", userId);
        request.setData(params);
        request.setUri(URLConstant.userUpdateUrl());
        go(2046, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.updata_nick_name_iv_back:
                finish();
                break;
            case R.id.nick_name_confirm:
                // Blank or whitespace-only input stops here with a toast and no request is sent.
                if (CheckUtil.isEmpty(nickNameInput.getText().toString().trim())) {
                    ToastUtil.showToast(this, "请输入昵称", Toast.LENGTH_SHORT);
                    break;
                }
                submitNickName();//提交更改的昵称
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2046:
                // Saves whatever the input holds now, not a copy taken when the request was sent.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getAppContext(), "brivelor_account_set", "nickName", nickNameInput.getText().toString().trim());
                finish();
                break;
            default:
                break;
        }
    }

    private void boldTitle(TextView title) {
        title.getPaint().setFakeBoldText(true);
    }


}
