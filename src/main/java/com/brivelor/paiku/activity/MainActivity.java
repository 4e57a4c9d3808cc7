/*
 * Hosts the app's home screen. Three tab fragments (home, search, mine) share one container and
 * are driven by a radio group, and two other buttons open separate screens. On start it runs MLink
 * deferred routing, checks for a newer version and may show an update dialog, asks for phone and
 * storage permissions, then shows the tab the launching intent asks for. A JSON "wxBack" extra is
 * read on start and on every new intent, and routes to a detail, shop, auction or maker page.
 * currentIndex and checkedId record the visible tab and its button, so the stand-alone screens can
 * restore the selection.
 */
package com.brivelor.paiku.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.magicwindow.MLink;
import cn.magicwindow.Session;
import cn.magicwindow.mlink.annotation.MLinkDefaultRouter;

import com.brivelor.paiku.R;
import com.brivelor.paiku.baselibrary.controller.AppBaseActivity;
import com.brivelor.paiku.baselibrary.util.CheckUtil;
import com.brivelor.paiku.baselibrary.util.FragmentUtils;
import com.brivelor.paiku.baselibrary.util.JSONDeserializer;
import com.brivelor.paiku.baselibrary.util.PermissionUtils;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.UpdataVersion;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.fragment.HomeMineFragment;
import com.brivelor.paiku.fragment.HomeNewFragment;
import com.brivelor.paiku.fragment.MainSearchFragment;
import com.brivelor.paiku.listener.IUpdateHelper;
import com.brivelor.paiku.util.MobileInfoUtil;
import com.brivelor.paiku.util.ToastUtil;
import com.brivelor.paiku.util.UpdateHelper;

import framework.bean.Request;
import framework.bean.Response;

