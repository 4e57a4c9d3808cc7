/*
 * Drives the account ("mine") screens of the app under Robolectric and checks their effects on the
 * server data reached through the inherited server field. Each test logs in first by sending
 * command 2004 directly, then builds activities, clicks their views and follows each started
 * intent with next. Results are read from toasts, from the "brivelor_account_set" preferences the
 * app writes, and from records in server.store. Tests that change shared store lists restore them
 * in finally blocks, so later checks in the same test, or other tests, see the list as it was.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.AboutUsiActivity;
import com.brivelor.paiku.activity.AccountAssociatedActivity;
import com.brivelor.paiku.activity.AmendPasswordActivity;
import com.brivelor.paiku.activity.BankCardsActivity;
import com.brivelor.paiku.activity.ChoosePicActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MineCollectionActivity;
import com.brivelor.paiku.activity.MineVoucherActivity;
import com.brivelor.paiku.activity.ModifyPhoneActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.activity.RecomActivity;
import com.brivelor.paiku.activity.RecomOrderActivity;
import com.brivelor.paiku.activity.RecomOrderDetailActivity;
import com.brivelor.paiku.activity.RecomRecordActivity;
import com.brivelor.paiku.activity.SettingsActivity;
import com.brivelor.paiku.activity.SoftwareSettingsActivity;
import com.brivelor.paiku.activity.UntiedBankActivity;
import com.brivelor.paiku.activity.UpdataNickNameActivity;
import com.brivelor.paiku.activity.UsedRecordingActivity;
import com.brivelor.paiku.activity.UserInfoActivity;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;
import com.brivelor.paiku.baselibrary.util.CommonUtil;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.coin.CoinAllFragment;
import com.brivelor.paiku.fragment.coin.CoinAlreadyFragment;
import com.brivelor.paiku.fragment.collection.CollectionAuctionsFragment;
import com.brivelor.paiku.fragment.collection.CollectionGoodsFragment;
import com.brivelor.paiku.fragment.vocher.VoucherActFragment;
import com.brivelor.paiku.fragment.vocher.VoucherUsedFragment;
import com.brivelor.paiku.util.MD5Util;

import framework.bean.Response;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The "mine" tab's jobs driven through their screens against the stand-in. */
public class MineJobsTest extends StubServerTest {

