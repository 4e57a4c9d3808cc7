/*
 * Robolectric tests that drive the app's screens end to end against the stub server the base class
 * runs. Each test logs in through the real login request or seeds the server's store, builds an
 * activity with Robolectric, taps its views and waits with waitFor for the asynchronous replies.
 * It then asserts on toasts, result intents, shared preferences and the stored records. Activities
 * a screen starts are only recorded by its shadow, so tests rebuild them from the captured intent
 * and hand results back with receiveResult. The laidOut and rows helpers force a fixed-size layout
 * so list rows exist to tap, and newUser keeps per-user counts apart because the store and
 * preferences are shared.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.AddShippingAddressActivity;
import com.brivelor.paiku.activity.ChoosePicActivity;
import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.IdcredentialsActivity;
import com.brivelor.paiku.activity.LookMessageActivity;
import com.brivelor.paiku.activity.LuxuryActivity;
import com.brivelor.paiku.activity.MassageDetailsActivity;
import com.brivelor.paiku.activity.PayLimitActivity;
import com.brivelor.paiku.activity.ShareQRCodeActivity;
import com.brivelor.paiku.activity.ShippingAddressActivity;
import com.brivelor.paiku.activity.UploadActivity;
import com.brivelor.paiku.activity.UserAgreementActivity;
import com.brivelor.paiku.baselibrary.constant.SystemConstant;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.RegisterActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.widget.ShareDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import okhttp3.OkHttpClient;

import okhttp3.internal.tls.OkHostnameVerifier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** Addresses, ID cards, messages, sharing, QR poster, information pages and links, through their screens. */
public class MiscJobsTest extends StubServerTest {

