/*
 * Runs the phone-number registration screen: it collects phone, image code, check code, password
 * and recommend phone, gates its buttons on input and on agreement to the user terms, and passes
 * requests to a RegisterPresenter created in initData. onClick routes taps by view id. The next
 * button asks the presenter to check the phone, and showCheckCodeView then swaps the phone step
 * for the check-code step. The agreed flag is shared by the agree toggle, the agreement screen's
 * result, PhoneWatcher and the next button, while text watchers recolour and enable buttons as
 * fields change. A successful registration opens MainActivity and finishes this screen.
 */
package com.brivelor.paiku.features.register.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.UserAgreementActivity;
import com.brivelor.paiku.bean.HttpResult;
import com.brivelor.paiku.features.register.presenter.RegisterPresenter;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.StringUtils;
import com.squareup.picasso.Picasso;

public class RegisterActivity extends BaseActivity implements RegisterView {
    /**
     * Set in initData and used by onClick for the phone check, the check-code request and the
     * registration itself.
     */
    private RegisterPresenter presenter;
    /**
     * Shared agreement state: read by the next branch of onClick and by PhoneWatcher, flipped by
     * the agree toggle, and set true by initListener and by an OK result from the agreement
     * screen.
     */
    private boolean agreed=false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        // Agreement starts on, so the first tap on the agree image turns it off rather than on.
        agreed=true;
        registerCbAgree.setClickable(true);
        // The register button starts unclickable until the check-code and password watchers both
        // see text.
        registerBtRegister.setClickable(false);
        registerEtPhoneNumber.addTextChangedListener(new PhoneWatcher());
        registerEtCheckCode.addTextChangedListener(new CheckCodeWatcher());
        registerEtPassword.addTextChangedListener(new PasswordWatcher());

    }

    @Override
    protected void initData() {
        presenter = new RegisterPresenter(this);
    }

    @Override
    public void onRegisterSuccess(HttpResult httpResult){
        // The entry_tag extra tells MainActivity how it was reached; finish removes this form so
        // Back does not return to it.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("entry_tag","register_success");
        startActivity(intent);
        finish();
    }
    @Override
    public void showMessage(String msg) {

        SnakeBarHelper.getInstance().showSnakeBar(msg);
    }

    @Override
    public String getPhoneNumber() {
        // Each getter trims its field, so the presenter gets values without leading or trailing
        // spaces, and an all-space field comes back as an empty string.
        return registerEtPhoneNumber.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return registerEtPassword.getText().toString().trim();
    }

    @Override
    public String getCheckCode() {
        return registerEtCheckCode.getText().toString().trim();
    }

    @Override
    public String getRecommendPhone() {
        return registerEtRecommendPhone.getText().toString().trim();
    }

    @OnClick({R.id.register_iv_back,R.id.mine_login,R.id.register_tv_agreement,R.id.register_bt_next,R.id.register_tv_check_code,R.id.register_bt_register,R.id.register_iv_img_code_second,R.id.register_cb_agree})
    public void onClick(View view) {
        // Some branches check input and show a message instead of acting, so a tap can end with
        // nothing more than a snack bar.
        switch (view.getId()) {
            case R.id.register_cb_agree:
                // With agreement off and an empty phone field, it only shows the prompt and stays
                // off. With a phone typed, it paints next green and turns agreement on. Turning
                // agreement off greys next but leaves it clickable; the agreed check in the next
                // branch still refuses the tap.
                if(!agreed){
                    if(registerEtPhoneNumber.getText().toString().isEmpty()){
                        showMessage("请先输入手机号");
                        break;
                    }
                    registerBtNext.setBackgroundColor(ContextCompat.getColor(this, R.color.common_green));
                    registerBtNext.setTextColor(ContextCompat.getColor(this, R.color.white));
                    registerCbAgree.setImageResource(R.drawable.register_btn_agree);
                    agreed = true;
                }else {
                    registerBtNext.setBackgroundColor(ContextCompat.getColor(this, R.color.search_et_tv));
                    registerBtNext.setTextColor(ContextCompat.getColor(this, R.color.text_gray_order));
                    registerCbAgree.setImageResource(R.drawable.register_btn_disagree);
                    agreed = false;
                }
                break;
            case R.id.register_iv_back:
            // Both the back arrow and the login link just close this screen.
            case R.id.mine_login:
                finish();
                break;
            case R.id.register_tv_agreement:
                // Request code 0 is never checked; onActivityResult only looks at the result code.
                startActivityForResult(new Intent(RegisterActivity.this, UserAgreementActivity.class),0);
                break;
            case R.id.register_bt_next:
               // The trimmed phone must pass StringUtils.isMobileNO, and agreement must be on,
               // before the presenter checks the phone; otherwise a message names what is missing.
               if(StringUtils.isMobileNO(registerEtPhoneNumber.getText().toString().trim())){
                   if(agreed){
                       presenter.checkPhoneNumber();
                   }else {
                       showMessage("同意示例用户协议才可以注册");
                   }
                }else {
                   showMessage(getString(R.string.please_input_legal_phone));
                }
                break;
            case R.id.register_iv_img_code_second:
                loadImgCode();
                break;
            case R.id.register_tv_check_code:
                // The label turns white on every tap, even when the request is refused below.
                registerTvCheckCode.setTextColor(Color.parseColor("#FFFFFF"));
               // The trimmed image code needs at least four characters: "ab3" shows a prompt,
               // while "ab3d" is sent with the trimmed phone to the presenter.
               if(registerEtImgCodeSecond.getText().toString().trim().length()>=4){
                   presenter.sendCheckCode(registerEtImgCodeSecond.getText().toString().trim(),registerEtPhoneNumber.getText().toString().trim());
                }else {
                   showMessage(getString(R.string.please_input_img_code));
                }
                break;
            case R.id.register_bt_register:
               // No input check is made here; the watchers make the register button clickable once
               // both check code and password hold text.
               presenter.register();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. RESULT_OK turns agreement on and makes next clickable,
        // which the agree toggle never does; any other result leaves the state as it was.
        switch (resultCode){
            case RESULT_OK:
                registerBtNext.setBackgroundColor(ContextCompat.getColor(this, R.color.common_green));
                registerBtNext.setTextColor(ContextCompat.getColor(this, R.color.white));
                registerBtNext.setClickable(true);
                registerCbAgree.setImageResource(R.drawable.register_btn_agree);
                agreed = true;
                break;
        }
    }
    @Override
    public void showCheckCodeView(String msg) {
        // Hides the phone step and shows the check-code step, fetches a fresh image code for the
        // current phone, and re-arms the get-code label.
        registerLlContainer.setVisibility(View.GONE);
        registerLlCheckCode.setVisibility(View.VISIBLE);
        loadImgCode();
        registerTvCheckCode.setBackgroundColor(ContextCompat.getColor(this, R.color.common_green));
        registerTvCheckCode.setClickable(true);
        registerTvCheckCode.setText("获取验证码");
    }

    @Override
    public void loadImgCode() {
        // The untrimmed phone text goes into the query, and the current time in milliseconds as rd
        // makes each request URL distinct, so Picasso fetches a new image instead of reusing one
        // cached under the same URL.
        Picasso.get()
                .load("https://www.shop.example/service/api/login/getValidateImgCodeApp?getVerificationCodeTemp="+registerEtPhoneNumber.getText().toString()+"&rd="+System.currentTimeMillis())
                .into(registerIvImgCodeSecond);
    }

    @Override
    public void startCountdown() {
        // Drops any pending tick, then posts message 1 one second from now, so only one countdown
        // runs. The countdown itself is left to timerHandler.
        timerHandler.removeMessages(1);
        timerHandler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * Starts at 60; startCountdown does not reset it.
     */
    int countdown=60;
    /**
     * Built with this activity; startCountdown posts message 1 to it.
     */
    Handler timerHandler = new CountdownHandler(this);

    /**
     * These fields are filled by the view binder's bind and nulled by its unbind, so they cannot
     * be private: the binder in this package assigns them directly.
     */
    @Bind(R.id.register_et_phone_number)
    EditText registerEtPhoneNumber;
    @Bind(R.id.register_cb_agree)
    ImageView         registerCbAgree;
    @Bind(R.id.register_tv_agreement)
    TextView          registerTvAgreement;
    @Bind(R.id.register_bt_next)
    Button            registerBtNext;
    @Bind(R.id.register_ll_container)
    LinearLayout      registerLlContainer;
    @Bind(R.id.register_tv_phone)
    TextView          registerTvPhone;
    @Bind(R.id.register_et_check_code)
    EditText          registerEtCheckCode;
    @Bind(R.id.register_tv_check_code)
    TextView          registerTvCheckCode;
    @Bind(R.id.register_et_password)
    EditText          registerEtPassword;
    @Bind(R.id.register_et_recommend_phone)
    EditText          registerEtRecommendPhone;
    @Bind(R.id.register_bt_register)
    Button            registerBtRegister;
    @Bind(R.id.register_ll_check_code)
    LinearLayout      registerLlCheckCode;
    @Bind(R.id.register_et_img_code_second)
    EditText          registerEtImgCodeSecond;
    @Bind(R.id.register_iv_img_code_second)
    ImageView         registerIvImgCodeSecond;

    /**
     * Mirrors CheckCodeWatcher: each checks its own text against the other field, so whichever
     * field changes last, the register button ends green and clickable only when both hold text.
     * For example, password "abc" with an empty code leaves it grey; typing "1" into the code
     * field enables it.
     */
    private class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Emptiness is tested on the raw text, so a single space counts as filled here
                // even though getPassword trims it away.
                if(!s.toString().isEmpty() && !registerEtCheckCode.getText().toString().isEmpty()){
                    registerBtRegister.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_green));
                    registerBtRegister.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    registerBtRegister.setClickable(true);
                }else {
                    registerBtRegister.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.search_et_tv));
                    registerBtRegister.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_gray_order));
                    registerBtRegister.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private class CheckCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Same rule as PasswordWatcher, seen from the check-code side.
                if(!s.toString().isEmpty() && !registerEtPassword.getText().toString().isEmpty()){
                    registerBtRegister.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_green));
                    registerBtRegister.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    registerBtRegister.setClickable(true);
                }else {
                    registerBtRegister.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.search_et_tv));
                    registerBtRegister.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_gray_order));
                    registerBtRegister.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Enables next only when the phone field has text and agreement is on at the moment of typing.
     * Changing agreement later does not re-run this check, which is why the agree toggle recolours
     * next itself.
     */
    private class PhoneWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // The raw text is tested, so a phone of only spaces enables next here but then
                // fails the isMobileNO check in onClick.
                if(!s.toString().isEmpty()&&agreed){
                    registerBtNext.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.common_green));
                    registerBtNext.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));
                    registerBtNext.setClickable(true);
                }else {
                    registerBtNext.setBackgroundColor(ContextCompat.getColor(RegisterActivity.this, R.color.search_et_tv));
                    registerBtNext.setTextColor(ContextCompat.getColor(RegisterActivity.this, R.color.text_gray_order));
                    registerBtNext.setClickable(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
