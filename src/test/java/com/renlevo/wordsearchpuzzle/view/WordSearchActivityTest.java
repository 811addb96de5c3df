/*
 * Robolectric tests that play the ANIMALS puzzle on a 10-cell grid through its views. find locates
 * each listed word in the shown letters in any of eight directions, and drag sends down, move and
 * up touch events to the grid table at the centres of two cells, so the tests go through the same
 * touch path a player does. The shared timer text and WordBoxController.wordsFound are read
 * directly to check time and progress, and idling the main looper advances the clock.
 */
package com.renlevo.wordsearchpuzzle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.util.AdMobUtils;
import com.renlevo.wordsearchpuzzle.view.controller.WordBoxController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordSearchActivityTest {
    /**
     * Category index 3 opens the ANIMALS theme, as the high score key highscore_ANIMALS_10 read
     * below confirms.
     */
    private static final int ANIMALS = 3;

    private ActivityController<WordSearchActivity> open(int category) {
        Intent intent = new Intent().putExtra("category", category);
        ActivityController<WordSearchActivity> controller = Robolectric.buildActivity(WordSearchActivity.class, intent).setup();
        // Idling the main looper runs work the activity posted during setup before the test reads
        // its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static TextView[][] grid(WordSearchActivity activity) {
        return activity.getControl().getGridManager().getGridView();
    }

    private static List<String> wordsToFind(WordSearchActivity activity) {
        ViewGroup box = (ViewGroup) activity.findViewById(R.id.wordBox);
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < box.getChildCount(); i++) {
            words.add(((TextView) box.getChildAt(i)).getText().toString());
        }
        return words;
    }

    /**
     * The first and last cell of the word where it reads along a straight line of the grid, as a
     * player finds it, or null.
     */
    private static Point[] find(TextView[][] grid, String word) {
        int n = grid.length;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                // Direction codes 0 to 8 map to dx d%3-1 and dy d/3-1, so 5 gives (1,0) and 6
                // gives (-1,1); code 4 is (0,0), and the loop condition rejects it.
                for (int d = 0; d < 9; d++) {
                    int dx = d % 3 - 1;
                    int dy = d / 3 - 1;
                    int k = 0;
                    while (k < word.length() && (dx != 0 || dy != 0) && x + k * dx >= 0 && x + k * dx < n
                            && y + k * dy >= 0 && y + k * dy < n
                            && grid[y + k * dy][x + k * dx].getText().charAt(0) == word.charAt(k)) {
                        k++;
                    }
                    // A full match returns the start cell and the cell k-1 steps along, which
                    // holds the word's last letter.
                    if (k == word.length()) {
                        return new Point[] {new Point(x, y), new Point(x + (k - 1) * dx, y + (k - 1) * dy)};
                    }
                }
            }
        }
        return null;
    }

    private static void touch(View table, TextView cell, int action) {
        View row = (View) cell.getParent();
        // The y coordinate adds the row's top because a cell's own top is relative to its table
        // row; events go to the table, whose coordinates the grid controller divides by cell size.
        table.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                cell.getLeft() + cell.getWidth() / 2f, row.getTop() + cell.getHeight() / 2f, 0));
    }

    private static void drag(WordSearchActivity activity, Point from, Point to) {
        View table = activity.findViewById(R.id.gridTable);
        TextView[][] grid = grid(activity);
        touch(table, grid[from.y][from.x], MotionEvent.ACTION_DOWN);
        touch(table, grid[to.y][to.x], MotionEvent.ACTION_MOVE);
        touch(table, grid[to.y][to.x], MotionEvent.ACTION_UP);
    }

    /**
     * The controller paints cells with colour resources, read back here as ColorDrawable colours.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static TextView wordView(WordSearchActivity activity, String word) {
        return (TextView) activity.findViewById(R.id.wordBox).findViewWithTag(word);
    }

    @Test
    public void playingThroughFindsEveryWordStopsTheTimerAndKeepsTheBestTime() {
        WordSearchActivity activity = open(ANIMALS).get();
        int found = activity.getResources().getColor(R.color.cell_found);
        List<String> words = wordsToFind(activity);
        assertTrue(words.size() >= 8);
        // 65.5 s of looper time shows as 1:05 because seconds are truncated: 65500 ms is 65 s, one
        // minute and five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65500));
        assertEquals("1:05", WordSearchActivity.timertext.getText().toString());

        for (String word : words) {
            Point[] ends = find(grid(activity), word);
            assertNotNull(word + " reads along a line of the grid", ends);
            // Dragging from last to first spells the word backwards, which checkWord also accepts.
            drag(activity, ends[1], ends[0]);
            assertEquals(found, color(grid(activity)[ends[0].y][ends[0].x]));
            assertEquals(found, color(grid(activity)[ends[1].y][ends[1].x]));
            assertTrue((wordView(activity, word).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }

        // After the last word the game is over, the clock is stopped and the result dialog is
        // shown.
        assertFalse(activity.getControl().isGameRunning());
        String shown = WordSearchActivity.timertext.getText().toString();
        // Five more seconds without a change prove the display timer stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(shown, WordSearchActivity.timertext.getText().toString());
        long best = PreferenceManager.getDefaultSharedPreferences(activity).getLong("highscore_ANIMALS_10", 0);
        // The best time stored for this theme and size must fall within the second that the 65.5 s
        // idle reaches.
        assertTrue(best >= 65000 && best < 66000);
        // With no earlier best stored, this time becomes the best, so both values read 1:05.
        assertEquals("Time 1:05\nBest time 1:05",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rotationKeepsTheLettersTheFoundWordsAndTheTime() {
        ActivityController<WordSearchActivity> controller = open(ANIMALS);
        WordSearchActivity activity = controller.get();
        String word = wordsToFind(activity).get(0);
        Point[] ends = find(grid(activity), word);
        drag(activity, ends[0], ends[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        String letters = letters(grid(activity));

        // recreate rebuilds the activity through a saved-state Bundle; the asserts below check
        // what came back.
        WordSearchActivity rotated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(letters, letters(grid(rotated)));
        assertEquals(rotated.getResources().getColor(R.color.cell_found), color(grid(rotated)[ends[0].y][ends[0].x]));
        assertTrue((wordView(rotated, word).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The 7 s before recreation and the 3 s after add up to 10 s, so the clock carried over.
        assertEquals("0:10", WordSearchActivity.timertext.getText().toString());
    }

    private static String letters(TextView[][] grid) {
        StringBuilder letters = new StringBuilder();
        for (TextView[] row : grid) {
            for (TextView cell : row) {
                letters.append(cell.getText());
            }
        }
        return letters.toString();
    }

    @Test
    public void aWrongDragFindsNothingAndAWordCountsOnce() {
        WordSearchActivity activity = open(ANIMALS).get();
        int plain = activity.getResources().getColor(R.color.cell);
        String word = wordsToFind(activity).get(0);
        Point[] ends = find(grid(activity), word);
        // A drag one cell short of the word spells no hidden word.
        Point shortEnd = new Point(ends[1].x - Integer.signum(ends[1].x - ends[0].x), ends[1].y - Integer.signum(ends[1].y - ends[0].y));
        // For ends (2,5) and (6,5), the short end is (5,5), one step back toward the start.
        drag(activity, ends[0], shortEnd);
        assertTrue(WordBoxController.wordsFound.isEmpty());
        // A missed selection repaints its cells plain.
        assertEquals(plain, color(grid(activity)[ends[0].y][ends[0].x]));

        drag(activity, ends[0], ends[1]);
        // The same word dragged backwards is already found, so the count stays at 1.
        drag(activity, ends[1], ends[0]);
        assertEquals(1, WordBoxController.wordsFound.size());
    }

    @Test
    public void enterOnTheFirstAndLastLetterOfAWordFindsIt() {
        WordSearchActivity activity = open(ANIMALS).get();
        String word = wordsToFind(activity).get(0);
        // Enter on the first end anchors the selection and Enter on the last closes and checks it,
        // with each cell's view id read as its grid position.
        for (Point end : find(grid(activity), word)) {
            TextView cell = grid(activity)[end.y][end.x];
            cell.requestFocus();
            cell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        assertEquals(Arrays.asList(word), WordBoxController.wordsFound);
    }

    @Test
    public void pauseStopsTheTimeUntilResumeAndRestartDealsANewPuzzle() {
        WordSearchActivity activity = open(ANIMALS).get();
        // 3.5 s shows as 0:03, and the paused clock must keep it there through ten more seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        activity.findViewById(R.id.pause_btn).performClick();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("0:03", WordSearchActivity.timertext.getText().toString());

        pause.findViewById(R.id.resume_btn).performClick();
        // Two more seconds after resume give 5.5 s, shown as 0:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0:05", WordSearchActivity.timertext.getText().toString());

        String word = wordsToFind(activity).get(0);
        Point[] ends = find(grid(activity), word);
        drag(activity, ends[0], ends[1]);
        String letters = letters(grid(activity));
        activity.findViewById(R.id.pause_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.restart_btn).performClick();
        // Restart deals new letters, clears the found words and starts the clock from zero.
        assertNotEquals(letters, letters(grid(activity)));
        assertTrue(WordBoxController.wordsFound.isEmpty());
        assertEquals("0:00", WordSearchActivity.timertext.getText().toString());
    }

    @Test
    public void newGameFromTheOverflowMenuDealsANewPuzzle() {
        WordSearchActivity activity = open(ANIMALS).get();
        String letters = letters(grid(activity));
        activity.findViewById(R.id.ic_overflow_icon).performClick();
        // Clicking the overflow popup's content view starts a new game, which must then be
        // running.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
        assertNotEquals(letters, letters(grid(activity)));
        assertTrue(activity.getControl().isGameRunning());
    }

    @Test
    public void backLeavesWithTheAdEveryFifthTimeAndAtOnceWithoutANetwork() {
        // With the counter at 4, the first back leaves at once and the second shows the ad; at 5
        // with no network, back leaves at once and the counter must read 1 afterwards.
        AdMobUtils.ads_count = 4;
        assertTrue(PreferencesTest.backLeavesAtOnce(open(ANIMALS).get()));
        assertFalse(PreferencesTest.backLeavesAtOnce(open(ANIMALS).get()));
        AdMobUtils.ads_count = 5;
        PreferencesTest.noNetwork();
        assertTrue(PreferencesTest.backLeavesAtOnce(open(ANIMALS).get()));
        assertEquals(1, AdMobUtils.ads_count);
    }
}
