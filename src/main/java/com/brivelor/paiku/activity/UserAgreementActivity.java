/*
 * Shows the user agreement page in a WebView with JavaScript, wide viewport and zoom turned on.
 * Page scripts get an "agree" bridge whose clickAgree call closes the screen. initView opens a
 * loading dialog and attaches a chrome client that dismisses it when progress reaches 100.
 * initData applies the settings, registers the bridge and loads the page, and links the page opens
 * load in the same WebView.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;

/**
 * 用户协议界面
 */

public class UserAgreementActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private WebView webView;


    @Override
    public void initData() {

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        // Together with the wide viewport, this fits the page to the screen width when it first
        // loads.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);

        // Page scripts reach JsSupport as the global "agree", and only its @JavascriptInterface
        // methods can be called from them.
        webView.addJavascriptInterface(new JsSupport(this), "agree");

        webView.loadUrl("https://h5.shop.example/pay/privacy.html");
        // 设置Web视图以H5做的链接
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initView() {

        backButton = (ImageView) findViewById(R.id.user_agreement_iv_back);
        webView = (WebView) findViewById(R.id.user_wb_agreement);
        backButton.setOnClickListener(this);
        // Shown at once and dismissed only by the progress callback below, when progress reaches
        // 100.
        final Dialog loadingDialog = CommonUtil.showLoading(this);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    loadingDialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_agreement_iv_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public int setViewId() {
        return R.layout.activity_user_agreement;
    }


    private class JsSupport {
        private Context context;
        /**
         * Returned to page scripts by getJson; setJson is the only place that assigns it.
         */
        private String json;

        public JsSupport(Context context) {
            this.context = context;
        }

        public void setJson(String json) {
            this.json = json;
        }

        @JavascriptInterface
        public void clickAgree() {
           // Closes the agreement screen when the page reports that the user agreed.
           finish();
        }

        @JavascriptInterface
        public String getJson() {
            return json;
        }
    }

}
