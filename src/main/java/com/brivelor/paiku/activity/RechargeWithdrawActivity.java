/*
 * Runs the recharge screen, where a user tops up either the balance or the guarantee deposit by
 * WeChat, Alipay or bank card; it also opens in a withdraw mode that only changes the title and
 * hides the payment choices. A confirm tap validates the amount and sends a first request with tag
 * 2046. If that answer is a String, it is kept as the order id and a second 2046 request carries
 * the chosen payType, and the Map answer then starts the matching payment flow. Card payment first
 * loads the user's cards with tag 2039, and after paying, a tag 2067 order query ends on the
 * wallet screen. The fields payType, useBalance, money, orderId and loadingDialog are shared
 * across these callbacks, and the EventBus registration made in initData is removed in onDestroy.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.adapter.BankCardsSmallAdapter;
import com.brivelor.paiku.alipay.BrivelorAlipay;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.KeyBoardUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.bean.RechargeCardBean;
import com.brivelor.paiku.bean.WXResult;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.view.CollapsibleLinearLayout;
import com.brivelor.paiku.wxapi.BrivelorWXPay;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 提现充值页面
 */
@SuppressWarnings("unchecked")
public class RechargeWithdrawActivity extends AppBaseActivity implements View.OnClickListener {


    private static final String TAG = "RechargeWithdrawActivity";
    /**
     * Keys of the extras that newIntent writes and initData reads back.
     */
    public static final String EXTRA_IS_RECHARGE = "isRecharge";
    public static final String EXTRA_GUARANTEE = "guarantee";
    public static final String EXTRA_MONEY = "money";
    private ScrollView mScrollView;

    /**
     * Mirrors the open state of comboContainer; it is only ever assigned from the return value of
     * comboContainer.toggle(), so it follows whatever toggle reports.
     */
    private boolean cardListExpanded;

    /**
     * isGuarantee and money are only read when isRecharge is true; a null or empty money makes
     * initData prefill "2000" for a guarantee recharge.
     */
    public static Intent newIntent(Context context, boolean isGuarantee, boolean isRecharge, @Nullable String money) {
        Intent intent = new Intent(context, RechargeWithdrawActivity.class);
        intent.putExtra(EXTRA_GUARANTEE, isGuarantee);
        intent.putExtra(EXTRA_IS_RECHARGE, isRecharge);
        intent.putExtra(EXTRA_MONEY, money);
        return intent;
    }


    @Override
    public int setViewId() {
        return R.layout.activity_recharge_withdraw;
    }

    @Override
    public void initView() {
        // initData reads the views assigned here (balanceRadio, titleText, payMethodView and
        // others), so this method has to run before it.
        mScrollView = (ScrollView) findViewById(R.id.activity_recharge_withdraw_sc);
        moneyEdit = (EditText) findViewById(R.id.recharge_withdraw_et_monry);
        confirmButton = (Button) findViewById(R.id.recharge_withdraw_bt_confirm);
        titleText = (TextView) findViewById(R.id.recharge_withdraw_title);
        payTypeGroup = (RadioGroup) findViewById(R.id.recharge_withdraw_rg);
        balanceRadio = (RadioButton) findViewById(R.id.recharge_withdraw_rl_yue);
        depositRadio = (RadioButton) findViewById(R.id.recharge_withdraw_rl_bzj);
        residueLayout = (RelativeLayout) findViewById(R.id.recharge_withdraw_rl_residue); //余额
        cashDepositLayout = (RelativeLayout) findViewById(R.id.recharge_withdraw_rl_cash_deposit);//保障金
        payMethodView = findViewById(R.id.pay_method);
        wxSelectIcon = (ImageView) findViewById(R.id.order_iv_wx_select);
        wxLayout = (RelativeLayout) findViewById(R.id.order_rl_wx);
        alipaySelectIcon = (ImageView) findViewById(R.id.order_iv_alipay_select);
        cardSelectIcon = (ImageView) findViewById(R.id.order_iv_card_select);
        alipayLayout = (RelativeLayout) findViewById(R.id.order_rl_alipay);
        cardLayout = (RelativeLayout) findViewById(R.id.order_rl_card);
        comboContainer = (CollapsibleLinearLayout) findViewById(R.id.combo_container);
        setBoldTitle(titleText);
        confirmButton.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        // The limit text and the back icon have no fields; they are wired by id only and handled
        // by matching cases in onClick.
        findViewById(R.id.pay_tv_limit).setOnClickListener(this);
        findViewById(R.id.recharge_withdraw_iv_back).setOnClickListener(this);
        // Also hooks the radio group, the amount watcher and the two balance/deposit rows, so
        // these listeners exist before initData sets any text.
        bindListeners();
    }

