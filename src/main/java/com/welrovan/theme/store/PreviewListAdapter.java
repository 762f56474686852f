/*
 * Binds wallpaper thumbnails for a list using the same three-step lookup as the grid adapter: a
 * support-library LRU cache keyed by thumbnail URL, then the file on disk, then a PreviewLoadTask
 * download. The ImageView's tag tracks the running task, so a reused view cancels it before
 * rebinding. The tag is cleared whenever the image comes from the cache. recycle() releases every
 * item, drops the list and empties the cache, and getCount returns zero afterwards.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.store.store.ThemeFileUtil;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.store.FileUtils;

import java.io.File;
import java.util.List;

public final class PreviewListAdapter
extends BaseAdapter {
    private static final int placeholderRes = R.drawable.preview_placeholder;
    public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    Context context;
    /**
     * The support LruCache counts entries unless sizeOf is overridden, so up to 22 bitmaps are
     * kept.
     */
    private LruCache<String, Bitmap> cache;
    private List<WallpaperInfo> items;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;

    public PreviewListAdapter(Context context, List<WallpaperInfo> list) {
        this.context = context;
        this.cache = new LruCache<>(22);
        this.items = list;
        this.columns = this.context.getResources().getInteger(R.integer.wallpaper_columns);
        // Same formula as the grid but with 10 dp gaps: 1080 px with 3 columns at density 3 gives
        // (1080 - 4*10*3)/3 = 320 px, and the height below becomes 278 px.
        this.itemWidth = (int)((ScreenConfig.screenWidth - (this.columns + 1) * 10 * ScreenConfig.density) / this.columns);
        this.itemHeight = (int)(this.itemWidth * 0.87f);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Reads through the cache for the item at position. An undecodable file is deleted and null is
     * returned, and a decoded bitmap is cached only when the item has a URL.
     */
    private Bitmap decodeCachedBitmap(int position, String path) {
        String key = this.items.get(position).thumbnailUrl;
        Bitmap bitmap = null;
        if (key != null) {
            bitmap = this.cache.get(key);
        }
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                try {
                    new File(path).delete();
                }
                catch (Exception ex) {
                }
                bitmap = null;
            } else if (key != null) {
                this.cache.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Call at most once: the loop reads items, which this method sets to null.
     */
    public final void recycle() {
        this.inflater = null;
        for (WallpaperInfo item : this.items) {
            item.recycle();
        }
        this.items.clear();
        this.items = null;
        if (this.cache != null) {
            this.cache.evictAll();
        }
    }

    @Override
    public final int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.wallpaper_grid_item, parent, false);
            view.getLayoutParams().height = this.itemHeight;
        } else {
            // Height is reapplied on reuse too, so every row ends up itemHeight tall.
            view.getLayoutParams().height = this.itemHeight;
        }
        WallpaperInfo item = this.items.get(position);
        ImageView preview = view.findViewById(R.id.item_content);
        try {
            Bitmap cachedBitmap = null;
            if (item.thumbnailUrl != null) {
                cachedBitmap = this.cache.get(item.thumbnailUrl);
            }
            PreviewLoadTask task = (PreviewLoadTask)preview.getTag();
            if (task != null) {
                // Cancel and detach so the old download cannot paint into this reused view.
                task.cancel(true);
                task.setTarget(null);
            }
            if (cachedBitmap == null) {
                if (task != null) {
                    preview.setImageResource(PreviewListAdapter.placeholderRes);
                }
                if (ThemeFileUtil.fileExists(item.thumbnailPath)) {
                    try {
                        Bitmap bitmap = this.decodeCachedBitmap(position, item.thumbnailPath);
                        if (bitmap == null) {
                            preview.setImageResource(PreviewListAdapter.placeholderRes);
                        } else {
                            preview.setImageBitmap(bitmap);
                        }
                    }
                    catch (OutOfMemoryError e) {
                        System.gc();
                        preview.setBackgroundResource(PreviewListAdapter.placeholderRes);
                    }
                } else if (item.thumbnailUrl != null) {
                    preview.setImageResource(PreviewListAdapter.placeholderRes);
                    task = new PreviewLoadTask(this);
                    task.setTarget(preview);
                    task.execute(new String[]{item.thumbnailUrl});
                    preview.setTag(task);
                } else {
                    preview.setBackgroundResource(PreviewListAdapter.placeholderRes);
                }
            } else {
                // A cache hit clears the tag, so the next rebind does not try to cancel a finished
                // task.
                preview.setTag(null);
                preview.setImageBitmap(cachedBitmap);
            }
        }
        catch (OutOfMemoryError e) {
            System.gc();
            preview.setBackgroundResource(PreviewListAdapter.placeholderRes);
        }
        catch (Exception e2) {
            preview.setBackgroundResource(PreviewListAdapter.placeholderRes);
        }
        view.setTag(item);
        return view;
    }
}
