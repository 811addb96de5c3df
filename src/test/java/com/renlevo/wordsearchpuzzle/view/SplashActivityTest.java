/*
 * One Robolectric test resolves the launch activity from the package manager, waits for it to
 * finish, checks the intent it started, and builds that intent's activity to count its rows.
 */
package com.renlevo.wordsearchpuzzle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.renlevo.wordsearchpuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does, and follows it to the category list.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void launcherOpensTheCategoryListWithThePopupExtraAfterTheSplash() throws Exception {
        // Resolving the launcher intent keeps the test from naming the splash class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.renlevo.wordsearchpuzzle");
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Sleeps in 100 ms steps of real time, up to 3000 ms, until the splash is finishing; the
        // assertion below catches a splash that never finishes.
        for (int waited = 0; !splash.isFinishing() && waited < 3000; waited += 100) {
            Thread.sleep(100);
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("isPopup", next.getStringExtra("isPopup"));
        assertTrue(splash.isFinishing());

        // Building from the started intent passes its isPopup extra on to the list, which must
        // then show 33 rows.
        Activity list = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertEquals(33, ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount());
    }
}
