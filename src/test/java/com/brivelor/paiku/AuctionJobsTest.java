/*
 * Drives the auction screens through Robolectric activities against a StubServer that is recreated
 * before every test. The screens covered include the home feed, category lists with the filter
 * dialog, keyword search, lot detail, bidding, sessions and houses, collections, image saving,
 * calls, card menus, paging and the update prompt. Helpers read the visible texts of a view tree
 * and tap views by their text. Another opens the intent just started as an activity, and others
 * find showing dialogs by a text they contain. Tests log in over the API rather than through the
 * screen, wait for asynchronous replies with waitFor, and check the server's store alongside the
 * screen.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.activity.AuctioneerActivity;
import com.brivelor.paiku.activity.FinalSortGoodsListActivity;
import com.brivelor.paiku.activity.GoodsDetailsActivity;
import com.brivelor.paiku.activity.ImagePagerActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.activity.MoreAuctionShopActivity;
import com.brivelor.paiku.activity.MoreCategoryActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.activity.RechargeWithdrawActivity;
import com.brivelor.paiku.activity.SearchActivity;
import com.brivelor.paiku.baselibrary.bean.HttpBaseBean;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.HomeSearchThirdFragment;
import com.brivelor.paiku.util.MD5Util;

import framework.controller.AppConntroller;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


import stubserver.StubServer;

/** Auction lot jobs (home feed, categories, search, detail, bids, collections, sessions) through their screens. */
public class AuctionJobsTest extends StubServerTest {

    /** Each test starts from the seed data: bids, views and collections of one test don't leak into the next. */
    @Before
    public void freshServer() throws Exception {
        // Replaces the shared server from StubServerTest with a fresh one.
        server.stop();
        server = new StubServer();
        server.start();
        // All four host fields are pointed at the new server, so every URL the app builds reaches
        // it.
        URLConstant.apiHost = URLConstant.searchHost = URLConstant.h5Host = URLConstant.pcHost = server.host();
        // Robolectric makes a new Application per test; the framework tracks the top activity
        // through the first one only (as on a device, where there is one): track this one's.
        AppConntroller.theInstance = null;
        // With theInstance cleared first, initialisation binds the framework to this test's
        // Application instead of the earlier one.
        AppConntroller.initAppConntroller(RuntimeEnvironment.getApplication());
    }

