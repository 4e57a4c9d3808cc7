/*
 * Drives fragments of the app's older tabbed main screen (home feed, auction sessions and houses,
 * categories, luxury pages) in Robolectric and checks what they render from data served out of the
 * inherited test server's store. hostIn attaches each fragment to a bare FragmentActivity. Tests
 * then poll with the inherited waitFor until adapters fill. Lists and pagers only create rows and
 * pages when measured and laid out, so the helpers lay views out at fixed sizes before reading
 * them. Taps are checked through the next activity Intent that the application shadow recorded.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.activity.AuctionChildActivity;
import com.brivelor.paiku.baselibrary.util.SharePreferenceUtil;
import com.brivelor.paiku.activity.LuxuryDetailActivity;

import com.brivelor.paiku.fragment.AuctionAllFrag;
import com.brivelor.paiku.fragment.AuctionAllFragment;
import com.brivelor.paiku.fragment.AuctioneerFrag;
import com.brivelor.paiku.fragment.HomeAuctionFrag;
import com.brivelor.paiku.fragment.MainHomeFrag;
import com.brivelor.paiku.fragment.MainLuxuryFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyAttentionFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyDiscoveryFragment;
import com.brivelor.paiku.fragment.luxury.LuxuryHomeFragment;
import com.brivelor.paiku.fragment.MainLuxuryFrag;
import com.brivelor.paiku.fragment.MainSortFrag;
import com.brivelor.paiku.fragment.SortDynamicFrag;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.view.LoadingFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The old five-tab main screen's fragments, each hosted in a plain FragmentActivity, against the stand-in. */
public class OldHomeJobsTest extends StubServerTest {

    @Test
    public void homeFeedShowsTheHomeDataAndBanners() throws Exception {
        // host commits the fragment synchronously and idles the main looper, so the returned view
        // already exists even though its data may still be loading.
        View home = host(MainHomeFrag.newInstance());
        // The banner container's first child is cast to ViewPager, so the banner widget is assumed
        // to hold its pager at index 0.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        RecyclerView like = home.findViewById(R.id.home_guess_like);
        // Three banners and a non-empty guess-like list are what the served home data yields; the
        // test polls until both have arrived.
        waitFor(() -> banner.getAdapter().getCount() == 3 && like.getAdapter().getItemCount() > 0);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout that follows makes the
        // RecyclerView create rows so that getChildAt(0) is not null.
        like.measure(0, 0);
        like.layout(0, 0, 1000, 1000);
        assertTrue(((TextView) like.getChildAt(0).findViewById(R.id.item_tv_name)).getText().toString().startsWith("Lot "));
        banner.getChildAt(0).performClick(); // 春季书画专场: gotoKind 5, the auction session 4001
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // asserted only once.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuctionChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("originId"));
    }

