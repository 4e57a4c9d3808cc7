/*
 * Drives the app's start screens in Robolectric. The first launch() must give GuideActivity, whose
 * skip button starts MainActivity, and a later launch() must open MainActivity directly. The
 * second test clicks each bottom tab and checks which support fragment is visible. It then clicks
 * the two section buttons, builds each activity from the intent that was started and checks that
 * the screen is not finishing.
 */
package com.brivelor.paiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivelor.paiku.activity.FantasyActivity;
import com.brivelor.paiku.activity.GuideActivity;
import com.brivelor.paiku.activity.LuxuryActivity;
import com.brivelor.paiku.activity.MainActivity;
import com.brivelor.paiku.fragment.HomeMineFragment;
import com.brivelor.paiku.fragment.HomeNewFragment;
import com.brivelor.paiku.fragment.MainSearchFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The start: the guide on the first run, MainActivity after, its tabs and section buttons. */
public class LauncherTest extends StubServerTest {

    @Test
    public void firstRunShowsTheGuideAndTheNextRunGoesStraightToMain() throws Exception {
        // The order matters here: launch, skip, then launch again, because the last assertion
        // expects the second launch() to pass over the guide.
        Activity guide = launch();
        assertTrue(guide instanceof GuideActivity);
        guide.findViewById(R.id.guide_tv_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch() instanceof MainActivity);
    }

    @Test
    public void eachTabAndSectionOpensWithoutAnError() throws Exception {
        // Writes is_app_first_open as true with commit() before launch(), so the value is stored
        // when the app reads it; the FragmentActivity cast below relies on launch() then giving
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("brivelor_account_set", 0).edit()
                .putBoolean("is_app_first_open", true).commit();
        FragmentActivity main = (FragmentActivity) launch();
        // tabs[i] and shown[i] are paired by index: clicking tabs[i] must leave shown[i] as the
        // visible fragment. Home comes last, so the loop also checks switching back.
        int[] tabs = {R.id.main_tv_sort, R.id.main_tv_mine, R.id.main_rb_home};
        Class<?>[] shown = {MainSearchFragment.class, HomeMineFragment.class, HomeNewFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Fragment transactions are posted to the main looper; idle() runs them before the
            // fragment list is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment visible = null;
            // If several fragments were visible, the last visible one in the manager's list is the
            // one compared.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isVisible()) {
                    visible = fragment;
                }
            }
            assertNotNull(visible);
            assertEquals(shown[i], visible.getClass());
        }
        int[] sections = {R.id.main_rb_auction, R.id.main_tv_luxury};
        Class<?>[] opened = {FantasyActivity.class, LuxuryActivity.class};
        for (int i = 0; i < sections.length; i++) {
            main.findViewById(sections[i]).performClick();
            // getNextStartedActivity removes the recorded intent, so each section click is checked
            // against its own intent.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(opened[i].getName(), intent.getComponent().getClassName());
            // The screen is built from the very intent the click produced, so any extras reach it;
            // asSubclass narrows the Class<?> entry to the Activity type that buildActivity takes.
            Activity section = Robolectric.buildActivity(opened[i].asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(section.isFinishing());
        }
    }
}
