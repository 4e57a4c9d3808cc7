/*
 * Shows points pages in a WebView: the type extra picks a page, buildUrl assembles its address
 * from stored preference values, and initData configures the WebView and loads it. The page can
 * call back through a JavaScript bridge, either to open login or to request a share, and share
 * requests are passed through a Handler so the dialog opens on the main thread. An EventBus
 * "refresh_html" message rebuilds the address and reloads the page. The back button and back key
 * step through WebView history before leaving. onDestroy undoes initView's registration, then
 * tears down the WebView and the Handler.
 */
package com.brivelor.paiku.features.gold;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.bean.MessageEvent;
import com.brivelor.paiku.share.ShareDialog.ShareBuilder;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.StringUtils;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分相关html 页面展示
 */
public class GoldHtmlActivity extends BaseActivity {
    public static final String GOLD_RECORD = "gold_record";                     //积分
    public static final String EXCHANGE_RECORD = "exchange_record";             //兑换记录
    public static final String GOLD_SHARE = "gold_share";                       //积分分享
    /**
     * Intent extra keys read by initView and buildUrl; URL_KEY is only used for the GOLD_SHARE
     * type.
     */
    public static final String TYPE_KEY = "type";
    public static final String URL_KEY = "url";                                 // 分享js页面

    /**
     * Code passed by the in-app back button so handleKeyDown can tell it from the hardware
     * KEYCODE_BACK and always consume it.
     */
    private static final int BACK_CODE = 0;
    private static final String CACHE_DIR = "cache/";
    /**
     * Set in initView and loaded once in initData, so initView has to run first; it stays null
     * when no type extra was given.
     */
    private String currentUrl;
    /**
     * Kept so that a refresh event can rebuild the same kind of page.
     */
    private String recordType;
    /**
     * Created in initView and cleared in onDestroy; excuteShare posts to it.
     */
    private Handler handler;

    @Bind(R.id.gold_title)
    TextView mTitleView;
    @Bind(R.id.gold_progress)
    ProgressBar mProgressBar;
    @Bind(R.id.gold_web_view)
    WebView mWebView;

