package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivelor.paiku.activity.AuctionChildActivity;

import com.brivelor.paiku.fragment.MainHomeFrag;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The old five-tab main screen's fragments, each hosted in a plain FragmentActivity, against the stand-in. */
public class OldHomeJobsTest extends StubServerTest {

    @Test
    public void homeFeedShowsTheHomeDataAndBanners() throws Exception {
        View home = host(MainHomeFrag.newInstance());
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_banner)).getChildAt(0);
        RecyclerView like = home.findViewById(R.id.home_guess_like);
        waitFor(() -> banner.getAdapter().getCount() == 3 && like.getAdapter().getItemCount() > 0);
        like.measure(0, 0);
        like.layout(0, 0, 1000, 1000);
        assertTrue(((TextView) like.getChildAt(0).findViewById(R.id.item_tv_name)).getText().toString().startsWith("Lot "));
        banner.getChildAt(0).performClick(); // 春季书画专场: gotoKind 5, the auction session 4001
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AuctionChildActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4001", next.getStringExtra("originId"));
    }

    /** Adds the fragment to a plain FragmentActivity's content view, as the old main screen added its tabs. */
    private static View host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }
}
