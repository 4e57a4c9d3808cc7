package com.brivelor.paiku.util.camera;

import java.io.File;
import java.io.IOException;

/**
 * 拍照临时文件
 */
public class ImageUtils {

    /**
     * Creates an empty, uniquely named JPEG file in dir, such as IMG_1700000000000_123.jpg.
     * With deleteOnExit the file is removed when the process ends.
     */
    public static File createTempImageFile(File dir, boolean deleteOnExit) throws IOException {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        if (deleteOnExit) {
            file.deleteOnExit();
        }
        return file;
    }
}
