/*
 * Base screen for withdrawals. It loads the user's bank cards, limits the amount field to whole
 * numbers, and on confirm disables the button and calls submitWithdraw. Subclasses supply
 * getMaxAmount, used for the hint, and submitWithdraw, and can pass the protected resultListener
 * and errorListener to their requests; every callback of those two listeners re-enables the
 * confirm button. The card list is requested in onViewCreated and again whenever a
 * "refresh_bank_card_list" event arrives over EventBus, which stays registered while the view
 * exists.
 */
package com.brivelor.paiku.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BankCardActivity;
import com.brivelor.paiku.bean.Cards;
import com.brivelor.paiku.bean.HttpResult;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.callback.ApiCallback;
import com.brivelor.paiku.callback.ApiErrorListener;
import com.brivelor.paiku.callback.ApiRequest;
import com.brivelor.paiku.net.ApiClient;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.Constant;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WithdrawBaseFragment extends Fragment {
    @Bind(R.id.withdraw_et_money)
    EditText withdrawEtMoney;
    @Bind(R.id.withdraw_btn_confirm)
    Button withdrawBtnConfirm;
    @Bind(R.id.withdraw_tv_card_name)
    TextView cardTvName;
    @Bind(R.id.withdraw_tv_card_info)
    TextView cardTvInfo;

    /**
     * Fixed at 0 for every instance.
     */
    final protected int withdrawType = 0;
    /**
     * Set from the response in resultListener's onSuccess; null until a response arrives.
     */
    protected ArrayList<Cards> cards;

    /**
     * POSTING runs this on the thread that posted the event. Only the exact message
     * "refresh_bank_card_list" triggers a reload; any other message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onShowMessageEvent(MessageEvent message) {
        if (message.getMessage().equals("refresh_bank_card_list"))
            ApiClient.getInstance().getBankCardList(new ApiRequest(cardListListener, getActivity(), false), "", "DC");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentTransaction = inflater.inflate(R.layout.fragment_withdraw, null);
        ButterKnife.bind(this, fragmentTransaction);
        // Registering here pairs with the unregister call in onDestroyView, so events are
        // delivered only while the view exists.
        EventBus.getDefault().register(this);
        // The hint reads "最多可提" + amount + "元". getMaxAmount receives the saved-state bundle,
        // which is null when the fragment is created for the first time.
        withdrawEtMoney.setHint("最多可提" + CommonUtil.doubleToString(getMaxAmount(savedInstanceState))+"元");
        return fragmentTransaction;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This is the same request the event handler repeats: an empty string and "DC" as
        // arguments, with cardListListener receiving errors.
        ApiClient.getInstance().getBankCardList(new ApiRequest(cardListListener, getActivity(), false), "", "DC");

        withdrawEtMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text longer than one character that starts with 0 collapses to "0". The
                // re-entered watcher sees length 1 and leaves it alone.
                if (s.toString().startsWith("0") && s.length() > 1) {
                    withdrawEtMoney.setText("0");
                } else {
                    Double amount = (double) 0;
                    if (!TextUtils.isEmpty(s.toString())) {
                        // Text that can't be parsed, such as a lone ".", is left as typed.
                        try {
                            amount = Double.valueOf(s.toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Any fractional part removes the last character. For example, "12.5"
                        // gives 125 % 10 = 5 > 0 and becomes "12.", which parses to 12.0, gives 0,
                        // and stays. "12.0" is also kept, so only whole amounts survive.
                        if(amount*10%10>0){
                            withdrawEtMoney.setText(s.toString().substring(0,s.toString().length()-1));
                            String hintMoney = withdrawEtMoney.getText().toString().trim();
                            // The cursor is placed at the end of the trimmed text; setText would
                            // otherwise put it at the start.
                            withdrawEtMoney.setSelection(hintMoney.length());
                                return;
                        }

                    }

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is unbound and the fragment leaves EventBus together, so no event handler
        // reaches unbound fields afterwards.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Error-only callbacks for the card-list request. Each shows a snackbar and leaves the confirm
     * button's state unchanged.
     */
    private ApiCallback cardListListener = new ApiCallback() {
        @Override
        public void onHttpError() {
            SnakeBarHelper.getInstance().showSnakeBarError();
        }

        @Override
        public void onParsingError() {
            SnakeBarHelper.getInstance().showSnakeBarError(Constant.SERVER_DATA_PARSING_ERROR);
        }

        @Override
        public void onBusinessError(int errorCode, String errorMsg) {
            SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
        }
    };
    /**
     * onSuccess re-enables the button, stores the returned cards, and shows the first card's bank
     * name and account. When the response reports that no card is bound, it also offers a dialog
     * to open BankCardActivity.
     */
    protected ApiErrorListener resultListener = new ApiErrorListener<HttpResult>() {
        @Override
        protected void onSuccess(HttpResult object) {
            withdrawBtnConfirm.setEnabled(true);
            cards = object.getCards();
            // Only the first card in a non-empty list is displayed; a null or empty list leaves
            // the card views as they were.
            if (cards != null && !cards.isEmpty()) {
                withdrawBtnConfirm.setEnabled(true);
                if (cards.size() >= 1) {
                    cardTvName.setText(cards.get(0).getBankName());
                    cardTvInfo.setText(cards.get(0).getAccount());
                }
            }
            // Runs regardless of the card list: "去绑定" opens BankCardActivity and "取消" dismisses
            // the dialog.
            if (!(object.isIsBindCard()))
                DialogUtil.showTransactionsDialog(getContext(), "提示", "尚未绑定银行卡，请去绑定", "去绑定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentKey = new Intent(getContext(), BankCardActivity.class);
                        startActivity(intentKey);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        }
        @Override
        protected void onFailure(int errorCode, String errorMsg) {
            // Failures reported with a parsed result re-enable the button and show the server's
            // message.
            withdrawBtnConfirm.setEnabled(true);
            SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
        }
    };

    /**
     * HTTP, parsing and business errors each show a snackbar and re-enable the confirm button that
     * onClick disabled.
     */
    protected ApiCallback errorListener = new ApiCallback() {
        @Override
        public void onHttpError() {
            SnakeBarHelper.getInstance().showSnakeBarError();
            withdrawBtnConfirm.setEnabled(true);
        }

        @Override
        public void onParsingError() {
            SnakeBarHelper.getInstance().showSnakeBarError(Constant.SERVER_DATA_PARSING_ERROR);
            withdrawBtnConfirm.setEnabled(true);
        }

        @Override
        public void onBusinessError(int errorCode, String errorMsg) {
            SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
            withdrawBtnConfirm.setEnabled(true);
        }
    };


    @OnClick({R.id.withdraw_btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdraw_btn_confirm:
                // Disabled before submitWithdraw so a second tap can't submit again until a
                // callback of resultListener or errorListener enables it.
                withdrawBtnConfirm.setEnabled(false);
                submitWithdraw();
                break;
        }
    }

    /**
     * Supplies the ceiling shown in the amount hint, formatted with CommonUtil.doubleToString. The
     * bundle argument may be null.
     */
    protected abstract double getMaxAmount(Bundle savedInstanceState);

    /**
     * Called with the confirm button already disabled. It stays disabled unless the request
     * reports back through resultListener or errorListener.
     */
    protected abstract void submitWithdraw();
}
