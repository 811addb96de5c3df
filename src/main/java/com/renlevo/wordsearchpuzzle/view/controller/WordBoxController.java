package com.renlevo.wordsearchpuzzle.view.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlevo.wordsearchpuzzle.view.WordSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The box under the grid that lists the words to find. Found words are struck through.
 */
public class WordBoxController {
    /**
     * The words found in the current puzzle. It is static, so WordSearchActivity can clear it.
     */
    public static List<String> wordsFound = new ArrayList<String>();
    private final ViewGroup box;

    WordBoxController(ViewGroup box) {
        this.box = box;
    }

    void setWords(List<String> words) {
        box.removeAllViews();
        for (String word : words) {
            TextView view = new TextView(box.getContext());
            view.setText(word);
            // The word itself is the tag, so wordFound can look up the view by its word.
            view.setTag(word);
            view.setTextColor(Color.BLACK);
            view.setPadding(12, 4, 12, 4);
            box.addView(view);
            // Words already found, as after a restore, are struck through at once and without the
            // fade-in.
            if (wordsFound.contains(word)) {
                markFound(view);
            }
        }
    }

    void wordFound(String word) {
        // Expects a word given to the last setWords.
        TextView view = (TextView) box.findViewWithTag(word);
        markFound(view);
        view.startAnimation(WordSearchActivity.animFadein);
    }

    private static void markFound(TextView view) {
        // Adds the strike-through and keeps the other paint flags.
        view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        view.setTextColor(Color.GRAY);
    }
}
