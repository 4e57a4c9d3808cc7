/*
 * Shows a web page in a WebView whose address comes either from the intent or from buildUrl, which
 * joins a fixed base, a type-specific path and the token, userId and reg_code read from the
 * "brivelor_account_set" preferences. initView reads the extras, creates the share handler and
 * registers with EventBus, and initData then uses the webView and url set there, so initView has
 * to run first. Page script reaches the activity through the "android" bridge, and excuteShare
 * passes its data through ShareHandler to open a ShareDialog. A "refresh_html" event rebuilds the
 * address from type and reloads it, and onDestroy unregisters and releases the WebView and pending
 * messages.
 */
package com.brivelor.paiku.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.widget.ShareDialog;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * Description:加载html
 */

public class GoldHtmlActivity extends AppBaseActivity implements View.OnClickListener {


    /**
     * Intent extra keys read in initView; the type values below choose the path that buildUrl
     * appends.
     */
    public static final String URL_KEY = "url";
    public static final String TYPE_KEY = "type";
    public static final String GOLD_RECORD_TYPE = "gold_record";
    public static final String EXCHANGE_RECORD_TYPE = "exchange_record";
    public static final String GOLD_SHARE_TYPE = "gold_share";

    /**
     * Sentinel the on-screen back button passes to handleKeyBack in place of a real key code, so
     * that button either steps back in web history or closes the screen.
     */
    private static final int BACK_KEY_CODE = 0;
    private static final String CACHE_DIR = "cache/";
    private WebView webView;
    private ProgressBar progressBar;
    private TextView titleView;
    private String type;
    private String url;

    /**
     * Created in initView on the UI thread, so its messages are handled there; set to null in
     * onDestroy.
     */
    private Handler shareHandler;

    /**
     * Callers may pass only a type and let initView build the address, or pass a full url, which
     * is then used unchanged.
     */
    public static Intent createIntent(Context context, String type, String url) {
        Intent intent = new Intent(context, GoldHtmlActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(URL_KEY, url);
        return intent;
    }


    /**
     * POSTING mode runs this on whichever thread posts the event. Only "refresh_html" with a
     * non-empty type reloads, and it always loads the built address, even when the screen first
     * opened a raw url extra.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleMsg(MessageEvent event) {
        if ("refresh_html".equals(event.getMessage())) {
            if (!CheckUtil.isEmpty(type)) {
                webView.loadUrl(buildUrl(type));
            }
        }
    }


    protected boolean allowRefresh() {
        return false;
    }

    /**
     * Both web clients are attached after loadUrl is called; the first load's callbacks come back
     * through the message loop.
     */
    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        //设置js调用Android方法的类
        webView.addJavascriptInterface(this, "android");
        // url is either the raw extra or the one buildUrl produced in initView; when both were
        // empty it is still null here.
        webView.loadUrl(url);
        // The parameter url shadows the field; isSameHost compares it against the field holding
        // the first loaded address. Links to another host go to an external app and return true so
        // the WebView stays put; if no app handles them the error is only printed.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!isSameHost(url)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The toolbar title follows the loaded document's own title.
                titleView.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Anything from 98 up counts as done: at 50 the bar is shown and set to 50, at 98
                // or 100 it is hidden.
                if (newProgress >= 98) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.gold_title);
        progressBar = (ProgressBar) findViewById(R.id.gold_progress);
        webView = (WebView) findViewById(R.id.gold_web_view);
        findViewById(R.id.gold_close).setOnClickListener(this);
        findViewById(R.id.gold_back).setOnClickListener(this);