    /** The app's image client checks hosts with the platform's default verifier: Android's is OkHttp's, the JVM's refuses all. */
    @BeforeClass
    public static void androidHostnameVerifier() {
        // The default verifier is static JVM-wide state, so once set here it stays in effect for
        // every later test that runs in the same JVM.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    /** X1: the pay screen's address list: set another default, delete the chosen one, pick one back. */
    @Test
    public void shippingAddresses() throws Exception {
        // A fresh account, already logged in, so this list holds exactly the two addresses seeded
        // below and no fixture data.
        String user = newUser("13700137001");
        // The returned objects carry the id the store assigns, and they are read again after the
        // taps to see the new default flags.
        JSONObject first = server.store.add("addresses", address(user, "张三", "Y"));
        JSONObject second = server.store.add("addresses", address(user, "李四", "N"));
        // address_select names the address currently chosen, and activity_type 1 opens the list in
        // the mode the pay screen uses, where tapping a row hands it back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)
                .putExtra("address_select", first.getString("id")).putExtra("activity_type", 1);
        // setup() runs create, start and resume, so the list request is sent here; its rows arrive
        // later, hence the waitFor that follows.
        Activity screen = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.address_rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The default address is expected as row 0.
        assertEquals("张三", text(laidOut(list, 0), R.id.address_tv_name));

        // After the success toast, the store shows the two flags swapped, so one user keeps a
        // single default.
        laidOut(list, 1).findViewById(R.id.address_rl_default).performClick();
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("N", first.getString("isDefault"));
        assertEquals("Y", second.getString("isDefault"));

        // Row 0 is still the first address here, as the assertion at the end of this step expects;
        // the dialog's dialog_tv_call button confirms the delete.
        laidOut(list, 0).findViewById(R.id.address_rl_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // contains compares JSONObject contents, so this also fails if an equal record is still in
        // the list.
        assertFalse(server.store.list("addresses").contains(first));

        // Only the second address is left; in this mode a tap finishes with result code 2,
        // "beanstr" set to "have" and the Address as the serializable "bean".
        laidOut(list, 0).performClick();
        assertEquals(2, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("have", result.getStringExtra("beanstr"));
        assertEquals("李四", ((Address) result.getSerializableExtra("bean")).getRecipientName());
    }

    /** X1 rule: the add button refuses an eleventh address. */
    @Test
    public void tenAddressesAtMost() throws Exception {
        // This account's id is 10002. The loop tops its addresses up to ten whatever the fixture
        // holds: with 3 seeded it adds 7, and with 10 or more it adds none.
        login("13900139000", "test1234");
        for (int i = server.store.where("addresses", "userId", "10002").size(); i < 10; i++) {
            server.store.add("addresses", address("10002", "王五", "N"));
        }
        // No extras, so the list opens outside select mode.
        Activity screen = Robolectric.buildActivity(ShippingAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.address_rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        screen.findViewById(R.id.address_rl_add).performClick();
        assertEquals("最多添加10个收货地址", ShadowToast.getTextOfLatestToast());
        // Asserts that no activity was started, so the add screen stayed closed.
        assertFalse(shadowOf(screen).getNextStartedActivity() != null);
    }

    /** X2: each check of the add screen in turn, the region from address.json, then the save. */
    @Test
    public void addAddress() throws Exception {
        // This account is user 10001, as the stored record checked at the end shows.
        login("13800138000", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddShippingAddressActivity.class)
                .putExtra("addressFlag", "ADD").putExtra("activity_type", 1);
        Activity screen = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
        // A form with nothing typed finishes on back straight away, without asking.
        screen.onBackPressed();
        assertTrue("nothing typed: leaves at once", screen.isFinishing());

        // A second instance, because the first one is already finishing.
        screen = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
        // Fields keep their earlier values, so each row shows the next check in the screen's own
        // order. For example, "1390" passes the empty-phone check but then fails on the missing
        // postcode. Once the postcode is entered, the same short number fails the phone-format
        // check, and eleven digits pass it and reach the region check.
        String[][] steps = {
                {"address_et_name", "", "收货人不能为空！"},
                {"address_et_name", "赵6", "“收货人”含有非法字符，请重新输入"},
                {"address_et_name", "赵六", "请输入手机号码"},
                {"address_et_phone", "1390", "请输入邮政编码"},
                {"address_et_postcode", "510000", "请输入正确手机号"},
                {"address_et_phone", "13900001111", "省市地址不能为空"},
        };
        for (String[] step : steps) {
            type(screen, step[0], step[1]);
            screen.findViewById(R.id.address_bt_confirm).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // Opens the region picker dialog; its three lists fill province, then city, then area.
        screen.findViewById(R.id.address_rl_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView provinces = dialog.findViewById(R.id.province_view);
        // At least three provinces must be loaded, because position 2 is tapped next.
        waitFor(() -> provinces.getAdapter().getItemCount() > 2);
        laidOut(provinces, 2).findViewById(R.id.tv_name).performClick(); // 广东省
        laidOut(dialog.findViewById(R.id.city_view), 1).findViewById(R.id.tv_name).performClick(); // 深圳市
        laidOut(dialog.findViewById(R.id.area_view), 1).findViewById(R.id.tv_name).performClick(); // 南山区
        // Confirming writes province, city and area joined by single spaces into the address
        // field.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省 深圳市 南山区", text(screen.getWindow().getDecorView(), R.id.address_tv_address));
        screen.findViewById(R.id.address_bt_confirm).performClick();
        // With the region set, the detail field is the only check still failing.
        assertEquals("请输入详细信息", ShadowToast.getTextOfLatestToast());

        screen.onBackPressed();
        // Once something has been typed, back asks for confirmation instead of finishing.
        assertEquals("确认离开?", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_tv_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ensure).performClick(); // "取消": stays
        assertFalse(screen.isFinishing());

        // The detail field is looked up by its id name and set as a TextView like the others.
        type(screen, "address_tv_detail_address", "科技园1号");
        screen.findViewById(R.id.address_bt_confirm).performClick();
        // screen is reassigned above, so the lambda needs an effectively final copy.
        Activity added = screen;
        waitFor(() -> added.isFinishing());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The result hands back the saved Address with its store id, which locates the record so
        // that its owner and area can be checked.
        Address saved = (Address) shadowOf(screen).getResultIntent().getSerializableExtra("bean");
        JSONObject stored = server.store.find("addresses", "id", saved.getId());
        assertEquals("10001", stored.getString("userId"));
        assertEquals("南山区", stored.getString("area"));
        assertEquals("赵六", saved.getRecipientName());
    }

    /** X2: a double tap on a province, before the list is laid out again, still picks it. */
    @Test
    public void aDoubleTappedProvinceIsPicked() throws Exception {
        // Same form as addAddress; only the province tap is doubled.
        login("13800138000", "abc12345");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddShippingAddressActivity.class)
                .putExtra("addressFlag", "ADD").putExtra("activity_type", 1);
        Activity screen = Robolectric.buildActivity(AddShippingAddressActivity.class, intent).setup().get();
        screen.findViewById(R.id.address_rl_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView provinces = dialog.findViewById(R.id.province_view);
        waitFor(() -> provinces.getAdapter().getItemCount() > 2);
        // The same row view is kept and tapped twice, so the second tap lands before any new
        // layout pass.
        View guangdong = laidOut(provinces, 2).findViewById(R.id.tv_name);
        guangdong.performClick();
        // The second tap must leave Guangdong selected, or the city list below would not hold
        // Shenzhen at position 1.
        guangdong.performClick();
        laidOut(dialog.findViewById(R.id.city_view), 1).findViewById(R.id.tv_name).performClick(); // 深圳市
        laidOut(dialog.findViewById(R.id.area_view), 1).findViewById(R.id.tv_name).performClick(); // 南山区
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省 深圳市 南山区", text(screen.getWindow().getDecorView(), R.id.address_tv_address));
    }

    /** X3: an order's ID card screen: add a card with both photos, the list reloads, the card goes back to the order. */
    @Test
    public void idCardAddedAndPicked() throws Exception {
        login("13800138000", "abc12345");
        // The extras open the card list in the order flow: number entry clickable, the check
        // option off, and the order's name passed in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdcredentialsActivity.class).putExtra("can_click_num", true)
                .putExtra("can_check", false).putExtra("card_name", "张三").putExtra("activity_type", 1);
        Activity cards = Robolectric.buildActivity(IdcredentialsActivity.class, intent).setup().get();
        // The add button is enabled only once the list request has answered and the count is under
        // the limit.
        waitFor(() -> cards.findViewById(R.id.btn_add_id_card).isEnabled());
        cards.findViewById(R.id.btn_add_id_card).performClick();
        // The shadow only records the started intent; the upload screen is built from it by hand.
        Activity upload = Robolectric.buildActivity(UploadActivity.class, shadowOf(cards).getNextStartedActivity()).setup().get();
        // Each save below is followed by the toast for the first check that still fails: name and
        // number, then both photos, then the back photo.
        save(upload);
        assertEquals("请填写姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        type(upload, "auth_et_name", "张三");
        type(upload, "auth_et_num", "110101199003071234");
        save(upload);
        assertEquals("请选择身份证正/反面照片", ShadowToast.getTextOfLatestToast());
        // The bytes pickPhoto writes are kept so that the server's stored front photo can be
        // compared with them later.
        byte[] front = pickPhoto(upload, R.id.auth_iv_one);
        save(upload);
        assertEquals("请选择身份证反面照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(upload, R.id.auth_iv_two);
        save(upload);
        // The upload screen finishes only after the card has been saved.
        waitFor(upload::isFinishing);

        RecyclerView list = cards.findViewById(R.id.rv_id_card_list);
        // The list reloads when the upload returns; rows are counted by their name view.
        waitFor(() -> rows(list, R.id.id_tv_name).size() == 1);
        View row = rows(list, R.id.id_tv_name).get(0);
        // The name is masked: every character but the last becomes "*", so a two-character name
        // shows as "*" plus its last character.
        assertEquals("*三", text(row, R.id.id_tv_name));
        JSONObject card = server.store.find("idCards", "userId", "10001");
        // Fetches the stored front photo over HTTP with a plain OkHttpClient to prove that the
        // uploaded bytes arrived unchanged.
        okhttp3.Response photo = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(card.getString("frontPhotoUrl")).build()).execute();
        assertTrue(Arrays.equals(front, photo.body().bytes()));
        // In the order flow, tapping a card finishes the list with that card's id as "card_id".
        row.performClick();
        assertTrue(cards.isFinishing());
        assertEquals(card.getString("id"), shadowOf(cards).getResultIntent().getStringExtra("card_id"));
    }

    /** X3 rule: with 5 cards adding is off; deleting one turns it on again. */
    @Test
    public void fiveIdCardsAtMost() throws Exception {
        login("13900139000", "test1234");
        // Tops the account up to five cards. The id number takes i as its last digit, so each
        // added card differs: with 3 seeded, it adds numbers ending in 3 and 4.
        for (int i = server.store.where("idCards", "userId", "10002").size(); i < 5; i++) {
            server.store.add("idCards", new JSONObject().fluentPut("userId", "10002").fluentPut("realName", "李四")
                    .fluentPut("idCardNum", "11010119900307123" + i));
        }
        Activity cards = Robolectric.buildActivity(IdcredentialsActivity.class).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_id_card_list);
        waitFor(() -> rows(list, R.id.id_tv_name).size() == 5);
        // At five cards the add button is disabled.
        assertFalse(cards.findViewById(R.id.btn_add_id_card).isEnabled());
        rows(list, R.id.id_tv_name).get(0).findViewById(R.id.id_card_ll_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        // Waits for the list to shrink and the button to come back on, since both follow the
        // delete reply.
        waitFor(() -> rows(list, R.id.id_tv_name).size() == 4 && cards.findViewById(R.id.btn_add_id_card).isEnabled());
        assertEquals(4, server.store.where("idCards", "userId", "10002").size());
    }

    /** X4: the Fantasy "me" tab's dot, the message list, a message opened (read) and one deleted. */
    @Test
    public void messagesReadAndDeleted() throws Exception {
        login("13900139000", "test1234");
        Activity shop = Robolectric.buildActivity(FantasyActivity.class).setup().get();
        // The me tab requests the unread count and shows the dot when some messages are unread.
        shop.findViewById(R.id.fantasy_tv_mine).performClick();
        waitFor(() -> shop.findViewById(R.id.mine_msg_point).getVisibility() == View.VISIBLE);
        shop.findViewById(R.id.fantasy_mine_message).performClick();
        // The controller is kept so that the list can be paused and resumed after the detail
        // screen.
        ActivityController<LookMessageActivity> controller = Robolectric.buildActivity(LookMessageActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup();
        Activity messages = controller.get();
        RecyclerView list = messages.findViewById(R.id.recom_rv_list);
        waitFor(() -> rows(list, R.id.msg_tv_title).size() == 2);
        // Row 0 is the newest message and still unread, so its dot shows.
        View newest = rows(list, R.id.msg_tv_title).get(0);
        assertEquals("专场开拍提醒", text(newest, R.id.msg_tv_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.msg_point).getVisibility());

        newest.findViewById(R.id.item_message_rl).performClick();
        Activity details = Robolectric.buildActivity(MassageDetailsActivity.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals("您收藏的春季书画专场将于6月1日14:00开拍。", text(details.getWindow().getDecorView(), R.id.message_details_desc));
        // Waits on the stored record, because the detail screen marks the message read through its
        // own request.
        waitFor(() -> "02".equals(server.store.find("messages", "id", "9502").getString("messageState")));
        // Pausing and resuming the list has to refresh it for the dot to clear.
        controller.pause().resume();
        assertEquals(View.GONE, rows(list, R.id.msg_tv_title).get(0).findViewById(R.id.msg_point).getVisibility());

        // Row 1 is message 9501, the one the store must lose.
        rows(list, R.id.msg_tv_title).get(1).findViewById(R.id.msg_tv_delete).performClick();
        waitFor(() -> rows(list, R.id.msg_tv_title).size() == 1);
        assertEquals(null, server.store.find("messages", "id", "9501"));

        // A fresh shop screen's me tab stores the new unread count. getAll returns boxed values,
        // so the count has to be an Integer 0 to match.
        Robolectric.buildActivity(FantasyActivity.class).setup().get().findViewById(R.id.fantasy_tv_mine).performClick();
        waitFor(() -> Integer.valueOf(0).equals(RuntimeEnvironment.getApplication()
                .getSharedPreferences("brivelor_account_set", 0).getAll().get("redPoint")));
    }

    /** X5: the Luxury "me" tab shows the profile from user/info and the unread dot. */
    @Test
    public void luxuryMeTabShowsProfile() throws Exception {
        login("13800138000", "abc12345");
        // The nickname is set in the store before the screen opens, so the user/info reply carries
        // it into the fantasy_mine_phone view.
        server.store.find("users", "id", "10001").put("nickName", "拍客老王");
        Activity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        luxury.findViewById(R.id.luxury_tv_mine).performClick();
        waitFor(() -> "拍客老王".equals(text(luxury.getWindow().getDecorView(), R.id.fantasy_mine_phone)));
        assertEquals("未认证", text(luxury.getWindow().getDecorView(), R.id.fantasy_mine_authenticate));
        waitFor(() -> luxury.findViewById(R.id.mine_msg_point).getVisibility() == View.VISIBLE);
    }

    /** X6: a mall goods page shares only once loaded; the picture is fetched and JPEG-compressed; WeChat's stand-in fails. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goodsShared() throws Exception {
        login("13800138000", "abc12345");
        // Product 7999 is not in the store, so the page reports that the item does not exist and
        // never finishes loading.
        Activity missing = Robolectric.buildActivity(FantasyGoodsActivity.class, new Intent().putExtra("productId", "7999")).setup().get();
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        missing.findViewById(R.id.details_iv_share).performClick();
        // Share is refused until the page has loaded.
        assertEquals("请等待加载完毕", ShadowToast.getTextOfLatestToast());

        shareDialogOf("7004");
        java.lang.reflect.Field bytes = ShareDialog.class.getDeclaredField("imageBytes");
        bytes.setAccessible(true);
        // The sheet keeps the compressed picture in a private field, read here by reflection.
        byte[] jpeg = (byte[]) bytes.get(ShadowDialog.getLatestDialog());
        // FF D8 is the JPEG start-of-image marker; 150 * 1024 is a cap of 153600 bytes.
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8 && jpeg.length <= 150 * 1024);
        // The WeChat entry ends in the failure toast and closes the sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** X7: the share sheet's QR entry opens the poster the stand-in draws for the goods; saving writes it and toasts. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrPosterSaved() throws Exception {
        login("13800138000", "abc12345");
        Activity goods = shareDialogOf("7004");
        // The QR entry starts the poster screen with open_type "fantasyGoods".
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qr).performClick();
        Intent intent = shadowOf(goods).getNextStartedActivity();
        assertEquals("fantasyGoods", intent.getStringExtra("open_type"));
        Activity poster = Robolectric.buildActivity(ShareQRCodeActivity.class, intent).setup().get();
        ImageView image = poster.findViewById(R.id.share_qrcode_iv);
        waitFor(() -> {
            // Each poll advances the main looper by 200 ms, until the poster's bitmap is 300
            // pixels wide.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // Picasso hands results over in 200 ms batches
            return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 300;
        });

        // Saving needs the storage permissions granted before the tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The save writes into DCIM/Camera under external storage; mkdirs fails when the directory
        // already exists, so isDirectory covers that case.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        assertTrue(camera.mkdirs() || camera.isDirectory());
        poster.findViewById(R.id.share_down).performClick();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = camera.listFiles(); // named after the URL's tail, here the goods picture's name
        // Exactly one file is expected, so the directory must hold no earlier poster.
        assertEquals(1, saved.length);
        // The file is read with the JVM's ImageIO, because these tests run on the desktop JVM.
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(saved[0]);
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer( // the picture is the code alone
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText();
        // The link must end with the goods path and this user's reg_code from preferences; the
        // link is the assertion message, so a failure shows it.
        assertTrue(link, link.endsWith("share/mall/goods?pkid=7004&shareId=" + RuntimeEnvironment.getApplication()
                .getSharedPreferences("brivelor_account_set", 0).getString("reg_code", "")));
    }

    /** Opens the mall goods page and its share sheet, once the picture is fetched. */
    private static Activity shareDialogOf(String productId) throws Exception {
        Activity goods = Robolectric.buildActivity(FantasyGoodsActivity.class, new Intent().putExtra("productId", productId)).setup().get();
        // A non-empty product name is the sign that the goods reply has been applied.
        waitFor(() -> !"".equals(text(goods.getWindow().getDecorView(), R.id.fantasy_details_tv_product_name)));
        goods.findViewById(R.id.details_iv_share).performClick();
        // The sheet appears only after the picture has been fetched, so this waits for it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        return goods;
    }

    /** X9: the payment-limit, deposit-agreement and privacy pages load the pages the code names. */
    @Test
    public void informationPages() {
        // Opened with no extras, the screen loads the payment-limit page.
        Activity limit = Robolectric.buildActivity(PayLimitActivity.class).setup().get();
        assertEquals("https://h5.shop.example/pay/limitState.html", loaded(limit, R.id.limit_web_view).trim());
        Activity deposit = Robolectric.buildActivity(PayLimitActivity.class,
                PayLimitActivity.createIntent(RuntimeEnvironment.getApplication(), PayLimitActivity.TYPE_INSURANCE)).setup().get();
        assertEquals("https://www.shop.example/h5/mine/insurance.html", loaded(deposit, R.id.limit_web_view));
        Activity privacy = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        // The privacy page's WebView is found by its type, searching from the window's root.
        WebView web = (WebView) find(privacy.getWindow().getDecorView(), WebView.class);
        assertEquals("https://h5.shop.example/pay/privacy.html", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Returns the last URL the shadow recorded for the WebView with that id.
     */
    private static String loaded(Activity screen, int webView) {
        return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
    }

    /**
     * Depth-first search that checks the root before its children and returns the first view of
     * that type, or null if none matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        // Non-group views fail the instanceof test and are never searched for children.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** X10: a WeChat message opens MainActivity, which opens the message's page with its id. */
    @Test
    public void weChatMessageOpensItsPage() throws Exception {
        // Each row gives the page name, the screen expected to open and the extra that must carry
        // pkId; "recom" opens registration, which carries no id.
        Object[][] pages = {{"detail", GoodsDetailsActivity.class, "productId"}, {"lightDetail", LuxuryDetailActivity.class, "goodsId"},
                {"fantasyDetail", FantasyGoodsActivity.class, "productId"}, {"shop", FantasyShopActivity.class, "originId"},
                {"saleList", AuctionChildActivity.class, "originId"}, {"recom", RegisterActivity.class, null}};
        for (Object[] page : pages) {
            // Each message uses a new entry screen, because the entry finishes after forwarding.
            Activity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
            req.message = new WXMediaMessage();
            WXAppExtendObject ext = new WXAppExtendObject();
            // extInfo is the JSON the entry passes on to MainActivity.
            ext.extInfo = "{\"page\":\"" + page[0] + "\",\"pkId\":\"7004\"}";
            req.message.mediaObject = ext;
            ((WXEntryActivity) entry).onReq(req);
            assertTrue(entry.isFinishing());
            // The entry starts MainActivity, which in turn starts the page.
            Activity main = Robolectric.buildActivity(MainActivity.class, shadowOf(entry).getNextStartedActivity()).setup().get();
            Intent opened = shadowOf(main).getNextStartedActivity();
            if (opened.getComponent() == null) { // MainActivity asks for the phone permission first
                opened = shadowOf(main).getNextStartedActivity();
            }
            // Compares class names because the shadow records only the component.
            assertEquals(((Class<?>) page[1]).getName(), opened.getComponent().getClassName());
            if (page[2] != null) {
                assertEquals("7004", opened.getStringExtra((String) page[2]));
            }
        }
        // After the loop, the preference holds the pkId that was sent.
        assertEquals("7004", RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0)
                .getAll().get("maker_login_register"));
    }

    /** X10: MainActivity is singleTask, so a message while it runs reaches it through onNewIntent. */
    @Test
    public void weChatMessageReachesTheRunningMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Reads the launch mode declared in the manifest.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), 0).launchMode);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        while (shadowOf(main.get()).getNextStartedActivity() != null) ; // the permission request
        // The intent is delivered to the running instance as onNewIntent, with the home tab and a
        // saleList message for origin 4001.
        main.newIntent(MainActivity.createIntent(app, 0, R.id.main_rb_home, "{\"page\":\"saleList\",\"pkId\":\"4001\"}"));
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AuctionChildActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("4001", opened.getStringExtra("originId"));
    }

    /** X10: a link with ?pkid= opens the lot page on that lot. */
    @Test
    public void pkidLinkOpensTheLot() throws Exception {
        // A view link whose pkid query parameter names lot 5003.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://h5.shop.example/detail.html?pkid=5003"));
        Activity lot = Robolectric.buildActivity(GoodsDetailsActivity.class, link).setup().get();
        // The title appears only once that lot's reply has loaded.
        waitFor(() -> "Lot 003:油画《湖畔》".equals(text(lot.getWindow().getDecorView(), R.id.details_tv_product_name)));
    }

    /**
     * Every save in the ID card test goes through here, so no tap is swallowed as a repeat.
     */
    private static void save(Activity upload) throws Exception {
        Thread.sleep(600); // the save button ignores fast repeated taps
        upload.findViewById(R.id.auth_record).performClick();
    }

    /** Taps a photo of the upload screen and picks a picture from the gallery through ChoosePicActivity. */
    private static byte[] pickPhoto(Activity upload, int imageView) throws Exception {
        // Storage and camera permissions let the photo chooser go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // External storage is pointed at the app's SD_ROOT before the tap, so the paths the
        // screens build from it agree.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(SystemConstant.SD_ROOT));
        upload.findViewById(imageView).performClick();
        // The upload screen starts the chooser for a result; its intent is kept to answer that
        // request later.
        Intent chooseIntent = shadowOf(upload).getNextStartedActivityForResult().intent;
        Activity choose = Robolectric.buildActivity(ChoosePicActivity.class, chooseIntent).setup().get();
        choose.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        // Answers the gallery request with a content URI, after which the chooser starts a crop
        // that names an output file.
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(choose).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A minimal JPEG start and end marker around three bytes; the middle byte comes from the
        // view id, so the front and back pictures differ.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, (byte) imageView, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // Writes the picture where the crop would have saved it.
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            out.write(picture);
        }
        // A successful crop makes the chooser set its own result.
        shadowOf(choose).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Forwards that result to the upload screen as the answer to its chooser request.
        shadowOf(upload).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        return picture;
    }

    /** The laid-out rows of a list that show text at id. */
    private static List<View> rows(RecyclerView list, int id) {
        // Only rows attached after a 1920-pixel layout are counted, so rows further down are not
        // returned.
        laidOut(list, 0);
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without the given view, such as other row types, are skipped.
            if (list.getChildAt(i).findViewById(id) != null) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    /** X2 edit: the list's edit button opens the filled form; the update is stored and handed back through the list. */
    @Test
    public void editAddress() throws Exception {
        JSONObject mine = server.store.add("addresses", address(newUser("13700137002"), "钱七", "Y"));
        // No activity_type here, yet back still returns result code 2 with the chosen address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressActivity.class)
                .putExtra("address_select", mine.getString("id"));
        Activity screen = Robolectric.buildActivity(ShippingAddressActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.address_rv_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        laidOut(list, 0).findViewById(R.id.address_rl_edit).performClick();
        // Edit starts the form for a result, so the list can pick up the change.
        Intent editIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity edit = Robolectric.buildActivity(AddShippingAddressActivity.class, editIntent).setup().get();
        // The form opens filled from the stored record, with the edit title.
        assertEquals("修改收货地址", text(edit.getWindow().getDecorView(), R.id.address_tv_title));
        assertEquals("北京市 北京市 海淀区", text(edit.getWindow().getDecorView(), R.id.address_tv_address));
        type(edit, "address_tv_detail_address", "中关村大街2号");
        edit.findViewById(R.id.address_bt_confirm).performClick();
        waitFor(edit::isFinishing);
        // The store record itself shows the new detail address.
        assertEquals("中关村大街2号", mine.getString("detailAddress"));

        // Hands the form's result back to the list, as the edit request's answer.
        shadowOf(screen).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Back returns the chosen address, now with the updated detail.
        screen.onBackPressed();
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("中关村大街2号", ((Address) shadowOf(screen).getResultIntent().getSerializableExtra("bean")).getDetailAddress());
    }

    /**
     * JSONObject(true) keeps insertion order. Every address shares the same phone, region and zip
     * code; only the owner, name and default flag vary.
     */
    static JSONObject address(String userId, String name, String isDefault) {
        return new JSONObject(true).fluentPut("userId", userId).fluentPut("recipientName", name).fluentPut("phone", "13800001111")
                .fluentPut("province", "北京市").fluentPut("city", "北京市").fluentPut("area", "海淀区")
                .fluentPut("detailAddress", "中关村大街1号").fluentPut("zipCode", "100080").fluentPut("isDefault", isDefault);
    }

    /** A user of its own (so that the address counts of the tests don't meet), logged in; returns the id. */
    private static String newUser(String mobile) throws Exception {
        // The password is stored as the MD5 that login sends, so this login succeeds; a distinct
        // mobile per test keeps the accounts apart.
        JSONObject user = server.store.add("users", new JSONObject(true).fluentPut("mobile", mobile).fluentPut("userName", mobile)
                .fluentPut("pwd", MD5Util.md5("abc12345")).fluentPut("nickName", "").fluentPut("realName", "").fluentPut("idCard", ""));
        login(mobile, "abc12345");
        return user.getString("id");
    }

    /**
     * Sends the login request through the base class with request number 2004 and fails the test
     * on an error reply.
     */
    private static void login(String mobile, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(password));
        // The base class's send carries the hashed password, never the plain one.
        assertFalse(send(2004, URLConstant.loginUrl(), params).isError());
    }

    private static void type(Activity screen, String idName, String text) {
        // Resolves the view id from its resource name at runtime.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        // Reads the text of the TextView under root with that id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Position's row of the list as the list lays it out. */
    private static View laidOut(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout makes the RecyclerView bind its rows, and
        // idling the main looper runs its posted work first. Null means the position is not bound,
        // for example off screen or not yet loaded.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }
}