    /**
     * Builds the launch intent; url only matters when type is GOLD_SHARE, and buildUrl ignores it
     * for the other types.
     */
    public static Intent newIntent(Context context, String type, String url) {
        Intent intent = new Intent(context, GoldHtmlActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(URL_KEY, url);
        return intent;
    }

    @Override
    protected boolean isTranslucentAllowed() {
        return false;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_gold_html;
    }

    @Override
    protected void initView() {
        // The handler binds to the thread running initView, which later delivers share messages
        // posted from the JavaScript bridge.
        handler = new ActivityHandler(this);
        // Must stay paired with the unregister in onDestroy, otherwise EventBus keeps a reference
        // to this finished activity.
        EventBus.getDefault().register(this);
        recordType = getIntent().getStringExtra(TYPE_KEY);
        // An empty type leaves currentUrl null and skips installing the chrome client.
        if (!StringUtils.isEmpty(recordType)) {
            currentUrl = buildUrl(recordType);
            mWebView.setWebChromeClient(new GoldWebChromeClient(this));
        }
    }

    /**
     * Reads stored values on every call, so a rebuilt address carries the current tokenId or
     * reg_code. Every branch ends with "&appStatus=1"; for example, GOLD_SHARE with url extra X
     * and regCode R1 gives "X?kindCode=001&regCode=R1&appStatus=1". A type that matches no case
     * returns only "&appStatus=1".
     */
    @NonNull
    private String buildUrl(String type) {
        StringBuffer buffer = new StringBuffer();
        // Defaults to an empty string, so a missing token still produces a well-formed query
        // ending in "tokenId=".
        String token = SharedPreferenceUtil.getString("tokenId", "");
        switch (type) {
            case GOLD_RECORD:
                buffer.append("https://www.shop.example/");
                // The debug flag selects between the apptest and apph5 page paths on the same
                // host.
                if (CommonUtil.isAppDebug()){
                    buffer.append("apptest/mine/share/coinDetail.html?tokenId=");
                } else {
                    buffer.append("apph5/mine/share/coinDetail.html?tokenId=");
                }
                buffer.append(token);
                break;
            case EXCHANGE_RECORD:
                buffer.append("https://www.shop.example/");
                if (CommonUtil.isAppDebug()){
                    buffer.append("apptest/mine/share/exchangeProduct.html?tokenId=");
                } else {
                    buffer.append("apph5/mine/share/exchangeProduct.html?tokenId=");
                }
                buffer.append(token);
                break;
            case GOLD_SHARE:
                String regCode = SharedPreferenceUtil.getString("reg_code", "");
                String urlString = getIntent().getStringExtra(URL_KEY);
                // With no url extra, the result starts directly with "?kindCode=001...".
                if (!StringUtils.isEmpty(urlString)) {
                    buffer.append(urlString);
                }
                buffer.append("?kindCode=001&regCode=").append(regCode);
                break;

        }
        return buffer.append("&appStatus=1").toString();
    }

    @Override
    protected void initListener() {

    }

    /**
     * Settings are applied before loadUrl so the first page already has JavaScript and DOM storage
     * enabled.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // Mixed-content mode exists only from Lollipop on, so older versions keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //web页面可以双指放大
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        //禁止页面下面出现+-按钮
        settings.setDisplayZoomControls(false);
        //自适应屏幕
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);

        // Exposes this activity to page script as window.android; on API 17 and above only methods
        // marked @JavascriptInterface, shareLogin and excuteShare, are callable.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.loadUrl(currentUrl);
        mWebView.setWebViewClient(new GoldWebViewClient(this));
    }

    /**
     * Called from page script to open the login screen; it does not wait for or read a login
     * result.
     */
    @JavascriptInterface
    public void shareLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * POSTING mode runs this on whichever thread posted the event. Other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleMsg(MessageEvent event) {

        if ("refresh_html".equals(event.getMessage())){
            if (!StringUtils.isEmpty(recordType)) {
                // The address is rebuilt instead of reusing currentUrl, so the reload picks up a
                // token or reg_code stored since the screen opened.
                mWebView.loadUrl(buildUrl(recordType));
            }
        }
    }

    /**
     * The WebView runs bridge calls on its own background thread, not the main thread, so the four
     * values are packed into a Bundle and handed to the handler, which shows the share dialog on
     * the handler's thread.
     */
    @JavascriptInterface
    public void excuteShare(String url, String title, String content, String mediaUrl) {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("mediaUrl", mediaUrl);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Close finishes at once, while back goes through handleKeyDown with BACK_CODE, which steps
     * back in web history first.
     */
    @OnClick({R.id.gold_close, R.id.gold_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.gold_close:
                finish();
                break;
            case R.id.gold_back:
                handleKeyDown(BACK_CODE, null);
                break;
        }
    }

    /**
     * All key presses go through handleKeyDown, so the hardware back key navigates web history
     * before leaving the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return handleKeyDown(keyCode, event);
    }

    /**
     * For BACK_CODE it returns true in every case, going back in history or finishing when there
     * is none; event is null then, but that branch never reaches super. For KEYCODE_BACK it
     * consumes the key only when history exists, otherwise super handles it and the activity
     * closes as usual. Every other key goes to super.
     */
    private boolean handleKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == BACK_CODE) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unregisters from EventBus, stops and destroys the WebView, and clears pending share messages
     * so none is handled after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mWebView.stopLoading();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
    /**
     * Static with a weak reference, so a queued share message does not keep the activity alive;
     * each message's data Bundle carries the url, title, content and mediaUrl keys that
     * excuteShare sets.
     */
    public static class ActivityHandler extends Handler{
        WeakReference<GoldHtmlActivity> activityRef;

        public ActivityHandler(GoldHtmlActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is dropped without showing a
            // dialog.
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    Bundle data = msg.getData();
                    new ShareBuilder(activity)
                            .setUrl(data.getString("url"))
                            .setTitle(data.getString("title"))
                            .setContent(data.getString("content"))
                            .setMediaUrl(data.getString("mediaUrl"))
                            .show();
                }
            }
        }
    }
}
