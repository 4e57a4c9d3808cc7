package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.UserInfoActivity;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.controller.App;
import com.brivelor.paiku.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** The "mine" tab's jobs driven through their screens against the stand-in. */
public class MineJobsTest extends StubServerTest {

    private static Object pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).getAll().get(key);
    }

    /** Logs in through command 2004 as LoginActivity does; the model stores the profile. */
    private static void login(String mobile) throws Exception {
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5("abc12345"));
        assertFalse(send(2004, URLConstant.loginUrl(), params).isError());
    }

    /** Builds the activity the given one started last (for a result when asked). */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutFromSettingsShowsTheLoggedOutMineTab() throws Exception {
        login("13800138000");
        RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).edit()
                .putBoolean("is_app_first_open", true).commit();
        FragmentActivity main = (FragmentActivity) launch();
        main.findViewById(R.id.main_tv_mine).performClick();
        waitFor(() -> main.findViewById(R.id.home_mine_login_rl).getVisibility() == View.VISIBLE);
        assertEquals("拍客小王", ((TextView) main.findViewById(R.id.home_mine_name)).getText().toString());

        main.findViewById(R.id.home_mine_settings).performClick();
        Activity settings = next(main, com.brivelor.paiku.activity.SettingsActivity.class).get();
        settings.findViewById(R.id.settings_bt_exit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(false, pref("isLogin"));

        main.findViewById(R.id.main_rb_home).performClick();
        main.findViewById(R.id.main_tv_mine).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.home_mine_login_rl).getVisibility());
    }

    @Test
    public void nicknameIsChangedFromTheProfile() throws Exception {
        login("13700137000");
        ActivityController<UserInfoActivity> profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
        profile.get().findViewById(R.id.user_info_nick_name).performClick();
        Activity edit = next(profile.get(), com.brivelor.paiku.activity.UpdataNickNameActivity.class).get();
        EditText input = edit.findViewById(R.id.change_nick_name);
        assertEquals("小周", input.getText().toString());
        input.setText("  ");
        edit.findViewById(R.id.nick_name_confirm).performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        input.setText("周末藏家");
        edit.findViewById(R.id.nick_name_confirm).performClick();
        waitFor(edit::isFinishing);
        assertEquals("周末藏家", server.store.find("users", "id", "10012").getString("nickName"));
        profile.pause().resume();
        assertEquals("周末藏家", ((TextView) profile.get().findViewById(R.id.user_info_tv_nick_name)).getText().toString());
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        login("13700137000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // SystemConstant keeps the external storage path of the first test in this class loader
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(SystemConstant.SD_ROOT));
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.user_info_rl_user_head).performClick();
        Intent chooseIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(com.brivelor.paiku.activity.ChoosePicActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));

        // the system crop screen writes the cropped picture where the app asked
        Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(picture);
        }
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(choose.isFinishing());
        assertEquals(666, shadowOf(choose).getResultCode());

        shadowOf(profile).receiveResult(chooseIntent, 666, shadowOf(choose).getResultIntent());
        waitFor(() -> !"".equals(pref("userHeaderImg")) && pref("userHeaderImg") != null);
        String url = (String) pref("userHeaderImg");
        assertEquals(url, server.store.find("users", "id", "10012").getString("headImage"));
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute();
        assertTrue(java.util.Arrays.equals(picture, image.body().bytes()));
    }
}
