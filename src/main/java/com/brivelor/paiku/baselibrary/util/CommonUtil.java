/*
 * Static helpers for click throttling, dp conversion, number formatting, text checks, a loading
 * dialog, and locale and debug checks. Several read resources through LibApp.getInstance, so they
 * need the application instance created first. The fast-click state is a single static value
 * shared by every caller.
 */
package com.brivelor.paiku.baselibrary.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivelor.paiku.baselibrary.R;
import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtil {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by all buttons: a click on one button within 500 ms of a click on another is also
     * treated as fast.
     */
    private static long lastClickTime = 0;

    /**
     * 按钮快速点击：距上次点击不足500ms时返回false
     */
    public static boolean isNotFastClick() {
        long curClickTime = System.currentTimeMillis();
        boolean isNotFast = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        // Updated even on a fast click, so taps every 300 ms keep returning false until the user
        // pauses for 500 ms.
        lastClickTime = curClickTime;
        return isNotFast;
    }

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        final float scale = LibApp.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (scale * dp + 0.5);
    }

    /**
     * 将double格式化为两位小数的String, 不足的补零
     */
    public static String doubleToString(double num) {
        // The "0.00" pattern always prints two decimals, e.g. 3 gives "3.00", and DecimalFormat
        // rounds with its default HALF_EVEN mode.
        return new DecimalFormat("0.00").format(num);
    }

    /**
     * @return str中是否有汉字
     */
    public static boolean isContainChinese(String str) {
        // The range is the basic CJK Unified Ideographs block; Chinese punctuation does not match.
        Matcher m = Pattern.compile("[\u4e00-\u9fa5]").matcher(str);
        return m.find();
    }

    /**
     * 显示加载进度框
     */
    public static Dialog showLoading(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);
        ImageView progress = (ImageView) view.findViewById(R.id.progress);
        progress.setImageResource(R.drawable.progress_loading);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setCancelable(false);//加载框不可取消
        loadingDialog.setContentView(layout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // A dialog created just above is not showing yet, so this branch runs on every call.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            ((AnimationDrawable) progress.getDrawable()).start();
            // 按键（含返回键）关闭加载框
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Fires for every key event, so the first key down closes the dialog;
                    // setCancelable(false) then only stops touches outside it.
                    dialog.dismiss();
                    return true;
                }
            });
        }
        return loadingDialog;
    }

    /**
     * 判断是否是中文语境（zh_CN）
     */
    public static boolean isLocalLanguageZH() {
        // Both language and country must contain the Chinese codes, so zh_TW fails on the country
        // check.
        return Locale.getDefault().getLanguage().contains("zh") && Locale.getDefault().getCountry().contains("CN");
    }

    /**
     * 仅null或空字符串为true
     */
    public static boolean checkIsNull(Object obj) {
        // Unlike CheckUtil.isEmpty, whitespace-only text and empty collections count as not null
        // here.
        return obj == null || "".equals(obj);
    }

    /**
     * 提取短信中最后一段6位数字作为验证码，没有时返回""
     */
    public static String getDynamicPassword(String content) {
        // Dots are matched into the same run, so a decimal such as 123456.78 is skipped instead of
        // yielding 123456.
        Matcher m = Pattern.compile("[0-9\\.]+").matcher(content);
        String dynamicPassword = "";
        while (m.find()) {
            // Runs of other lengths, such as an 8-digit number, are skipped rather than cut down.
            if (m.group().length() == 6 && !m.group().contains(".")) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    /**
     * 判断是否为测试版（debuggable）
     */
    public static boolean isAppDebug() {
        // FLAG_DEBUGGABLE mirrors the debuggable setting of the built manifest, so this is true
        // for debug builds.
        return (LibApp.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
