/*
 * Hosts four fragment tabs in one container and switches between them by showing one and hiding
 * the others through FragmentUtils. initData checks the home radio button and then builds and adds
 * the fragments, which needs tabGroup from initView. The collection tab requires a login flag from
 * shared preferences. Without it, the login screen opens and the radio selection goes back to the
 * last recorded id. Closing plays a bottom slide-out transition.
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
import com.brivelor.paiku.fragment.fantasy.FantasyCollectionFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyHomeFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyMeFragment;
import com.brivelor.paiku.fragment.fantasy.FantasySearchFragment;

import org.greenrobot.eventbus.EventBus;

public class FantasyActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Positions 0–3 are home, collection, search and me, matching the positions passed to
     * selectTab.
     */
    private Fragment[] fragments = new Fragment[4];
    private RadioGroup tabGroup;
    /**
     * Last checked radio id, used to restore the selection when the collection tab is refused.
     */
    private int selectedTabId;

    private void initFragments() {
        fragments[0] = FantasyHomeFragment.newInstance(0);
        fragments[1] = FantasyCollectionFragment.newInstance();
        fragments[2] = FantasySearchFragment.newInstance();
        fragments[3] = FantasyMeFragment.newInstance();
        // selectedIndex is still 0 on this first call, which matches the home radio checked in
        // initData.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.fantasy_fl_container, selectedIndex);

    }

    private int selectedIndex;

    /**
     * Records the position, shows that fragment and checks the matching radio, storing its id for
     * a later restore.
     */
    public void selectTab(int position, int checkedId) {
        selectedIndex = position;
        FragmentUtils.showHide(position, fragments);
        tabGroup.check(selectedTabId = checkedId);
    }

    @Override
    public void initData() {
        tabGroup.check(selectedTabId = R.id.fantasy_rb_home);
        initFragments();
    }

    @Override
    public void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.fantasy_rg);
        findViewById(R.id.fantasy_rb_home).setOnClickListener(this);
        findViewById(R.id.fantasy_tv_collection).setOnClickListener(this);
        findViewById(R.id.fantasy_tv_search).setOnClickListener(this);
        findViewById(R.id.fantasy_tv_mine).setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_fantasy;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    private boolean checkLoggedIn() {
        // Reads isLogin from the "brivelor_account_set" preferences. When it is false, this opens
        // LoginActivity and returns false without switching tabs.
        if (!(boolean) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            startActivity(new Intent(this, LoginActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fantasy_rb_home:
                selectTab(0, view.getId());
                break;
            case R.id.fantasy_tv_collection:
                if (checkLoggedIn()) {
                    selectTab(1, view.getId());
                    // The collection fragment is asked to refresh over EventBus each time its tab
                    // is entered.
                    EventBus.getDefault().post(new MessageEvent("fantasy_collection_refresh"));
                } else {
                    // Restores the last recorded radio selection.
                    tabGroup.check(selectedTabId);
                }
                break;
            case R.id.fantasy_tv_search:
                selectTab(2, view.getId());
                break;
            case R.id.fantasy_tv_mine:
                selectTab(3, view.getId());
                break;
        }
    }
}
