/*
 * Shows three new-user tasks, each with a reward line and a button whose look follows a flag
 * stored in shared preferences under brivelor_account_set. The flags are isLogin for registering,
 * buyStatus for the first task and is_certificated for certification. initView finds the buttons
 * and sets their listeners, and initData must run after it, because setButtonState then styles and
 * enables or disables those buttons. Each task button closes the screen after acting, even when
 * the login check fails.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class NewUserActivity extends AppBaseActivity implements View.OnClickListener {
    private boolean isLogin;
    private boolean buyStatus;
    private boolean isCertificated;
    private Button registerButton;
    private Button firstButton;
    private Button acerButton;

    @Override
    public int setViewId() {
        return R.layout.activity_new_user;
    }

    @Override
    public void initData() {
        isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);

        buyStatus = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                "buyStatus", SharePreferenceUtil.VALUE_IS_BOOLEAN);

        isCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);

        TextView finishTextView = findViewById(R.id.new_user_finish_tv);
        // Each reward amount is put into the same new_task_finish string, and the result is parsed
        // with Html.fromHtml.
        finishTextView.setText(Html.fromHtml(getResources().getString(R.string.new_task_finish, "200")));
        TextView acerTextView = findViewById(R.id.new_user_acer_tv);
        acerTextView.setText(Html.fromHtml(getResources().getString(R.string.new_task_finish, "100")));

        TextView firstTextView = findViewById(R.id.new_user_first_tv);
        firstTextView.setText(Html.fromHtml(getResources().getString(R.string.new_task_finish, "200")));

        setButtonState(buyStatus, firstButton);
        setButtonState(isCertificated, acerButton);
        setButtonState(isLogin, registerButton);

    }

    @Override
    public void initView() {
        registerButton = findViewById(R.id.new_user_finish_register_btn);
        firstButton = findViewById(R.id.new_user_first_btn);
        acerButton = findViewById(R.id.new_user_acer_btn);
        registerButton.setOnClickListener(this);
        firstButton.setOnClickListener(this);
        acerButton.setOnClickListener(this);
        findViewById(R.id.left_image).setOnClickListener(this);
    }

    /**
     * A true flag shows the done state and makes the button unclickable, and false shows the
     * pending state. setOnClickListener marks a view clickable, so the false set here lasts only
     * because initData runs after initView.
     */
    private void setButtonState(boolean buyStatus, Button button) {
        if (buyStatus) {
            button.setBackground(getResources().getDrawable(R.drawable.btn_shape_corner_gray_no_radius));
            button.setText("已领取");
            button.setTextColor(getResources().getColor(R.color.text_gray_order));
            button.setClickable(false);
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.btn_shape_corner_black_light_full_no_radius));
            button.setText("去完成");
            button.setTextColor(getResources().getColor(R.color.white));
            button.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.new_user_finish_register_btn:
                intent = new Intent(this, RegisterActivity.class);
                // This button is enabled only while isLogin is false, and the screen closes once
                // registration has been opened.
                intent.putExtra("entry_tag", "new_user_login");
                startActivity(intent);
                finish();
                break;
            case R.id.new_user_acer_btn:
                // Without a login this only shows the toast from checkLogin; the screen closes
                // either way.
                if (checkLogin())
                    startActivity(AuthActivity.newIntent(this, isCertificated, false));
                finish();
                break;
            case R.id.new_user_first_btn:
                if (checkLogin())
                    EventBus.getDefault().post(new MessageEvent("voucher_post"));
                finish();
                break;
            case R.id.left_image:
                finish();
                break;
        }
    }

    private boolean checkLogin() {
        if (!isLogin) {
            // Checks the isLogin value loaded in initData, so a login made while this screen is
            // open is not seen.
            ToastUtil.showToast(this, "请先登录或注册", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }
}