    /**
     * Taken from EXTRA_IS_RECHARGE and defaults to true; submitRecharge sends nothing unless it is
     * true.
     */
    private boolean isRechargeMode;
    private ImageView wxSelectIcon;
    private ImageView alipaySelectIcon;
    private ImageView cardSelectIcon;
    private RelativeLayout wxLayout;
    private RelativeLayout alipayLayout;
    private RelativeLayout cardLayout;
    private View payMethodView;
    private String orderId;
    private EditText moneyEdit;
    /**
     * Holds "03" for WeChat, "02" for Alipay or "11" for card, as set by the pay-method rows; it
     * is sent as rechargeWay and handlePayData branches on it.
     */
    private String payType;
    private Button confirmButton;
    private TextView titleText;
    private RadioGroup payTypeGroup;
    private RadioButton balanceRadio;
    private RadioButton depositRadio;
    private RelativeLayout residueLayout;
    private RelativeLayout cashDepositLayout;
    private boolean useBalance;//true->余额支付,false->保证金支付
    private CollapsibleLinearLayout comboContainer;
    private RecyclerView cardRecyclerView;
    private BankCardsSmallAdapter cardAdapter;
    private boolean cardListLoaded;


    /**
     * The trimmed amount captured on each confirm tap; requestRecharge parses it for the deposit
     * check and sends it unchanged as rechargeMoney.
     */
    private String money;


