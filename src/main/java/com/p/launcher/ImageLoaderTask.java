/*
 * Loads the icon bitmaps for one row off the main thread and puts them into that row's image
 * views. The constructor stores the row data and resolves the theme package's Resources into the
 * owning view once. In the background, loadIcons waits while the view is paused. It then takes
 * each name from the shared cache or loads it through getOtherThemeIcon, which reads the name as a
 * resource id and draws it at the view's icon density. One name that yields no bitmap makes the
 * whole result null, so onPostExecute leaves every placeholder as it is; otherwise it sets the
 * bitmaps by index on the main thread.
 */
package com.p.launcher;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

final class ImageLoaderTask extends AsyncTask<Object, Object, Object> {
    final IconSingleListItemView iconView;
    ArrayList<WeakReference<ImageView>> mViewList;
    ArrayList<String> drawableNameList;
    String mThemePkgName;
    /**
     * Row id that bind compares to decide whether this task can be reused.
     */
    int mId;

    public ImageLoaderTask(IconSingleListItemView iconView, int id, ArrayList<String> drawableNameList, ArrayList<WeakReference<ImageView>> viewList, String themePkgName) {
        this.iconView = iconView;
        this.mId = id;
        this.mViewList = viewList;
        this.drawableNameList = drawableNameList;
        this.mThemePkgName = themePkgName;

        // Theme resources are looked up once and shared through the view
        if (this.iconView.mResources == null) {
            // If the package is not found, mResources stays null and every later load for this
            // view returns no bitmap.
            final PackageManager pkgManager = this.iconView.mContext.getPackageManager();
            try {
                this.iconView.mResources = pkgManager.getResourcesForApplication(mThemePkgName);
            } catch (PackageManager.NameNotFoundException nnfe) {
            }
        }
    }

    private HashMap<String, Bitmap> loadIcons() {
        HashMap<String, Bitmap> bitmapMap = null;
        synchronized (iconView.mPauseWorkLock) {
            // The condition is checked again after each wake-up, and cancellation also ends the
            // wait.
            while (iconView.mPauseWork && !isCancelled()) {
                try {
                    iconView.mPauseWorkLock.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // A null list or a cancelled task returns null, so no view is touched.
        if (drawableNameList != null && !isCancelled()) {
            int count = drawableNameList.size();
            bitmapMap = new HashMap<String, Bitmap>(count);
            for (int i = 0; i < count; i++) {
                final Bitmap bitmap;
                final String drawableName = drawableNameList.get(i);
                // A cache entry counts only if its referent is still alive and not recycled;
                // otherwise the icon is loaded again.
                if (iconView.mBitmapList.get(drawableName) != null) {
                    bitmap = iconView.mBitmapList.get(drawableName).get();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmapMap.put(drawableName, bitmap);
                        continue;
                    }
                }
                Bitmap loadBitmap = getOtherThemeIcon(drawableName);
                if (loadBitmap != null && !loadBitmap.isRecycled()) {
                    iconView.mBitmapList.put(drawableName, new WeakReference<Bitmap>(loadBitmap));
                    bitmapMap.put(drawableName, loadBitmap);
                } else {
                    // Loading stops at the first failure: with names a, b and c where b fails, a
                    // stays cached, c is not tried, and the row keeps its placeholders.
                    iconView.mBitmapList.put(drawableName, new WeakReference<Bitmap>(null));
                    return null;
                }
            }
        }
        return bitmapMap;
    }

    private Drawable getFullResIcon(Resources resources, int id) {
        Drawable d;
        try {
            // On API 15 and above, the drawable is taken at mIconDpi; a missing id gives null.
            if (Build.VERSION.SDK_INT >= 15) {
                d = resources.getDrawableForDensity(id, iconView.mIconDpi);
            } else {
                d = resources.getDrawable(id);
            }
        } catch (Resources.NotFoundException e) {
            d = null;
        }
        return d;
    }

    // Load bitmaps for a custom theme
    private Bitmap getOtherThemeIcon(String drawableName) {
        Bitmap tmpBitmap = null;
        // iconView.mResources is loaded during construction; if that failed, nothing is loaded
        try {
            if (iconView.mResources != null && drawableName != null) {
                iconView.mContext.getResources().getDimension(com.welrovan.plauncher.R.dimen.app_icon_size);
                // A name that is not an integer throws here, and the catch below turns that into a
                // null bitmap.
                int id = Integer.parseInt(drawableName);
                // drawableName is the resource id
                if (id != 0) {
                    final Drawable drawable = getFullResIcon(iconView.mResources, id);
                    tmpBitmap = Utilities.createIconBitmap(drawable, iconView.mContext);
                }
            }
        } catch (Exception | Error e2) {
        }
        return tmpBitmap;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadIcons();
    }
    
    @Override
    protected final void onPostExecute(Object resultObj) {
        HashMap<String, Bitmap> result = (HashMap<String, Bitmap>) resultObj;
        // A task cancelled after it finished loading still leaves the views alone.
        if (isCancelled()) {
            result = null;
        }
        if (result != null) {
            if (mViewList != null) {
                for (int i = 0; i < mViewList.size(); i++) {
                    WeakReference<ImageView> viewRef = mViewList.get(i);
                    if (viewRef != null && viewRef.get() != null) {
                        ImageView v = viewRef.get();
                        final Bitmap icon;
                        // viewList can be longer than the name list; those extra cells get no
                        // icon.
                        if (i < drawableNameList.size()) {
                            icon = result.get(drawableNameList.get(i));
                        } else {
                            icon = null;
                        }
                        if (v != null && icon != null) {
                            v.setImageBitmap(icon);
                            v.setEnabled(true);
                        } else {
                            // A cell with no bitmap is disabled and loses its click listener, so a
                            // blank cell cannot be tapped.
                            v.setEnabled(false);
                            v.setOnClickListener(null);
                            v.setImageBitmap(null);
                        }
                    }
                }
            }
        }
        super.onPostExecute(result);
    }
}
