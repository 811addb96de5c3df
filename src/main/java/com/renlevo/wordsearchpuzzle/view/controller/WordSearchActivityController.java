package com.renlevo.wordsearchpuzzle.view.controller;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.R;
import com.renlevo.wordsearchpuzzle.model.dictionary.DictionaryFactory;
import com.renlevo.wordsearchpuzzle.model.dictionary.IDictionary;
import com.renlevo.wordsearchpuzzle.view.WordSearchActivity;

import java.util.ArrayList;
import java.util.Random;

/**
 * Builds the puzzle for one theme, keeps its letters, hidden words and game time, and checks the
 * words the player selects.
 */
public class WordSearchActivityController {
    private static final int MIN_WORD_LENGTH = 3;
    /**
     * Used when no size is stored. The setting is a string and is parsed in getGridSize.
     */
    private static final String DEFAULT_GRID_SIZE = "10";
    /**
     * Words drawn for one puzzle at the most; it is then played with the words that were placed.
     */
    private static final int MAX_DRAWS = 50;
    /**
     * Random places tried for one word before it is skipped.
     */
    private static final int MAX_PLACES = 100;
    /**
     * One generator is shared by all controllers, for both word placement and the filler letters.
     */
    private static final Random random = new Random();

    private final WordSearchActivity activity;
    private final String theme;
    private final DictionaryFactory dictionaryFactory;
    private final TextViewGridController gridManager = new TextViewGridController(this);
    private final WordBoxController wordBox;
    private char[][] letters;
    private ArrayList<String> words;
    /**
     * Time played before the clock last started, in ms.
     */
    private long gameTime;
    /**
     * Uptime when the clock last started, -1 while it is stopped.
     */
    private long clockStart = -1;

    public WordSearchActivityController(WordSearchActivity activity, String theme) {
        this.activity = activity;
        this.theme = theme;
        this.dictionaryFactory = new DictionaryFactory(activity);
        this.wordBox = new WordBoxController((ViewGroup) activity.findViewById(R.id.wordBox));
    }

    /**
     * Starts a new puzzle for null, or for a saved one of another grid size than the setting.
     */
    public void restoreState(Bundle state) {
        // A saved grid is reused only when its row count matches the current size setting. So a
        // size changed in the settings deals a new puzzle.
        String[] rows = state == null ? null : state.getStringArray("letters");
        if (rows == null || rows.length != getGridSize()) {
            newWordSearch();
            return;
        }
        letters = new char[rows.length][];
        for (int y = 0; y < rows.length; y++) {
            letters[y] = rows[y].toCharArray();
        }
        words = state.getStringArrayList("words");
        // The static found list is refilled before showPuzzle, so the word box strikes these words
        // through.
        WordBoxController.wordsFound.clear();
        WordBoxController.wordsFound.addAll(state.getStringArrayList("wordsFound"));
        showPuzzle();
        // showPuzzle resets all found flags, so the saved ones must be set after it.
        gridManager.setFoundCells(state.getBooleanArray("foundCells"));
        // The saved time already includes play up to the save. The clock restarts only while words
        // remain.
        gameTime = state.getLong("gameTime");
        WordSearchActivity.timeSwapBuff = gameTime;
        if (isGameRunning()) {
            timeResume();
        } else {
            // A finished puzzle shows its final time and keeps the display timer stopped.
            stopTimer();
        }
    }

    public void saveState(Bundle state) {
        // Each row is kept as one string.
        String[] rows = new String[letters.length];
        for (int y = 0; y < letters.length; y++) {
            rows[y] = new String(letters[y]);
        }
        state.putStringArray("letters", rows);
        state.putStringArrayList("words", words);
        state.putStringArrayList("wordsFound", new ArrayList<String>(WordBoxController.wordsFound));
        state.putBooleanArray("foundCells", gridManager.getFoundCells());
        // getGameTime adds the running interval, so the saved time is current even while the clock
        // runs.
        state.putLong("gameTime", getGameTime());
    }

    public void newWordSearch() {
        int size = getGridSize();
        letters = new char[size][size];
        words = new ArrayList<String>();
        IDictionary dictionary = dictionaryFactory.getDictionary(theme);
        // Draws stop after MAX_DRAWS or once there are as many words as the grid size, for example
        // 10 words on a size-10 grid. Null, too long, duplicate or unplaceable words are dropped,
        // so a puzzle can have fewer.
        for (int draw = 0; draw < MAX_DRAWS && words.size() < size; draw++) {
            String word = dictionary.getNextWord(MIN_WORD_LENGTH, size);
            if (word != null && word.length() <= size && !words.contains(word) && place(word)) {
                words.add(word);
            }
        }
        for (char[] row : letters) {
            for (int x = 0; x < size; x++) {
                // Cells still at char 0 belong to no word and get a random letter A to Z.
                if (row[x] == 0) {
                    row[x] = (char) ('A' + random.nextInt(26));
                }
            }
        }
        // The list is static and must be cleared before showPuzzle strikes words through.
        WordBoxController.wordsFound.clear();
        showPuzzle();
        gameTime = 0;
        clockStart = SystemClock.uptimeMillis();
    }

