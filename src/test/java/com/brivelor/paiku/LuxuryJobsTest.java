/*
 * Drives the luxury shop screens end to end in Robolectric: the home feed, categories and filtered
 * search, the collection list with paging and offline retry, the goods detail, buying, paying, and
 * the order list. Tests log in through LoginActivity, open each follow-on screen with next() from
 * the intent the previous screen recorded, and read lists with texts(), rows() and row(). Orders
 * made by command 2049 and the user's balance are checked directly in the server store. The
 * EventBus reset runs before and after every test.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.FSOrderActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LuxuryActivity;
import com.brivelor.paiku.activity.LuxuryDetailActivity;
import com.brivelor.paiku.activity.LuxuryOrderActivity;
import com.brivelor.paiku.activity.LuxuryOrderListActivity;
import com.brivelor.paiku.activity.LuxurySearchActivity;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.LuxuryDetail;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.luxury.LuxuryCollectionGoodsFragment;
import com.brivelor.paiku.fragment.luxury.order.LuxuryAllFrag;
import com.brivelor.paiku.widget.ShareDialog;

import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.refreshlayout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Luxury shop jobs (L1-L7) driven through their screens against the stand-in. */
public class LuxuryJobsTest extends StubServerTest {

    /** Screens of earlier tests stay subscribed to the process-wide EventBus: start each test with a new one. */
    @Before
    @After
    public void forgetEarlierScreens() throws Exception {
        // Setting the static defaultInstance to null, with a null target because the field is
        // static, makes the next EventBus.getDefault() build a new bus. setAccessible is needed
        // because the field is private.
        java.lang.reflect.Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static void login(String mobile, String password) throws Exception {
        // Logs in the way a user does: it types the mobile and password, taps the button, and
        // waits until LoginActivity finishes itself, which callers take as a finished login.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mine_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.mine_login_password)).setText(password);
        login.findViewById(R.id.mine_login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** The texts of a list's item views at one id, in order. */
    private static String texts(RecyclerView list, int id) {
        // Joins the texts with commas and adds no separator before the first. For example, three
        // laid-out rows give "a,b,c". Only laid-out children count, so items scrolled off screen
        // are left out.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child must have a TextView at id; a child without one makes this throw a
            // NullPointerException.
            s.append(s.length() == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void homeFeedAsksVisitorsToLogInAndShowsAUsersSections() throws Exception {
        Activity home = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        // Before any login, the no-login panel must be visible.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_login_rl).getVisibility());

        login("13900139000", "test1234");
        Activity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        RecyclerView liked = luxury.findViewById(R.id.luxury_home_attention_three);
        // The test waits only for this list to fill and then reads the other sections at once.
        waitFor(() -> liked.getChildCount() > 0);
        assertEquals(View.GONE, luxury.findViewById(R.id.no_login_rl).getVisibility());
        // This section is checked by adapter count rather than by laid-out children.
        assertEquals(1, ((RecyclerView) luxury.findViewById(R.id.luxury_home_attention_one)).getAdapter().getItemCount());
        assertEquals("自动机械腕表", texts(luxury.findViewById(R.id.luxury_home_attention_six), R.id.item_home_two_name));
        assertEquals("托特包", texts(luxury.findViewById(R.id.luxury_home_attention_two), R.id.item_home_two_name));
        assertEquals("长款钱包,双排扣羊毛大衣,男士皮带", texts(liked, R.id.item_home_two_name));
        // The section's "more" link opens a list screen, and the same three names must load there
        // in the same order.
        luxury.findViewById(R.id.luxury_home_attention_three_more).performClick();
        Activity more = next(luxury);
        assertEquals("猜您喜欢", ((TextView) more.findViewById(R.id.more_goods_title)).getText().toString());
        RecyclerView moreList = more.findViewById(R.id.more_goods_rv);
        waitFor(() -> "长款钱包,双排扣羊毛大衣,男士皮带".equals(texts(moreList, R.id.item_home_two_name)));
    }

    /** Starts the activity of the intent the screen started last. */
    private static Activity next(Activity from) throws Exception {
        // Takes the last started intent off the shadow, so two next() calls on one screen need two
        // starts; if nothing was started, the intent is null and this line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is looked up from the intent's component name and built with that same intent,
        // so the new screen sees the extras the caller set.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void categoriesAndASearchByNameNarrowedByPriceSortAndBrand() throws Exception {
        Activity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        luxury.findViewById(R.id.luxury_tv_search).performClick();
        RecyclerView categories = luxury.findViewById(R.id.fragment_fantasy_home_search_rl);
        // The search tab shows the category list, and exactly three top categories are expected.
        waitFor(() -> categories.getChildCount() == 3);
        assertEquals("箱包,腕表,服饰", texts(categories, R.id.sort_tv_title));
        // Tapping the first category opens a screen with its child categories and all the goods
        // under it.
        categories.getChildAt(0).performClick();
        Activity bags = next(luxury);
        RecyclerView children = bags.findViewById(R.id.fragment_home_search_second_rl);
        RecyclerView bagGoods = bags.findViewById(R.id.fragment_home_search_second_all);
        waitFor(() -> "手提包,钱包".equals(texts(children, R.id.sort_tv_title)));
        assertEquals("经典手提包,长款钱包,托特包", texts(bagGoods, R.id.item_home_two_name));

        // The search box on this tab acts as a button that opens the search screen.
        luxury.findViewById(R.id.fragment_fantasy_home_search_et).performClick();
        Activity search = next(luxury);
        EditText box = search.findViewById(R.id.fantasy_search_et);
        box.setText("包");
        // Sends the keyboard's search action, as the IME's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity result = next(search);
        RecyclerView goods = result.findViewById(R.id.activity_fantasy_goods_search_result_all);
        TextView count = result.findViewById(R.id.activity_fantasy_goods_search_result_num);
        // The wait needs both the count of three results and the screen's private filterBean, read
        // with field(), because the filter button needs that data.
        waitFor(() -> "3 项".equals(count.getText().toString()) && field(result, "filterBean", AuctionFilterBean.class) != null);

        result.findViewById(R.id.activity_fantasy_goods_search_ll).performClick(); // opens once the filter data (2024) has come
        Dialog filter = ShadowDialog.getLatestDialog();
        // Choosing the price row and finishing re-orders the same three goods, as the new expected
        // order shows.
        filter.findViewById(R.id.dialog_fiter_price_rl).performClick();
        // idle() lets the price choice apply before finish is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.dialog_fiter_finish).performClick();
        waitFor(() -> "长款钱包,托特包,经典手提包".equals(texts(goods, R.id.item_home_two_name)));

        // The filter button shows the dialog again, and the test keeps using the filter reference
        // from the first opening.
        result.findViewById(R.id.activity_fantasy_goods_search_ll).performClick();
        filter.findViewById(R.id.dialog_fiter_brand_rl).performClick();
        // The brand row opens a second dialog, which is now the latest one.
        Dialog brands = ShadowDialog.getLatestDialog();
        RecyclerView brandList = brands.findViewById(R.id.filter_rv_classify_child);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Maison Aurel,Chronex,Velora", texts(brandList, R.id.item_bottom_child_tv));
        // Picks the third brand. Back closes the brand dialog, and finish applies the brand
        // together with the earlier price choice, leaving one item.
        brandList.getChildAt(2).performClick();
        brands.findViewById(R.id.dialog_child_bottom_back).performClick();
        filter.findViewById(R.id.dialog_fiter_finish).performClick();
        waitFor(() -> "1 项".equals(count.getText().toString()));
        assertEquals("托特包", texts(goods, R.id.item_home_two_name));
    }

    @Test
    public void collectionListUnCollectsAndOffersGoodsToLikeWhenEmpty() throws Exception {
        login("15800158001", "lux12345");
        FragmentActivity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        // The collection tab is found among the activity's fragments by type; get() throws if the
        // screen has none.
        Fragment collection = luxury.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LuxuryCollectionGoodsFragment).findFirst().get();
        // isRefreshing is the fragment's private flag; waiting until it is false keeps the tap
        // below from overlapping the first load.
        waitFor(() -> !field(collection, "isRefreshing", Boolean.class)); // the tab loads once as the screen starts
        luxury.findViewById(R.id.luxury_tv_collection).performClick(); // and again on the tap
        RecyclerView list = luxury.findViewById(R.id.luxury_collection_goods_one);
        waitFor(() -> !field(collection, "isRefreshing", Boolean.class) && "托特包,经典手提包".equals(texts(list, R.id.item_home_two_name)));
        // taps, toasts and left are paired by index. For example, starting from 2 collections: tap
        // 0 leaves 1, tap 1 leaves 0, tap 0 collects again for 1, tap 0 leaves 0. Items stay in
        // the list after un-collecting, because position 1 is still tapped after position 0.
        int[] taps = {0, 1, 0, 0}; // the first item is collected again, then un-collected again
        String[] toasts = {"已取消收藏", "已取消收藏", "收藏成功", "已取消收藏"};
        int[] left = {1, 0, 1, 0};
        for (int i = 0; i < taps.length; i++) {
            // The toast count is taken before each tap, so the wait sees this tap's toast and not
            // an earlier one.
            int shown = ShadowToast.shownToastCount();
            list.getChildAt(taps[i]).findViewById(R.id.item_home_one_collection_rl).performClick();
            waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(left[i], server.store.where("collections", "userId", "10801").size());
        }
        // A refresh after everything is un-collected shows the empty view, and its button starts a
        // screen with activity_type gussLuxuryGoods.
        luxury.findViewById(R.id.luxury_tv_collection).performClick();
        waitFor(() -> luxury.findViewById(R.id.luxury_collection_goods_no_result).getVisibility() == View.VISIBLE);
        luxury.findViewById(R.id.luxury_collection_goods_no_result_btn).performClick();
        assertEquals("gussLuxuryGoods", shadowOf(luxury).getNextStartedActivity().getStringExtra("activity_type"));
    }

    @Test
    public void collectionListAsksPageOneAgainWhenLoadingMoreAfterAFailedRefresh() throws Exception {
        login("15800158001", "lux12345");
        // pages collects the page asked for in each collection/list request, and the test's steps
        // expect the second request to fail.
        List<String> pages = pagesFailingAt("collection/list", 2);
        FragmentActivity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        Fragment collection = luxury.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LuxuryCollectionGoodsFragment).findFirst().get();
        // noCommandRunning makes the wait cover the end of the first load, not just its request.
        waitFor(() -> pages.size() == 1 && noCommandRunning()); // the first page, asked as the screen starts
        luxury.findViewById(R.id.luxury_tv_collection).performClick(); // the refresh fails
        // The private loadingMore flag must be false as well, so the load-more call below is not
        // refused as a load already running.
        waitFor(() -> pages.size() == 2 && !field(collection, "loadingMore", Boolean.class));
        SmartRefreshLayout layout = collection.getView().findViewById(R.id.fragment_luxury_collection_goods_refreshLayout);
        // The load-more listener is read from the layout's private field and called directly, as a
        // swipe up would call it.
        field(layout, "loadMoreListener", OnLoadMoreListener.class).onLoadMore(layout);
        waitFor(() -> pages.size() == 3 && noCommandRunning());
        // pages.get(2) is the third request, the one the load-more made.
        assertEquals("1", pages.get(2)); // the refresh is still due: its page, not the one after it
    }

    @Test
    public void collectionListLoadsOnRetryAfterOpeningOffline() throws Exception {
        login("15800158001", "lux12345");
        // The active network is saved so it can be put back later; setting it to null leaves the
        // screen with no network.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        FragmentActivity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        luxury.findViewById(R.id.luxury_tv_collection).performClick(); // the tab loads offline
        Fragment collection = luxury.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LuxuryCollectionGoodsFragment).findFirst().get();
        ViewGroup state = collection.getView().findViewById(R.id.state_layout);
        // The retry view is taken as the last child of the state layout.
        View retry = state.getChildAt(state.getChildCount() - 1);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The network is restored before the retry tap, so the reload can succeed.
        shadowOf(network).setActiveNetworkInfo(online);
        retry.performClick();
        RecyclerView list = luxury.findViewById(R.id.luxury_collection_goods_one);
        // Either a filled list or the empty view counts as loaded, so the test does not depend on
        // how many collections the user has.
        waitFor(() -> list.getChildCount() > 0 || luxury.findViewById(R.id.luxury_collection_goods_no_result).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** The view at id in the detail list, scrolling the list until that row is laid out. */
    private static View row(RecyclerView list, int id) {
        // Scrolls one position at a time and idles after each scroll so the RecyclerView lays that
        // row out. Throws AssertionError when no position shows the id.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            // findViewById searches all laid-out children, so the first match wins.
            View v = list.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new AssertionError("no view " + id);
    }

    @Test
    public void goodsDetailShowsPriceTranslatesSpeaksSharesAndCalls() throws Exception {
        Activity detail = Robolectric.buildActivity(LuxuryDetailActivity.class,
                LuxuryDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "8005")).setup().get();
        RecyclerView list = detail.findViewById(R.id.goods_rv);
        // The adapter is set only once the goods detail has arrived.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("双排扣羊毛大衣", ((TextView) row(list, R.id.goods_tv_name)).getText().toString());
        assertEquals("1600.00", ((TextView) row(list, R.id.goods_tv_price)).getText().toString());

        // The description starts in its English form, and translate switches it to the Chinese
        // text.
        TextView desc = (TextView) row(list, R.id.item_luxury_goods_details_fg);
        assertEquals("Double-breasted wool coat", desc.getText().toString());
        row(list, R.id.details_ll_translate).performClick();
        waitFor(() -> "双排扣羊毛大衣".equals(((TextView) row(list, R.id.item_luxury_goods_details_fg)).getText().toString()));
        Thread.sleep(600); // the screen drops a second tap within half a second
        row(list, R.id.details_ll_voice).performClick();
        waitFor(() -> "语言合成失败，请检查网络".equals(ShadowToast.getTextOfLatestToast())); // the TTS stand-in has no speech
        // The hotline row must show a dialog straight away, with no wait.
        row(list, R.id.details_ll_hot_tell).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The share button sits on the activity itself, not in the list.
        detail.findViewById(R.id.details_iv_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }

    @Test
    public void translatingAgainShowsTheOriginalDescription() throws Exception {
        Activity detail = Robolectric.buildActivity(LuxuryDetailActivity.class,
                LuxuryDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "8005")).setup().get();
        RecyclerView list = detail.findViewById(R.id.goods_rv);
        waitFor(() -> list.getAdapter() != null);
        Thread.sleep(600); // the screen drops a tap within half a second of the last one, an earlier test's too
        row(list, R.id.details_ll_translate).performClick();
        waitFor(() -> "双排扣羊毛大衣".equals(((TextView) row(list, R.id.item_luxury_goods_details_fg)).getText().toString()));
        Thread.sleep(600); // the screen drops a second tap within half a second
        row(list, R.id.details_ll_translate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No wait is used: switching back to the original text must be done on the main looper
        // alone, by the time idle() returns.
        assertEquals("Double-breasted wool coat", ((TextView) row(list, R.id.item_luxury_goods_details_fg)).getText().toString());
    }

    @Test
    public void aHardwareEnterOpensTheSearchResultsOnce() throws Exception {
        Activity search = Robolectric.buildActivity(LuxurySearchActivity.class).setup().get();
        EditText edit = search.findViewById(R.id.fantasy_search_et);
        edit.setText("大衣");
        // Both the down and the up event of Enter are sent, as from a hardware key, and only one
        // screen may start.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("大衣", shadowOf(search).getNextStartedActivity().getStringExtra("open_search"));
        // A second start from the same Enter pair would leave an intent here instead of null.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /** Taps the button and returns the toast it shows. */
    private static String toastOf(View button) {
        // Counts toasts before the tap and asserts exactly one more after idle(), so a button that
        // shows no toast or two toasts fails here.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void buyChoosesColourSizeAndQuantityThenConfirmsTheOrder() throws Exception {
        login("15800158001", "lux12345");
        Activity detail = Robolectric.buildActivity(LuxuryDetailActivity.class,
                LuxuryDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "8005")).setup().get();
        RecyclerView list = detail.findViewById(R.id.goods_rv);
        waitFor(() -> list.getAdapter() != null);
        // The buy button opens the spec dialog for colour, size and quantity.
        row(list, R.id.luxury_buy_button).performClick();
        Dialog specs = ShadowDialog.getLatestDialog();
        // Missing choices are reported in order: colour first, then size, then quantity.
        assertEquals("请选择颜色", toastOf(specs.findViewById(R.id.dialog_tv_buy)));
        ((RecyclerView) specs.findViewById(R.id.dialog_rv_color)).getChildAt(0).performClick(); // 驼色
        assertEquals("请选择尺码", toastOf(specs.findViewById(R.id.dialog_tv_buy)));
        // idle() lets the colour choice settle before a size row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) specs.findViewById(R.id.dialog_rv_size)).getChildAt(1).performClick(); // M
        EditText typed = specs.findViewById(R.id.dialog_et_price);
        // An empty quantity is refused. At 1, minus only shows a toast, and plus then makes the
        // quantity 2.
        typed.setText("");
        assertEquals("请输入正确的商品数量", toastOf(specs.findViewById(R.id.dialog_tv_buy)));
        typed.setText("1");
        assertEquals("已是最小商品数量", toastOf(specs.findViewById(R.id.dialog_bt_sub)));
        specs.findViewById(R.id.dialog_bt_plus).performClick();
        specs.findViewById(R.id.dialog_tv_buy).performClick();

        Activity order = next(detail);
        TextView total = order.findViewById(R.id.order_tv_total);
        waitFor(() -> "合计：¥23600.00".equals(total.getText().toString())); // 2 x 1500€ x 7.8 + 200 freight
        ArrayList<View> totals = new ArrayList<>();
        // findViewsWithText matches text containing "合计", ignoring case, so a size of 1 means the
        // total appears only once on the screen.
        order.getWindow().getDecorView().findViewsWithText(totals, "合计", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, totals.size());
        View quantity = (View) order.findViewById(R.id.order_bt_sub).getParent(); // − 2 + right of 购买数量
        assertTrue(quantity.getLeft() > ((ViewGroup) quantity.getParent()).getChildAt(0).getRight());
        // The receiver name arrives after the total, so it needs its own wait.
        waitFor(() -> "王芳".equals(((TextView) order.findViewById(R.id.order_tv_name)).getText().toString()));
        assertEquals("驼色 M", ((TextView) order.findViewById(R.id.order_tv_sort)).getText().toString());
        // Commit must close the order screen and start FSOrderActivity with order_id, and the
        // store must hold that order in state 00 with the same total.
        order.findViewById(R.id.order_tv_commit).performClick();
        waitFor(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(FSOrderActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject created = server.store.find("luxuryOrders", "orderId", pay.getStringExtra("order_id"));
        assertEquals("00", created.getString("orderState"));
        assertEquals(23600.0, created.getDoubleValue("priceTotal"), 0);

        Activity belt = Robolectric.buildActivity(LuxuryDetailActivity.class, // 男士皮带 has no colours: buy orders one
                LuxuryDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "8006")).setup().get();
        RecyclerView rows = belt.findViewById(R.id.goods_rv);
        waitFor(() -> rows.getAdapter() != null);
        int toasts = ShadowToast.shownToastCount();
        // For goods with no specs the buy button orders directly, and the test waits for the
        // dialog to close.
        row(rows, R.id.luxury_buy_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount()); // answered with success, no error toast
        // The newest order is the last entry of the store's luxuryOrders list.
        JSONObject one = (JSONObject) server.store.list("luxuryOrders").get(server.store.list("luxuryOrders").size() - 1);
        assertEquals("8006 1 王芳", one.getString("goodsId") + " " + one.getString("buyNum") + " " + one.getString("receiveName"));
    }

    @Test
    public void payAnOrderAlipayAnswersUnpaidThenTheWalletPaysIt() throws Exception {
        login("15800158001", "lux12345");
        Map<String, Object> buy = URLConstant.buildUserParams();
        buy.put("goodsId", "8006");
        buy.put("buyNum", 1);
        buy.put("clientPrice", 2600);
        buy.put("addressId", "9102");
        // The order is made by sending command 2049 directly, without the screens, and the
        // response's data is the new order id.
        String orderId = (String) send(2049, null, buy).getData();
        JSONObject user = server.store.find("users", "id", "10801");
        double balance = user.getDoubleValue("usedAccountMoney");

        Activity pay = Robolectric.buildActivity(FSOrderActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        TextView actual = pay.findViewById(R.id.order_tv_actual_price_pay);
        waitFor(() -> "¥2600.00".equals(actual.getText().toString()));
        // Alipay answers as unpaid: the toast appears and the order stays in state 00.
        pay.findViewById(R.id.order_rl_alipay).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = server.store.find("luxuryOrders", "orderId", orderId);
        assertEquals("00", order.getString("orderState"));

        pay.findViewById(R.id.order_rl_balance).performClick();
        // Choosing the wallet puts the whole 2600.00 total on the balance.
        assertEquals("2600.00", ((TextView) pay.findViewById(R.id.order_tv_balance_use)).getText().toString());
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("10", order.getString("orderState"));
        // After paying, the order is in state 10 and 2600 has been taken from usedAccountMoney.
        assertEquals(balance - 2600, user.getDoubleValue("usedAccountMoney"), 0.001);
    }

    /** The row views of an order list, by the text at id (the refresh header has none). */
    private static List<View> rows(RecyclerView list, int id, String text) {
        // Keeps only children that have a TextView at id, so the refresh header is skipped. A null
        // text keeps every such row; otherwise the text must match exactly.
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView v = list.getChildAt(i).findViewById(id);
            if (v != null && (text == null || text.contentEquals(v.getText()))) {
                found.add(list.getChildAt(i));
            }
        }
        return found;
    }

    /**
     * The tall screen qualifier lets every order row lay out at once, which matters because rows()
     * reads only laid-out children.
     */
    @Test
    @Config(qualifiers = "h1600dp") // room for every order row
    public void orderListCancelsConfirmsReceiptOpensTheDetailAndTakesAnIdCard() throws Exception {
        login("13900139000", "test1234");
        Map<String, Object> buy = URLConstant.buildUserParams();
        buy.put("goodsId", "8004");
        buy.put("buyNum", 1);
        buy.put("clientPrice", 9800);
        buy.put("addressId", "9101");
        buy.put("cardId", "9201");
        // This new unpaid order is the one the test cancels below.
        String unpaid = (String) send(2049, null, buy).getData();

        FragmentActivity screen = Robolectric.buildActivity(LuxuryOrderListActivity.class).setup().get();
        // The list lives in a child fragment of the order fragment, so both fragment managers are
        // searched.
        Fragment all = screen.getSupportFragmentManager().getFragments().stream() // the order fragment's pages
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream())
                .filter(f -> f instanceof LuxuryAllFrag).findFirst().get();
        RecyclerView list = all.getView().findViewById(R.id.order_lrv_list);
        waitFor(() -> rows(list, R.id.order_tv_state, null).size() == 3);

        // The unpaid row's left button and the dialog's confirm cancel the order, and the store
        // must then hold it in state 90.
        rows(list, R.id.order_tv_state, "待付款").get(0).findViewById(R.id.order_tv_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> rows(list, R.id.order_tv_state, "已取消").size() == 1);
        assertEquals("90", server.store.find("luxuryOrders", "orderId", unpaid).getString("orderState"));

        // The in-transit row's right button and the dialog's confirm move that order to completed.
        rows(list, R.id.order_tv_state, "运输中").get(0).findViewById(R.id.order_tv_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_call).performClick();
        waitFor(() -> rows(list, R.id.order_tv_state, "已完成").size() == 1);

        rows(list, R.id.order_tv_state, "已完成").get(0).findViewById(R.id.order_rl_goods).performClick();
        Activity detail = next(screen);
        TextView info = detail.findViewById(R.id.order_tv_info);
        waitFor(() -> info.getText().toString().startsWith("订单状态：已完成"));

        rows(list, R.id.order_tv_state, "待发货").get(0).findViewById(R.id.order_tv_right).performClick(); // 上传身份证
        // The ID card screen must get the card holder's name. Its card_id result, 9201, is fed
        // back through receiveResult, and order 9302 in the store must take that card.
        Intent cards = shadowOf(screen).getNextStartedActivity();
        assertEquals("李明", cards.getStringExtra("card_name"));
        shadowOf(screen).receiveResult(cards, Activity.RESULT_OK, new Intent().putExtra("card_id", "9201"));
        JSONObject paid = server.store.find("luxuryOrders", "orderId", "9302");
        waitFor(() -> "9201".equals(paid.getString("cardId")));
    }

    @Test
    public void aPaymentLeftOpenFreezesTheBalanceUntilTheUserReleasesIt() throws Exception {
        login("15800158001", "lux12345");
        Map<String, Object> buy = URLConstant.buildUserParams();
        buy.put("goodsId", "8005");
        buy.put("buyNum", 2);
        buy.put("goodsColor", "黑色");
        buy.put("goodsSize", "L");
        buy.put("clientPrice", 25160);
        buy.put("addressId", "9102");
        String orderId = (String) send(2049, null, buy).getData();
        JSONObject user = server.store.find("users", "id", "10801");
        double balance = user.getDoubleValue("usedAccountMoney");

        Activity pay = Robolectric.buildActivity(FSOrderActivity.class,
                new Intent().putExtra("order_id", orderId)).setup().get();
        waitFor(() -> "¥25160.00".equals(((TextView) pay.findViewById(R.id.order_tv_actual_price_pay)).getText().toString()));
        pay.findViewById(R.id.order_rl_balance).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick(); // WeChat: the stand-in never answers
        // With the wallet chosen, WeChat pay takes the balance down to 0 while the payment stays
        // open.
        waitFor(() -> user.getDoubleValue("usedAccountMoney") == 0);

        // A second tap on pay shows a dialog, and its ensure button must give back the whole
        // balance while the order stays unpaid.
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ensure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv_ensure).performClick(); // 继续支付
        waitFor(() -> user.getDoubleValue("usedAccountMoney") == balance);
        assertEquals("00", server.store.find("luxuryOrders", "orderId", orderId).getString("orderState"));
    }

    @Test
    public void confirmingAnOrderWithoutAnAddressAsksForOne() throws Exception {
        login("13800138000", "abc12345");
        Map<String, Object> goods = URLConstant.buildUserParams();
        goods.put("goodsId", "8006");
        // The detail of 8006 is fetched with command 2031, so the order screen can be built
        // directly from an intent.
        LuxuryDetail detail = (LuxuryDetail) send(2031, null, goods).getData();
        Map<String, Object> buy = new HashMap<>();
        buy.put("goodsId", "8006");
        buy.put("buyNum", 1);
        // Colour and size are empty strings, matching goods that have no specs.
        buy.put("goodsColor", "");
        buy.put("goodsSize", "");
        Activity order = Robolectric.buildActivity(LuxuryOrderActivity.class,
                LuxuryOrderActivity.createIntent(RuntimeEnvironment.getApplication(), buy, detail)).setup().get();
        waitFor(() -> "合计：¥2600.00".equals(((TextView) order.findViewById(R.id.order_tv_total)).getText().toString()));
        // This user is expected to have no address: the add-address row is visible, and both
        // commit and the ID card row answer with the same toast.
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_rl_add_address).getVisibility());
        assertEquals("请先添加收货地址", toastOf(order.findViewById(R.id.order_tv_commit)));
        assertEquals("请先添加收货地址", toastOf(order.findViewById(R.id.order_ll_id_card)));
    }
}
