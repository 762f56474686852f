/*
 * Keeps user-chosen replacement icons: each bitmap is written as a PNG file in a hidden folder
 * under the base path, and a string value is stored in the "change_icon" SharedPreferences under a
 * key built from the package and class or bitmap name. Two key formats exist, the current one
 * joined with "_" and an older one joined with ":". getValue moves an old-format entry to the new
 * key when it is read. removeValue deletes the preference entry and image under the new name, and
 * falls back to the old name when no new-format file exists.
 */
package com.p.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.p.launcher.util.BitmapUtil;
import com.p.launcher.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 自定义pref
 */
public final class ChangeIconPreference {
    /**
     * Hidden folder, since its name starts with a dot; getImgSavePath creates it on demand.
     */
    private static final String PATH_IMAGE_SAVE = FileUtil.getBasePath() + "/.changeicon";
    /**
     * Shared instance; the context given on the first getInstance call decides which preferences
     * are used.
     */
    private static ChangeIconPreference mSelf;
    private SharedPreferences mPref;

    /**
     * 此构造函数不要在外部使用, 见getInstance.
     * 
     * @param context
     */
    private ChangeIconPreference(Context context) {
        mPref = context.getSharedPreferences("change_icon", Context.MODE_PRIVATE);
    }

    /**
     * Current key and file name, e.g. ("com.x", "Main") gives "com.x_Main"; a null bmpName gives
     * just "com.x".
     */
    private static String combineBmpName(String packageName, String bmpName) {
        if (bmpName != null) {
            return packageName + "_" + bmpName;
        }
        return packageName;
    }

    /**
     * Older format, e.g. ("com.x", "Main") gives "com.x:Main"; still read so that earlier entries
     * can be found.
     */
    private static String combineBmpNameOld(String packageName, String bmpName) {
        if (bmpName != null) {
            return packageName + ":" + bmpName;
        }
        return packageName;
    }

    public static Bitmap getBitmap(String packageName, String bmpName) {
        Bitmap bm = BitmapUtil.getBitmap(getImgSavePath(packageName, combineBmpName(packageName, bmpName)).getAbsolutePath());
        return bm;
    }

    public static Bitmap getBitmapOld(String packageName, String bmpName) {
        Bitmap bm = BitmapUtil.getBitmap(getImgSavePath(packageName, combineBmpNameOld(packageName, bmpName)).getAbsolutePath());
        return bm;
    }

    /**
     * Returns null for a null package and otherwise creates the folder before building the file,
     * so callers can write to it at once.
     */
    private static File getImgSavePath(String packageName, String activityName) {
        if (packageName == null) {
            return null;
        }

        File dir = new File(PATH_IMAGE_SAVE);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return new File(dir, activityName);
    }

    public static ChangeIconPreference getInstance(Context context) {
        if (mSelf == null) {
            mSelf = new ChangeIconPreference(context);
        }
        return mSelf;
    }

    public static void saveBmp(Bitmap btp, String packageName, String bmpName) {
        OutputStream os = null;
        try {
            // A null bitmap still opens, and so truncates, the target file, but writes nothing.
            os = new FileOutputStream(getImgSavePath(packageName, combineBmpName(packageName, bmpName)));
            if (btp != null) {
                btp.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
        } catch (Exception e) {
        } finally {
            try {
                os.close();
            } catch (Exception e) {
            }
        }
    }

    public final String getValue(String packageName, String className) {
        // An entry is looked up under the old key first; when found, it is removed there and
        // written again under the new key, so later reads use only the new key.
        String value = mPref.getString(ChangeIconPreference.combineBmpNameOld(packageName, className), null);
        if (value != null) {
            mPref.edit().remove(ChangeIconPreference.combineBmpNameOld(packageName, className)).commit();
            setValue(packageName, className, value);
        } else
            value = mPref.getString(ChangeIconPreference.combineBmpName(packageName, className), null);

        return value;
    }

    public final boolean removeValue(String packageName, String bmpName) {
        boolean success = false;
        // The new-key preference is always removed; the old-key preference only when no new-format
        // file is present.
        mPref.edit().remove(ChangeIconPreference.combineBmpName(packageName, bmpName)).commit();
        File file = getImgSavePath(packageName, ChangeIconPreference.combineBmpName(packageName, bmpName));
        if (file.exists()) {
            file.delete();
            // The result is true only when an image file was deleted, not when just a preference
            // entry was removed.
            success = true;
        } else {
            mPref.edit().remove(ChangeIconPreference.combineBmpNameOld(packageName, bmpName)).commit();
            file = getImgSavePath(packageName, ChangeIconPreference.combineBmpNameOld(packageName, bmpName));
            if (file.exists()) {
                file.delete();
                success = true;
            }
        }
        return success;
    }

    public final boolean setValue(String packageName, String className, String value) {
        // An empty package or class name writes nothing and returns false.
        if (!packageName.equals("") && !className.equals("")) {
            return mPref.edit().putString(combineBmpName(packageName, className), value).commit();
        } else {
            return false;
        }
    }

}
