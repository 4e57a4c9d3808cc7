/*
 * Robolectric tests that drive screens and fragments directly by building each activity, clicking
 * its views and checking toasts, dialogs, started intents and view text. Two recursive helpers
 * walk a view tree to find matching text or a progress bar, and one helper downloads an image from
 * the test server into a file so gallery results can point at it. Asynchronous results are awaited
 * with waitFor, while synchronous ones are asserted straight after the click.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.NewUserActivity;
import com.brivelor.paiku.activity.PicHistoryActivity;
import com.brivelor.paiku.activity.ScanActivity;
import com.brivelor.paiku.activity.ScanPicActivity;
import com.brivelor.paiku.activity.SearchByImgActivity;
import com.brivelor.paiku.activity.TestActivity;
import com.brivelor.paiku.bean.FantasyGoodsBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.AddCreditCardFragment;
import com.brivelor.paiku.fragment.DetailBabyFragment;
import com.brivelor.paiku.widget.ShareProgressDialog;
import com.brivelor.paiku.fragment.fantasy.FantasyDetailBabyFragment;
import com.jianjin.camera.utils.FileUtils;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

/** The screens nothing opens: test commands, new-user tasks, image search, picture history. */
public class DeviceScreensTest extends StubServerTest {

    /** Whether a view under root shows text containing the given words. */
    private static boolean shows(View root, String words) {
        // Matching is by substring, so partial text counts, and buttons and edit fields match too
        // because they extend TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(words)) {
            return true;
        }
        // Depth-first search that stops at the first match; a leaf that is not a TextView yields
        // false.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A picture as the stand-in shows it for the image name (a solid PNG), saved to a file. */
    private static File picture(File dir, String image) throws Exception {
        // The result of mkdirs is ignored, so an existing directory is fine; the file is named
        // after the image with a .png suffix.
        dir.mkdirs();
        File file = new File(dir, image + ".png");
        try (InputStream in = new URL("https://" + server.host() + "img/" + image + ".png").openStream()) {
            // REPLACE_EXISTING lets a test rerun, or a second call with the same name, overwrite
            // the earlier copy instead of throwing.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    @Test
    public void testScreenShowsTheAnswersOfCommands2001And2003() throws Exception {
        Activity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        screen.findViewById(R.id.test_btn).performClick();
        // The two buttons each send a request, and the answer arrives asynchronously as a toast,
        // so each click is followed by a wait rather than an assert.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("该手机未注册"));
        screen.findViewById(R.id.test_get).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("书画"));
    }

    @Test
    public void newUserTasksAskAVisitorToLogIn() throws Exception {
        Activity screen = Robolectric.buildActivity(NewUserActivity.class).setup().get();
        Button acer = screen.findViewById(R.id.new_user_acer_btn);
        assertEquals("去完成", acer.getText().toString());
        assertEquals("去完成", ((Button) screen.findViewById(R.id.new_user_first_btn)).getText().toString());
        // A visitor tapping a task gets a login prompt, and the screen then finishes itself, which
        // isFinishing confirms.
        acer.performClick();
        assertEquals("请先登录或注册", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void imageSearchFindsTheLuxuryLotOfAGalleryPicture() throws Exception {
        Activity camera = Robolectric.buildActivity(SearchByImgActivity.class).setup().get();
        // Under Robolectric there is no camera, so taking a picture should show an error text in
        // the window and start no activity.
        camera.findViewById(R.id.camera_iv_take).performClick();
        assertTrue(shows(camera.getWindow().getDecorView(), "相机不可用"));
        assertNull(shadowOf(camera).getNextStartedActivity());

        Thread.sleep(600);
        camera.findViewById(R.id.camera_iv_picture).performClick();
        // The gallery button starts an ACTION_PICK for a result; feeding that same intent back to
        // receiveResult routes the chosen file to the screen's result handler.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = picture(RuntimeEnvironment.getApplication().getCacheDir(), "lux-handbag");
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent scan = shadowOf(camera).getNextStartedActivity();
        // The screen passes the plain file path, not the URI string, under the "img_uri" extra to
        // the next activity.
        assertEquals(photo.getAbsolutePath(), scan.getStringExtra("img_uri"));

        // The result screen is built from the captured intent so it receives the same extra; once
        // the lot's name appears, the scanning line view must be hidden.
        Activity result = Robolectric.buildActivity(ScanPicActivity.class, scan).setup().get();
        waitFor(() -> shows(result.findViewById(R.id.result_rv), "经典手提包"));
        assertEquals(View.GONE, result.findViewById(R.id.scan_iv_line).getVisibility());
    }

    @Test
    public void pictureHistoryShowsTheSavedPicturesAndDeletesThemAll() throws Exception {
        // The test expects exactly two items, so the history directory must hold no other files
        // before the two downloads.
        File dir = new File(FileUtils.getPhotoPathForLockWallPaper());
        picture(dir, "lux-watch");
        picture(dir, "lux-wallet");
        Activity screen = Robolectric.buildActivity(PicHistoryActivity.class).setup().get();
        android.support.v7.widget.RecyclerView list = screen.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getItemCount());

        screen.findViewById(R.id.right_text).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定删除所有历史记录？"));
        // Confirming must clear both the adapter and the directory itself, so the list and disk
        // stay in step.
        confirm.findViewById(R.id.dialog_tv_call).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void scanScreenReadsTheCodeOfAGalleryPicture() throws Exception {
        Activity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        scan.findViewById(R.id.choose_qrcde_from_gallery).performClick();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300-pixel QR code in opaque black (ARGB 0xFF000000) encoding the URL is written as
            // a lossless PNG, which the scan screen should decode and toast back verbatim.
            QRCodeEncoder.syncEncodeQRCode("https://pai.example/goods/8001", 300, 0xFF000000)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> "https://pai.example/goods/8001".equals(ShadowToast.getTextOfLatestToast()));

        scan.findViewById(R.id.create_code).performClick();
        // The create-code button is checked by class name only, comparing the started component to
        // the expected activity.
        assertEquals("com.brivelor.paiku.activity.QRActivity", shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lotDescriptionFragmentTranslatesOnTheHostsButton() throws Exception {
        GoodsDetailsActivity host = Robolectric.buildActivity(GoodsDetailsActivity.class,
                new Intent().putExtra("productId", "5901")).setup().get();
        // The fragment is built from the host's loaded goods, so the test waits until the host's
        // request has filled them in.
        waitFor(() -> host.getGoodsMsg() != null);
        DetailBabyFragment baby = DetailBabyFragment.newInstance(host.getGoodsMsg());
        // commitNow adds the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, baby).commitNow();
        TextView desc = baby.getView().findViewById(R.id.details_tv_product_content);
        assertEquals("Silver, uncirculated, 38.1 mm", desc.getText().toString());
        // The translate button lives on the host, not the fragment, yet it changes the fragment's
        // description; the translation arrives asynchronously, hence the wait.
        host.findViewById(R.id.details_ll_translate).performClick();
        waitFor(() -> "银质，未流通，直径38.1毫米".equals(desc.getText().toString()));
        assertEquals("已翻译", ((TextView) host.findViewById(R.id.transfer_tv)).getText().toString());
    }

    @Test
    public void mallDescriptionFragmentShowsTheTranslationSentWithTheGoods() throws Exception {
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", "7006");
        // The goods are fetched directly with command 2085 so the fragment can be built from the
        // same data the host screen loads for id 7006.
        FantasyGoodsBean goods = (FantasyGoodsBean) send(2085, URLConstant.mallGoodsDetailUrl(), params).getData();
        FantasyGoodsActivity host = Robolectric.buildActivity(FantasyGoodsActivity.class,
                new Intent().putExtra("productId", "7006")).setup().get();
        waitFor(() -> ((TextView) host.findViewById(R.id.fantasy_details_tv_product_name)).length() > 0); // translating needs the screen's goods
        FantasyDetailBabyFragment baby = FantasyDetailBabyFragment.newInstance(goods);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, baby).commitNow();
        TextView desc = baby.getView().findViewById(R.id.details_tv_product_content);
        assertEquals("Spring harvest black tea from Darjeeling", desc.getText().toString());
        // Unlike the lot case, no wait follows the click, because the translation comes inside the
        // goods and is applied at once.
        host.findViewById(R.id.fantasy_details_ll_translate).performClick();
        assertEquals("大吉岭春季头采红茶", desc.getText().toString());
        assertEquals("已翻译", ((TextView) host.findViewById(R.id.transfer_tv)).getText().toString());
    }

    @Test
    public void creditCardFormChecksItsFieldsInOrderThenWaitsForTheCardInfo() throws Exception {
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        AddCreditCardFragment card = new AddCreditCardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        View form = card.getView();
        // Each click on confirm shows one toast for the first failing check: an empty card number
        // first, then, with card number and phone filled, a missing CVN2.
        form.findViewById(R.id.card_bt_confirm).performClick();
        assertEquals("请输入信用卡号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.card_et_bank_num)).setText("6225880000000000");
        ((TextView) form.findViewById(R.id.card_et_phone)).setText("14901490001");
        form.findViewById(R.id.card_bt_confirm).performClick();
        assertEquals("请输入信用卡CVN2", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.card_et_cvn2)).setText("123");
        ((TextView) form.findViewById(R.id.card_et_valid)).setText("1230");
        // With all four fields filled the form passes its checks but still refuses, reporting that
        // the card information is still being fetched.
        form.findViewById(R.id.card_bt_confirm).performClick();
        assertEquals("正在获取信用卡信息，请重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareProgressDialogShowsASpinner() throws Exception {
        // The dialog needs a real activity as its context, so a TestActivity is set up just to
        // host it.
        ShareProgressDialog dialog = new ShareProgressDialog(Robolectric.buildActivity(TestActivity.class).setup().get());
        dialog.show();
        assertTrue(dialog.isShowing());
        assertTrue(hasSpinner(dialog.getWindow().getDecorView()));
    }

    private static boolean hasSpinner(View root) {
        if (root instanceof android.widget.ProgressBar) {
            return true;
        }
        // The loop condition rechecks instanceof on every pass, so a view that is not a group
        // simply skips the loop and returns false.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (hasSpinner(((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
