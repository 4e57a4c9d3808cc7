/*
 * Collects database file names, column keys and two external-storage paths, and on class
 * initialization creates the database directory if storage is mounted. Fields initialize in
 * textual order, so PATH_DB is set before the static block reads it.
 */
package com.brivelor.paiku.baselibrary.constant;

import android.os.Environment;

import com.brivelor.paiku.baselibrary.controller.LibApp;

import java.io.File;

/**
 * <p>
 * 公共的数据库常量
 */
public class DBConstant {
    public static final String DATA_NAME = "test.db";
    public static final String MESSAGE_DB = "message.db";
    public static final String DATA_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();

    /**
     * Calls getPackageName on the instance during class initialization, so a null instance makes
     * loading this class fail.
     */
    private static final String SD_DEFAULT_DIR = LibApp.getInstance().getPackageName();
    public static final String PATH_DB = DATA_ROOT + "/"
            + SD_DEFAULT_DIR + "/dbpath/";

    static {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File file = new File(PATH_DB);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public static final String IMAGE_DELTE_FLAG = "1";
    public static final String IMAGE_ROOT = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    public static final String IMAGE_PATH = "cache";
    /**
     * Uses the same root, but the static block does not create this directory.
     */
    public static final String IMAGE_CATH_PATH = IMAGE_ROOT + "/" + IMAGE_PATH + "/";
    public static final String _ID = "_id";
    public static final String REPORT_ID = "id";
    public static final String FLAG = "flag";
    public static final String ID = "id";
}
