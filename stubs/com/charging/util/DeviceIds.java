/*
 * Stand-in for the charging module's device ids: the advertising id service is not served, so
 * this hands out one random id per install, kept in the app's preferences.
 */
package com.charging.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class DeviceIds {

    public static String getAdvertisingId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_ids", Context.MODE_PRIVATE);
        String id = prefs.getString("advertising_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("advertising_id", id).apply();
        }
        return id;
    }
}
