package com.p.launcher.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.p.launcher.setting.data.SettingData;

public final class UserFonts {

    /**
     * Returns null when no font is stored, the entry has fewer than five ';'-separated fields, or
     * it starts with DEFAULT;NORMAL.
     */
    public static Typeface getTypefaceFromPref(Context context) {
        String[] s = new String[]{};
        String selectFont = SettingData.getThemeSelectFont(context);
        if (selectFont != null && !selectFont.isEmpty()) {
            s = selectFont.split(";");
        } else {
            return null;
        }

        // The length check comes first, so s[1] is always in range when compared.
        if (s.length < 5 || (s[0].equals("DEFAULT") && s[1].equals("NORMAL"))) {
            return null;
        }

        // The fields are the family, the style, the source, the font file's path and the package
        // that holds the file in its assets ("null" when unused).
        int style = Typeface.NORMAL;
        if (s[1].equals("BOLD")) {
            style = Typeface.BOLD;
        } else if (s[1].equals("ITALIC")) {
            style = Typeface.ITALIC;
        } else if (s[1].equals("BOLD_ITALIC")) {
            style = Typeface.BOLD_ITALIC;
        }
        try {
            if (!s[4].equals("null")) {
                AssetManager assets = context.getPackageManager().getResourcesForApplication(s[4]).getAssets();
                return Typeface.create(Typeface.createFromAsset(assets, s[3]), style);
            }
            if (!s[3].equals("null")) {
                return Typeface.create(Typeface.createFromFile(s[3]), style);
            }
            return Typeface.create(s[0], style);
        } catch (Exception e) {
            // A font package or file that is gone leaves the default font.
            return null;
        }
    }

}
