/*
 * Supplies a grid of theme cards, each with a preview image, a name, a like count and a like
 * toggle. getView picks the preview source for each card: resources from the theme's own package
 * or bundled drawables for installed themes, Picasso for a preview URL or a missing local file,
 * and a decoded local file otherwise. Decoded bitmaps are kept in an LruCache as one-slot arrays
 * that are filled in place. The adapter's likeCount and isLiked fields are written both by getView
 * and by LikeClickListener. After release, getCount reports zero.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.List;

public final class ThemeListAdapter extends BaseAdapter {

    /**
     * Maps a package name, or a package name plus "#file" for a decoded local preview, to a
     * one-slot array. It holds 20 entries, because the default LruCache counts each entry as one.
     */
    private LruCache<String, Bitmap[]> bitmapCache;
    Context context;
    private int columnCount;
    private int itemHeight;
    private int itemWidth;
    private List<ThemeInfo> items;
    protected LayoutInflater inflater;
    /**
     * Together with likeCount, this is scratch state overwritten by every getView and every like
     * click, so it holds only the most recently touched card's values.
     */
    boolean isLiked;
    int likeCount;
    /**
     * Set only through enableSmallThumbs; it changes nothing but the Picasso priority of URL
     * previews.
     */
    private boolean useSmallThumbs = false;
    private Resources resources;
    private static final int placeholderColor = R.color.d;
    /**
     * Drawable names tried in this order when a theme package does not name its preview through a
     * "theme_preview1" string resource.
     */
    public static final String[] previewNames = new String[]{"theme_preview1",
            "theme_preview", "preview", "preview1", "themepreview"};

    public ThemeListAdapter(Context context, List<ThemeInfo> items) {
        this.context = context;
        if (ThemeTabActivity.isSmallScreen) {
            this.resources = this.context.getResources();
        }
        this.bitmapCache = new LruCache<>(20);
        this.items = items;
        this.columnCount = this.context.getResources().getInteger(R.integer.c);
        // Width after subtracting 14 dp of spacing per column plus 14 dp, converted with density.
        // Example: 1080 px wide, density 3 and 3 columns gives (1080 - 56 * 3) / 3 = 304 px; the
        // height is then 304 * 1.78 = 541 px after truncation.
        this.itemWidth = (int) ((((float) ScreenConfig.screenWidth) - ((float) ((14 * this.columnCount) + 14)
                * ScreenConfig.density)) / ((float) this.columnCount));
        this.itemHeight = (int) (((float) this.itemWidth) * 1.78f);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Decodes a local preview file at the card size and caches it under the package name plus
     * "#file". With a null package name the array is never cached, so the file is decoded on every
     * call. A failed decode deletes the file and returns null, and the cached slot stays empty so
     * the next call tries again.
     */
    private Bitmap loadThumbnail(int position, String path) {
        Bitmap thumbNail = null;
        Bitmap[] cacheBitmaps;
        String packageName = items.get(position).packageName;
        if (packageName != null) {
            cacheBitmaps = this.bitmapCache.get(packageName + "#file");
        } else {
            cacheBitmaps = null;
        }
        if (cacheBitmaps == null) {
            cacheBitmaps = new Bitmap[1];
            if (packageName != null) {
                this.bitmapCache.put(packageName + "#file", cacheBitmaps);
            }
        }
        if (cacheBitmaps[0] == null) {
            cacheBitmaps[0] = BitmapLoader.loadBitmap(path, this.itemWidth, this.itemHeight);
            if (cacheBitmaps[0] == null) {
                try {
                    new File(path).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            thumbNail = cacheBitmaps[0];
        } else {
            thumbNail = cacheBitmaps[0];
        }
        return thumbNail;
    }

    /**
     * Returns the preview for an installed theme package, cached under the package name. The fixed
     * built-in package names map to bundled drawables looked up under this app's package name. Any
     * other package is searched first for a "theme_preview1" string naming a drawable, and then
     * for each name in previewNames. Returns null when the items were already released or no
     * package context is available.
     */
    private Bitmap loadPackageBitmap(String relationPackage) {
        Resources resources;
        int identifier;
        Bitmap[] cacheBitmaps;
        Bitmap packageBitmap = null;
        Context packageContext = null;
        if (relationPackage != null) {
            cacheBitmaps = this.bitmapCache.get(relationPackage);
        } else {
            cacheBitmaps = null;
        }
        if (cacheBitmaps == null || cacheBitmaps[0] == null) {
            // After release the items list is null, so nothing is loaded or cached.
            if (this.items == null) {
                return packageBitmap;
            }
            try {
                // A missing package falls back to this app's context.
                packageContext = this.context.createPackageContext(relationPackage, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                packageContext = this.context;
                e.printStackTrace();
            }
            if (packageContext == null) {
                return packageBitmap;
            }
            // The slot is cached before it is filled; if loading yields null, the empty slot makes
            // the next call try again.
            cacheBitmaps = new Bitmap[1];
            if (relationPackage != null) {
                this.bitmapCache.put(relationPackage, cacheBitmaps);
            }
            resources = packageContext.getResources();
            // These lookups use the package context's resources but this app's package name; when
            // the package was not found, that context is this app's own, so the bundled drawables
            // are found.
            if (relationPackage.equals("com.oro.launcher.Native")) {
                identifier = resources.getIdentifier("theme_preview_native",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o")) {
                identifier = resources.getIdentifier("theme_preview_android_o",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.round")) {
                identifier = resources.getIdentifier("theme_preview_android_o_round",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.teardrop")) {
                identifier = resources.getIdentifier("theme_preview_android_o_teardrop",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.square")) {
                identifier = resources.getIdentifier("theme_preview_android_square",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.ios")) {
                identifier = resources.getIdentifier("theme_preview_android_ios",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.s8")) {
                identifier = resources.getIdentifier("theme_preview_android_s8",
                        "drawable", this.context.getPackageName());
            } else if (relationPackage.equals("com.oro.launcher.o.s8_no_unity")) {
                identifier = resources.getIdentifier("theme_preview_android_s8_no_unity",
                        "drawable", this.context.getPackageName());
            } else {
                Resources packageResources = packageContext.getResources();
                int resourceId = packageResources.getIdentifier("theme_preview1",
                        "string", packageContext.getPackageName());
                // Example: if the theme declares theme_preview1 = "preview_main", the drawable
                // named "preview_main" is looked up next; a result of 0 falls through to the name
                // loop below.
                if (resourceId > 0) {
                    resourceId = packageResources.getIdentifier(packageResources.getString(resourceId),
                            "drawable", packageContext.getPackageName());
                } else {
                    resourceId = 0;
                }
                if (resourceId == 0) {
                    // The first name that resolves to a positive id wins; if none resolves, the
                    // identifier passed on is 0.
                    for (int i = 0; i < previewNames.length; i++) {
                        resourceId = packageResources.getIdentifier(previewNames[i], "drawable",
                                packageContext.getPackageName());
                        if (resourceId > 0) {
                            break;
                        }
                    }
                }
                identifier = resourceId;
            }
            cacheBitmaps[0] = BitmapLoader.loadResourceBitmap(resources,
                    identifier, this.itemWidth, this.itemHeight);
            packageBitmap = cacheBitmaps[0];
        } else {
            packageBitmap = cacheBitmaps[0];
        }
        return packageBitmap;
    }

    /**
     * Called before binding so that later URL previews load at low Picasso priority.
     */
    public final void enableSmallThumbs() {
        this.useSmallThumbs = true;
    }

    /**
     * Recycles every ThemeInfo and empties the list, so the ThemeInfo objects must not be used
     * after this. Clearing the context and inflater means getView must not run afterward; getCount
     * returns 0, so a list bound to this adapter has nothing to draw.
     */
    public final void release() {
        this.context = null;
        this.inflater = null;
        for (ThemeInfo info : this.items) {
            info.recycle();
        }
        this.items.clear();
        this.items = null;
        if (this.bitmapCache != null) {
            this.bitmapCache.evictAll();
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
        return (long) position;
    }

    /**
     * Binds one card, reusing convertView when it is given. Click listeners are replaced on every
     * bind so that they capture this position's ThemeInfo and views.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Bitmap previewBitmap;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.y, parent, false);
        }
        ThemeInfo info = this.items.get(position);
        TextView textView = convertView.findViewById(R.id.P);
        ImageView imageView = convertView.findViewById(R.id.p);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = this.itemWidth;
        params.height = this.itemHeight;
        imageView.setLayoutParams(params);
        imageView.setOnClickListener(new ItemClickListener(this, info, position));
        ImageView likeImageView = convertView.findViewById(R.id.N);
        TextView likeCountTextView = convertView.findViewById(R.id.O);
        LinearLayout likeLayout = convertView.findViewById(R.id.M);
        try {
            int type;
            // Installed themes show their package preview at once; the branch below may replace it
            // with a URL load or a local file.
            if (!info.isOnline) {
                previewBitmap = loadPackageBitmap(info.packageName);
                if (previewBitmap != null) {
                    imageView.setImageBitmap(previewBitmap);
                }
            }
            // Picasso is used when the theme is online or its local preview file is missing.
            // Otherwise, for example an installed theme with an existing preview file, the decoded
            // file is shown in place of the package bitmap.
            if (!ThemeFileUtil.fileExists(info.previewPath) || info.isOnline) {
                if (info.previewUrl != null) {
                    RequestCreator requestCreator = Picasso.with(this.context).load(ServerSetting.url(info.previewUrl))
                            .placeholder(placeholderColor);
                    if (this.useSmallThumbs) {
                        requestCreator.priority(Picasso.Priority.LOW);
                    } else {
                        requestCreator.priority(Picasso.Priority.HIGH);
                    }
                    requestCreator.into(imageView);
                } else {
                    // With no URL, only the built-in package names map to a bundled drawable; any
                    // other name gets type -1 and keeps whatever image was set above. A null
                    // package name makes the String switch throw NullPointerException, which the
                    // outer catch turns into the placeholder background.
                    String packageName = info.packageName;
                    switch (packageName) {
                        case "com.oro.launcher.o":
                            type = 1;
                            break;
                        case "com.oro.launcher.o.round":
                            type = 2;
                            break;
                        case "com.oro.launcher.Native":
                            type = 0;
                            break;
                        case "com.oro.launcher.o.teardrop":
                            type = 3;
                            break;
                        case "com.oro.launcher.o.square":
                            type = 4;
                            break;
                        case "com.oro.launcher.o.s8_no_unity":
                            type = 6;
                            break;
                        case "com.oro.launcher.o.ios":
                            type = 7;
                            break;
                        case "com.oro.launcher.o.s8":
                            type = 5;
                            break;
                        default:
                            type = -1;
                            break;
                    }

                    switch (type) {
                        case 0:
                            int nativeThemePreviewId = context.getResources().getIdentifier("theme_preview_native", "drawable", context.getPackageName());
                            Picasso.with(context).load(nativeThemePreviewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 1:
                            int previewId = context.getResources().getIdentifier("theme_preview_android_o", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 2:
                            previewId = context.getResources().getIdentifier("theme_preview_android_o_round", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 3:
                            previewId = context.getResources().getIdentifier("theme_preview_android_o_teardrop", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 4:
                            previewId = context.getResources().getIdentifier("theme_preview_android_square", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 5:
                            previewId = context.getResources().getIdentifier("theme_preview_android_s8", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 6:
                            previewId = context.getResources().getIdentifier("theme_preview_android_s8_no_unity", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;

                        case 7:
                            previewId = context.getResources().getIdentifier("theme_preview_android_ios", "drawable", context.getPackageName());
                            Picasso.with(context).load(previewId).placeholder(placeholderColor).into(imageView);
                            break;
                    }
                }

            } else {
                try {
                    // Cancels any Picasso load still pending for this recycled ImageView, so that
                    // an earlier URL request cannot overwrite the local thumbnail when it
                    // completes.
                    Picasso.with(this.context).cancelRequest(imageView);
                    previewBitmap = loadThumbnail(position, info.previewPath);
                    // A file that cannot be decoded is shown as the placeholder and removed, so
                    // later binds take the Picasso branch.
                    if (previewBitmap == null) {
                        imageView.setImageDrawable(null);
                        imageView.setBackgroundResource(placeholderColor);
                        ThemeFileUtil.deleteFile(info.previewPath);
                    } else {
                        imageView.setImageDrawable(new BitmapDrawable(previewBitmap));
                    }
                } catch (OutOfMemoryError e) {
                    System.gc();
                    imageView.setBackgroundResource(placeholderColor);
                    e.printStackTrace();
                }
            }
        } catch (OutOfMemoryError e2) {
            System.gc();
            imageView.setBackgroundResource(placeholderColor);
            e2.printStackTrace();
        } catch (Exception ex) {
            imageView.setBackgroundResource(placeholderColor);
            ex.printStackTrace();
        }
        // The name and like state are bound even when preview loading failed, because both catch
        // blocks above fall through to here.
        textView.setText(info.name);

        likeCount = IconPackLoader.getLikeNum(context, info.name, info.likeCount);
        isLiked = IconPackLoader.isLiked(context, info.name);
        // a stored count too far from the server's is reset to the server's
        if (likeCount - info.likeCount > 1 || likeCount - info.likeCount < 0) {
            likeCount = info.likeCount;
            IconPackLoader.setLikeNum(context, info.name, likeCount);
        }
        likeCountTextView.setText(likeCount + "");
        // Refreshes the ThemeInfo flag from storage on every bind, so the item matches what
        // LikeClickListener will read.
        info.liked = isLiked;
        if (isLiked) {
            likeImageView.setImageResource(R.drawable.c);
        } else {
            likeImageView.setImageResource(R.drawable.b);
        }
        likeLayout.setOnClickListener(new LikeClickListener(this, info, likeCountTextView, likeImageView));
        // The bound ThemeInfo is kept as the view's tag.
        convertView.setTag(info);
        return convertView;
    }
}
