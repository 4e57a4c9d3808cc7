/*
 * Drives the mall screens under Robolectric against the StubServer data held by the base class,
 * and checks both what the screens show and what the server records hold afterwards. Each test
 * opens activities with open(), waits on asynchronous answers with waitFor, then asserts on views,
 * toasts, started intents and records read from server.store. Accounts come from login(), whose
 * session later screens see, or from newUser(), which adds a user with a wallet balance. When a
 * test starts on the pay screens, createOrder() places the order directly. Many tests also edit
 * store records in place to set up stock levels or order states that the screens then load.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.activity.FantasyGoodsActivity;
import com.brivelor.paiku.activity.FantasyFreightPayActivity;
import com.brivelor.paiku.activity.FantasyOrderActivity;
import com.brivelor.paiku.activity.FantasyOrderDetailActivity;
import com.brivelor.paiku.activity.FantasyPayActivity;
import com.brivelor.paiku.activity.OrderAllActivity;
import com.brivelor.paiku.activity.PayBrowserActivity;
import com.brivelor.paiku.bean.Address;
import com.brivelor.paiku.bean.IdCardBean;
import com.brivelor.paiku.activity.FantasySearchActivity;
import com.brivelor.paiku.activity.FantasySearchGoodsResultActivity;
import com.brivelor.paiku.activity.FantasySearchShopResultActivity;
import com.brivelor.paiku.activity.MainHomeSearchActivity;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.HomeSearchSecondFragment;
import com.brivelor.paiku.fragment.HomeSearchThirdFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyAttentionFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyDiscoveryFragment;
import com.brivelor.paiku.fragment.fantasy.FantasySearchFragment;
import com.brivelor.paiku.fragment.fantasy.order.FantasyAllFragment;
import com.brivelor.paiku.fragment.fantasy.order.FantasyFailFragment;
import com.brivelor.paiku.fragment.fantasy.order.FantasyOrderFragment;
import com.brivelor.paiku.util.MD5Util;
import com.brivelor.paiku.widget.BottomDialog;
import com.brivelor.paiku.widget.FantasyFilterBottomDialog;
import com.brivelor.paiku.widget.ShareDialog;
import com.aaron.refreshlayout.SmartRefreshLayout;
import com.aaron.smartlayout.seekbar.RangeSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Mall ("Fantasy") jobs M1-M9 driven through their screens against the backend stand-in. */
public class MallJobsTest extends StubServerTest {

