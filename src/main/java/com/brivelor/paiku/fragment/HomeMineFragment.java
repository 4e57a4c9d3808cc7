/*
 * Drives the Mine tab from values in the brivelor_account_set preferences. refreshPage reads the
 * login flag, starts the user-info and unread-count requests when logged in, and binds the header
 * at once from whatever is stored. Results return through onSuccess by tag: 2043 rebinds the
 * header, and 2046 saves the unread count as redPoint before redrawing the dot. The header follows
 * a non-empty user_name, while requests and click checks follow the isLogin flag.
 */
package com.brivelor.paiku.fragment;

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
import com.brivelor.paiku.activity.MineCollectionActivity;
import com.brivelor.paiku.activity.MineVoucherActivity;
import com.brivelor.paiku.activity.MineWalletActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.activity.RecomActivity;
import com.brivelor.paiku.activity.SettingsActivity;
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
 * 我的（MainActivity 第 2 个标签）：头部按保存的账号信息显示登录状态、头像、昵称、认证，
 * 下面是订单、钱包、消息、收藏、优惠券、保证金券、邀请好友、设置入口，除设置外都要先登录。
 */
public class HomeMineFragment extends AppBaseFragment implements View.OnClickListener {
    private SmartRefreshLayout refreshLayout;

    private RelativeLayout loginLayout;
    private RelativeLayout loggedInLayout;
    private RoundImageView headImage;
    private TextView nameText;
    private TextView authenticateText;
    /**
     * Shown only when the stored redPoint count is above zero.
     */
    private View messagePoint;

    /**
     * Caches the flag from the last visible refresh; requireLogin reads the preference again
     * instead of using this.
     */
    private boolean isLogin;

