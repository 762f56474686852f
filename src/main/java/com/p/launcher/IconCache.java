package com.p.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.theme.provider.BitmapProvider;
import com.welrovan.theme.IconPackLoader;
import com.p.launcher.compat.LauncherActivityInfoCompat;
import com.p.launcher.compat.LauncherAppsCompat;
import com.p.launcher.compat.UserHandleCompat;
import com.p.launcher.compat.UserManagerCompat;
import com.p.launcher.graphics.IconShapeOverride;
import com.p.launcher.graphics.LauncherIcons;
import com.p.launcher.model.PackageItemInfo;
import com.p.launcher.util.AppUtil;
import com.p.launcher.util.ComponentKey;
import com.p.launcher.util.FileUtil;
import com.p.launcher.util.Provider;
import com.p.launcher.util.Themes;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * One instance serves every caller. Methods that touch mCache or mDefaultIcons are mostly
 * synchronized on this instance, and the *Locked helpers expect the caller to hold that monitor
 * already.
 */
public final class IconCache {

    /**
     * Token passed to postAtTime in SerializedIconUpdateTask.scheduleNext. It lets updateDbIcons
     * drop the worker messages that were queued with it before it builds a fresh set of tasks.
     */
    static final Object ICON_UPDATE_TOKEN = new Object();

    /**
     * Holds one badged default icon per user, created lazily by getDefaultIcon. isDefaultIcon
     * compares bitmaps by identity, so callers must keep the same instance this map holds for the
     * check to work.
     */
    private final HashMap<UserHandle, Bitmap> mDefaultIcons = new HashMap<UserHandle, Bitmap>();
    /**
     * Used by IconUpdateRunnable to hand a finished item back to the main thread, so that the
     * receiver's callback never runs on the worker looper.
     */
    final MainThreadExecutor mMainThreadExecutor = new MainThreadExecutor();

    /**
     * Activity entries are keyed by their real component. Package entries use the synthetic key
     * from getPackageKey. There is no size limit: entries leave only through remove,
     * removeFromMemCacheLocked or an overwrite with put. 50 is only the initial capacity.
     */
    private final HashMap<ComponentKey, CacheEntry> mCache =
            new HashMap<ComponentKey, CacheEntry>(50);

    final Context mContext;
    private final PackageManager mPackageManager;
    /**
     * Density passed to getDrawableForDensity so that resource icons are loaded at the device
     * profile's fill density rather than the screen's default.
     */
    private final int mIconDpi;
    /**
     * Decode options used only for low-res blobs. RGB_565 stores 2 bytes per pixel instead of 4
     * and keeps no alpha channel.
     */
    private final BitmapFactory.Options mLowResOptions;
    /**
     * Backs the persistent cache. Rows are keyed by the flattened component name plus the user's
     * serial number, as the queries and addIconToDB below show.
     */
    final IconDB mIconDb;
    final LauncherAppsCompat mLauncherApps;
    final UserManagerCompat mUserManager;
    /**
     * Handler on the model's worker looper. Both the per-item background loads and the serialized
     * database update tasks run on it.
     */
    final Handler mWorkerHandler;

    /**
     * Loaded once in the constructor and never replaced. Supplies the component drawable names,
     * calendar names, mask, scale, back and upon images, and the drawer icon.
     */
    private IconPackLoader mThemeUtil;
    /**
     * Name of the theme folder under FileUtil.THEME_FILE_PATH. getIconFromSdCard reads PNG files
     * from that folder.
     */
    public String mThemeFileName;
    /**
     * Decides, together with whether that package is installed, whether themed icons are first
     * read from storage or only from the theme package's resources.
     */
    private String mThemePkgName;
    /** The built-in shape the app icons are drawn in: the settings' override, else the theme's. */
    private final String mIconShape;
    /**
     * Set to true whenever a component has a calendar drawable name in the pack. It is reset to
     * false only when a user replacement bitmap takes precedence for that component, so it
     * reflects the last component built.
     */
    public boolean hasThemeCalendarSupport = false;
    /**
     * Shared between calls to generateLowResIcon. That method draws on it only inside
     * synchronized(this), because the canvas keeps a target bitmap between setBitmap calls.
     */
    private Canvas mLowResCanvas;
    private Paint mLowResPaint;

    /**
     * Primary color of the widget container style. It is used as the opaque background for low-res
     * package icons.
     */
    private final int mPackageBgColor;
    /**
     * Primary color of the launcher theme. It is used as the background for low-res activity
     * icons. A value of 0 makes generateLowResIcon scale without painting a background.
     */
    private final int mActivityBgColor;

