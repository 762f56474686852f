/*
 * Binds wallpaper thumbnails into a grid, trying three sources in order for each tile. These are a
 * small in-memory LRU cache keyed by thumbnail URL, the thumbnail file on disk, and then a
 * PreviewGridLoadTask that downloads from the URL. The ImageView's tag holds the task currently
 * loading into it, so rebinding a recycled view first cancels and detaches that task. Each tile
 * also gets a PreviewClickListener that opens the wallpaper's detail screen.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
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

public final class PreviewGridAdapter extends BaseAdapter {
    private static final int placeholderRes = R.drawable.preview_placeholder;
    public static final String[] PREVIEW_NAMES = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    Context context;
    /**
     * android.util.LruCache counts entries by default, so this holds at most 12 bitmaps.
     */
    private LruCache<String, Bitmap> cache;
    private List<WallpaperInfo> items;
    private int columns;
    private int itemWidth;
    private int itemHeight;
    protected LayoutInflater inflater;

    public PreviewGridAdapter(Context context, List<WallpaperInfo> list) {
        this.context = context;
        this.cache = new LruCache<>(12);
        this.items = list;
        this.columns = this.context.getResources().getInteger(R.integer.wallpaper_columns);
        // Screen width minus columns+1 gaps of 14 dp, split among the columns: a 1080 px wide
        // screen with 3 columns at density 3 gives (1080 - 4*14*3)/3 = 304 px.
        this.itemWidth = (int)((ScreenConfig.screenWidth - (this.columns + 1) * 14 * ScreenConfig.density) / this.columns);
        // Tiles keep a 0.87 height-to-width ratio, so 304 px wide gives 264 px tall.
        this.itemHeight = (int)(this.itemWidth * 0.87f);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Decodes the thumbnail file and caches it under the item's URL. A file that does not decode
     * is deleted, so a later bind finds no file and falls back to downloading when a URL exists.
     * Items without a URL are decoded but never cached.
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
                catch (Exception exception) {}
                bitmap = null;
            } else if (key != null) {
                this.cache.put(key, bitmap);
            }
        }
        return bitmap;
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
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.wallpaper_grid_item, viewGroup, false);
            // Height is set only when inflating; reused views keep the height they were given.
            view.getLayoutParams().height = this.itemHeight;
        }
        WallpaperInfo wallpaperInfo = this.items.get(position);
        ImageView imageView = view.findViewById(R.id.item_content);
        try {
            PreviewGridLoadTask task;
            Bitmap bitmap = null;
            if (wallpaperInfo.thumbnailUrl != null) {
                bitmap = this.cache.get(wallpaperInfo.thumbnailUrl);
            }
            task = (PreviewGridLoadTask)imageView.getTag();
            if (task != null) {
                // Cancelling stops onPostExecute from running, and clearing the target keeps a
                // late result out of this reused view, which now shows another item.
                task.cancel(true);
                task.setTarget(null);
            }
            if (bitmap == null) {
                // Only a reused view can still show an old bitmap, so the placeholder is set first
                // there.
                if (task != null) {
                    imageView.setImageResource(PreviewGridAdapter.placeholderRes);
                }
                if (ThemeFileUtil.fileExists(wallpaperInfo.thumbnailPath)) {
                    try {
                        bitmap = this.decodeCachedBitmap(position, wallpaperInfo.thumbnailPath);
                        if (bitmap == null) {
                            imageView.setImageResource(PreviewGridAdapter.placeholderRes);
                        } else {
                            imageView.setImageBitmap(bitmap);
                        }
                    } catch (OutOfMemoryError outOfMemoryError) {
                        System.gc();
                        imageView.setBackgroundResource(PreviewGridAdapter.placeholderRes);
                    }
                } else if (wallpaperInfo.thumbnailUrl != null) {
                    imageView.setImageResource(PreviewGridAdapter.placeholderRes);
                    task = new PreviewGridLoadTask(this);
                    task.setTarget(imageView);
                    // The placeholder stays until the task's onPostExecute sets the downloaded
                    // bitmap; that bitmap is not added to the cache.
                    task.execute(new String[]{wallpaperInfo.thumbnailUrl});
                    imageView.setTag(task);
                } else {
                    // With no file and no URL, only the background placeholder is set.
                    imageView.setBackgroundResource(PreviewGridAdapter.placeholderRes);
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            imageView.setBackgroundResource(PreviewGridAdapter.placeholderRes);
        } catch (Exception exception) {
            imageView.setBackgroundResource(PreviewGridAdapter.placeholderRes);
        }
        // The root's tag holds the item, while the ImageView's tag holds the load task.
        view.setTag(wallpaperInfo);
        view.setOnClickListener(new PreviewClickListener(this, wallpaperInfo));
        return view;
    }
}
