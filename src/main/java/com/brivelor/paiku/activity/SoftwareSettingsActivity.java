package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aaron.refreshlayout.util.DensityUtil;
import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.UpdataVersion;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.DataCleanManager;
import com.brivelor.paiku.util.DialogUtil;
import com.brivelor.paiku.util.NetworkUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.util.UpdateHelper;

import framework.bean.Request;
import framework.bean.Response;

import java.util.Map;

/**
 * 软件设置
 */
public class SoftwareSettingsActivity extends AppBaseActivity implements View.OnClickListener {

    private TextView titleView, cacheSizeView, versionView;
    private UpdateHelper updateHelper;
    private boolean downloading;

    /**
     * Both the version label and the newest flag are read from the "brivelor_account_set"
     * preferences.
     */
    @Override
    public void initData() {
        //是否已经是最新版本
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_newest", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            versionView.setText("V" + SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "version_code", SharePreferenceUtil.VALUE_IS_STRING) + " (最新版本)");
        } else {
            versionView.setText("V" + SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "version_code", SharePreferenceUtil.VALUE_IS_STRING));
        }

        refreshCacheSize();//刷新缓存大小
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.software_settings_title);
        cacheSizeView = (TextView) findViewById(R.id.settings_tv_clean_cache);
        versionView = (TextView) findViewById(R.id.settings_tv_update);


        makeTitleBold(titleView);
        findViewById(R.id.software_iv_back).setOnClickListener(this);
        findViewById(R.id.settings_rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.settings_rl_check_update).setOnClickListener(this);
        findViewById(R.id.settings_rl_about_us).setOnClickListener(this);
    }

    @Override
    public int setViewId() {
        return R.layout.activity_software_settings;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.software_iv_back:
                finish();
                break;
            case R.id.settings_rl_clear_cache:
                //清除缓存
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The shared two-button layout is reused here, and its call button is relabelled
                // to confirm the cleanup.
                View cleanView = View.inflate(this, R.layout.dialog_delete_and_phone, null);
                builder.setView(cleanView);
                builder.setCancelable(true);
                TextView dialogCancel = (TextView) cleanView.findViewById(R.id.dialog_tv_cancel);
                final TextView dialogDelete = (TextView) cleanView.findViewById(R.id.dialog_tv_call);
                TextView dialogMessage = (TextView) cleanView.findViewById(R.id.dialog_message);
                dialogMessage.setText("确定要清除缓存吗？");
                dialogDelete.setText("确定");

                final AlertDialog dialog = builder.create();
                // The background is made transparent so the layout's own shape shows. The width is
                // set after show(), because the window's size is only laid out once it is shown.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                dialog.getWindow().setLayout(DensityUtil.dp2px(313f), ViewGroup.LayoutParams.WRAP_CONTENT);
                //取消按钮
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                //确定按钮
                dialogDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Request request = new Request();
                        request.setTag(2080);
                        // This request sends no data. The success case for 2080 shows a toast and
                        // recomputes the size.
                        go(2080, request, true, R.string.prompt);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.settings_rl_check_update:
                // This stays true from the start of a download until the helper's finished or
                // failed callback clears it, and it blocks new update checks.
                if (downloading) {
                    ToastUtil.show(this, "正在下载...", Toast.LENGTH_SHORT);
                    return;
                }
                checkForUpdate();
                break;
            case R.id.settings_rl_about_us:
                Intent i = new Intent(this, AboutUsiActivity.class);
                startActivity(i);
                break;
        }
    }

    /**
     * 更新缓存数量
     */
    public void refreshCacheSize() {
        // The size is computed on a worker thread, and only the label update is posted back to the
        // UI thread. If the computation throws, the trace is printed and the label stays as it
        // was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String cacheSize = DataCleanManager.getTotalCacheSize(App.getContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A zero result is shown in MB so that an empty cache uses the same
                            // unit as the label.
                            if (cacheSize.contains("0.0Byte")) {
                                cacheSizeView.setText("0.0MB");
                            } else {
                                cacheSizeView.setText(cacheSize);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void checkForUpdate() {
        // One helper is kept for the screen's lifetime, but its callback is replaced on every
        // check.
        if (CheckUtil.isEmpty(updateHelper)) {
            updateHelper = new UpdateHelper(this);
        }
        updateHelper.setCallback(new UpdateHelper.Callback() {
            @Override
            public void onDownloadFinished() {
                downloading = false;
            }

            @Override
            public void onDownloadFailed() {
                downloading = false;
            }
        });
        requestUpdate();
    }

    private void requestUpdate() {
        //已经是最新版本则不再请求
        if ((boolean) SharePreferenceUtil.getAttributeByKey(App.getContext(), "brivelor_account_set", "is_newest", SharePreferenceUtil.VALUE_IS_BOOLEAN)) {
            ToastUtil.show(this, "已是最新版本", Toast.LENGTH_SHORT);
        } else {
            Request request = new Request();
            request.setTag(2069);
            Map<String, Object> map = URLConstant.buildUserParams();
            // The installed version name is sent so the server can compare it against the latest
            // release.
            map.put("versionNo", updateHelper.getVersionName());
            request.setData(map);
            go(2069, request, true, R.string.prompt);
        }
    }

    /**
     * 提示更新dialog
     */
    public void showUpdateDialog(boolean isEnforce, String version, String about, final String url) {
        final RelativeLayout updataView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.updata_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        if (dialog.getWindow() != null) {
            // The content view is replaced only after show(), when the window exists, and only if
            // the window is not null.
            dialog.getWindow().setContentView(updataView);
        }
        TextView update = (TextView) updataView.findViewById(R.id.update_tv_download);
        TextView cancel = (TextView) updataView.findViewById(R.id.update_tv_cancel);
        dialog.setCancelable(!isEnforce);
        cancel.setVisibility(isEnforce ? View.GONE : View.VISIBLE);
        TextView aboutUp = (TextView) updataView.findViewById(R.id.update_tv_detail);
        if (!CheckUtil.isEmpty(about)) {
            aboutUp.setText(about);
        }
        TextView newVersion = (TextView) updataView.findViewById(R.id.updatatitle);
        newVersion.setText(getResources().getString(R.string.find_new_version) + version);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On mobile data the user must confirm first. On Wi-Fi, or when no network is
                // reported, the download starts right away.
                if (NetworkUtil.isNetworkAvailable() && !NetworkUtil.isWifi(SoftwareSettingsActivity.this)) {
                    DialogUtil.showConfirmDialog(SoftwareSettingsActivity.this, "当前不是wifi状态，是否继续下载", "继续下载"
                            , new DialogUtil.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The flag is raised before the download starts, so a second
                                    // tap on check-update is refused while it runs.
                                    downloading = true;
                                    updateHelper.download(url);
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                } else {
                    downloading = true;
                    updateHelper.download(url);//下载新版本
                    dialog.dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);

        int tag = (int) response.getTag();
        switch (tag) {
            case 2080:
                ToastUtil.show(this, "清除缓存成功!", Toast.LENGTH_SHORT);
                refreshCacheSize();
                break;
            case 2069:
                UpdataVersion version = (UpdataVersion) response.getData();
                // An isShow of "Y" means an update is offered. Any other value marks the app as
                // newest and stores that flag, so later checks stop asking the server.
                if ("Y".equals(version.getIsShow())) {
                    updateHelper.setHasNewVersion(true);

                    showUpdateDialog("Y".equals(version.getIsForcedUpdate()), version.getVersionNo(), version.getRemark(), version.getDownloadUrl());
                } else {
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "is_newest", true);
                    ToastUtil.show(this, "已是最新版本", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 加粗标题字体
     */
    private void makeTitleBold(TextView title) {
        title.getPaint().setFakeBoldText(true);
    }
}
