/*
 * Stand-in for the charging module's boost ad manager: after a click it has the boost dialog's
 * Facebook ads loaded anew.
 */
package com.charging.boost;

import android.content.Context;

import com.charging.loader.BoostFbAdLoader;

public final class BoostAdManager {
    private static BoostAdManager sInstance;
    private final Context context;

    private BoostAdManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BoostAdManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BoostAdManager(context);
        }
        return sInstance;
    }

    public void refresh() {
        BoostFbAdLoader.getInstance(context).refresh();
    }
}
