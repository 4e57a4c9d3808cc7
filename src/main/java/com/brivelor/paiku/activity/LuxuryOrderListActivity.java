/*
 * Hosts a LuxuryOrderFragment in the activity_fantasy_order_fragment container and bolds the
 * screen title. Both the back icon and the system back key close the screen.
 */
package com.brivelor.paiku.activity;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.fragment.luxury.order.LuxuryOrderFragment;

/**
 * Description：奢侈品订单列表界面
 */
public class LuxuryOrderListActivity extends AppBaseActivity implements View.OnClickListener  {
    private TextView titleText;

    @Override
    public void initData() {
        LuxuryOrderFragment mainFragment = new LuxuryOrderFragment();
        // The fragment is created and added on every initData call; it is not looked up in the
        // fragment manager first.
        FragmentUtils.add(getSupportFragmentManager(),mainFragment,
                R.id.activity_fantasy_order_fragment, false, true);
        FragmentUtils.show(mainFragment);
    }

    @Override
    public void initView() {
        titleText = (TextView) findViewById(R.id.activity_fantasy_order_title);
        makeBold(titleText);


        findViewById(R.id.activity_fantasy_order_iv_back).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fantasy_order_iv_back:
                finish();
                break;
        }
    }
    private void makeBold(TextView textView) {
        TextPaint tp = textView.getPaint();
        // Fake bold thickens the strokes through the paint itself rather than switching to a bold
        // typeface.
        tp.setFakeBoldText(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public int setViewId() {
        return R.layout.activity_all_order_fantasy;
    }
}
