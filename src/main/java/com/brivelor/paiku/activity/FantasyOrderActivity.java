/*
 * Hosts a FantasyOrderFragment in the activity's container, with a bold title and a back button
 * that closes the screen.
 */
package com.brivelor.paiku.activity;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.fragment.fantasy.order.FantasyOrderFragment;

public class FantasyOrderActivity extends AppBaseActivity implements View.OnClickListener {
	private TextView titleText;

	@Override
	public int setViewId() {
		return R.layout.activity_all_order_fantasy;
	}
	@Override
	public void initData() {
		// A new fragment is created and added each time initData runs, then shown explicitly.
		FantasyOrderFragment fragment = new FantasyOrderFragment();
		FragmentUtils.add(getSupportFragmentManager(),fragment, R.id.activity_fantasy_order_fragment, false, true);
		FragmentUtils.show(fragment);
	}
	@Override
	public void initView() {
		titleText = findViewById(R.id.activity_fantasy_order_title);
		setBoldText(titleText);
		findViewById(R.id.activity_fantasy_order_iv_back).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_fantasy_order_iv_back:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Turns on fake bold in the view's own paint, leaving its typeface as it is.
	 */
	private void setBoldText(TextView textView){
		TextPaint textPaint = textView.getPaint();
		textPaint.setFakeBoldText(true);
	}

	@Override
	public void onBackPressed() {
		// finish() runs after the default back handling, so back always ends this activity
		// whatever that handling did.
		super.onBackPressed();
		finish();
	}
}
