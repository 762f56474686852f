/*
 * Turns the stored theme font preference, a semicolon-separated record, into a Typeface. It
 * returns null when nothing is set, when the record is short, or when it names the default family
 * in normal style.
 */
package com.p.launcher.data;

import android.content.Context;
import android.graphics.Typeface;

import com.p.launcher.setting.data.SettingData;

import java.util.Arrays;

public final class UserFonts {

    public static Typeface getTypefaceFromPref(Context context) {
        String[] s = new String[]{};
        String selectFont = SettingData.getThemeSelectFont(context);
        if (selectFont != null && !selectFont.isEmpty()) {
            s = selectFont.split(";");
        } else {
            return null;
        }

        // At least five fields are required, though only the first two are read.
        if (s.length < 5 || (s[0].equals("DEFAULT") && s[1].equals("NORMAL"))) {
            return null;
        }

        // The first field is the family, the second the style's name.
        int style = Arrays.asList("NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC").indexOf(s[1]);
        // An unknown style name gives -1, which max lifts to NORMAL; "BOLD_ITALIC" gives index 3,
        // matching Typeface.BOLD_ITALIC.
        return Typeface.create(s[0], Math.max(style, Typeface.NORMAL));
    }

}
