/*
 * Drives the search-related screens through Robolectric against the server inherited from
 * StubServerTest. Each screen is built from an Intent carrying the extras it reads. Most tests
 * start a screen and use waitFor until its asynchronous load has filled a list or view. They then
 * act through clicks, editor actions or adapter filters, and check the Intent from
 * getNextStartedActivity, the activity's private fields or the server's store. Tests that need an
 * account call login first, and the others exercise the logged-out paths. The texts helper reads
 * the labels of the hot-word and history rows.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.AlphaActivity;
import com.brivelor.paiku.activity.AlphaSearchActivity;
import com.brivelor.paiku.activity.AuctionSearchResultsActivity;
import com.brivelor.paiku.activity.DefaultSortGoodsListActivity;
import com.brivelor.paiku.activity.GoldHtmlActivity;
import com.brivelor.paiku.activity.HomeSearchActivity;
import com.brivelor.paiku.activity.MineVoucherActivity;
import com.brivelor.paiku.activity.IndividuationActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.activity.SearchResultsActivity;
import com.brivelor.paiku.activity.SortGoodsListActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.bean.AuctionFilterBean;
import com.brivelor.paiku.bean.AuctionGoodsChildren;
import com.brivelor.paiku.bean.AuctioneerListBean;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.util.MD5Util;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The old home's search screens, each started by its Intent. */
public class SearchScreensTest extends StubServerTest {

