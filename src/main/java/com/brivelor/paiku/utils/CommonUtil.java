/*
 * Static helpers for the whole app: unit conversion through the app's display metrics,
 * phone-number and Chinese-character checks, number formatting, six-digit code extraction and a
 * debuggable-build check. Two pieces of static state are kept here. One is the click timestamp
 * read by isNotFastClick. The other is the loading dialog that showLoading creates and hintLoading
 * dismisses. dp2px, sp2px and isAppDebug dereference MyApplication.context, so it must be set
 * before their first call.
 */
package com.brivelor.paiku.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brivelor.paiku.R;
import com.brivelor.paiku.application.MyApplication;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    // 手机号码
    private static String mobileFormat = "^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$";
    /**
     * Holds the dialog from the latest showLoading call while its window is attached; each call
     * replaces it with a new instance.
     */
    static Dialog loadingDialog;

    /**
     * Two clicks closer together than this many milliseconds count as one fast click.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by every caller, so a tap on one button within 500 ms of a tap on another is also
     * rejected. It starts at 0, so the first call returns true.
     */
    private static long lastClickTime = 0;

    /**
     * 按钮快速点击
     */
    public static boolean isNotFastClick() {

        long curClickTime = System.currentTimeMillis();

        boolean isNocClick = (curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;

        // Updated even when the click is rejected. Taps at t, t+300 and t+900 give true, false,
        // true, because the third is measured from t+300.
        lastClickTime = curClickTime;

        return isNocClick;

    }

    /**
     * dp转px
     */
    public static int dp2px(int dp) {
        final float scale = MyApplication.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: density 1.5 and 5 dp give 7.5
        // + 0.5 = 8.
        return (int) (scale * dp + 0.5);

    }

    /**
     * sp转换成px
     */
    public static int sp2px(float spValue) {
        // scaledDensity also carries the user's font-size setting, so the same sp gives more
        // pixels when that setting is larger.
        final float scale = MyApplication.context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * 检查手机号码是否正确
     */
    public static boolean isMobileNo(String mobileNum) {
        // mobileFormat accepts exactly eleven digits whose first three match a listed prefix, such
        // as 13812345678. Spaces, a leading +86 or a twelfth digit make it fail.
        Pattern pattern = Pattern.compile(mobileFormat);
        Matcher matcher = pattern.matcher(mobileNum);
        return matcher.matches();
    }

    /**
     * 将double格式化为指定位数的String, 不足的补零
     */
    public static String doubleToString(double num) {
        // Always gives two decimals, rounding half-even: 2 gives "2.00" and 3.14159 gives "3.14".
        // The decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(new Double(Double.toString(num)));
    }

    /**
     * @param str 传进来的字符串
     * @return str中是否有汉字
     */
    public static boolean isContainChinese(String str) {
        // Matches any one character from U+4E00 to U+9FA5. find returns at the first hit, and an
        // empty string gives false.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * @param str 传进来的字符串
     * @return str是否全是中文
     */
    public static boolean isAllChinese(String str) {
        // Starts true, so an empty string counts as all Chinese. The loop stops at the first
        // character outside the range used by isContainChinese.
        boolean isAllChinese = true;
        for (int i = 0; i < str.length(); i++) {
            if (!(String.valueOf(str.charAt(i))).matches("[\u4e00-\u9fa5]")) {
                //存在一个不为汉字
                isAllChinese = false;
                break;
            }
        }
        return isAllChinese;
    }

    /**
     * 显示加载进度框
     */
    public static Dialog showLoading(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException here.
        WeakReference<Context> mContext = new WeakReference<Context>((Activity) context);
        //	和布局的方式显示
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.layout_progress_dialog, null);
        //		加载布局
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.dialog_view);
        ImageView progress = (ImageView) view.findViewById(R.id.progress);
        progress.setImageResource(R.drawable.progress_loading);
        //		设置loading样式
        loadingDialog = new Dialog(mContext.get(), R.style.loading_dialog);
        // Captures this instance so the detach listener can tell whether loadingDialog still
        // refers to it.
        final Dialog shown = loadingDialog;
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // A later showLoading call may already have replaced the field; clearing it only
                // on a match leaves that newer dialog in place.
                if (loadingDialog == shown) {
                    loadingDialog = null;
                }
            }
        });
        loadingDialog.setCancelable(false);//加载框不可取消
        loadingDialog.setContentView(layout,
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
        //加载显示效果
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            // The cast assumes progress_loading is an animation-list drawable; any other drawable
            // kind throws ClassCastException.
            AnimationDrawable ad = (AnimationDrawable) progress.getDrawable();
            ad.start();

            loadingDialog.setOnKeyListener(new LoadingKeyListener());
        }
        // Callers keep this instance and later pass it to hintLoading.
        return loadingDialog;
    }

    /**
     * 关闭加载进度框
     */
    public static void hintLoading(Dialog loadingDialog) {
        // Null is ignored. Dismissing removes the dialog's window, which fires the detach listener
        // from showLoading and clears loadingDialog if it still holds this dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * 判断是否是中文语境
     */
    public static boolean isLocalLanguageZH() {

        /*
         * 0:返回当前 Locale 的语言代码 getLanguage(). 1:返回当前 Locale 的国家/地区代码 getCountry().
         * 2:返回当前 Locale 的变量代码 getVariant(). 3:返回当前 Locale 的完整语言环[
         * ]getDisplayName().例如：中国 (zh_CN),返回 "中文 (中国)" ;
         * zh_TW,返回 "中文 (台湾)"; en_US,返回 "英文 (美国)" ; th_TH ,返回 "泰文 (泰国)";
         * 4:返回适合显示给最终用户的语言环境名称 getDisplayLanguage(). 5:返回适合显示给最终用户的国家/地区名称
         * getDisplayCountry(). 6:返回适合显示给最终用户的变量代码 getDisplayVariant().
         */
        return (Locale.getDefault().getLanguage().contains("zh") && Locale.getDefault().getCountry().contains("CN"));

    }

    public static boolean checkIsNull(Object obj) {
        // Only null and an empty String count. " " and any non-String object give false.
        return obj == null || "".equals(obj);
    }

    /*
   * 提取数字的正则表达式
   * */
    public static String getDynamicPassword(String content) {
        // Runs mix digits and dots, so "12.345678" is one nine-character run and yields nothing.
        Pattern p = Pattern.compile("[0-9\\.]+");
        Matcher m = p.matcher(content);

        String dynamicPassword = "";
        // Keeps the last run of exactly six characters without a dot. "code 123456, ref 654321"
        // gives "654321". Longer runs and amounts such as "100.00" are skipped. If there is no
        // such run, the result is "".
        while (m.find()) {
            if (m.group().length() == 6 && !m.group().contains(".")) {
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

    /**
     * 判断是否为测试版
     */
    public static boolean isAppDebug() {

        // A blank package name returns false without querying PackageManager.
        if (CommonUtil.isSpace(MyApplication.context.getPackageName())) return false;
        try {
            PackageManager pm = MyApplication.context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(MyApplication.context.getPackageName(), 0);
            // FLAG_DEBUGGABLE reflects android:debuggable from the manifest, which debug builds
            // turn on.
            return ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package lookup throws NameNotFoundException.
        return false;
    }

    /**
     * 判断字符串是否为null或全为空格
     */
    public static boolean isSpace(String s) {
        // trim drops leading and trailing characters at or below U+0020, so tabs and newlines also
        // count as space.
        return s == null || s.trim().length() == 0;
    }

}