    /**
     * Created through a resource-named override class. Its system-state string is stored with each
     * row, and a row whose stored state differs is treated as stale in updateDbIcons.
     */
    private IconProvider mIconProvider;
    /**
     * The order matters. The theme package name must be read before the shape and the theme load,
     * and the theme must load before its component map is edited. Everything in the try block is
     * best effort: an exception is printed and construction continues with whatever map edits were
     * already made.
     */
    public IconCache(Context context, InvariantDeviceProfile inv) {
        mContext = context;
        mPackageManager = context.getPackageManager();
        mUserManager = UserManagerCompat.getInstance(mContext);
        mLauncherApps = LauncherAppsCompat.getInstance(mContext);
        mThemeUtil = new IconPackLoader(true);
        mThemeFileName = IconPackLoader.getThemeFileName(mContext);
        mThemePkgName = IconPackLoader.getThemePackageName(context);
        // Shape applied to unthemed icons. It depends on the theme package name read just above,
        // so these two lines must keep their order.
        mIconShape = IconShapeOverride.getAppliedValue(context, mThemePkgName);
        try {
            mThemeUtil.loadTheme(mContext, mThemePkgName);
            // The app filter name chooses exactly one of six branches below: five built-in shape
            // filters plus a fallback. A null name matches none of the five and falls through to
            // the fallback.
            String appfilterName = mThemeUtil.getAppFilterName();
            // A null map means the pack supplied none, and then no remapping is done at all. Keys
            // added here are launcher drawable references or flattened component names, and values
            // are drawable names.
            HashMap<String, String> componentMap = mThemeUtil.getComponentMap();
            if (componentMap != null) {
                // For the round filter, the theme and setting icons and each system-app icon of
                // the other shapes point to their round counterpart. For example, the teardrop
                // phone reference resolves to the plain theme_phone drawable. These fixed entries
                // use full package:drawable references as values.
                if (TextUtils.equals(appfilterName, "appfilter_android_o_round")) {
                    componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "com.welrovan.plauncher:drawable/theme_round_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "com.welrovan.plauncher:drawable/theme_round_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_theme", "com.welrovan.plauncher:drawable/theme_round_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_setting", "com.welrovan.plauncher:drawable/theme_round_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_theme", "com.welrovan.plauncher:drawable/theme_round_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_setting", "com.welrovan.plauncher:drawable/theme_round_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_theme", "com.welrovan.plauncher:drawable/theme_round_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_setting", "com.welrovan.plauncher:drawable/theme_round_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_theme", "com.welrovan.plauncher:drawable/theme_round_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_setting", "com.welrovan.plauncher:drawable/theme_round_setting");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_phone", "com.welrovan.plauncher:drawable/theme_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_phone", "com.welrovan.plauncher:drawable/theme_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_phone", "com.welrovan.plauncher:drawable/theme_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_phone", "com.welrovan.plauncher:drawable/theme_phone");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_sms", "com.welrovan.plauncher:drawable/theme_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_sms", "com.welrovan.plauncher:drawable/theme_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_sms", "com.welrovan.plauncher:drawable/theme_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_sms", "com.welrovan.plauncher:drawable/theme_sms");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_contacts", "com.welrovan.plauncher:drawable/theme_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_contacts", "com.welrovan.plauncher:drawable/theme_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_contacts", "com.welrovan.plauncher:drawable/theme_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_contacts", "com.welrovan.plauncher:drawable/theme_contacts");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_browser", "com.welrovan.plauncher:drawable/theme_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_browser", "com.welrovan.plauncher:drawable/theme_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_browser", "com.welrovan.plauncher:drawable/theme_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_browser", "com.welrovan.plauncher:drawable/theme_browser");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_camera", "com.welrovan.plauncher:drawable/theme_round_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_camera", "com.welrovan.plauncher:drawable/theme_round_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_camera", "com.welrovan.plauncher:drawable/theme_round_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_camera", "com.welrovan.plauncher:drawable/theme_round_camera");

                    // Each default-app component name comes from a preference. An empty or missing
                    // preference adds no entry. The value here is a bare drawable name, which
                    // getOtherThemeIcon later resolves through getIdentifier against the theme
                    // package with the drawable type.
                    String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                    if (!TextUtils.isEmpty(dialerCn)) {
                        componentMap.put(dialerCn, "theme_phone");
                    }
                    String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                    if (!TextUtils.isEmpty(smsCn)) {
                        componentMap.put(smsCn, "theme_sms");
                    }
                    String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                    if (!TextUtils.isEmpty(contactsCn)) {
                        componentMap.put(contactsCn, "theme_contacts");
                    }
                    String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                    if (!TextUtils.isEmpty(cameraCn)) {
                        componentMap.put(cameraCn, "theme_round_camera");
                    }
                    String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                    if (!TextUtils.isEmpty(browserCn)) {
                        componentMap.put(browserCn, "theme_browser");
                    }

                } else if (TextUtils.equals(appfilterName, "appfilter_android_teardrop")) {
                    // The teardrop filter mirrors the round block. The plain, round, square, s8
                    // and ios variants all map to their teardrop counterparts, for example
                    // theme_round_camera maps to theme_tear_camera.
                    componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "com.welrovan.plauncher:drawable/theme_tear_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "com.welrovan.plauncher:drawable/theme_tear_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_theme", "com.welrovan.plauncher:drawable/theme_tear_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_setting", "com.welrovan.plauncher:drawable/theme_tear_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_theme", "com.welrovan.plauncher:drawable/theme_tear_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_setting", "com.welrovan.plauncher:drawable/theme_tear_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_theme", "com.welrovan.plauncher:drawable/theme_tear_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_setting", "com.welrovan.plauncher:drawable/theme_tear_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_theme", "com.welrovan.plauncher:drawable/theme_tear_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_setting", "com.welrovan.plauncher:drawable/theme_tear_setting");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_phone", "com.welrovan.plauncher:drawable/theme_tear_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_phone", "com.welrovan.plauncher:drawable/theme_tear_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_phone", "com.welrovan.plauncher:drawable/theme_tear_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_phone", "com.welrovan.plauncher:drawable/theme_tear_phone");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_sms", "com.welrovan.plauncher:drawable/theme_tear_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_sms", "com.welrovan.plauncher:drawable/theme_tear_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_sms", "com.welrovan.plauncher:drawable/theme_tear_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_sms", "com.welrovan.plauncher:drawable/theme_tear_sms");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_contacts", "com.welrovan.plauncher:drawable/theme_tear_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_contacts", "com.welrovan.plauncher:drawable/theme_tear_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_contacts", "com.welrovan.plauncher:drawable/theme_tear_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_contacts", "com.welrovan.plauncher:drawable/theme_tear_contacts");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_browser", "com.welrovan.plauncher:drawable/theme_tear_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_browser", "com.welrovan.plauncher:drawable/theme_tear_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_browser", "com.welrovan.plauncher:drawable/theme_tear_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_browser", "com.welrovan.plauncher:drawable/theme_tear_browser");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_camera", "com.welrovan.plauncher:drawable/theme_tear_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_camera", "com.welrovan.plauncher:drawable/theme_tear_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_camera", "com.welrovan.plauncher:drawable/theme_tear_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_camera", "com.welrovan.plauncher:drawable/theme_tear_camera");

                    // Default-app overrides for the teardrop filter. Non-empty preferences map
                    // those components to bare theme_tear_* names.
                    String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                    if (!TextUtils.isEmpty(dialerCn)) {
                        componentMap.put(dialerCn, "theme_tear_phone");
                    }
                    String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                    if (!TextUtils.isEmpty(smsCn)) {
                        componentMap.put(smsCn, "theme_tear_sms");
                    }
                    String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                    if (!TextUtils.isEmpty(contactsCn)) {
                        componentMap.put(contactsCn, "theme_tear_contacts");
                    }
                    String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                    if (!TextUtils.isEmpty(cameraCn)) {
                        componentMap.put(cameraCn, "theme_tear_camera");
                    }
                    String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                    if (!TextUtils.isEmpty(browserCn)) {
                        componentMap.put(browserCn, "theme_tear_browser");
                    }
                } else if (TextUtils.equals(appfilterName, "appfilter_android_square")) {
                    // The square filter follows the same pattern. Every other shape's theme,
                    // setting and system-app drawables map to the theme_square_* variant.
                    componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "com.welrovan.plauncher:drawable/theme_square_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "com.welrovan.plauncher:drawable/theme_square_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_theme", "com.welrovan.plauncher:drawable/theme_square_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_setting", "com.welrovan.plauncher:drawable/theme_square_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_theme", "com.welrovan.plauncher:drawable/theme_square_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_setting", "com.welrovan.plauncher:drawable/theme_square_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_theme", "com.welrovan.plauncher:drawable/theme_square_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_setting", "com.welrovan.plauncher:drawable/theme_square_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_theme", "com.welrovan.plauncher:drawable/theme_square_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_setting", "com.welrovan.plauncher:drawable/theme_square_setting");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_phone", "com.welrovan.plauncher:drawable/theme_square_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_phone", "com.welrovan.plauncher:drawable/theme_square_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_phone", "com.welrovan.plauncher:drawable/theme_square_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_phone", "com.welrovan.plauncher:drawable/theme_square_phone");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_sms", "com.welrovan.plauncher:drawable/theme_square_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_sms", "com.welrovan.plauncher:drawable/theme_square_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_sms", "com.welrovan.plauncher:drawable/theme_square_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_sms", "com.welrovan.plauncher:drawable/theme_square_sms");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_contacts", "com.welrovan.plauncher:drawable/theme_square_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_contacts", "com.welrovan.plauncher:drawable/theme_square_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_contacts", "com.welrovan.plauncher:drawable/theme_square_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_contacts", "com.welrovan.plauncher:drawable/theme_square_contacts");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_browser", "com.welrovan.plauncher:drawable/theme_square_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_browser", "com.welrovan.plauncher:drawable/theme_square_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_browser", "com.welrovan.plauncher:drawable/theme_square_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_browser", "com.welrovan.plauncher:drawable/theme_square_browser");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_camera", "com.welrovan.plauncher:drawable/theme_square_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_camera", "com.welrovan.plauncher:drawable/theme_square_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_camera", "com.welrovan.plauncher:drawable/theme_square_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_camera", "com.welrovan.plauncher:drawable/theme_square_camera");
                    // Default-app overrides for the square filter, written as bare theme_square_*
                    // names. Missing preferences are skipped.
                    String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                    if (!TextUtils.isEmpty(dialerCn)) {
                        componentMap.put(dialerCn, "theme_square_phone");
                    }
                    String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                    if (!TextUtils.isEmpty(smsCn)) {
                        componentMap.put(smsCn, "theme_square_sms");
                    }
                    String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                    if (!TextUtils.isEmpty(contactsCn)) {
                        componentMap.put(contactsCn, "theme_square_contacts");
                    }
                    String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                    if (!TextUtils.isEmpty(cameraCn)) {
                        componentMap.put(cameraCn, "theme_square_camera");
                    }
                    String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                    if (!TextUtils.isEmpty(browserCn)) {
                        componentMap.put(browserCn, "theme_square_browser");
                    }

                } else if (TextUtils.equals(appfilterName, "appfilter_android_s8")) {
                    // The s8 filter maps the other shapes to theme_s8_* variants, with the same
                    // five icon groups as the blocks above.
                    componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "com.welrovan.plauncher:drawable/theme_s8_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "com.welrovan.plauncher:drawable/theme_s8_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_theme", "com.welrovan.plauncher:drawable/theme_s8_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_setting", "com.welrovan.plauncher:drawable/theme_s8_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_theme", "com.welrovan.plauncher:drawable/theme_s8_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_setting", "com.welrovan.plauncher:drawable/theme_s8_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_theme", "com.welrovan.plauncher:drawable/theme_s8_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_setting", "com.welrovan.plauncher:drawable/theme_s8_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_theme", "com.welrovan.plauncher:drawable/theme_s8_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_setting", "com.welrovan.plauncher:drawable/theme_s8_setting");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_phone", "com.welrovan.plauncher:drawable/theme_s8_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_phone", "com.welrovan.plauncher:drawable/theme_s8_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_phone", "com.welrovan.plauncher:drawable/theme_s8_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_phone", "com.welrovan.plauncher:drawable/theme_s8_phone");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_sms", "com.welrovan.plauncher:drawable/theme_s8_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_sms", "com.welrovan.plauncher:drawable/theme_s8_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_sms", "com.welrovan.plauncher:drawable/theme_s8_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_sms", "com.welrovan.plauncher:drawable/theme_s8_sms");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_contacts", "com.welrovan.plauncher:drawable/theme_s8_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_contacts", "com.welrovan.plauncher:drawable/theme_s8_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_contacts", "com.welrovan.plauncher:drawable/theme_s8_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_contacts", "com.welrovan.plauncher:drawable/theme_s8_contacts");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_browser", "com.welrovan.plauncher:drawable/theme_s8_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_browser", "com.welrovan.plauncher:drawable/theme_s8_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_browser", "com.welrovan.plauncher:drawable/theme_s8_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_browser", "com.welrovan.plauncher:drawable/theme_s8_browser");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_camera", "com.welrovan.plauncher:drawable/theme_s8_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_camera", "com.welrovan.plauncher:drawable/theme_s8_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_camera", "com.welrovan.plauncher:drawable/theme_s8_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_ios_camera", "com.welrovan.plauncher:drawable/theme_s8_camera");

                    // Default-app overrides for the s8 filter, with bare theme_s8_* values.
                    String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                    if (!TextUtils.isEmpty(dialerCn)) {
                        componentMap.put(dialerCn, "theme_s8_phone");
                    }
                    String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                    if (!TextUtils.isEmpty(smsCn)) {
                        componentMap.put(smsCn, "theme_s8_sms");
                    }
                    String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                    if (!TextUtils.isEmpty(contactsCn)) {
                        componentMap.put(contactsCn, "theme_s8_contacts");
                    }
                    String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                    if (!TextUtils.isEmpty(cameraCn)) {
                        componentMap.put(cameraCn, "theme_s8_camera");
                    }
                    String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                    if (!TextUtils.isEmpty(browserCn)) {
                        componentMap.put(browserCn, "theme_s8_browser");
                    }

                } else if (TextUtils.equals(appfilterName, "appfilter_android_ios")) {
                    // The ios filter maps the other shapes to theme_ios_* variants, with the same
                    // five icon groups as the blocks above.
                    componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "com.welrovan.plauncher:drawable/theme_ios_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "com.welrovan.plauncher:drawable/theme_ios_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_theme", "com.welrovan.plauncher:drawable/theme_ios_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_setting", "com.welrovan.plauncher:drawable/theme_ios_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_theme", "com.welrovan.plauncher:drawable/theme_ios_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_setting", "com.welrovan.plauncher:drawable/theme_ios_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_theme", "com.welrovan.plauncher:drawable/theme_ios_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_setting", "com.welrovan.plauncher:drawable/theme_ios_setting");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_theme", "com.welrovan.plauncher:drawable/theme_ios_theme");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_setting", "com.welrovan.plauncher:drawable/theme_ios_setting");

                    componentMap.put("com.welrovan.plauncher:drawable/theme_phone", "com.welrovan.plauncher:drawable/theme_ios_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_phone", "com.welrovan.plauncher:drawable/theme_ios_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_phone", "com.welrovan.plauncher:drawable/theme_ios_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_phone", "com.welrovan.plauncher:drawable/theme_ios_phone");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_sms", "com.welrovan.plauncher:drawable/theme_ios_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_sms", "com.welrovan.plauncher:drawable/theme_ios_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_sms", "com.welrovan.plauncher:drawable/theme_ios_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_sms", "com.welrovan.plauncher:drawable/theme_ios_sms");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_contacts", "com.welrovan.plauncher:drawable/theme_ios_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_contacts", "com.welrovan.plauncher:drawable/theme_ios_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_contacts", "com.welrovan.plauncher:drawable/theme_ios_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_contacts", "com.welrovan.plauncher:drawable/theme_ios_contacts");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_browser", "com.welrovan.plauncher:drawable/theme_ios_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_browser", "com.welrovan.plauncher:drawable/theme_ios_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_browser", "com.welrovan.plauncher:drawable/theme_ios_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_browser", "com.welrovan.plauncher:drawable/theme_ios_browser");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_round_camera", "com.welrovan.plauncher:drawable/theme_ios_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_tear_camera", "com.welrovan.plauncher:drawable/theme_ios_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_square_camera", "com.welrovan.plauncher:drawable/theme_ios_camera");
                    componentMap.put("com.welrovan.plauncher:drawable/theme_s8_camera", "com.welrovan.plauncher:drawable/theme_ios_camera");

                    // Default-app overrides for the ios filter, with bare theme_ios_* values.
                    String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                    if (!TextUtils.isEmpty(dialerCn)) {
                        componentMap.put(dialerCn, "theme_ios_phone");
                    }
                    String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                    if (!TextUtils.isEmpty(smsCn)) {
                        componentMap.put(smsCn, "theme_ios_sms");
                    }
                    String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                    if (!TextUtils.isEmpty(contactsCn)) {
                        componentMap.put(contactsCn, "theme_ios_contacts");
                    }
                    String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                    if (!TextUtils.isEmpty(cameraCn)) {
                        componentMap.put(cameraCn, "theme_ios_camera");
                    }
                    String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                    if (!TextUtils.isEmpty(browserCn)) {
                        componentMap.put(browserCn, "theme_ios_browser");
                    }

                } else {
                    // No built-in shape filter matched. When the loaded theme's context belongs to
                    // the launcher's own package, the theme and setting icons of every shape
                    // collapse onto two plain names.
                    if (TextUtils.equals("com.welrovan.plauncher", mThemeUtil.getThemeContext().getPackageName())) {
                        componentMap.put("com.welrovan.plauncher:drawable/desktop_theme", "desktop_theme");
                        componentMap.put("com.welrovan.plauncher:drawable/launcher_setting", "setting");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_round_theme", "desktop_theme");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_round_setting", "setting");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_theme", "desktop_theme");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_setting", "setting");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_theme", "desktop_theme");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_setting", "setting");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_theme", "desktop_theme");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_setting", "setting");
                    }
                    // This is an identity comparison: the branch runs only when the loader's theme
                    // context is this exact Context object. In that case the system-app references
                    // and the default-app components map to l_theme_* names. Otherwise only the
                    // two toolbox entries below are remapped.
                    if (mThemeUtil.getThemeContext() == mContext) {
                        componentMap.put("com.welrovan.plauncher:drawable/theme_phone", "l_theme_phone");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_phone", "l_theme_phone");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_phone", "l_theme_phone");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_square_phone", "l_theme_phone");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_phone", "l_theme_phone");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_sms", "l_theme_sms");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_sms", "l_theme_sms");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_sms", "l_theme_sms");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_square_sms", "l_theme_sms");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_sms", "l_theme_sms");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_contacts", "l_theme_contacts");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_contacts", "l_theme_contacts");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_contacts", "l_theme_contacts");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_square_contacts", "l_theme_contacts");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_contacts", "l_theme_contacts");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_browser", "l_theme_browser");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_browser", "l_theme_browser");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_browser", "l_theme_browser");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_square_browser", "l_theme_browser");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_browser", "l_theme_browser");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_round_camera", "l_theme_camera");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_ios_camera", "l_theme_camera");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_tear_camera", "l_theme_camera");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_square_camera", "l_theme_camera");
                        componentMap.put("com.welrovan.plauncher:drawable/theme_s8_camera", "l_theme_camera");

                        String dialerCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultDialerCn);
                        if (!TextUtils.isEmpty(dialerCn)) {
                            componentMap.put(dialerCn, "l_theme_phone");
                        }
                        String smsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultSmsCn);
                        if (!TextUtils.isEmpty(smsCn)) {
                            componentMap.put(smsCn, "l_theme_sms");
                        }
                        String contactsCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultContactsCn);
                        if (!TextUtils.isEmpty(contactsCn)) {
                            componentMap.put(contactsCn, "l_theme_contacts");
                        }
                        String cameraCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultCameraCn);
                        if (!TextUtils.isEmpty(cameraCn)) {
                            componentMap.put(cameraCn, "l_theme_camera");
                        }
                        String browserCn = IconPackLoader.getStringPref(mContext, IconPackLoader.defaultBrowserCn);
                        if (!TextUtils.isEmpty(browserCn)) {
                            componentMap.put(browserCn, "l_theme_browser");
                        }
                    } else {
                        // Reached when the theme context is some other object. Only the
                        // quick-setting and hide-app drawables get pack-specific names.
                        componentMap.put("com.welrovan.plauncher:drawable/ic_quick_setting", "ic_tool_box_quick_setting");
                        componentMap.put("com.welrovan.plauncher:drawable/ic_hide_app", "ic_tool_box_hide_app");
                    }
                }
            }
        } catch (Exception e) {
            // A failure while loading or remapping only prints a stack trace. The cache still
            // works, using whatever theme state the loader holds.
            e.printStackTrace();
        }

        mIconDpi = inv.fillResIconDpi;

        // The database is given the profile's icon bitmap size.
        mIconDb = new IconDB(mContext, inv.iconBitmapSize);
        mLowResCanvas = new Canvas();
        mLowResPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Uses the class named in the icon_provider_class string resource when one is set, so the
        // provider can be swapped without code changes here.
        mIconProvider = Utilities.getOverrideObject(IconProvider.class, context,
                com.welrovan.plauncher.R.string.icon_provider_class);

        // Obtains the shared worker looper from LauncherModel, so icon work runs on the same
        // thread as the model's other background work.
        mWorkerHandler = new Handler(LauncherModel.getWorkerLooper());

        mActivityBgColor = Themes.getColorPrimary(context, com.welrovan.plauncher.R.style.LauncherTheme);
        mPackageBgColor = Themes.getColorPrimary(context, com.welrovan.plauncher.R.style.WidgetContainerTheme);

        mLowResOptions = new BitmapFactory.Options();
        // Only low-res decodes use these options. Full-res blobs are decoded with null options in
        // getEntryFromDB.
        mLowResOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    /**
     * Removes the in-memory entry for the supplied ComponentName.
     */
    public synchronized void remove(ComponentName componentName, UserHandle user) {
        // Drops only the memory entry. The database row stays, so the next cacheLocked call for
        // this key reads it back from the database.
        mCache.remove(new ComponentKey(componentName, user));
    }

    /**
     * Remove any records for the supplied package.
     */
    public synchronized void removeIconsForPkg(String packageName, UserHandle user) {
        // Memory first, then the database. The LIKE pattern packageName + "/%" matches every
        // flattened "pkg/class" name of the package, including the synthetic package key
        // "pkg/pkg." from getPackageKey.
        removeFromMemCacheLocked(packageName, user);
        long userSerial = mUserManager.getSerialNumberForUser(user);
        mIconDb.delete(
                "componentName LIKE ? AND profileId = ?",
                new String[]{packageName + "/%", Long.toString(userSerial)});
    }

    /**
     * The keys are collected first and removed in a second loop, because removing from mCache
     * while iterating its keySet would throw ConcurrentModificationException. The caller must hold
     * the instance monitor.
     */
    private void removeFromMemCacheLocked(String packageName, UserHandle user) {
        HashSet<ComponentKey> forDeletion = new HashSet<ComponentKey>();
        for (ComponentKey key: mCache.keySet()) {
            if (key.componentName.getPackageName().equals(packageName)
                    && key.user.equals(user)) {
                forDeletion.add(key);
            }
        }
        for (ComponentKey condemned: forDeletion) {
            mCache.remove(condemned);
        }
    }

    /**
     * Updates the entries related to the given package in memory and persistent DB.
     */
    public synchronized void updateIconsForPkg(String packageName, UserHandle user) {
        // Clears everything for the package, then rebuilds one entry per launcher activity. Since
        // memory was just emptied, passing replaceExisting false still forces a fresh build. If
        // the package is missing, the catch leaves it fully removed.
        removeIconsForPkg(packageName, user);
        try {
            PackageInfo info = mPackageManager.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            long userSerial = mUserManager.getSerialNumberForUser(user);
            for (LauncherActivityInfoCompat app : mLauncherApps.getActivityList(packageName, user)) {
                addIconToDBAndMemCache(app, info, userSerial, false /*replace existing*/);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * Not synchronized: each database write goes through the synchronized addIconToDBAndMemCache
     * on the worker thread. ignorePackagesForMainUser lists packages whose rows must survive even
     * though PackageManager does not report them, and it applies only to the calling process's own
     * user.
     */
    public void updateDbIcons(Set<String> ignorePackagesForMainUser) {
        // Remove all active icon update tasks.
        mWorkerHandler.removeCallbacksAndMessages(ICON_UPDATE_TOKEN);

        // Refreshed before any row is compared, so the freshness check below uses the current
        // system state string.
        mIconProvider.updateSystemStateString();
        for (UserHandle user : mUserManager.getUserProfiles()) {
            // Query for the set of apps
            final List<LauncherActivityInfoCompat> apps = mLauncherApps.getActivityList(null, user);
            // Stop if this user has no apps
            if (apps == null || apps.isEmpty()) {
                // This returns from the whole method, not just the loop iteration. A profile with
                // no apps therefore also stops processing of every profile listed after it.
                return;
            }

            Set<String> ignorePackages;
            if (android.os.Process.myUserHandle().equals(user)) {
                ignorePackages = ignorePackagesForMainUser;
            } else {
                ignorePackages = Collections.emptySet();
            }

            long userSerial = mUserManager.getSerialNumberForUser(user);

            // Build a map of package names to package info
            PackageManager pm = mContext.getPackageManager();
            HashMap<String, PackageInfo> pkgInfoMap = new HashMap<>();

            // Includes packages that were uninstalled but kept their data, so rows for them are
            // not treated as orphaned.
            for (PackageInfo pkgInfo :
                    pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES)) {
                pkgInfoMap.put(pkgInfo.packageName, pkgInfo);
            }

            HashMap<ComponentName, LauncherActivityInfoCompat> componentMap = new HashMap<>();

            // Only apps that would get the plain, unshaped app icon are queued. An app that has a
            // shape, mask, scale or themed drawable is not in componentMap. Its row is kept while
            // fresh and deleted once stale, and cacheLocked rebuilds it on demand.
            for (LauncherActivityInfoCompat app : apps) {
                // Apps under a styled theme, an icon mask, a scale or a themed icon are not queued
                if (!TextUtils.equals(mIconShape, "com.oro.launcher.o.round")
                        && !TextUtils.equals(mIconShape, "com.oro.launcher.o.teardrop")
                        && !TextUtils.equals(mIconShape, "com.oro.launcher.o.square")
                        && !TextUtils.equals(mIconShape, "com.oro.launcher.o.s8")
                        && !TextUtils.equals(mIconShape, "com.oro.launcher.o.ios")
                        && (mThemeUtil == null || !mThemeUtil.hasIconMask() && mThemeUtil.getScale() == 1.0f)
                        && (mThemeUtil == null || app.getComponentName() == null
                        || TextUtils.isEmpty(mThemeUtil.getComponentDrawable(app.getComponentName().toString())))) {
                    componentMap.put(app.getComponentName(), app);
                }
            }

            // Diff the cached componentNames with the loaded apps to find what to remove from DB.
            HashSet<Integer> itemsToRemove = new HashSet<>();
            // Stale rows whose activity is still present. They are rebuilt with replaceExisting
            // true.
            Stack<LauncherActivityInfoCompat> appsToUpdate = new Stack<>();

            Cursor c = null;
            try {
                // Loads only the stored metadata, not the bitmaps, for the current profile.
                c = mIconDb.query(
                        new String[]{"rowid", "componentName",
                                "lastUpdated", "version",
                                "system_state"},
                        "profileId = ? ",
                        new String[]{Long.toString(userSerial)});

                final int indexComponent = c.getColumnIndex("componentName");
                final int indexLastUpdate = c.getColumnIndex("lastUpdated");
                final int indexVersion = c.getColumnIndex("version");
                final int rowIndex = c.getColumnIndex("rowid");
                final int systemStateIndex = c.getColumnIndex("system_state");

                while (c.moveToNext()) {
                    ComponentName component = ComponentName.unflattenFromString(
                            c.getString(indexComponent));
                    PackageInfo info = pkgInfoMap.get(component.getPackageName());
                    // The package is no longer installed. Its row is dropped from memory and the
                    // database unless the caller asked to keep that package.
                    if (info == null) {
                        if (!ignorePackages.contains(component.getPackageName())) {
                            remove(component, user);
                            itemsToRemove.add(c.getInt(rowIndex));
                        }
                        continue;
                    }
                    // Data-only packages keep their row. Because this continues before
                    // componentMap.remove, a launchable component of such a package stays in
                    // componentMap and is queued as a new entry.
                    if ((info.applicationInfo.flags & ApplicationInfo.FLAG_IS_DATA_ONLY) != 0) {
                        // Package has no code installed, skip it.
                        continue;
                    }
                    final long updateTime = c.getLong(indexLastUpdate);
                    final int version = c.getInt(indexVersion);
                    // Removed before the freshness check, so a fresh row also takes its app out of
                    // the set that will be added as new.
                    LauncherActivityInfoCompat app = componentMap.remove(component);
                    // A row is fresh only when all three values match. For example, stored version
                    // 12 against installed versionCode 13 marks it stale, and a changed system
                    // state does the same even if version and update time match.
                    if (version == info.versionCode && updateTime == info.lastUpdateTime
                            && TextUtils.equals(c.getString(systemStateIndex),
                            mIconProvider.getIconSystemState())) {
                        continue;
                    }
                    // The row is stale and its activity is no longer a candidate, either because
                    // it vanished or because the filter above excluded it. The row is deleted
                    // instead of rebuilt.
                    if (app == null) {
                        remove(component, user);
                        itemsToRemove.add(c.getInt(rowIndex));
                    } else {
                        appsToUpdate.add(app);
                    }
                }
            } catch (SQLiteException e) {
                if (c != null) {
                    c.close();
                    c = null;
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // The deletions run after the cursor is closed, in one statement built from the
            // collected row ids.
            if (!itemsToRemove.isEmpty()) {
                // Remove dead items
                mIconDb.delete(Utilities.createDbSelectionQuery("rowid", itemsToRemove),
                        null);
            }
            // Nothing is new or stale for this profile, so no task is queued.
            if (componentMap.isEmpty() && appsToUpdate.isEmpty()) {
                continue;
            }

            // Any remaining items in componentMap are new entries which were not present in the cache
            Stack<LauncherActivityInfoCompat> appsToAdd = new Stack<>();
            // Whatever is still in componentMap had no row at all, so these are first-time
            // entries.
            appsToAdd.addAll(componentMap.values());
            // One task per profile. It processes its two stacks one app per worker message.
            new SerializedIconUpdateTask(this, userSerial,
                    pkgInfoMap, appsToAdd, appsToUpdate).scheduleNext();
        }
    }

    /**
     * Fill in {@param infoInOut} with the icon and label for {@param info}.
     */
    public synchronized void getTitleAndIcon(ItemInfoWithIcon infoInOut, LauncherActivityInfoCompat info,
            boolean useLowResIcon) {
        // Wraps the given info so that it is never looked up again. useBadging is false, so
        // cacheLocked will not fall back to the package entry.
        getTitleAndIcon(infoInOut, Provider.of(info), false, useLowResIcon);
    }

    /**
     * Fill in {@param infoInOut} with the corresponding icon and label.
     */
    public synchronized void getTitleAndIcon(ItemInfoWithIcon infoInOut, boolean useLowResIcon) {
        // An item with no target component cannot be looked up. It gets the user's default icon
        // and empty labels, and it is marked as high-res so nobody schedules a reload.
        if (infoInOut.getTargetComponent() == null) {
            infoInOut.iconBitmap = getDefaultIcon(infoInOut.user);
            infoInOut.title = "";
            infoInOut.contentDescription = "";
            infoInOut.usingLowResIcon = false;
        } else {
            // The provider resolves the activity only when cacheLocked asks for it. useBadging
            // true lets cacheLocked fall back to the package's icon and label when the activity
            // cannot be found.
            getTitleAndIcon(infoInOut, new ActivityInfoProvider(this,
                    infoInOut.getIntent(), infoInOut.user), true, useLowResIcon);
        }
    }

    /**
     * Built once per user and reused. The target SDK passed is N_MR1 + 1, that is API 26.
     */
    public synchronized Bitmap getDefaultIcon(UserHandle myUserHandle) {
        if (!mDefaultIcons.containsKey(myUserHandle)) {
            mDefaultIcons.put(myUserHandle, LauncherIcons.createBadgedIconBitmap(
                    getFullResDefaultActivityIcon(), myUserHandle, mContext,
                    Build.VERSION_CODES.N_MR1 + 1));
        }
        return mDefaultIcons.get(myUserHandle);
    }


    /**
     * Package-level variant: it resolves through the synthetic package key and can fill the entry
     * from PackageManager when the database has no row.
     */
    public synchronized void getTitleAndIconForApp(
            PackageItemInfo applicationInfo, boolean useLowResIcon) {
        CacheEntry entry = getEntryForPackageLocked(
                applicationInfo.packageName, applicationInfo.user, useLowResIcon);
        applyCacheEntry(entry, applicationInfo);
    }

    /**
     * Shared path for both public getTitleAndIcon overloads. It resolves an entry, then copies it
     * into the item.
     */
    private synchronized void getTitleAndIcon(
            ItemInfoWithIcon infoInOut, Provider<LauncherActivityInfoCompat> activityInfoProvider,
            boolean useBadging, boolean useLowResIcon) {
        CacheEntry entry = cacheLocked(infoInOut.getTargetComponent(), activityInfoProvider,
                infoInOut.user, useBadging, useLowResIcon);
        applyCacheEntry(entry, infoInOut);
    }

    /**
     * A null cached icon falls back to the user's default icon, so items never receive a null
     * bitmap from here.
     */
    private void applyCacheEntry(CacheEntry entry, ItemInfoWithIcon info) {
        info.title = Utilities.trim(entry.title);
        info.contentDescription = entry.contentDescription;
        info.iconBitmap = (entry.icon == null) ? getDefaultIcon(info.user) : entry.icon;
        info.usingLowResIcon = entry.isLowResIcon;
    }

    /**
     * Adds a default package entry in the cache. This entry is not persisted.
     */
    public synchronized void cachePackageInstallInfo(String packageName, UserHandle user,
            Bitmap icon, CharSequence title) {
        // Every memory entry of the package is cleared, its activities included, before the
        // placeholder entry is set up.
        removeFromMemCacheLocked(packageName, user);

        // The synthetic package key, so this placeholder is what getEntryForPackageLocked returns
        // until it is replaced.
        ComponentKey cacheKey = getPackageKey(packageName, user);
        CacheEntry entry = mCache.get(cacheKey);

        // For icon caching, do not go through DB. Just update the in-memory entry.
        if (entry == null) {
            entry = new CacheEntry();
            mCache.put(cacheKey, entry);
        }
        // An empty title or a null icon leaves the existing value, so a partial update keeps the
        // rest of the placeholder.
        if (!TextUtils.isEmpty(title)) {
            entry.title = title;
        }
        if (icon != null) {
            entry.icon = LauncherIcons.createIconBitmap(icon, mContext);
        }
    }

    // Helper methods for load operation

    /**
     * Builds the icon and label of the given activity and stores them in memory and in the
     * launcher database.
     */
    synchronized void addIconToDBAndMemCache(LauncherActivityInfoCompat app, PackageInfo packageInfo,
            long userSerial, boolean replaceExisting) {
        // Shared by updateIconsForPkg and SerializedIconUpdateTask. The memory entry may end up
        // with a themed icon, while the database row receives the app's own icon whenever one was
        // obtained.
        UserHandle user = app.getUser().getUser();
        ComponentKey key = new ComponentKey(app.getComponentName(), user);
        CacheEntry entry = null;
        Bitmap larBitmap = null; //largeAppIcon

        // Without replaceExisting, a cached entry is reused only if it has a high-res, non-null
        // icon. Otherwise it is rebuilt below.
        if (!replaceExisting) {
            entry = mCache.get(key);

            // We can't reuse the entry if the high-res icon is not present.
            if (entry == null || entry.isLowResIcon || entry.icon == null) {
                entry = null;
            }
        }

        if (entry == null) {
            entry = new CacheEntry();

            ComponentName componentName = app.getComponentName();
            String componentString = componentName.toString();
            Drawable drawable = null;
            // A calendar drawable takes priority over the pack's ordinary component drawable.
            String componentDrawableName = mThemeUtil.getCalendarDrawableName(componentString);
            if (componentDrawableName == null) {
                componentDrawableName = mThemeUtil.getComponentDrawable(componentString);
            } else {
                hasThemeCalendarSupport = true;
            }
            String packageName = componentName.getPackageName();
            String className = componentName.getClassName();
            ChangeIconPreference prefs = ChangeIconPreference.getInstance(mContext);
            // A non-null stored title means the user customized this component. Its replacement
            // bitmap is read in the current format first, then in the older one.
            String titleChanged = prefs.getValue(packageName, className);

            if (titleChanged != null) {
                entry.title = titleChanged;
                Bitmap bitmap = ChangeIconPreference.getBitmap(packageName, className);
                if (bitmap == null) {
                    bitmap = ChangeIconPreference.getBitmapOld(packageName, className);
                }
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    // A user bitmap overrides the calendar drawable, so the calendar flag is
                    // cleared.
                    if (hasThemeCalendarSupport) {
                        hasThemeCalendarSupport = false;
                    }
                }
            }

            // Only tried when no user bitmap was found and the pack names a drawable for this
            // component.
            if (drawable == null && !TextUtils.isEmpty(componentDrawableName)) {
                Resources res = null;

                String currentThemePackageName;
                currentThemePackageName = mThemeUtil.getThemePackage();
                //current icons from other icon theme should load from sd card.
                boolean loadFromSdCard = !AppUtil.isInstalledPackage(mContext, mThemePkgName)
                        || (!TextUtils.equals(mThemePkgName, "com.oro.launcher.Native") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.round") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.teardrop") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8_no_unity") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.ios") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.square"));
                if (loadFromSdCard) {
                    Drawable d = getIconFromSdCard(componentDrawableName, mThemeFileName);
                    if (d != null) {
                        drawable = d;
                    }
                }

                // Falls back to the theme package's resources. If that package is missing, res
                // stays null and getOtherThemeIcon returns null.
                if (drawable == null) {
                    try {
                        res = mPackageManager.getResourcesForApplication(currentThemePackageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    drawable = getOtherThemeIcon(res, currentThemePackageName,
                            componentDrawableName);
                    if (drawable != null) {
                        Log.e("Launcher.IconCache", ">>><><><><>" + componentString);
                    }
                }
            }

            // A themed drawable was found. The app's own icon is obtained first, from the database
            // or built fresh, and kept in larBitmap for the database row. Then entry.icon is
            // replaced by the themed bitmap for memory.
            if (drawable != null) {
                try {
                    // With lowRes false this reads the full-res column, and it also fills the
                    // title and content description from the stored row.
                    if (!getEntryFromDB(key, entry, false)) {
                        Drawable defaultDrawable;
                        // No DB entry: fall back to the app's own icon
                        defaultDrawable = getFullResIcon(app);
                        entry.icon = LauncherIcons.createBadgedIconBitmap(defaultDrawable,
                                app.getUser().getUser(), mContext,
                                app.getApplicationInfo().targetSdkVersion);
                    }

                    if (entry.icon != null) {
                        larBitmap = entry.icon;
                    }

                    entry.icon = LauncherIcons.createBadgedIconBitmap(drawable,
                            UserHandleCompat.myUserHandle().getUser(), mContext,
                            app.getApplicationInfo().targetSdkVersion);
                } catch(Exception exception){
                }
            }

            // No themed or user drawable: memory and the database both get the app's own badged
            // icon.
            if(drawable == null) {
                entry.icon = LauncherIcons.createBadgedIconBitmap(getFullResIcon(app),
                        app.getUser().getUser(), mContext,
                        app.getApplicationInfo().targetSdkVersion);
                if (entry.icon != null){
                    larBitmap = entry.icon;
                }
            }

            // Shapes apply only to icons without a themed or user drawable, and at most one branch
            // runs. The s8 style receives a flag that is true for exactly one hard-coded package.
            if (TextUtils.equals(mIconShape, "com.oro.launcher.o.round") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addN1Style(mContext, entry.icon);
            } else if (TextUtils.equals(mIconShape, "com.oro.launcher.o.teardrop") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addTeardropStyle(mContext, entry.icon);
            } else if (TextUtils.equals(mIconShape, "com.oro.launcher.o.square") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addSquareStyle(mContext, entry.icon);
            } else if (TextUtils.equals(mIconShape, "com.oro.launcher.o.s8") && drawable == null && entry.icon != null) {
                if ("com.whatsapp".equals(packageName)) {
                    entry.icon = Utilities.addS8Style(mContext, entry.icon, true);
                } else {
                    entry.icon = Utilities.addS8Style(mContext, entry.icon, false);
                }
            } else if (TextUtils.equals(mIconShape, "com.oro.launcher.o.ios") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addIOSStyle(mContext, entry.icon);
            } else if (drawable == null && entry.icon != null && (mThemeUtil.hasIconMask() || mThemeUtil.getScale() != 1.0f)) {
                try {
                    entry.icon = attachBelowUponBitmapDrawable(entry.icon,
                            entry.title != null ? entry.title.toString() : null);
                } catch (Exception e) {
                    AnalyticsAgent.reportError(mContext, e);
                }
            }
        }
        // The activity's label is used when neither a customization nor the database supplied one.
        if (entry.title == null || TextUtils.isEmpty(entry.title)) {
            entry.title = app.getLabel();
        }
        // Recomputed on every build, so the badge matches the user this entry belongs to.
        entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, user);
        mCache.put(key, entry);

        // Add the icon in the DB here, since these do not get written during
        // package updates.
        Bitmap fullBitmap = (larBitmap == null) ? entry.icon : larBitmap;
        // One fifth of the size on the activity background. For example, 192x192 becomes 38x38
        // through integer division.
        Bitmap lowResBitmap = generateLowResIcon(fullBitmap, mActivityBgColor);
        String label = entry.title.toString();
        String packageName = app.getApplicationInfo().packageName;
        ContentValues values = newContentValues(fullBitmap, lowResBitmap, label);
        addIconToDB(values, app.getComponentName(), packageInfo, userSerial);
    }

    /**
     * Completes the row with its key and freshness columns, which are the same three values
     * updateDbIcons compares later. insertOrReplace overwrites any earlier row for the same key.
     */
    private void addIconToDB(ContentValues values, ComponentName key,
            PackageInfo info, long userSerial) {
        values.put("componentName", key.flattenToString());
        values.put("profileId", userSerial);
        values.put("lastUpdated", info.lastUpdateTime);
        values.put("version", info.versionCode);
        mIconDb.insertOrReplace(values);
    }

    // Loads the entry from DB if not present in memory. Might be called from a worker thread.
    private CacheEntry cacheLocked(ComponentName componentName,
            Provider<LauncherActivityInfoCompat> infoProvider, UserHandle user,
            boolean usePackageIcon, boolean useLowResIcon) {
        // Records the target SDK in a shared field. It is used later when the provider returns
        // null for a themed build, and also by getThemeIconFromIconCache.
        if (null != infoProvider.get()) {
            targetSdkVersion = infoProvider.get().getApplicationInfo().targetSdkVersion;
        }

        ComponentKey cacheKey = new ComponentKey(componentName, user);
        CacheEntry entry = mCache.get(cacheKey);
        // An entry is reloaded when it is missing, or when the caller wants high-res but only a
        // low-res icon is cached. A cached low-res entry satisfies a low-res request.
        if (entry == null || (entry.isLowResIcon && !useLowResIcon)) {
            entry = new CacheEntry();
            // The new entry goes into the map before it is filled. Its fields are then set in
            // place, so the reference returned at the end is the cached object.
            mCache.put(cacheKey, entry);

            String componentString = componentName.toString();
            // Same theme resolution as in addIconToDBAndMemCache: calendar name first, then the
            // pack's component drawable.
            String componentDrawableName = mThemeUtil.getCalendarDrawableName(componentString);
            if (componentDrawableName == null) {
                componentDrawableName = mThemeUtil.getComponentDrawable(componentString);
            } else {
                hasThemeCalendarSupport = true;
            }
            Drawable drawable = null;
            String packageName = componentName.getPackageName();
            String className = componentName.getClassName();
            ChangeIconPreference prefs = ChangeIconPreference.getInstance(mContext);
            // A stored customization supplies the title, and a replacement bitmap in either stored
            // format wins over any themed drawable.
            String titleChanged = prefs.getValue(packageName, className);

            if (titleChanged != null) {
                entry.title = titleChanged;
                Bitmap bitmap = ChangeIconPreference.getBitmap(packageName, className);
                if (bitmap == null) {
                    bitmap = ChangeIconPreference.getBitmapOld(packageName, className);
                }
                if (bitmap != null) {
                    drawable = new BitmapDrawable(mContext.getResources(), bitmap);
                    if (hasThemeCalendarSupport) {
                        hasThemeCalendarSupport = false;
                    }
                }
            }

            if (drawable == null && !TextUtils.isEmpty(componentDrawableName)) {
                Resources res = null;

                String currentThemePackageName;
                currentThemePackageName = mThemeUtil.getThemePackage();
                //current icons from other icon theme should load from sd card.
                boolean loadFromSdCard = !AppUtil.isInstalledPackage(mContext, mThemePkgName)
                        || (!TextUtils.equals(mThemePkgName, "com.oro.launcher.Native") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.round") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.teardrop") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8_no_unity") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.ios") &&
                        !TextUtils.equals(mThemePkgName, "com.oro.launcher.o.square"));
                if (loadFromSdCard) {
                    Drawable d = getIconFromSdCard(componentDrawableName, mThemeFileName);
                    if (d != null) {
                        drawable = d;
                    }
                }

                // Resource lookup in the theme package, used when storage gave nothing.
                if (drawable == null) {
                    try {
                        res = mPackageManager.getResourcesForApplication(currentThemePackageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    drawable = getOtherThemeIcon(res, currentThemePackageName,
                            componentDrawableName);
                    if (drawable != null) {
                        Log.e("Launcher.IconCache", ">>><><><><>" + componentString);
                    }
                }
            }

            // If building fails here, the exception is dropped and the icon stays null. When the
            // provider yields no info, the last target SDK seen is used. The database is not
            // consulted because drawable is set, and applyCacheEntry then shows the default icon.
            if (drawable != null) {
                try {
                    LauncherActivityInfoCompat themedInfo = infoProvider.get();
                    entry.icon = LauncherIcons.createBadgedIconBitmap(drawable,
                            UserHandleCompat.myUserHandle().getUser(), mContext,
                            themedInfo != null
                                    ? themedInfo.getApplicationInfo().targetSdkVersion
                                    : targetSdkVersion);
                } catch (Exception e) {
                }
            }

            LauncherActivityInfoCompat info = null;
            boolean infoQueried = false;
            // The database is consulted only for unthemed icons. useLowResIcon picks the low-res
            // or full-res column, and a hit also supplies the title.
            if (drawable == null && !getEntryFromDB(cacheKey, entry, useLowResIcon)) {
                info = infoProvider.get();
                infoQueried = true;
                // No database row: the activity's own icon is badged for the activity's user.
                if (info != null) {
                    entry.icon = LauncherIcons.createBadgedIconBitmap(getFullResIcon(info),
                            info.getUser().getUser(), mContext,
                            infoProvider.get().getApplicationInfo().targetSdkVersion);
                } else {
                    // The activity could not be resolved. With badging enabled, the package entry
                    // lends its icon and labels. getEntryForPackageLocked never returns null, so
                    // this check always passes.
                    if (usePackageIcon) {
                        CacheEntry packageEntry = getEntryForPackageLocked(
                                componentName.getPackageName(), user, false);
                        if (packageEntry != null) {
                            entry.icon = packageEntry.icon;
                            entry.title = packageEntry.title;
                            entry.contentDescription = packageEntry.contentDescription;
                        }
                    }
                    // Last resort is the shared default bitmap. Because it is the same instance,
                    // isDefaultIcon can recognize it later.
                    if (entry.icon == null) {
                        entry.icon = getDefaultIcon(user);
                    }
                }
            }

            // Apply the icon style of the selected built-in theme
            String themePkgName = mIconShape;
            if (TextUtils.equals(themePkgName, "com.oro.launcher.o.round") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addN1Style(mContext, entry.icon);
            } else if (TextUtils.equals(themePkgName, "com.oro.launcher.o.teardrop") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addTeardropStyle(mContext, entry.icon);
            } else if (TextUtils.equals(themePkgName, "com.oro.launcher.o.square") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addSquareStyle(mContext, entry.icon);
            } else if (TextUtils.equals(mIconShape, "com.oro.launcher.o.s8") && drawable == null && entry.icon != null) {
                if ("com.whatsapp".equals(packageName)) {
                    entry.icon = Utilities.addS8Style(mContext, entry.icon, true);
                } else {
                    entry.icon = Utilities.addS8Style(mContext, entry.icon, false);
                }
            } else if (TextUtils.equals(themePkgName, "com.oro.launcher.o.ios") && drawable == null && entry.icon != null) {
                entry.icon = Utilities.addIOSStyle(mContext, entry.icon);
            } else if (drawable == null && entry.icon != null && (mThemeUtil.hasIconMask() || mThemeUtil.getScale() != 1.0f)) {
                try {
                    entry.icon = attachBelowUponBitmapDrawable(entry.icon,
                            entry.title != null ? entry.title.toString() : null);
                    // After composing, the result is badged again for the calling process's user
                    // with API level M as the target SDK.
                    if (entry.icon != null) {
                        entry.icon = LauncherIcons.createBadgedIconBitmap(new BitmapDrawable(
                                mContext.getResources(), entry.icon), UserHandleCompat.myUserHandle().getUser(), mContext, Build.VERSION_CODES.M);
                    }
                } catch (Exception e) {
                    AnalyticsAgent.reportError(mContext, e);
                }
            }

            // Make sure the title and content description are loaded
            if (TextUtils.isEmpty(entry.title)) {
                if (info == null && !infoQueried) {
                    info = infoProvider.get();
                }
                if (info != null) {
                    entry.title = info.getLabel();
                    entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, user);
                }
            }
        }
        return entry;
    }

    /**
     * Package entries use the "pkg/pkg." key. The returned entry is never null. When the package
     * cannot be found, a blank entry comes back and is not cached, so the next call tries again.
     */
    private CacheEntry getEntryForPackageLocked(String packageName, UserHandle user,
            boolean useLowResIcon) {
        ComponentKey cacheKey = getPackageKey(packageName, user);
        CacheEntry entry = mCache.get(cacheKey);

        if (entry == null || (entry.isLowResIcon && !useLowResIcon)) {
            entry = new CacheEntry();
            boolean entryUpdated = true;

            // Check the DB first.
            if (!getEntryFromDB(cacheKey, entry, useLowResIcon)) {
                try {
                    // Packages of other users are looked up including uninstalled ones. The
                    // calling process's own user uses no flags.
                    int flags = android.os.Process.myUserHandle().equals(user) ? 0 :
                            PackageManager.GET_UNINSTALLED_PACKAGES;

                    PackageInfo info = mPackageManager.getPackageInfo(packageName, flags);

                    ApplicationInfo appInfo = info.applicationInfo;
                    if (appInfo == null) {
                        // Thrown only so that a missing ApplicationInfo shares the not-found
                        // handling below.
                        throw new PackageManager.NameNotFoundException("ApplicationInfo is null");
                    }
                    Drawable drawable = appInfo.loadIcon(mPackageManager);
                    Bitmap originalBitmap = LauncherIcons.createBadgedIconBitmap(
                            drawable, user, mContext, appInfo.targetSdkVersion);
                    // Package entries use the widget container color as their low-res background,
                    // unlike activities.
                    Bitmap lowResBitmap = generateLowResIcon(originalBitmap, mPackageBgColor);

                    entry.title = appInfo.loadLabel(mPackageManager);
                    entry.contentDescription = mUserManager.getBadgedLabelForUser(entry.title, user);
                    // Both sizes go to the database, but memory keeps only the size that was
                    // requested.
                    entry.icon = useLowResIcon ? lowResBitmap : originalBitmap;
                    entry.isLowResIcon = useLowResIcon;

                    ContentValues values = newContentValues(originalBitmap, lowResBitmap,
                            entry.title.toString());
                    addIconToDB(values, cacheKey.componentName, info,
                            mUserManager.getSerialNumberForUser(user));
                } catch (PackageManager.NameNotFoundException e) {
                    // The entry is left unfilled and not cached. Callers then see null icon and
                    // title fields.
                    entryUpdated = false;
                }
            }

            // Caches both database hits and freshly built entries.
            if (entryUpdated) {
                mCache.put(cacheKey, entry);
            }
        }
        return entry;
    }

    /**
     * Gets an entry from the icon database.
     */
    private boolean getEntryFromDB(ComponentKey cacheKey, CacheEntry entry, boolean lowRes) {
        // Returns true only when a row exists, and then fills icon, title and content description.
        // A SQLite error counts as a miss.
        Cursor c = null;
        try {
            c = mIconDb.query(
                    new String[]{lowRes ? "icon_low_res" : "icon",
                            "label"},
                    "componentName = ? AND profileId = ?",
                    new String[]{
                            cacheKey.componentName.flattenToString(),
                            Long.toString(mUserManager.getSerialNumberForUser(cacheKey.user))});
            if (c.moveToNext()) {
                // The requested icon column is the first one in the projection, which
                // loadIconNoResize reads.
                entry.icon = loadIconNoResize(c, lowRes ? mLowResOptions : null);
                entry.isLowResIcon = lowRes;
                entry.title = c.getString(1);
                // A row without a label yields empty strings, so callers never see a null title
                // from here.
                if (entry.title == null) {
                    entry.title = "";
                    entry.contentDescription = "";
                } else {
                    entry.contentDescription = mUserManager.getBadgedLabelForUser(
                            entry.title, cacheKey.user);
                }
                return true;
            }
        } catch (SQLiteException e) {
            // Ignore
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Reads column 0 and decodes it as stored, with no scaling. A null blob or undecodable data
     * returns null, because the length access is inside the try block.
     */
    private static Bitmap loadIconNoResize(Cursor c, BitmapFactory.Options opts) {
        byte[] data = c.getBlob(0);
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Not synchronized as a whole. Only the drawing on the shared canvas is locked, so the size
     * calculation and bitmap allocation run outside the monitor.
     */
    private Bitmap generateLowResIcon(Bitmap icon, int color) {
        // With no background color, the icon is just scaled down with filtering and keeps its
        // alpha.
        if (color == 0) {
            return Bitmap.createScaledBitmap(icon, icon.getWidth() / 5, icon.getHeight() / 5,
                true);
        }
        // The opaque RGB_565 target is painted with the background color first. The full icon is
        // then drawn scaled into its bounds.
        Bitmap low = Bitmap.createBitmap(icon.getWidth() / 5, icon.getHeight() / 5,
                Bitmap.Config.RGB_565);
        synchronized (this) {
            mLowResCanvas.setBitmap(low);
            mLowResCanvas.drawColor(color);
            mLowResCanvas.drawBitmap(icon,
                    new Rect(0, 0, icon.getWidth(), icon.getHeight()),
                    new Rect(0, 0, low.getWidth(), low.getHeight()),
                    mLowResPaint);
            // Detaches the target so the shared canvas does not keep a reference to the returned
            // bitmap.
            mLowResCanvas.setBitmap(null);
        }
        return low;
    }

    /**
     * Returns a {@link Drawable} representing the fullResIcon for the given resource.
     */
    private Drawable getFullResIcon(Resources resources, int iconId) {
        // Falls back to the system default app icon when the resource is missing or its drawable
        // loads as null.
        Drawable d;
        try {
            d = resources.getDrawableForDensity(iconId, mIconDpi);
        } catch (Resources.NotFoundException e) {
            d = null;
        }

        return (d != null) ? d : getFullResDefaultActivityIcon();
    }

    public Drawable getFullResDefaultActivityIcon() {
        // Uses the framework's default app icon at the configured density, so this helper itself
        // never returns null.
        return getFullResIcon(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
    }

    public Drawable getFullResIcon(LauncherActivityInfoCompat info) {
        // Delegates to IconProvider at the configured density.
        return IconProvider.getIcon(info, mIconDpi);
    }

    /**
     * A missing package or an icon id of 0 both fall back to the system default icon.
     */
    public Drawable getFullResIcon(String packageName, int iconId) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    /**
     * Resolves resources through the activity's ApplicationInfo. A zero icon resource or missing
     * resources give the default icon.
     */
    public Drawable getFullResIcon(ActivityInfo info) {
        Resources resources;
        try {
            resources = mPackageManager.getResourcesForApplication(info.applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            resources = null;
        }
        if (resources != null) {
            int iconId = info.getIconResource();
            if (iconId != 0) {
                return getFullResIcon(resources, iconId);
            }
        }
        return getFullResDefaultActivityIcon();
    }

    /**
     * Stamps the current icon system state so that updateDbIcons can detect rows built under a
     * different state.
     */
    private ContentValues newContentValues(Bitmap icon, Bitmap lowResIcon, String label) {
        ContentValues values = new ContentValues();
        values.put("icon", Utilities.flattenBitmap(icon));
        values.put("icon_low_res", Utilities.flattenBitmap(lowResIcon));
        values.put("label", label);
        values.put("system_state", mIconProvider.getIconSystemState());
        return values;
    }

    /**
     * Builds a synthetic component whose class is the package name plus a dot. For example,
     * "com.a" becomes "com.a/com.a.", which no real activity key uses.
     */
    private static ComponentKey getPackageKey(String packageName, UserHandle user) {
        ComponentName cn = new ComponentName(packageName, packageName + ".");
        return new ComponentKey(cn, user);
    }

    /**
     * Clears all the persistent entries.
     */
    public synchronized void clear() {
        // Clears only the database. Memory entries stay until they are removed or replaced.
        mIconDb.clear();
    }

    /**
     * Last target SDK recorded by cacheLocked. It starts at 0 and is shared by every later themed
     * build that has no activity info.
     */
    private int targetSdkVersion;

    /**
     * Loads the title and icon of an item on the worker thread and hands the item back on the
     * main thread.
     */
    private static class IconUpdateRunnable implements Runnable {

        /**
         * A weak reference, so a queued runnable does not keep the cache alive. If the cache is
         * gone, the runnable does nothing.
         */
        private final WeakReference<IconCache> mCache;
        private final ItemInfoUpdateReceiver mCallback;
        private final ItemInfoWithIcon mInfo;

        public IconUpdateRunnable(IconCache cache, ItemInfoWithIcon info,
                ItemInfoUpdateReceiver receiver) {
            mCache = new WeakReference<>(cache);
            mInfo = info;
            mCallback = receiver;
        }

        public void run() {
            final IconCache iconCache = mCache.get();
            if (iconCache == null) {
                return;
            }

            // Runs on the worker thread with low-res allowed, so the first load can be served from
            // the smaller database column.
            iconCache.getTitleAndIcon(mInfo, true);

            // Call the callback on the UI thread so that the caller receiver can modify only
            // UI thread exclusive fields.
            iconCache.mMainThreadExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    // The same item object that was filled on the worker is handed back to the
                    // receiver.
                    mCallback.reapplyItemInfo(mInfo);
                }
            });
        }
    }

    /**
     * Task to update icon cache.
     */
    private static class SerializedIconUpdateTask implements Runnable {

        /**
         * Weak for the same reason as in IconUpdateRunnable: once the cache is collected, the
         * chain stops at its next run.
         */
        private final WeakReference<IconCache> mCache;
        private final Stack<LauncherActivityInfoCompat> mAppsToAdd;
        private final long mUserSerial;
        private final Map<String, PackageInfo> mPkgInfoMap;
        private final Stack<LauncherActivityInfoCompat> mAppsToUpdate;

        public SerializedIconUpdateTask(IconCache cache, long userSerial,
                Map<String, PackageInfo> pkgInfoMap, Stack<LauncherActivityInfoCompat> appsToAdd,
                Stack<LauncherActivityInfoCompat> appsToUpdate) {
            mCache = new WeakReference<IconCache>(cache);
            mUserSerial = userSerial;
            mPkgInfoMap = pkgInfoMap;
            mAppsToAdd = appsToAdd;
            mAppsToUpdate = appsToUpdate;
        }

        /**
         * The first posting carries ICON_UPDATE_TOKEN. uptimeMillis() + 1 schedules it for the
         * next millisecond.
         */
        public void scheduleNext() {
            IconCache cache = mCache.get();
            if (cache != null) {
                cache.mWorkerHandler.postAtTime(this, ICON_UPDATE_TOKEN, SystemClock.uptimeMillis() + 1);
            }
        }

        @Override
        public void run() {
            // The chain ends quietly if the cache has been collected.
            IconCache cache = mCache.get();
            if (cache == null) {
                return;
            }
            long start = SystemClock.uptimeMillis();

            boolean updateStarted = false;
            // New apps are handled before stale ones, and exactly one app per run. pop takes from
            // the top of the Stack, so apps come out in reverse insertion order.
            if (!mAppsToAdd.isEmpty()) {
                LauncherActivityInfoCompat app = mAppsToAdd.pop();
                // The package info comes from the map built when the task was created, so it
                // reflects the install state at that time.
                cache.addIconToDBAndMemCache(app, mPkgInfoMap.get(app.getComponentName().getPackageName()),
                        mUserSerial, false /*replace existing*/);
                updateStarted = true;
            } else if (!mAppsToUpdate.isEmpty()) {
                LauncherActivityInfoCompat app = mAppsToUpdate.pop();
                cache.addIconToDBAndMemCache(app, mPkgInfoMap.get(app.getComponentName().getPackageName()),
                        mUserSerial, true /*replace existing*/);
                updateStarted = true;
            }
            // Reposts only after doing work, so the chain ends once both stacks are empty.
            if (updateStarted) {
                long diff = SystemClock.uptimeMillis() - start;
                // Do not load more than 50 icons per sec
                cache.mWorkerHandler.postDelayed(this, Math.max(20 - diff, 1));
            }
        }
    }

    /**
     * A plain mutable holder. Callers of cacheLocked receive the cached instance itself, so
     * changing its fields changes the cache.
     */
    public static class CacheEntry {
        public Bitmap icon;
        public CharSequence title;
        public CharSequence contentDescription;
        public boolean isLowResIcon;
    }

    /**
     * Locks the map object rather than this instance. Only an existing entry is changed, a null
     * bitmap keeps the old icon, and the title is always overwritten, even with null.
     */
    public void resetComponentNameCache(ComponentKey componentKey, Bitmap bitmap, String title) {
        synchronized (mCache) {
            CacheEntry entry = mCache.get(componentKey);
            if (entry != null) {
                if (bitmap != null) {
                    entry.icon = bitmap;
                }
                entry.title = title;
            }
        }
    }

    /**
     * Returns at once. The item is filled later on the worker and delivered to the caller on the
     * main thread, and the returned request keeps the runnable and handler.
     */
    public IconLoadRequest updateIconInBackground(final ItemInfoUpdateReceiver caller,
            final ItemInfoWithIcon info) {
        IconUpdateRunnable r = new IconUpdateRunnable(this, info, caller);
        mWorkerHandler.post(r);
        return new IconLoadRequest(r, mWorkerHandler);
    }

    /**
     * The provider yields null, so the entry can come only from memory, a themed drawable, the
     * database or the default icon. The item is changed only when a real, non-default icon was
     * found.
     */
    public synchronized void updateTitleAndIcon(AppInfo application) {
        CacheEntry entry = cacheLocked(application.componentName,
                Provider.<LauncherActivityInfoCompat>of(null), application.user, false,
                application.usingLowResIcon);
        if (entry.icon != null && !isDefaultIcon(entry.icon, application.user)) {
            applyCacheEntry(entry, application);
        }
    }

    /**
     * Compares by reference. A default icon that was copied or created separately compares false,
     * and a user with no default created yet always gives false.
     */
    public boolean isDefaultIcon(Bitmap icon, UserHandle user) {
        return mDefaultIcons.get(user) == icon;
    }

    /**
     * Builds the themed icon for the calling process's user from the theme package resources.
     * Otherwise it returns the full-res database icon. If an entry already exists in memory, the
     * database read writes into that cached entry.
     */
    public Bitmap getThemeIconFromIconCache(ComponentName componentName) {
        ComponentKey componentKey = new ComponentKey(componentName, UserHandleCompat.myUserHandle().getUser());
        String currentThemePackageName = mThemeUtil.getThemePackage();
        String componentDrawableName = null;
        String currentName = mThemeUtil.getCalendarDrawableName(componentName.toString());
        if (currentName == null) {
            componentDrawableName = mThemeUtil.getComponentDrawable(componentName.toString());
        } else {
            componentDrawableName = currentName;
        }

        CacheEntry entry = mCache.get(componentKey);
        if (entry == null) {
            entry = new CacheEntry();
        }

        Bitmap bitmap = null;
        Drawable drawable = null;

        Resources res = null;

        try {
            res = mPackageManager.getResourcesForApplication(currentThemePackageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        drawable = getOtherThemeIcon(res, currentThemePackageName, componentDrawableName);

        if (drawable != null) {
            // Badged with the last target SDK recorded by cacheLocked, not the SDK of this
            // component.
            bitmap = LauncherIcons.createBadgedIconBitmap(drawable, UserHandleCompat.myUserHandle().getUser(), mContext, targetSdkVersion);
        } else {
            getEntryFromDB(componentKey, entry, false);
            if (entry.icon != null) {
                bitmap = entry.icon;
            }
        }
        return bitmap;
    }

    /**
     * Returns null when the resources are null, the name is empty, or the theme package has no
     * drawable of that name. A found id that fails to load falls back to the default icon.
     */
    private Drawable getOtherThemeIcon(Resources res, String currentThemePackageName, String componentDrawableName) {
        Drawable drawable = null;
        if (res != null && !TextUtils.isEmpty(componentDrawableName)) {
            int id = res.getIdentifier(componentDrawableName, "drawable", currentThemePackageName);
            if (id != 0) {
                drawable = getFullResIcon(res, id);
            }
        }
        return drawable;
    }

    /**
     * The path is the theme root, the theme folder, and the drawable name with a .png suffix. For
     * example, folder "Blue" and name "ic_x" give THEME_FILE_PATH + "Blue/ic_x.png". A missing
     * file or a read error gives null.
     */
    public static Drawable getIconFromSdCard(String componentDrawableName, String mThemeFileName) {
        Drawable drawable = null;
        if (componentDrawableName != null && mThemeFileName != null) {
            String filePath = null;
            filePath = FileUtil.THEME_FILE_PATH + mThemeFileName + "/" + componentDrawableName + ".png";
            File file = new File(filePath);

            try {
                if (file.exists()) {
                    drawable = Drawable.createFromPath(filePath);
                }
            } catch (Exception e) {
                // swallow
            }
        }
        return drawable;
    }

    /**
     * The pack's own drawer icon comes first. Without one, an installed or built-in theme gives a
     * bundled drawable only for the two s8 names and null otherwise. Any other theme reads
     * "allapps" from storage.
     */
    public final Drawable getThemeAllAppsIcon() {
        Drawable drawable = mThemeUtil.getAppDrawerIcon();
        if (drawable == null) {
            if (AppUtil.isInstalledPackage(mContext, mThemePkgName) || TextUtils.equals(mThemePkgName, "com.oro.launcher.Native") || TextUtils.equals(mThemePkgName, "com.oro.launcher.o") ||
                    TextUtils.equals(mThemePkgName, "com.oro.launcher.o.round") || TextUtils.equals(mThemePkgName, "com.oro.launcher.o.teardrop") ||
                    TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8") || TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8_no_unity") ||
                    TextUtils.equals(mThemePkgName, "com.oro.launcher.o.ios") || TextUtils.equals(mThemePkgName, "com.oro.launcher.o.square")) {
                if (TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8") ||
                        TextUtils.equals(mThemePkgName, "com.oro.launcher.o.s8_no_unity")) {
                    drawable = mContext.getResources().getDrawable(com.welrovan.plauncher.R.drawable.theme_s8_allapps);
                }
            } else {
                drawable = getIconFromSdCard("allapps", mThemeFileName);
            }
        }
        return drawable;
    }

    /**
     * Combines the icon with the theme's back, upon and mask images.
     */
    public final Bitmap attachBelowUponBitmapDrawable(Bitmap icon, String title) {
        Bitmap result = null;
        BitmapDrawable belowDrawable = (BitmapDrawable) mThemeUtil.getRandomIconBack(title);
        BitmapDrawable uponDrawable = (BitmapDrawable) mThemeUtil.getRandomIconUpon(title);
        BitmapDrawable maskDrawable = (BitmapDrawable) mThemeUtil.getIconMask();
        BitmapProvider bitmapProvider = mThemeUtil.getThemeInfo();
        if (belowDrawable != null) {
            Bitmap below = belowDrawable.getBitmap();
            Bitmap upon = uponDrawable == null ? null : uponDrawable.getBitmap();
            Bitmap mask = maskDrawable == null ? null : maskDrawable.getBitmap();
            Bitmap iconCopy;
            try {
                // Composing works on a mutable ARGB_8888 copy. If copying fails, the unstyled icon
                // is returned.
                iconCopy = icon.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return icon;
            }
            Bitmap composed = IconPackLoader.composeIcon(below, iconCopy, upon, mask, mThemeUtil.getScale());
            if (composed != null) {
                // When the theme has a bitmap provider, the result is a cropped copy of composed.
                if (bitmapProvider != null) {
                    Rect rect = new Rect(0, 0, composed.getWidth(), composed.getHeight());
                    if (composed != null && !composed.isRecycled()) {
                        Bitmap.Config config = composed.getConfig();
                        Bitmap cropped = Bitmap.createBitmap(rect.width(), rect.height(), config);
                        new Canvas(cropped).drawBitmap(composed, 0 - rect.left, 0 - rect.top, null);
                        result = cropped;
                    }
                } else {
                    result = composed;
                }
            } else {
                result = ((BitmapDrawable) getFullResDefaultActivityIcon()).getBitmap();
            }
        } else if (maskDrawable != null) {
            Bitmap mask = maskDrawable.getBitmap();
            Bitmap iconCopy;
            try {
                iconCopy = icon.copy(Bitmap.Config.ARGB_8888, true);
            } catch (Exception e) {
                return icon;
            }
            // Mask-only themes skip the back, upon and scale entirely.
            result = IconPackLoader.applyMask(iconCopy, mask);
            if (result == null) {
                result = ((BitmapDrawable) getFullResDefaultActivityIcon()).getBitmap();
            }
        } else {
            result = icon;
        }
        return result;
    }

    /**
     * Exposes the loader built in the constructor. Callers share the same instance and its
     * component map.
     */
    public IconPackLoader getmThemeUtil() {
        return mThemeUtil;
    }
}