    @Test
    public void homeSearchHistoryAndHotWords() throws Exception {
        // The 青花 search below runs as this account, and the search screen later lists that search
        // in its history row.
        login("13800138000", "abc12345");
        // Opening the results screen with a history extra runs that search at once, with no typing
        // needed.
        Activity results = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent().putExtra("history", "青花").putExtra("type", "home")).setup().get();
        RecyclerView list = results.findViewById(R.id.search_result_rv);
        // LRecyclerViewAdapter wraps the real adapter with header and footer rows, so the lot
        // count is read from the inner adapter.
        waitFor(() -> ((LRecyclerViewAdapter) list.getAdapter()).getInnerAdapter().getItemCount() == 2); // the two 青花 lots
        Activity search = Robolectric.buildActivity(HomeSearchActivity.class, new Intent().putExtra("open_type", "home")).setup().get();
        // Hot words arrive asynchronously, so the row's size is waited on before its order is
        // compared.
        waitFor(() -> texts(search.findViewById(R.id.search_hot)).size() == 2);
        assertEquals("[瓷器, 手表]", texts(search.findViewById(R.id.search_hot)).toString());
        waitFor(() -> texts(search.findViewById(R.id.search_history1)).contains("青花"));
        EditText edit = search.findViewById(R.id.search_edit);
        // Setting the text and firing IME_ACTION_SEARCH is how the keyboard's search key submits;
        // the screen answers by starting SearchResultsActivity with the text as its history extra.
        edit.setText("花鸟");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("花鸟", next.getStringExtra("history"));
        // A fresh screen instance is built after clearing, so the hidden history row comes from a
        // new load and not from the old screen's state.
        search.findViewById(R.id.search_clear).performClick();
        Activity again = Robolectric.buildActivity(HomeSearchActivity.class, new Intent().putExtra("open_type", "home")).setup().get();
        waitFor(() -> again.findViewById(R.id.history_ll).getVisibility() == View.GONE);
        assertFalse(ShadowToast.showedToast("网络异常，请稍后重试")); // no history is no failure
    }

    @Test
    public void brandsAtoZOpenTheBrandsGoods() throws Exception {
        // Three brands load from the store; clicking the first must open a luxuryBrand search
        // whose results match the store's goods of that brand.
        Activity alpha = Robolectric.buildActivity(AlphaActivity.class).setup().get();
        RecyclerView brands = alpha.findViewById(R.id.alpha_lrv_allList);
        waitFor(() -> brands.getAdapter().getItemCount() == 3);
        // Measuring and laying the list out at 480 by 800 gives it child rows, so getChildAt(0)
        // returns the first brand row.
        brands.measure(0, 0);
        brands.layout(0, 0, 480, 800);
        assertEquals("Chronex", ((TextView) ((ViewGroup) brands.getChildAt(0)).getChildAt(0)).getText().toString());
        brands.getChildAt(0).performClick();
        Intent next = shadowOf(alpha).getNextStartedActivity();
        assertEquals("luxuryBrand", next.getStringExtra("type"));
        // The Intent the click produced is replayed into a real SearchResultsActivity, so the
        // hand-off is tested as the app builds it.
        Activity results = Robolectric.buildActivity(SearchResultsActivity.class, next).setup().get();
        RecyclerView goods = results.findViewById(R.id.search_result_rv);
        // The expected count is read from the store itself, so it follows whatever Chronex goods
        // the store holds.
        waitFor(() -> ((LRecyclerViewAdapter) goods.getAdapter()).getInnerAdapter().getItemCount()
                == server.store.where("luxuryGoods", "goodsBrand", "Chronex").size());
    }

    @Test
    public void brandSearchSuggestsBrands() throws Exception {
        Activity search = Robolectric.buildActivity(AlphaSearchActivity.class).setup().get();
        AutoCompleteTextView edit = search.findViewById(R.id.search_edit);
        // The suggestion adapter is set only after the brands load, hence the wait for it to be
        // non-null.
        waitFor(() -> edit.getAdapter() != null);
        ListAdapter brands = edit.getAdapter();
        ((Filterable) brands).getFilter().filter("ison"); // as typing "ison" does
        // Filter results are posted back asynchronously, so the count is waited on; one match,
        // Maison Aurel, is expected.
        waitFor(() -> brands.getCount() == 1);
        // Clicking the suggestion's view, built with no parent, acts as picking it from the
        // dropdown.
        brands.getView(0, null, null).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals("Maison Aurel", next.getStringExtra("history"));
        assertEquals("luxuryBrand", next.getStringExtra("type"));
    }

    @Test
    public void individuationKeepsTheRightSwipedCategories() throws Exception {
        login("13900139000", "test1234");
        Activity cards = Robolectric.buildActivity(IndividuationActivity.class).setup().get();
        // Cards are added to the frame asynchronously, so swiping waits for the first one.
        waitFor(() -> ((ViewGroup) cards.findViewById(R.id.frame)).getChildCount() > 0);
        int swipes = 0;
        // Swipes until the screen starts MainActivity, capped at 30 so a deck that never ends
        // fails at the assertion instead of looping forever. swipes++ compares before
        // incrementing, so swipes is 1 on the first pass and 2 on the second, and those two passes
        // go right.
        while (shadowOf(cards).peekNextStartedActivity() == null && swipes++ < 30) {
            // the "开始刷一下" card and the first category (书画) go right, the others left
            cards.findViewById(swipes <= 2 ? R.id.indviduation_right : R.id.indviduation_left).performClick();
            // Each click starts a swipe animation; idling a second, sleeping for background work
            // and idling again lets the card leave and the next card, or the final save, run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The saved individualization on user 10002 must hold only the right-swiped category, code
        // 01 with type 0.
        assertEquals(MainActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[{\"code\":\"01\",\"type\":\"0\"}]", server.store.find("users", "id", "10002").getString("individualization"));
        // The local flag is reset to false so the assertion below shows that logging in sets it
        // back to true for an account with saved categories.
        SharePreferenceUtil.saveOrUpdateAttribute(cards, "brivelor_account_set", "is_individualization", false);
        login("13900139000", "test1234"); // the next log-in keeps the home without guess-like
        assertEquals(true, SharePreferenceUtil.getAttributeByKey(cards, "brivelor_account_set", "is_individualization", SharePreferenceUtil.VALUE_IS_BOOLEAN));
    }

    @Test
    public void categoryListSortedByPrice() throws Exception {
        // Category 02 with typeCode 0 loads three lots before any sort is chosen.
        Activity list = Robolectric.buildActivity(DefaultSortGoodsListActivity.class, new Intent()
                .putExtra("kindCode", "02").putExtra("typeCode", 0).putExtra("name", "瓷器")).setup().get();
        RecyclerView goods = list.findViewById(R.id.sort_art_rv);
        RecyclerView.Adapter lots = ((LRecyclerViewAdapter) goods.getAdapter()).getInnerAdapter();
        waitFor(() -> lots.getItemCount() == 3);
        list.findViewById(R.id.fs_list_ll_price).performClick();
        // The count alone can't show order, so the wait also needs lot 5006 first in the private
        // goodsList after the price sort reloads.
        waitFor(() -> lots.getItemCount() == 3 && "5006".equals(((AuctionGoodsChildren) field(list, "goodsList", List.class).get(0)).getId()));
    }

    @Test
    public void luxurySearchLoggedOutHasNoHistory() throws Exception {
        // Opened with open_type luxury and nobody logged in, the screen shows no history, so
        // history_ll is GONE from the start and is not waited on.
        Activity search = Robolectric.buildActivity(HomeSearchActivity.class, new Intent().putExtra("open_type", "luxury")).setup().get();
        waitFor(() -> texts(search.findViewById(R.id.search_hot)).size() == 1);
        assertEquals("包袋", texts(search.findViewById(R.id.search_hot)).get(0));
        assertEquals(View.GONE, search.findViewById(R.id.history_ll).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_camera).getVisibility());
    }

    @Test
    public void auctionHouseSearch() throws Exception {
        // The auction open_type sets the hint and routes the search to
        // AuctionSearchResultsActivity, which is built from the started Intent.
        Activity search = Robolectric.buildActivity(HomeSearchActivity.class, new Intent().putExtra("open_type", "auction")).setup().get();
        EditText edit = search.findViewById(R.id.search_edit);
        assertEquals("搜索拍卖行", edit.getHint().toString());
        edit.setText("京华");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Robolectric.buildActivity(AuctionSearchResultsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
        List<?> houses = field(results, "auctioneers", List.class);
        waitFor(() -> houses.size() == 1);
        assertEquals("京华拍卖行", ((AuctioneerListBean) houses.get(0)).getName());
    }

    @Test
    public void auctionHouseSearchTellsTheListOfTheNextPage() throws Exception {
        for (int i = 10; i < 22; i++) {                  // 12 houses: a page of 10, then one of 2
            // Each added house's id is "39" plus i, from 3910 to 3921, and each name contains 松风,
            // which the search below matches.
            server.store.add("auctionHouses", new JSONObject().fluentPut("id", "39" + i).fluentPut("name", "松风拍卖行" + i));
        }
        Activity results = Robolectric.buildActivity(AuctionSearchResultsActivity.class, new Intent()
                .putExtra("history", "松风").putExtra("type", "auction")).setup().get();
        LRecyclerView list = results.findViewById(R.id.search_result_rv);
        List<?> houses = field(results, "auctioneers", List.class);
        waitFor(() -> houses.size() == 10);
        // LRecyclerView loads more when the scroll state turns idle at the last row; idling the
        // looper first applies the scroll.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);  // scrolled to the end: page 2 is asked for
        List<String> told = new ArrayList<>();
        // The observer is registered before waitFor lets the page-2 answer be handled, so it
        // records the adapter being told of the new rows.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told.add("changed");
            }
        });
        waitFor(() -> houses.size() == 12);
        // A non-empty list means at least one whole-list change reached the adapter, not any
        // particular range.
        assertFalse(told.isEmpty());
    }

    @Test
    public void goldRecordPage() throws Exception {
        // The page URL carries the logged-in user's token and id, so login must come first.
        login("13800138000", "abc12345");
        GoldHtmlActivity gold = Robolectric.buildActivity(GoldHtmlActivity.class, new Intent()
                .putExtra(GoldHtmlActivity.TYPE_KEY, GoldHtmlActivity.GOLD_RECORD_TYPE)).setup().get();
        String url = shadowOf((WebView) gold.findViewById(R.id.gold_web_view)).getLastLoadedUrl();
        // Only the page name, the tokenId parameter and the fixed tail with userId 10001 are
        // checked, not the token's value.
        assertTrue(url, url.contains("exchangeProduct.html?tokenId=") && url.endsWith("&userId=10001&appStatus=1"));
        gold.lookVoucher("", "01"); // the page's "look at vouchers" link
        // lookVoucher starts MineVoucherActivity with its second argument as voucher_state.
        Intent vouchers = shadowOf(gold).getNextStartedActivity();
        assertEquals(MineVoucherActivity.class.getName(), vouchers.getComponent().getClassName());
        assertEquals("01", vouchers.getStringExtra("voucher_state"));
    }

    @Test
    public void brandListWithItsCategories() throws Exception {
        Activity list = Robolectric.buildActivity(DefaultSortGoodsListActivity.class, new Intent()
                .putExtra("kindCode", "Maison Aurel").putExtra("typeCode", 15)).setup().get();
        List<?> goods = field(list, "goodsList", List.class);
        waitFor(() -> goods.size() == 2 && field(list, "filterData", AuctionFilterBean.class) != null);
        assertEquals("手提包", field(list, "filterData", AuctionFilterBean.class).getCategoryList().get(0).getName());
        assertEquals("最新上架", ((TextView) list.findViewById(R.id.fs_list_tv_time)).getText().toString());
    }

    @Test
    public void sortListFilteredByPriceRange() throws Exception {
        SortGoodsListActivity list = Robolectric.buildActivity(SortGoodsListActivity.class, new Intent()
                .putExtra("kindCode", "02").putExtra("typeCode", 0).putExtra("name", "瓷器")).setup().get();
        List<?> lots = field(list, "goods", List.class);
        // filterBean is read as Object because only its presence matters before the dialog opens.
        waitFor(() -> lots.size() == 3 && field(list, "filterBean", Object.class) != null);
        list.findViewById(R.id.fs_list_ll_brand).performClick();
        // The brand header opens the filter dialog, found as the latest dialog Robolectric
        // recorded.
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.filter_et_low)).setText("60000"); // low above high: the dialog swaps them
        ((EditText) filter.findViewById(R.id.filter_et_high)).setText("5000");
        // Dismissing applies the range; after the swap it runs from 5000 to 60000, and two of the
        // three lots fall inside it.
        filter.dismiss();
        waitFor(() -> lots.size() == 2);
        assertEquals("5000", ((EditText) filter.findViewById(R.id.filter_et_low)).getText().toString());
    }

    @Test
    public void individuationLoggedOutAsksToLogIn() throws Exception {
        Activity cards = Robolectric.buildActivity(IndividuationActivity.class).setup().get();
        waitFor(() -> ((ViewGroup) cards.findViewById(R.id.frame)).getChildCount() > 0);
        // Swipes every card left, up to 30 times, until the deck ends and the no-result text
        // shows; for a logged-out user its create button leads to LoginActivity.
        for (int swipes = 0; cards.findViewById(R.id.no_result_tv).getVisibility() != View.VISIBLE && swipes < 30; swipes++) {
            cards.findViewById(R.id.indviduation_left).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, cards.findViewById(R.id.no_result_tv).getVisibility());
        cards.findViewById(R.id.individuation_create_login).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(cards).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Reads the children's texts in order; every child must be a TextView, or the cast throws.
     */
    private static List<String> texts(View group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
            texts.add(((TextView) ((ViewGroup) group).getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Sends request code 2004 to the login URL with the password MD5-hashed, and fails the test if
     * the answer is an error.
     */
    private static void login(String mobile, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(password));
        assertFalse(send(2004, URLConstant.loginUrl(), params).isError());
    }
}
