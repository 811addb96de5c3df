/*
 * Checks that the RANDOM dictionary reaches the last five theme lists: up to 300 draws are made,
 * and at least one must be a word that none of the other lists holds.
 */
package com.renlevo.wordsearchpuzzle.model.dictionary;

import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.renlevo.wordsearchpuzzle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DictionaryFactoryTest {
    @Test
    public void randomCanYieldAThemePastThanksgiving() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> lastFiveLists = Arrays.asList("WORDS_USA_PRESIDENTS", "WORDS_USA_STATE", "WORDS_VALENTINE_DAY",
                "WORDS_VEGETABLES", "WORDS_WINTER");
        // Words found only in the last five themes' lists.
        Set<String> lastFive = new HashSet<String>();
        Set<String> others = new HashSet<String>();
        for (Field list : R.array.class.getFields()) {
            // The arrays are found by reflection on R.array, taking every WORDS_ array plus
            // CHRISTMAS_GIFT.
            if (list.getName().startsWith("WORDS_") || list.getName().equals("CHRISTMAS_GIFT")) {
                (lastFiveLists.contains(list.getName()) ? lastFive : others)
                        .addAll(Arrays.asList(res.getStringArray(list.getInt(null))));
            }
        }
        lastFive.removeAll(others);

        DictionaryFactory factory = new DictionaryFactory(RuntimeEnvironment.getApplication());
        boolean drawn = false;
        // The lengths 3 and 10 match the controller's minimum word length and default grid size;
        // the loop stops at the first hit.
        for (int i = 0; i < 300 && !drawn; i++) {
            drawn = lastFive.contains(factory.getDictionary("RANDOM").getNextWord(3, 10));
        }
        assertTrue(drawn);
    }
}