    /**
     * Returns the raw stored object, or null if the key is absent, so a boolean flag compares as a
     * Boolean, as in assertEquals(false, pref("isLogin")).
     */
    private static Object pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).getAll().get(key);
    }

    /** Logs in through command 2004 as LoginActivity does; the model stores the profile. */
    private static void login(String mobile) throws Exception {
        // Every account these tests log in with accepts this password. A failed login stops the
        // test here, before any screen is built.
        assertFalse(login(mobile, "abc12345").isError());
    }

    /**
     * Returns the whole Response so callers can assert on the server's error message when a login
     * is refused.
     */
    private static Response login(String mobile, String password) throws Exception {
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", mobile);
        // The password is sent as its MD5 hash, never as plain text.
        params.put("pwd", MD5Util.md5(password));
        return send(2004, URLConstant.loginUrl(), params);
    }

    /** Opens a row of the settings screen, which stays open behind it. */
    private static Activity fromSettings(int row, Class<? extends Activity> type) {
        // setup() takes the settings screen through create, start and resume, so its rows exist
        // and react to performClick.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(row).performClick();
        return next(settings, type).get();
    }

    /** The laid-out rows of a list (every child of the list that shows text at id). */
    private static List<View> rows(View list, int id) {
        // Measuring and laying out at a fixed 1080x1920 makes the list create its row views. An
        // unlaid-out list has no children to search, and calling this again after a state change
        // rebinds the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            // findViewById also checks the child itself, so only direct children carrying the id
            // in their subtree count. Children without it, such as headers, are skipped.
            if (((ViewGroup) list).getChildAt(i).findViewById(id) != null) {
                found.add(((ViewGroup) list).getChildAt(i));
            }
        }
        return found;
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if it is
     * missing.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Goes through the decor view so ids anywhere in the window are found.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The view of the hosted fragment of this class, also one nested in a hosted fragment. */
    private static View page(FragmentActivity host, Class<?> type) {
        // Returns the first match in the depth-first search that find does. A missing fragment
        // fails with an AssertionError that names the class.
        Fragment found = find(host.getSupportFragmentManager(), type);
        if (found != null) {
            return found.getView();
        }
        throw new AssertionError("no " + type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment that is not of the wanted class is searched through its child manager,
            // which is how pages of a pager nested inside a hosted fragment are reached.
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text directly with no key events, so text watchers fire but no input method is
     * involved.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Builds the activity that the given one started last. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call sees a
        // newer start. It also throws NullPointerException if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started intent is passed on so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void idle() {
        // Runs the tasks already posted to the main looper. It does not wait for background work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutFromSettingsShowsTheLoggedOutMineTab() throws Exception {
        // Logging in before launch makes the mine tab open in its logged-in state.
        login("13800138000");
        // commit() writes the flag synchronously, so the launched activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).edit()
                .putBoolean("is_app_first_open", true).commit();
        FragmentActivity main = (FragmentActivity) launch();
        main.findViewById(R.id.main_tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.home_mine_login_rl).getVisibility() == View.VISIBLE);
        assertEquals("拍客小王", ((TextView) main.findViewById(R.id.home_mine_name)).getText().toString());
        waitFor(() -> main.findViewById(R.id.home_mine_msg_point).getVisibility() == View.VISIBLE); // 1 unread message

        main.findViewById(R.id.home_mine_settings).performClick();
        Activity settings = next(main, SettingsActivity.class).get();
        // The exit button asks for confirmation first. dialog_tv_call is the confirm view of that
        // dialog, and confirming both finishes settings and sets isLogin to false.
        settings.findViewById(R.id.settings_bt_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(false, pref("isLogin"));

        // Leaving the mine tab and coming back makes it show the logged-out state. idle runs the
        // work that switching posts before visibility is checked.
        main.findViewById(R.id.main_rb_home).performClick();
        main.findViewById(R.id.main_tv_mine).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_mine_login_rl).getVisibility());
    }

    @Test
    public void nicknameIsChangedFromTheProfile() throws Exception {
        // This mobile belongs to user 10012, as the store lookup below shows. Its current nickname
        // prefills the edit field.
        login("15700157012");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        profile.get().findViewById(R.id.user_info_nick_name).performClick();
        Activity edit = next(profile.get(), UpdataNickNameActivity.class).get();
        EditText input = edit.findViewById(R.id.change_nick_name);
        assertEquals("小周", input.getText().toString());
        // Two spaces are rejected with the same toast as an empty field, so the check ignores
        // whitespace.
        input.setText("  ");
        edit.findViewById(R.id.nick_name_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        input.setText("周末藏家");
        edit.findViewById(R.id.nick_name_confirm).performClick();
        waitFor(edit::isFinishing);
        // The edit screen finishing is followed by the store holding the new nickname.
        assertEquals("周末藏家", server.store.find("users", "id", "10012").getString("nickName"));
        // Pausing and resuming the profile makes it show the saved nickname.
        profile.pause().resume();
        assertEquals("周末藏家", ((TextView) profile.get().findViewById(R.id.user_info_tv_nick_name)).getText().toString());
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        login("15700157012");
        // Storage permissions are granted up front so the picker flow starts without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // SystemConstant keeps the external storage path of the first test in this class loader
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SystemConstant.SD_ROOT));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.user_info_rl_user_head).performClick();
        // The intent is kept so the picker's result can be handed back to the profile later.
        Intent chooseIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(ChoosePicActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answering the gallery pick with a media URI makes ChoosePicActivity start the crop
        // request next.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));

        // the system crop screen writes the cropped picture where the app asked
        Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // These bytes are written as the cropped picture and later compared with what the upload
        // URL serves.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(picture);
        }
        // After the crop result ChoosePicActivity finishes with result code 666, and the profile
        // expects that code.
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(choose.isFinishing());
        assertEquals(666, shadowOf(choose).getResultCode());

        // The test hands the picker's result to the profile itself, since the two activities were
        // built separately.
        shadowOf(profile).receiveResult(chooseIntent, 666, shadowOf(choose).getResultIntent());
        // The check for a non-empty, non-null value skips the moment when the key exists but holds
        // an empty string.
        waitFor(() -> !"".equals(pref("userHeaderImg")) && pref("userHeaderImg") != null);
        String url = (String) pref("userHeaderImg");
        assertEquals(url, server.store.find("users", "id", "10012").getString("headImage"));
        // Downloading the stored URL with a fresh client and matching the bytes shows that the
        // exact cropped file was uploaded.
        okhttp3.Response image = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(Arrays.equals(picture, image.body().bytes()));
    }

    @Test
    public void passwordChangeChecksTheInputAndTheNewPasswordLogsIn() throws Exception {
        login("13500135000");
        Activity amend = fromSettings(R.id.settings_rl_change_password, AmendPasswordActivity.class);
        String length = "密码须为6-20位，修改密码时新密码须为8-20位字母和数字组合";
        // Each row holds the old, new and confirm text and the expected toast. The rows cover a
        // too-short old password ("abc1", 4 characters), a digits-only new one ("12345678"), a new
        // password equal to the old, a mismatched confirm, and a wrong old password that only the
        // server can reject.
        String[][] cases = {{"", "", "", "原密码不能为空"}, {"abc12345", "", "", "新密码不能为空"},
                {"abc12345", "12345678", "", length}, {"abc12345", "abc12345", "", "新密码与原密码相同"},
                {"abc1", "new12345", "new12345", length}, {"abc12345", "new12345", "new54321", "两次输入的密码不一致，请重新设置"},
                {"bad12345", "new12345", "new12345", "原密码错误"}};
        // Each case overwrites all three fields, so no input carries over from the previous row.
        for (String[] c : cases) {
            type(amend, R.id.change_password_et_old_password, c[0]);
            type(amend, R.id.change_password_et_new_password, c[1]);
            type(amend, R.id.change_password_et_confirm, c[2]);
            amend.findViewById(R.id.change_password_bt_confirm).performClick();
            // Waiting for the confirm button to be enabled again before reading the toast makes
            // the server-checked row (the wrong old password) be read after its reply.
            waitFor(() -> amend.findViewById(R.id.change_password_bt_confirm).isEnabled());
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The fields still hold the last row's matching "new12345" pair, so only the old password
        // needs correcting.
        type(amend, R.id.change_password_et_old_password, "abc12345");
        amend.findViewById(R.id.change_password_bt_confirm).performClick();
        waitFor(amend::isFinishing);
        // A successful change logs the user out and sends them to LoginActivity. After that the
        // old password is refused and the new one works.
        assertEquals(LoginActivity.class.getName(), shadowOf(amend).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, pref("isLogin"));
        assertEquals("密码错误", login("13500135000", "abc12345").getMessage());
        assertFalse(login("13500135000", "new12345").isError());
    }

    @Test
    public void phoneChangeConfirmsBothPhonesAndTheNewPhoneLogsIn() throws Exception {
        login("15600156013");
        Activity modify = fromSettings(R.id.settings_rl_change_phone, ModifyPhoneActivity.class);
        // Pressing next before a code is entered only toasts and sends nothing.
        modify.findViewById(R.id.change_phone_bt_next).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        modify.findViewById(R.id.modify_first_send_check_code).performClick();
        // server.lastSmsCode gives the code the server recorded for that number, so the test
        // enters the same code a user would receive.
        waitFor(() -> server.lastSmsCode("15600156013") != null);
        type(modify, R.id.modify_first_check_code, server.lastSmsCode("15600156013"));
        modify.findViewById(R.id.change_phone_bt_next).performClick();
        // The second step, for the new phone, becomes visible only after the first code is
        // accepted.
        waitFor(() -> modify.findViewById(R.id.modify_second).getVisibility() == View.VISIBLE);

        modify.findViewById(R.id.modify_second_send_check_code).performClick();
        // Requesting a code for the new phone with the field empty is refused with a toast.
        assertEquals("请输入新手机号", ShadowToast.getTextOfLatestToast());
        type(modify, R.id.change_phone_et_new_phone, "13600136001");
        modify.findViewById(R.id.modify_second_send_check_code).performClick();
        waitFor(() -> server.lastSmsCode("13600136001") != null);
        type(modify, R.id.modify_second_check_code, server.lastSmsCode("13600136001"));
        modify.findViewById(R.id.change_phone_bt_confirm).performClick();
        waitFor(modify::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(false, pref("isLogin"));
        // After the change the old number is unregistered and the new one logs in with the same
        // password.
        assertEquals("该手机未注册", login("15600156013", "abc12345").getMessage());
        assertFalse(login("13600136001", "abc12345").isError());
    }

    @Test
    public void bankCardIsListedAndUnboundWithAnSmsCode() throws Exception {
        // This mobile belongs to user 10015, whose single bank card is checked for removal at the
        // end.
        login("13300133000");
        Activity cards = fromSettings(R.id.settings_binding_bank_card, BankCardsActivity.class);
        waitFor(() -> !rows(cards.findViewById(R.id.bank_card_rl_list), R.id.item_card_name).isEmpty()); // the list shows before its cards come
        View card = rows(cards.findViewById(R.id.bank_card_rl_list), R.id.item_card_name).get(0);
        assertEquals("中国工商银行", text(card, R.id.item_card_name));
        // The number shows as padding spaces followed by the last four digits.
        assertEquals("       7890", text(card, R.id.item_card_num));
        card.performClick();
        Activity untie = next(cards, UntiedBankActivity.class).get();
        assertEquals("冯远", text(untie, R.id.untile_card_tv_name));
        // Confirming without a code only toasts. The SMS is requested next.
        untie.findViewById(R.id.untile_card_bt_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        untie.findViewById(R.id.untile_card_tv_send_check_code).performClick();
        waitFor(() -> server.lastSmsCode("13300133000") != null);
        type(untie, R.id.untile_check_code, server.lastSmsCode("13300133000"));
        untie.findViewById(R.id.untile_card_bt_confirm).performClick();
        waitFor(untie::isFinishing);
        // With no cards left, the screen shows its top area and hides the list.
        waitFor(() -> cards.findViewById(R.id.bank_card_rl_top).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cards.findViewById(R.id.bank_card_rl_list).getVisibility());
        assertTrue(server.store.where("bankCards", "userId", "10015").isEmpty());
    }

    @Test
    public void linkedWeChatAccountIsUnbound() throws Exception {
        // The same user 10015 as the bank card test, whose record starts with isBindWX set.
        login("13300133000");
        Activity linked = fromSettings(R.id.settings_rl_account_number, AccountAssociatedActivity.class);
        assertEquals("已关联", text(linked, R.id.account_number_wechat_tv));
        linked.findViewById(R.id.account_number_wechat_rl).performClick();
        // The row's tap opens a confirm dialog, and confirming it removes the link.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> "未关联".equals(text(linked, R.id.account_number_wechat_tv)));
        assertEquals(linked.getString(R.string.untie_text_success), ShadowToast.getTextOfLatestToast());
        // The other linked row keeps its status; only the tapped one changes.
        assertEquals("已关联", text(linked, R.id.account_number_qq_tv));
        assertFalse(server.store.find("users", "id", "10015").getBooleanValue("isBindWX"));
    }

    @Test
    public void softwareSettingsClearTheCacheCheckForAnUpdateAndShowAbout() throws Exception {
        // Writing 3000 bytes into the cache directory gives the cache size label something to
        // report.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "old.bin"))) {
            out.write(new byte[3000]);
        }
        Activity soft = fromSettings(R.id.settings_software_settings, SoftwareSettingsActivity.class);
        waitFor(() -> text(soft, R.id.settings_tv_clean_cache).endsWith("KB"));
        soft.findViewById(R.id.settings_rl_clear_cache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        // After clearing, the label reads "0.0MB".
        waitFor(() -> "0.0MB".equals(text(soft, R.id.settings_tv_clean_cache)));
        assertEquals("清除缓存成功!", ShadowToast.getTextOfLatestToast());

        // A higher version record is added so the update check finds something. The finally block
        // removes it again.
        JSONObject newer = server.store.add("appVersions", JSON.parseObject("{\"versionNo\":\"3.3.0\",\"remark\":\"拍卖提醒\",\"apk\":\"p.apk\",\"isForcedUpdate\":\"N\"}"));
        // A one-element array lets the lambda in waitFor store the started intent.
        Intent[] install = new Intent[1];
        try {
            soft.findViewById(R.id.settings_rl_check_update).performClick();
            // Waits until the latest dialog is the update dialog, which has updatatitle.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.updatatitle) != null);
            Dialog update = ShadowDialog.getLatestDialog();
            // The title is the resource prefix followed by the version number from the added
            // record.
            assertEquals(soft.getString(R.string.find_new_version) + "3.3.0", text(update.getWindow().getDecorView(), R.id.updatatitle));
            assertEquals("拍卖提醒", text(update.getWindow().getDecorView(), R.id.update_tv_detail));
            update.findViewById(R.id.update_tv_download).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick(); // 继续下载 on mobile data
            waitFor(() -> (install[0] = shadowOf(soft).getNextStartedActivity()) != null);
        } finally {
            // The removal runs before the second check, so that check finds no newer version.
            server.store.list("appVersions").remove(newer);
        }
        assertEquals("application/vnd.android.package-archive", install[0].getType()); // the system installer
        soft.findViewById(R.id.settings_rl_check_update).performClick();
        // With no newer version, the screen sets is_newest in the preferences and toasts.
        waitFor(() -> Boolean.TRUE.equals(pref("is_newest")));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        soft.findViewById(R.id.settings_rl_about_us).performClick();
        Activity about = next(soft, AboutUsiActivity.class).get();
        assertEquals("https://h5.app.example/pay/index.html", shadowOf((WebView) about.findViewById(R.id.about_us_web_view)).getLastLoadedUrl());
    }

    @Test
    public void collectedAuctionsAreDeletedInBulk() throws Exception {
        // User 10012 starts with three collections: two auctions and one lot.
        login("15700157012");
        FragmentActivity collections = Robolectric.buildActivity(MineCollectionActivity.class).setup().get();
        View list = page(collections, CollectionAuctionsFragment.class).findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(list, R.id.item_tv_name).size() == 2);
        assertEquals("瓷器珍玩专场", text(rows(list, R.id.item_tv_name).get(0), R.id.item_tv_name));
        // Edit mode turns the edit label into its done text.
        collections.findViewById(R.id.collect_tv_edit).performClick();
        assertEquals("完成", text(collections, R.id.collect_tv_edit));
        // Committing with nothing ticked only toasts.
        collections.findViewById(R.id.collect_all_commit).performClick();
        assertEquals("您还未选中", ShadowToast.getTextOfLatestToast());

        // Ticking the first auction and committing removes it, leaving the other auction as the
        // only row.
        rows(list, R.id.item_tv_name).get(0).findViewById(R.id.collect_iv_delete).performClick();
        collections.findViewById(R.id.collect_all_commit).performClick();
        waitFor(() -> rows(list, R.id.item_tv_name).size() == 1);
        assertEquals("春季书画专场", text(rows(list, R.id.item_tv_name).get(0), R.id.item_tv_name));

        ((ViewPager) collections.findViewById(R.id.browse_record_container)).setCurrentItem(2);
        View lots = page(collections, CollectionGoodsFragment.class).findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(lots, R.id.item_tv_name).size() == 1);
        assertEquals("Lot 001:Anonymous Qing Landscape Scroll", text(rows(lots, R.id.item_tv_name).get(0), R.id.item_tv_name));
        collections.findViewById(R.id.collect_tv_edit).performClick();
        collections.findViewById(R.id.collect_all_delete).performClick();
        rows(lots, R.id.item_tv_name); // select-all marks each row as it is bound
        collections.findViewById(R.id.collect_all_commit).performClick();
        // One auction and one lot are gone, so 3 − 2 leaves 1 collection in the store.
        waitFor(() -> rows(lots, R.id.item_tv_name).isEmpty());
        assertEquals(1, server.store.where("collections", "userId", "10012").size());
    }

    @Test
    public void anAuctionUntickedAfterSelectAllStaysCollected() throws Exception {
        // A copy of the whole collections list, restored in the finally block because this test
        // deletes a record.
        List<Object> kept = new ArrayList<>(server.store.list("collections"));
        login("15700157012");
        FragmentActivity collections = Robolectric.buildActivity(MineCollectionActivity.class).setup().get();
        View list = page(collections, CollectionAuctionsFragment.class).findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(list, R.id.item_tv_name).size() == 2);
        collections.findViewById(R.id.collect_tv_edit).performClick();      // 编辑
        collections.findViewById(R.id.collect_all_delete).performClick();   // 全选
        // Laying out between clicks rebinds the rows, so each row's tick follows the select-all
        // state at that moment.
        rows(list, R.id.item_tv_name);
        collections.findViewById(R.id.collect_tv_edit).performClick();      // 完成
        rows(list, R.id.item_tv_name);
        collections.findViewById(R.id.collect_tv_edit).performClick();      // 编辑 again, 全选 still on
        // With select-all still on, unticking row 0 leaves only row 1 ticked.
        rows(list, R.id.item_tv_name).get(0).findViewById(R.id.collect_iv_delete).performClick();
        try {
            collections.findViewById(R.id.collect_all_commit).performClick();
            // Waits for the deletion by watching the store. It starts with 3 records, so 2 remain
            // after one goes.
            waitFor(() -> server.store.where("collections", "userId", "10012").size() < 3);
            assertEquals(2, server.store.where("collections", "userId", "10012").size());   // only the ticked one went
            waitFor(() -> rows(list, R.id.item_tv_name).size() == 1);
            // The unticked first auction is the one that stays.
            assertEquals("瓷器珍玩专场", text(rows(list, R.id.item_tv_name).get(0), R.id.item_tv_name));
        } finally {
            server.store.list("collections").clear();
            server.store.list("collections").addAll(kept);
        }
    }

    @Test
    public void vouchersAreListedRedeemedOnceAndTheirUseShown() throws Exception {
        login("15700157012");
        // entry_type "01" opens the voucher screen; "02" is what a deposit code leads to below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineVoucherActivity.class).putExtra("entry_type", "01");
        FragmentActivity vouchers = Robolectric.buildActivity(MineVoucherActivity.class, intent).setup().get();
        View unused = page(vouchers, VoucherActFragment.class).findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(unused, R.id.voucher_unused_tv_price).size() == 1);
        assertEquals("50", text(rows(unused, R.id.voucher_unused_tv_price).get(0), R.id.voucher_unused_tv_price));

        // Each pair is a code and the toast it should bring: a blank code, an unknown code, a
        // valid code, and the same valid code a second time, which is refused as already used.
        String[][] codes = {{" ", "请输入代金券码"}, {"PK0000", "兑换码不存在"}, {"PK2025XYZ", "您已激活代金券"}, {"PK2025XYZ", "该兑换码已被使用"}};
        for (String[] c : codes) {
            type(vouchers, R.id.exchange_voucher_et_number, c[0]);
            vouchers.findViewById(R.id.exchange_voucher_bt_confirm).performClick();
            waitFor(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Redeeming the valid code adds a second unused voucher.
        waitFor(() -> rows(unused, R.id.voucher_unused_tv_price).size() == 2);
        type(vouchers, R.id.exchange_voucher_et_number, "BZ2025XYZ");
        vouchers.findViewById(R.id.exchange_voucher_bt_confirm).performClick();
        waitFor(() -> "您已激活保证金券".equals(ShadowToast.getTextOfLatestToast()));
        // A deposit-type code starts another activity with entry_type "02".
        assertEquals("02", shadowOf(vouchers).getNextStartedActivity().getStringExtra("entry_type"));

        ((ViewPager) vouchers.findViewById(R.id.mine_voucher_container)).setCurrentItem(1);
        // Page 1 of the voucher pager holds the used vouchers.
        View used = page(vouchers, VoucherUsedFragment.class).findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(used, R.id.voucher_unused_tv_price).size() == 1);
        rows(used, R.id.voucher_unused_tv_price).get(0).findViewById(R.id.voucher_used_recording).performClick();
        Activity record = next(vouchers, UsedRecordingActivity.class).get();
        // The record screen fills in after a request. The offer text appears last, and the code
        // and order number are then checked.
        waitFor(() -> "30元".equals(text(record, R.id.used_recording_offer)));
        assertEquals("PKA0002", text(record, R.id.used_recording_voucher));
        assertEquals("ORD202505200001", text(record, R.id.used_recording_use));
    }

    @Test
    public void invitesShowTheInviteesTheirOrdersAndAnOrdersDetail() throws Exception {
        login("15700157012");
        Activity recom = Robolectric.buildActivity(RecomActivity.class).setup().get();
        // The recom_iv_rq image gets a drawable only after the invite screen has loaded.
        waitFor(() -> ((ImageView) recom.findViewById(R.id.recom_iv_rq)).getDrawable() != null);
        recom.findViewById(R.id.recommend_record).performClick();
        Activity invitees = next(recom, RecomRecordActivity.class).get();
        View people = invitees.findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(people, R.id.recom_tv_phone).size() == 2);
        // The invitee's phone shows masked, with the middle four digits starred.
        assertEquals("132****2002", text(rows(people, R.id.recom_tv_phone).get(0), R.id.recom_tv_phone));

        assertEquals(View.VISIBLE, recom.findViewById(R.id.recom_bt_record).getVisibility());
        recom.findViewById(R.id.recom_bt_record).performClick();
        Activity orders = next(recom, RecomOrderActivity.class).get();
        View list = orders.findViewById(R.id.recom_order_list);
        waitFor(() -> rows(list, R.id.recom_tv_state).size() == 2);
        assertEquals("已取消", text(rows(list, R.id.recom_tv_state).get(0), R.id.recom_tv_state));
        // The second order row opens its detail screen.
        rows(list, R.id.recom_tv_state).get(1).performClick();
        Activity detail = next(orders, RecomOrderDetailActivity.class).get();
        waitFor(() -> "已完成".equals(text(detail, R.id.recom_tv_state)));
        // Both values are checked through the app's own format strings, so the test does not
        // depend on their wording.
        assertEquals(String.format(detail.getString(R.string.common_fm_order_num), "PK202505200001"), text(detail, R.id.recom_tv_order_num));
        assertEquals(String.format(detail.getString(R.string.unit_rmb), CommonUtil.doubleToString(9060)), text(detail, R.id.recom_tv_amount));
    }

    @Test
    public void coinOrdersAreListedAndAShippedOneIsReceived() throws Exception {
        login("15700157012");
        FragmentActivity orders = Robolectric.buildActivity(OrderAllActivity.class).setup().get();
        ((ViewPager) orders.findViewById(R.id.my_auction_vp)).setCurrentItem(3);
        idle();
        View all = page(orders, CoinAllFragment.class).findViewById(R.id.order_lrv_list);
        waitFor(() -> rows(all, R.id.order_tv_state).size() == 3);
        // The second row is the shipped order whose right-hand button confirms receipt.
        View shipped = rows(all, R.id.order_tv_state).get(1);
        assertEquals("订单号：JB202505010001", text(shipped, R.id.order_tv_order_num));
        assertEquals("待收货", text(shipped, R.id.order_tv_state));
        shipped.findViewById(R.id.order_tv_right).performClick();
        // Confirming the dialog marks the order as done. The all-orders list then shows it in its
        // new state.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> "已完成".equals(text(rows(all, R.id.order_tv_state).get(1), R.id.order_tv_state)));

        // The 已完成 tab, kept offscreen, reloads on the receipt; once loaded, showing it loads nothing more.
        View received = page(orders, CoinAlreadyFragment.class).findViewById(R.id.order_lrv_list);
        waitFor(() -> rows(received, R.id.order_tv_state).size() == 2);
        ((ViewPager) orders.findViewById(R.id.my_coin_vp)).setCurrentItem(3);
        idle();
        // The count staying at 2 after the tab is shown and the looper idles shows that showing
        // the tab added no rows.
        assertEquals(2, rows(received, R.id.order_tv_state).size());
    }
}
