/*
 * Binds each ThemeInfo in a list to a grid cell that shows a preview image, the theme's title and
 * an applied marker, and opens the apply screen on tap. For a local theme, getView first tries a
 * preview drawable from the theme package through loadPackageBitmap. It then tries the package's
 * app icon over a random background color, and then a placeholder. A decodable preview file on
 * disk replaces that result. Otherwise a previewUrl is loaded through Picasso, and failing that, a
 * fixed set of built-in package names get drawables from this app. Bitmaps, icons and colors are
 * cached per package until release drops the list.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.BitmapLoader;
import com.welrovan.theme.store.store.ThemeFileUtil;
import com.welrovan.theme.store.config.ScreenConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public final class MineThemeAdapter extends BaseAdapter {
    /**
     * The order matters: loadPackageBitmap uses the first of these names that exists as a
     * drawable.
     */
    public static final String[] previewFileNames = new String[]{"theme_preview1", "theme_preview", "preview", "preview1", "themepreview"};
    Context context;
    /**
     * Background color chosen per package when the icon fallback is shown; ThemeClickListener
     * passes it on, so the apply screen can match it.
     */
    HashMap<String, Integer> iconColors;
    protected LayoutInflater inflater;
    /**
     * Each value is a one-slot array. Keys are package names for resource previews and the package
     * name plus "#file" for file previews, so the two kinds never share an entry.
     */
    private HashMap<String, Bitmap[]> previewCache;
    private HashMap<String, Bitmap> iconCache;
    private PackageManager packageManager;
    private List<ThemeInfo> themes;
    private int itemWidth;
    private int itemHeight;
    private Resources resources;
    private int columnCount;
    private SharedPreferences preferences;
    private static final int placeholderColor = R.color.theme_preview_placeholder;
    private final Integer[] placeholderColors = new Integer[]{-9122305, -1379187, -80821, -1399809};
    private boolean cropToFit = false;

    public MineThemeAdapter(Context context, List<ThemeInfo> themes) {
        this.context = context;
        if (ThemeTabActivity.isSmallScreen) resources = this.context.getResources();
        this.previewCache = new HashMap<>();
        this.iconCache = new HashMap<>();
        this.iconColors = new HashMap<>();
        this.packageManager = context.getPackageManager();
        this.themes = themes;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        columnCount = this.context.getResources().getInteger(R.integer.theme_grid_columns);
        // Cell width is the screen width minus 14 dp gaps on both sides of every column. For
        // example, 1080 px at density 3 with 3 columns gives (1080 - 4*14*3) / 3 = 304, and the
        // height is 304 * 1.78 = 541.
        itemWidth = (int) ((ScreenConfig.screenWidth - (columnCount + 1) * 14 *
                ScreenConfig.density) / columnCount);
        itemHeight = (int) (itemWidth * 1.78f);
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    /**
     * Keyed by the package name of the theme at index i (kept apart from the package preview
     * entries), not by path, so a later call with another path for the same package returns the
     * cached bitmap.
     */
    private Bitmap loadPreviewBitmap(int i, String path) {
        Bitmap preview = null;

        String key = themes.get(i).packageName + "#file";

        Bitmap[] entry = previewCache.get(key);
        if (entry == null) {
            entry = new Bitmap[1];
            previewCache.put(key, entry);
        }

        if (entry[0] == null) {
            // Decoded at cell size to limit memory.
            entry[0] = BitmapLoader.loadBitmap(path, itemWidth, itemHeight);
            // entry[0] stays null, so a later call with the same key tries to decode again.
            if (entry[0] == null) {
                // The preview file could not be decoded, drop it
                try {
                    File file = new File(path);
                    file.delete();
                } catch (Exception ex) {
                }
            }
        }
        preview = entry[0];

        return preview;
    }

    private Bitmap loadPackageBitmap(String packageName) {
        Bitmap preview = null;

        Context sourceContext = null;

        // sourceContext is set only when the entry is first created. A null bitmap cached after a
        // failed load is therefore returned as is and never retried.
        Bitmap[] entry = previewCache.get(packageName);
        if (entry == null) {
            // After release the list is null; return null without caching anything.
            if (themes == null)
                return preview;

            try {
                // If the package is not installed, this app's own context is used, so the lookup
                // below searches this app's resources instead.
                sourceContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                sourceContext = context;
            }

            if (sourceContext == null)
                return preview;

            entry = new Bitmap[1];
            previewCache.put(packageName, entry);
        }

        if (entry[0] == null && sourceContext != null) {
            Resources res = sourceContext.getResources();
            int drawableId = 0;


            // A string resource named theme_preview1 may hold the name of the drawable to use;
            // that value is then looked up as a drawable.
            int strId = res.getIdentifier("theme_preview1", "string", sourceContext.getPackageName());
            if (strId > 0) {
                String previewName = res.getString(strId);
                drawableId = res.getIdentifier(previewName, "drawable", sourceContext.getPackageName());
            }
            if (drawableId == 0) {
                // For example, a package that has only a drawable called "preview" misses entries
                // 0 and 1 and matches at index 2.
                for (int i = 0; i < previewFileNames.length; i++) {
                    drawableId = res.getIdentifier(previewFileNames[i], "drawable", sourceContext.getPackageName());
                    if (drawableId > 0) {
                        break;
                    }
                }
            }

            // drawableId stays 0 when no name matched; the loader gets that 0 as is.
            entry[0] = BitmapLoader.loadResourceBitmap(res, drawableId, itemWidth, itemHeight);
        }
        preview = entry[0];

        return preview;
    }

    /**
     * Afterwards getCount returns 0. getItem and getView would fail on the null list, and the
     * recycled ThemeInfo objects must not be used again.
     */
    public final void release() {
        inflater = null;
        context = null;
        for (ThemeInfo t : themes)
            t.recycle();
        themes.clear();
        themes = null;
    }

    @Override
    public final int getCount() {
        return themes != null ? themes.size() : 0;
    }

    @Override
    public final Object getItem(int i) {
        return themes.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Bitmap bmp;

        if (view == null) {
            view = inflater.inflate(R.layout.theme_grid_item, viewGroup, false);
        }

        ThemeInfo theme = themes.get(i);

        ImageView preview = view.findViewById(R.id.theme_preview);
        // Both the image and the selected overlay are sized to the cell computed in the
        // constructor on every bind, including for recycled views.
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        preview.setLayoutParams(params);


        TextView title = view.findViewById(R.id.theme_title);

        RelativeLayout selected = view.findViewById(R.id.theme_selected);
        ViewGroup.LayoutParams tlp = selected.getLayoutParams();
        tlp.width = itemWidth;
        tlp.height = itemHeight;
        selected.setLayoutParams(tlp);


        try {

            // Clears a background color that the icon fallback may have left on a recycled view.
            preview.setBackgroundDrawable(null);

            if (!theme.isOnline) {
                bmp = loadPackageBitmap(theme.packageName);
                // Cancelling stops a pending Picasso load for a recycled view from overwriting the
                // bitmap set here.
                Picasso.with(context).cancelRequest(preview);

                if (bmp != null) {
                    preview.setScaleType(ImageView.ScaleType.FIT_XY);
                    preview.setImageBitmap(bmp);
                } else {
                    // No preview found, fall back to the theme's app icon
                    bmp = iconCache.get(theme.packageName);
                    if (bmp == null && packageManager != null) {
                        try {
                            PackageInfo packageInfo = packageManager.getPackageInfo(theme.packageName, 0);
                            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                            if (applicationInfo != null) {
                                Drawable iconDrawable = applicationInfo.loadIcon(packageManager);
                                // An icon that is not a BitmapDrawable fails the cast. The
                                // exception is caught, and bmp stays null, so the placeholder is
                                // shown.
                                if (iconDrawable != null)
                                    bmp = ((BitmapDrawable) iconDrawable).getBitmap();
                            }
                        } catch (Exception e) {
                        }
                    }

                    if (bmp != null) {
                        // Each package keeps the randomly picked background color
                        Integer color = iconColors.get(theme.packageName);
                        if (color == null) {
                            // Math.random() * 4 lies in [0, 4) and truncates to 0–3. For example,
                            // 0.73 * 4 = 2.92 gives index 2.
                            color = placeholderColors[(int) (Math.random() * 4)];
                            iconColors.put(theme.packageName, color);
                        }
                        preview.setBackgroundColor(color);

                        preview.setScaleType(ImageView.ScaleType.CENTER);
                        preview.setImageBitmap(bmp);
                        // Cached so that later binds skip the PackageManager lookup.
                        iconCache.put(theme.packageName, bmp);
                    } else {
                        preview.setImageResource(placeholderColor);
                    }
                }
            }

            // Checked after the block above, so a decodable local preview file replaces the
            // package preview or icon.
            if (ThemeFileUtil.fileExists(theme.previewPath) && !theme.isOnline) {
                Picasso.with(context).cancelRequest(preview);
                preview.setScaleType(ImageView.ScaleType.FIT_CENTER);

                try {
                    bmp = loadPreviewBitmap(i, theme.previewPath);
                    if (bmp == null) {
                        preview.setImageResource(placeholderColor);
                        // Deleting the file means fileExists fails on later binds, so this branch
                        // is not retried.
                        ThemeFileUtil.deleteFile(theme.previewPath);
                    } else {
                        preview.setImageDrawable(new BitmapDrawable(bmp));
                    }
                } catch (OutOfMemoryError oom) {
                    // An out-of-memory error while decoding falls back to the placeholder instead
                    // of ending the bind.
                    System.gc();
                    preview.setImageResource(placeholderColor);
                }
            } else if (theme.previewUrl != null) {
                // Reached for online themes, and for local themes without a preview file.
                // Picasso's into() replaces any earlier request for this view.
                preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                RequestCreator builder =
                        Picasso.with(context)
                                .load(ServerSetting.url(theme.previewUrl))
                                .placeholder(placeholderColor);
                // cropToFit is only ever false in this class, so these loads run at high priority.
                if (!cropToFit) builder.priority(Picasso.Priority.HIGH);
                else builder.priority(Picasso.Priority.LOW);
                builder.into(preview);
            } else {
                Picasso.with(context).cancelRequest(preview);
                int id;
                // A null package name throws here and is caught below. An unmatched name leaves
                // whatever the earlier steps set.
                switch (theme.packageName) {
                    case "com.oro.launcher.Native":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.teardrop":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.ios":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.s8":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.s8_no_unity":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.round":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                    case "com.oro.launcher.o.square":
                        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        id = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                        Picasso.with(context).load(id).placeholder(placeholderColor).into(preview);
                        break;
                }
            }
        } catch (OutOfMemoryError oom) {
            // Any failure while binding shows the placeholder. The click handler, title, tag and
            // marker below are still set.
            System.gc();
            preview.setImageResource(placeholderColor);
        } catch (Exception e) {
            preview.setImageResource(placeholderColor);
        }

        // A new listener on each bind carries this row's theme and position.
        preview.setOnClickListener(new ThemeClickListener(this, theme, i));

        title.setText(theme.name);

        view.setTag(theme.packageName);

        // Only the applied theme shows the selected overlay; GONE hides it on recycled views.
        if (theme.isApplied) {
            selected.setVisibility(View.VISIBLE);
        } else {
            selected.setVisibility(View.GONE);
        }

        return view;
    }


}
