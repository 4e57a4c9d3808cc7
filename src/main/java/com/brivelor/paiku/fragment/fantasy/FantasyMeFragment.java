/*
 * Builds the "me" page: a login prompt or the user's nickname, avatar and verified label, plus an
 * unread-message dot, all read from the "brivelor_account_set" preferences. refreshPage runs on
 * resume, when the fragment is shown and on pull-to-refresh. It binds the cached values at once
 * and, when logged in, sends a user-info request (tag 2043) and an unread-count request (tag
 * 2046); each success binds the preferences again. Order, collection, wallet and message entries
 * go through requireLogin, which opens the login screen when the stored isLogin flag is false.
 */
package com.brivelor.paiku.fragment.fantasy;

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
import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.activity.FantasyOrderActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LookMessageActivity;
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

public class FantasyMeFragment extends AppBaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout loginLayout;
    private RelativeLayout loggedInLayout;
    private RoundImageView headImage;
    private TextView phoneText;
    private TextView authenticateText;
    private View messagePoint;

    /**
     * Written by refreshPage from preferences and only read there to decide whether to send the
     * two requests.
     */
    private boolean isLogin;

    public static FantasyMeFragment newInstance() {
        Bundle args = new Bundle();
        FantasyMeFragment fragment = new FantasyMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.fantasy_mine_refreshLayout);
        loginLayout = (RelativeLayout) mLayout.findViewById(R.id.fantasy_login);
        loggedInLayout = (RelativeLayout) mLayout.findViewById(R.id.fantasy_mine_login_rl);
        headImage = (RoundImageView) mLayout.findViewById(R.id.fantasy_mine_head);
        phoneText = (TextView) mLayout.findViewById(R.id.fantasy_mine_phone);
        authenticateText = (TextView) mLayout.findViewById(R.id.fantasy_mine_authenticate);
        messagePoint = mLayout.findViewById(R.id.mine_msg_point);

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
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // A pull always refreshes, since the user can only pull while the page is on
                // screen.
                refreshPage(true);
                // The header closes at once; the responses arrive later through onSuccess.
                refreshLayout1.finishRefresh();
                refreshLayout1.resetNoMoreData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // isVisible keeps a hidden fragment from sending requests when its activity resumes.
        refreshPage(isVisible());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible refreshes; becoming hidden passes false, which does nothing.
        refreshPage(!hidden);
    }

    private void refreshPage(boolean visible) {
        if (visible) {
            // The dot is first set from the cached count; a 2046 response replaces it later.
            updateRedPoint();
            isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (isLogin) {
                requestUserInfo();
                requestUnreadCount();
            }
            // Runs even when not logged in, so a logged-out user sees the login prompt straight
            // away.
            bindUserInfo();
        }
    }

    private void requestUserInfo() {
        Request request = new Request();
        request.setTag(2043);
        Map<String, Object> params = URLConstant.buildUserParams();
        // The user id stored in preferences is sent as the "id" parameter.
        params.put("id", SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(params);
        go(2043, request, false, R.string.prompt);
    }

    public void updateRedPoint() {
        // Any stored count above zero shows the dot; zero or less hides it.
        int redPoint = (int) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "redPoint", SharePreferenceUtil.VALUE_IS_INT);

        if (redPoint > 0) {
            messagePoint.setVisibility(View.VISIBLE);
        } else {
            messagePoint.setVisibility(View.GONE);
        }
    }

    private void requestUnreadCount() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.unreadMessageCountUrl());
        go(2046, request, false, R.string.prompt);
    }

    @SuppressLint("ResourceType")
    private void bindUserInfo() {

        String userName = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "user_name", SharePreferenceUtil.VALUE_IS_STRING);
        String name = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING);

        boolean buyStatus = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "buyStatus", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        boolean sellStatus = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "taskCertificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        String img_head = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING);

        // The layout choice depends on a non-empty stored user name, not on the isLogin flag used
        // for requests and entries.
        if (!CheckUtil.isEmpty(userName)) {//已经登录:
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);

            // Shows placeholder text when the nickname is empty, otherwise the nickname.
            phoneText.setText(CheckUtil.isEmpty(name) ? "未设置昵称" : name);

            // An empty avatar path falls back to the bundled default image.
            if (CheckUtil.isEmpty(img_head)) {
                headImage.setImageResource(R.mipmap.default_mine_head);
            } else {
                setImage(headImage, img_head);
            }

            // The verified flag picks both the label text and its background.
            boolean isCertificated = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (isCertificated) {
                authenticateText.setText("已认证");
                authenticateText.setBackgroundResource(R.mipmap.fantasy_mine_authenticate_bg);
            } else {
                authenticateText.setText("未认证");
                authenticateText.setBackgroundResource(R.mipmap.fantasy_mine_authenticate_false);
            }

        } else {//未登录
            loginLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Response data) {
        super.onSuccess(data);
        switch ((int) data.getTag()) {
            case 2043:
                // Rebinds from the preferences only; the response data is not read here.
                bindUserInfo();


                break;
            case 2046:
                // The count is saved first so updateRedPoint shows the same value on the next
                // refresh, then applied to the dot directly; for example 3 shows it and 0 hides
                // it.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "redPoint", (int) data.getData());
                if ((int) data.getData() > 0) {
                    messagePoint.setVisibility(View.VISIBLE);
                } else {
                    messagePoint.setVisibility(View.GONE);
                }
                bindUserInfo();
                break;
        }
    }

    /**
     * Returns false after starting LoginActivity, so callers skip opening the protected screen.
     */
    private boolean requireLogin() {
        if (!(boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(),
                "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public int setViewId() {
        return R.layout.fragment_fantasy_mine;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // The login row opens the login screen without any check.
            case R.id.fantasy_login:
                intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.fantasy_mine_order:
                if (requireLogin()) {
                    startActivity(new Intent(getActivity(), FantasyOrderActivity.class));
                }
                break;
            // Instead of starting an activity, this casts the host to FantasyActivity and switches
            // it to tab 1, so it assumes that activity hosts this fragment.
            case R.id.fantasy_mine_collection:
                if (requireLogin()) {
                    ((FantasyActivity) getActivity()).selectTab(1, R.id.fantasy_tv_collection);
                }
                break;
            case R.id.fantasy_mine_wallet:
                if (requireLogin()) {
                    startActivity(new Intent(getActivity(), MineWalletActivity.class));
                }
                break;
            case R.id.fantasy_mine_message:
                if (requireLogin()) {
                    startActivity(new Intent(getActivity(), LookMessageActivity.class));
                }
                break;
        }
    }
}