    @Test
    public void homeFeedLeavesOutGuessLikeWhenIndividuationIsOn() throws Exception {
        // The flag is written before the fragment is hosted, so the fragment already sees it on
        // its first load.
        SharePreferenceUtil.saveOrUpdateAttribute(RuntimeEnvironment.getApplication(), "brivelor_account_set", "is_individualization", true);
        View home = host(MainHomeFrag.newInstance());
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        // The adapter is checked for null first because the pager may have none until the banner
        // data arrives.
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.home_like_ll).getVisibility());
        // The guess-like adapter is present but holds no items, which shows the list was left out
        // rather than never created.
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.home_guess_like)).getAdapter().getItemCount());
    }

    @Test
    public void auctionTabListsSessionsByDayAndTheHouses() throws Exception {
        HomeAuctionFrag tab = HomeAuctionFrag.newInstance();
        FragmentActivity screen = hostIn(tab);
        // laidOut runs a layout pass first, because the tab's pager only adds AuctionAllFrag as a
        // page once it is laid out.
        Fragment sessions = find(laidOut(screen, tab.getChildFragmentManager()), AuctionAllFrag.class);
        // The sessions fragment holds a pager of its own, so the screen is laid out again on every
        // poll until that pager's first page is added.
        waitFor(() -> find(laidOut(screen, sessions.getChildFragmentManager()), AuctionAllFragment.class) != null);
        RecyclerView all = find(sessions.getChildFragmentManager(), AuctionAllFragment.class).getView().findViewById(R.id.auction_lrv_allList);
        // names lays the list out on every call, so each poll reads rows bound from the adapter's
        // current data.
        waitFor(() -> names(all, R.id.auction_tv_name).size() == 3);
        assertEquals("[春季书画专场, 瓷器珍玩专场, 珠宝翡翠专场]", names(all, R.id.auction_tv_name).toString());
        // The row is found from its name view and then climbed to the RecyclerView's direct child,
        // which is the item view that takes the click.
        View row = withId(all, R.id.auction_tv_name, new ArrayList<>()).get(0);
        while (row.getParent() != all) row = (View) row.getParent();
        row.performClick(); // a session tap outside the home tab's pager opens the session too
        assertEquals("4001", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("originId"));
        ViewPager days = sessions.getView().findViewById(R.id.auction_all_viewpage);
        assertEquals(4, days.getAdapter().getCount()); // 全部 + 3 days
        // Selecting page 2 makes the pager create that day's page on the next layout; the wait
        // below lays the screen out until it appears.
        days.setCurrentItem(2);
        waitFor(() -> laidOut(screen, sessions.getChildFragmentManager()).getFragments().stream()
                .anyMatch(f -> "2025-06-08".equals(f.getArguments().getString("auction_date"))));
        // The day page is picked by its date argument, not by its position in getFragments,
        // because the manager also holds the pager's other pages.
        RecyclerView june8 = sessions.getChildFragmentManager().getFragments().stream()
                .filter(f -> "2025-06-08".equals(f.getArguments().getString("auction_date"))).findFirst().get()
                .getView().findViewById(R.id.auction_lrv_allList);
        waitFor(() -> names(june8, R.id.auction_tv_name).size() == 1);
        assertEquals("[瓷器珍玩专场]", names(june8, R.id.auction_tv_name).toString());
        // AuctioneerFrag is a child of the tab itself, not of the sessions fragment; two houses
        // are expected from the store.
        RecyclerView houses = find(tab.getChildFragmentManager(), AuctioneerFrag.class).getView().findViewById(R.id.auctioneer_lrv_allList);
        waitFor(() -> names(houses, R.id.auctioneer_tv_item_timeone).size() == 2);
    }

    @Test
    public void houseListOfExactlyOnePageEndsThere() throws Exception {
        // The list is the store's live list, so houses added to it are served at once and must be
        // removed again.
        List<Object> houses = server.store.list("auctionHouses");
        List<Object> added = new ArrayList<>();
        // Eight added houses plus those already stored must total the ten rows the wait below
        // expects, which fills exactly one page.
        for (int i = 0; i < 8; i++) {
            added.add(new com.alibaba.fastjson.JSONObject().fluentPut("id", "39" + i).fluentPut("name", "测试拍卖行" + i).fluentPut("image", "house-jinghua"));
        }
        houses.addAll(added);
        // The finally block removes the added houses even if an assertion fails, so later tests
        // see the store as it was.
        try {
            AuctioneerFrag page = AuctioneerFrag.newInstance();
            hostIn(page);
            LRecyclerView list = page.getView().findViewById(R.id.auctioneer_lrv_allList);
            waitFor(() -> names(list, R.id.auctioneer_tv_item_timeone).size() == 10);
            // field reads LRecyclerView's private load-more listener and calls it directly, which
            // is what scrolling to the end would trigger.
            field(list, "loadMoreListener", com.github.jdsjlzx.interfaces.OnLoadMoreListener.class).onLoadMore();
            // Idling runs the posted handling of the empty second page before the footer state is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            // TheEnd in the footer means the fragment concluded that no further page exists after
            // a full first page.
            assertEquals(LoadingFooter.State.TheEnd, ((LRecyclerViewAdapter) list.getAdapter()).getLoadingFooter().getState());
        } finally {
            houses.removeAll(added);
        }
    }

    @Test
    public void sortTabShowsTheChildCategoriesOfTheChosenCategory() throws Exception {
        MainSortFrag tab = MainSortFrag.newInstance();
        FragmentActivity screen = hostIn(tab);
        // The tab adds its first SortDynamicFrag only after its category data arrives.
        waitFor(() -> find(tab.getChildFragmentManager(), SortDynamicFrag.class) != null);
        // Hiding and then showing the tab with commitNow replays the visibility change that
        // choosing the tab causes.
        screen.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        screen.getSupportFragmentManager().beginTransaction().show(tab).commitNow(); // the tab chosen again
        RecyclerView first = find(tab.getChildFragmentManager(), SortDynamicFrag.class).getView().findViewById(R.id.sort_lrv_allList);
        waitFor(() -> names(first, R.id.sort_tv_item_title).size() == 2);
        assertEquals("[中国书画, 油画]", names(first, R.id.sort_tv_item_title).toString());
        RecyclerView menu = tab.getView().findViewById(R.id.sort_rv_menu);
        // The menu must be laid out before getChildAt(1) returns a row to click.
        layout(menu);
        menu.getChildAt(1).performClick(); // 瓷器
        shadowOf(Looper.getMainLooper()).idle();
        // More than one SortDynamicFrag can be added, so the one for the chosen category is taken
        // by isVisible.
        Fragment porcelain = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SortDynamicFrag && f.isVisible()).findFirst().get();
        RecyclerView second = porcelain.getView().findViewById(R.id.sort_lrv_allList);
        waitFor(() -> names(second, R.id.sort_tv_item_title).size() == 2);
        assertEquals("[青花瓷, 粉彩]", names(second, R.id.sort_tv_item_title).toString());
    }

    @Test
    public void luxuryTabShowsBannersNewGoodsAndStories() throws Exception {
        MainLuxuryFrag tab = MainLuxuryFrag.newInstance();
        FragmentActivity screen = hostIn(tab);
        screen.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        screen.getSupportFragmentManager().beginTransaction().show(tab).commitNow(); // the tab chosen
        List<View> stories = new ArrayList<>();
        // withId clears and refills the same list on every poll, so after the wait, stories holds
        // the two story image views used for the click below.
        waitFor(() -> withId(laidOut(screen), R.id.item_luxury_story_img, stories).size() == 2);
        // texts lists TextView contents in depth-first order of the laid-out tree, so positions
        // within it follow the layout's structure.
        List<String> shown = texts(laidOut(screen));
        // The goods name is read as the third text after the section heading in that order; a
        // change to the layout's nesting moves it.
        assertEquals("男士皮带", shown.get(shown.indexOf("新品上架") + 3)); // the latest luxury goods first
        // The banner is looked up from the activity, because it belongs to a fragment nested
        // inside the tab.
        ViewPager banners = (ViewPager) ((ViewGroup) screen.findViewById(R.id.banner)).getChildAt(0);
        banners.getChildAt(0).performClick(); // the luxury home's first banner, 经典手提包: gotoKind 4
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LuxuryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("goodsId"));
        stories.get(1).performClick(); // 机械腕表的心跳
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LuxuryDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8003", next.getStringExtra("goodsId"));
    }

    @Test
    public void luxuryPagerPagesLoadWhenPulledToRefresh() throws Exception {
        MainLuxuryFragment tab = MainLuxuryFragment.newInstance();
        FragmentActivity screen = hostIn(tab);
        // The wait lays the screen out on each poll until the tab's pager has added both of its
        // pages.
        waitFor(() -> laidOut(screen, tab.getChildFragmentManager()).getFragments().size() == 2); // 精选, 捡漏
        LRecyclerView list = tab.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.luxury_rv_home);
        // forceToRefresh runs the list's refresh listener, and the stories awaited below arrive
        // only from that load.
        list.forceToRefresh();
        List<View> stories = new ArrayList<>();
        waitFor(() -> withId(laidOut(screen), R.id.item_luxury_story_img, stories).size() == 2);
    }

    @Test
    public void copiedMallHomeShowsTheMallPagesAndBackCloses() throws Exception {
        LuxuryHomeFragment home = LuxuryHomeFragment.newInstance(0);
        FragmentActivity screen = hostIn(home);
        // The discovery page is a child of the home fragment and appears once a layout pass lets
        // its pager add it.
        waitFor(() -> find(laidOut(screen, home.getChildFragmentManager()), FantasyDiscoveryFragment.class) != null);
        // No login happens in this test, so the attention page shows its not-logged-in layout.
        assertEquals(View.VISIBLE, find(home.getChildFragmentManager(), FantasyAttentionFragment.class).getView().findViewById(R.id.no_login_rl).getVisibility());
        RecyclerView shops = find(home.getChildFragmentManager(), FantasyDiscoveryFragment.class).getView().findViewById(R.id.fantasy_home_discovery_one);
        waitFor(() -> shops.getAdapter().getItemCount() == 3);
        // Tapping the back view finishes the hosting activity, which isFinishing then reports.
        home.getView().findViewById(R.id.luxury_back).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * Clears found before collecting, so one list can be reused across waitFor polls, and returns
     * that same list.
     */
    private static List<View> withId(View view, int id, List<View> found) {
        found.clear();
        collect(view, id, found);
        return found;
    }

    /**
     * Walks the tree depth-first in pre-order, testing the root itself, so matches come in layout
     * order.
     */
    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    /** The texts of the TextViews under the view. */
    private static List<String> texts(View view) {
        // Any TextView subclass counts; a view that is not a ViewGroup ends the walk on its
        // branch.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Texts of the views with this id in the list's laid-out rows. */
    private static List<String> names(RecyclerView list, int id) {
        // The list is laid out first so its child views match the adapter's current data; only
        // rows that fit in the 5000-pixel height are read.
        layout(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(id);
            // Children without the id, such as an LRecyclerView header or footer, are skipped
            // rather than failing the cast.
            if (text != null) {
                names.add(((TextView) text).getText().toString());
            }
        }
        return names;
    }

    private static void layout(RecyclerView list) {
        // EXACTLY specs of 1000 by 5000 give a fixed, tall viewport so that short lists lay out
        // every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    /** Lays the screen out (pagers add their pages on layout) and returns the manager. */
    private static FragmentManager laidOut(FragmentActivity screen, FragmentManager manager) {
        // The layout pass is run for its side effect; the manager is returned unchanged, so the
        // call can be nested inside find.
        laidOut(screen);
        return manager;
    }

    private static View laidOut(FragmentActivity screen) {
        // Laying out the decor view reaches every fragment on the screen, including pagers nested
        // in child fragments.
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 4000);
        return root;
    }

    /**
     * Searches only the fragments added directly to this manager, without descending into child
     * managers; returns the first match or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns the fragment's view, which exists because hostIn commits the fragment synchronously.
     */
    private static View host(Fragment fragment) {
        hostIn(fragment);
        return fragment.getView();
    }

    /** Adds the fragment to a plain FragmentActivity's content view, as the old main screen added its tabs. */
    private static FragmentActivity hostIn(Fragment fragment) {
        // setup runs the activity through create, start and resume, so it can take a fragment at
        // once.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously into the activity's content frame, so its view
        // exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Idling runs work that the fragment posted to the main looper while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