    /**
     * POSTING delivers on the thread that posts the event. This class itself posts
     * "refreshBalance" after the 2067 order query, so that query also closes this screen before
     * the wallet opens.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("refreshBalance")) {
            this.finish();
        }
        if (event.getMessage().equals("refresh_bank_card_list")) {
            cardListLoaded = false;
        }
    }

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so events reach this screen only between
        // those two calls.
        EventBus.getDefault().register(this);
        initCardList();
        // Balance is the default choice; the guarantee branch below switches it to the deposit.
        useBalance = true;
        balanceRadio.setChecked(true);
        //判断充值、提现
        Intent intent = getIntent();
        isRechargeMode = intent.getBooleanExtra(EXTRA_IS_RECHARGE, true);
        if (!isRechargeMode) {
            titleText.setText("提现");
            payMethodView.setVisibility(View.GONE);
        } else {
            titleText.setText("充值");
            payMethodView.setVisibility(View.VISIBLE);
            // Recharge starts with WeChat selected, both in the payType value and in its tick
            // icon.
            payType = "03";
            wxSelectIcon.setBackgroundResource(R.mipmap.recharge_title_true);
            //判断是否保障金
            boolean guarantee = intent.getBooleanExtra(EXTRA_GUARANTEE, false);
            // This local variable shadows the money field; it only fills the edit text, while the
            // field is set on confirm.
            String money = intent.getStringExtra(EXTRA_MONEY);
            if (money == null || "".equals(money)) {
                // The 2000 default passes the multiple-of-2000 check that requestRecharge applies
                // to deposit recharges.
                money = "2000";
            }
            if (guarantee) {
                useBalance = false;
                balanceRadio.setChecked(false);
                depositRadio.setChecked(true);
                moneyEdit.setText(money);
                // setText above has already fired the amount watcher, which set the green
                // background; these two lines run after it, so mine_bg is the style that stays.
                confirmButton.setBackgroundResource(R.color.mine_bg);
                confirmButton.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * The card list is built in code and added to the collapsible container. Vertical scrolling is
     * turned off so every row lays out at full height inside the outer ScrollView, and the
     * container starts hidden.
     */
    private void initCardList() {
        cardRecyclerView = new RecyclerView(this);
        cardRecyclerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        cardRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        comboContainer.addView(cardRecyclerView);
        comboContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog when this screen comes back, for example after the WeChat,
        // Alipay or card-browser screens return; on first start it is still null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Answer to the tag 2039 request. It resets the selection to index 0 and keeps only cards
     * whose cardType is "2"; for example, a page with types 1, 2 and 2 leaves two cards. The list
     * is then expanded only if it is currently closed.
     */
    private void showBankCards(HttpPaginationBean bean) {
        cardListLoaded = true;
        selectedCardIndex = 0;//默认选中第一个
        // The cast assumes the 2039 answer's page result is a list of BankCardsBean.
        ArrayList<BankCardsBean> cards = (ArrayList<BankCardsBean>) bean.getPageResult();
        bankCards = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if ("2".equals(cards.get(i).getCardType())) {//只保留 cardType 为 2 的卡
                bankCards.add(cards.get(i));
            }
        }
        // Each load builds a new adapter on the new list, which selects its first card.
        cardAdapter = new BankCardsSmallAdapter(this, bankCards);
        cardRecyclerView.setAdapter(cardAdapter);
        if (!cardListExpanded) {
            cardListExpanded = comboContainer.toggle();
        }
        // The click handlers are attached after setAdapter, on the new adapter that replaces the
        // one from any earlier load.
        cardAdapter.setOnItemClickListener(new BankCardsSmallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedCardIndex = position;
                // Redraws every row so the adapter can move the selection mark to the tapped
                // position.
                cardAdapter.notifyDataSetChanged();
            }
        });
        cardAdapter.setOnAddClickListener(new BankCardsSmallAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // Adding a card requires the certification flag stored in the
                // "brivelor_account_set" preferences.
                boolean isCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
                if (!isCertificated) {
                    // Without certification, the user is offered the identity-check screen
                    // instead, and cancelling does nothing.
                    DialogUtil.showConfirmDialog(RechargeWithdrawActivity.this, "请先完成实名认证，再申请提现", "去实名", new DialogUtil.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            startActivity(AuthActivity.newIntent(RechargeWithdrawActivity.this, false, true));
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    // When a card is added there, a "refresh_bank_card_list" event only clears
                    // cardListLoaded; the shown list is rebuilt the next time the card row is
                    // tapped.
                    startActivity(new Intent(RechargeWithdrawActivity.this, AddBankCardActivity.class));
                }
            }
        });
    }

    /**
     * Asks for page 1 with up to 10 entries, so at most ten cards are filtered. It runs on every
     * tap of the card row, so each reselect reloads and rebuilds the list.
     */
    public void loadBankCards() {
        Request request = new Request();
        request.setTag(2039);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("pageSize", 10);
        map.put("page", 1);
        request.setData(map);
        go(2039, request, true, R.string.prompt);
    }

    @Override
    public void onClick(View view) {
        // The view is null-checked before the switch; the keyboard is closed at the end only on
        // paths that break, while the two amount checks that return skip it.
        if (null != view) {
            switch (view.getId()) {
                case R.id.pay_tv_limit://支付限额说明
                    startActivity(new Intent(this, PayLimitActivity.class));
                    break;
                case R.id.recharge_withdraw_iv_back:
                    this.finish();
                    break;
                case R.id.recharge_withdraw_rl_residue:
                    useBalance = true;
                    balanceRadio.setChecked(true);
                    depositRadio.setChecked(false);
                    break;
                case R.id.recharge_withdraw_rl_cash_deposit:
                    useBalance = false;
                    balanceRadio.setChecked(false);
                    depositRadio.setChecked(true);
                    break;
                case R.id.recharge_withdraw_bt_confirm:
                    // Checks run in order: empty, equal to zero, below 0.01 for card payment, then
                    // above 500000. For example, "0.00" parses to 0 and is rejected, and "600000"
                    // hits the upper limit.
                    money = moneyEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(money)) {
                        ToastUtil.showToast(RechargeWithdrawActivity.this, "请输入金额", Toast.LENGTH_SHORT);
                        break;
                    } else if (Double.parseDouble(money) == 0) {
                        ToastUtil.showToast(RechargeWithdrawActivity.this, "请输入正确金额", Toast.LENGTH_SHORT);
                        break;
                    } else if (isCardPay && Double.parseDouble(money) < 0.01) {
                        ToastUtil.showToast(RechargeWithdrawActivity.this, "请输入正确金额", Toast.LENGTH_SHORT);
                        return;
                    } else if (Double.parseDouble(money) > 500000) {
                        ToastUtil.showToast(RechargeWithdrawActivity.this, "单次充值金额最多500000元", Toast.LENGTH_SHORT);
                        return;
                    }
                    // Locks the button for 1000 ms to absorb repeated taps; the posted task
                    // unlocks it whatever the request's outcome.
                    confirmButton.setEnabled(false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            confirmButton.setEnabled(true);
                        }
                    }, 1000);
                    submitRecharge();
                    break;
                case R.id.order_rl_wx://修改微信支付方式
                    payType = "03";
                    wxSelectIcon.setBackgroundResource(R.mipmap.recharge_title_true);
                    alipaySelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    cardSelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    // Leaving card payment collapses an open card list; toggling only when it is
                    // expanded keeps the flag and the view in step.
                    if (cardListExpanded) {
                        cardListExpanded = comboContainer.toggle();
                    }
                    isCardPay = false;
                    break;
                case R.id.order_rl_alipay://修改支付宝方式
                    payType = "02";
                    wxSelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    alipaySelectIcon.setBackgroundResource(R.mipmap.recharge_title_true);
                    cardSelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    if (cardListExpanded) {
                        cardListExpanded = comboContainer.toggle();
                    }
                    isCardPay = false;

                    break;
                case R.id.order_rl_card://修改银行卡支付方式
                    payType = "11";
                    wxSelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    alipaySelectIcon.setBackgroundResource(R.mipmap.recharge_title_false);
                    cardSelectIcon.setBackgroundResource(R.mipmap.recharge_title_true);
                    // isCardPay changes the amount check and makes the back key send an order
                    // query instead of leaving.
                    isCardPay = true;
                    loadBankCards();
                    break;

            }
            KeyBoardUtil.closeKeyboard(view, context);
        }
    }

    /**
     * The group listener keeps useBalance in line with direct radio taps; the two row layouts go
     * through onClick, which sets both radios and the flag itself.
     */
    private void bindListeners() {
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.recharge_withdraw_rl_yue://余额
                        useBalance = true;
                        break;
                    case R.id.recharge_withdraw_rl_bzj://保证金
                        useBalance = false;
                        break;
                    default:
                        break;
                }
            }
        });
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Grey styling for blank input and green styling once any non-space character is
                // present.
                if (s.toString().trim().length() == 0) {
                    confirmButton.setBackgroundResource(R.drawable.bg_shape_details_gray_full);
                    confirmButton.setTextColor(Color.GRAY);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.bg_shape_details_green_full);
                    confirmButton.setTextColor(Color.WHITE);
                }
                if (s.toString().contains(".")) {
                    // Keeps at most two decimals: for "12.345" the dot is at index 2 and 6-1-2=3
                    // digits follow, so the text becomes subSequence(0, 5), "12.34". Each setText
                    // re-enters this watcher with the shorter text, which then passes.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed string, so only a lone "." matches; it becomes
                // "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" is cut back to "0" with the
                // cursor at 1, while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        moneyEdit.setText(s.subSequence(0, 1));
                        moneyEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        residueLayout.setOnClickListener(this);
        cashDepositLayout.setOnClickListener(this);
    }

    /**
     * Maps the balance/deposit choice to the flag passed to requestRecharge; the request goes out
     * only in recharge mode.
     */
    private void submitRecharge() {//提交充值
        if (isRechargeMode) {//充值
            if (useBalance) {//余额支付
                requestRecharge(true);
            } else {//保证金支付
                requestRecharge(false);
            }
        }
    }

    /**
     * Shared by the 2046 request and the lifecycle callbacks; onError also nulls it, while the
     * other paths only dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Sends the first recharge request. rechargeType is "01" for balance and "02" for deposit.
     */
    private void requestRecharge(boolean isResidue) {
        loadingDialog = CommonUtil.showLoading(this);
        // Swallows the back key so the loading dialog cannot be dismissed by hand. It is closed in
        // onResume, onError, onDestroy, on an empty answer, or by the multiple-of-2000 check.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        Request request = new Request();
        request.setTag(2046);
        Map<String, Object> map = URLConstant.buildUserParams();
        if (isResidue) {
            map.put("rechargeType", "01");
        } else {
            // The deposit must be a whole multiple of 2000: 4000 % 2000 is 0 and goes through,
            // while 2500 leaves 500 and 2000.5 leaves 0.5, so both stop here after closing the
            // dialog, and no request is sent.
            double money2 = Double.parseDouble(money);
            double residue = money2 % 2000;
            if (residue != 0) {
                ToastUtil.showToast(this, "请确保充值金额是2000或2000的整数倍", Toast.LENGTH_SHORT);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                return;
            }
            map.put("rechargeType", "02");
        }
        map.put("rechargeMoney", money);
        map.put("querySaveToken", "666");
        request.setData(map);
        request.setUri(URLConstant.accountRechargeUrl());
        // If the answer data is a String, handlePayData treats it as the order id and sends the
        // second request under the same tag.
        go(2046, request, false, R.string.prompt);
    }

    @Override
    protected void onDestroy() {
        // Closes a still-open loading dialog so its window does not outlive the activity, then
        // ends the EventBus registration made in initData.
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    private Handler mHandler = createHandler();

    // 处理支付结果消息
    private Handler createHandler() {
        return new Handler() {

            @Override
            public void handleMessage(Message msg) {
                String resultStatus = (String) msg.obj;
                switch (msg.what) {
                    case 1: {
                        // 结果码始终为空，此处只会走到充值失败的提示
                        if ("0000".equals(null)) {
                            ToastUtil.showToast(RechargeWithdrawActivity.this, "支付成功", Toast.LENGTH_SHORT);
                            EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                            finish();
                            break;
                        }
                        if ("2008".equals(null)) {
                            if ("PROCESSING".equalsIgnoreCase(((JSONObject) null).optString("result_pay"))) {
                                ToastUtil.showToast(RechargeWithdrawActivity.this, "充值失败", Toast.LENGTH_SHORT);
                            }
                            break;
                        }
                        ToastUtil.showToast(RechargeWithdrawActivity.this, "充值失败", Toast.LENGTH_SHORT);
                        break;
                    }
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Handles both tag 2046 answers. Empty data only closes the loading dialog. A String is the
     * order id: it is kept for the order query and sent back with payType to the app recharge URL.
     * A Map holds the parameters of the chosen payment. On the Map path the loading dialog stays
     * open until onResume closes it.
     */
    private void handlePayData(Object data) {
        if (CheckUtil.isEmpty(data)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }
        if (data instanceof String) {
            orderId = (String) data;
            Request request = new Request();
            request.setTag(2046);
            Map<String, Object> map = URLConstant.buildUserParams();
            map.put("rechargeWay", payType);
            map.put("rechargeOrderId", orderId);
            map.put("openId", "666");
            request.setData(map);
            request.setUri(URLConstant.accountRechargeAppUrl());
            go(2046, request, false, R.string.prompt);
        } else if (data instanceof Map) {
            Map map = (Map) data;
            if (payType.equals("03")) {
                // Stores "recharge_activity_pay" under pay_activity before the WeChat flow starts,
                // and the "wxpayinfo" entry is parsed into a WXResult for it.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "pay_activity", "recharge_activity_pay");
                WXResult weixinPayTO = JSONDeserializer.parseJson(map.get("wxpayinfo").toString(), WXResult.class);
                new BrivelorWXPay(this, weixinPayTO);
            } else if (payType.equals("02")) {
                // Alipay receives the raw "payInfo" entry and the same "recharge_activity_pay"
                // marker.
                new BrivelorAlipay(this, map.get("payInfo").toString(), "recharge_activity_pay", null);
            } else {
                RechargeCardBean recharge = JSONDeserializer.parseJson(map.get("result").toString(), RechargeCardBean.class);
                // The payment question is shown before the browser opens, so it is already waiting
                // on this screen when the browser returns.
                showPayConfirmDialog();//银行卡支付要调用
                startActivity(PayBrowserActivity.createIntent(context, "order_activity_pay", recharge.getRedirectUrl()));
            }
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        // Routes by request tag: 2046 to handlePayData, 2067 to the wallet screen, and 2039 to
        // showBankCards.
        switch ((int) response.getTag()) {
            case 2046://充值：返回 String 时为订单号，返回 Map 时为支付参数
                handlePayData(response.getData());
                break;
            case 2067://查询订单
                // The posted "refreshBalance" reaches this class's subscriber and finishes this
                // screen; the wallet then opens with back_code "0".
                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                Intent intent = new Intent(context, MineWalletActivity.class);
                intent.putExtra("back_code", "0");
                context.startActivity(intent);
                break;
            case 2039://获取银行卡列表
                showBankCards((HttpPaginationBean) response.getData());
                break;
        }

    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((int) response.getTag()) {
            // A failed recharge request closes the loading dialog and drops the reference.
            case 2046:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                break;
            case 2067:
                // A failed order query also ends on the wallet screen, but with back_code "1".
                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                Intent intent = new Intent(context, MineWalletActivity.class);
                intent.putExtra("back_code", "1");
                context.startActivity(intent);
                break;
        }

    }

    private boolean isCardPay;
    private ArrayList<BankCardsBean> bankCards;
    private int selectedCardIndex;

    private void showPayConfirmDialog() {
        // Both answers run the same order query, so the choice made does not change what is sent.
        DialogUtil.showCommonDialog(this, "提示", "是否支付成功?", "已完成支付", "未完成支付", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                requestPayStatus();
            }

            @Override
            public void onCancel() {
                requestPayStatus();
            }
        });
    }

    /**
     * Sends the orderId kept from the String answer; if no order number has arrived yet, the value
     * put in the map is null.
     */
    private void requestPayStatus() {
        Request request = new Request();
        request.setTag(2067);
        Map<String, Object> map = URLConstant.buildUserParams();
        map.put("orderId", orderId);
        map.put("appType", "recharge");
        request.setData(map);
        request.setUri(URLConstant.queryRechargeOrderUrl());
        go(2067, request, true, R.string.prompt);
    }

    @Override
    public void onBackPressed() {
        // Once card payment is chosen, back sends the order query, whose answer then leaves the
        // screen through the wallet path.
        if (isCardPay) {
            requestPayStatus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Bolds by setting fake-bold on the view's own paint; the typeface is left unchanged.
     */
    private void setBoldTitle(TextView textView) {
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

}
