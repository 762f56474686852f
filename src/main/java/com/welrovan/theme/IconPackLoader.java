/*
 * Loads an icon-pack theme, either from an installed package or from this app's own resources, and
 * builds themed launcher icons from it. loadTheme picks the package and the appfilter resource
 * name and creates a package context. It then either reads a drawable category list or parses the
 * appfilter XML, trying a pull parser first and a DOM parse on failure. The parse fills instance
 * fields: a component-to-drawable map, calendar prefixes, back and upon drawable lists, a mask and
 * a scale. The getters read these fields, so loadTheme must run before them. Static helpers
 * composite bitmaps and keep theme names, likes and dock components in default shared preferences.
 */
package com.welrovan.theme;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.charging.util.DeviceIds;
import com.welrovan.theme.provider.BitmapProvider;
import com.welrovan.theme.store.item.ThemeInfo;
import com.welrovan.theme.store.store.DisplayUtil;
import com.lib.lib.UpvoteClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances hold the parsed state of the most recently loaded theme name, and reverseMapping,
 * fixed at construction, sets the direction of the component map.
 */
public final class IconPackLoader {

    public static String defaultDialerCn = "default_dialer_cn";
    public static String defaultContactsCn = "default_contacts_cn";
    public static String defaultSmsCn = "default_sms_cn";
    public static String defaultBrowserCn = "default_browser_cn";
    public static String defaultCameraCn = "default_camera_cn";
    /**
     * When true, componentDrawables maps component name to drawable name; when false it maps
     * drawable name to component name, and loadTheme tries the drawable category list first.
     */
    private boolean reverseMapping;
    /**
     * DOM parser used only by the fallback path; it stays null if the factory cannot configure
     * one.
     */
    private DocumentBuilder documentBuilder;
    private String themePackage;
    private Context themeContext;
    private Context context;
    /**
     * Key direction follows reverseMapping; loadAppFilter empties and refills it on each theme
     * load, and two getters hand it out directly.
     */
    private HashMap<String, String> componentDrawables;
    /**
     * Component name to drawable-name prefix; appending a day number gives a calendar icon name.
     */
    private HashMap<String, String> calendarPrefixes;
    /**
     * Null until the first iconback tag of a load fills it; later iconback tags in the same load
     * are skipped because of the null check.
     */
    private ArrayList<Drawable> iconBacks;
    private ArrayList<Drawable> iconUpons;
    private Drawable iconMask;
    /**
     * Fraction of the icon size the masked icon occupies in composeIcon; 1.0 unless the appfilter
     * has a scale tag.
     */
    private float scale = 1.0f;
    static int counter = 0;
    /**
     * Keyed by the first character of a package name, so all packages sharing a first letter get
     * the same back drawable until the next theme load clears it.
     */
    private HashMap<String, Drawable> randomBackCache;
    private HashMap<String, Drawable> randomUponCache;
    private Random random;
    private BitmapProvider themeInfo;
    /**
     * Drawable names from the theme's drawable XML in document order, with category titles marked
     * by a leading "<>".
     */
    private ArrayList<String> categories;
    private String appFilterName;
    private String lastThemeName;
    /**
     * Set true by loadTheme for names that are neither installed packages nor built-in names; the
     * parsers then load drawables that are missing from resources from the saved theme file.
     */
    private boolean usesStoreIcons;

    /**
     * Builds the DOM parser up front; a configuration failure is swallowed and leaves
     * documentBuilder null.
     */
    public IconPackLoader(boolean reverseMapping) {
        try {
            documentBuilder = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
        } catch (ParserConfigurationException e) {
        }
        this.reverseMapping = reverseMapping;
    }

