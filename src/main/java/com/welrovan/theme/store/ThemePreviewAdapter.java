/*
 * Binds theme records to a grid of preview cells with names and like counts, plus one trailing
 * footer cell that leads to the second tab. Each theme's preview comes from one of several
 * sources: an installed package's drawable resources, a downloaded file on disk, a remote URL
 * through Picasso, or a bundled drawable for built-in package names. Decoded bitmaps live in a
 * small LruCache keyed by package name, with a separate "#file" key for the disk copy. After
 * release() the count drops to zero and the adapter no longer holds the activity or the inflater.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.theme.IconPackLoader;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.BitmapLoader;
import com.welrovan.theme.store.store.ThemeFileUtil;

import java.io.File;
import java.util.List;

public final class ThemePreviewAdapter extends BaseAdapter {
    /**
     * Drawable names tried in order when a theme package names no preview of its own through a
     * theme_preview1 string resource.
     */
    public static final String[] previewNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    /**
     * Colour resource used both as the loading placeholder and as the fallback image when a
     * preview fails.
     */
    private static final int placeholderColor = R.color.d;
    private int columns;

    Activity activity;
    private List<ThemeInfo> themes;
    protected LayoutInflater inflater;

    /**
     * Holds up to 10 entries, counted per key because no sizeOf is given. Each value is a one-slot
     * array, so a slot can be cached before its bitmap is decoded.
     */
    private LruCache<String, Bitmap[]> bitmapCache;

    private int itemWidth;
    private int itemHeight;

    /**
     * Scratch state rewritten on every bind and every like click; it holds the last theme's
     * values, not per-row data.
     */
    Boolean favorite;
    int favoriteCount;
    /**
     * Set by pause() and never cleared here; once it is set, remote preview requests are queued at
     * low priority.
     */
    private boolean paused = false;
    private Resources resources;

    public ThemePreviewAdapter(Context context, List<ThemeInfo> themes) {
        activity = (Activity) context;
        if (ThemeTabActivity.isSmallScreen) {
            resources = activity.getResources();
        }
        bitmapCache = new LruCache<>(10);
        this.themes = themes;
        columns = activity.getResources().getInteger(R.integer.c);
        float margin = 14f;
        // This uses the same spacing rule as the category grid, a 14dp gap around each column.
        // Example: 720px wide, density 2 and 3 columns give (720 - 14*2*4)/3 = 202 px wide and
        // 202*1.78 = 359 px tall.
        itemWidth = (int) ((ScreenConfig.screenWidth - margin * ScreenConfig.density * (columns + 1)) / columns);
        itemHeight = (int) (itemWidth * 1.78f);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes a downloaded preview file at cell size, reusing the bitmap cached for the package's
     * file (kept apart from its package preview) when one exists.
     */
    private Bitmap loadThemePreview(int position, String preview) {
        Bitmap[] bitmaps = null;
        String packageName = themes.get(position).packageName;
        if (packageName != null) {
            bitmaps = bitmapCache.get(packageName + "#file");
        }

        // An empty slot is cached before decoding, so a failed decode leaves a null slot and the
        // next call tries again.
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            if (packageName != null) {
                bitmapCache.put(packageName + "#file", bitmaps);
            }
        }

        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapLoader.loadBitmap(preview, itemWidth, itemHeight);
            // A file that cannot be decoded is removed so it is not tried again; any exception
            // from the delete is swallowed.
            if (bitmaps[0] == null) {
                try {
                    new File(preview).delete();
                } catch (Exception e) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * Returns a cell-sized preview for an installed or built-in theme package, decoding it from
     * that package's resources on a cache miss. A package that cannot be found falls back to this
     * activity's context, so built-in names resolve against the app's own drawables. Returns null
     * once the list has been released.
     */
    private Bitmap loadPackagePreview(String pkgName) {
        Bitmap bitmap = null;
        Bitmap[] bitmaps = null;
        if (pkgName != null) {
            bitmaps = bitmapCache.get(pkgName);
        }

        Context packageContext = null;
        if (bitmaps == null || bitmaps[0] == null) {
            // themes is null only after release(), which also clears the activity.
            if (themes == null) {
                return bitmap;
            }

            try {
                packageContext = activity.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = activity;
            }
            if (packageContext == null) {
                return bitmap;
            }
        } else {
            bitmap = bitmaps[0];
            return bitmap;
        }

        // A fresh slot replaces any cached empty one and is stored before decoding; if decoding
        // yields null, the slot stays empty and later calls retry.
        bitmaps = new Bitmap[1];
        if (pkgName != null) {
            bitmapCache.put(pkgName, bitmaps);
        }

        if (bitmaps[0] == null) {
            final Resources res = packageContext.getResources();
            int id = 0;
            // Built-in names map to fixed drawable names, which are looked up in the app's own
            // package.
            if (pkgName.equals("com.oro.launcher.Native")) {
                id = res.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o")) {
                id = res.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.round")) {
                id = res.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.teardrop")) {
                id = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.square")) {
                id = res.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.ios")) {
                id = res.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.s8")) {
                id = res.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
            } else if (pkgName.equals("com.oro.launcher.o.s8_no_unity")) {
                id = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
            } else {
                Resources res1 = packageContext.getResources();

                // A theme can name its preview through a string resource called theme_preview1. If
                // that lookup gives no drawable, previewNames are tried in order and the first
                // that exists wins; if none exists, id stays 0.
                id = res1.getIdentifier("theme_preview1", "string", packageContext.getPackageName());
                if (id > 0) {
                    String drawableId = res1.getString(id);
                    id = res1.getIdentifier(drawableId, "drawable", packageContext.getPackageName());
                }
                if (id == 0) {
                    for (int i = 0; i < previewNames.length; i++) {
                        id = res1.getIdentifier(previewNames[i], "drawable", packageContext.getPackageName());
                        if (id <= 0) {
                            continue;
                        }
                        break;
                    }
                }
            }
            bitmaps[0] = BitmapLoader.loadResourceBitmap(res, id, itemWidth, itemHeight);
        }
        bitmap = bitmaps[0];
        return bitmap;
    }

    /**
     * Later remote loads get low priority; requests already queued keep the priority they had.
     */
    public final void pause() {
        paused = true;
    }

    /**
     * Recycles every theme's resources and drops the list, the activity and the inflater, so
     * getCount returns 0 and the grid binds no more rows.
     */
    public final void release() {
        activity = null;
        inflater = null;
        for (ThemeInfo theme : themes) {
            theme.recycle();
        }

        themes.clear();
        themes = null;
    }

    @Override
    public final int getCount() {
        // One extra slot holds the footer cell after the last theme. Example: 5 themes give 6
        // cells, with the footer at position 5.
        return themes != null ? themes.size() + 1 : 0;
    }

    @Override
    public final Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.y, parent, false);
        }

        LinearLayout container = convertView.findViewById(R.id.h);
        TextView name = convertView.findViewById(R.id.P);
        ImageView like = convertView.findViewById(R.id.N);
        TextView count = convertView.findViewById(R.id.O);
        LinearLayout likeLayout = convertView.findViewById(R.id.M);

        ImageView preview = convertView.findViewById(R.id.p);

        // Set on every bind, footer included, so all cells line up however views are recycled.
        ViewGroup.LayoutParams lp = preview.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemHeight;
        preview.setLayoutParams(lp);

        if (position == themes.size()) { // trailing item that opens the second tab
            // Where the footer starts a new row, its container is GONE; elsewhere it is INVISIBLE
            // and keeps its space. Example: 4 themes in 3 columns put the footer at position 4,
            // and 4 % 3 == 1, so it is INVISIBLE. Any other column count keeps whatever visibility
            // the recycled view had.
            if (columns == 2) {
                if (position % 2 == 0) {
                    container.setVisibility(View.GONE);
                } else if (position % 2 == 1) {
                    container.setVisibility(View.INVISIBLE);
                }
            } else if (columns == 3) {
                if (position % 3 == 0) {
                    container.setVisibility(View.GONE);
                } else if (position % 3 == 1 || position % 3 == 2) {
                    container.setVisibility(View.INVISIBLE);
                }
            }

            Picasso.with(activity)
                    .load(R.drawable.p)
                    .into(preview);
            preview.setOnClickListener(new FooterClickListener(this));

        } else if (position < themes.size()) {
            // This is reset to VISIBLE because a recycled view may have been the hidden footer.
            container.setVisibility(View.VISIBLE);
            final ThemeInfo theme = themes.get(position);
            preview.setOnClickListener(new ThemeItemClickListener(this, theme, position));

            try {
                Bitmap bitmap;
                if (!theme.isOnline) {
                    // Any pending Picasso load on this view is cancelled first so that a late
                    // download does not overwrite the package preview.
                    Picasso.with(activity).cancelRequest(preview);
                    bitmap = loadPackagePreview(theme.packageName);
                    if (bitmap != null) {
                        preview.setImageBitmap(bitmap);
                    }
                }
                // For offline themes, a downloaded preview file overrides the package preview; a
                // file that fails to decode is deleted and the placeholder is shown.
                if (ThemeFileUtil.fileExists(theme.previewPath) && !theme.isOnline) {
                    try {
                        bitmap = loadThemePreview(position, theme.previewPath);
                        if (bitmap == null) {
                            preview.setImageResource(placeholderColor);
                            ThemeFileUtil.deleteFile(theme.previewPath);
                        } else {
                            preview.setImageDrawable(new BitmapDrawable(bitmap));
                        }
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        preview.setImageResource(placeholderColor);
                    }
                } else if (theme.previewUrl != null) {
                    RequestCreator builder = Picasso.with(activity)
                            .load(ServerSetting.url(theme.previewUrl))
                            .placeholder(placeholderColor);
                    if (!paused) {
                        builder.priority(Picasso.Priority.HIGH);
                    } else {
                        builder.priority(Picasso.Priority.LOW);
                    }
                    builder.into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.Native")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_native", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_o", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.round")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_o_round", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.teardrop")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_o_teardrop", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.square")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_square", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.s8")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_s8", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.s8_no_unity")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_s8_no_unity", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                } else if (theme.packageName.equals("com.oro.launcher.o.ios")) {
                    Resources res = activity.getResources();
                    int id = res.getIdentifier("theme_preview_android_ios", "drawable", activity.getPackageName());
                    Picasso.with(activity)
                            .load(id)
                            .placeholder(placeholderColor)
                            .into(preview);
                }

            } catch (OutOfMemoryError e) {
                // Running out of memory shows the placeholder after asking for a garbage
                // collection; any other failure just shows the placeholder.
                System.gc();
                preview.setImageResource(placeholderColor);
            } catch (Exception e) {
                preview.setImageResource(placeholderColor);
            }

            name.setText(theme.name);
            // The stored count falls back to the count carried by the theme.
            favoriteCount = IconPackLoader.getLikeNum(activity, theme.name, theme.likeCount);
            favorite = IconPackLoader.isLiked(activity, theme.name);
            // The stored count is kept only if it equals the theme's count or is one above it,
            // which allows for the user's own like; any other gap resets it. Example: theme count
            // 10 and stored 11 keeps 11, while stored 13 or 9 becomes 10.
            if (((favoriteCount - theme.likeCount) > 1) || ((favoriteCount - theme.likeCount) < 0)) {
                favoriteCount = theme.likeCount;
                IconPackLoader.setLikeNum(activity, theme.name, favoriteCount);
            }
            count.setText(favoriteCount + "");
            // The stored flag is copied onto the theme so the like listener and later binds agree.
            theme.liked = favorite;
            if (favorite) {
                like.setImageResource(R.drawable.c);
            } else {
                like.setImageResource(R.drawable.b);
            }

            // A new listener on every bind captures this row's theme and views, so a recycled row
            // never acts on a previous theme.
            likeLayout.setOnClickListener(new LatestThemeLikeListener(this, theme, count, like));
            convertView.setTag(theme);
        }
        return convertView;
    }
}
