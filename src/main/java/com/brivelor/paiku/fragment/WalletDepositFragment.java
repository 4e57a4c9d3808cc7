/*
 * Reuses the fragment_wallet layout to show the margin balance and the transferable margin,
 * relabeling its two caption views with margin captions. Pull-to-refresh hands reloading to the
 * parent WalletFragment and hides its spinner after 500 ms. Data reaches the view through
 * showDeposit or resultListener's onSuccess. The two listeners handle failures: a 403 time error
 * opens a login dialog and fills the parent's retry container, and other errors show a snackbar.
 * The parent must be a WalletFragment.
 */
package com.brivelor.paiku.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivelor.paiku.R;
import com.brivelor.paiku.bean.HttpResult;
import com.brivelor.paiku.bean.UserInfo;
import com.brivelor.paiku.callback.ApiCallback;
import com.brivelor.paiku.callback.ApiErrorListener;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.Constant;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.ViewContentUtils;

/**
 * 保证金钱包
 */
public class WalletDepositFragment extends Fragment {

    @Bind(R.id.money_tv_text)
    TextView moneyTvText;
    @Bind(R.id.money_tv)
    TextView moneyTv;
    @Bind(R.id.money_tv_text_use)
    TextView moneyTvTextUse;
    @Bind(R.id.money_tv_use)
    TextView moneyTvUse;

    /**
     * This field is looked up in onViewCreated rather than bound, so it is null before that
     * callback.
     */
    SwipeRefreshLayout swipeRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_wallet, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The captions are written here and again in showDeposit and onSuccess, so the margin
        // labels are in place whichever of these runs.
        moneyTvText.setText("保证金(元)");
        moneyTvTextUse.setText("可用保证金(元)");

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((WalletFragment) getParentFragment()).Refresh();
                // A fixed 500 ms delay ends the spinner independently of when the parent's reload
                // completes.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }

    /**
     * getMarginBalence fills the main figure and getTrasferMarginBalence the secondary one, both
     * formatted by CommonUtil.doubleToString.
     */
    public void showDeposit(HttpResult httpResult) {
        moneyTvText.setText("保证金(元)");
        moneyTvTextUse.setText("可用保证金(元)");
        moneyTv.setText(CommonUtil.doubleToString(httpResult.getMarginBalence()));
        moneyTvUse.setText(CommonUtil.doubleToString(httpResult.getTrasferMarginBalence()));
    }

    ApiCallback errorListener = new ApiCallback() {
        @Override
        public void onHttpError() {
            // Network failures show the default snackbar and ask the parent to show its retry
            // state.
            SnakeBarHelper.getInstance().showSnakeBarError();
            ((WalletFragment) getParentFragment()).showRetry();
        }

        @Override
        public void onParsingError() {
            // Parsing errors only show the shared constant and do not touch the retry container.
            SnakeBarHelper.getInstance().showSnakeBarError(Constant.SERVER_DATA_PARSING_ERROR);
        }

        @Override
        public void onBusinessError(final int errorCode, final String errorMsg) {
            // May be null, and is checked before the retry view is added.
            LinearLayout retry = ((WalletFragment) getParentFragment()).getLlRetry();
            // The retry view appears only when the code is 403 and the message equals
            // Constant.TIME_ERROR_MESSAGE; any other combination just shows errorMsg.
            if (errorCode == 403 && errorMsg.equals(Constant.TIME_ERROR_MESSAGE)) {
                SnakeBarHelper.getInstance().showSnakeBarError(Constant.TIME_ERROR);
                DialogUtil.showLoginDialog(getContext(), "提示", Constant.TIME_ERROR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog's button clears stored login data before dismissing.
                        UserInfo.logoutData();
                        dialog.dismiss();
                    }
                    });
                if (retry != null) {
                    // Clearing first keeps exactly one retry view after repeated failures.
                    retry.removeAllViews();
                    retry.setVisibility(View.VISIBLE);
                    retry.addView(ViewContentUtils.getRetry());
                }
            } else {
                SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
            }
        }
    };
    ApiErrorListener resultListener = new ApiErrorListener<HttpResult>() {
        @Override
        protected void onSuccess(HttpResult httpResult) {
            // ViewContentUtils is reset before the captions and amounts are redrawn.
            ViewContentUtils.reset();
            moneyTvText.setText("保证金(元)");
            moneyTvTextUse.setText("可用保证金(元)");
            moneyTv.setText(CommonUtil.doubleToString(httpResult.getMarginBalence()));
            moneyTvUse.setText(CommonUtil.doubleToString(httpResult.getTrasferMarginBalence()));

        }

        @Override
        protected void onFailure(final int errorCode, final String errorMsg) {
            // Same 403 session-expiry handling as onBusinessError, applied to failures delivered
            // with a parsed result.
            LinearLayout retry = ((WalletFragment) getParentFragment()).getLlRetry();
            if (errorCode == 403 && errorMsg.equals(Constant.TIME_ERROR_MESSAGE)) {
                SnakeBarHelper.getInstance().showSnakeBarError(Constant.TIME_ERROR);
                DialogUtil.showLoginDialog(getContext(), "提示", Constant.TIME_ERROR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfo.logoutData();
                        dialog.dismiss();
                    }
                });
                if (retry != null) {
                    retry.removeAllViews();
                    retry.setVisibility(View.VISIBLE);
                    retry.addView(ViewContentUtils.getRetry());
                }
            } else {
                SnakeBarHelper.getInstance().showSnakeBarError(errorMsg);
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the four bound text views when the view is destroyed.
        ButterKnife.unbind(this);
    }
}