    private static void login(String mobile, String pwd) throws Exception {
        // Starts from buildUserParams and fails the test at once if the login reply is an error.
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(pwd));
        assertFalse(send(2004, URLConstant.loginUrl(), params).isError());
    }

    /** The texts of the visible TextViews under root, in layout order. */
    private static List<String> texts(View root) {
        List<String> found = new ArrayList<>();
        // A view that is INVISIBLE or GONE is skipped with its whole subtree; a null root yields
        // an empty list.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView) {
            // EditText and Button are TextViews too, so typed input and button labels also appear
            // in the list.
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth-first, parent before children in child order, so indexOf comparisons below
                // follow layout order.
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    private static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Taps the first visible TextView under root showing text, or its nearest listening ancestor. */
    private static boolean tapText(View root, String text) {
        // Only the view's own visibility flag is checked, which is enough here since a hidden
        // parent already stops the descent.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View target = root;
            // Climbs until a view has a click listener or the parent is no longer a View, which
            // happens at the top of the hierarchy.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            // performClick returns false when no listener ran; the caller's loop then goes on to
            // later matches.
            return target.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity mainScreen() throws Exception {
        // Stores is_app_first_open as true before launch(); the tests treat the launched activity
        // as the main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).edit()
                .putBoolean("is_app_first_open", true).commit();
        return launch();
    }

    private static Intent nextStarted() {
        // Removes and returns the next intent started from the application, or null when none was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Loads the class named by the intent's component, so the intent must be explicit; the
        // unchecked cast only fails where the result is used as a wrong type.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void homeFeedShowsTheUsersSectionsAndMoreLists() throws Exception {
        Activity visitor = mainScreen();
        // Before logging in, the not-logged-in area of the home screen is visible.
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.no_login_rl).getVisibility());
        login("13900139000", "test1234");
        Activity main = mainScreen();
        List<String> shown = texts(main);
        // collected lot 5007 (jade); similar: unseen lots of the viewed/collected categories; the rest to like
        assertEquals(shown.indexOf("收藏的商品") + 2, shown.indexOf("Lot 001: Icy Jadeite Bangle"));
        // The bowl is listed above the "猜您喜欢" header and the ring below it, so the two lots fall
        // in different sections.
        assertTrue(shown.indexOf("Lot 003: Small Blue and White Bowl") < shown.indexOf("猜您喜欢"));
        assertTrue(shown.indexOf("Lot 002: 1 Carat Diamond Ring") > shown.indexOf("猜您喜欢"));
        main.findViewById(R.id.home_attention_six_more).performClick();
        MoreGoodsActivity more = open(nextStarted());
        // Waiting for a price confirms the more list has loaded before its texts are checked.
        waitFor(() -> texts(more).contains("¥20000"));
        assertTrue(texts(more).containsAll(Arrays.asList("收藏的拍品", "Lot 001: Icy Jadeite Bangle")));
    }

    @Test
    public void homeTabSessionOpensItsAuctionAndTheSessionsPageStays() throws Exception {
        Activity main = mainScreen();
        // Switches the home pager to the session tab by tapping its label.
        assertTrue(tapText(main.findViewById(R.id.home_new_select_indicator), "拍卖会"));
        waitFor(() -> texts(main).contains("春季书画专场"));
        assertTrue(tapText(main.findViewById(R.id.home_new_select_viewpage), "春季书画专场"));
        Intent session = nextStarted();
        assertEquals(AuctionChildActivity.class.getName(), session.getComponent().getClassName());
        // The started intent carries the session id 4001 under originId.
        assertEquals("4001", session.getStringExtra("originId"));
        main.findViewById(R.id.main_tv_mine).performClick();
        main.findViewById(R.id.main_rb_home).performClick();
        // Going to the mine tab and back leaves the home pager on page 1, the session tab.
        assertEquals(1, ((android.support.v4.view.ViewPager) main.findViewById(R.id.home_new_select_viewpage)).getCurrentItem());
    }

    @Test
    public void categoriesThenSubCategoriesThenFilteredSortedLots() throws Exception {
        Activity main = mainScreen();
        main.findViewById(R.id.main_tv_sort).performClick();
        waitFor(() -> texts(main).contains("钱币邮票"));
        // Tapping a category opens its sub-category screen, read through nextStarted.
        assertTrue(tapText(main.getWindow().getDecorView(), "瓷器"));
        Activity category = open(nextStarted());
        waitFor(() -> texts(category).contains("粉彩"));
        List<String> second = texts(category);
        assertTrue(second.containsAll(Arrays.asList("青花瓷", "Lot 001: Qianlong Blue and White Lotus Vase", "Lot 003: Small Blue and White Bowl")));
        category.findViewById(R.id.fragment_home_search_second_more).performClick();
        // "3 项" is the item count of the full lot list, shown once that list has loaded.
        waitFor(() -> texts(category).contains("3 项"));
        Dialog filter = filterDialog(category);
        android.widget.CompoundButton byPrice = filter.findViewById(R.id.dialog_fiter_price);
        // Checking and then unchecking fires the change listener for both states and leaves the
        // price sort unchecked.
        byPrice.setChecked(true);
        byPrice.setChecked(false); // 低: lowest price first
        ((com.aaron.smartlayout.seekbar.RangeSeekBar) filter.findViewById(R.id.dialog_fiter_price_seek)).setValue(90, 100); // 3000 and up
        // Applying the filters reloads the list; its count label drops to 2.
        filter.findViewById(R.id.dialog_fiter_finish).performClick();
        waitFor(() -> texts(category).contains("2 项"));
        // Only the texts from the count label onward are compared, so prices elsewhere on the
        // screen do not count.
        List<String> lots = texts(category).subList(texts(category).indexOf("2 项"), texts(category).size());
        assertTrue(lots.indexOf("¥6000") < lots.indexOf("¥50000"));
        // The ¥2000 lot falls below the chosen price range and is left out.
        assertFalse(lots.contains("¥2000"));
    }

    @Test
    public void currencyFilterPicksFromTheLotsCurrencies() throws Exception {
        // Opens the oil-painting lot list (code 0102) directly with the extras the list screen
        // reads.
        Activity oil = open(new Intent(RuntimeEnvironment.getApplication(), MainHomeSearchActivity.class)
                .putExtra("home_search_name", "油画").putExtra("home_search_code", "0102")
                .putExtra("home_search_have", "N").putExtra("home_search_type", 0));
        waitFor(() -> texts(oil).contains("2 项"));
        Dialog filter = filterDialog(oil);
        filter.findViewById(R.id.dialog_fiter_coin_rl).performClick();
        Dialog currencies = ShadowDialog.getLatestDialog();
        // Runs pending main-looper work so the currency list is filled before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(currencies.getWindow().getDecorView()).containsAll(Arrays.asList("人民币", "美元")));
        // Picking US dollars and applying the filter leaves only the lot priced in dollars.
        assertTrue(tapText(currencies.getWindow().getDecorView(), "美元"));
        filter.findViewById(R.id.dialog_fiter_finish).performClick();
        waitFor(() -> texts(oil).contains("1 项"));
        assertTrue(texts(oil).contains("$1500"));
        assertFalse(texts(oil).contains("¥12000"));
    }

    /** Taps 筛选 once the lot list has its filter data (2024), as the tap opens nothing before. */
    private static Dialog filterDialog(Activity screen) throws Exception {
        // Finds the lot-list fragment; get() throws NoSuchElementException if the activity has
        // none.
        Fragment list = ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeSearchThirdFragment).findFirst().get();
        // field reads the private filterBean by reflection, and the poll waits until it is set.
        waitFor(() -> field(list, "filterBean", AuctionFilterBean.class) != null);
        screen.findViewById(R.id.fragment_home_search_third_ll).performClick();
        // The latest dialog is the filter dialog the tap opened.
        return ShadowDialog.getLatestDialog();
    }

    private static Activity search(SearchActivity search, String word) throws Exception {
        EditText input = search.findViewById(R.id.main_home_search_et);
        input.setText(word);
        // Fires the keyboard's search action; the result screen is then opened from the next
        // started intent, which open would reject with a NullPointerException if none was started.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return open(nextStarted());
    }

    @Test
    public void searchLotsAndSessionsByKeyword() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.main_home_search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword starts no result screen.
        assertNull(nextStarted());
        Activity lots = search(search, "青花");
        waitFor(() -> texts(lots).contains("2 项"));
        assertTrue(texts(lots).containsAll(Arrays.asList("Lot 001: 清乾隆 青花缠枝莲纹瓶", "Lot 003: 青花小碗")));
        Activity none = search(search, "油画棒");
        // A keyword with no matches shows the no-result view quoting the word.
        waitFor(() -> none.findViewById(R.id.activity_search_result_new_no_result).getVisibility() == View.VISIBLE);
        assertTrue(texts(none).contains("\"油画棒\""));

        // Switches the search to sessions before the next keyword.
        search.findViewById(R.id.activity_home_search_auction).performClick();
        Activity sessions = search(search, "京华");
        waitFor(() -> texts(sessions).contains("2 场拍卖会"));
        assertTrue(texts(sessions).containsAll(Arrays.asList("春季书画专场", "珠宝翡翠专场")));
        EditText again = sessions.findViewById(R.id.activity_auction_search_et);
        again.setText("珠宝");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // the second result set replaces the first
        waitFor(() -> texts(sessions).contains("1 场拍卖会"));
        assertTrue(texts(sessions).contains("珠宝翡翠专场"));
        assertFalse(texts(sessions).contains("春季书画专场"));
    }

    @Test
    public void lotDetailByDeepLinkThenTranslateAndListen() throws Exception {
        login("13900139000", "test1234");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("paiku://detail?pkid=5009"))
                .setClass(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class);
        Activity detail = open(link);
        waitFor(() -> texts(detail).contains("Lot 004:Evening Harbour"));
        assertTrue(texts(detail).containsAll(Arrays.asList("开拍时间：2025-06-01 14:00:00", "春季书画专场", "Oil on canvas, signed lower right, 60 x 80 cm", "Modern Bird-and-Flower Fan")));
        // The visit is recorded in the store; the newest view of user 10002 targets lot 5009.
        List<JSONObject> views = server.store.where("views", "userId", "10002");
        assertEquals("5009", views.get(views.size() - 1).getString("targetId"));

        detail.findViewById(R.id.details_ll_translate).performClick();
        // Translating replaces the title and description with Chinese texts and marks them as
        // translated.
        waitFor(() -> texts(detail).contains("Lot 004:黄昏港湾"));
        assertTrue(texts(detail).containsAll(Arrays.asList("已翻译", "布面油画，右下角签名，60×80厘米")));
        detail.findViewById(R.id.details_ll_voice).performClick();
        // The voice button ends with the speech-synthesis failure toast, which the test waits for.
        waitFor(() -> "语言合成失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity lotDetail(String id) throws Exception {
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("productId", id));
        // getGoodsMsg is non-null once the detail reply has arrived, before the screen's buttons
        // are used.
        waitFor(() -> ((GoodsDetailsActivity) detail).getGoodsMsg() != null);
        return detail;
    }

    private static Dialog bidDialog(Activity detail) {
        detail.findViewById(R.id.details_tv_offer_price).performClick();
        // Returns the latest dialog even when the tap opened none, as it does for a visitor.
        return ShadowDialog.getLatestDialog();
    }

    /** A showing dialog with the text, or null. */
    private static Dialog showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in the shown list, so isShowing filters them; the first match
            // is returned.
            if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** The showing dialog with the text, once it shows. */
    private static Dialog dialogShowing(String text) throws Exception {
        waitFor(() -> showing(text) != null);
        // Looked up a second time after the wait, and the dialog found is expected to still be
        // showing.
        return showing(text);
    }

    private static void offer(Dialog dialog, String price) {
        ((EditText) dialog.findViewById(R.id.details_et_price_mine)).setText(price);
        // Tapping confirm submits whatever is in the price field, so each call checks one input.
        dialog.findViewById(R.id.dialog_tv_offer_price).performClick();
    }

    @Test
    public void bidOnALotThroughTheDialog() throws Exception {
        Activity visitor = lotDetail("5006");
        visitor.findViewById(R.id.details_tv_offer_price).performClick();
        // A visitor's bid tap starts the login screen instead of opening the dialog.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13900139000", "test1234");
        Activity detail = lotDetail("5006");
        Dialog dialog = bidDialog(detail);
        // The dialog shows the current price of 2000.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("2000"));
        dialog.findViewById(R.id.details_bt_plus).performClick(); // 2000 + 250 shown, then "+" 250
        assertEquals("2500", ((EditText) dialog.findViewById(R.id.details_et_price_mine)).getText().toString());
        offer(dialog, "");
        assertEquals("请输入出价", ShadowToast.getTextOfLatestToast());
        offer(dialog, "2000");
        // An offer equal to the current price is refused; it has to be higher.
        assertEquals("您的出价金额必须高于¥2000", ShadowToast.getTextOfLatestToast());
        offer(dialog, "2260"); // not on a 250 step: suggested prices to pick
        Dialog suggestions = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // With bids in steps of 250 from 2000, the prices above 2260 are 2500, 2750 and 3000, and
        // those are offered.
        assertTrue(texts(suggestions.getWindow().getDecorView()).containsAll(Arrays.asList("2500", "2750", "3000")));
        assertTrue(tapText(suggestions.getWindow().getDecorView(), "2500"));
        // Tapping 2500 fills the price, and the confirm button is then tapped again to submit it.
        dialog.findViewById(R.id.dialog_tv_offer_price).performClick();
        // 600001: the first bid asks to accept the deposit terms
        dialogShowing(detail.getString(R.string.first_buy_hint)).getWindow().findViewById(R.id.dialog_tv_ensure).performClick();
        // After the terms are accepted the detail screen closes and the orders screen starts.
        waitFor(detail::isFinishing);
        Activity orders = open(nextStarted());
        assertTrue(orders instanceof OrderAllActivity);
        waitFor(() -> texts(orders).contains("青花小碗"));
        // A tenth of the 2500 bid: 250.
        assertEquals(250.0, server.store.find("users", "id", "10002").getDoubleValue("usedMarginMoney"), 0.001);
    }

    @Test
    public void aSecondBidOnTheLotAsksToReBidAndAShortDepositAsksToRecharge() throws Exception {
        login("13900139000", "test1234"); // usable deposit ¥500, a tenth of each live bid is held
        Map<String, Object> first = URLConstant.buildUserParams();
        first.put("orderType", "03");
        first.put("goodId", "5006");
        first.put("clientPrice", "2500");
        // Places a first bid of 2500 on lot 5006 directly with command 2037 and orderType 03.
        assertFalse(send(2037, URLConstant.orderCreateUrl(), first).isError());

        Activity detail = lotDetail("5006");
        // The detail shows that bid as the current price with one bidder.
        assertTrue(texts(detail).containsAll(Arrays.asList("2500", "1人参与竞拍")));
        offer(bidDialog(detail), "2750"); // 600008
        // Confirming the re-bid replaces the earlier order.
        dialogShowing("您已经拍过这个商品，是否重新下单").getWindow().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(detail::isFinishing);
        // Exactly one order has status 10 afterwards.
        assertEquals(1, server.store.where("orders", "orderStatus", "10").size());
        // 500 less a tenth of the 2750 bid: 500 − 275 = 225, the amount the next bid calls usable.
        assertEquals(225.0, server.store.find("users", "id", "10002").getDoubleValue("usedMarginMoney"), 0.001);
        first.put("clientPrice", "2750"); // not above the current price (a stale screen)
        // Repeating 2750, now equal to the current price, is refused with scode 600009.
        assertEquals("600009", ((HttpBaseBean) send(2037, URLConstant.orderCreateUrl(), first).getData()).getScode());

        Activity vase = lotDetail("5004");
        offer(bidDialog(vase), "55000"); // 600002: ¥5500 held, ¥225 usable
        dialogShowing("保证金不足，本次出价需保证金¥5500，请先充值¥5275").getWindow().findViewById(R.id.dialog_tv_call).performClick();
        Intent recharge = nextStarted();
        assertEquals(RechargeWithdrawActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge screen gets the shortfall 5500 − 225 = 5275 as the money extra.
        assertEquals("5275", recharge.getStringExtra("money"));
    }

    @Test
    public void sessionWithItsLotsThenItsHouseWithItsSessions() throws Exception {
        Activity session = open(new Intent(RuntimeEnvironment.getApplication(), AuctionChildActivity.class).putExtra("originId", "4002"));
        waitFor(() -> texts(session).contains("瓷器珍玩专场"));
        assertTrue(texts(session).containsAll(Arrays.asList("海上拍卖", "¥50000", "Lot 002: Republic Famille Rose Figure Plate")));
        session.findViewById(R.id.auction_list_ll_auction).performClick();
        Activity house = open(nextStarted());
        // The house screen is ready once the session is listed and the house name is the second
        // visible text.
        waitFor(() -> texts(house).contains("瓷器珍玩专场") && texts(house).indexOf("海上拍卖") == 1);
        List<String> shown = texts(house);
        // The four texts starting at the "拍卖会" label give the counts: 1 session and 3 lots.
        assertEquals(Arrays.asList("拍卖会", "1", "拍品", "3"), shown.subList(shown.indexOf("拍卖会"), shown.indexOf("拍卖会") + 4));
        assertTrue(tapText(house.getWindow().getDecorView(), "瓷器珍玩专场"));
        // Tapping the session in the house list opens it again with originId 4002.
        assertEquals("4002", nextStarted().getStringExtra("originId"));
    }

    @Test
    public void collectAndUncollectALotASessionAndAHouse() throws Exception {
        Activity visitor = lotDetail("5002");
        visitor.findViewById(R.id.details_iv_collection).performClick();
        // A visitor's collect tap only shows the log-in-first toast.
        assertEquals(visitor.getString(R.string.please_login_than_collect), ShadowToast.getTextOfLatestToast());

        login("13800138000", "abc12345");
        Activity lot = lotDetail("5002");
        lot.findViewById(R.id.details_iv_collection).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity session = open(new Intent(RuntimeEnvironment.getApplication(), AuctionChildActivity.class).putExtra("originId", "4002"));
        waitFor(() -> texts(session).contains("瓷器珍玩专场"));
        // Clearing toasts first keeps the earlier "收藏成功" from satisfying the next wait.
        ShadowToast.reset();
        session.findViewById(R.id.auction_list_iv_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        View lotHeart = session.findViewById(R.id.item_home_two_collection); // a lot's heart in the grid
        for (String toast : new String[] {"收藏成功", "已取消收藏"}) {
            ShadowToast.reset();
            // The first tap collects and the second uncollects, each confirmed by its own toast.
            lotHeart.performClick();
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        Activity house = open(new Intent(RuntimeEnvironment.getApplication(), AuctioneerActivity.class).putExtra("originId", "3002"));
        // Waits until the house screen shows its name as the second visible text.
        waitFor(() -> texts(house).indexOf("海上拍卖") == 1);
        server.store.newToken(server.store.find("users", "mobile", "13800138000")); // logged in on another phone
        house.findViewById(R.id.auctioneer_list_iv_collect).performClick();
        waitFor(() -> !(Boolean) SharePreferenceUtil.getAttributeByKey(house, "brivelor_account_set", "isLogin", SharePreferenceUtil.VALUE_IS_BOOLEAN)
                && !field(house, "collecting", Boolean.class)); // the collect's own answer has come (another one may log out first)
        waitFor(StubServerTest::noCommandRunning); // and every other request sent with the old token has been answered,
        shadowOf(Looper.getMainLooper()).idle();   // so that none logs out again after the new login
        login("13800138000", "abc12345");
        Thread.sleep(500); // past the fast-tap guard
        ShadowToast.reset();
        house.findViewById(R.id.auctioneer_list_iv_collect).performClick(); // the failed collect does not block it
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        Activity lots = open(new Intent(RuntimeEnvironment.getApplication(), MoreGoodsActivity.class)
                .putExtra("title_name", "收藏的拍品").putExtra("activity_type", "collectionGoods"));
        // The collected lists show the lot (¥3000) and the session.
        waitFor(() -> texts(lots).contains("¥3000"));
        Activity sessions = open(new Intent(RuntimeEnvironment.getApplication(), MoreAuctionShopActivity.class)
                .putExtra("title_name", "收藏的拍卖会").putExtra("home_search_type", 2));
        waitFor(() -> texts(sessions).contains("瓷器珍玩专场"));

        ShadowToast.reset();
        lot.findViewById(R.id.details_iv_collection).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        Activity none = open(new Intent(RuntimeEnvironment.getApplication(), MoreGoodsActivity.class)
                .putExtra("title_name", "收藏的拍品").putExtra("activity_type", "collectionGoods"));
        waitFor(() -> none.findViewById(R.id.activity_more_goods_no_result).getVisibility() == View.VISIBLE);
        // Only session 4002 and house 3002 remain collected, in that order, both stored under
        // goodsId; the two hearts on the lot cancelled each other and it was then uncollected.
        assertEquals(Arrays.asList("4002", "3002"), Arrays.asList(server.store.where("collections", "userId", "10001").stream().map(c -> c.getString("goodsId")).toArray()));
    }

    @Test
    public void fullScreenImageSavedOnLongPress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // mkdirs must create the camera folder, so it has to be absent at the start; the saved
        // file is then looked for there.
        assertTrue(camera.mkdirs());
        ArrayList<String> images = new ArrayList<>(Arrays.asList("https://" + server.host() + "img/goods-bowl.png"));
        Activity pager = open(new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putExtra("position", 0).putStringArrayListExtra("image", images));
        // The page indicator reads 1/1 for a single image.
        assertTrue(texts(pager).contains("1/1"));
        // The ImageView is read as the pager's first child.
        ImageView photo = (ImageView) ((ViewGroup) pager.findViewById(R.id.pager)).getChildAt(0);
        // Picasso hands results over in batches after a delay: let the clock run
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        // A long press asks whether to save, and confirming writes the picture into the camera
        // folder.
        photo.performLongClick();
        dialogShowing("是否保存").getWindow().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = camera.listFiles();
        assertEquals(1, saved.length);
        // Exactly one non-empty file is expected there.
        assertTrue(saved[0].length() > 0);
        photo.performClick();
        // A single tap on the picture closes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void callCustomerServiceFromALot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE");
        Activity detail = lotDetail("5006");
        detail.findViewById(R.id.details_ll_hot_tell).performClick();
        dialogShowing("400-555-0100").getWindow().findViewById(R.id.dialog_tv_call).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming the dialog starts ACTION_CALL with the number as a tel: URI.
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    @Test
    public void moreOnALotCardOpensSimilarLotsItsSessionAndShare() throws Exception {
        Activity blueAndWhite = open(new Intent(RuntimeEnvironment.getApplication(), MainHomeSearchActivity.class)
                .putExtra("home_search_name", "青花瓷").putExtra("home_search_code", "0201")
                .putExtra("home_search_have", "N").putExtra("home_search_type", 0));
        waitFor(() -> texts(blueAndWhite).contains("2 项"));
        assertTrue(tapText(blueAndWhite.getWindow().getDecorView(), "···")); // the first card: 5004 of session 4002
        Dialog more = ShadowDialog.getLatestDialog();
        // The similar-lots list shows ¥2000 and leaves out the ¥50000 lot the menu was opened
        // from.
        more.findViewById(R.id.home_more_view_goods).performClick();
        Activity similar = open(nextStarted());
        waitFor(() -> texts(similar).contains("¥2000"));
        assertTrue(texts(similar).contains("相似拍品"));
        assertFalse(texts(similar).contains("¥50000"));
        // The same menu dialog is reused for its other entries after the first one is tapped.
        more.findViewById(R.id.home_more_view_shop).performClick();
        assertEquals("4002", nextStarted().getStringExtra("originId"));
        more.findViewById(R.id.home_more_view_share).performClick();
        dialogShowing("微信好友");
    }

    @Test
    public void moreCategoriesAskPageOneAgainWhenLoadingMoreAfterAFailedRefresh() throws Exception {
        login("13900139000", "test1234");
        // pagesFailingAt collects the page parameter of each request to this path, and the second
        // request fails.
        List<String> pages = pagesFailingAt("auctiongoods/findindexbidmore", 2);
        Activity categories = open(new Intent(RuntimeEnvironment.getApplication(), MoreCategoryActivity.class).putExtra("home_search_type", 0));
        waitFor(() -> texts(categories).contains("青花瓷"));
        SmartRefreshLayout layout = categories.findViewById(R.id.more_sort_refreshLayout);
        layout.autoRefresh();                                               // the pull fails
        // Two requests have been made, the first load and the failed pull, and none is still
        // running.
        waitFor(() -> pages.size() == 2 && noCommandRunning());
        // Calls the layout's load-more listener directly, read by reflection, instead of
        // scrolling.
        field(layout, "loadMoreListener", OnLoadMoreListener.class).onLoadMore(layout);
        waitFor(() -> pages.size() == 3 && noCommandRunning());
        shadowOf(Looper.getMainLooper()).idle();
        // The third request asks for page 1, so the failed refresh is retried instead of going on
        // to page 2.
        assertEquals("1", pages.get(2));                                    // the refresh is still due
        assertTrue(texts(categories).contains("青花瓷"));
    }

    @Test
    public void moreListsOfTheUsersViewedCategoriesAndLots() throws Exception {
        login("13900139000", "test1234"); // viewed lots 5001 (中国书画) and 5004 (青花瓷), newest first
        Activity categories = open(new Intent(RuntimeEnvironment.getApplication(), MoreCategoryActivity.class).putExtra("home_search_type", 0));
        waitFor(() -> texts(categories).contains("青花瓷"));
        // The category viewed most recently comes first.
        assertTrue(texts(categories).indexOf("中国书画") < texts(categories).indexOf("青花瓷"));
        assertTrue(tapText(categories.getWindow().getDecorView(), "青花瓷"));
        // Tapping a category opens its lot list with code 0201.
        assertEquals("0201", nextStarted().getStringExtra("home_search_code"));

        Activity painting = open(new Intent(RuntimeEnvironment.getApplication(), FinalSortGoodsListActivity.class)
                .putExtra("name", "中国书画").putExtra("home_search_code", "0101").putExtra("typeCode", 0));
        waitFor(() -> texts(painting).containsAll(Arrays.asList("¥8000", "¥3000")));
        // The list keeps to the chosen category: the ¥12000 oil painting seen earlier is absent.
        assertFalse(texts(painting).contains("¥12000"));
        for (String toast : new String[] {"收藏成功", "已取消收藏"}) { // the second tap un-collects
            ShadowToast.reset();
            painting.findViewById(R.id.item_home_one_collection_rl).performClick();
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }

        Activity viewed = open(new Intent(RuntimeEnvironment.getApplication(), MoreGoodsActivity.class)
                .putExtra("title_name", "最近浏览").putExtra("activity_type", "recentlyViewed"));
        waitFor(() -> texts(viewed).containsAll(Arrays.asList("¥8000", "¥50000")));
        // Recently viewed lots come newest first.
        assertTrue(texts(viewed).indexOf("¥8000") < texts(viewed).indexOf("¥50000"));
    }

    /**
     * Builds one appVersions entry; forced is "Y" or "N", and the remark is the dialog text the
     * test looks for.
     */
    private static JSONObject version(String versionNo, String forced) {
        JSONObject v = new JSONObject();
        v.put("versionNo", versionNo);
        v.put("remark", "修复已知问题");
        v.put("apk", "paiku-" + versionNo + ".apk");
        v.put("isForcedUpdate", forced);
        return v;
    }

    @Test
    public void updatePromptOnStartHiddenFor48HoursAfterCancelUnlessForced() throws Exception {
        server.store.add("appVersions", version("3.3.0", "N")); // the app is 3.2.0
        mainScreen();
        Dialog prompt = dialogShowing("修复已知问题");
        assertTrue(texts(prompt.getWindow().getDecorView()).contains("发现新版本：3.3.0"));
        prompt.getWindow().findViewById(R.id.update_tv_cancel).performClick();
        // Cancel hides the prompt, and the next launch shows none.
        assertFalse(prompt.isShowing());
        mainScreen();
        assertNull(showing("修复已知问题"));
        // 49 × 3600 × 1000 = 176,400,000 ms, evaluated as long because of the final 1000L; that is
        // past the 48 hours of 172,800,000 ms, so the prompt comes back.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).edit()
                .putLong("update_click_cancel", System.currentTimeMillis() - 49 * 3600 * 1000L).commit();
        mainScreen();
        dialogShowing("发现新版本：3.3.0");

        server.store.add("appVersions", version("3.4.0", "Y"));
        mainScreen();
        // With two newer versions stored, the prompt offers 3.4.0.
        Dialog forced = dialogShowing("发现新版本：3.4.0");
        // A forced update hides the cancel button entirely.
        assertEquals(View.GONE, forced.getWindow().findViewById(R.id.update_tv_cancel).getVisibility());
    }
}
