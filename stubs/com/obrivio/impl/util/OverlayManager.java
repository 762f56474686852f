/*
 * Stand-in for the Bat ad SDK's overlay windows: the window manager, the overlay's layout and the
 * views shown, by key.
 */
package com.obrivio.impl.util;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

public final class OverlayManager {
    private static OverlayManager sInstance;
    public final WindowManager windowManager;
    public final WindowManager.LayoutParams layoutParams =
            new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    public final Map<String, ViewGroup> views = new HashMap<>();
    public ViewGroup currentView;

    private OverlayManager(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static OverlayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OverlayManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
