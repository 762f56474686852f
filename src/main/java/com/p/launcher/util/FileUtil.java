package com.p.launcher.util;

import android.os.Environment;

/**
 * Where the launcher keeps its files on the shared storage.
 */
public final class FileUtil {

    /**
     * The folder of the downloaded store themes, one folder per theme.
     */
    public static final String THEME_FILE_PATH = getBasePath() + "/theme/";

    /**
     * The launcher's folder on the shared storage, without a trailing "/".
     */
    public static String getBasePath() {
        // THEME_FILE_PATH is built from this once, at class load, and ends in "/PLauncher/theme/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PLauncher";
    }
}
