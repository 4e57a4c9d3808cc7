package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivelor.paiku.activity.LoginActivity;
import com.brivelor.paiku.activity.LuxuryActivity;
import com.brivelor.paiku.activity.MoreGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Luxury shop jobs (L1-L7) driven through their screens against the stand-in. */
public class LuxuryJobsTest extends StubServerTest {

    private static void login(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mine_login_account)).setText(mobile);
        ((EditText) login.findViewById(R.id.mine_login_password)).setText(password);
        login.findViewById(R.id.mine_login_btn).performClick();
        waitFor(login::isFinishing);
    }

    /** The texts of a list's item views at one id, in order. */
    private static String texts(RecyclerView list, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(s.length() == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return s.toString();
    }

    @Test
    public void homeFeedAsksVisitorsToLogInAndShowsAUsersSections() throws Exception {
        Activity home = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_login_rl).getVisibility());

        login("13900139000", "test1234");
        Activity luxury = Robolectric.buildActivity(LuxuryActivity.class).setup().get();
        RecyclerView liked = luxury.findViewById(R.id.luxury_home_attention_three);
        waitFor(() -> liked.getChildCount() > 0);
        assertEquals(View.GONE, luxury.findViewById(R.id.no_login_rl).getVisibility());
        assertEquals(1, ((RecyclerView) luxury.findViewById(R.id.luxury_home_attention_one)).getAdapter().getItemCount());
        assertEquals("自动机械腕表", texts(luxury.findViewById(R.id.luxury_home_attention_six), R.id.item_home_two_name));
        assertEquals("托特包", texts(luxury.findViewById(R.id.luxury_home_attention_two), R.id.item_home_two_name));
        assertEquals("长款钱包", texts(liked, R.id.item_home_two_name));
        luxury.findViewById(R.id.luxury_home_attention_two_more).performClick();
        Intent more = shadowOf(luxury).getNextStartedActivity();
        assertEquals(MoreGoodsActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("相似商品", more.getStringExtra("title_name"));
    }
}
