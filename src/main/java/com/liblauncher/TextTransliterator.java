package com.liblauncher;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * Writes names in Latin letters (a Chinese name becomes its pinyin syllables, separated by
 * spaces), so that they can be searched and sorted by what the user types. Before Android 10
 * the platform has no transliterator and names stay as they are.
 */
public final class TextTransliterator {
    private static TextTransliterator instance;
    private final Transliterator transliterator;

    private TextTransliterator() {
        // Android 10 is API 29, the first level with android.icu.text.Transliterator; Latin-ASCII
        // then turns accented letters into plain ASCII.
        transliterator = Build.VERSION.SDK_INT >= 29 ? Transliterator.getInstance("Any-Latin; Latin-ASCII") : null;
    }

    /**
     * Synchronized, so two threads never build two transliterators.
     */
    public static synchronized TextTransliterator getInstance() {
        if (instance == null) {
            instance = new TextTransliterator();
        }
        return instance;
    }

    public String transliterate(String text) {
        return transliterator == null ? text : transliterator.transliterate(text);
    }
}