import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@MLinkDefaultRouter
public class MainActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * Intent
     *
     * @param context
     * @return
     */
    public static Intent createIntent(Context context, int count, int id, String wxBack) {
        // Bundles the tab index ("count"), the radio button id to check ("id") and the JSON
        // routing payload ("wxBack"), which initData and handleWxBack read back.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("id", id);
        intent.putExtra("wxBack", wxBack);
        return intent;
    }

    /**
     * Slots follow the tab indexes used by onClick: 0 home, 1 search, 2 mine. They are filled by
     * initFragments.
     */
    private Fragment[] fragments = new Fragment[3];

    private FrameLayout container;
    private RadioGroup radioGroup;
    private TextView gotoTopView;

    /**
     * currentIndex is the visible tab, and checkedId is the button id last passed to showFragment.
     * checkedId is checked again when a button opens another screen instead of a tab.
     */
    private int currentIndex;
    private int checkedId;

    private IUpdateHelper updateHelper;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because handleWxBack parses the payload through getIntent();
        // without it, a reused activity would act on the previous intent's payload.
        setIntent(intent);
        handleWxBack(intent);
    }

    private void initFragments() {
        fragments[0] = HomeNewFragment.newInstance();
        fragments[1] = MainSearchFragment.newInstance();
        fragments[2] = HomeMineFragment.newInstance();
        // currentIndex is still 0 here, because initData calls showFragment only after this method
        // returns.
        FragmentUtils.add(getSupportFragmentManager(), fragments, R.id.main_fl_container, currentIndex);
    }

    public void showFragment(int index, int id) {
        this.currentIndex = index;
        // The fragments array must already be filled by initFragments. Assigning checkedId inside
        // the check call keeps the recorded id and the checked button identical.
        FragmentUtils.showHide(index, fragments);
        radioGroup.check(this.checkedId = id);
    }

    /**
     * 获取渠道号
     *
     * @return
     */
    public String getChannel() {
        // Reads the UMENG_CHANNEL meta-data entry declared for this package in the manifest.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString("UMENG_CHANNEL");
    }

    /**
     * 版本更新提示框
     *
     * @param isForce        强制更新
     * @param versionName    版本号
     * @param describe       描述
     * @param downLoadAdress 下载地址
     */
    public void showUpdateDialog(boolean isForce, String versionName, String describe, final String downLoadAdress) {

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.updata_dialog, null);
        final Dialog builderDialog = new AlertDialog.Builder(MainActivity.this).create();//创建对话框

        // The dialog is not cancelable, and the key listener below consumes every key. It closes
        // only through the cancel button, or when the back key finishes the whole activity.
        builderDialog.setCancelable(false);
        builderDialog.show();
        if (builderDialog.getWindow() != null) {
            builderDialog.getWindow().setContentView(view);
        }

        TextView btnUpdate = (TextView) view.findViewById(R.id.update_tv_download);
        TextView btnNo = (TextView) view.findViewById(R.id.update_tv_cancel);

        TextView dec = (TextView) view.findViewById(R.id.update_tv_detail);
        if (!CheckUtil.isEmpty(describe)) {
            dec.setText(describe);
        }
        if (isForce) {
            // A forced update hides the cancel button. The user can then only download, or leave
            // the app with back.
            btnNo.setVisibility(View.GONE);
        }
        TextView updatatitle = view.findViewById(R.id.updatatitle);
        updatatitle.setText(getResources().getString(R.string.find_new_version) + versionName);


        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新
                updateHelper.downloadUpdate(downLoadAdress);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录点击取消的时间
                long currentTime = System.currentTimeMillis();
                // Stores the cancel time that onSuccess compares against its 48-hour window before
                // it offers a non-forced update again.
                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "update_click_cancel", currentTime);

                builderDialog.dismiss();

            }
        });

        builderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                // Acting only on ACTION_UP finishes once per press. Returning true for every key
                // stops the dialog from handling back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    finish();
                }
                return true;
            }
        });
    }


    /**
     * 监听android返回按钮
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the activity is not finished directly; handleBackPress
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * 0 means there was no earlier press, so the first press is always outside the window and only
     * shows the toast.
     */
    private long lastBackPressTime = 0;

    private void handleBackPress() {
        long curTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a press at 10,000 ms shows the toast and is
        // recorded. A press at 11,500 ms (1,500 apart) finishes. A press at 12,500 ms (2,500
        // apart) shows the toast again and becomes the new reference.
        if (curTime - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序", Toast.LENGTH_SHORT);
            lastBackPressTime = curTime;
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //sdk退出
        Session.onKillProcess();
    }

    @Override
    public void initData() {
        MLink.getInstance(this).deferredRouter();

        // radioGroup must already be bound by initView. Home is checked before any fragment
        // exists.
        radioGroup.check(R.id.main_rb_home);

        // updateHelper must exist before requestUpdateCheck, which reads its version name, and
        // before any update dialog's download button is pressed.
        updateHelper = new UpdateHelper(this);
        requestUpdateCheck();

        //权限
        requestPermissions();

        //初始Fragment
        initFragments();
        //判断是否跳转页面
        if (!CheckUtil.isEmpty(getIntent().getIntExtra("count", 0))) {
            // Opens the tab given by the "count" extra (default 0) and checks the "id" button,
            // falling back to home. initFragments must have run first.
            showFragment(getIntent().getIntExtra("count", 0), getIntent().getIntExtra("id", R.id.main_rb_home));
        }

        // Routing runs last, after the tab is shown, so the target page opens on top of the home
        // screen.
        handleWxBack(getIntent());
    }

    private void handleWxBack(Intent intent) {
        // Only a non-empty "wxBack" JSON string is parsed. Its "page" value picks the target
        // screen, and "pkId" becomes that screen's id extra.
        if (!CheckUtil.isEmpty(intent.getStringExtra("wxBack"))) {
            Map<String, Object> messageMap = JSONDeserializer.parseMap(getIntent().getStringExtra("wxBack"));
            if (!CheckUtil.isEmpty(messageMap)) {
                Intent mIntent = null;
                // detail and fantasyDetail pass pkId as productId, shop and saleList pass it as
                // originId, and lightDetail passes it through LuxuryDetailActivity.newIntent.
                if (messageMap.get("page").equals("detail")) {
                    mIntent = new Intent(this, GoodsDetailsActivity.class);
                    mIntent.putExtra("productId", messageMap.get("pkId").toString());
                } else if (messageMap.get("page").equals("lightDetail")) {
                    mIntent = LuxuryDetailActivity.newIntent(this, messageMap.get("pkId").toString());
                } else if (messageMap.get("page").equals("fantasyDetail")) {
                    mIntent = new Intent(this, FantasyGoodsActivity.class);
                    mIntent.putExtra("productId", messageMap.get("pkId").toString());
                } else if (messageMap.get("page").equals("shop")) {
                    mIntent = new Intent(this, FantasyShopActivity.class);
                    mIntent.putExtra("originId", messageMap.get("pkId").toString());
                } else if (messageMap.get("page").equals("saleList")) {
                    mIntent = new Intent(this, AuctionChildActivity.class);
                    mIntent.putExtra("originId", messageMap.get("pkId").toString());
                } else if (messageMap.get("page").equals("recom")) {
                    // A user with no stored userId is sent to registration, and pkId is kept under
                    // maker_login_register. MakerActivity clears that key when it opens.
                    String userId = (String) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "userId", SharePreferenceUtil.VALUE_IS_STRING);
                    if (CheckUtil.isEmpty(userId)) {
                        SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "maker_login_register", messageMap.get("pkId").toString());
                        mIntent = new Intent(this, RegisterActivity.class);
                        mIntent.putExtra("entry_tag", "maker_login_register");
                    } else {
                        mIntent = new Intent(this, MakerActivity.class);
                    }
                }
                // An unmatched page leaves mIntent null, so nothing is started.
                if (!CheckUtil.isEmpty(mIntent)) {
                    // With NEW_TASK and CLEAR_TOP, if the target activity is already in the task,
                    // the activities above it are closed and it is brought forward.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }

            }
        }
    }


    @Override
    public void initView() {
        container = (FrameLayout) findViewById(R.id.main_fl_container);
        radioGroup = (RadioGroup) findViewById(R.id.main_rg);
        gotoTopView = (TextView) findViewById(R.id.main_goto_top);

        // Home, sort and mine switch tabs; auction and luxury open separate activities. All five
        // are handled in onClick.
        findViewById(R.id.main_rb_home).setOnClickListener(this);
        findViewById(R.id.main_rb_auction).setOnClickListener(this);
        findViewById(R.id.main_tv_sort).setOnClickListener(this);
        findViewById(R.id.main_tv_luxury).setOnClickListener(this);
        findViewById(R.id.main_tv_mine).setOnClickListener(this);

    }

    @Override
    public int setViewId() {
        return R.layout.activity_home;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.main_rb_home:
                showFragment(0, id);
                break;
            case R.id.main_tv_sort:
                showFragment(1, id);
                break;
            case R.id.main_tv_mine:
                showFragment(2, id);
                break;
            //下面两个是独立的界面，需要回退保持选中
            case R.id.main_rb_auction:
                // checkedId comes from the last showFragment call, so the radio group goes back to
                // the tab that is still showing.
                radioGroup.check(checkedId);
                startActivity(new Intent(this, FantasyActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            case R.id.main_tv_luxury:
                radioGroup.check(checkedId);
                startActivity(new Intent(this, LuxuryActivity.class));
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
                break;
            default:

                break;
        }
    }


    /**
     * 动态申请权限
     */
    public void requestPermissions() {
        // Asks for the phone and storage permission groups through defaultRequest. A grant stores
        // the device IMEI under system_set/phone_imei, and a denial is only logged.
        PermissionUtils.permission("android.permission-group.PHONE", "android.permission-group.STORAGE")
                .defaultRequest(R.string.permission,
                        new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                //获取手机IMEI号
                                SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "system_set", "phone_imei", MobileInfoUtil.getImei(App.getInstance()));
                                Log.e("permission", "success---");
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                Log.e("permission", "error");
                            }
                        });
    }

    /**
     * 版本更新
     */
    private void requestUpdateCheck() {
        Request request = new Request();
        // Tag 2069 is passed again to go() and is matched in onSuccess to route the reply.
        request.setTag(2069);

        Map map = URLConstant.buildUserParams();
        // The installed version name is sent along with the common user parameters.
        map.put("versionNo", updateHelper.getVersionName());
        // 设置页显示的版本号
        SharePreferenceUtil.saveOrUpdateAttribute(App.getContext(), "brivelor_account_set", "version_code", updateHelper.getVersionName());
        request.setData(map);
        go(2069, request, true, R.string.prompt);
    }

    @Override
    public void onSuccess(Response response) {
        super.onSuccess(response);
        switch ((int) response.getTag()) {
            case 2069:  //版本更新
                UpdataVersion updataVersion = (UpdataVersion) response.getData();
                // An isShow of "Y" first sets is_newest to false, then shows the dialog unless a
                // non-forced update was cancelled recently. Any other isShow does nothing.
                if ("Y".equals(updataVersion.getIsShow())) {
                    SharePreferenceUtil.saveOrUpdateAttribute(App.getInstance(), "brivelor_account_set", "is_newest", false);
                    //非强制更新时，两天内点击过取消则不再提示
                    if ("N".equals(updataVersion.getIsForcedUpdate())) {
                        long costTime = System.currentTimeMillis() - (long) SharePreferenceUtil.getAttributeByKey(App.getInstance(), "brivelor_account_set", "update_click_cancel", SharePreferenceUtil.VALUE_IS_LONG);
                        // 48*60*60*1000 = 172,800,000 ms. Example: a cancel one day ago gives
                        // about 86,400,000, which is below the limit, so break skips the dialog. A
                        // cancel three days ago gives 259,200,000, and the dialog shows. Forced
                        // updates never reach this check.
                        if (costTime < 48 * 60 * 60 * 1000) {
                            break;
                        }
                    }
                    //更新
                    showUpdateDialog("Y".equals(updataVersion.getIsForcedUpdate()), updataVersion.getVersionNo(), updataVersion.getRemark(), updataVersion.getDownloadUrl());
                }

                break;
            default:
                break;
        }
    }

}
