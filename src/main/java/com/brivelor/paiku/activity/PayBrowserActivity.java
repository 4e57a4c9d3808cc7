/*
 * Hosts a web page whose address comes from the "url" extra, with JavaScript on and this activity
 * exposed to the page as "android". initView reads the extras and views. initData then configures
 * the WebView, loads the page and installs clients that set the title from the page and show load
 * progress. Page scripts can call shareLogin to open the login screen or orderPay to close this
 * screen. The on-screen back button and the hardware back key both step back through web history
 * before leaving.
 */
package com.brivelor.paiku.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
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

/**
 * 支付h5页面
 */
public class PayBrowserActivity extends AppBaseActivity implements View.OnClickListener {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_URL = "url";
    /**
     * Code passed by the on-screen back button so that handleBack can tell it apart from a real
     * back-key press.
     */
    private static final int REQUEST_BACK = 0;
    private TextView title;
    private ProgressBar progressBar;
    private WebView webView;
    private String type;
    private String url;
    private Handler mHandler;

    public static Intent createIntent(Context context, String type, String url) {
        Intent intent = new Intent(context, PayBrowserActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }

    @Override
    public int setViewId() {
        return R.layout.activity_gold_html;
    }

    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        // 启用DOM
        settings.setDomStorageEnabled(true);
        //启用js
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_COMPATIBILITY_MODE needs API 21, hence the version check; it lets a
            // secure page load some insecure resources, such as images.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        // Page scripts can reach this activity's @JavascriptInterface methods, shareLogin and
        // orderPay, through the object "android".
        webView.addJavascriptInterface(this, "android");

        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigation itself rather than handing
                // it to another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Once a page finishes loading, the title bar shows that page's own title.
                title.setText(view.getTitle());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The progress bar is hidden from 98 percent onward and shown again when a new
                // load reports less.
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

    @JavascriptInterface
    public void shareLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @JavascriptInterface
    public void orderPay(String orderNo) {
        // Closing here returns the user to the screen that opened this page.
        finish();
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.gold_title);
        progressBar = (ProgressBar) findViewById(R.id.gold_progress);
        webView = (WebView) findViewById(R.id.gold_web_view);
        findViewById(R.id.gold_close).setOnClickListener(this);
        findViewById(R.id.gold_back).setOnClickListener(this);
        type = getIntent().getStringExtra(EXTRA_TYPE);
        // Both extras are read here, before initData loads url.
        url = getIntent().getStringExtra(EXTRA_URL);

        if (CheckUtil.isEmpty(type) || !CheckUtil.isEmpty(url)) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gold_back:
                handleBack(REQUEST_BACK, null);
                break;
            case R.id.gold_close:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleBack(keyCode, event);
    }

    private boolean handleBack(int keyCode, KeyEvent event) {

        boolean result;
        // The on-screen back button goes back in web history or closes the screen, and it always
        // reports the event as handled.
        if (keyCode == REQUEST_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            result = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, and the field is cleared so
        // this activity no longer references the destroyed view.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }
}
