package com.brivelor.paiku.util.camera;

import java.io.File;
import java.io.IOException;

/**
 * 拍照/裁剪输出文件，位于 FileUtils 的图片目录，文件名带时间戳
 */
public class FileStorage {

    /**
     * Creates the file and returns it, or null when it cannot be created.
     */
    public File createImageFile() {
        File file = new File(FileUtils.getInstance().getImageDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
