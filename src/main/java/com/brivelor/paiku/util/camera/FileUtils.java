/*
 * A lazily created singleton that returns the picture directory, creating it when needed, and
 * empties a directory.
 */
package com.brivelor.paiku.util.camera;

import com.brivelor.paiku.baselibrary.constant.SystemConstant;

import java.io.File;

/**
 * 拍照图片的存放目录（SystemConstant.PATH_PIC）
 */
public class FileUtils {
    private static FileUtils instance;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 图片目录，不存在时创建
     */
    public File getImageDir() {
        File dir = new File(SystemConstant.PATH_PIC);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 删除目录下的全部文件
     */
    public void deleteFiles(File dir) {
        // Only entries directly inside dir are deleted; a subdirectory that is not empty stays,
        // and a null listing does nothing.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
