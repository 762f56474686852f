/*
 * Binds online wallpaper items to grid cells and tries each thumbnail source in turn: the
 * in-memory cache, then a decoded local thumbnail file, then a background download through
 * WallpaperThumbnailTask. The pending download for a cell is kept as its ImageView tag, so a
 * recycled cell can cancel it before rebinding. Cells are sized from the screen width and the
 * column count resource. release() empties the item list once the adapter is done.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.WallpaperInfo;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Grid adapter for online wallpapers. Decoded thumbnails are kept in bitmapCache, keyed by each
 * item's thumbUrl.
 */
public final class OnlineWallpaperAdapter extends BaseAdapter {

    private static final int placeholderResId = R.drawable.a;
    public static final String[] PREVIEW_FILE_NAMES = {"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    Context context;
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;
    private HashMap<String, Bitmap> bitmapCache;
    private int columnCount;
    private List<WallpaperInfo> items;

    public OnlineWallpaperAdapter(Context c, List<WallpaperInfo> list) {
        context = c;
        bitmapCache = new HashMap();
        items = list;
        columnCount = this.context.getResources().getInteger(R.integer.a);
        // Example: a width of 1080, density 3 and 3 columns give (1080 - 4*10*3) / 3 = 320 px
        // wide, and the next line makes the cell 256 px tall.
        this.itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 10 * ScreenConfig.density) / columnCount);
        this.itemHeight = (int) (0.8f * this.itemWidth);
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Bitmap loadBitmap(int position, String path) {
        // The cache key comes from the item, not from the path; a null URL means the bitmap is
        // decoded but never cached.
        String uuid = items.get(position).thumbnailUrl;
        Bitmap bitmap;
        bitmap = bitmapCache.get(uuid);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                // the file could not be decoded, so it is removed
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception e) {
                }
                return null;
            }
            if (uuid != null) {
                bitmapCache.put(uuid, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * Recycles every item and drops the list; getCount then returns 0, and getItem or getView must
     * not be called afterwards.
     */
    public final void release() {
        inflater = null;
        for (WallpaperInfo wallpaperInfo : items) {
            wallpaperInfo.recycle();
        }
        items.clear();
        items = null;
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
    public final View getView(int position, View convertView, ViewGroup parent) {

        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.p, parent, false);
            // Only new rows get the height here; recycled rows keep the height set when they were
            // inflated.
            view.getLayoutParams().height = this.itemHeight;
        } else {
            view = convertView;
        }
        WallpaperInfo wallpaperInfo = items.get(position);
        ImageView imageView = view.findViewById(R.id.ae);
        try {

            Bitmap cacheBitmap = bitmapCache.get(wallpaperInfo.thumbnailUrl);
            // A prior download task on this recycled view is cancelled and detached, so its result
            // cannot land on the item now shown.
            WallpaperThumbnailTask task = (WallpaperThumbnailTask) imageView.getTag();
            if (task != null) {
                task.cancel(true);
                task.setTargetView(null);
            }
            if (cacheBitmap == null) {
                // Resetting to the placeholder when a task was attached clears the image left by
                // the earlier item.
                if (task != null) {
                    imageView.setImageResource(placeholderResId);
                }
                if (ThemeFileUtil.fileExists(wallpaperInfo.thumbnailPath)) {
                    try {
                        // A thumbnail that fails to decode is deleted by loadBitmap and shown as
                        // the placeholder.
                        Bitmap itemBitmap = loadBitmap(position, wallpaperInfo.thumbnailPath);
                        if (itemBitmap == null) {
                            imageView.setImageResource(placeholderResId);
                        } else {
                            imageView.setImageBitmap(itemBitmap);
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        imageView.setBackgroundResource(placeholderResId);
                    }
                } else {
                    // With no local file, the placeholder shows while the task downloads the URL;
                    // the task is stored as the tag for the next rebind.
                    if (wallpaperInfo.thumbnailUrl != null) {
                        imageView.setImageResource(placeholderResId);
                        WallpaperThumbnailTask task1 = new WallpaperThumbnailTask(this);
                        task1.setTargetView(imageView);
                        task1.execute(new String[]{wallpaperInfo.thumbnailUrl});
                        imageView.setTag(task1);
                    } else {
                        // With no file and no URL, the image is cleared and only the placeholder
                        // background stays.
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundResource(placeholderResId);
                    }
                }

            } else {
                imageView.setImageBitmap(cacheBitmap);
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imageView.setBackgroundResource(placeholderResId);
        } catch (Exception e) {
            imageView.setBackgroundResource(placeholderResId);
        }
        // The row's tag holds the bound item, so code holding the row can read the item from it.
        view.setTag(wallpaperInfo);
        return view;
    }
}
