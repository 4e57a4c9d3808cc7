/*
 * Shows the account balance and the used amount in the shared fragment_wallet layout.
 * Pull-to-refresh hands reloading to the parent WalletFragment. Values arrive through showBalance
 * or through resultListener's onSuccess, and both write the two amount views via
 * CommonUtil.doubleToString. The two listeners handle failures: a 403 carrying the time-error
 * message shows a login dialog and puts a retry view into the parent's retry container, while
 * other errors only show a snackbar. The parent must be a WalletFragment for its casts to work.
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
 * 余额钱包
 */
public class WalletBalanceFragment extends Fragment {


    @Bind(R.id.money_tv_text)
    TextView moneyTvText;
    @Bind(R.id.money_tv)
    TextView moneyTv;
    @Bind(R.id.money_tv_text_use)
    TextView moneyTvTextUse;
    @Bind(R.id.money_tv_use)
    TextView moneyTvUse;
    /**
     * This field is not bound by ButterKnife; it is looked up in onViewCreated, so it stays null
     * until that callback runs.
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
        // The swipe container is found on the view passed in, which is the view returned by
        // onCreateView.
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((WalletFragment) getParentFragment()).Refresh();
                // The spinner is hidden after a fixed 500 ms, whether or not the parent's reload
                // has finished.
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
     * Renders the same two amounts as resultListener's onSuccess, but does not reset
     * ViewContentUtils first.
     */
    public void showBalance(HttpResult httpResult) {
        moneyTv.setText(CommonUtil.doubleToString(httpResult.getAccountMoney()));
        moneyTvUse.setText(CommonUtil.doubleToString(httpResult.getUsedMoney()));

    }

    ApiCallback errorListener = new ApiCallback() {
        @Override
        public void onHttpError() {
            // Network failures also ask the parent WalletFragment to show its retry state.
            SnakeBarHelper.getInstance().showSnakeBarError();
            ((WalletFragment) getParentFragment()).showRetry();
        }

        @Override
        public void onParsingError() {
            // Parsing errors show only a snackbar and leave the retry container alone.
            SnakeBarHelper.getInstance().showSnakeBarError(Constant.SERVER_DATA_PARSING_ERROR);
        }

        @Override
        public void onBusinessError(final int errorCode, final String errorMsg) {
            // The retry container is fetched before the branch and may be null, which is checked
            // before it is used.
            LinearLayout retry = ((WalletFragment) getParentFragment()).getLlRetry();
            // Both the 403 code and the exact time-error message must match; a 403 with any other
            // message takes the plain snackbar branch.
            if (errorCode == 403 && errorMsg.equals(Constant.TIME_ERROR_MESSAGE)) {
                SnakeBarHelper.getInstance().showSnakeBarError(Constant.TIME_ERROR);
                DialogUtil.showLoginDialog(getContext(), "提示", Constant.TIME_ERROR, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog clears the stored login data through UserInfo,
                        // then closes the dialog.
                        UserInfo.logoutData();
                        dialog.dismiss();
                    }
                    });
                if (retry != null) {
                    // Old children are removed first, so repeated failures leave a single retry
                    // view in the container.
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
            // ViewContentUtils is reset before the fresh amounts are written.
            ViewContentUtils.reset();
            moneyTv.setText(CommonUtil.doubleToString(httpResult.getAccountMoney()));
            moneyTvUse.setText(CommonUtil.doubleToString(httpResult.getUsedMoney()));

        }

        @Override
        protected void onFailure(final int errorCode, final String errorMsg) {
            // Session-expiry handling here matches onBusinessError above, for failures reported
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
        // Releases the four bound text views; swipeRefresh is not cleared here.
        ButterKnife.unbind(this);
    }
}
