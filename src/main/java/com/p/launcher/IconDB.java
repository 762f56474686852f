/*
 * Keeps cached app icons and labels in one SQLite table, keyed by component name and profile id.
 * The helper's version packs a schema number together with the icon pixel size. Any version
 * change, up or down, drops and recreates the table, so icons made at an old size are never read
 * back. Callers use query, delete, insertOrReplace and clear, each of which opens the database
 * when it is called.
 */
package com.p.launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The persistent part of IconCache: one row per component and user profile. The version holds
 * the icon size, so a new size starts an empty table.
 */
final class IconDB extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "icons";

    IconDB(Context context, int iconPixelSize) {
        // Worked example: with DB_VERSION 1 and 144 px icons, the version is 65536 + 144 = 65680.
        // Switching to 192 px gives 65728, which counts as an upgrade and empties the table. The
        // two parts stay apart only while the pixel size is under 65536.
        super(context, "app_icons.db", null, (DB_VERSION << 16) + iconPixelSize);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + "componentName TEXT NOT NULL, "
                + "profileId INTEGER NOT NULL, "
                + "lastUpdated INTEGER NOT NULL DEFAULT 0, "
                + "version INTEGER NOT NULL DEFAULT 0, "
                + "icon BLOB, "
                + "icon_low_res BLOB, "
                + "label TEXT, "
                + "system_state TEXT, "
                + "PRIMARY KEY (componentName, profileId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated. The cached rows can be rebuilt, so the table is simply dropped and
        // made again.
        clear(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        clear(db);
    }

    private void clear(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // The table is recreated right away, so queries made after a clear still find it.
        onCreate(db);
    }

    void clear() {
        clear(getWritableDatabase());
    }

    Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(TABLE_NAME, columns, selection, selectionArgs,
                null, null, null);
    }

    void delete(String selection, String[] selectionArgs) {
        getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
    }

    void insertOrReplace(ContentValues values) {
        // The primary key is (componentName, profileId), so writing a pair that already exists
        // replaces the whole row instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
