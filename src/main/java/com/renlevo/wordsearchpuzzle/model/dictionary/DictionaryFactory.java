/*
 * Turns a category name into a word source. The name is parsed into a DictionaryType, and each
 * non-random type builds a DictionaryStringArray over the string-array resource for that category.
 * The factory keeps the last type and dictionary it handed out. Asking again for the same named
 * category returns the same object, so its remaining-word state carries on, while RANDOM always
 * builds a new one. getCurrentTheme reports the last type requested, which stays RANDOM after a
 * random pick instead of naming the drawn category.
 */
package com.renlevo.wordsearchpuzzle.model.dictionary;

import android.content.Context;
import android.util.Log;

import com.renlevo.wordsearchpuzzle.R;

import java.util.Random;

public class DictionaryFactory {
    private static final String LOG_TAG = "DICTIONARYFACTORY";
    /**
     * Upper bound on draws in DictionaryStringArray.getNextWord when it looks for a word of
     * fitting length; after 5 draws the last word drawn is returned whatever its length.
     */
    public static final int MAX_TRIES = 5;
    /**
     * The order matters. RANDOM draws by ordinal, and MainListActivity.categoryImages lists one image
     * per constant in this same order.
     */
    public enum DictionaryType{RANDOM,ACTORS,ACTRESSES,ANIMALS,BASKETBALL,BIRDS,WASHINGCAR,CHOCOLATE,CHRISTMAS,CHRISTMAS_GIFT,
        CLOTHING,COMPUTER,ELECTRONICS,EMOTIONS,EUROPECOUNTRIES,FAMILY,FANTASY,FLOWERS,FRIENDSHIP,FRUIT,HALLOWEEN,INSECTS,REFRIGRATOR,
        RESTAURANT,SOCCER,SPORTS,SUMMER,THANKSGIVING,USAPRESIDENTS,USASTATE,VALENTINEDAY,VEGETABLES,WINTER};
    private final Context ctx;
    /**
     * One generator per factory, used only by the RANDOM branch.
     */
    private Random random = new Random();
    /**
     * Starts as RANDOM, so the first request for any named category never matches it and always
     * loads that category's dictionary.
     */
    private  DictionaryFactory.DictionaryType currentDictionaryType = DictionaryType.RANDOM;
    /**
     * Cached dictionary, returned when the same named category is asked for twice in a row; null
     * until the first getDictionary(String) call.
     */
    private IDictionary currentDic = null;

    public DictionaryFactory(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Builds a new dictionary for the given type on every call, reading that category's string
     * array from the app resources through ctx; it caches nothing itself.
     */
    private IDictionary getDictionary(DictionaryType type) {
        IDictionary dictionary = null;
        switch(type) {
            // Draws over every ordinal. Ordinal 0 is RANDOM itself, so a draw of 0 recurses and
            // draws again.
            case RANDOM:
                // With 33 constants, each draw lands on RANDOM with a chance of 1 in 33, so a
                // redraw is rare; every other ordinal reaches exactly one category case below.
                dictionary = getDictionary(DictionaryType.values()[random.nextInt(DictionaryType.values().length)]);
                break;
            case ACTORS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_ACTORS));
                break;
            case ACTRESSES:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_ACTRESSES));
                break;
            case ANIMALS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_ANIMALS));
                break;
            case BASKETBALL:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_BASKETBALL));
                break;
            case BIRDS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_BIRDS));
                break;
            case WASHINGCAR:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_WASHINGCAR));
                break;
            case CHOCOLATE:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_CHOCOLATE));
                break;
            case CHRISTMAS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_CHRISTMAS));
                break;
            case CHRISTMAS_GIFT:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.CHRISTMAS_GIFT));
                break;
            case CLOTHING:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_CLOTHING));
                break;
            case COMPUTER:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_COMPUTER));
                break;
            case ELECTRONICS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_ELECTRONICS));
                break;
            case EMOTIONS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_EMOTIONS));
                break;
            case EUROPECOUNTRIES:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_EUROPE_COUNTRIES));
                break;
            case FAMILY:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_FAMILY));
                break;
            case FANTASY:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_FANTASY));
                break;
            case FLOWERS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_FLOWERS));
                break;
            case FRIENDSHIP:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_FRIENDSHIP));
                break;
            case FRUIT:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_FRUIT));
                break;
            case HALLOWEEN:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_HALLOWEEN));
                break;
            case INSECTS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_INSECTS));
                break;
            case REFRIGRATOR:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_REFRIGERATOR));
                break;
            case RESTAURANT:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_RESTAURANT));
                break;
            case SOCCER:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_SOCCER));
                break;
            case SPORTS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_SPORTS));
                break;
            case SUMMER:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_SUMMER));
                break;
            case THANKSGIVING:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_THANKSGIVING));
                break;
            case USAPRESIDENTS:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_USA_PRESIDENTS));
                break;
            case USASTATE:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_USA_STATE));
                break;
            case VALENTINEDAY:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_VALENTINE_DAY));
                break;
            case VEGETABLES:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_VEGETABLES));
                break;
            case WINTER:
                dictionary = new DictionaryStringArray(ctx.getResources().getStringArray(R.array.WORDS_WINTER));
                break;
            // Every constant has its own case above, so this branch only runs if a constant is
            // added without one, and the method then returns null.
            default:
                Log.e(LOG_TAG, "invalid index received");
        }
        return dictionary;
    }

    /**
     * Resolves a name to a dictionary, reusing the cached one when the name matches the previous
     * request. Example: ANIMALS then ANIMALS returns the same object twice, whereas ANIMALS,
     * FRUIT, ANIMALS builds a fresh ANIMALS dictionary on the third call, because only the last
     * type is remembered.
     */
    public IDictionary getDictionary(String name) {
        DictionaryType type;
        try {
            // valueOf needs the exact constant spelling; an unknown name throws
            // IllegalArgumentException and a null name throws NullPointerException, and both fall
            // back to RANDOM.
            type = DictionaryType.valueOf(name);
        } catch(Exception e) {
            type =  DictionaryType.RANDOM;
        }
        switch(type) {
            case RANDOM:
                // RANDOM is never served from the cache, so each random request draws a fresh
                // category.
                currentDic = getDictionary(DictionaryType.RANDOM);
                break;
            default:
                if(!type.equals(currentDictionaryType)) {
                    currentDic = getDictionary(type);
                }
        }

        // Set after the switch so that the comparison above sees the previous type; for a random
        // pick this records RANDOM, not the category drawn.
        currentDictionaryType = type;
       return currentDic;
    }

    /**
     * Returns the constant's name, such as ANIMALS, or RANDOM before any request and after a
     * random one.
     */
    public String getCurrentTheme() {
        return currentDictionaryType.toString();
    }
}
