/*
 * Stand-in for the Bat ad SDK's store of clicks: rows kept in memory.
 */
package com.obrivio.impl.request.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class AdDatabase {
    private static final AdDatabase sInstance = new AdDatabase();
    final List<ContentValues> rows = new ArrayList<>();

    public static AdDatabase getInstance(Context context) {
        return sInstance;
    }

    public void insert(ContentValues values) {
        rows.add(values);
    }
}
