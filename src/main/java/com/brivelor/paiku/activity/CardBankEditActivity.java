/*
 * Edit screen for a bank card that is already bound, opened through newIntent with a serialized
 * Cards object and the user's ID number. initData picks the layout by card type: "CC" shows valid
 * date and CVN2, and any other type shows bank, branch, address and flash pay. Both layouts mask
 * the name, ID number and card number. onClick handles every button: it requests an SMS code,
 * toggles flash pay, opens the bank and address pickers, or submits. On confirm the form is
 * compared with the values loaded in initData; if nothing changed the screen simply finishes,
 * otherwise bindCard is sent with a field map. CountdownHandler updates the resend-code label once
 * a second using countdownSeconds.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.api.ApiCallback;
import com.brivelor.paiku.api.ApiErrorListener;
import com.brivelor.paiku.api.ApiRequest;
import com.brivelor.paiku.bean.BankInfo;
import com.brivelor.paiku.bean.Cards;
import com.brivelor.paiku.dialog.BankAddressDialog;
import com.brivelor.paiku.dialog.BankListDialog;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.LogUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class CardBankEditActivity extends BaseActivity {
  private static final String TAG = "CardBankEditActivity";
  /**
   * Intent extra keys written by newIntent and read back in initData.
   */
  private static final String KEY_CARDS = "key_cards";
  /**
   * 身份证号
   */
  private static final String KEY_USER_NUM = "key_user_num";
  @Bind(R.id.card_tv_name)
  TextView cardTvName;
  @Bind(R.id.card_edit_title)
  TextView cardEditTitle;
  @Bind(R.id.card_tv_identity_num)
  TextView cardTvIdentityNum;
  @Bind(R.id.card_et_bank_num)
  EditText cardEtBankNum;
  @Bind(R.id.card_et_bank_branch)
  EditText cardEtBankBranch;
  @Bind(R.id.card_address_img)
  ImageView cardAddressImg;
  @Bind(R.id.card_tv_address)
  TextView cardTvAddress;
  @Bind(R.id.card_address_rl_select)
  RelativeLayout cardAddressRlSelect;
  @Bind(R.id.card_iv_open_flash_pay)
  ImageView cardIvOpenFlashPay;
  @Bind(R.id.card_bt_confirm)
  Button cardBtConfirm;
  @Bind(R.id.card_bt_relieve_bind)
  Button cardBtRelieveBind;
  @Bind(R.id.card_rl_bank)
  RelativeLayout cardLlBank;
  @Bind(R.id.layout_bank_card)
  View layoutBankCard;
  @Bind(R.id.layout_credit_card)
  View layoutCreditCard;
  @Bind(R.id.card_et_valid)
  EditText cardEtValid;
  @Bind(R.id.card_et_cvn2)
  EditText cardEtCvn2;
  @Bind(R.id.card_et_mobile)
  EditText cardEtMobile;
  @Bind(R.id.card_tv_bank)
  TextView cardTvBank;
  @Bind(R.id.card_tv_send_check_code)    //发送验证码
          TextView cardTvSendCheckCode;
  @Bind(R.id.card_et_check_code)    //验证码
          EditText sendCodeEt;
  /**
   * Seconds shown on the resend label; CountdownHandler lowers it by one per tick and sets it back
   * to 60 at zero.
   */
  private int countdownSeconds = 60;
  /**
   * Holds the activity only through a weak reference, so a pending delayed message does not keep a
   * closed screen in memory.
   */
  CountdownHandler countdownHandler = new CountdownHandler(this);
  String bankId;//银行Id
  private boolean flashPayEnabled;//是否快捷支付
  private String cardType;//卡的种类，CC是信用卡
  /**
   * province and city start null; submitDebitCard falls back to originalProvince and originalCity
   * when either one is empty.
   */
  String province;
  String city;
  /**
   * Debit-card values loaded in initData; isBankInfoChanged compares the current form against
   * them.
   */
  private String originalProvince;
  private String originalCity;
  private String originalBankName;
  private String cardAlias;
  private String cardBrand;
  @Bind(R.id.card_ll_fast_pay)       //快速支付
          LinearLayout cardLlFastPay;
  private String cardCode;//银行卡的code，需要显示后4位数
  private String logMobile;//日志手机号
  private String mobile;//银行预留
  String bankName;//银行名称
  private String pkId;
  /**
   * Cache for the bank picker: while bankListLoaded is false, each tap on the bank row requests
   * the list again; after that, bankInfoList is reused.
   */
  List<BankInfo> bankInfoList;
  BankListDialog bankListDialog;
  boolean bankListLoaded;
  private String bankBranchName;//支行名称
  private String bankCode;
  /**
   * Flash-pay flag as loaded, replaced by "N" when empty; isBankInfoChanged compares it with
   * flashPayEnabled.
   */
  private String isFast;
  private String userName;
  /**
   * Set only on the CC branch of initData; isCreditInfoChanged compares these with the edit
   * fields.
   */
  private String cvn2;
  private String validDate;
  /**
   * Each listener is built once with this activity and reused by every request of its kind.
   */
  private ApiCallback saveListener = new SaveCardResultListener(this);
  Handler handler =new Handler();
  private ApiCallback sendCodeSuccessListener=new SendCodeSuccessListener(this);
  private ApiErrorListener sendCodeErrorListener=new SendCodeErrorListener(this);
  private ApiCallback bankListListener = new BankListResultListener(this);
  /**
   * initData reads the card back with getSerializableExtra, so Cards travels here as a
   * Serializable extra.
   */
  public static Intent newIntent(Context context, Cards cards, String userNum) {
    Intent intent = new Intent(context, CardBankEditActivity.class);
    intent.putExtra(KEY_CARDS, cards);
    intent.putExtra(KEY_USER_NUM, userNum);
    return intent;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_bank_card_edit;
  }

  @Override
  protected void initView() {
    // Initial state is green and clickable; the countdown later greys the label out and locks it.
    cardTvSendCheckCode.setBackgroundColor(ContextCompat.getColor(this, R.color.common_green));
    cardTvSendCheckCode.setClickable(true);
  }

  @Override
  protected void initListener() {

  }

  @Override
  protected void initData() {
    // Both extras are required: a missing card or ID number throws a NullPointerException below.
    Cards cards = (Cards) getIntent().getSerializableExtra(KEY_CARDS);
    String person = getIntent().getStringExtra(KEY_USER_NUM);
    cardType = cards.getCardType();
    if ("CC".equals(cardType)) {//信用卡
      cardLlFastPay.setVisibility(View.GONE);
      cardLlBank.setVisibility(View.GONE);
      cardEditTitle.setText("信用卡");
      layoutBankCard.setVisibility(View.GONE);
      layoutCreditCard.setVisibility(View.VISIBLE);
      validDate = cards.getValidDate();
      cvn2 = cards.getCvn2();
      cardEtValid.setText(validDate);
      cardEtCvn2.setText(cvn2);
    } else {//储蓄卡
      cardEditTitle.setText("储蓄卡");
      layoutBankCard.setVisibility(View.VISIBLE);
      layoutCreditCard.setVisibility(View.GONE);
      bankBranchName = cards.getBankBranchName();
      originalProvince = cards.getProvince();
      originalCity = cards.getCity();
      originalBankName = cards.getBankName();
      cardEtBankBranch.setText(bankBranchName);
      cardTvAddress.setText(originalProvince + " " + originalCity);
      cardTvBank.setText(originalBankName);
    }
    pkId = cards.getPkId();
    bankName = cards.getBankName();
    bankId = cards.getBankId();
    mobile = cards.getMobile();
    userName = cards.getUserName();
    cardCode = cards.getCardCode();
    isFast = cards.getIsFast();
    // An empty isFast becomes "N" so the later comparison needs no null check; flashPayEnabled
    // reads the raw value, which also gives false in that case.
    if (CommonUtil.checkIsNull(isFast)) {
      isFast = "N";
    }
    flashPayEnabled = "Y".equals(cards.getIsFast());
    // Every character except the last becomes "*", so "abcd" shows as "***d"; an empty name gives
    // an empty label.
    StringBuffer stringBuffer = new StringBuffer();
    for (int i = 0; i < userName.length(); i++) {
      if (i == userName.length() - 1) {
        char lastChar = userName.charAt(i);
        stringBuffer.append(lastChar);
      } else {
        stringBuffer.append("*");
      }
    }
    cardTvName.setText(stringBuffer);
    //身份证
    if (person.length() == 18) {
      // An 18-character ID keeps its first two and last two characters around 14 stars, so
      // "ABxxxxxxxxxxxxxxYZ" becomes "AB**************YZ"; IDs of other lengths are shown as they
      // are.
      StringBuffer stringBuffer2 = new StringBuffer();
      stringBuffer2.append(person.substring(0, 2));
      stringBuffer2.append("**************");
      stringBuffer2.append(person.charAt(16));
      stringBuffer2.append(person.charAt(17));
      cardTvIdentityNum.setText(stringBuffer2);
    } else {
      cardTvIdentityNum.setText(person);
    }

    //银行卡号
    cardEtBankNum.setText("****    ****    ****    " + cardCode.substring(cardCode.length() - 4, cardCode.length()));
    //银行预留手机号
    cardEtMobile.setText(mobile);
    // The card number field and the flash-pay image are disabled for input; the image only shows
    // the loaded state.
    cardEtBankNum.setEnabled(false);
    cardIvOpenFlashPay.setEnabled(false);
    if (flashPayEnabled) {//快捷支付
      cardIvOpenFlashPay.setImageBitmap(
              BitmapFactory.decodeResource(getResources(), R.mipmap.order_select));
    } else {//不可快捷支付
      cardIvOpenFlashPay.setImageBitmap(
              BitmapFactory.decodeResource(getResources(), R.mipmap.order_select_normal));
    }
  }

  @OnClick({ R.id.settings_iv_back, R.id.card_tv_send_check_code, R.id.card_iv_open_flash_pay,
          R.id.card_bt_confirm, R.id.card_bt_relieve_bind, R.id.card_rl_bank,
          R.id.card_address_rl_select }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.settings_iv_back:         //后退
        finish();
        break;
      case R.id.card_tv_send_check_code:         //发送验证码
        // Locked at once so repeated taps cannot send several code requests; CountdownHandler
        // makes it clickable again when the count reaches zero.
        cardTvSendCheckCode.setClickable(false);
        ApiRequest<String> request =
                new ApiRequest<>(sendCodeSuccessListener, sendCodeErrorListener, CardBankEditActivity.this,
                        "dialog_progress", true);
        // The code goes to mobile, the reserved number loaded from the card, not to the text in
        // cardEtMobile.
        ApiClient.getInstance().sendCheckCode(request, mobile);
        break;
      case R.id.card_iv_open_flash_pay: //开通快捷支付
        // The image is chosen from the old value before the flag flips, so each tap swaps between
        // the two images.
        if (!flashPayEnabled) {
          cardIvOpenFlashPay.setImageBitmap(
                  BitmapFactory.decodeResource(getResources(), R.mipmap.order_select));
        } else {
          cardIvOpenFlashPay.setImageBitmap(
                  BitmapFactory.decodeResource(getResources(), R.mipmap.order_select_normal));
        }
        flashPayEnabled = !flashPayEnabled;
        break;
      case R.id.card_bt_confirm://确认储存
        if (cardType.equals("CC")) {
          submitCreditCard();
        } else {
          submitDebitCard();
        }
        break;
      case R.id.card_bt_relieve_bind://解绑银行卡
        // Only shows a dialog sending the user to customer service; what its button does is left
        // to ContactServiceDialogListener.
        DialogUtil.showDialog(CardBankEditActivity.this, "解绑银行卡请联系客服。\n400-000-0000", "联系客服",
                new ContactServiceDialogListener(this));
        break;
      case R.id.card_rl_bank://选择银行弹框
        // A new dialog is created on every tap and shown before its list arrives or is filled from
        // the cache.
        bankListDialog = new BankListDialog(this);
        bankListDialog.show();
        if (!bankListLoaded) {
          // Built with only the success listener, unlike the other requests here.
          ApiClient.getInstance().getBankList(new ApiRequest(bankListListener));
        } else {
          bankListDialog.setBankList(bankInfoList);
        }
        bankListDialog.setListener(new BankSelectListener(this));
        break;
      case R.id.card_address_rl_select://选择银行所在地
        // The dialog is shown and given its listener before AddressLoadThread is started with it.
        BankAddressDialog dialog = new BankAddressDialog(this);
        dialog.show();
        dialog.setAddressListener(new AddressSelectListener(this, dialog));
        AddressLoadThread thread = new AddressLoadThread(this, dialog);
        thread.start();
        break;
    }
  }

  /**
   * Sends only when the valid date or CVN2 differs from the loaded values, otherwise just closes.
   * The map uses the same keys as the debit path with smsCode, province, city and branch blank, so
   * no SMS code is needed here.
   */
  private void submitCreditCard() {
    if (isCreditInfoChanged()) {
      HashMap<String, String> map = new HashMap<>();
      map.put("pkId", pkId);
      map.put("mobile", mobile);
      map.put("smsCode", "");
      map.put("bankId", bankId);
      map.put("cardCode", cardCode);
      map.put("cardType", cardType);
      map.put("realName", userName);
      map.put("bankName", bankName);
      map.put("province", "");
      map.put("city", "");
      map.put("bankBranchName", "");
      String isFastValue = flashPayEnabled ? "Y" : "N";
      map.put("isFast", isFastValue);
      map.put("validDate", cardEtValid.getText().toString().trim());
      map.put("CVN2", cardEtCvn2.getText().toString().trim());

      // CVN2 is written as *** in the log, never as its value.
      LogUtil.e(TAG,
              "信用卡bankId:" + bankId + ";mobile:" + logMobile + ";cardCode:" + cardCode + ";cardType:DC"
                      + ":realName:" + userName + ";bankName:" + bankName + ";province:" + province
                      + ";city:" + city + ";bankBranchName:" + bankBranchName + ";isFast:"
                      + isFastValue + ";validDate:" + cardEtValid.getText().toString().trim()
                      + ";CVN2:***");
      ApiClient.getInstance()
              .bindCard(new ApiRequest(saveListener, null, this, "dialog_progress",
                      false), map);
    } else {
      finish();
    }
  }

  private void submitDebitCard() {
    if (isBankInfoChanged()) {
      // A changed debit card needs the SMS code; if the field is empty, an error is shown and
      // nothing is sent.
      if (TextUtils.isEmpty(sendCodeEt.getText().toString().trim())) {
        SnakeBarHelper.getInstance().showSnakeBarError("请输入验证码");
      } else {
        HashMap<String, String> map = new HashMap<>();
        map.put("pkId", pkId);
        map.put("mobile", mobile);
        map.put("smsCode", sendCodeEt.getText().toString().trim());
        map.put("bankId", bankId);
        map.put("cardCode", cardCode);
        map.put("cardType", cardType);
        map.put("realName", userName);     //用户名称

        // If the user picked only part of an address, both values go back to the originals; for
        // example, a picked province with a null city sends the original pair.
        if (CommonUtil.checkIsNull(city) || CommonUtil.checkIsNull(province)) {
          city = originalCity;
          province = originalProvince;
        }
        map.put("province", province);
        map.put("city", city);
        map.put("bankBranchName", bankBranchName);

        map.put("bankName", bankName);
        String isFastValue = flashPayEnabled ? "Y" : "N";
        map.put("isFast", isFastValue);
        // Debit cards send the credit-only fields as empty strings.
        map.put("validDate", "");
        map.put("CVN2", "");

        LogUtil.e(TAG,
                "bankId:" + bankId + ";mobile:" + logMobile + ";cardCode:" + cardCode + ";cardType:DC"
                        + ":realName:" + userName + ";bankName:" + bankName + ";province:" + province
                        + ";city:" + city + ";bankBranchName:" + bankBranchName + ";isFast:"
                        + isFastValue + ";validDate:" + ";CVN2:");
        ApiClient.getInstance()
                .bindCard(new ApiRequest(saveListener, null, this,
                        "dialog_progress", false), map);
      }
    } else {
      finish();
    }
  }

  /**
   * 检查信用卡的有效期和CVN2是否有更改
   */
  private boolean isCreditInfoChanged() {
    // Inputs are trimmed before comparing, so added spaces alone do not count as a change.
    return !validDate.equals(cardEtValid.getText().toString().trim())
            || !cvn2.equals(cardEtCvn2.getText().toString().trim());
  }

  /**
   * 检查储蓄卡的银行信息有没更改
   */
  private boolean isBankInfoChanged() {
    // && binds tighter than ||, so this reads as: (city and province both empty) OR (province and
    // city both unchanged). In that case only the flash-pay flag and the bank name count as
    // changes. Otherwise the method returns true.
    if (CommonUtil.checkIsNull(city) && CommonUtil.checkIsNull(province)
            || province.equals(originalProvince) && city.equals(originalCity)) {
      // Rebuilds the Y/N form of flashPayEnabled to compare with the loaded isFast; for example, a
      // loaded "Y" with the toggle now off gives "N", which counts as a change.
      String fastFlag = "";
      if (flashPayEnabled) {
        fastFlag = "Y";
      } else {
        fastFlag = "N";
      }
      if (!isFast.equals(fastFlag)) {
        return true;
      }
      // The trimmed bank label text is compared with the bank name loaded in initData.
      if (!originalBankName.equals(cardTvBank.getText().toString().trim())) {
        return true;
      }
      return false;
    }
    return true;
  }

  /**
   * Each message shows the remaining seconds, greys and locks the label, counts down by one and
   * posts itself again after 1000 ms. Starting from 60 the label shows 60 down to 1, and the 61st
   * message restores green and clickable, resets the count to 60 and shows the resend text.
   */
  public static class CountdownHandler extends Handler {
    private WeakReference<CardBankEditActivity> activityRef;

    CountdownHandler(CardBankEditActivity activity) {
      activityRef = new WeakReference<CardBankEditActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      CardBankEditActivity activity = activityRef.get();
      // Messages that arrive after the activity is collected or finishing are dropped; since
      // nothing is posted again, the loop stops there.
      if (activity != null && !activity.isFinishing()) {
        if (activity.countdownSeconds > 0) {
          activity.cardTvSendCheckCode.setBackgroundColor(
                  ContextCompat.getColor(activity, R.color.search_et_tv));
          activity.cardTvSendCheckCode.setClickable(false);
          activity.cardTvSendCheckCode.setText(activity.countdownSeconds + "秒后重新发送");
          activity.countdownSeconds--;
          activity.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        } else {
          if (!activity.cardTvSendCheckCode.isClickable()) {
            activity.cardTvSendCheckCode.setBackgroundColor(
                    ContextCompat.getColor(activity, R.color.common_green));
            activity.cardTvSendCheckCode.setClickable(true);
          }
          // Reset so the next send starts a full 60-second countdown.
          activity.countdownSeconds = 60;
          activity.cardTvSendCheckCode.setText("重新发送");
          activity.cardTvSendCheckCode.setTextColor(Color.parseColor("#FFFFFF"));
        }
      }
    }
  }
}