    /**
     * Lays the word along a random straight line, in any of the eight directions, where it fits
     * and crosses other words only on equal letters.
     */
    private boolean place(String word) {
        int size = letters.length;
        // last is the offset of the last letter, so the word spans last + 1 cells.
        int last = word.length() - 1;
        for (int i = 0; i < MAX_PLACES; i++) {
            // Each of dx and dy is -1, 0 or 1. Both zero is rejected below, which leaves eight
            // directions.
            int dx = random.nextInt(3) - 1;
            int dy = random.nextInt(3) - 1;
            int x = random.nextInt(size);
            int y = random.nextInt(size);
            // Both ends must be inside the grid. For example, on size 10 a 5-letter word going
            // left from x=3 ends at x=-1 and is rejected.
            boolean fits = (dx != 0 || dy != 0) && x + dx * last >= 0 && x + dx * last < size
                    && y + dy * last >= 0 && y + dy * last < size;
            for (int k = 0; fits && k <= last; k++) {
                char c = letters[y + dy * k][x + dx * k];
                // A cell can be shared only when it already holds the same letter.
                fits = c == 0 || c == word.charAt(k);
            }
            if (fits) {
                // Letters are written only after every cell has passed, so a failed try leaves the
                // grid unchanged.
                for (int k = 0; k <= last; k++) {
                    letters[y + dy * k][x + dx * k] = word.charAt(k);
                }
                return true;
            }
        }
        return false;
    }

    private void showPuzzle() {
        // The grid views must exist at the size of letters before they are filled below.
        activity.setupViewGrid();
        TextView[][] grid = gridManager.getGridView();
        for (int y = 0; y < letters.length; y++) {
            for (int x = 0; x < letters.length; x++) {
                grid[y][x].setText(String.valueOf(letters[y][x]));
            }
        }
        // Clears every found flag. restoreState sets the saved flags afterwards.
        gridManager.setFoundCells(new boolean[letters.length * letters.length]);
        wordBox.setWords(words);
    }

    public int getGridSize() {
        // A stored size that does not parse as an int throws here.
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString(activity.getString(R.string.prefs_size), DEFAULT_GRID_SIZE));
    }

    public TextViewGridController getGridManager() {
        return gridManager;
    }

    public void setLetter(String letter) {
        ((TextView) activity.findViewById(R.id.letter_txt)).setText(letter);
    }

    public void timePause() {
        // Folds the running interval into gameTime before stopping, so a second pause adds
        // nothing.
        gameTime = getGameTime();
        clockStart = -1;
    }

    public void timeResume() {
        // The clock starts only when it is stopped and words remain. So repeated resumes keep the
        // interval, and a finished game stays stopped.
        if (clockStart < 0 && isGameRunning()) {
            clockStart = SystemClock.uptimeMillis();
        }
    }

    private long getGameTime() {
        // For example, 3000 ms kept, started at uptime 10000 and read at 12500, gives 5500.
        return clockStart < 0 ? gameTime : gameTime + SystemClock.uptimeMillis() - clockStart;
    }

    /**
     * A puzzle is on and not all of its words are found.
     */
    public boolean isGameRunning() {
        // Null words means no puzzle has been dealt yet.
        return words != null && WordBoxController.wordsFound.size() < words.size();
    }

    /**
     * The best time in ms for this theme and grid size, 0 when none is kept.
     */
    public long getCurrentHighScore() {
        return PreferenceManager.getDefaultSharedPreferences(activity).getLong(getHighScoreKey(), 0);
    }

    private String getHighScoreKey() {
        // One best time per theme and grid size, for example "highscore_ANIMALS_10".
        return "highscore_" + theme + "_" + letters.length;
    }

    /**
     * Marks a hidden word found when the selected letters spell it, either way, and it was not
     * found yet. The last word found ends the game.
     */
    boolean checkWord(String selected) {
        // A line may be selected from either end, so the reversed letters are checked too.
        String reversed = new StringBuilder(selected).reverse().toString();
        for (String word : words) {
            // A word that is already found is not counted again. The first match ends the search.
            if ((word.equals(selected) || word.equals(reversed)) && !WordBoxController.wordsFound.contains(word)) {
                WordBoxController.wordsFound.add(word);
                wordBox.wordFound(word);
                if (!isGameRunning()) {
                    gameOver();
                }
                return true;
            }
        }
        return false;
    }

    private void gameOver() {
        timePause();
        stopTimer();
        long best = getCurrentHighScore();
        // 0 means no best time is kept, so the first finish always sets it. After that, only a
        // lower time replaces it.
        if (best == 0 || gameTime < best) {
            best = gameTime;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            editor.putLong(getHighScoreKey(), best);
            editor.commit();
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.solved)
                .setMessage(activity.getString(R.string.solved_time, formatTime(gameTime), formatTime(best)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Stops the activity's display timer and shows the final game time on it.
     */
    private void stopTimer() {
        WordSearchActivity.customHandler.removeCallbacks(WordSearchActivity.updateTimerThread);
        WordSearchActivity.timertext.setText(formatTime(gameTime));
    }

    private static String formatTime(long time) {
        // Whole seconds shown as m:ss, for example 65500 ms gives "1:05". Minutes are not capped
        // at 59.
        int secs = (int) (time / 1000);
        return secs / 60 + ":" + String.format("%02d", secs % 60);
    }
}
