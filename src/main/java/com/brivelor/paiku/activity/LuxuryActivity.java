/*
 * Hosts four tab fragments (home, collection, search, mine) in one container and switches between
 * them by showing and hiding rather than replacing. The fragments are created once in initData and
 * added to the container, and each tab click calls switchTab with its array index and view id. The
 * collection tab requires a stored login flag. Without that flag the login screen opens and the
 * radio group goes back to the previously checked tab.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.luxury.LuxuryAttentionFragment;
import com.brivelor.paiku.fragment.luxury.LuxuryCollectionGoodsFragment;
import com.brivelor.paiku.fragment.luxury.LuxuryMeFragment;
import com.brivelor.paiku.fragment.luxury.LuxurySearchFragment;

import org.greenrobot.eventbus.EventBus;

public class LuxuryActivity extends AppBaseActivity implements View.OnClickListener {

    private RadioGroup tabGroup;

    /**
     * Index order matches the tab order in onClick: 0 home, 1 collection, 2 search, 3 mine.
     */
    private Fragment[] fragments = new Fragment[4];
    private int currentIndex;
    /**
     * Id of the last tab actually shown, used to restore the radio group when the collection tab
     * is refused.
     */
    private int checkedId;

    @Override
    public int setViewId() {
        return R.layout.activity_luxury;
    }

    @Override
    public void initData() {
        checkedId = R.id.luxury_rb_home;
        // Uses tabGroup, so initView must have run before this.
        tabGroup.check(R.id.luxury_rb_home);
        initFragments();
    }

    private void initFragments() {
        fragments[0] = LuxuryAttentionFragment.newInstance();
        fragments[1] = LuxuryCollectionGoodsFragment.newInstance();
        fragments[2] = LuxurySearchFragment.newInstance();
        fragments[3] = LuxuryMeFragment.newInstance();
        // currentIndex is still 0 here, so the home fragment is the one passed as current.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.luxury_fl_container, currentIndex);
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.luxury_rg);

        findViewById(R.id.luxury_rb_home).setOnClickListener(this);
        findViewById(R.id.luxury_tv_collection).setOnClickListener(this);
        findViewById(R.id.luxury_tv_search).setOnClickListener(this);
        findViewById(R.id.luxury_tv_mine).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the bottom exit animation on every finish, whatever triggered it.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    public void switchTab(int index, int checkedId) {
        currentIndex = index;
        FragmentUtils.showHide(index, fragments);
        this.checkedId = checkedId;
        tabGroup.check(checkedId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.luxury_rb_home:         // 首页
                switchTab(0, view.getId());
                break;
            case R.id.luxury_tv_collection:        // 收藏
                // 检查登录
                if (checkLogin()) {
                    switchTab(1, view.getId());
                    // Posts the event each time the collection tab is shown, so listeners for it
                    // can refresh the collection.
                    EventBus.getDefault().post(new MessageEvent("fantasy_collection_refresh"));
                } else { tabGroup.check(checkedId); }
                break;
            case R.id.luxury_tv_search:           // 搜索
                switchTab(2, view.getId());
                break;
            case R.id.luxury_tv_mine:         // 我的
                switchTab(3, view.getId());
                break;
        }
    }

    private boolean checkLogin() {
        // Reads the isLogin flag from the "brivelor_account_set" preferences as a boolean; false
        // opens LoginActivity and tells the caller not to switch tabs.
        boolean isLogin = (boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN);
        if (!isLogin) {
            startActivity(new Intent(LuxuryActivity.this, LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

}