    /**
     * Starts logged out, so the attention fragment shows its login prompt and goto_login starts
     * LoginActivity. After login the activity is opened again, because the first instance was
     * built without a session. The counts match the logged-in user's stored data: one viewed
     * goods, one collected goods, one collected shop and two goods of that shop. Collecting the
     * first recommended row should raise the collected-goods list from 1 to 2. The name on that
     * row must then match the goods the newest collection record points at.
     */
    @Test
    public void homeFeedAsksVisitorsToLogInAndShowsTheUsersSectionsAndCollects() throws Exception {
        FragmentActivity mall = open(FantasyActivity.class, null);
        View home = fragmentView(mall, FantasyAttentionFragment.class);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_login_rl).getVisibility());
        home.findViewById(R.id.goto_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());

        login("13900139000", "test1234");
        mall = open(FantasyActivity.class, null);
        View feed = fragmentView(mall, FantasyAttentionFragment.class);
        RecyclerView love = feed.findViewById(R.id.fantasy_home_attention_three);
        // The lists fill from asynchronous responses, so the test waits for the third list before
        // counting any of them.
        waitFor(() -> love.getAdapter().getItemCount() > 0);
        assertEquals(1, count(feed, R.id.fantasy_home_attention_one));   // viewed 7001
        assertEquals(1, count(feed, R.id.fantasy_home_attention_six));   // collected 7004
        assertEquals(1, count(feed, R.id.fantasy_home_attention_seven)); // collected shop 6003
        assertEquals(2, count(feed, R.id.fantasy_home_attention_eight)); // 6003's goods
        View first = item(love, 0);
        String name = text(first, R.id.item_home_two_name);
        first.findViewById(R.id.item_home_two_collection_rl).performClick();
        // Waits for the collected list to go from the 1 asserted above to 2. The refresh after
        // collecting is asynchronous, so the toast is checked only after this wait.
        waitFor(() -> count(feed, R.id.fantasy_home_attention_six) == 2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The newest collection record of user 10002 must be for the goods whose name the tapped
        // row showed.
        assertEquals(name, server.store.find("mallGoods", "id", collectedIds("10002", "05").get(0)).getString("goodsName"));
    }

    /**
     * Logs in as the account whose id is 10001, as the collection check below shows. The
     * popular-shop list must hold three shops in a fixed order. Collecting the second shop must
     * store a collection record for 6001, and tapping that row must open the shop screen for the
     * same id.
     */
    @Test
    public void discoveryListsShopsMostCollectedFirstAndCollectsAShop() throws Exception {
        login("13800138000", "abc12345");
        FragmentActivity mall = open(FantasyActivity.class, null);
        View page = fragmentView(mall, FantasyDiscoveryFragment.class);
        RecyclerView popular = page.findViewById(R.id.fantasy_home_discovery_one);
        // Waits for exactly three rows, not just any, so the order checks below see the full list.
        waitFor(() -> popular.getAdapter().getItemCount() == 3);
        assertEquals("山野茶园", text(item(popular, 0), R.id.item_fantasy_discovery_shop_name));
        View second = item(popular, 1);
        assertEquals("茗香茶庄", text(second, R.id.item_fantasy_discovery_shop_name));
        second.findViewById(R.id.item_home_two_collection_rl).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // get(0) is the record that collectedIds put first, which is the shop just collected.
        assertEquals("6001", collectedIds("10001", "06").get(0));
        second.performClick();
        Intent shop = shadowOf(mall).getNextStartedActivity();
        assertEquals(FantasyShopActivity.class.getName(), shop.getComponent().getClassName());
        // The shop screen reads originId, so the id passed here must equal the one collected
        // above.
        assertEquals("6001", shop.getStringExtra("originId"));
    }

    /**
     * Runs without a login. Opening the category tab shows a two-row grid. Tapping the tea row
     * starts MainHomeSearchActivity with type 1, code "11" and have "Y". The test then opens that
     * intent, checks four goods, and picks the second child category to reach the third fragment's
     * "2 项" count. Last, it checks that the search field on the category page leads to
     * FantasySearchActivity.
     */
    @Test
    public void mallCategoriesOpenTheCategoryScreenOfTheMall() throws Exception {
        FragmentActivity mall = open(FantasyActivity.class, null);
        mall.findViewById(R.id.fantasy_tv_search).performClick();
        View page = fragmentView(mall, FantasySearchFragment.class);
        RecyclerView grid = page.findViewById(R.id.fragment_fantasy_home_search_rl);
        // The adapter is attached only once the category response arrives, so its count can be
        // read only after this wait.
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        // laidOut is used instead of item because these rows read their layout position when
        // tapped.
        View tea = laidOut(grid, 0);
        assertEquals("茶叶", text(tea, R.id.sort_tv_title));
        tea.performClick();
        Intent category = shadowOf(mall).getNextStartedActivity();
        assertEquals(MainHomeSearchActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(1, category.getIntExtra("home_search_type", 0));
        assertEquals("11", category.getStringExtra("home_search_code"));
        assertEquals("Y", category.getStringExtra("home_search_have"));
        FragmentActivity teaScreen = open(MainHomeSearchActivity.class, category);
        View second = fragmentView(teaScreen, HomeSearchSecondFragment.class);
        RecyclerView teaGoods = second.findViewById(R.id.fragment_home_search_second_all);
        waitFor(() -> teaGoods.getAdapter().getItemCount() == 4);
        RecyclerView children = second.findViewById(R.id.fragment_home_search_second_rl);
        assertEquals("红茶", text(laidOut(children, 1), R.id.sort_tv_title));
        laidOut(children, 1).performClick();
        // Idling the main looper lets the fragment switch started by the tap run before the third
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View third = fragmentView(teaScreen, HomeSearchThirdFragment.class);
        waitFor(() -> "2 项".equals(text(third, R.id.fragment_home_search_third_num)));
        page.findViewById(R.id.fragment_fantasy_home_search_et).performClick();
        assertEquals(FantasySearchActivity.class.getName(), shadowOf(mall).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Tapping the heart of one goods row twice must first collect and then cancel. The user's
     * count of collection records with this type must end where it started, so the pair leaves no
     * record behind.
     */
    @Test
    public void categoryGoodsCollectedOnceAreCancelledByTheNextTap() throws Exception {
        login("13800138000", "abc12345");
        FragmentActivity teaScreen = open(MainHomeSearchActivity.class, new Intent().putExtra("home_search_type", 1)
                .putExtra("home_search_code", "11").putExtra("home_search_have", "Y"));
        RecyclerView teaGoods = fragmentView(teaScreen, HomeSearchSecondFragment.class).findViewById(R.id.fragment_home_search_second_all);
        waitFor(() -> teaGoods.getAdapter().getItemCount() == 4);
        // Taken before the taps, this count is the baseline that the last assertion compares
        // against.
        int collected = collectedIds("10001", "05").size();
        View collect = item(teaGoods, 0).findViewById(R.id.item_home_two_collection_rl);
        collect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second tap goes to the same bound holder, so the row's own state decides that this
        // tap cancels.
        collect.performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(collected, collectedIds("10001", "05").size());
    }

    /**
     * Temporarily routes the child-category request to a handler that returns null. With no
     * children and no goods, the second fragment must show its no-result view. server is a static
     * field shared by the tests, so the saved handler is put back at the end.
     */
    @Test
    public void aCategoryWithoutAnyChildOrGoodsShowsTheNoResultView() throws Exception {
        // The routes map is read by reflection so that the handler in use can be saved before it
        // is replaced.
        StubServer.Handler children = ((Map<String, StubServer.Handler>) field(server, "routes", Map.class)).get("shop/list/child");
        server.route("shop/list/child", req -> null); // 10000 with an empty result
        FragmentActivity teaScreen = open(MainHomeSearchActivity.class, new Intent().putExtra("home_search_type", 1)
                .putExtra("home_search_code", "11").putExtra("home_search_have", "Y"));
        View second = fragmentView(teaScreen, HomeSearchSecondFragment.class);
        waitFor(() -> second.findViewById(R.id.fragment_home_search_second_no_result).getVisibility() == View.VISIBLE);
        server.route("shop/list/child", children);
    }

    /**
     * Builds the filter dialog directly on a bare activity, with a callback that copies the
     * submitted parameters into sent. Turning the price switch on and then tapping integrated sort
     * must clear the sort, so sort is sent as an empty string. With the range set to 95..99 the
     * low bound sent is 2498500, below the high bound of 4497300.
     */
    @Test
    public void filterIntegratedSortAfterAPriceSortSendsNoSortAndTheLowBoundStaysBelowTheHighOne() throws Exception {
        Map<String, String> sent = new HashMap<>();
        FantasyFilterBottomDialog filter = new FantasyFilterBottomDialog(Robolectric.buildActivity(Activity.class).setup().get(), sent::putAll);
        ((SwitchCompat) filter.findViewById(R.id.dialog_fiter_price)).setChecked(true); // high to low
        filter.findViewById(R.id.dialog_fiter_integrated_sort).performClick();
        ((RangeSeekBar) filter.findViewById(R.id.dialog_fiter_price_seek)).setValue(95, 99);
        filter.submit();
        assertEquals("", sent.get("sort"));
        assertEquals("2498500 4497300", sent.get("priceStart") + " " + sent.get("priceEnd"));
    }

    /**
     * Searches "茶" from FantasySearchActivity and opens the goods result screen from the intent it
     * started, expecting four goods. Filtering by price from high to low within the chosen range
     * leaves two rows, ¥198.0 then ¥158.0. Logging in partway shows that a row loaded logged out
     * can still be collected, and that its heart then uses the collected image. The shop tab then
     * finds two shops for "茶" and none for "钢琴", and the no-result button leads back to a goods
     * search.
     */
    @Test
    public void searchFindsMallGoodsSortedAndInAPriceRangeAndShops() throws Exception {
        FantasySearchActivity search = open(FantasySearchActivity.class, null);
        EditText word = search.findViewById(R.id.fantasy_search_et);
        word.setText("茶");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent goodsIntent = shadowOf(search).getNextStartedActivity();
        assertEquals(FantasySearchGoodsResultActivity.class.getName(), goodsIntent.getComponent().getClassName());
        Activity goods = open(FantasySearchGoodsResultActivity.class, goodsIntent);
        TextView count = goods.findViewById(R.id.activity_fantasy_goods_search_result_num);
        waitFor(() -> "4 项".equals(count.getText().toString()));
        View filterButton = goods.findViewById(R.id.activity_fantasy_goods_search_ll); // 筛选, right of 搜索结果 4 项
        // getLeft and getRight are relative to each view's parent. Adding the count's parent left
        // puts the count's right edge in the coordinates of that parent's parent, where the filter
        // button's left is compared.
        assertTrue(filterButton.getLeft() > ((View) count.getParent()).getLeft() + count.getRight());

        filterButton.performClick();
        // The filter opens as a dialog, so it is reached through the latest dialog rather than the
        // activity's views.
        Dialog filter = ShadowDialog.getLatestDialog();
        ((SwitchCompat) filter.findViewById(R.id.dialog_fiter_price)).setChecked(true); // high to low
        ((RangeSeekBar) filter.findViewById(R.id.dialog_fiter_price_seek)).setValue(1, 6);       // ¥1 - ¥200
        filter.findViewById(R.id.dialog_fiter_finish).performClick();
        // Of the four goods, two fall in the chosen range, and the sort puts the higher price
        // first, 198 before 158.
        waitFor(() -> "2 项".equals(count.getText().toString()));
        RecyclerView list = goods.findViewById(R.id.activity_fantasy_goods_search_result_all);
        assertEquals("¥198.0", text(item(list, 0), R.id.item_home_two_price));
        assertEquals("¥158.0", text(item(list, 1), R.id.item_home_two_price));
        // The login happens after the list was loaded, so the heart tap below runs with a session
        // on rows that were fetched without one.
        login("13800138000", "abc12345");
        android.widget.ImageView heart = item(list, 0).findViewById(R.id.item_home_two_collection);
        heart.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The image resource the heart was last set from shows that the row itself switched to the
        // collected state.
        assertEquals(R.mipmap.home_collection_true, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Switching to the shop tab changes what the same search action starts, so the next intent
        // opens the shop result screen.
        search.findViewById(R.id.fantasy_search_shop).performClick();
        word.setText("茶");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity shops = open(FantasySearchShopResultActivity.class, shadowOf(search).getNextStartedActivity());
        TextView shopCount = shops.findViewById(R.id.activity_fantasy_shop_search_result_num);
        waitFor(() -> "2 家商店".equals(shopCount.getText().toString()));
        word.setText("钢琴");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity none = open(FantasySearchShopResultActivity.class, shadowOf(search).getNextStartedActivity());
        // A word with no shops must still show an explicit zero count, not leave the text empty.
        waitFor(() -> "0 家商店".equals(text(none, R.id.activity_fantasy_shop_search_result_num)));
        none.findViewById(R.id.activity_fantasy_shop_search_noresult_go).performClick();
        assertEquals(FantasySearchGoodsResultActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens the goods results already searched for "茶" through the open_search extra, then
     * searches a word with no goods. The count must drop to "0 项", and count() must report 0 for
     * the result list: either it is no longer visible or it holds no rows. A pull-down refresh
     * with the same word must then finish instead of staying in the refreshing state.
     */
    @Test
    public void aGoodsSearchWithNothingFoundHidesTheEarlierGoodsAndEndsThePull() throws Exception {
        Activity goods = open(FantasySearchGoodsResultActivity.class, new Intent().putExtra("open_search", "茶"));
        waitFor(() -> "4 项".equals(text(goods, R.id.activity_fantasy_goods_search_result_num)));
        EditText word = goods.findViewById(R.id.activity_fantasy_goods_search_et);
        word.setText("钢琴");                                        // no such goods
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "0 项".equals(text(goods, R.id.activity_fantasy_goods_search_result_num)));
        assertEquals(0, count(goods.getWindow().getDecorView(), R.id.activity_fantasy_goods_search_result_all));
        SmartRefreshLayout pull = goods.findViewById(R.id.activity_fantasy_goods_search_refreshLayout);
        pull.autoRefresh();                                         // pulled down: the same word again
        waitFor(() -> !pull.isRefreshing());
    }

    /**
     * An unknown shop id must toast "店铺不存在", and sharing before anything has loaded must toast a
     * wait message. Shop 6002 must then show its name and two goods. Its collect button toggles a
     * single collection record on and off, and sharing to a WeChat friend from the share dialog
     * must end in the "分享失败" toast.
     */
    @Test
    public void shopShowsItsGoodsCollectsAndShares() throws Exception {
        login("13800138000", "abc12345");
        Activity gone = open(FantasyShopActivity.class, new Intent().putExtra("originId", "6999"));
        waitFor(() -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        gone.findViewById(R.id.shop_list_iv_share).performClick();
        assertEquals("请等待加载完毕", ShadowToast.getTextOfLatestToast());
        Activity shop = open(FantasyShopActivity.class, new Intent().putExtra("originId", "6002"));
        waitFor(() -> "墨韵文房".equals(text(shop, R.id.shop_list_tv_name)));
        RecyclerView goods = shop.findViewById(R.id.shop_list_rv_show);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("端砚", text(item(goods, 0), R.id.item_fantasy_shop_name));

        shop.findViewById(R.id.shop_list_ll_collect).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // frequency counts exact matches, so this fails if the tap stored 6002 twice as well as if
        // it stored nothing.
        assertEquals(1, java.util.Collections.frequency(collectedIds("10001", "06"), "6002"));
        shop.findViewById(R.id.shop_list_ll_collect).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, java.util.Collections.frequency(collectedIds("10001", "06"), "6002"));

        shop.findViewById(R.id.shop_list_iv_share).performClick();
        // The share dialog appears only after the shop has loaded, so the test waits for it rather
        // than reading the latest dialog at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_friend).performClick();
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Goods 7006 must show its name, price and shop, and opening the detail must add a view record
     * with targetId 7006. The translate button must replace the name with its Chinese text and
     * change the label to "已翻译". The read-out button must end with the speech failure toast.
     */
    @Test
    public void goodsDetailShowsTranslatesAndReadsOut() throws Exception {
        login("13800138000", "abc12345");
        Activity detail = open(FantasyGoodsActivity.class, new Intent().putExtra("productId", "7006"));
        waitFor(() -> "Darjeeling First Flush 100g".equals(text(detail, R.id.fantasy_details_tv_product_name)));
        assertEquals("215.0", text(detail, R.id.fantasy_details_tv_now_start_price));
        assertEquals("山野茶园", text(detail, R.id.fantasy_details_tv_shop));
        // The view record is written by the server while the detail loads, so it exists by the
        // time the name has shown.
        assertNotNull(server.store.find("views", "targetId", "7006"));

        detail.findViewById(R.id.fantasy_details_ll_translate).performClick();
        waitFor(() -> "已翻译".equals(text(detail, R.id.transfer_tv)));
        assertEquals("大吉岭春摘红茶 100g", text(detail, R.id.fantasy_details_tv_product_name));
        detail.findViewById(R.id.fantasy_details_ll_voice).performClick();
        waitFor(() -> "语言合成失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Ordering with no specs chosen must be refused, and so must choosing size or quantity before
     * the level above it. Picking color 0, size 1 and quantity position 1 (a quantity of 2) must
     * set the price to 320.0 and create an order at that price. The spec's stock then drops from 6
     * to 4, and the pay screen opens with the new order id.
     */
    @Test
    public void buyingChecksTheSpecsThenOrdersAtTheServersPrice() throws Exception {
        login("13800138000", "abc12345");
        FantasyGoodsActivity detail = open(FantasyGoodsActivity.class, new Intent().putExtra("productId", "7005"));
        waitFor(() -> "湖笔套装".equals(text(detail, R.id.fantasy_details_tv_product_name)));
        detail.findViewById(R.id.fantasy_details_tv_offer_price).performClick();
        assertEquals("请选择规格级数量", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.fantasy_goods_details_size).performClick();
        assertEquals("请选择上级规格", ShadowToast.getTextOfLatestToast());
        // The reset clears the toast above, so the next assertion can pass only if the quantity
        // row shows a fresh toast with the same text.
        ShadowToast.reset();
        detail.findViewById(R.id.fantasy_goods_details_num).performClick();
        assertEquals("请选择上级规格", ShadowToast.getTextOfLatestToast());

        choose(detail, R.id.fantasy_goods_details_color, 0);  // 狼毫
        // sizeDialog is read by reflection because its second-level list loads asynchronously
        // after a color is picked, and picking a size before then would find no options.
        BottomDialog sizes = field(detail, "sizeDialog", BottomDialog.class);
        waitFor(() -> sizes.getSecondList() != null && !sizes.getSecondList().isEmpty()); // the second level's list (2088)
        choose(detail, R.id.fantasy_goods_details_size, 1);   // 小楷 ¥320, 6 in stock
        assertEquals("320.0", text(detail, R.id.fantasy_details_tv_now_start_price));
        choose(detail, R.id.fantasy_goods_details_num, 1);    // 2
        detail.findViewById(R.id.fantasy_details_tv_offer_price).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(FantasyPayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject order = server.store.find("mallOrders", "id", pay.getStringExtra("order_id"));
        assertEquals(320.0, order.getDoubleValue("goodsPrice"), 0);
        assertEquals(2, order.getIntValue("buyNum"));
        // 6 in stock minus the 2 bought leaves 4 on spec 70052.
        assertEquals(4, server.store.find("mallSpecs", "id", "70052").getIntValue("stock"));
    }

    /**
     * A new user with 1000 in the wallet orders one 70011 at 268. Paying and opening the ID card
     * row are both refused until an address is chosen. Raising the quantity to 2 makes the total
     * 536, and switching the balance on and off leaves the full 536.00 due. After an address and a
     * matching ID card are bound, paying with the balance finishes the screen. The order state
     * becomes "05", and 1000 - 536 = 464 is left in usedAccountMoney.
     */
    @Test
    public void payingChecksTheAddressAndIdCardThenTheWalletPaysIt() throws Exception {
        String user = newUser("13700000001", 1000);
        String orderId = createOrder("70011", 1);                   // 明前龙井 250g, ¥268
        FantasyPayActivity pay = open(FantasyPayActivity.class, new Intent().putExtra("order_id", orderId));
        waitFor(() -> "¥ 268.0".equals(text(pay, R.id.fantasy_order_all_pay)));
        assertEquals("明前龙井 250g", text(pay, R.id.fantasy_order_goods_name));
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        // Both rows give the same text, so the reset keeps the second assertion from passing on
        // the first toast.
        ShadowToast.reset();
        pay.findViewById(R.id.fantasy_idcard_rl).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());

        choose(pay, R.id.fantasy_order_third_ll, 1);               // quantity 2
        // 268 x 2 = 536; the total is recomputed from the new quantity.
        waitFor(() -> "¥ 536.0".equals(text(pay, R.id.fantasy_order_all_pay)));
        pay.findViewById(R.id.fantasy_order_rl_balance).performClick();  // on: the balance covers it
        pay.findViewById(R.id.fantasy_order_rl_balance).performClick();  // off: the new total is due
        assertEquals("536.00", text(pay, R.id.fantasy_order_tv_actual_price_pay));
        // The address is added with isDefault "N", so it becomes the order's address only through
        // the pick below and not on its own.
        JSONObject address = server.store.add("addresses", address(user, "张三", "N")); // added on the address screen
        pay.findViewById(R.id.order_rl_add_address).performClick();
        answer(pay, new Intent().putExtra("beanstr", "have").putExtra("bean", JSON.toJavaObject(address, Address.class)));
        waitFor(() -> "张三".equals(text(pay, R.id.order_tv_name)));
        // The pick must also be sent to the server, which stores the address id on the order.
        assertEquals(address.getString("id"), order(orderId).getString("addressId"));

        bindIdCard(pay, orderId, user, "李四");
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        // The card bound first is for 李四 while the address is for 张三, so paying must be refused
        // with the mismatch message.
        assertEquals(pay.getString(R.string.address_and_id_different), ShadowToast.getTextOfLatestToast());
        bindIdCard(pay, orderId, user, "张三");
        pay.findViewById(R.id.fantasy_order_rl_balance).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("05", order(orderId).getString("orderState"));
        assertEquals(464.0, server.store.find("users", "id", user).getDoubleValue("usedAccountMoney"), 0);
    }

    /**
     * A user with 100 in the wallet and a default address orders one 70031 at 158. With the
     * balance on, 158 - 100 = 58.00 is due. Each outside channel that does not complete must leave
     * the order unpaid. The 100 held on the order (frozenMoney) must be released, and
     * usedAccountMoney returned to 100. The card channel must also leave the order in state "00"
     * after the failure toast.
     */
    @Test
    public void outsideChannelsLeaveTheOrderUnpaidAndTheHeldBalanceIsGivenBack() throws Exception {
        String user = newUser("13700000002", 100);
        server.store.add("addresses", address(user, "王五", "Y"));
        String orderId = createOrder("70031", 1);                   // 安吉白茶 ¥158, the default address bound
        FantasyPayActivity pay = open(FantasyPayActivity.class, new Intent().putExtra("order_id", orderId));
        waitFor(() -> "王五".equals(text(pay, R.id.order_tv_name)));
        pay.findViewById(R.id.fantasy_order_rl_balance).performClick();
        assertEquals("58.00", text(pay, R.id.fantasy_order_tv_actual_price_pay));

        pay.findViewById(R.id.order_rl_go_pay).performClick();      // WeChat: not installed, nothing is paid
        // The first attempt holds the whole balance on the order, so frozenMoney is 100 once the
        // progress dialog is gone.
        waitFor(() -> order(orderId).getDoubleValue("frozenMoney") == 100 && !ShadowDialog.getLatestDialog().isShowing());
        pay.findViewById(R.id.order_rl_alipay).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();      // a payment is still open: go on and free the balance
        // Confirming the dialog lets the open payment go on and gives the held 100 back, so
        // frozenMoney returns to 0.
        tap(R.id.dialog_tv_ensure);
        waitFor(() -> order(orderId).getDoubleValue("frozenMoney") == 0 && !ShadowDialog.getLatestDialog().isShowing());

        pay.findViewById(R.id.order_rl_go_pay).performClick();      // Alipay answers unpaid
        waitFor(() -> ShadowToast.showedToast("取消支付"));
        // After the unpaid answer nothing may stay held, and the wallet must show its full 100
        // again.
        waitFor(() -> order(orderId).getDoubleValue("frozenMoney") == 0
                && server.store.find("users", "id", user).getDoubleValue("usedAccountMoney") == 100);

        pay.findViewById(R.id.order_rl_card).performClick();
        pay.findViewById(R.id.order_rl_go_pay).performClick();      // the card page opens; asked, the server says unpaid
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PayBrowserActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        // Confirming after PayBrowserActivity makes the screen ask the server, which answers
        // unpaid and leads to "支付失败！".
        tap(R.id.dialog_tv_ensure);
        waitFor(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("00", order(orderId).getString("orderState"));
    }

    /**
     * The test puts the order into a freight-due state by editing the stored record: state "07",
     * freight 30, adjust status "2" with its label. The freight screen must show ¥ 30.0 and the
     * label. Paying with the balance must move the order to "10", leave 100 - 30 = 70 in the
     * wallet and keep the order's address unchanged.
     */
    @Test
    public void theWalletPaysTheFreightTheShopAsksFor() throws Exception {
        String user = newUser("13700000004", 100);
        JSONObject address = server.store.add("addresses", address(user, "赵六", "Y"));
        String orderId = createOrder("70041", 1);                   // 端砚 ¥880, paid; the shop asks ¥30 freight
        order(orderId).fluentPut("orderState", "07").fluentPut("priceFreight", 30).fluentPut("adjustStatus", "2")
                .fluentPut("adjustStatusMc", "待付运费");
        Activity freight = open(FantasyFreightPayActivity.class, new Intent().putExtra("order_id", orderId));
        waitFor(() -> "¥ 30.0".equals(text(freight, R.id.fantasy_freight_all_pay)));
        assertEquals("待付运费", text(freight, R.id.fantasy_freight_state));
        freight.findViewById(R.id.fantasy_freight_rl_balance).performClick();
        freight.findViewById(R.id.order_rl_go_pay).performClick();
        waitFor(freight::isFinishing);
        assertEquals("10", order(orderId).getString("orderState"));
        assertEquals(70.0, server.store.find("users", "id", user).getDoubleValue("usedAccountMoney"), 0);
        assertEquals(address.getString("id"), order(orderId).getString("addressId"));
    }

    /**
     * Creates a waiting order for 3 x 70021 and a second order set to state "15" in the store. The
     * list shows the newer order at row 0. Row 1's buttons must open the pay screen and cancel,
     * which puts the 3 units back so stock returns to 30. Row 0's button confirms receipt. The
     * failed tab must then hold the one cancelled order, and the mall tab of all orders both
     * orders. Last, the detail of row 0 must show the finished order.
     */
    @Test
    public void orderListsFollowCancelAndReceiptAndOpenTheDetail() throws Exception {
        newUser("13700000003", 0);
        String waiting = createOrder("70021", 3);                   // 正山小种 x3, stock 30 -> 27
        String sent = createOrder("70031", 1);
        order(sent).put("orderState", "15");
        FragmentActivity orders = open(FantasyOrderActivity.class, null);
        View all = fragmentView(orders, FantasyAllFragment.class);
        RecyclerView list = all.findViewById(R.id.fantasy_all_order);
        // Both conditions are needed: the adapter is attached only when the first response
        // arrives, and both orders must be in it.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View row = item(list, 1);                                   // newest first
        assertEquals("订单号：" + waiting, text(row, R.id.order_tv_order_num));
        assertEquals("待付款", text(row, R.id.order_tv_state));
        row.findViewById(R.id.order_tv_right).performClick();       // 立即支付 -> the pay screen of M8
        assertEquals(waiting, shadowOf(orders).getNextStartedActivity().getStringExtra("order_id"));
        row.findViewById(R.id.order_tv_left).performClick();        // 取消订单
        tap(R.id.dialog_tv_call);
        // item() binds the row again from the adapter's current data each time, so this reads the
        // state after the cancel.
        waitFor(() -> "已取消".equals(text(item(list, 1), R.id.order_tv_state)));
        assertEquals(30, server.store.find("mallSpecs", "id", "70021").getIntValue("stock"));
        item(list, 0).findViewById(R.id.order_tv_right).performClick(); // 确认收货
        tap(R.id.dialog_tv_call);
        waitFor(() -> "已完成".equals(text(item(list, 0), R.id.order_tv_state)));

        ViewPager tabs = fragmentView(orders, FantasyOrderFragment.class).findViewById(R.id.fantasy_order_vp);
        // Page 7 of the order pager is the one holding FantasyFailFragment, which is looked up
        // next.
        tabs.setCurrentItem(7);                                     // 失败 (cancelled)
        View failed = fragmentView(orders, FantasyFailFragment.class);
        RecyclerView failedList = failed.findViewById(R.id.fantasy_all_order);
        waitFor(() -> failedList.getAdapter() != null && failedList.getAdapter().getItemCount() == 1);

        FragmentActivity allOrders = open(OrderAllActivity.class, null);   // the mall tab of all orders
        ((ViewPager) allOrders.findViewById(R.id.my_auction_vp)).setCurrentItem(2);
        RecyclerView mallTab = fragmentView(allOrders, FantasyAllFragment.class).findViewById(R.id.fantasy_all_order);
        waitFor(() -> mallTab.getAdapter() != null && mallTab.getAdapter().getItemCount() == 2);

        item(list, 0).findViewById(R.id.order_rl_goods).performClick();
        Intent detailIntent = shadowOf(orders).getNextStartedActivity();
        assertEquals(sent, detailIntent.getStringExtra("order_id"));
        Activity detail = open(FantasyOrderDetailActivity.class, detailIntent);
        waitFor(() -> "已完成".equals(text(detail, R.id.order_tv_state)));
        assertEquals(sent, text(detail, R.id.order_tv_no));
    }

    /**
     * Opens an order detail for id "0" and taps the right button before any order has loaded. No
     * activity may be started.
     */
    @Test
    public void aMallOrderButtonTappedBeforeTheOrderHasLoadedDoesNothing() throws Exception {
        login("13800138000", "abc12345");
        Activity detail = open(FantasyOrderDetailActivity.class, new Intent().putExtra("order_id", "0"));
        detail.findViewById(R.id.order_tv_right).performClick();     // 去支付 before any order state
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    /**
     * Picks the whole remaining stock of spec 70061 as the quantity, then lowers the stored stock
     * by one before ordering. If stock is 5, position 4 picks 5 while the store holds 4. The
     * server must refuse with "库存不足", no pay screen may start, and the stock must stay at the
     * lowered value instead of being reduced again.
     */
    @Test
    public void buyingMoreThanIsLeftIsRefused() throws Exception {
        login("13800138000", "abc12345");
        FantasyGoodsActivity detail = open(FantasyGoodsActivity.class, new Intent().putExtra("productId", "7006"));
        waitFor(() -> "Darjeeling First Flush 100g".equals(text(detail, R.id.fantasy_details_tv_product_name)));
        int stock = server.store.find("mallSpecs", "id", "70061").getIntValue("stock");
        // Quantity options start at 1 at position 0, so position stock - 1 picks a quantity equal
        // to stock.
        choose(detail, R.id.fantasy_goods_details_num, stock - 1);  // all that is left
        server.store.find("mallSpecs", "id", "70061").put("stock", stock - 1); // meanwhile another buyer takes one
        detail.findViewById(R.id.fantasy_details_tv_offer_price).performClick();
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        assertEquals(stock - 1, server.store.find("mallSpecs", "id", "70061").getIntValue("stock"));
    }

    // ---- helpers ----

    /** A new user of the stand-in with this wallet balance, logged in. */
    private static String newUser(String mobile, double balance) throws Exception {
        // Starts from the fields of user 10001 and replaces the ones that must differ. The new
        // record gets a fresh id and mobile, the fixed password "pass1234" hashed as login() sends
        // it, and both balance fields set to the given amount.
        JSONObject user = (JSONObject) server.store.find("users", "id", "10001").clone();
        user.put("id", server.store.newId());
        user.put("mobile", mobile);
        user.put("pwd", MD5Util.md5("pass1234"));
        user.put("accountMoney", balance);
        user.put("usedAccountMoney", balance);
        // The copied token is removed, so the new record carries no session until the login below.
        user.remove("token");
        server.store.list("users").add(user);
        login(mobile, "pass1234");
        return user.getString("id");
    }

    /** Orders the spec as FantasyGoodsActivity does (command 2089) and returns the order id. */
    private static String createOrder(String specId, int buyNum) throws Exception {
        JSONObject spec = server.store.find("mallSpecs", "id", specId);
        Map<String, Object> params = URLConstant.buildUserParams();
        params.put("goodsId", spec.getString("goodsId"));
        params.put("buyNum", buyNum);
        // clientPrice is the spec's stored price, so the order is placed at the price the server
        // expects.
        params.put("clientPrice", spec.getDoubleValue("price"));
        params.put("specId", specId);
        // The response data of the order command is the new order's id.
        return (String) send(2089, URLConstant.mallOrderCreateUrl(), params).getData();
    }

    /**
     * Returns the live stored record, so tests can edit it in place and then read what the screens
     * changed.
     */
    private static JSONObject order(String id) {
        return server.store.find("mallOrders", "id", id);
    }

    /**
     * isDefault "Y" makes createOrder bind this address to the new order, as the outside-channels
     * test relies on; "N" leaves the pay screen without an address.
     */
    private static JSONObject address(String userId, String name, String isDefault) {
        return new JSONObject().fluentPut("userId", userId).fluentPut("recipientName", name).fluentPut("phone", "13700000000")
                .fluentPut("province", "浙江省").fluentPut("city", "杭州市").fluentPut("area", "西湖区")
                .fluentPut("detailAddress", "文三路1号").fluentPut("zipCode", "310000").fluentPut("isDefault", isDefault);
    }

    /** Picks an ID card of this name on the ID card screen (it is added there first). */
    private static void bindIdCard(Activity pay, String orderId, String userId, String name) throws Exception {
        // The stored card carries a masked name (first character plus "*") next to the clear one.
        // The pay screen's name check compares against the address's recipient.
        JSONObject card = server.store.add("idCards", new JSONObject().fluentPut("userId", userId)
                .fluentPut("realName", name.charAt(0) + "*").fluentPut("realNameClear", name)
                .fluentPut("idCardNum", "3301**********0011").fluentPut("idCardNumClear", "330106199001010011"));
        pay.findViewById(R.id.fantasy_idcard_rl).performClick();
        // The ID card row started a screen for a result, and answer() returns this card to it as
        // if it had been picked there.
        answer(pay, new Intent().putExtra("card_info", JSON.toJavaObject(card, IdCardBean.class)));
        // Waits until the pay screen has sent the binding, so the order's cardId equals the new
        // card's id.
        waitFor(() -> card.getString("id").equals(order(orderId).getString("cardId")));
    }

    /** Taps the view of the dialog showing it, once it shows. */
    private static void tap(int id) throws Exception {
        // Dialogs often appear only after a response, so this waits until the latest one is
        // showing and holds the view before clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The screen the activity started for a result answers with data. */
    private static void answer(Activity activity, Intent data) {
        // The click before this call must have started a screen for a result, since the intent is
        // taken from the next such start.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
    }

    private static void login(String mobile, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(password));
        // Hashes the password with MD5, sends login command 2004 and fails the test if the answer
        // is an error. Screens opened afterwards see this login, as the home feed test relies on.
        assertEquals(false, send(2004, URLConstant.loginUrl(), params).isError());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling the main
        // looper then runs tasks the screen posted while starting.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the first fragment of this class in the activity, at any depth. */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // The search goes depth first through getFragments, checking each fragment and then its
        // child fragments, so the first match in that order wins.
        Fragment found = find(activity.getSupportFragmentManager(), type);
        // The fragment class name is the failure message, which shows which fragment was not
        // found.
        assertNotNull(type.getSimpleName(), found);
        return found.getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
            // A fragment that does not match is searched through its own child manager, which
            // finds fragments nested inside pager pages.
            Fragment found = type.isInstance(f) ? f : find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Position's row of the list, bound by its adapter as the list would. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound by the adapter without being attached to the list. Its
        // views reflect the adapter's data at this moment, and clicks run the listeners that
        // binding sets.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Position's row of the list as the list lays it out (for rows that read their layout position). */
    private static View laidOut(RecyclerView list, int position) {
        // A fixed 1080 x 1920 exact measure and layout make the list attach real rows to
        // positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only positions inside the laid-out height have a holder; others return null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the spec dialog of the row and picks the option at position. */
    private static void choose(Activity screen, int row, int position) {
        screen.findViewById(row).performClick();
        pick(position);
    }

    private static void pick(int position) {
        // The options are in the bottom sheet list of the dialog opened last, so choose() must
        // open the row's dialog first.
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_rv);
        item(options, position).performClick();
        // Idling after the tap runs what the pick posts, so the screen's texts are updated before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A list that is not visible counts as 0 even if its adapter still holds rows, so 0 covers
        // both hidden and empty lists.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    private static String text(Activity screen, int id) {
        // Looks in the decor view so that views anywhere in the activity's window are found.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user's collections of this type (and goods id, when given), newest first. */
    private static java.util.List<String> collectedIds(String userId, String colleType) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        // Only records whose colleType equals the given type are kept.
        for (JSONObject c : server.store.where("collections", "userId", userId)) {
            if (colleType.equals(c.getString("colleType"))) {
                // Each match is inserted at the front, so the ids come out reversed from the order
                // where() returns them, and get(0) is the last one returned.
                ids.add(0, c.getString("goodsId"));
            }
        }
        return ids;
    }
}