    public static HomeMineFragment newInstance() {
        // The arguments bundle is empty; the fragment takes all of its state from preferences.
        Bundle args = new Bundle();
        HomeMineFragment fragment = new HomeMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        refreshLayout = (SmartRefreshLayout) mLayout.findViewById(R.id.home_mine_refreshLayout);
        loginLayout = (RelativeLayout) mLayout.findViewById(R.id.home_mine_login);
        loggedInLayout = (RelativeLayout) mLayout.findViewById(R.id.home_mine_login_rl);
        headImage = (RoundImageView) mLayout.findViewById(R.id.home_mine_head);
        nameText = (TextView) mLayout.findViewById(R.id.home_mine_name);
        authenticateText = (TextView) mLayout.findViewById(R.id.home_mine_authenticate);
        messagePoint = mLayout.findViewById(R.id.home_mine_msg_point);

        // home_mine_login is both kept as loginLayout and given the click listener; the other
        // click targets are not stored.
        mLayout.findViewById(R.id.home_mine_login).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_order).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_wallet).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_message).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_collection).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_voucher).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_deposit_voucher).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_recom).setOnClickListener(this);
        mLayout.findViewById(R.id.home_mine_settings).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout1) {
                // Pull to refresh always counts as visible. finishRefresh then runs at once,
                // before the requests started by refreshPage return, and resetNoMoreData clears
                // any no-more-data state.
                refreshPage(true);
                refreshLayout1.finishRefresh();
                refreshLayout1.resetNoMoreData();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while the tab is hidden, so only a visible page reloads.
        refreshPage(isVisible());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // MainActivity switches tabs with show/hide, which does not call onResume.
        refreshPage(!hidden);
    }

    /**
     * Does nothing when visible is false, so a hidden tab keeps its last content; each visible
     * call rereads preferences.
     */
    private void refreshPage(boolean visible) {
        if (visible) {
            // Redraws the dot from the stored count first, so the previous value shows until a
            // 2046 response saves a new one.
            updateRedPoint();
            // The cast unboxes the preference result, so the helper must return a Boolean for this
            // key.
            isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
            if (isLogin) {
                requestUserInfo();
                requestUnreadCount();
            }
            // Runs without waiting for the requests, so a logged-out user gets the login layout at
            // once and a logged-in user sees stored values before fresh ones arrive.
            bindUserInfo();
        }
    }

    /**
     * 2043 stores the user's values in preferences; onSuccess then binds the header again.
     */
    private void requestUserInfo() {
        Request request = new Request();
        request.setTag(2043);
        Map<String, Object> params = URLConstant.buildUserParams();
        // Unlike requestUnreadCount, no URI is set; go receives only the tag and these parameters.
        params.put("id", SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING));
        request.setData(params);
        go(2043, request, false, R.string.prompt);
    }

    /**
     * Public, and reads only the stored count; it touches messagePoint, so it must not run before
     * initView.
     */
    public void updateRedPoint() {
        int redPoint = (int) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "redPoint", SharePreferenceUtil.VALUE_IS_INT);
        // For example, a stored count of 3 shows the dot, while 0 or a negative count hides it
        // with GONE, so it takes no space.
        messagePoint.setVisibility(redPoint > 0 ? View.VISIBLE : View.GONE);
    }

    private void requestUnreadCount() {
        Request request = new Request();
        request.setTag(2046);
        request.setData(URLConstant.buildUserParams());
        request.setUri(URLConstant.unreadMessageCountUrl());
        // The same tag goes on the request and to go, and onSuccess switches on data.getTag() to
        // route the reply.
        go(2046, request, false, R.string.prompt);
    }

    @SuppressLint("ResourceType")
    private void bindUserInfo() {
        // These keys must match the ones used wherever the account values are written, or the
        // header falls back to the logged-out layout or to defaults.
        String userName = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "user_name", SharePreferenceUtil.VALUE_IS_STRING);
        String name = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "nickName", SharePreferenceUtil.VALUE_IS_STRING);
        String img_head = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userHeaderImg", SharePreferenceUtil.VALUE_IS_STRING);

        // A stored user_name, not the isLogin flag, selects the logged-in header.
        if (!CheckUtil.isEmpty(userName)) {//已经登录
            loginLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            // An empty nickname shows a fixed placeholder instead of blank text.
            nameText.setText(CheckUtil.isEmpty(name) ? "未设置昵称" : name);
            if (CheckUtil.isEmpty(img_head)) {
                headImage.setImageResource(R.mipmap.default_mine_head);
            } else {
                setImage(headImage, img_head);
            }
            // Text and background switch together, so the badge always shows a matching label and
            // image.
            if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "is_certificated", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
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
        // Any tag other than 2043 and 2046 gets only the base class handling.
        switch ((int) data.getTag()) {
            case 2043:
                // Rebinds from preferences rather than from the response data, so the header shows
                // whatever was saved before this callback.
                bindUserInfo();
                break;
            case 2046:
                // The response data is cast to int, so the unread count must arrive as an Integer;
                // it is saved first so that updateRedPoint reads the new value.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "redPoint", (int) data.getData());
                updateRedPoint();
                break;
        }
    }

    /**
     * Opens the login screen and returns false when the stored login flag is false.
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
        return R.layout.fragment_home_mine;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every entry except login and settings goes through requireLogin, which opens
        // LoginActivity itself, so a false result only skips the target screen.
        switch (v.getId()) {
            case R.id.home_mine_login:
                // Opens LoginActivity with no check; this row is visible only in the logged-out
                // layout.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.home_mine_order:
                if (requireLogin())
                    startActivity(new Intent(getActivity(), OrderAllActivity.class));
                break;
            case R.id.home_mine_wallet:
                if (requireLogin())
                    startActivity(new Intent(getActivity(), MineWalletActivity.class));
                break;
            case R.id.home_mine_message:
                if (requireLogin())
                    startActivity(new Intent(getActivity(), LookMessageActivity.class));
                break;
            case R.id.home_mine_collection:
                if (requireLogin())
                    startActivity(new Intent(getActivity(), MineCollectionActivity.class));
                break;
            case R.id.home_mine_voucher:
            case R.id.home_mine_deposit_voucher:
                if (requireLogin()) {
                    // MineVoucherActivity needs entry_type: "01" vouchers, "02" deposit vouchers.
                    intent = new Intent(getActivity(), MineVoucherActivity.class);
                    // Both voucher rows share this block, and the clicked id picks the extra, so
                    // home_mine_deposit_voucher passes "02".
                    intent.putExtra("entry_type", v.getId() == R.id.home_mine_voucher ? "01" : "02");
                    startActivity(intent);
                }
                break;
            case R.id.home_mine_recom:
                if (requireLogin())
                    startActivity(new Intent(getActivity(), RecomActivity.class));
                break;
            case R.id.home_mine_settings:
                // Settings checks login itself for each row and hides logout when logged out.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
        }
    }
}
