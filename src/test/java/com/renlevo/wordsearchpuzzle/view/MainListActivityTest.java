/*
 * Robolectric tests of the category list: its title and rows, the game and settings launches, the
 * two-press exit, the music service tied to the sound setting, and the promo popup. popupFor runs
 * a local HTTP server on the address of PocketgamerUtils.WEB_URL, builds the list with the isPopup
 * extra, and runs the main looper until a dialog appears or a short wait ends.
 */
package com.renlevo.wordsearchpuzzle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.MusicService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainListActivityTest {
    @Test
    public void listsTheCategoriesUnderTheAppTitleAndRowNOpensItsGame() {
        MainListActivity activity = Robolectric.setupActivity(MainListActivity.class);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(android.R.id.text1);
        assertEquals("Word Search Puzzle", title.getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // The list is expected to hold 33 category rows.
        assertEquals(33, list.getAdapter().getCount());

        // Clicking row 7 must start the game with the row's position as the category extra.
        list.getAdapter().getView(7, null, list).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordSearchActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(7, game.getIntExtra("category", -1));
    }

    @Test
    public void settingsMenuItemOpensThePreferences() {
        MainListActivity activity = Robolectric.setupActivity(MainListActivity.class);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(WordSearchPreferences.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoBackPressesLeaveAndOneOnlyShowsTheHint() {
        MainListActivity activity = Robolectric.setupActivity(MainListActivity.class);
        // The first back press only shows the hint toast; the activity finishes on the second.
        activity.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void musicPlaysFromLaunchWhenSetAndStopsWithTheList() {
        // The sound setting is written before the activity is built, so launching it starts
        // MusicService; destroying the list must stop it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("soundpref", true).commit();
        ActivityController<MainListActivity> controller = Robolectric.buildActivity(MainListActivity.class).setup();
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        controller.destroy();
        assertEquals(MusicService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Serves the given answer at PocketgamerUtils.WEB_URL, opens the list as the splash does, and
     * returns the dialog shown once the answer is read, or null.
     */
    private static AlertDialog popupFor(String answer) throws Exception {
        final byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        // The latch shows that the activity actually requested the promo before any dialog is
        // looked for.
        final CountDownLatch served = new CountDownLatch(1);
        // Binds the host and port of PocketgamerUtils.WEB_URL; creation throws if that port is
        // already in use.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/promo.json", exchange -> {
            // The length header is the byte count of the UTF-8 body, which can differ from the
            // string's character count.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            served.countDown();
        });
        server.start();
        try {
            Robolectric.buildActivity(MainListActivity.class, new Intent().putExtra("isPopup", "isPopup")).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(served.await(10, TimeUnit.SECONDS));
            // Polls for up to 40 rounds of 50 ms, about 2 s, running the main looper each time so
            // that a dialog posted after the answer arrives can show.
            for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return ShadowAlertDialog.getLatestAlertDialog();
        } finally {
            // Stopping in finally frees the port for the next test even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void promoAnswerShowsTheAppAndDownloadNowOpensItsUrl() throws Exception {
        // Reads the promo JSON from stubs/promo.json, relative to the working directory the tests
        // run in.
        AlertDialog dialog = popupFor(new String(Files.readAllBytes(Paths.get("stubs/promo.json")), StandardCharsets.UTF_8));
        assertNotNull(dialog);
        assertEquals("Crossword Garden", shadowOf(dialog).getTitle().toString());
        assertEquals("Grow a garden of crosswords, one clue at a time.", shadowOf(dialog).getMessage().toString());
        // The positive button must open the app's page from the answer with an ACTION_VIEW intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://example.com/crossword-garden", download.getDataString());
    }

    @Test
    public void promoAnswerWithAnErrorShowsNoDialog() throws Exception {
        // An answer carrying an error field and an empty message list must leave no dialog, so
        // popupFor returns null once its wait runs out.
        assertNull(popupFor("{\"error\":\"1\",\"message\":[]}"));
    }
}
