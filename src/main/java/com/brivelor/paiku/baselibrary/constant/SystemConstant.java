/*
 * Holds response keys and codes, message codes, a page size and a picture directory under external
 * storage named after the app's package. The static block creates that directory on class
 * initialization when storage is mounted. Fields initialize in textual order, so SD_DEFAULT_DIR
 * and PATH_PIC are set before that block reads PATH_PIC.
 */
package com.brivelor.paiku.baselibrary.constant;

import android.os.Environment;

import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.io.File;

/**
 * <p>
 * 公共常量
 */
public class SystemConstant {
    public static final String ERROR_CODES = "code";
    public static final String[] ERROR_KEYS = new String[]{"msg"};
    // 请求成功
    public static final int INIT_SUCCESS = 2;
    // 语音播报
    public static final int VOICE_PLAY_FINISH = 3;
    public static final int VOICE_ERROR = -1;
    public static final char INIT = '\0';
    public static final int UI_CHANGE_INPUT_TEXT_SELECTION = 1;
    public static final int UI_CHANGE_SYNTHES_TEXT_SELECTION = 2;
    public static final int PAGESIZE = 20;
    public static final String SD_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * This is evaluated during class initialization; if getInstance returns null, getPackageName
     * throws and this class fails to load.
     */
    public static final String SD_DEFAULT_DIR = LibApp.getInstance().getPackageName();
    public static final String PATH_PIC = SD_ROOT + "/"
            + SD_DEFAULT_DIR + "/picture/";
    public static final String VALIDATE_ACCESS_CODE = "200";
    public static final String INVALIDATE_TOKEN_CODE = "40003";

    static {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(PATH_PIC);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static final String BUNDLE_DATA = "bundleData";
    public static final int PRINT = 0;
    public static final String ONLINE = "online";
    public static final String OFFLINE = "offline";
    // 圖片上傳
    public static final String UPLOADACCIDENTVEHICLERESOURCE = null;
    // 网络日志等级以及开关
    public static int loggerLever = 0;
    /**
     * This field is not final, so it can be changed at run time, and every reader sees the current
     * value.
     */
    public static boolean showDebugToast = true;
}
