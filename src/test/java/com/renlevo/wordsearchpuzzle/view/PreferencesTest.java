/*
 * Robolectric tests of the two settings screens, WordSearchPreferences and SettingActivity: the
 * music checkbox, the rate button, and when leaving with back first shows an ad. The helpers
 * noNetwork and backLeavesAtOnce are shared with the game screen tests.
 */
package com.renlevo.wordsearchpuzzle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.AdMobUtils;
import com.renlevo.wordsearchpuzzle.util.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.renlevo.wordsearchpuzzle";

    static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes PocketgamerUtils.isNetworkConnection return false, which the
        // ad tests use to reach the no-network path.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Presses back on the screen and tells whether it left at once; when it did not, the ad's
     * wait dialog must be showing, and the screen leaves after it.
     */
    static boolean backLeavesAtOnce(Activity activity) {
        activity.onBackPressed();
        // Finishing right after back means no ad was shown.
        if (activity.isFinishing()) {
            return true;
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Two seconds of main looper time let the wait dialog run its course before the screen
        // must finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        return false;
    }

    @Test
    public void musicCheckboxStoresTheSettingAndStartsOrStopsTheMusic() {
        PreferenceActivity activity = Robolectric.setupActivity(WordSearchPreferences.class);
        // Position 0 of the list is the music checkbox; each click toggles the stored soundpref
        // and starts or stops MusicService to match.
        activity.getListView().performItemClick(null, 0, 0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("soundpref", false));
        assertEquals(MusicService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

        activity.getListView().performItemClick(null, 0, 0);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("soundpref", true));
        assertEquals(MusicService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rateButtonOpensTheStorePageOnBothScreens() {
        // Both screens carry a rate_btn that must open the store page with an ACTION_VIEW intent.
        for (Class<? extends Activity> screen : new Class[] {WordSearchPreferences.class, SettingActivity.class}) {
            Activity activity = Robolectric.setupActivity(screen);
            activity.findViewById(R.id.rate_btn).performClick();
            Intent rate = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(STORE_PAGE, rate.getDataString());
        }
    }

    @Test
    public void preferencesBackShowsTheAdEverySecondTime() {
        // With the counter at 1, back presses with a network go leave, ad, leave; with no network
        // the fourth leaves at once, and the counter must read 1 again.
        AdMobUtils.prefs_ads_count = 1;
        assertTrue(backLeavesAtOnce(Robolectric.setupActivity(WordSearchPreferences.class)));
        assertFalse(backLeavesAtOnce(Robolectric.setupActivity(WordSearchPreferences.class)));
        assertTrue(backLeavesAtOnce(Robolectric.setupActivity(WordSearchPreferences.class)));
        noNetwork();
        assertTrue(backLeavesAtOnce(Robolectric.setupActivity(WordSearchPreferences.class)));
        assertEquals(1, AdMobUtils.prefs_ads_count);
    }

    @Test
    public void settingsBackShowsTheAdOnlyWithANetwork() {
        // With the default network up, back on SettingActivity must show the ad; once the network
        // is removed, it must leave at once.
        assertFalse(backLeavesAtOnce(Robolectric.setupActivity(SettingActivity.class)));
        noNetwork();
        assertTrue(backLeavesAtOnce(Robolectric.setupActivity(SettingActivity.class)));
    }
}