        // Holds the activity only weakly; see ShareHandler.
        shareHandler = new ShareHandler(this);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        type = getIntent().getStringExtra(TYPE_KEY);
        url = getIntent().getStringExtra(URL_KEY);
        // The address is built only when a type is given and the url extra is empty; a given url
        // always wins here.
        if (!CheckUtil.isEmpty(type) && CheckUtil.isEmpty(url)) {
            url = buildUrl(type);
        }
    }

    /**
     * Builds base, then type path, then "tokenId=…&userId=…&appStatus=1". For GOLD_RECORD_TYPE
     * this gives ".../change/exchangeProduct.html?tokenId=T&userId=U&appStatus=1", where T and U
     * are the stored values.
     */
    @NonNull
    private String buildUrl(String type) {
        StringBuffer buffer = new StringBuffer();
        String token = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "token", SharePreferenceUtil.VALUE_IS_STRING);
        if (CommonUtil.isAppDebug()) {
            buffer.append("https://h5.shop.example/change/");
        } else {
            buffer.append("https://h5.shop.example/change/");
        }
        // Switching on a String requires type to be non-null; both callers check it first. A type
        // matching no case appends the query straight after the base, with no "?".
        switch (type) {
            case GOLD_SHARE_TYPE:
                // The share type drops the base and starts from the url extra, then adds kindCode,
                // regCode and a trailing "&" so tokenId follows. With no url extra the result
                // begins with "?kindCode=001".
                buffer.setLength(0);
                String regCode = (String) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "reg_code", SharePreferenceUtil.VALUE_IS_STRING);
                String url = getIntent().getStringExtra(URL_KEY);
                if (!CheckUtil.isEmpty(url)) {
                    buffer.append(url);
                }
                buffer.append("?kindCode=001&regCode=");
                buffer.append(regCode);
                buffer.append("&");
                break;
            case GOLD_RECORD_TYPE:
                buffer.append("exchangeProduct.html?");
                break;
            case EXCHANGE_RECORD_TYPE:
                buffer.append("mine/share/exchangeProduct.html?");
                break;
        }
        buffer.append("tokenId=").append(token).append("&userId=")
                .append(SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set",
                        "userId", SharePreferenceUtil.VALUE_IS_STRING)).append("&appStatus=1");
        return buffer.toString();
    }

    /**
     * Compares hosts case-insensitively, so "H5.Shop.Example" matches "h5.shop.example". A null
     * field or target returns false, which sends the link to an external app.
     */
    private boolean isSameHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    @JavascriptInterface
    public void shareLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Bridge calls from page script do not arrive on the UI thread, so the values are packed into
     * a Message and shown by shareHandler on the thread that created it.
     */
    @JavascriptInterface
    public void excuteShare(String goods_id, String title, String des, String img) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // goods_id is stored under "url" and read back as goodsId in ShareHandler; the two key
        // sets must stay in step.
        bundle.putString("url", goods_id);
        bundle.putString("title", title);
        bundle.putString("content", des);
        bundle.putString("mediaUrl", img);
        message.setData(bundle);
        shareHandler.sendMessage(message);
    }

    /**
     * 查看代金券
     */
    @JavascriptInterface
    public void lookVoucher(String user_type, String use_state) {
        Intent intent = new Intent(this, MineVoucherActivity.class);
        // Any non-empty user_type adds entry_type "01"; use_state is passed on even when null.
        if (user_type != null && !CheckUtil.isEmpty(user_type)) {
            intent.putExtra("entry_type", "01");
        }
        intent.putExtra("voucher_state", use_state);
        startActivity(intent);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_gold_html;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gold_close:
                finish();
                break;
            case R.id.gold_back:
                handleKeyBack(BACK_KEY_CODE, null);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyBack(keyCode, event);
    }

    /**
     * BACK_KEY_CODE always consumes the press, stepping back in history or finishing. A hardware
     * back is consumed only when there is history; every other key goes to super. Only
     * BACK_KEY_CODE calls pass a null event, and they return before super.
     */
    private boolean handleKeyBack(int keyCode, KeyEvent event) {
        if (keyCode == BACK_KEY_CODE) {
            if (webView.canGoBack()) {
                webView.goBack();
            }else{
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops a later refresh event from reaching the webView that is nulled
        // below.
        EventBus.getDefault().unregister(this);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        if (shareHandler != null) {
            // Drops queued share messages so no dialog opens for a destroyed screen.
            shareHandler.removeCallbacksAndMessages(null);
            shareHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Static, and holding only a WeakReference, so a queued message does not keep the activity
     * alive.
     */
    public static class ShareHandler extends Handler {
        WeakReference<GoldHtmlActivity> activityRef;

        public ShareHandler(GoldHtmlActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                GoldHtmlActivity activity = activityRef.get();
                // If the activity has been collected, the message is dropped without a dialog.
                if (activity != null) {
                    Bundle bundle = msg.getData();
                    String goodsId = bundle.getString("url");
                    String goodsName = bundle.getString("title");
                    String goodsDes = bundle.getString("content");
                    String imgUrl = bundle.getString("mediaUrl");

                    new ShareDialog(activity).setGoodsId(goodsId)
                            .setPicUrl(imgUrl).setTitle(goodsName)
                            .setDescription(goodsDes)
                            .show();
                }
            }
        }
    }
}