    /**
     * Reads the counter under name plus "_like_num", e.g. name "blue" reads key "blue_like_num".
     */
    public static int getLikeNum(Context context, String name, int defaultNum) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                name + "_like_num", defaultNum);
    }

    /**
     * Returns an empty string when no component was saved for that name.
     */
    public static String getCustomDockCn(Context context, String name) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                "custom_dock_cn_key_" + name, "");
    }

    /**
     * An absent key yields an empty string, never null.
     */
    public static String getStringPref(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(
                key,
                ""
        );
    }

    /**
     * Themes without a zip URL are voted under the third-party class by package name; others go
     * under the theme class by display name, both with the advertising id.
     */
    public static void sendUpvote(Context context, ThemeInfo ti) {
        Bundle b = new Bundle();

        if (ti.zipUrl == null) {
            b.putString("gaid", DeviceIds.getAdvertisingId(context));
            b.putString("class", "third_party_themes");
            b.putString("name", ti.packageName);
            b.putString("vote", "1");
        } else {
            b.putString("gaid", DeviceIds.getAdvertisingId(context));
            b.putString("class", "theme");
            b.putString("name", ti.name);
            b.putString("vote", "1");
        }

        // Posting is handed to UpvoteClient; nothing is returned or checked here.
        UpvoteClient.post("http://203.0.113.10:8010/upvote/get_upvote.php", b);

    }

    /**
     * Same split as sendUpvote with vote "-1"; only the branch with a zip URL adds the advertising
     * id.
     */
    public static void sendDownvote(Context context, ThemeInfo ti) {
        Bundle b = new Bundle();
        if (ti.zipUrl == null) {
            b.putString("class", "third_party_themes");
            b.putString("name", ti.packageName);
            b.putString("vote", "-1");
        } else {
            b.putString("gaid", DeviceIds.getAdvertisingId(context));
            b.putString("class", "theme");
            b.putString("name", ti.name);
            b.putString("vote", "-1");
        }

        UpvoteClient.post("http://203.0.113.10:8010/upvote/get_upvote.php", b);
    }

    /**
     * Writes synchronously with commit, under the same key prefix that getCustomDockCn reads.
     */
    public static void saveCustomDockCn(Context context, String type, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                "custom_dock_cn_key_" + type, value
        ).commit();
    }


    /**
     * Passes the full icon bounds as the target rect, so the icon is drawn unscaled before the
     * mask cuts it; maskBitmap recycles the input icon when a mask is used.
     */
    public static Bitmap applyMask(Bitmap icon, Bitmap iconMask) {
        final int w = icon.getWidth();
        final int h = icon.getHeight();
        return maskBitmap(icon, iconMask, new Rect(0, 0, w, h));
    }

    /**
     * Layers the back stretched to full size, the icon masked and scaled about the centre, then
     * the upon overlay; the input icon is recycled and a new bitmap of the icon's size is
     * returned.
     */
    public static Bitmap composeIcon(Bitmap iconBack, Bitmap icon, Bitmap iconUpon, Bitmap iconMask, float scale) {
        // without a usable back the upon bitmap is returned unchanged
        if (iconBack == null || iconBack.isRecycled()) return iconUpon;

        // A missing or recycled icon, or a recycled upon bitmap, yields null, so callers must
        // handle null.
        if (icon == null || icon.isRecycled()) return null;
        if (iconUpon != null && iconUpon.isRecycled()) return null;

        // The output takes the icon's size; the back and upon bitmaps are stretched to fit it.
        final int iconWidth = icon.getWidth();
        final int iconHeight = icon.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        // create a canvas where we can draw on
        final Canvas canvas = new Canvas(bitmap);
        // The draw filter turns on anti-aliasing and bitmap filtering so stretched and scaled
        // bitmaps are smoothed.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        ));

        final Paint paint = new Paint();

        final int srcWidth = iconBack.getWidth();
        final int srcHeight = iconBack.getHeight();

        // Worked example: a 192x192 icon with scale 0.75 gives 144x144, so the rect below is
        // (24,24)-(168,168), centred with a 24-pixel margin on each side.
        final int scaledWidth = (int) (icon.getWidth() * scale);
        final int scaledHeight = (int) (icon.getHeight() * scale);
        final Rect src = new Rect(0, 0, srcWidth, srcHeight);
        final Rect dst = new Rect(0, 0, iconWidth, iconHeight);

        final Rect unscaledRect = new Rect(0, 0, icon.getWidth(), icon.getHeight());
        final Rect rect = new Rect(
                (iconWidth - scaledWidth) / 2, (iconHeight - scaledHeight) / 2,
                (iconWidth + scaledWidth) / 2, (iconHeight + scaledHeight) / 2
        );

        // draw the back bitmap over the whole canvas
        canvas.drawBitmap(iconBack, src, dst, paint);

        // maskBitmap returns the icon itself when there is no usable mask; otherwise it returns a
        // new bitmap of the icon's size and recycles the icon.
        Bitmap masked = maskBitmap(icon, iconMask, rect);

        // draw the scaled bitmap on the canvas
        canvas.drawBitmap(masked, unscaledRect, rect, paint);

        // The upon overlay is stretched over the whole output and drawn last, so it sits on top of
        // the back and the icon.
        if (iconUpon != null) {
            final int uponWidth = iconUpon.getWidth();
            final int uponHeight = iconUpon.getHeight();
            final Rect uponRect = new Rect(0, 0, uponWidth, uponHeight);
            canvas.drawBitmap(iconUpon, uponRect, dst, paint);
        }

        // The check is needed because maskBitmap may already have recycled the icon.
        if (!icon.isRecycled())
            icon.recycle();

        return bitmap;
    }

    /**
     * Draws the source into rect on a transparent bitmap of the source's size, then draws the mask
     * stretched over the whole bitmap to erase pixels. It returns the source unchanged when either
     * bitmap is missing or the mask is recycled.
     */
    private static Bitmap maskBitmap(Bitmap source, Bitmap mask, Rect rect) {
        if (source == null || mask == null || mask.isRecycled())
            return source;

        final int iconWidth = source.getWidth();
        final int iconHeight = source.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
        // create a canvas where we can draw on
        final Canvas canvas = new Canvas(bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(
                0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
        ));
        final Paint paint = new Paint();

        final int scaledWidth = mask.getWidth();
        final int scaledHeight = mask.getHeight();

        final Rect dst = new Rect(0, 0, iconWidth, iconHeight);

        // draw the scaled bitmap on the canvas
        canvas.drawBitmap(source, dst, rect, paint);

        final Rect src = new Rect(0, 0, scaledWidth, scaledHeight);

        // dst served only as the source rect above; it is reset to the full bitmap as the target
        // for the mask.
        dst.set(0, 0, iconWidth, iconHeight);

        bitmap.setHasAlpha(true);
        // DST_OUT keeps destination alpha times one minus mask alpha, so opaque mask pixels clear
        // the icon and transparent ones keep it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(mask, src, dst, paint);

        // The source is recycled here, so callers must not reuse it after a masked call.
        if (!source.isRecycled())
            source.recycle();

        return bitmap;
    }


    /**
     * Returns null instead of throwing when the id is not found, e.g. id 0 from a failed
     * getIdentifier lookup.
     */
    private static Drawable loadDrawable(Resources res, int id) {
        Drawable d = null;
        try {
            d = res.getDrawable(id);
        } catch (Resources.NotFoundException e) {
        }
        return d;
    }

    /**
     * The saved preference wins; only its default depends on the DisplayUtil device checks, and
     * the prefersDefaultTheme branch sets the same value as the initial default.
     */
    public static String getThemePackageName(Context context) {
        String defaultTheme = "com.oro.launcher.o";
        if (DisplayUtil.isS8Device(context)) {
            defaultTheme = "com.oro.launcher.o.s8";
        } else if (DisplayUtil.prefersDefaultTheme(context)) {
            defaultTheme = "com.oro.launcher.o";
        }

        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_package_name", defaultTheme);

    }

    /**
     * Percent-encodes every character except unreserved ones and the listed set, so slash, colon,
     * question mark, ampersand and equals pass through, e.g. a space becomes %20 while "a/b?c=d"
     * stays as is.
     */
    public static String encodeUrlParam(String paramValue) {
        return Uri.encode(paramValue, "-![.:/,%?&=]");
    }

    /**
     * Defaults to the built-in theme name when nothing was saved.
     */
    public static String getThemeAppName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_app_name", "com.oro.launcher.o");
    }

    public static String getThemeFileName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_file_name", "");

    }

    /**
     * Reads key plus "_is_like", false when absent; setLiked writes the same key.
     */
    public static boolean isLiked(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key + "_is_like", false);
    }

    /**
     * Stores ComponentName.toString(), the "ComponentInfo{package/class}" form, not the flattened
     * form.
     */
    public static void saveComponent(Context context, String key, ComponentName componentName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                key, componentName.toString()
        ).commit();
    }

    public static void setLiked(Context context, String name, boolean isLiked) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(name + "_is_like", isLiked).commit();
    }

    /**
     * Scans each network reported by getAllNetworkInfo and returns true at the first one in the
     * CONNECTED state; false when the service is absent or the list is empty.
     */
    public static boolean isNetworkConnected(Activity a) {
        boolean isNetworkConnected = false;
        ConnectivityManager conn = (ConnectivityManager) a.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conn != null) {
            NetworkInfo[] networkInfos = conn.getAllNetworkInfo();
            if (networkInfos != null && networkInfos.length > 0) {
                for (int i = 0; i < networkInfos.length; i++) {
                    // Each network's state and type go to standard output while scanning.
                    System.out.println(i + "===状态===" + networkInfos[i].getState());
                    System.out.println(i + "===类型===" + networkInfos[i].getTypeName());
                    // 判断网络是否已经连接
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;
                        return isNetworkConnected;
                    }
                }
            }
        }

        return isNetworkConnected;
    }

    public static void setThemePackageName(Context context, String packageName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_package_name", packageName).commit();
    }

    public static void setThemeAppName(Context context, String appName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_theme_app_name", appName).commit();
    }

    /**
     * A null name is stored as an empty string, matching the default that getThemeFileName
     * returns.
     */
    public static void setThemeFileName(Context context, String themeFileName) {
        if (themeFileName == null) {
            themeFileName = "";
        }

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_file_name", themeFileName).commit();

    }

    public static void setLikeNum(Context context, String name, int likeNum) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(name + "_like_num", likeNum).commit();

    }

    /**
     * The maps are reused across loads and emptied first, so a new theme keeps no old entries. Any
     * failure in the pull parser, such as a zero id for a missing XML resource, switches to the
     * DOM parse.
     */
    private void loadAppFilter(String appFilterName) throws IOException, SAXException {
        if (componentDrawables == null) {
            componentDrawables = new HashMap<>(20);
        } else {
            componentDrawables.clear();
        }

        if (calendarPrefixes == null) {
            calendarPrefixes = new HashMap<>(20);
        } else {
            calendarPrefixes.clear();
        }

        try {
            parseAppFilterXml(appFilterName);
        } catch (Exception e) {
            parseAppFilterFallback();
        }
    }

    /**
     * Walks the compiled XML resource with a pull parser and dispatches on each start tag's name;
     * errors inside a tag are caught and parsing moves on, so one bad tag does not stop the rest.
     */
    private void parseAppFilterXml(String appFilterName) {

        Resources res = themeContext.getResources();
        int xmlId = res.getIdentifier(appFilterName, "xml", themePackage);

        XmlResourceParser parser = themeContext.getResources().getXml(xmlId);

        try {
            // The first next() moves off the initial position; the loop then skips START_DOCUMENT.
            parser.next();
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    final String name = parser.getName();
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        // ignore
                    } else if (eventType == XmlPullParser.START_TAG) {

                        if (name == null) {
                            eventType = parser.next();
                            continue;
                        }

                        // Key and value follow reverseMapping; a repeated key keeps the last
                        // item's value.
                        if (name.equals("item")) {
                            final String componentName = parser.getAttributeValue(null, "component");
                            final String drawableName = parser.getAttributeValue(null, "drawable");

                            if (reverseMapping) {
                                componentDrawables.put(componentName, drawableName);
                            } else {
                                componentDrawables.put(drawableName, componentName);
                            }

                        } else if (name.equals("iconback")) {
                            // Each attribute of the tag names one back drawable, whatever the
                            // attribute is called, e.g. img1="a" img2="b" gives two backs; names
                            // that fail to load are dropped.
                            if (iconBacks == null) {
                                final int count = parser.getAttributeCount();
                                iconBacks = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    String resourceName = parser.getAttributeValue(i);
                                    int resourceId = res.getIdentifier(resourceName, "drawable", themePackage);

                                    Drawable b;
                                    // Id 0 means the theme package lacks the drawable; for store
                                    // themes it is then read from the saved theme file instead.
                                    if (resourceId == 0 && usesStoreIcons) {
                                        b = DisplayUtil.loadThemeDrawable(resourceName, getThemeFileName(context));
                                    } else {
                                        b = loadDrawable(res, resourceId);
                                    }
                                    if (b != null) {
                                        iconBacks.add(b);
                                    }
                                }
                            } // end if

                        } else if (name.equals("iconupon")) {
                            // Same attribute-per-drawable rule as iconback, filling the upon list
                            // once per load.
                            if (iconUpons == null) {
                                final int count = parser.getAttributeCount();
                                iconUpons = new ArrayList<>(count);
                                for (int i = 0; i < count; i++) {
                                    String resourceName = parser.getAttributeValue(i);
                                    int resourceId = res.getIdentifier(resourceName, "drawable", themePackage);

                                    Drawable b;
                                    if (resourceId == 0 && usesStoreIcons) {
                                        b = DisplayUtil.loadThemeDrawable(resourceName, getThemeFileName(context));
                                    } else {
                                        b = loadDrawable(res, resourceId);
                                    }
                                    if (b != null) {
                                        iconUpons.add(b);
                                    }
                                }
                            } // end if

                        } else if (name.equals("iconmask")) {
                            // Only the first attribute of the first iconmask tag is used.
                            if (iconMask == null) {
                                String resourceName = parser.getAttributeValue(0);
                                int resourceId = res.getIdentifier(resourceName, "drawable", themePackage);

                                if (resourceId == 0 && usesStoreIcons) {
                                    iconMask = DisplayUtil.loadThemeDrawable(resourceName, getThemeFileName(context));
                                } else {
                                    iconMask = loadDrawable(res, resourceId);
                                }
                            }

                        } else if (name.equals("scale")) {
                            // An unparsable value keeps the previous scale.
                            String factor = parser.getAttributeValue(0);
                            try {
                                scale = Float.parseFloat(factor);
                            } catch (Exception e) {
                            }

                        } else if (name.equals("calendar")) {
                            // Registers prefix plus each day from 1 to 31. With reverseMapping
                            // every put uses the same key, so only prefix31 remains for that
                            // component; the other direction gets 31 entries, cal_1 to cal_31 for
                            // prefix "cal_".
                            final String componentName = parser.getAttributeValue(null, "component");
                            final String prefix = parser.getAttributeValue(null, "prefix");

                            calendarPrefixes.put(componentName, prefix);

                            for (int i = 1; i <= 31; i++) {
                                if (reverseMapping) {
                                    componentDrawables.put(componentName, prefix + i);
                                } else {
                                    componentDrawables.put(prefix + i, componentName);
                                }
                            }
                        } // end if

                    }
                    // Advances for every event kind, including end tags and text, which are
                    // otherwise ignored.
                    eventType = parser.next();
                } catch (Exception e) {
                    // After an error the parser still advances, so a tag that throws is skipped
                    // rather than retried.
                    eventType = parser.next();
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tries the theme's assets first, then a raw resource named without the ".xml" suffix, e.g.
     * "appfilter.xml" falls back to raw "appfilter"; returns null when both fail.
     */
    private InputStream openAssetOrRaw(Context theirContext, String assetName) {
        InputStream appfilterStream = null;
        try {
            AssetManager assets = theirContext.getAssets();
            appfilterStream = assets.open(assetName);
        } catch (Exception e) {
            // Asset not there, check for raw.
            try {
                int resID = theirContext.getResources().getIdentifier(
                        assetName.replace(".xml", ""), "raw", themePackage);
                appfilterStream = theirContext.getResources().openRawResource(
                        resID);
            } catch (Exception e1) {

            }
        }
        return appfilterStream;
    }

    /**
     * Parses appfilter.xml with DOM, always under that fixed name whatever appFilterName is. Only
     * the first calendar, iconback, iconupon and iconmask elements are read, and drawables come
     * from getResourcesForApplication with no theme-file lookup.
     */
    private void parseAppFilterFallback() throws IOException, SAXException {

        InputStream appfilterStream = openAssetOrRaw(themeContext, "appfilter.xml");
        Document doc;

        // A null stream or malformed XML throws out through loadAppFilter to loadTheme's caller.
        doc = documentBuilder.parse(appfilterStream);
        Element root = doc.getDocumentElement();
        NodeList items = root.getElementsByTagName("item");
        for (int i = 0; i < items.getLength(); i++) {
            Element item = (Element) items.item(i);
            // getAttribute returns an empty string for a missing attribute, so such items map to
            // or from "".
            String componentName = item.getAttribute("component");
            String drawableName = item.getAttribute("drawable");

            if (reverseMapping) {
                componentDrawables.put(componentName, drawableName);
            } else {
                componentDrawables.put(drawableName, componentName);
            }
        }

        NodeList icon_calendar = doc.getDocumentElement().getElementsByTagName("calendar");

        if (icon_calendar.getLength() > 0) {
            Element item = (Element) icon_calendar.item(0);
            String componentName = item.getAttribute("component");
            String prefix = item.getAttribute("prefix");
            calendarPrefixes.put(componentName, prefix);

            for (int i = 1; i <= 31; i++) {
                if (reverseMapping) {
                    componentDrawables.put(componentName, prefix + i);
                } else {
                    componentDrawables.put(prefix + i, componentName);
                }
            }
        }
        NodeList icon_iconbacks = doc.getDocumentElement().getElementsByTagName("iconback");
        if (icon_iconbacks.getLength() > 0) {
            if (iconBacks == null) {
                iconBacks = new ArrayList<>(4);
                final PackageManager packageManager = themeContext.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(themePackage);
                } catch (PackageManager.NameNotFoundException e) {
                }

                Element elemt = (Element) icon_iconbacks.item(0);
                NamedNodeMap attrs = elemt.getAttributes();

                // Attribute order follows the NamedNodeMap, which need not match the order in the
                // document.
                for (int i = 0; i < attrs.getLength(); i++) {
                    String attr = attrs.item(i).getNodeName();
                    String drawableName = elemt.getAttribute(attr);
                    int id = resources.getIdentifier(drawableName, "drawable", themePackage);

                    Drawable b = loadDrawable(resources, id);
                    if (b != null) {
                        iconBacks.add(b);
                    }
                }
            } // end if

        }

        NodeList icon_iconuponss = doc.getDocumentElement().getElementsByTagName("iconupon");
        if (icon_iconuponss.getLength() > 0) {
            if (iconUpons == null) {
                iconUpons = new ArrayList<>(4);
                final PackageManager packageManager = themeContext.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(themePackage);
                } catch (PackageManager.NameNotFoundException e) {
                }

                Element elemt = (Element) icon_iconuponss.item(0);
                NamedNodeMap attrs = elemt.getAttributes();

                for (int i = 0; i < attrs.getLength(); i++) {
                    String attr = attrs.item(i).getNodeName();
                    String drawableName = elemt.getAttribute(attr);
                    int id = resources.getIdentifier(drawableName, "drawable", themePackage);

                    Drawable b = loadDrawable(resources, id);
                    if (b != null) {
                        iconUpons.add(b);
                    }
                }
            } // end if

        }

        NodeList icon_iconmask = doc.getDocumentElement().getElementsByTagName("iconmask");
        if (icon_iconmask.getLength() > 0) {
            if (iconMask == null) {
                final PackageManager packageManager = themeContext.getPackageManager();
                Resources resources = null;
                try {
                    resources = packageManager.getResourcesForApplication(themePackage);
                } catch (PackageManager.NameNotFoundException e) {
                }

                Element elemt = (Element) icon_iconmask.item(0);
                NamedNodeMap attrs = elemt.getAttributes();
                // Only the first attribute is used, as in the pull path.
                String attr = attrs.item(0).getNodeName();
                String drawableName = elemt.getAttribute(attr);
                int id = resources.getIdentifier(drawableName, "drawable", themePackage);
                iconMask = loadDrawable(resources, id);
            } // end if

        }


        NodeList icon_scale = doc.getDocumentElement().getElementsByTagName("scale");
        // getElementsByTagName does not return null, so when there is no scale tag item(0) is
        // null; the resulting exception is swallowed and scale keeps its value.
        if (icon_scale != null) {
            try {
                Element elemt = (Element) icon_scale.item(0);
                NamedNodeMap attrs = elemt.getAttributes();
                String attr = attrs.item(0).getNodeName();
                String factor = elemt.getAttribute(attr);
                scale = Float.parseFloat(factor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the theme's drawable XML into categories in document order: item tags add their
     * drawable name, and category tags add their title prefixed with "<>" as a section marker.
     */
    private void loadDrawableCategories() {
        Resources res = themeContext.getResources();
        int drawablexmlId = res.getIdentifier("drawable", "xml", themePackage);

        XmlResourceParser parser = themeContext.getResources().getXml(drawablexmlId);

        try {
            parser.next();
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                try {
                    final String name = parser.getName();
                    if (eventType == XmlPullParser.START_DOCUMENT) {
                        // ignore
                    } else if (eventType == XmlPullParser.START_TAG) {

                        if (name == null) {
                            eventType = parser.next();
                            continue;
                        }

                        if (name.equals("item")) {
                            final String drawableName = parser.getAttributeValue(null, "drawable");

                            categories.add(drawableName);

                        } else if (name.equals("category")) {
                            final String categoryName = parser.getAttributeValue(null, "title");

                            categories.add("<>" + categoryName);
                        }
                    }
                    eventType = parser.next();
                } catch (Exception e) {
                }
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the day unpadded, e.g. "7" on the seventh, so calendar names look like prefix7
     * rather than prefix07; "31" if Calendar throws.
     */
    private static String currentDayOfMonth() {
        try {
            Calendar rightNow = Calendar.getInstance();
            return String.valueOf(rightNow.get(Calendar.DAY_OF_MONTH));
        } catch (Exception ignored) {
        }

        return "31";
    }

    /**
     * The cache key is the first character, so "com.a" and "com.b" share the 'c' entry, and empty
     * names use 'a'. With a single back the cache is bypassed; with none, or before any load, the
     * result is null.
     */
    public final Drawable getRandomIconBack(String packageName) {
        final char seed;
        if (!TextUtils.isEmpty(packageName)) {
            seed = packageName.charAt(0);
        } else {
            seed = 'a';
        }

        Drawable drawable;

        if (randomBackCache == null)
            randomBackCache = new HashMap<>();

        drawable = randomBackCache.get(String.valueOf(seed));
        if (drawable != null)
            return drawable;

        if (iconBacks == null)
            return null;

        final int total = iconBacks.size();
        if (total == 0) return null;
        if (total == 1) return iconBacks.get(0);

        if (random == null)
            random = new Random();
        // nextInt(total) picks an index from 0 to total-1, and the choice stays fixed for that
        // character until loadTheme clears the cache.
        int which = random.nextInt(total);
        drawable = iconBacks.get(which);
        randomBackCache.put(String.valueOf(seed), drawable);
        return drawable;
    }

    public final String getAppFilterName() {
        return appFilterName;
    }

    /**
     * Stores the context on every call but returns early when the theme name equals the last one
     * loaded, keeping the already parsed state.
     */
    public final void loadTheme(Context context, String themeName) throws PackageManager.NameNotFoundException, IOException, SAXException {
        this.context = context;
        if (TextUtils.equals(lastThemeName, themeName))
            return;

        // Per-theme state is reset before parsing because the parsers only fill iconBacks,
        // iconUpons and iconMask when they are null.
        lastThemeName = themeName;
        appFilterName = "appfilter";
        iconBacks = null;
        iconUpons = null;
        iconMask = null;
        scale = 1.0f;
        randomBackCache = null;
        randomUponCache = null;


        // A name that is neither an installed package nor one of the built-in names is a store
        // theme: resources come from this app with the appfilter_android_l filter, and missing
        // drawables load from the theme file.
        if (!DisplayUtil.isPackageInstalled(context, themeName) &&
                !TextUtils.equals(themeName, "com.oro.launcher.Native") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.round") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.teardrop") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.square") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.s8") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.s8_no_unity") &&
                !TextUtils.equals(themeName, "com.oro.launcher.o.ios")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_l";
            usesStoreIcons = true;
        } else if (TextUtils.equals(themeName, "com.oro.launcher.Native")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_l";
        } else if (TextUtils.equals(themeName, "com.oro.launcher.o") ||
                TextUtils.equals(themeName, "com.oro.launcher.o.round")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_o_round";
        } else if (TextUtils.equals(themeName, "com.oro.launcher.o.teardrop")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_teardrop";
        } else if (TextUtils.equals(themeName, "com.oro.launcher.o.square")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_square";
        } else if (TextUtils.equals(themeName, "com.oro.launcher.o.s8") ||
                TextUtils.equals(themeName, "com.oro.launcher.o.s8_no_unity")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_s8";
        } else if (TextUtils.equals(themeName, "com.oro.launcher.o.ios")) {
            themePackage = context.getPackageName();
            appFilterName = "appfilter_android_ios";
        } else {
            // Any other installed package serves as the icon pack itself, with the default
            // "appfilter" name.
            themePackage = themeName;
        }

        // CONTEXT_IGNORE_SECURITY lets this app read the theme package's resources; a missing
        // package throws NameNotFoundException to the caller.
        themeContext = context.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
        if (themeContext == null) {
            themeContext = context;
        }

        // Without reverse mapping the drawable category list is tried first, and the appfilter is
        // parsed only when that list stays empty.
        if (!reverseMapping) {

            if (categories == null) {
                categories = new ArrayList<>();
            } else {
                categories.clear();
            }

            try {
                loadDrawableCategories();
            } catch (Exception ex) {
            }

            if (categories == null || categories.size() == 0) {
                this.loadAppFilter(appFilterName);
            }
        } else {

            this.loadAppFilter(appFilterName);

            context.getPackageName();

        }
    }

    /**
     * Same first-character caching as getRandomIconBack, with a separate upon cache and list but
     * the shared Random.
     */
    public final Drawable getRandomIconUpon(String packageName) {
        final char seed;
        if (!TextUtils.isEmpty(packageName)) {
            seed = packageName.charAt(0);
        } else {
            seed = 'a';
        }

        Drawable drawable;

        if (randomUponCache == null)
            randomUponCache = new HashMap<>();

        drawable = randomUponCache.get(String.valueOf(seed));
        if (drawable != null)
            return drawable;

        if (iconUpons == null)
            return null;

        final int total = iconUpons.size();
        if (total == 0) return null;
        if (total == 1) return iconUpons.get(0);

        if (random == null)
            random = new Random();
        int which = random.nextInt(total);
        drawable = iconUpons.get(which);
        randomUponCache.put(String.valueOf(seed), drawable);
        return drawable;
    }

    /**
     * Returns the live map, not a copy; the next load of a different theme clears and refills it.
     */
    public final HashMap<String, String> getComponentMap() {
        return componentDrawables;
    }

    public final Context getThemeContext() {
        return themeContext;
    }

    /**
     * Builds prefix plus today's day and returns it only if the theme package has such a drawable,
     * e.g. prefix "cal_" on the fifth checks "cal_5"; null when the component has no calendar
     * entry.
     */
    public final String getCalendarDrawableName(String packageName) {
        if (calendarPrefixes != null) {
            String prefix = calendarPrefixes.get(packageName);
            if (prefix != null) {
                String calendarName = prefix + currentDayOfMonth();
                if (themeContext.getResources().getIdentifier(calendarName, "drawable", themePackage) > 0) {
                    return calendarName;
                }
            }
        }

        return null;
    }

    /**
     * The argument must be in the map's key form, which depends on reverseMapping; null when the
     * key is absent or nothing is loaded.
     */
    public final String getComponentDrawable(String packageName) {
        if (componentDrawables != null && componentDrawables.containsKey(packageName)) {
            return componentDrawables.get(packageName);
        } else {
            return null;
        }
    }

    public final boolean hasIconMask() {
        return iconMask != null;
    }

    public final Drawable getIconMask() {
        return iconMask;
    }

    /**
     * Read by callers as the scale argument to composeIcon.
     */
    public final float getScale() {
        return scale;
    }

    public final BitmapProvider getThemeInfo() {
        return themeInfo;
    }

    public final String getThemePackage() {
        return themePackage;
    }

    /**
     * Returns the same live map as getComponentMap.
     */
    public final HashMap<String, String> getAppFilterMap() {
        return componentDrawables;
    }

    /**
     * Null until a load without reverse mapping creates the list.
     */
    public final ArrayList<String> getCategories() {
        return categories;
    }

    /**
     * Looks up the drawable named for the ":LAUNCHER_ACTION_APP_DRAWER" key and loads it from the
     * theme package. It returns null when that key is unmapped or the drawable is not found, and
     * it matches only when the map is keyed by component, i.e. with reverseMapping.
     */
    public final Drawable getAppDrawerIcon() {
        if (componentDrawables != null && componentDrawables.get(":LAUNCHER_ACTION_APP_DRAWER") != null) {
            Resources res = themeContext.getResources();
            int appDrawerId = res.getIdentifier(
                    componentDrawables.get(":LAUNCHER_ACTION_APP_DRAWER"),
                    "drawable", themePackage);
            if (appDrawerId > 0) {
                return loadDrawable(res, appDrawerId);
            }
        }
        return null;
    }


}
