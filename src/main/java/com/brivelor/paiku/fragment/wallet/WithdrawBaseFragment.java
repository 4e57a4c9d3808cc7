/*
 * Base screen for withdrawals: it loads the user's bank cards, shows the first one, keeps the
 * amount field in a money format and passes confirm taps to a subclass. initView registers with
 * the default EventBus, onDestroyView unregisters, and onViewCreated requests the card list under
 * tag 2039; a "refresh_bank_card_list" event repeats that request. onSuccess sends 2039 replies to
 * showBankCards, which fills bankCards. A 2046 reply, the tag the subclass uses for its
 * withdrawal, gives a success toast, a "refreshBalance" event and a finished activity. onClick
 * disables the button before submitWithdraw, so subclasses re-enable it on paths that send
 * nothing, and onError does the same for a failed 2046 request.
 */
package com.brivelor.paiku.fragment.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.BankCardsBean;
import com.brivelor.paiku.bean.HttpPaginationBean;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;

import framework.bean.Request;
import framework.bean.Response;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WithdrawBaseFragment extends AppBaseFragment implements View.OnClickListener {

    protected EditText moneyEdit;
    protected Button confirmButton;
    /**
     * This is null until the 2039 reply arrives and becomes null again when that reply holds no
     * cards, so a non-null value means at least one card.
     */
    protected ArrayList<BankCardsBean> bankCards;
    private TextView cardNameView;
    private TextView cardInfoView;
    /**
     * The index is fixed at 0, so the first card is always the one marked selected and displayed.
     */
    protected final int selectedIndex = 0;

    @Override
    public int setViewId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView; the two calls stay paired across view
        // recreation.
        EventBus.getDefault().register(this);
        moneyEdit = (EditText) mLayout.findViewById(R.id.withdraw_et_money);
        confirmButton = (Button) mLayout.findViewById(R.id.withdraw_btn_confirm);
        cardNameView = (TextView) mLayout.findViewById(R.id.withdraw_tv_card_name);
        cardInfoView = (TextView) mLayout.findViewById(R.id.withdraw_tv_card_info);
        boldText(cardNameView);
        confirmButton.setOnClickListener(this);
        // The hint "最多可提…元" (at most … yuan can be withdrawn) needs the subclass's
        // resolveMaxMoney, formatted with CommonUtil.doubleToString.
        moneyEdit.setHint("最多可提" + CommonUtil.doubleToString(resolveMaxMoney(savedInstanceState)) + "元");
        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button's colours follow whether the trimmed text is empty; clickability is
                // not changed here.
                if (s.toString().trim().length() == 0) {
                    confirmButton.setBackgroundResource(R.color.button_exchange_voucher_unselect);
                    confirmButton.setTextColor(Color.GRAY);
                } else {
                    confirmButton.setBackgroundResource(R.color.mine_bg);
                    confirmButton.setTextColor(Color.WHITE);
                }
                if (s.toString().contains(".")) {
                    // At most two decimals are kept. For example, "12.345" has three digits after
                    // the point at index 2, so it is cut to subSequence(0, 5) = "12.34" and the
                    // cursor moves to the end. setText runs this watcher again, and the shorter
                    // text passes every check unchanged.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        moneyEdit.setText(s);
                        moneyEdit.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", with the cursor placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    moneyEdit.setText(s);
                    moneyEdit.setSelection(2);
                }

                // Leading zeros are blocked: "05" or "00" collapses to "0", while "0.5" is kept
                // because its second character is the point.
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
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent messageEvent) {
        // A "refresh_bank_card_list" event posted elsewhere reloads the list; ThreadMode.POSTING
        // delivers the event on the poster's thread.
        if (messageEvent.getMessage().equals("refresh_bank_card_list")) {
            requestBankCards();
        }
    }

    private void showBankCards(HttpPaginationBean bean) {
        // The unchecked cast expects the page result to be a list of BankCardsBean.
        bankCards = (ArrayList<BankCardsBean>) bean.getPageResult();
        if (bankCards == null || bankCards.isEmpty()) {
            // Null, not empty: the subclasses test bankCards != null before bankCards.get(0).
            bankCards = null;
            return;
        }
        //默认选中第一个银行卡
        bankCards.get(selectedIndex).setSelect(true);
        // The card code needs at least four characters for the last-four suffix. For example, a
        // code ending in "6789" with isFast "Y" shows "(尾号6789快捷)".
        String cardCode = bankCards.get(selectedIndex).getCardCode();
        String fastPay = "Y".equals(bankCards.get(selectedIndex).getIsFast()) ? "快捷" : "";
        cardNameView.setText(bankCards.get(selectedIndex).getBankName());
        cardInfoView.setText("(尾号" + cardCode.substring(cardCode.length() - 4, cardCode.length()) + fastPay + ")");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The card list is requested once each time the view is created.
        requestBankCards();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.withdraw_btn_confirm:
                // The button is disabled before the subclass runs, so a double tap cannot send two
                // withdrawals.
                confirmButton.setEnabled(false);
                submitWithdraw();
                break;
        }
    }


    /**
     * 请求银行卡列表
     */
    public void requestBankCards() {
        Request request = new Request();
        request.setTag(2039);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("userId", SharePreferenceUtil.getAttributeByKey(App.getAppContext(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        // Only page 1, with up to 10 cards, is fetched.
        params.put("pageSize", 10);
        params.put("page", 1);
        request.setData(params);
        go(2039, request, true, R.string.prompt);
    }

    protected abstract void submitWithdraw();

    protected abstract double resolveMaxMoney(Bundle savedInstanceState);

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((Integer) response.getTag()) {
            case 2039:
                showBankCards((HttpPaginationBean) response.getData());
                break;
            case 2046:
                // The button is re-enabled, then the activity finishes after the toast and the
                // "refreshBalance" event.
                confirmButton.setEnabled(true);
                ToastUtil.show(getActivity(), "提现申请成功", Toast.LENGTH_SHORT);
                EventBus.getDefault().post(new MessageEvent("refreshBalance"));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onError(Response response) {
        super.onError(response);
        switch ((Integer) response.getTag()) {
            case 2046:
                // A failed withdrawal lets the user try again; a failed card request is left to
                // super.onError.
                confirmButton.setEnabled(true);
                break;
        }
    }


    /**
     * Fake bold on the paint thickens the card name without changing its typeface.
     */
    private void boldText(TextView textView) {
        TextPaint textPaint = textView.getPaint();
        textPaint.setFakeBoldText(true);
    }
}
