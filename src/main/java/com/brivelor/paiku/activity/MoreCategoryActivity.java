/*
 * Hosts MoreSortFragment, built from the home_search_type intent extra, under a bold title; both
 * the back button and the system back key close the screen.
 */
package com.brivelor.paiku.activity;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.fragment.MoreSortFragment;

public class MoreCategoryActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private int searchType;

    @Override
    public int setViewId() {
        return R.layout.activity_more_category;
    }

    @Override
    public void initData() {
        // Defaults to 0 when the extra is absent and is passed to the fragment unchanged.
        searchType = getIntent().getIntExtra("home_search_type", 0);
        MoreSortFragment fragment = MoreSortFragment.newInstance(searchType);
        // The fragment is added into the activity_main_search_fragment container and then shown
        // explicitly through FragmentUtils.
        FragmentUtils.add(getSupportFragmentManager(), fragment, R.id.activity_main_search_fragment, false, true);
        FragmentUtils.show(fragment);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.activity_more_category_title);
        setBoldTitle(titleView);
        findViewById(R.id.activity_more_category_back).setOnClickListener(this);
    }

    //文字加粗
    private void setBoldTitle(TextView v) {
        TextPaint paint = v.getPaint();
        paint.setFakeBoldText(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_more_category_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called every time, so back closes the whole screen rather than only doing the
        // default back handling.
        finish();
        super.onBackPressed();
    }
}
