// Stand-in for the jianjin camera's FileUtils: the folder the camera saves its pictures in.
package com.jianjin.camera.utils;

import android.os.Environment;

import java.io.File;

public class FileUtils {

    public static String getPhotoPathForLockWallPaper() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "camera").getAbsolutePath();
    }
}
