/*
 * Settings screen that opens address, ID card, password and about pages, confirms cache clearing
 * and logout, and checks for app updates. Views are looked up in initView, click handling is wired
 * in initListener, and the version label is filled in initData from stored preferences. Each
 * resume starts a background VersionLoader thread. An update check runs only when the stored
 * is_newest flag is false and no download is flagged. The check's callback can then call
 * showUpdateDialog with the server's version, URL and notes.
 */
package com.brivelor.paiku.features.setting;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivelor.paiku.R;
import com.brivelor.paiku.activity.AboutUsActivity;
import com.brivelor.paiku.activity.AddressManageActivity;
import com.brivelor.paiku.activity.BaseActivity;
import com.brivelor.paiku.activity.ChangePasswordActivity;
import com.brivelor.paiku.http.ApiClient;
import com.brivelor.paiku.features.setting.identity.IdCardListActivity;
import com.brivelor.paiku.subscriber.ApiRequest;
import com.brivelor.paiku.utils.CommonUtil;
import com.brivelor.paiku.utils.DialogUtil;
import com.brivelor.paiku.utils.SharedPreferenceUtil;
import com.brivelor.paiku.utils.SnakeBarHelper;
import com.brivelor.paiku.utils.UpdateHelper;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout addressLayout;
    private RelativeLayout idCardLayout;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout aboutUsLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout checkUpdateLayout;
    /**
     * Package-private, like updateHelper and isDownloading, so same-package helpers that are
     * handed this activity can read or change it.
     */
    TextView cacheTextView;
    private TextView updateTextView;
    UpdateHelper updateHelper;
    /**
     * Checked before starting an update request; while true, a message is shown instead of a
     * second check.
     */
    boolean isDownloading;


    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        addressLayout = (RelativeLayout) findViewById(R.id.settings_address);
        idCardLayout = (RelativeLayout) findViewById(R.id.settings_id_card);
        changePasswordLayout = (RelativeLayout) findViewById(R.id.settings_rl_change_password);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.settings_rl_about_us);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.settings_rl_clear_cache);
        cacheTextView = (TextView) findViewById(R.id.settings_tv_clean_cache);
        checkUpdateLayout = (RelativeLayout) findViewById(R.id.settings_rl_check_update);
        updateTextView = (TextView) findViewById(R.id.settings_tv_update);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen starts one more loader thread
        // each time.
        refreshCacheSize();
    }

    public void refreshCacheSize() {
        // VersionLoader gets this activity and runs on its own plain Thread, off the main thread,
        // and nothing here keeps or joins that thread.
        Runnable r = new VersionLoader(this);
        new Thread(r).start();
    }

    @Override
    protected void initListener() {
        addressLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        changePasswordLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        findViewById(R.id.settings_bt_exit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (SharedPreferenceUtil.getBoolean("is_newest", true)) {
            // is_newest defaults to true, so a missing flag shows the suffix; for example, a
            // stored version_code of "3" gives "V3" plus the suffix, and a missing code leaves
            // just "V".
            updateTextView.setText("V" + SharedPreferenceUtil.getString("version_code", "") + " (最新版本)");
        } else {
            updateTextView.setText("V" + SharedPreferenceUtil.getString("version_code", ""));
        }
    }

    @Override
    public void onClick(View v) {
        // A null view makes the whole click a no-op.
        if (v != null) {
            switch (v.getId()) {
                case R.id.settings_address:
                    startActivity(new Intent(this, AddressManageActivity.class));
                    break;
                case R.id.settings_id_card:
                    startActivity(new Intent(this, IdCardListActivity.class));
                    break;
                case R.id.settings_rl_change_password:
                    startActivity(new Intent(this, ChangePasswordActivity.class));
                    // Unlike the other entries, this one closes settings, so backing out of the
                    // password screen does not return here.
                    finish();
                    break;
                case R.id.settings_rl_about_us:
                    startActivity(new Intent(this, AboutUsActivity.class));
                    break;
                case R.id.settings_rl_clear_cache:
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Reuses a shared dialog layout whose confirm control has the id
                    // dialog_tv_call, relabelled for this use.
                    View clearView = View.inflate(this, R.layout.dialog_delete_and_phone, null);
                    builder.setView(clearView);
                    builder.setCancelable(true);
                    TextView cancel = (TextView) clearView.findViewById(R.id.dialog_tv_cancel);
                    TextView confirm = (TextView) clearView.findViewById(R.id.dialog_tv_call);
                    TextView tv = (TextView) clearView.findViewById(R.id.dialog_message);
                    tv.setText("确定要清除缓存吗？");
                    confirm.setText("确定");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Listeners go on after show(); the views already exist because the layout was
                    // inflated above, and each listener gets the dialog so it can close it.
                    cancel.setOnClickListener(new ClearCacheCancelListener(this, dialog));
                    confirm.setOnClickListener(new ClearCacheConfirmListener(this, dialog));
                    break;
                case R.id.settings_rl_check_update:
                    // The stored flag wins over isDownloading, so when is_newest is true or unset,
                    // no request is ever made, even mid-download.
                    if (SharedPreferenceUtil.getBoolean("is_newest", true)) {
                        SnakeBarHelper.getInstance().showSnakeBar("已是最新版本");
                    } else if (isDownloading) {
                        SnakeBarHelper.getInstance().showSnakeBar("正在下载...");
                    } else {
                        checkUpdate();
                    }
                    break;
                case R.id.settings_bt_exit:
                    DialogUtil.showDialog(this, "确定退出当前账号", null, new LogoutListener(this));
                    break;
            }
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // A new UpdateHelper replaces any earlier one on every check, and its version name is what
        // the server compares against.
        updateHelper = new UpdateHelper(this);
        // The third argument is true here, while the ID card list builds its ApiRequest from two
        // callbacks instead.
        ApiRequest request = new ApiRequest(new UpdateCheckCallback(this), this, true);
        ApiClient.getInstance().checkVersion(request, updateHelper.getVersionName());
    }


    /**
     * 显示更新对话框
     */
    public void showUpdateDialog(String newVersion, final String url, String content) {
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.updata_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView because an AlertDialog builds its own content
        // on show(), which would replace a view set earlier.
        dialog.show();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setContentView(view);
        }
        TextView updatatitle = (TextView) view.findViewById(R.id.updatatitle);
        TextView moreinfo = (TextView) view.findViewById(R.id.update_tv_download);
        TextView cancel = (TextView) view.findViewById(R.id.update_tv_cancel);
        TextView btdetail = (TextView) view.findViewById(R.id.update_tv_detail);
        // The detail text keeps its layout default unless CommonUtil.checkIsNull says content is
        // not null.
        if (!CommonUtil.checkIsNull(content)) {
            btdetail.setText(content);
        }
        // The version is appended with no separator, so a newVersion of "2.1" follows the resource
        // text directly.
        String info = getResources().getString(R.string.find_new_version) + newVersion;
        updatatitle.setText(info);
        // The download button gets the URL and the dialog, and cancel gets only the dialog.
        moreinfo.setOnClickListener(new DownloadClickListener(this, url, dialog));
        cancel.setOnClickListener(new UpdateDismissListener(this, dialog));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
