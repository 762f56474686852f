/*
 * Lists the launcher theme apps installed on the device in a grid, and lets the user pick images
 * from the system picker. loadLocalThemes queries several theme intents, and loadThemeApps turns
 * each matching package into one ThemeInfo. copyThemeWallpapers then copies each theme's wallpaper
 * resource into a cache file. onCreateView registers an update receiver, starts a refresh thread
 * and wires the grid adapter to this view, and onHide unregisters the receiver. Picked images come
 * back through onTabResult and are handed to WallpaperSetActivity.
 */
package com.welrovan.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welrovan.theme.R;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.util.FileUtils;
import com.welrovan.theme.store.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class WallpaperLocalView extends TabView {

    List<ThemeInfo> localWallpapers;
    List<String> themeNames;
    ColorDrawable maskColor;
    Activity activity;
    WallpaperLocalAdapter adapter;
    private GridView gridView;
    BroadcastReceiver installReceiver = new LocalWallpaperChangeReceiver(this);

    private AdapterView.OnItemClickListener itemClickListener = new WallpaperItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new WallpaperItemLongClickListener(this);

    public WallpaperLocalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        inflateLayout();
    }

    public WallpaperLocalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
        inflateLayout();
    }

    /**
     * Appends a ThemeInfo for each resolved activity whose package is not yet in localWallpapers.
     * A package matched by several intents or activities therefore appears once. The path comes
     * from the app label: a label Ocean gives wallpaperDir + Cache/Ocean.jpg, and two apps with
     * the same label share that path.
     */
    final void loadThemeApps(PackageManager packageManager, List<ResolveInfo> themePackages) {
        for (int i = 0; i < themePackages.size(); i++) {
            ResolveInfo info = themePackages.get(i);

            boolean hasInstalled = false;
            String packageName = info.activityInfo.packageName;
            for (ThemeInfo item : this.localWallpapers) {
                if (TextUtils.equals(item.packageName, packageName)) {
                    hasInstalled = true;
                    break;
                }
            }

            if (!hasInstalled) {
                ThemeInfo themeInfo = new ThemeInfo();
                themeInfo.name = info.activityInfo.loadLabel(packageManager).toString();
                themeInfo.packageName = info.activityInfo.packageName;
                themeInfo.wallpaperPath = FileUtils.wallpaperDir + "Cache/" + themeInfo.name + ".jpg";
                this.localWallpapers.add(themeInfo);
            }
        }
    }

    /**
     * Returns true only when three things hold: the theme package has a string resource named
     * theme_wallpaper, its value names a drawable in that package, and that drawable was copied to
     * item.wallpaperPath. A missing resource returns false. Any exception is printed and also
     * returns false.
     */
    private boolean copyWallpaper(ThemeInfo item) {
        InputStream inStream = null;
        OutputStream outStream = null;
        BufferedOutputStream bos = null;
        try {
            // Builds a context for the theme package so its resources can be read. A package that
            // is no longer installed throws here and lands in the catch.
            Context context = activity.createPackageContext(item.packageName, Context.CONTEXT_IGNORE_SECURITY);
            Resources resources = context.getResources();

            // wallpaper name
            int wallpaperResId = resources.getIdentifier("theme_wallpaper", "string", item.packageName);
            if (wallpaperResId > 0){
                // image id
                int imgId = resources.getIdentifier(resources.getString(wallpaperResId), "drawable", item.packageName);
                if (imgId > 0) {
                    inStream = resources.openRawResource(imgId);
                    outStream = new FileOutputStream(new File(item.wallpaperPath));

                    bos = new BufferedOutputStream(outStream);
                    // The first loop copies one byte at a time while available() reports at least
                    // 1024 bytes. The second loop copies the rest until read returns -1.
                    while (true) {
                        if (inStream.available() < 1024) {
                            break;
                        }

                        int v = inStream.read();
                        bos.write(v);
                    }

                    while (true) {
                        int v = inStream.read();
                        if (v == -1) {
                            break;
                        }

                        bos.write(v);
                    }

                    return true;
                }
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            // bos wraps outStream, so closing bos flushes the buffer and closes outStream. The
            // third call then acts on an already closed stream.
            StreamUtils.closeQuietly(inStream);
            StreamUtils.closeQuietly(bos);
            StreamUtils.closeQuietly(outStream);
        }
        return false;
    }

    private void inflateLayout() {
        LayoutInflater.from(activity).inflate(R.layout.wallpaper_grid_view, this, true);
    }

    /**
     * The queries run in order. If one throws, the entries gathered by earlier queries stay in the
     * list and the later queries are not run.
     */
    void loadLocalThemes() {
        if (localWallpapers != null) {
            localWallpapers.clear();
        } else {
            localWallpapers = new ArrayList<>();
        }
        try {
            PackageManager packageManager = activity.getPackageManager();
            loadThemeApps(packageManager, packageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
            loadThemeApps(packageManager, packageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
            loadThemeApps(packageManager, packageManager.queryIntentActivities(new Intent("com.oplus.launcher.themes"), 0));
            Intent iconPackIntent = new Intent(Intent.ACTION_MAIN);
            iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
            loadThemeApps(packageManager, packageManager.queryIntentActivities(iconPackIntent, 0));
            Intent themeIntent = new Intent(Intent.ACTION_MAIN);
            themeIntent.addCategory("com.anddoes.launcher.THEME");
            loadThemeApps(packageManager, packageManager.queryIntentActivities(themeIntent, 0));
        } catch (Exception | OutOfMemoryError e) {
            // themes that cannot be queried are skipped
        }
    }

    /**
     * Copy results are ignored, so a theme whose wallpaper could not be copied stays in the list
     * with its path still set.
     */
    void copyThemeWallpapers() {
        for (ThemeInfo item : localWallpapers) {
            copyWallpaper(item);
        }
    }

    /**
     * Request code 1 is the code onTabResult checks. Both branches ask for image types and allow
     * several images. API 19 and later, except on one device brand, use the document picker for
     * openable content.
     */
    void pickImages() {
        if (Build.VERSION.SDK_INT >= 19 && !TextUtils.equals("Xiaomi", Build.BRAND)) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            activity.startActivityForResult(intent, 1);
        }
    }

    @Override
    public final void onTabResult(int requestCode, int resultCode, Intent data) {
        // WallpaperSetActivity is also started with request code 1, so its finish order arrives
        // here too. A single Uri in getData takes priority over ClipData, and from a
        // multi-selection only the first item is forwarded. With RESULT_OK and null data, the
        // super call is skipped.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getStringExtra("order") != null && data.getStringExtra("order").equals("finish")) {
                    activity.finish();
                } else if (data.getData() != null) {
                    Intent setIntent = new Intent(activity, WallpaperSetActivity.class);
                    setIntent.setData(data.getData());
                    activity.startActivityForResult(setIntent, 1);
                } else if (data.getData() == null && Build.VERSION.SDK_INT >= 16 && data.getClipData() != null) {
                    // take the uri of the first ClipData item
                    Uri intentData = data.getClipData().getItemAt(0).getUri();
                    Intent setIntent = new Intent(activity, WallpaperSetActivity.class);
                    setIntent.setData(intentData);
                    activity.startActivityForResult(setIntent, 1);
                }
                super.onTabResult(requestCode, resultCode, data);
            }
        } else {
            super.onTabResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        // The receiver is registered here and unregistered in onHide.
        // WallpaperLocalRefreshRunnable runs on a new thread, so this method does not wait for it.
        activity.registerReceiver(installReceiver, new IntentFilter("action_theme_install_update"));

        Thread thread = new Thread(new WallpaperLocalRefreshRunnable(this));
        thread.start();

        themeNames = FileUtils.getThemeNames();
        maskColor = new ColorDrawable(Color.parseColor("#55666666"));

        gridView = (GridView) findViewById(R.id.wallpaper_grid);
        adapter = new WallpaperLocalAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
    }

    @Override
    protected final void onHide() {
        super.onHide();
        // The null check and reset stop a second onHide from unregistering the same receiver
        // twice, which would throw IllegalArgumentException.
        if (installReceiver != null) {
            activity.unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }
}
