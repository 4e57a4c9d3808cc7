/*
 * Checks whether the installed app version is at least the server's. If it is not, the class
 * downloads a new APK into the cache directory while a progress dialog is shown, then launches the
 * system installer on it. downloadAPK opens the dialog before starting the download, so the
 * progress views and the dialog exist when listener callbacks arrive. Success and failure are also
 * reported through the optional Callback. setShowCancel must be called before downloadAPK, because
 * the dialog's cancelable flag is set from it when the dialog is built.
 */
package com.brivelor.paiku.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brivelor.paiku.R;

import java.io.File;
import java.io.IOException;

public class UpdateHelper implements IUpdateHelper{

    Activity context;

    boolean showCancel;
    /**
     * 下载安装包的路径
     */
    private String savePath;
    /**
     * 保存安装包的名称
     */
    private String saveFileName;
    TextView mDownloadProgress;
    ProgressBar mProgress;
    AlertDialog alertDialog;
    Callback callback;
    private double clientVersion;
    public UpdateHelper(Activity context) {
        this.context = context;
        // installAPK rebuilds the path from savePath and saveFileName, so it must match the
        // location handed to DownloadManager.
        savePath = context.getCacheDir().getPath();
        saveFileName = "brivelor.apk";

    }

    public void setShowCancel(boolean canCancel) {
        this.showCancel = canCancel;
    }


    /**
     * 判断当前版本是否为最新版本
     */
    @Override
    public  boolean checkIsLatestVersion(String serverVersion){
        boolean isLatestVersion = false;
        String replace = getVersionName().replace(".", "");
        StringBuilder stringBuilder = new StringBuilder(replace);
       // Both doubles keep the first digit and put the remaining digits after a dot, so "1.2.3"
       // becomes 1.23. They are only logged, and a non-numeric part makes parseDouble throw before
       // the comparison runs.
       String substring = stringBuilder.insert(1, ".").toString();
        clientVersion = Double.parseDouble(substring);
        String replaceServerVersion = serverVersion.replace(".", "");
        StringBuilder builder = new StringBuilder(replaceServerVersion);
        String substringServer = builder.insert(1, ".").toString();
        double serviceVersion = Double.parseDouble(substringServer);
        LogUtil.d(this, "clientVersion:" + clientVersion + "\nserverVersion:" + serviceVersion);
        // Equal versions count as latest, and so does a client newer than the server.
        isLatestVersion = compareVersion(getVersionName(), serverVersion) >= 0;
        return isLatestVersion;
    }

    /**
     * Compares the dot-separated parts as numbers, treating missing parts as 0. For example,
     * "1.10" vs "1.9" returns 1 because 10 > 9, and "1.2" vs "1.2.0" returns 0. Non-integer parts
     * throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }



    /**
     * 返回当前程序版本名
     */
    @Override
    public String getVersionName() {
        // Stays null when the package lookup fails.
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void downloadAPK(String baseUrl) {
        showDownloadDialog();
        DownloadManager downloadManager = DownloadManager.getSingleton(savePath, saveFileName, baseUrl);
        downloadManager.download();
        downloadManager.setOnDownloadListener(new com.brivelor.downloadlib.listener.OnDownloadListener() {
            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloading(final long len, final long totalLen) {
                // Views are touched only on the UI thread. The percentage uses integer division,
                // so 512 of 2048 bytes gives 25.
                if (mProgress != null){
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setProgress((int) (len * 100 / totalLen));
                            mDownloadProgress.setText(len * 100 / totalLen + "%");
                        }
                    });
                }
            }

            @Override
            public void onDownloadSuccess(File apkFile) {
                 // installAPK reads the saved path, not this File.
                 Constant.FILE_APK = apkFile;
                if (callback != null)
                    callback.onDownloadSuccess();
                installAPK();
                alertDialog.dismiss();
            }

            @Override
            public void needDownloadAgain(String baseUrl) {
            }

            @Override
            public void onDownloadFailure(int errCode) {
                if (alertDialog != null) {
                    // The negative button, hidden when the dialog opened, is shown so the user can
                    // close the dialog and report failure.
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                    Toast.makeText(context,R.string.update_download_fail,Toast.LENGTH_SHORT).show();
                }
                if (callback !=null)
                callback.onDownloadFailure();
            }
        });
    }

    /**
     * 安装apk
     */
    final void installAPK() {
        String apkPath = savePath + File.separator + saveFileName;
        // Mode 644 makes the file in the private cache readable by other processes, such as the
        // package installer.
        String command = "chmod 644 " + apkPath;
        try {
            Process process = Runtime.getRuntime().exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and carries on to the install attempt.
            Thread.currentThread().interrupt();
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            // Does nothing, without any error, when no file exists at the expected path.
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkFile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }

    public void showDownloadDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        TextView customTitle = new TextView(context);
        customTitle.setText(context.getString(R.string.update_downloading));
        customTitle.setTextSize(16);
        customTitle.setTextColor(Color.BLACK);
        customTitle.setPadding(30, 20, 10, 10);
        builder.setCustomTitle(customTitle);
        builder.setPositiveButton(context.getString(R.string.update_install), null);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        mDownloadProgress = (TextView) v.findViewById(R.id.update_tv_download);
        builder.setView(v);
        alertDialog = builder.create();
        alertDialog.setCancelable(showCancel);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "退出重试", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if (callback != null)
                    callback.onDownloadFailure();
            }
        });
        alertDialog.show();
        // Buttons exist only after show(), so the positive listener is replaced here. The new
        // listener installs the APK before dismissing, instead of only dismissing.
        android.widget.Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installAPK();
                alertDialog.dismiss();
            }
        });
        // Both buttons start hidden. The negative one reappears only on download failure, and
        // nothing here makes the positive one visible again.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);

        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, so with showCancel false the Back key cannot
                // close the dialog.
                return showCancel ? false : true;
            }
        });
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        public void onDownloadSuccess();

        public void onDownloadFailure();
    }
}
