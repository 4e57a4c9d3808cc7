package com.brivelor.paiku.fragment.luxury;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.api.RefreshLayout;
import com.aaron.refreshlayout.listener.OnRefreshListener;
import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LookMessageActivity;
import com.brivelor.paiku.activity.LuxuryActivity;
import com.brivelor.paiku.activity.LuxuryOrderListActivity;
import com.brivelor.paiku.activity.MineWalletActivity;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.view.RoundImageView;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * Profile tab. It is drawn from values stored under "brivelor_account_set" and refreshed each time it
 * becomes visible.
 */
public class LuxuryMeFragment extends AppBaseFragment implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RelativeLayout unloginLayout;
    private RelativeLayout loginLayout;
    private RoundImageView headImage;
    private TextView nameText;
    private TextView authenticateText;
    private View msgPoint;
    private boolean isLogin;

    public static LuxuryMeFragment newInstance() {
        Bundle args = new Bundle();
        LuxuryMeFragment fragment = new LuxuryMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fantasy_mine_refreshLayout);
        unloginLayout = (RelativeLayout) mLayout.findViewById(R.id.fantasy_login);
        loginLayout = (RelativeLayout) mLayout.findViewById(R.id.fantasy_mine_login_rl);
        headImage = (RoundImageView) mLayout.findViewById(R.id.fantasy_mine_head);
        nameText = (TextView) mLayout.findViewById(R.id.fantasy_mine_phone);
        authenticateText = (TextView) mLayout.findViewById(R.id.fantasy_mine_authenticate);
        msgPoint = mLayout.findViewById(R.id.mine_msg_point);

        mLayout.findViewById(R.id.fantasy_mine_order).setOnClickListener(this);
        mLayout.findViewById(R.id.fantasy_mine_collection).setOnClickListener(this);
        mLayout.findViewById(R.id.fantasy_mine_message).setOnClickListener(this);
        mLayout.findViewById(R.id.fantasy_mine_wallet).setOnClickListener(this);
        mLayout.findViewById(R.id.fantasy_login).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A pull can only start on a visible page, so the refresh is forced to true here.
                refreshData(true);
                refreshlayout.finishRefresh();
                refreshlayout.resetNoMoreData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is hidden, so isVisible() gates the refresh. Show
        // and hide switches do not trigger onResume, so onHiddenChanged covers them.
        refreshData(isVisible());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshData(!hidden);
    }

    private void refreshData(boolean isVisible) {
        if (isVisible) {
            updateRedPoint();

            // The login flag is re-read on every refresh, so a login or logout made elsewhere
            // shows up here.
            isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (isLogin) {
                requestUserInfo();
                requestRedPoint();
            }
            // Draws immediately from stored values; when request 2043 succeeds, onSuccess redraws
            // from preferences again.
            updateUserView();
        }
    }
    /**
     * The tag passed to setTag and go must equal the case label handled in onSuccess.
     */
    private void requestUserInfo() {
        Request request = new Request();
        request.setTag(2043);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("id", SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(params);
        go(2043, request, false, R.string.prompt);
    }
    /**
     * A stored count above 0 shows the dot; 0 or below hides it.
     */
    public void updateRedPoint() {
        int color = (int) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "redPoint", SharePreferenceUtil.VALUE_IS_INT);
        if (color > 0) {
            msgPoint.setVisibility(View.VISIBLE);
        } else {
            msgPoint.setVisibility(View.GONE);
        }
    }

    private void requestRedPoint() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.unreadMessageCountUrl());
        go(2046, request, false, R.string.prompt);
    }


    @SuppressLint("ResourceType")
    private void updateUserView() {
        String userName = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "user_name", SharePreferenceUtil.VALUE_IS_STRING);
        String nickName = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING);
        boolean buyStatus = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "buyStatus", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        boolean taskCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "taskCertificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        String headimgUrl = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING);
        // The logged-in layout depends on a non-empty stored user_name, not on the isLogin flag.
        if (!CheckUtil.isEmpty(userName)) {
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            nameText.setText((CheckUtil.isEmpty(nickName) ? "未设置昵称" : nickName));
            if (CheckUtil.isEmpty(headimgUrl)) {
                headImage.setImageResource(R.mipmap.default_mine_head);
            } else {
                setImage(headImage, headimgUrl);
            }
            if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
                authenticateText.setText("已认证");
                authenticateText.setBackgroundResource(R.mipmap.fantasy_mine_authenticate_bg);
            } else {
                authenticateText.setText("未认证");
                authenticateText.setBackgroundResource(R.mipmap.fantasy_mine_authenticate_false);
            }
            if (getActivity() == null) {
            }
        } else {
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2043:
                updateUserView();
                break;
            case 2046:
                // Saving the count keeps later updateRedPoint calls consistent with this response.
                // The data must be an Integer or the cast throws.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "redPoint", (int) response.getData());
                if ((int) response.getData() > 0) {
                    msgPoint.setVisibility(View.VISIBLE);
                } else {
                    msgPoint.setVisibility(View.GONE);
                }
                updateUserView();
                break;
        }
    }

    /**
     * If not logged in, opens LoginActivity and returns false so the caller skips its own
     * navigation.
     */
    private boolean checkLogin() {
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (!isLogin) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_mine;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // This row opens login directly, with no login check.
            case R.id.fantasy_login:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.fantasy_mine_order:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), LuxuryOrderListActivity.class));
                }
                break;
            case R.id.fantasy_mine_collection:
                // Assumes the host is LuxuryActivity. It switches that activity to tab 1 instead
                // of starting a new screen.
                if (checkLogin()) {
                    ((LuxuryActivity) getActivity()).switchTab(1, R.id.luxury_tv_collection);
                }
                break;
            case R.id.fantasy_mine_wallet:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), MineWalletActivity.class));
                }
                break;
            case R.id.fantasy_mine_message:
                if (checkLogin()) {
                    startActivity(new Intent(getActivity(), LookMessageActivity.class));
                }

                break;

        }
    }

}
