package com.p.launcher.util;

import android.text.TextUtils;

import java.text.Normalizer;
import java.util.Locale;

/**
 * The letter of the drawer's ruler that a label is filed under.
 */
public final class WordLocaleUtils {
    private static final String HANGUL_INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    private static final WordLocaleUtils sInstance = new WordLocaleUtils();

    public static WordLocaleUtils getIntance() {
        return sInstance;
    }

    /**
     * The label's first letter in upper case without accents, the initial consonant of a Hangul
     * syllable, or "#" for a label that starts with no letter.
     */
    public String getFirstLetter(String label) {
        // A label of only spaces is also filed under "#".
        if (TextUtils.isEmpty(label) || label.trim().isEmpty()) {
            return "#";
        }
        char c = label.trim().charAt(0);
        // These are the Hangul syllables. Each initial consonant spans 21 vowels times 28 finals,
        // 588 codes. U+B098 is 1176 past U+AC00, index 2, so it gives ㄴ.
        if (c >= 0xAC00 && c <= 0xD7A3) {
            return String.valueOf(HANGUL_INITIALS.charAt((c - 0xAC00) / 588));
        }
        if (!Character.isLetter(c)) {
            return "#";
        }
        // NFD splits an accented letter into its base and a mark; keeping the first char drops the
        // mark, so É gives E.
        String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).substring(0, 1);
        return base.toUpperCase(Locale.getDefault());
    }
}
