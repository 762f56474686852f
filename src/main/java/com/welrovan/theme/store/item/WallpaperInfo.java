package com.welrovan.theme.store.item;

import java.io.Serializable;

/**
 * One wallpaper of the store's config; handed to the set and crop screens as the
 * "wallpaper_data" extra.
 */
public class WallpaperInfo implements Serializable {
    public String name;
    public String category;
    public int categoryId;
    public boolean isLatest;
    public String thumbnailUrl;
    public String url;
    /**
     * parseWallpapers sets this to wallpaperDir + "thumb/" + name + ".png".
     */
    public String thumbnailPath;

    /**
     * There is nothing to release, so the call has no effect.
     */
    public void recycle() {
    }
}
