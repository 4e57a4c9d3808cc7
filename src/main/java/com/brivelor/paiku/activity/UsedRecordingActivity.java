/*
 * Shows how a voucher was used. initData takes the voucher id from the "voucherType" extra and
 * requests its details under tag 2028. onSuccess fills in the code, order id, amount and use time,
 * and keeps the order id so the detail row can open OrderDetailActivity for that order.
 */
package com.brivelor.paiku.activity;

import android.view.View;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.bean.VoucherUsedBean;
import com.brivelor.paiku.constant.URLConstant;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

public class UsedRecordingActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView;
    /**
     * Stays null until a non-empty reply arrives, and is passed as-is to
     * OrderDetailActivity.createIntent when the detail row is tapped.
     */
    private String useOrderId;
    private String voucherId;

    @Override
    public void initData() {
        voucherId = getIntent().getStringExtra("voucherType");
        requestVoucherDetail();
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.used_recording_tv_title);
        boldTitle(titleView);
        findViewById(R.id.used_recording_iv_back).setOnClickListener(this);
        findViewById(R.id.used_recording_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.used_recording_iv_back:
                finish();
                break;
            case R.id.used_recording_detail:
                startActivity(OrderDetailActivity.createIntent(this, useOrderId));
                break;
            default:
                break;
        }
    }

    @Override
    public int setViewId() {
        return R.layout.activity_used_recording;
    }

    /**
     * Sends only the user params and voucherId; the reply is handled in onSuccess under the same
     * tag.
     */
    private void requestVoucherDetail() {
        Request request = new Request();
        request.setTag(2028);

        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("voucherId", voucherId);
        request.setData(params);

        go(2028, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2028:
                VoucherUsedBean voucherUsedBean = (VoucherUsedBean) response.getData();
                // A null or empty result leaves every text view at its layout default.
                if (!CheckUtil.isEmpty(voucherUsedBean)) {
                    // Saved for the detail row. The views below show the code, order id, amount
                    // with "元" appended (5 becomes "5元") and the formatted use time.
                    useOrderId = voucherUsedBean.getUseOrderId();
                    ((TextView) findViewById(R.id.used_recording_voucher)).setText(voucherUsedBean.getVoucherCode());
                    ((TextView) findViewById(R.id.used_recording_use)).setText(voucherUsedBean.getUseOrderId());
                    ((TextView) findViewById(R.id.used_recording_offer)).setText(voucherUsedBean.getUseMoney() + "元");
                    ((TextView) findViewById(R.id.used_recording_date)).setText(voucherUsedBean.getUseTimeShow());
                }
                break;
            default:
                break;
        }
    }

    private void boldTitle(TextView title) {
        // Fake bold draws the text heavier without changing the typeface.
        title.getPaint().setFakeBoldText(true);
    }
}
