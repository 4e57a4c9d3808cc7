/*
 * Shows the pay_result layout and turns WeChat SDK responses into app events. onCreate and
 * onNewIntent both hand the current intent to handleIntent, which calls back onResp. Login
 * responses are only logged. Payment responses read which screen started the payment from shared
 * preferences, then, depending on the error code, show a toast, post EventBus messages, may open a
 * follow-up screen, and finish.
 */
package com.brivelor.paiku.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MakerActivity;
import com.brivelor.paiku.activity.MineWalletActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.baselibrary.util.Logger;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent, since an existing
		// instance receives the result here rather than through onCreate.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The error code is compared as text below: "0" is success, "-1" failure and "-2" cancel;
		// for example, errCode -2 gives "-2" and takes the cancel branch.
		String result = String.valueOf(resp.errCode);


		// 1: 授权登录, 5: 微信支付
		if (resp.getType() == 1) {  
			// Auth responses are only logged here, and this branch does not finish the screen.
			switch (resp.errCode) {  
			case BaseResp.ErrCode.ERR_AUTH_DENIED:  
				Logger.i(TAG, "用户拒绝授权");  
				break;  
			case BaseResp.ErrCode.ERR_USER_CANCEL:  
				Logger.i(TAG, "用户取消");  
				break;  
			case BaseResp.ErrCode.ERR_OK:  
				if (resp instanceof SendAuth.Resp) {
					Logger.i(TAG, "auth code received");
				}
				Logger.i(TAG, "用户同意");  
				break;
			}
		}else if (resp.getType() == 5) {

			// The paying screen is named by "pay_activity" in "brivelor_account_set". Switching on or
			// calling equals with a null value throws NullPointerException, so a String must be
			// stored there before paying.
			String pay_activity = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(),"brivelor_account_set","pay_activity",SharePreferenceUtil.VALUE_IS_STRING);
			// Each known screen key gets a success toast and its own events; a key not listed
			// matches no case, and only finish runs.
			if(result.equals("0")){
				switch (pay_activity){
					// This key and fs_order_activity_pay behave the same: refresh_order, then
					// finish_activity, then OrderAllActivity is started.
					case "order_activity_pay":
						if (result.equals("0")){
							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refresh_order"));
							EventBus.getDefault().post(new MessageEvent("finish_activity"));
							startActivity(new Intent(this,OrderAllActivity.class));
						}
						break;
					case "fs_order_activity_pay":
						if (result.equals("0")){
							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refresh_order"));
							EventBus.getDefault().post(new MessageEvent("finish_activity"));
							startActivity(new Intent(this,OrderAllActivity.class));
						}
						break;
					// Unlike the other order keys, no screen is started here; only the fantasy
					// order list is refreshed and finish_activity is posted.
					case "Fantasy_order_activity_pay":
						if (result.equals("0")) {

							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refresh_fantasy_order"));
							EventBus.getDefault().post(new MessageEvent("finish_activity"));
						}
						break;
					// Posts finish_activity_freight instead of finish_activity, a separate close
					// message.
					case "freight_activity_pay":
						if (result.equals("0")) {
							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refresh_order"));
							EventBus.getDefault().post(new MessageEvent("finish_activity_freight"));
							startActivity(new Intent(this, OrderAllActivity.class));
						}
						break;
					case "recharge_activity_pay":
						if (result.equals("0")){
							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refreshBalance"));
							// back_code carries the raw errCode, which on this path is always "0".
							Intent intent = new Intent(this,MineWalletActivity.class);
							intent.putExtra("back_code",""+resp.errCode);
							startActivity(intent);
						}
						break;
					case "recharge_maker_pay":
						if (result.equals("0")){
							ToastUtil.show(App.getInstance(), App.getInstance().getString(R.string.pay_success), Toast.LENGTH_SHORT);
							EventBus.getDefault().post(new MessageEvent("refreshMaker"));
							Intent intent = new Intent(this,MakerActivity.class);
							intent.putExtra("back_code",""+resp.errCode);
							startActivity(intent);
						}
						break;
				}
			}else {
				// On failure or cancel, only the three order keys get a matching _error event; the
				// recharge and fantasy keys get just the toast. Codes other than -1 and -2 show
				// nothing.
				if (result.equals("-1")){
					ToastUtil.show(App.getInstance(), "支付失败", Toast.LENGTH_SHORT);
					if (pay_activity.equals("order_activity_pay")){
						EventBus.getDefault().post(new MessageEvent("order_activity_pay_error"));
					}
					if (pay_activity.equals("freight_activity_pay")){
						EventBus.getDefault().post(new MessageEvent("freight_activity_pay_error"));
					}
					if (pay_activity.equals("fs_order_activity_pay")){
						EventBus.getDefault().post(new MessageEvent("fs_order_activity_pay_error"));
					}
				}else {
					if (result.equals("-2")){
						ToastUtil.show(App.getInstance(), "取消支付", Toast.LENGTH_SHORT);
						if (pay_activity.equals("order_activity_pay")){
							EventBus.getDefault().post(new MessageEvent("order_activity_pay_error"));
						}
						if (pay_activity.equals("freight_activity_pay")){
							EventBus.getDefault().post(new MessageEvent("freight_activity_pay_error"));
						}
						if (pay_activity.equals("fs_order_activity_pay")){
							EventBus.getDefault().post(new MessageEvent("fs_order_activity_pay_error"));
						}
					}
				}
			}
			// Runs after the events are posted and any follow-up screen is started, closing this
			// result screen for every payment outcome.
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
