/*
 * Hosts a search results page. A single fragment, chosen from the launching intent, fills the
 * screen, and a search bar opens the full search screen for one of three catalogues. The
 * "home_search_have" extra picks the fragment, and "home_search_code" and "home_search_name" are
 * passed to it. "home_search_type" both configures the fragment and selects which search activity
 * the bar opens.
 */
package com.brivelor.paiku.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.controller.AppBaseFragment;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.fragment.HomeSearchSecondFragment;
import com.brivelor.paiku.fragment.HomeSearchThirdFragment;

public class MainHomeSearchActivity extends AppBaseActivity implements View.OnClickListener {

    private RelativeLayout backButton;
    /**
     * Holds the last code passed to setSearchCode. It is null until then, and is forwarded as
     * home_search_code when the search bar is tapped.
     */
    private String searchCode;
    private String homeSearchHave;
    private int searchType;

    @Override
    public void initData() {

        homeSearchHave = getIntent().getStringExtra("home_search_have");
        searchType = getIntent().getIntExtra("home_search_type", 0);
        AppBaseFragment searchSecFragment;
        // "Y" picks HomeSearchSecondFragment. Any other value, or a missing extra, picks
        // HomeSearchThirdFragment. Both get the same arguments.
        if ("Y".equals(homeSearchHave)) {
            searchSecFragment = HomeSearchSecondFragment.newInstance(getIntent().getStringExtra("home_search_code"),
                    getIntent().getStringExtra("home_search_name"), searchType);
        } else {
            searchSecFragment = HomeSearchThirdFragment.newInstance(getIntent().getStringExtra("home_search_code"),
                    getIntent().getStringExtra("home_search_name"), searchType);
        }
        FragmentUtils.add(getSupportFragmentManager(), searchSecFragment, R.id.activity_main_search_fragment, false, true);
        FragmentUtils.show(searchSecFragment);
    }

    public void setSearchCode(String code) {
        searchCode = code;
    }

    @Override
    public void initView() {

        backButton = (RelativeLayout) findViewById(R.id.activity_main_home_search_back);
        backButton.setOnClickListener(this);
        findViewById(R.id.activity_main_home_search_ll).setOnClickListener(this);

    }

    @Override
    public int setViewId() {
        return R.layout.activity_main_home_search;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_main_home_search_back://返回按钮
                finish();
                break;
            case R.id.activity_main_home_search_ll://搜索按钮
                Intent intent = null;
                // Type 0 opens SearchActivity, 1 opens FantasySearchActivity and 2 opens
                // LuxurySearchActivity. Any other type leaves intent null, so the tap does
                // nothing.
                if (searchType == 0) {
                    intent = new Intent(this, SearchActivity.class);
                } else if (searchType == 1) {
                    intent = new Intent(this, FantasySearchActivity.class);
                } else if (searchType == 2) {
                    intent = new Intent(this, LuxurySearchActivity.class);
                }
                if (!CheckUtil.isEmpty(intent)) {
                    intent.putExtra("home_search_code", searchCode);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // Pops while more than one back-stack entry exists. With one entry or none left, the
        // activity finishes with the transition animation turned off.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }


}
