/*
 * Receives the callbacks the WeChat SDK routes to this screen. onCreate registers the API object,
 * then handleIntent calls back onReq or onResp. A login result becomes an EventBus post or a
 * toast, and a show-message request opens MainActivity. onCreate and onDestroy report this screen
 * to App.
 */
package com.brivelor.paiku.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.magicwindow.MLinkAPIFactory;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private final String tag = getClass().getSimpleName();
	
    private IWXAPI api;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");

        // Runs after registration so the launching intent is routed to this handler's onReq or
        // onResp.
        api.handleIntent(getIntent(), this);

        App.getInstance().onActivityCreated(this);
        
        // 魔窗通过注解注册
        MLinkAPIFactory.createAPI(this).registerWithAnnotation(this);
    }
	
	@Override
	public void onReq(BaseReq req) {
		// Only request type 4 is acted on; any other request is ignored and the screen stays open.
		switch (req.getType()) {
		// 从微信启动并展示消息
		case 4:
			handleShowMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// 授权登录的回调
		if (resp.getType() == 1) {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// Listeners receive the code as a Map keyed wx_code on the default EventBus, so
				// subscribers must accept a Map; a response of another class yields neither a post
				// nor a toast.
				if (resp instanceof SendAuth.Resp) {
					String code = ((SendAuth.Resp) resp).code;
					if (code != null) {
						Map<String, String> eventParam = new HashMap<>();
						eventParam.put("wx_code", code);
						EventBus.getDefault().post(eventParam);
					} else {
						ToastUtil.show(App.getInstance(), "登录授权失败", Toast.LENGTH_SHORT);
					}
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				ToastUtil.show(App.getInstance(), "授权失败", Toast.LENGTH_SHORT);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				ToastUtil.show(App.getInstance(), "授权被取消", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}
		}
		// Runs for every response type and result, so the screen closes even when nothing was
		// done.
		finish();
	} 
	
	private void handleShowMessage(ShowMessageFromWX.Req req) {
        // Expects the message's media object to be a WXAppExtendObject; its extInfo goes to
        // MainActivity together with 0 and the home tab id.
        startActivity(MainActivity.createIntent(this, 0, R.id.main_rb_home, ((WXAppExtendObject) req.message.mediaObject).extInfo));  
        finish();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().onActivityDestroy(this);
    }

}
