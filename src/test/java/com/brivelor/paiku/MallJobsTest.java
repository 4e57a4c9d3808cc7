package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.activity.FantasyShopActivity;
import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.constant.URLConstant;
import com.brivelor.paiku.fragment.fantasy.FantasyAttentionFragment;
import com.brivelor.paiku.fragment.fantasy.FantasyDiscoveryFragment;
import com.brivelor.paiku.util.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Mall ("Fantasy") jobs M1-M9 driven through their screens against the backend stand-in. */
public class MallJobsTest extends StubServerTest {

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
        waitFor(() -> love.getAdapter().getItemCount() > 0);
        assertEquals(1, count(feed, R.id.fantasy_home_attention_one));   // viewed 7001
        assertEquals(1, count(feed, R.id.fantasy_home_attention_six));   // collected 7004
        assertEquals(1, count(feed, R.id.fantasy_home_attention_seven)); // collected shop 6003
        assertEquals(2, count(feed, R.id.fantasy_home_attention_eight)); // 6003's goods
        View first = item(love, 0);
        String name = ((TextView) first.findViewById(R.id.item_home_two_name)).getText().toString();
        first.findViewById(R.id.item_home_two_collection_rl).performClick();
        waitFor(() -> count(feed, R.id.fantasy_home_attention_six) == 2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(name, server.store.find("mallGoods", "id", collectedIds("10002", "05").get(0)).getString("goodsName"));
    }

    @Test
    public void discoveryListsShopsMostCollectedFirstAndCollectsAShop() throws Exception {
        login("13800138000", "abc12345");
        FragmentActivity mall = open(FantasyActivity.class, null);
        View page = fragmentView(mall, FantasyDiscoveryFragment.class);
        RecyclerView popular = page.findViewById(R.id.fantasy_home_discovery_one);
        waitFor(() -> popular.getAdapter().getItemCount() == 3);
        assertEquals("山野茶园", text(item(popular, 0), R.id.item_fantasy_discovery_shop_name));
        View second = item(popular, 1);
        assertEquals("茗香茶庄", text(second, R.id.item_fantasy_discovery_shop_name));
        second.findViewById(R.id.item_home_two_collection_rl).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6001", collectedIds("10001", "06").get(0));
        second.performClick();
        Intent shop = shadowOf(mall).getNextStartedActivity();
        assertEquals(FantasyShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("6001", shop.getStringExtra("originId"));
    }

    // ---- helpers ----

    private static void login(String mobile, String password) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("pwd", MD5Util.md5(password));
        assertEquals(false, send(2004, URLConstant.loginUrl(), params).isError());
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The view of the first fragment of this class in the activity, at any depth. */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName(), found);
        return found.getView();
    }

    private static Fragment find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment f : manager.getFragments()) {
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
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static int count(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static java.util.List<String> collectedIds(String userId, String colleType) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (JSONObject c : server.store.where("collections", "userId", userId)) {
            if (colleType.equals(c.getString("colleType")) && c.getString("time").startsWith("20") && !c.getString("time").startsWith("2025")) {
                ids.add(c.getString("goodsId"));
            }
        }
        return ids;
    }
}
