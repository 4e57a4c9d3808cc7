/*
 * Downloads a new APK into the cache directory while a progress dialog is showing, then hands the
 * file to the system installer. It also compares version strings and reports the installed version
 * name. setForceUpdate has to come before download, because the dialog's cancelable setting is
 * read when the dialog is built. An optional Callback from setCallback hears whether the download
 * succeeded or failed.
 */
package com.brivelor.paiku.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.listener.IUpdateHelper;

import java.io.File;

/**
 * 版本更新帮助类：下载新版本安装包并安装。
 */
public class UpdateHelper implements IUpdateHelper {
    /**
     * The same name is passed to DownloadManager and used for the File that installApk opens.
     */
    private static final String APK_NAME = "brivelor.apk";

    private Activity activity;
    /**
     * Only read when download builds the dialog.
     */
    private boolean forceUpdate;
    private Callback callback;
    private ProgressDialog progressDialog;

    public UpdateHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A forced update's progress dialog cannot be closed by back.
     */
    @Override
    public void setForceUpdate(boolean isForce) {
        this.forceUpdate = isForce;
    }

    @Override
    public void downloadUpdate(String downloadUrl) {
        download(downloadUrl);
    }

    /**
     * Compares dotted versions part by number: negative when v1 is older than v2, 0 when equal,
     * positive when newer. "1.2" equals "1.2.0"; "1.10" is newer than "1.9".
     */
    @Override
    public int compareVersion(String v1, String v2) {
        // split takes a regex, hence the escaped dot. A part that is not a number makes parseInt
        // throw NumberFormatException.
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            // A missing part counts as 0. So "1.2" against "1.2.0" compares 0 with 0 at the third
            // part and returns 0, and "1.10" against "1.9" compares 10 with 9 and returns 1.
            int n1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int n2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 返回当前程序版本名；读不到时为 null
     */
    @Override
    public String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * true clears the stored "newest version" flag that the settings screen shows.
     */
    public void setHasNewVersion(boolean hasNewVersion) {
        // Stored inverted: hasNewVersion true writes is_newest false.
        SharePreferenceUtil.saveOrUpdateAttribute(activity, "brivelor_account_set", "is_newest", !hasNewVersion);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Downloads the package into the cache directory with a progress dialog, then opens the system
     * installer. Must be called on the main thread.
     */
    public void download(String url) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // A forced update cannot be cancelled with back; touching outside never cancels the
        // dialog.
        progressDialog.setCancelable(!forceUpdate);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // Built from the same directory and name given to DownloadManager, so installApk opens the
        // downloaded file.
        final File apkFile = new File(activity.getCacheDir(), APK_NAME);
        DownloadManager downloadManager = DownloadManager.getInstance(activity.getCacheDir().getPath(), APK_NAME, url);
        downloadManager.setOnDownloadListener(new DownloadManager.OnDownloadListener() {
            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                // The callback runs before the installer is started.
                if (callback != null) callback.onDownloadFinished();
                installApk(apkFile);
            }

            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }

            @Override
            public void onFailure() {
                progressDialog.dismiss();
                Toast.makeText(activity, "下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                if (callback != null) callback.onDownloadFailed();
            }
        });
        downloadManager.startDownload();
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer as a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, "com.brivelor.paiku.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Below N, the installer reads the file by its path, so the file is made readable by
            // all apps.
            apkFile.setReadable(true, false);
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public interface Callback {
        void onDownloadFinished();

        void onDownloadFailed();
    }
}
