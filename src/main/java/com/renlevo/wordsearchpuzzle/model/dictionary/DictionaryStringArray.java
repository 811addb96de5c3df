/*
 * Hands out random words from a fixed array without repeats within a round. Each draw removes a
 * word from a pool, and the pool is refilled with the whole array once it is empty.
 */
package com.renlevo.wordsearchpuzzle.model.dictionary;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

public class DictionaryStringArray implements IDictionary {
    private final LinkedList<String> remainingWords = new LinkedList<String>();
    private static final Random random = new Random();
    private String[] words;

    public DictionaryStringArray(String[] words) {
        this.words = words;
    }

    @Override
    public String getNextWord(int minLength, int maxLength) {
        String word = null;
        int tryCount = 0;
        try {
            do {
                if (remainingWords.size() == 0) {
                    Collections.addAll(remainingWords, words);
                }
                int nextWordID = random.nextInt(remainingWords.size());
                word = remainingWords.remove(nextWordID);
                tryCount++;
            } while (((word.length() < minLength) || (word.length() > maxLength)) && (tryCount < DictionaryFactory.MAX_TRIES));
            word = word.toUpperCase();
        } catch (Exception e) {
            // swallow
        }
        // Null when the array is empty, because nextInt(0) throws and the exception is swallowed.
        return word;
    }
}
