/*
 * Shows a fixed web page in a WebView with a progress dialog over it. initView finds the WebView,
 * then initData opens the dialog, turns on wide viewport, overview mode, zoom and JavaScript,
 * loads the page and keeps link navigation inside the view. onStop reloads the page.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.util.DialogUtil;

/**
 * desc： 关于我们
 */
public class AboutUsiActivity extends AppBaseActivity {

    private WebView webView;

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.about_us_web_view);
    }

    @Override
    public void initData() {
        //设置加载进度条
        final Dialog dialog = DialogUtil.showProgressDialog(AboutUsiActivity.this);

        // The dialog is dismissed only when reported progress reaches 100, so partial updates
        // leave it showing.
        webView.setWebChromeClient(new WebChromeClient() {
            // 0~100
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    dialog.dismiss();
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //允许JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        webView.loadUrl("https://h5.app.example/pay/index.html");
        // Returning true after loading the URL here keeps every clicked link in this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public int setViewId() {
        return R.layout.activity_about_usi;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reloads whenever the activity stops, so coming back shows a freshly loaded page.
        webView.reload();
    }
}
