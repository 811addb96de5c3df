/*
 * Source of words whose length should fall between minLength and maxLength.
 */
package com.renlevo.wordsearchpuzzle.model.dictionary;

public interface IDictionary {
    public String getNextWord(int minLength, int maxLength);
}
