package com.p.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.p.launcher.graphics.LauncherIcons;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.HashSet;

/**
 * Helpers shared by the launcher's classes.
 */
public final class Utilities {
    private static final String TAG = "Launcher.Utilities";
    public static final boolean ATLEAST_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public static final boolean ATLEAST_MARSHMALLOW = Build.VERSION.SDK_INT >= 23;
    public static final boolean ATLEAST_NOUGAT_MR1 = Build.VERSION.SDK_INT >= 25;
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= 26;
    /** The build of the launcher for the Galaxy S8 (its own default theme and dock); not this one. */
    public static final boolean IS_GS8_LAUNCHER = false;

    /**
     * An instance of the class named by the string resource, or of the given class when the
     * string is empty or names no usable class.
     */
    public static <T> T getOverrideObject(Class<T> clazz, Context context, int resId) {
        // An unknown resource id throws here; only the class lookup below falls back.
        String className = context.getString(resId);
        try {
            if (!TextUtils.isEmpty(className)) {
                // A class of the wrong type, or one without an accessible no-argument constructor,
                // is logged and replaced by the default.
                return clazz.cast(Class.forName(className).getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "Bad override class " + className, e);
        }
        try {
            // The default class itself needs an accessible no-argument constructor, or this
            // throws.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A selection of the rows whose column holds one of the values: "col IN (1,2,3)".
     */
    public static String createDbSelectionQuery(String columnName, HashSet<Integer> values) {
        // The values are joined unquoted, in the set's order; {1, 2, 3} gives "col IN (1,2,3)",
        // and an empty set gives "col IN ()".
        return columnName + " IN (" + TextUtils.join(",", values) + ")";
    }

    /**
     * The text without leading and trailing white space, or null.
     */
    public static String trim(CharSequence s) {
        return s == null ? null : s.toString().trim();
    }

    /**
     * The bitmap as PNG bytes.
     */
    public static byte[] flattenBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Maps the point of the descendant's coordinates to where it shows in the ancestor, in place,
     * and returns the scale between them. The descendant's own scroll counts only with
     * includeRootScroll.
     */
    public static float getDescendantCoordRelativeToAncestor(View descendant, View ancestor,
            int[] coord, boolean includeRootScroll) {
        // Works in floats so the point is rounded only once, at the end.
        float[] pt = {coord[0], coord[1]};
        float scale = 1.0f;
        View v = descendant;
        while (v != ancestor && v != null) {
            // Each ancestor's scroll is always taken off; the descendant's own only with
            // includeRootScroll.
            if (v != descendant || includeRootScroll) {
                pt[0] -= v.getScrollX();
                pt[1] -= v.getScrollY();
            }
            // Applies the view's scale, rotation and translation about its pivot, before moving
            // the point into the parent.
            v.getMatrix().mapPoints(pt);
            pt[0] += v.getLeft();
            pt[1] += v.getTop();
            // Only the X scale is multiplied in; scaleY never counts.
            scale *= v.getScaleX();
            // If the ancestor is not on the path, the walk ends at the root and the point is in
            // the root's coordinates.
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // The point is then relative to the ancestor's scrolled view, as drawn.
        if (ancestor != null) {
            pt[0] -= ancestor.getScrollX();
            pt[1] -= ancestor.getScrollY();
        }
        coord[0] = Math.round(pt[0]);
        coord[1] = Math.round(pt[1]);
        return scale;
    }

    public static int pxFromDp(float size, DisplayMetrics metrics) {
        // Rounded to whole pixels: 48dp at density 2.0 gives 96px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics));
    }

    public static int getStatusBarHeight(Context context) {
        // The resource is found by name at run time; 0 when the platform has none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavBarHeight(Resources res) {
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Reads the framework flag for the navigation bar. The emulator property then overrides it:
     * "1" means hardware keys (no bar), and "0" forces a bar.
     */
    public static boolean hasNavBar(Resources res) {
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean result = false;
        if (id > 0) {
            result = res.getBoolean(id);
        }
        try {
            // Any failure of this reflective call keeps the framework flag.
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            if ("1".equals(navBarOverride)) {
                result = false;
            } else if ("0".equals(navBarOverride)) {
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /** The launcher turns with the device by default on large screens only. */
    public static boolean getAllowRotationDefaultValue(Context context) {
        // A smallest width of 600dp or more counts as large.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The icon on a white circle.
     */
    public static Bitmap addN1Style(Context context, Bitmap icon) {
        Path shape = new Path();
        // The circle is centred, with half the shorter side as its radius.
        shape.addCircle(icon.getWidth() / 2f, icon.getHeight() / 2f,
                Math.min(icon.getWidth(), icon.getHeight()) / 2f, Path.Direction.CW);
        return addShapeStyle(icon, shape, 0.7f);
    }

    /**
     * The icon on a white teardrop: round but for the bottom right corner.
     */
    public static Bitmap addTeardropStyle(Context context, Bitmap icon) {
        float r = icon.getWidth() / 2f;
        float s = icon.getWidth() / 10f;
        Path shape = new Path();
        shape.addRoundRect(new RectF(0, 0, icon.getWidth(), icon.getHeight()),
                new float[] {r, r, r, r, s, s, r, r}, Path.Direction.CW);
        return addShapeStyle(icon, shape, 0.75f);
    }

    /**
     * The icon on a white square with slightly rounded corners.
     */
    public static Bitmap addSquareStyle(Context context, Bitmap icon) {
        return addShapeStyle(icon, roundRect(icon, 0.1f), 0.8f);
    }

    /**
     * The icon on a white rounded square, with the larger corners of the S8 shape. The smaller
     * icon is for apps whose own icon is round and fills its square.
     */
    public static Bitmap addS8Style(Context context, Bitmap icon, boolean smallerIcon) {
        return addShapeStyle(icon, roundRect(icon, 0.3f), smallerIcon ? 0.65f : 0.75f);
    }

    /**
     * The icon filling a rounded square.
     */
    public static Bitmap addIOSStyle(Context context, Bitmap icon) {
        return addShapeStyle(icon, roundRect(icon, 0.225f), 1f);
    }

    private static Path roundRect(Bitmap icon, float radiusRatio) {
        // The radius follows the width: 0.1 of 100px is 10px.
        float r = icon.getWidth() * radiusRatio;
        Path shape = new Path();
        shape.addRoundRect(new RectF(0, 0, icon.getWidth(), icon.getHeight()), r, r,
                Path.Direction.CW);
        return shape;
    }

    /**
     * Fills the shape white and draws the icon, scaled about its centre, clipped to the shape.
     */
    private static Bitmap addShapeStyle(Bitmap icon, Path shape, float iconScale) {
        int w = icon.getWidth();
        int h = icon.getHeight();
        // Same size as the icon and with alpha, so the area outside the shape stays clear.
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawPath(shape, paint);
        // Clipping before drawing the icon cuts off whatever falls outside the shape.
        canvas.clipPath(shape);
        // At 100px and a scale of 0.7, dw is 70, so the icon spans 15 to 85.
        int dw = Math.round(w * iconScale);
        int dh = Math.round(h * iconScale);
        canvas.drawBitmap(icon, null, new Rect((w - dw) / 2, (h - dh) / 2, (w + dw) / 2,
                (h + dh) / 2), paint);
        return result;
    }

    /**
     * Starts the activity for a result, or tells the user that no app can do it.
     */
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Cannot start " + intent, e);
        }
    }

    /**
     * The share of the bitmap's width and height that its visible (not fully clear) pixels take;
     * 1, 1 when they reach every edge.
     */
    public static float[] getIconScaleXY(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The start values lie outside the bitmap, so the first visible pixel sets all four edges.
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // A fully clear bitmap counts as filling the whole size.
        if (right < 0) {
            return new float[] {1f, 1f};
        }
        // At 100px wide with visible columns 10 to 89, x is 80 / 100 = 0.8.
        return new float[] {(right - left + 1) / (float) w, (bottom - top + 1) / (float) h};
    }

    /**
     * The bitmap at the launcher's icon size; one of that size already is returned as it is.
     */
    public static Bitmap resampleIconBitmap(Bitmap bitmap, Context context) {
        int size = LauncherAppState.getInstance(context).getInvariantDeviceProfile().iconBitmapSize;
        // Only an exact square of that size is kept; anything else is redrawn.
        if (bitmap.getWidth() == size && bitmap.getHeight() == size) {
            return bitmap;
        }
        return LauncherIcons.createIconBitmap(bitmap, context);
    }

    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        return LauncherIcons.createIconBitmap(icon, context);
    }
}
