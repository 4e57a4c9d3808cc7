/*
 * Downloads one URL into a file on a background thread and reports progress, success and failure
 * to OnDownloadListener on the thread that created its Handler. A single shared instance is kept,
 * so the directory, file name and URL come from the first getInstance call. startDownload prepares
 * the directory and file, then starts a worker that streams the response in 1 KB chunks, storing
 * each percentage in a field and posting a message that MyHandler turns into a listener call. The
 * volatile downloading flag, checked under a lock, keeps a second worker from starting while one
 * runs.
 */
package com.brivelor.paiku.util;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.brivelor.paiku.controller.App;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private boolean cancelled = false;
    private String dirPath, filePath;
    private int progress;
    /**
     * Shared with the worker thread, hence volatile; set when a download starts and cleared when
     * the stream ends or fails.
     */
    private volatile boolean downloading;

    private String url;
    private OnDownloadListener listener;
    private Handler handler;

    private static final int MSG_PROGRESS = 0x01;
    private static final int MSG_SUCCESS = 0x02;
    private static final int MSG_FAILURE = 0x03;
    private static final int MSG_EXTRA = 0x04;

    private DownloadManager(String dirPath, String fileName, String url) {
        this.dirPath = dirPath;
        filePath = dirPath + File.separator + fileName;
        this.url = url;
    }

    private static DownloadManager instance;

    /**
     * Later calls return the existing instance with its original paths and URL, whatever is
     * passed. Creation is synchronized on the class so two threads cannot each make an instance.
     */
    public static DownloadManager getInstance(String filePath, String fileName, String url) {
        synchronized (DownloadManager.class) {
            if (instance == null)
                instance = new DownloadManager(filePath, fileName, url);
        }

        return instance;
    }

    public void startDownload() {
        // Created on the first startDownload call with the calling thread's Looper, so that call
        // must come from a Looper thread, normally the main thread, where all listener callbacks
        // then run.
        if (handler == null)
            handler = new MyHandler(this);

        File mediaStorageDir = new File(dirPath);
        // mkdir creates only the last directory level, so the parent of dirPath must already
        // exist.
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdir();

        final File targetFile = new File(filePath);
        if (!targetFile.exists()) {
            try {
                targetFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream fs = null;
                try {
                    URL urlObject = new URL(url);
                    connection = (HttpURLConnection) urlObject.openConnection();
                    connection.connect();
                    int length = connection.getContentLength();
                    int counts = 0;
                    is = connection.getInputStream();
                    fs = new FileOutputStream(targetFile);
                    int read;
                    byte[] b = new byte[1024];
                    // Each pass reads up to 1024 bytes and posts a progress update; read returns
                    // -1 at end of stream, ending the loop with a success message. Example: 300 of
                    // 1200 bytes gives (int)(300 / 1200f * 100) = 25.
                    while (true) {
                        downloading = true;
                        read = is.read(b);
                        counts += read;
                        int progress = (int) (counts / (float) length * 100);
                        DownloadManager.this.progress = progress;
                        handler.sendEmptyMessage(MSG_PROGRESS);
                        if (read <= 0) {
                            handler.sendEmptyMessage(MSG_SUCCESS);
                            downloading = false;
                            break;
                        }
                        fs.write(b, 0, read);

                        // Checked after each chunk is written; breaking here ends the loop without
                        // a success message.
                        if (cancelled) {
                            break;
                        }
                    }
                    fs.close();
                    is.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    downloading = false;
                    handler.sendEmptyMessage(MSG_FAILURE);
                } finally {
                    // Closes the streams a second time after the normal path; closeQuietly only
                    // prints a failing close.
                    closeQuietly(fs);
                    closeQuietly(is);
                    if (connection != null) connection.disconnect();
                }
            }
        });

        // Locking on the instance makes the check-and-set of downloading atomic; a call that finds
        // a download running only shows a toast.
        synchronized (this) {
            if (!downloading) {
                downloading = true;
                thread.start();
            } else {
                ToastUtil.showToast(App.getInstance(), "正在下载...", Toast.LENGTH_SHORT);
            }
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the manager weakly so queued messages do not keep it alive. The progress value is read
     * from the manager's field at delivery time, so it may be newer than when the message was
     * posted.
     */
    private static class MyHandler extends Handler {
        private WeakReference<DownloadManager> managerRef;

        MyHandler(DownloadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {

            DownloadManager manager = managerRef.get();
            switch (msg.what) {

                case MSG_PROGRESS:
                    if (manager.listener != null) manager.listener.onProgress(manager.progress);
                    break;
                case MSG_SUCCESS:
                    if (manager.listener != null) manager.listener.onSuccess();
                    break;
                case MSG_FAILURE:
                    if (manager.listener != null) manager.listener.onFailure();
                    break;
            }
        }
    }


    public interface OnDownloadListener {
        void onSuccess();

        void onProgress(int progress);

        void onFailure();
    }
}
