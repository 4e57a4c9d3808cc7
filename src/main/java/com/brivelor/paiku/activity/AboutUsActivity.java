/*
 * Shows a fixed web page in a WebView while a loading dialog is handed to a
 * LoadingWebChromeClient. initView shows the dialog and installs the chrome client. initData then
 * sets up the WebView settings, starts the load and installs an AboutUsWebViewClient. onStop
 * reloads the page.
 */
package com.brivelor.paiku.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.utils.CommonUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        webView = (WebView) findViewById(R.id.about_us_web_view);
        // The dialog is shown before any load starts. Its only link to the page load is the chrome
        // client that receives it.
        Dialog loadingDialog = CommonUtil.showLoading(this);
        LoadingWebChromeClient chromeClient = new LoadingWebChromeClient(this,loadingDialog);
        webView.setWebChromeClient(chromeClient);
    }

    @Override
    protected void initListener() {
        //无点击触发
    }

    /**
     * The lint suppression covers the setJavaScriptEnabled(true) call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        WebSettings webSettings = webView.getSettings();
        // A wide viewport combined with overview mode makes the page open zoomed out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.loadUrl("http://www.auction.example/h5/aboutUs/index.html");
        webView.setWebViewClient(new AboutUsWebViewClient(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The page is reloaded each time the activity leaves the foreground.
        webView.reload();
    }

}
