/*
 * Shows an existing order for payment and collects the shipping address, customs id card,
 * quantity, balance use and payment method before paying. initData reads the "order_id" extra and
 * hands it to the presenter's verifyPassword; the presenter then drives the screen through the
 * view callbacks (showOrderDetail, showPriceDetail, showProgress4, setButtonEnabled and others).
 * Address and id-card choices come back from sub-screens through onActivityResult, and quantity
 * choices from a bottom dialog; each is forwarded to the presenter. Fields such as addressId,
 * idCardRealName and selectedAddress are shared between these paths and are checked by
 * checkAndPay. payPending controls whether Back cancels through the presenter or simply closes.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.constant.KeyConstant;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.bean.FantasyOrderDetailBean;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.bean.LuxuryOrderPriceBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.ValSecondListBean;
import com.brivelor.paiku.business.FantasyPayBusiness;
import com.brivelor.paiku.listener.OnBottomChooseListen;
import com.brivelor.paiku.presenter.FantasyPayPresenter;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.TimeUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CustomRoundAngleImageView;
import com.brivelor.paiku.viewlistener.FantasyPayViewListener;
import com.brivelor.paiku.widget.BottomDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener, bottom-dialog chooser and presenter view, so every user action
 * and server result lands on this one instance.
 */
public class FantasyPayActivity extends AppBaseActivity implements View.OnClickListener,
        OnBottomChooseListen, FantasyPayViewListener {
    private TextView titleView;
    private CustomRoundAngleImageView shopImage;
    private TextView shopName;
    private CustomRoundAngleImageView goodsImage;
    private TextView goodsName;
    private TextView firstTitle;
    private TextView firstName;
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private TextView secondTitle;
    private TextView secondName;
    private TextView thirdName;
    private TextView goodsPrice;
    private TextView exchangeRate;
    private TextView expressCost;
    private TextView orderState;
    private TextView orderNum;
    private TextView allPay;
    private TextView balance;
    private TextView actualPay;
    private RelativeLayout addAddressLayout;
    private RelativeLayout changeAddressLayout;
    private TextView addressIcon;
    private TextView nameView;
    private TextView phoneView;
    private TextView addressView;
    private TextView idCardView;
    private RelativeLayout wxLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout cardLayout;
    private ImageView wxSelect;
    private ImageView alipaySelect;
    private ImageView cardSelect;
    private TextView balanceUse;
    private ImageView balanceSelect;
    private TextView serviceFee;
    private RelativeLayout expressCostLayout;
    /**
     * Quantity picked in the bottom dialog; it is held here and only shown once showPriceDetail
     * confirms it.
     */
    private String selectedBuyNum;
    /**
     * addressId is what checkAndPay tests to require an address; idCardRealName is compared with
     * the selected address's recipient name before paying.
     */
    private String addressId = "", orderId, recipientName, idCardId = "", idCardRealName;
    /**
     * payPending decides what Back does; idCardSelected tells hideProgress4 whether the last
     * submitPayment was for an id card or an address.
     */
    private boolean payPending, idCardSelected;
    private BottomDialog bottomDialog;
    private Dialog progressDialog;
    /**
     * Starts as WeChat Pay and is set back to it whenever setButtonEnabled(true) runs.
     */
    private int payType = KeyConstant.WXPAY;
    private FantasyPayPresenter presenter;
    private Address selectedAddress;
    private IdCardBean selectedIdCard;
    /**
     * buyNumText is the quantity currently displayed, used to ignore re-picks of the same number.
     */
    private String buyNumText, priceUnit;
    /**
     * Remaining payment time, multiplied by 1000 before formatting in showAbandonDialog.
     */
    private long residualTime;
    /**
     * Upper bound of the quantity list; 0 makes the quantity row do nothing.
     */
    private int stock;

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy_order;
    }

    /**
     * Runs on the posting thread, and both message checks are independent. "finish_activity"
     * closes the screen; the pay-error message asks the presenter to confirm the order and closes
     * the "payment done?" dialog.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals("finish_activity")) {
            finish();
        }

        if (messageEvent.getMessage().equals("fantasy_order_activity_pay_error")) {
            presenter.confirmOrder();
            dismissDialog();
        }
    }

    @Override
    public void initData() {
        // Registered before the early-exit check so that onDestroy's unregister always has a
        // matching register, even when the screen closes at once.
        EventBus.getDefault().register(this);
        orderId = getIntent().getStringExtra("order_id");
        if (CheckUtil.isEmpty(orderId)) {
            finish();
            return;
        }
        // Not reached when the order id is missing, which is why onDestroy checks presenter before
        // using it.
        presenter = new FantasyPayPresenter(this, new FantasyPayBusiness(this));
        presenter.verifyPassword(orderId);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.activity_fantasy_title);
        shopImage = (CustomRoundAngleImageView) findViewById(R.id.fantasy_order_shop_iv);
        shopName = (TextView) findViewById(R.id.fantasy_order_shop_name);
        goodsImage = (CustomRoundAngleImageView) findViewById(R.id.fantasy_order_goods_iv);
        goodsName = (TextView) findViewById(R.id.fantasy_order_goods_name);
        firstTitle = (TextView) findViewById(R.id.fantasy_order_first_title);
        firstName = (TextView) findViewById(R.id.fantasy_order_first_name);
        firstLayout = (LinearLayout) findViewById(R.id.fantasy_order_first_ll);
        secondLayout = (LinearLayout) findViewById(R.id.fantasy_order_second_ll);
        secondTitle = (TextView) findViewById(R.id.fantasy_order_second_title);
        secondName = (TextView) findViewById(R.id.fantasy_order_second_name);
        thirdName = (TextView) findViewById(R.id.fantasy_order_third_name);
        goodsPrice = (TextView) findViewById(R.id.fantasy_order_goods_price);
        exchangeRate = (TextView) findViewById(R.id.fantasy_order_tv_exchange_rate);
        expressCost = (TextView) findViewById(R.id.fantasy_order_tv_express_cost);
        orderState = (TextView) findViewById(R.id.famtasy_order_state);
        orderNum = (TextView) findViewById(R.id.fantasy_order_tv_order_num);
        allPay = (TextView) findViewById(R.id.fantasy_order_all_pay);
        balance = (TextView) findViewById(R.id.fantasy_order_tv_balance);
        actualPay = (TextView) findViewById(R.id.fantasy_order_tv_actual_price_pay);
        addAddressLayout = (RelativeLayout) findViewById(R.id.order_rl_add_address);
        changeAddressLayout = (RelativeLayout) findViewById(R.id.order_rl_change_address);
        addressIcon = (TextView) findViewById(R.id.order_tv_address_icon);
        nameView = (TextView) findViewById(R.id.order_tv_name);
        phoneView = (TextView) findViewById(R.id.order_tv_phone);
        addressView = (TextView) findViewById(R.id.order_tv_address);
        idCardView = (TextView) findViewById(R.id.fantasy_idcard_tv);
        wxLayout = (RelativeLayout) findViewById(R.id.order_rl_wx);
        alipayLayout = (RelativeLayout) findViewById(R.id.order_rl_alipay);
        cardLayout = (RelativeLayout) findViewById(R.id.order_rl_card);
        wxSelect = (ImageView) findViewById(R.id.order_iv_wx_select);
        alipaySelect = (ImageView) findViewById(R.id.order_iv_alipay_select);
        cardSelect = (ImageView) findViewById(R.id.order_iv_card_select);
        balanceUse = (TextView) findViewById(R.id.fantasy_order_tv_balance_use);
        balanceSelect = (ImageView) findViewById(R.id.fantasyorder_iv_balance_select);
        serviceFee = (TextView) findViewById(R.id.fantasy_order_tv_service_fee);
        expressCostLayout = (RelativeLayout) findViewById(R.id.fantasy_order_rl_express_cost);
        setBold(titleView);
        setBold(shopName);
        setBold(firstName);
        setBold(secondName);
        setBold(thirdName);
        setBold(goodsPrice);
        addAddressLayout.setOnClickListener(this);
        changeAddressLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        findViewById(R.id.activity_fantasy_iv_back).setOnClickListener(this);
        findViewById(R.id.fantasy_order_third_ll).setOnClickListener(this);
        findViewById(R.id.fantasy_idcard_rl).setOnClickListener(this);
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
        findViewById(R.id.order_rl_go_pay).setOnClickListener(this);
        findViewById(R.id.fantasy_order_rl_balance).setOnClickListener(this);
    }

    /**
     * Three outcomes: no address shows a toast; no id-card name, or an id-card name equal to the
     * address recipient, records an analytics event and submits payment with the current payType;
     * any other name pair shows a mismatch toast. For example, card "A" with recipient "A" pays,
     * while card "A" with recipient "B" is refused.
     */
    private void checkAndPay() {
        if (CommonUtil.checkIsNull(addressId)) {
            ToastUtil.showToast(this, "请先添加收货地址", Toast.LENGTH_SHORT);
        } else if (CommonUtil.checkIsNull(idCardRealName) || idCardRealName.equals(selectedAddress.getRecipientName())) {
            MobclickAgent.onEvent(this, "paiku_my_fan_auc_pay01");
            presenter.submitPay(this.payType);
        } else {
            ToastUtil.showToast(this, getString(R.string.address_and_id_different), Toast.LENGTH_SHORT);
        }
    }

    // Request code 0 returns a chosen id card, request code 2 returns a chosen address
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a returned bean with a non-empty id is stored and sent to the presenter, with the
        // address argument left null.
        if (requestCode == 0 && data != null) {
            idCardSelected = true;
            IdCardBean bean = (IdCardBean) data.getSerializableExtra("card_info");
            if (!CheckUtil.isEmpty(bean) && !CheckUtil.isEmpty(bean.getId())) {
                selectedIdCard = bean;
                idCardId = selectedIdCard.getId();
                idCardRealName = selectedIdCard.getRealNameClear();
                presenter.submitPayment(idCardSelected, idCardId, (String) null, orderId);
            }
        } else if (requestCode == 2 && data != null) {
            idCardSelected = false;
            String str = data.getStringExtra("beanstr");
            if (str.equals("have")) {
                Address address = (Address) data.getSerializableExtra("bean");
                selectedAddress = address;
                addressId = selectedAddress.getId();
            }
            // The old id card is cleared because it was matched to the previous recipient, so a
            // new card must be chosen for the new address.
            idCardView.setText("添加收件人身份证号以便清关");
            idCardId = "";
            idCardRealName = "";
            presenter.submitPayment(idCardSelected, (String) null, addressId, orderId);
        }
    }

    /**
     * A null or empty bean clears addressId and shows the "add address" row, which makes
     * checkAndPay refuse to pay until an address exists.
     */
    public void showAddress(Address bean) {
        if (!CheckUtil.isEmpty(bean)) {
            selectedAddress = bean;
            addressId = selectedAddress.getId();
            // Only an address whose default flag is exactly "Y" shows the default marker.
            boolean isDefault = "Y".equals(selectedAddress.getIsDefault());
            addressIcon.setVisibility(isDefault ? View.VISIBLE : View.GONE);
            nameView.setText(bean.getRecipientName());
            phoneView.setText(bean.getPhone());
            addressView.setText(
                    bean.getProvince() +
                            bean.getCity() +
                            bean.getArea() +
                            "\t" + bean.getDetailAddress());
            addAddressLayout.setVisibility(View.GONE);
            changeAddressLayout.setVisibility(View.VISIBLE);
            // Kept separately so the id-card picker can be opened with this recipient's name.
            recipientName = bean.getRecipientName();
        } else {
            addressId = "";
            addAddressLayout.setVisibility(View.VISIBLE);
            changeAddressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the field makes a second call harmless; it runs both from the pay-error event and
     * from onDestroy.
     */
    private void dismissDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The three payment rows each mark one check image, clear the other two and set payType.
        // The add-address and change-address rows share request code 2, and the id-card row uses
        // code 0, matching the branches in onActivityResult.
        switch (v.getId()) {
            case R.id.order_rl_wx:
                wxSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                alipaySelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                payType = KeyConstant.WXPAY;
                break;

            case R.id.order_rl_alipay:
                alipaySelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                wxSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                payType = KeyConstant.ALIPAY;
                break;

            case R.id.order_rl_card:
                wxSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                alipaySelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
                cardSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
                payType = KeyConstant.FAST_PAY;
                break;

            case R.id.order_rl_go_pay:
                checkAndPay();
                break;

            case R.id.order_rl_add_address:
                Intent intent = new Intent(this, AddShippingAddressActivity.class);
                intent.putExtra("addressFlag", "ADD");
                intent.putExtra("activity_type", 1);
                startActivityForResult(intent, 2);
                break;

            case R.id.order_rl_change_address:
                Intent changeIntent = new Intent(this, ShippingAddressActivity.class);
                changeIntent.putExtra("address_select", addressId);
                changeIntent.putExtra("activity_type", 1);
                startActivityForResult(changeIntent, 2);
                break;

            case R.id.pay_tv_limit:
                Intent intent1 = new Intent(this, PayLimitActivity.class);
                startActivity(intent1);
                break;

            case R.id.fantasy_idcard_rl:
                // An address is required first because the picker is given recipientName as
                // "card_name".
                if (CheckUtil.isEmpty(selectedAddress)) {
                    ToastUtil.showToast(this, "请先添加收货地址", Toast.LENGTH_SHORT);
                } else {
                    Intent intent2 = new Intent(this, IdcredentialsActivity.class);
                    intent2.putExtra("can_click_num", true);
                    intent2.putExtra("can_check", false);
                    intent2.putExtra("card_name", recipientName);
                    intent2.putExtra("activity_type", 1);
                    startActivityForResult(intent2, 0);
                }
                break;
            case R.id.fantasy_order_third_ll:
                // Builds the choices 1..stock, so stock 3 offers "1", "2", "3". The dialog is
                // created once and reused, with its list rebuilt on each open.
                if (stock != 0) {
                    if (CheckUtil.isEmpty(bottomDialog)) {
                        bottomDialog = new BottomDialog(this, this, "数量");
                    }
                    List<String> stringList = new ArrayList<>();
                    for (int index = 1; index <= stock; index++) {
                        stringList.add(String.valueOf(index));
                    }
                    bottomDialog.setThirdList(stringList);
                    bottomDialog.show();
                }
                break;
            case R.id.activity_fantasy_iv_back:
                finish();
                break;

            case R.id.fantasy_order_rl_balance:
                // The presenter decides the new balance state and reports it back through the view
                // callbacks.
                presenter.toggleBalance();
                break;
        }
    }

    private void setBold(TextView view) {
        view.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onBackPressed() {
        // While a payment is pending, Back goes through the presenter's cancelOrder rather than
        // closing directly.
        if (payPending) {
            presenter.cancelOrder();
        } else {
            finish();
        }
    }

    /**
     * Warns that the order will be cancelled after the remaining time. The "continue paying"
     * button does nothing in this code, and the "leave" button closes the screen.
     */
    public void showAbandonDialog() {
        DialogUtil.showCommonDialog(
                this,
                "确定放弃支付?", "您的订单在" + TimeUtil.formatTime(residualTime * 1000, "14分55秒") + "内未支付将被取消,请尽快完成支付。",
                "继续支付",
                "确认离开",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
    }

    /**
     * A null or empty bean leaves the screen untouched. Otherwise stock, address, id card, spec
     * rows and prices are filled in, and the actual-pay figure starts equal to the total.
     */
    @Override
    public void showOrderDetail(FantasyOrderDetailBean bean) {
        if (!CheckUtil.isEmpty(bean)) {
            stock = bean.getStock();
            setImage(shopImage, bean.getLogo());
            setImage(goodsImage, bean.getGoodsThumbnailUrl());
            shopName.setText(bean.getShopName());
            goodsName.setText(bean.getGoodsName());
            showAddress(bean.getUserAddressEntity());
            if (CheckUtil.isEmpty(bean.getUserIdCardEntity())) {
                idCardView.setText("添加收件人身份证号以便清关");
            } else {
                idCardRealName = bean.getUserIdCardEntity().getRealNameClear();
                idCardId = bean.getUserIdCardEntity().getId();
                idCardView.setText(
                        bean.getUserIdCardEntity().getRealName()
                                + bean.getUserIdCardEntity().getIdCardNum());
            }
            // A first spec name of "默认" hides the spec block, and the second spec row is only
            // considered when the first is shown.
            if ("默认".equals(bean.getNameFirst())) {
                firstLayout.setVisibility(View.GONE);
            } else {
                firstLayout.setVisibility(View.VISIBLE);
                firstTitle.setText(bean.getNameFirst());
                firstName.setText(bean.getValFirst());

                if (CheckUtil.isEmpty(bean.getNameSecond())) {
                    secondLayout.setVisibility(View.GONE);
                } else {
                    secondLayout.setVisibility(View.VISIBLE);
                    secondTitle.setText(bean.getNameSecond());
                    secondName.setText(bean.getValSecond());
                }
            }
            buyNumText = bean.getBuyNum() + "";
            thirdName.setText(buyNumText);
            priceUnit = bean.getPriceUnit();
            goodsPrice.setText(priceUnit + " " + bean.getGoodsPrice());
            serviceFee.setText("¥" + bean.getServiceFee());
            exchangeRate.setText(bean.getRateKey() + "");
            // A freight of exactly 0.0 hides the freight row; any other value shows it with a ¥
            // prefix.
            if(bean.getPriceFreight() == 0.0){
                expressCostLayout.setVisibility(View.GONE);
            }else{
                expressCostLayout.setVisibility(View.VISIBLE);
                expressCost.setText("¥" + bean.getPriceFreight());
            }
            orderState.setText(bean.getOrderStateMc());
            orderNum.setText(bean.getOrderNo());
            allPay.setText("¥ " + bean.getPriceTotal());
            balance.setText("( ¥ " + bean.getUsedMoney() + ")");
            actualPay.setText("¥" + bean.getPriceTotal());
            // Kept for the countdown text in showAbandonDialog.
            residualTime = bean.getResidualPaymentTime();
        }
    }

    /**
     * The spec choosers of the bottom dialog are not used here; only the quantity chooser is.
     */
    @Override
    public void onFirstItemChosen(FantasyGoodsBean.MallGoodsSpectionBean.ValFirstList bean) {

    }

    @Override
    public void onSecondItemChosen(ValSecondListBean bean) {

    }

    /**
     * An empty item, or the quantity already shown, is ignored. Example: showing "1" and picking
     * "2" stores "2" and sends it with the order id to verifyCode, while the row keeps showing "1"
     * until showPriceDetail.
     */
    @Override
    public void onStringItemChosen(String item) {
        if (!CheckUtil.isEmpty(item) && !item.equals(buyNumText)) {
            selectedBuyNum = item;
            presenter.verifyCode(item, orderId);
        }
    }

    /**
     * Refreshes whichever section the last submitPayment changed. Because of how the conditional
     * groups, an empty real name yields an empty label even when an id number exists; otherwise it
     * shows the name, a tab and the number or nothing. The flag is then cleared so the next call
     * refreshes the address.
     */
    @Override
    public void hideProgress4() {
        if (idCardSelected) {
            idCardView.setText(
                    (CheckUtil.isEmpty(selectedIdCard.getRealName())) ? "" : selectedIdCard.getRealName() +
                            "\t" +
                            (CheckUtil.isEmpty(selectedIdCard.getIdCardNum()) ? "" : selectedIdCard.getIdCardNum()));
            idCardSelected = false;
        } else {
            showAddress(selectedAddress);
        }
    }

    /**
     * Mirrors the presenter's loading state into payPending, which onBackPressed reads.
     */
    @Override
    public void setLoading(boolean loading) {
        payPending = loading;
    }

    /**
     * Both answers call cancelOrder. The dialog is kept in progressDialog so dismissDialog can
     * close it later.
     */
    @Override
    public void showProgress4() {
        payPending = true;
        progressDialog = DialogUtil.showCommonDialog(
                this, "提示", "是否支付成功?",
                "已完成支付",
                "未完成支付",
                new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        presenter.cancelOrder();
                    }

                    @Override
                    public void onCancel() {
                        presenter.cancelOrder();
                    }
                });
    }

    /**
     * Enabling resets the choice to WeChat Pay. Disabling clears all three marks and blocks clicks
     * but leaves payType as it was.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        if (enabled) {
            wxSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_true));
            alipaySelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            payType = KeyConstant.WXPAY;
            cardLayout.setClickable(true);
            wxLayout.setClickable(true);
            alipayLayout.setClickable(true);
        } else {
            wxSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            alipaySelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.fantasy_order_false));
            cardLayout.setClickable(false);
            wxLayout.setClickable(false);
            alipayLayout.setClickable(false);
        }
    }

    /**
     * Sets the balance row's text and check image and the actual-pay amount from the values the
     * presenter supplies.
     */
    @Override
    public void onRequestFailed(int resource, String text, String actualPrice) {
        balanceUse.setText(text);
        balanceSelect.setImageBitmap(BitmapFactory.decodeResource(getResources(), resource));
        actualPay.setText(actualPrice);
    }

    @Override
    public void showTotalPrice(double usedMoney) {
        balance.setText("( ¥ " + usedMoney + ")");
    }

    /**
     * Commits the pending quantity, so a later pick of the same number is ignored. It updates the
     * freight text but not the freight row's visibility, so a row hidden at load stays hidden.
     */
    @Override
    public void showPriceDetail(LuxuryOrderPriceBean bean) {
        buyNumText = selectedBuyNum;
        thirdName.setText(buyNumText);
        exchangeRate.setText(bean.getGoodsRate() + "");
        expressCost.setText("¥" + bean.getPriceFreight());
        allPay.setText("¥ " + bean.getPriceTotal());
        actualPay.setText("¥" + bean.getPriceTotal());
    }

    @Override
    public void onPaySuccess() {
        finish();
    }

    /**
     * The dialog is dismissed before the window goes away. presenter may be null when initData
     * finished early, and EventBus is unregistered after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        dismissDialog();
        if (!CheckUtil.isEmpty(presenter)) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
