/*
 * Downloads a file to a fixed path on a background thread and reports progress, success and
 * failure to an OnDownloadListener through a Handler. getSingleton builds one shared instance from
 * the arguments of its first call. download prepares the folder and file, then starts a
 * DownloadRunnable unless threadIsRunning is set. DownloadHandler receives the DOWNLOADING,
 * DOWNLOADED and DOWNLOAD_FAILED messages and forwards each to the listener.
 */
package com.brivelor.paiku.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadManager {

    /**
     * Values for msg.what, matched in DownloadHandler.handleMessage.
     */
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final int DOWNLOAD_FAILED = 3;
    private static final int SUCCESS = 4;
    private String saveFileName;
    private String downloadSavePath;
    private DownloadManager.OnDownloadListener onDownloadListener;
    private static DownloadManager downloadManager;
    /**
     * 是否取消下载
     */
    boolean cancelFlag = false;
    /**
     * 转圈的progress
     */
    int progress = 0;
    /**
     * 下载的url
     */
    String downUrl;
    /**
     * 表示线程是否正在运行的标志
     */
    volatile boolean threadIsRunning;
    /**
     * Created lazily by download with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that first calls download.
     */
    Handler handler;

    private DownloadManager(String path, String fileName, String downUrl) {
        this.downloadSavePath = path;
        // Joins path and fileName with the platform separator: "dl" and "a.apk" give "dl/a.apk".
        this.saveFileName = path + File.separator + fileName;
        this.downUrl = downUrl;
    }

    public static DownloadManager getSingleton(String path, String fileName, String downUrl) {
        synchronized (DownloadManager.class) {
            // Only the first call's path, file name and URL are used; later calls get the same
            // instance unchanged.
            if (downloadManager == null) {
                downloadManager = new DownloadManager(path, fileName, downUrl);
            }
        }
        return downloadManager;
    }

    /**
     * 下载安装包
     */
    public void download() {
        //创建下载handler
        if (handler == null) {
            handler = new DownloadHandler(this);
        }
        //创建下载文件夹
        File file = new File(downloadSavePath);
        if (!file.exists()) {
            // mkdir creates only the last folder. If a parent is missing, it fails and
            // createNewFile below throws, which is caught and printed.
            file.mkdir();
        }
        final File ApkFile = new File(saveFileName);
        //如果文件不存就创建一个文件
        if (!ApkFile.exists()) {
            try {
                ApkFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A new Thread is built on each call but started only when threadIsRunning is false;
        // otherwise a snackbar is shown instead.
        Thread thread = new Thread(new DownloadRunnable(this, ApkFile));
        if (!threadIsRunning) {
            thread.start();
        } else {
            SnakeBarHelper.getInstance().showSnakeBarError("正在下载...");
        }
    }

    public void setOnDownloadListener(DownloadManager.OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         *
         */
        void onDownloadSuccess();

        /**
         * 下载进度
         *
         * @param progress progress
         */
        void onDownloadProgress(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailure();
    }

    private static class DownloadHandler extends Handler {
        private WeakReference<DownloadManager> managerRef;

        DownloadHandler(DownloadManager manager) {
            // A weak reference, so the handler does not by itself keep the manager alive.
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadManager manager = managerRef.get();
            switch (msg.what) {
                case DOWNLOADING:
                    if (manager.onDownloadListener != null) {
                        // Each case skips the call when no listener is set. Progress is read from
                        // the manager when the message is handled, so it reports the latest value
                        // rather than one carried in the message.
                        manager.onDownloadListener.onDownloadProgress(manager.progress);
                    }
                    break;
                case DOWNLOADED:
                    if (manager.onDownloadListener != null) {
                        manager.onDownloadListener.onDownloadSuccess();
                    }
                    break;
                case DOWNLOAD_FAILED:
                    if (manager.onDownloadListener != null) {
                        manager.onDownloadListener.onDownloadFailure();
                    }
                    break;
            }
        }
    }
}
