package com.welrovan.theme.store.store;

import com.p.launcher.util.FileUtil;

import java.io.File;

/**
 * Where downloaded themes are unpacked, one folder per theme.
 */
public final class ThemeFileUtil {
    public static String themeDir = FileUtil.THEME_FILE_PATH;

    public static boolean fileExists(String path) {
        // A null path counts as absent.
        return path != null && new File(path).exists();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static void deleteFile(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, which ends the recursion. Children
        // go first because a folder must be empty to be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        file.delete();
    }
}
