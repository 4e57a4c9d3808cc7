/*
 * Starts a WeChat payment as soon as it is constructed: the constructor keeps the server-issued
 * WXResult, creates the SDK API object and calls sendPayRequest, which copies the order fields
 * into a PayReq and sends it.
 */
package com.brivelor.paiku.wxapi;

import android.content.Context;

import com.brivelor.paiku.bean.WXResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class BrivelorWXPay {

	private WXResult wxResult = null;
	private IWXAPI api = null;

	public BrivelorWXPay(Context context,WXResult wxResult)
	{
		this.wxResult = wxResult;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
		sendPayRequest();
	}

	public void sendPayRequest() {
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = wxResult.getMch_id();
		req.prepayId = wxResult.getPrepayid();
		req.nonceStr = wxResult.getNoncestr();
		req.timeStamp =  wxResult.getTimestamp();
		req.packageValue = wxResult.getPackages();
		req.sign = wxResult.getFinalsign();


		// Registration runs just before sendReq, under the same app id as req.appId.
		api.registerApp("YOUR_WX_APP_ID");
		api.sendReq(req);
	}
}
