/*
 * Logs the user out by overwriting each stored account key in the brivelor_account_set preferences
 * with an empty, false or zero value; log is only an alias for logout.
 */
package com.brivelor.paiku.util;

import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.controller.App;

/**
 * 系统退出（退出登录）：重置 brivelor_account_set 中的账号信息，与设置页的“退出登录”相同。
 * 用于修改手机号、修改密码成功后，要求用户重新登录。
 */
public class SystemOutUtils {

    /**
     * 修改手机号成功后调用（可在工作线程中调用），效果同 logout。
     */
    public static void log() {
        logout();
    }

    public static void logout() {
        // Must match the preference name used by the rest of the app; UpdateHelper writes
        // is_newest to the same store.
        String name = "brivelor_account_set";
        // Clearing isLogin, token and userId is what forces the next sign-in.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "isLogin", false);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "token", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "userId", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "wh", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "user_name", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "reg_code", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "is_certificated", false);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "buyStatus", false);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "year", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "month", "");
        // clearData is set to true, unlike the other flags, which are set to false.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "clearData", true);
        // The counters messageCount and redPoint go back to 0.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "messageCount", 0);
        // idCard is written as null rather than an empty string; what gets stored then depends on
        // SharePreferenceUtil.
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "idCard", null);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "nickName", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "userHeaderImg", "");
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "redPoint", 0);
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), name, "is_individualization", false);
    }
}
