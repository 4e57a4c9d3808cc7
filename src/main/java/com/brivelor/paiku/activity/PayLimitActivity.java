/*
 * Shows one of two fixed web pages, chosen by the "entry_type" extra: the limit page by default,
 * or, for any other type, the insurance page under a deposit-agreement title. initView picks the
 * address and shows a loading dialog, which is dismissed when progress reaches 100. initData then
 * configures the WebView and loads that address, so it depends on initView running first.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.view.TitleView;

public class PayLimitActivity extends AppBaseActivity {
    public static final int TYPE_LIMIT = 0;
    public static final int TYPE_INSURANCE = 1;

    private WebView webView;
    private String url;
    private TitleView titleView;

    /**
     * Any type other than TYPE_LIMIT opens the insurance page.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, PayLimitActivity.class);
        intent.putExtra("entry_type", type);
        return intent;
    }

    @Override
    public int setViewId() {
        return R.layout.activity_pay_limit;
    }

    @Override
    public void initData() {
        WebSettings settings = webView.getSettings();
        // Wide viewport together with overview mode fits the page width to the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);


        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link followed from the page loads in this same WebView; returning true
                // marks the navigation as handled here.
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    public void initView() {

        webView = (WebView) findViewById(R.id.limit_web_view);
        titleView = (TitleView) findViewById(R.id.limit_title);
        //加载中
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

        // A missing extra counts as TYPE_LIMIT, which keeps the layout's default title.
        if (getIntent().getIntExtra("entry_type", TYPE_LIMIT) == TYPE_LIMIT) {
            url = "https://h5.shop.example/pay/limitState.html ";
        } else {
            titleView.setTitle(getString(R.string.deposit_agreement_title));
            url = "https://www.shop.example/h5/mine/insurance.html";

        }


    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, and the field is then
        // cleared.
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }
}
