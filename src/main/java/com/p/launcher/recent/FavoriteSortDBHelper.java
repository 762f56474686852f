/*
 * Opens sort_favorite.db at schema version 1 and defines the favorite table, with an index on
 * componentName for the lookups by component. An upgrade drops the table and recreates it, which
 * discards every stored count.
 */
package com.p.launcher.recent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FavoriteSortDBHelper extends SQLiteOpenHelper {
	
	final DrawerSortByFavoriteManager manager;

	public FavoriteSortDBHelper(DrawerSortByFavoriteManager manager,
			Context context) {
		super(context, "sort_favorite.db", null, 1);
		this.manager = manager;
	}
	
	/**
	 * IF NOT EXISTS lets onUpgrade call this again after onCreate without an error.
	 */
	private static void createVersionThreeIndices(SQLiteDatabase db) {
        db.execSQL(String.format("CREATE INDEX IF NOT EXISTS index_component_name on %s (%s);",
                "favorite", "componentName"));
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// lastAccess holds System.currentTimeMillis() values written by the manager.
		db.execSQL("create table if not exists favorite (_id integer not null primary key autoincrement, componentName text not null, package text not null, installed int not null, count int not null, lastAccess int not null);");
		createVersionThreeIndices(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
        createVersionThreeIndices(db);
	}

}
