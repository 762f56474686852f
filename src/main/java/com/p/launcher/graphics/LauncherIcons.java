package com.p.launcher.graphics;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Process;
import android.os.UserHandle;

import com.p.launcher.LauncherAppState;

/**
 * Makes the launcher's icon bitmaps: square, of the profile's icon size, badged for work
 * profiles.
 */
public final class LauncherIcons {

    /**
     * The icon drawn at the launcher's size, with the profile's badge when the user is not this
     * one. Icons of every target SDK are drawn alike.
     */
    public static Bitmap createBadgedIconBitmap(Drawable icon, UserHandle user, Context context,
            int iconAppTargetSdk) {
        // The icon is drawn at the launcher size first, so the badge is placed on an image of the
        // final size.
        Bitmap bitmap = createIconBitmap(icon, context);
        // A null user or the running user gets no badge.
        if (user != null && !Process.myUserHandle().equals(user)) {
            Drawable badged = context.getPackageManager().getUserBadgedIcon(
                    new BitmapDrawable(context.getResources(), bitmap), user);
            // The badged drawable is drawn again so the result is once more square and of the icon
            // size.
            bitmap = createIconBitmap(badged, context);
        }
        return bitmap;
    }

    public static Bitmap createIconBitmap(Bitmap icon, Context context) {
        return createIconBitmap(new BitmapDrawable(context.getResources(), icon), context);
    }

    /**
     * Draws the icon centred in a square of the icon size, keeping its aspect ratio.
     */
    public static Bitmap createIconBitmap(Drawable icon, Context context) {
        int size = LauncherAppState.getInstance(context).getInvariantDeviceProfile().iconBitmapSize;
        int width = icon.getIntrinsicWidth();
        int height = icon.getIntrinsicHeight();
        int drawWidth = size;
        int drawHeight = size;
        // A drawable with no intrinsic size, such as a plain color, fills the whole square.
        if (width > 0 && height > 0) {
            // The longer side takes the full size. For example, 200x100 drawn into 192 gives
            // 192x96, with 48 pixels free above and below.
            if (width > height) {
                drawHeight = size * height / width;
            } else {
                drawWidth = size * width / height;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        int left = (size - drawWidth) / 2;
        int top = (size - drawHeight) / 2;
        icon.setBounds(left, top, left + drawWidth, top + drawHeight);
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The shortcut's icon from its app's resources, or null when the app or the icon is gone.
     */
    public static Bitmap createIconBitmap(Intent.ShortcutIconResource iconRes, Context context) {
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(iconRes.packageName);
            int id = res.getIdentifier(iconRes.resourceName, null, null);
            // getIdentifier gives 0 when no resource has that name.
            if (id != 0) {
                return createIconBitmap(res.getDrawableForDensity(id,
                        context.getResources().getDisplayMetrics().densityDpi), context);
            }
        } catch (Exception e) {
            // the app or its icon is gone
        }
        return null;
    }
}
