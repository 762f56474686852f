package com.welrovan.theme.store.item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One theme of the store: a built-in theme, an installed theme app or a theme of the server's
 * config; handed between screens as the "theme_data" extra.
 */
public class ThemeInfo implements Serializable {
    public String name;
    public String packageName;
    public String themeDir;
    public String zipUrl;
    public String previewUrl;
    public String previewPath;
    public String wallpaperPath;
    public String category;
    /**
     * Both lists start empty rather than null.
     */
    public List<String> previewUrls = new ArrayList<>();
    public List<String> categories = new ArrayList<>();
    public int themeId;
    public int likeCount;
    public int wallpaperLikeNum;
    public int thirdPartyStatus;
    public int newHotTag;
    public int position;
    public long lastModified;
    public boolean liked;
    public boolean isApplied;
    public boolean isInternalTheme;
    public boolean isOnline;
    public boolean pinned;

    /**
     * Only the two lists are emptied; every other field keeps its value.
     */
    public void recycle() {
        previewUrls.clear();
        categories.clear();
    }
}
