/*
 * Records app launches in a SQLite "favorite" table and returns component names with the most
 * recently used first. insertOrUpdate(ComponentName) only buffers launches in
 * mShouldInsertItemList. Once the buffer holds more than three, an InsertFavoritesTask takes a
 * snapshot of it, clears it, and writes each entry in the background through
 * insertOrUpdate(String, String). getRecentsFavoriteList puts the still-buffered launches ahead of
 * the stored rows and drops duplicates. deleteItemFromDB runs a DeleteFavoriteTask, which removes
 * a package from the buffer first and then from the table.
 */
package com.p.launcher.recent;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DrawerSortByFavoriteManager {
	private static DrawerSortByFavoriteManager sInstance = null;
	private Context mContext = null;
	private FavoriteSortDBHelper mHelper = null;
	/**
	 * Launches not yet written to the database, oldest first. Both task classes read and change
	 * this list directly in their onPreExecute.
	 */
	List<ComponentName> mShouldInsertItemList = new ArrayList<ComponentName>();

	private DrawerSortByFavoriteManager(Context context) {
		this.mContext = context;
		mHelper = new FavoriteSortDBHelper(this, mContext);
	}

	/**
	 * The application context is stored, so the singleton never keeps an Activity alive.
	 */
	public static DrawerSortByFavoriteManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DrawerSortByFavoriteManager(
					context.getApplicationContext());
		}
		return sInstance;
	}
	
	/**
	 * The argument is matched against the package column, so every row of that package is removed.
	 * Returns true only if at least one row was deleted. Any exception is swallowed and gives
	 * false.
	 */
	boolean deleteFavoriteItem(String componentName) {
	        boolean success = false;
	        try {
	            SQLiteDatabase db = mHelper.getWritableDatabase();
	            // 删除条件

	            if (db.delete("favorite", "package=?",
	                    new String[] { componentName }) > 0) {
	                success = true;
	            }
	        } catch (Exception e) {
	        }
	        return success;
	}

	/**
	 * Looks up the row by componentName. If none exists, it inserts count 1 and installed 1.
	 * Otherwise it writes count + 1 and the current time, so a stored count of 4 becomes 5. An
	 * update reports success for any row count of zero or more.
	 */
	boolean insertOrUpdate(String componentName, String packageName) {
		boolean success = false;
		try {
			Cursor cursor = null;
			SQLiteDatabase db = mHelper.getWritableDatabase();
			cursor = db.query("favorite", null,
					"componentName=?",
					new String[] { componentName }, null, null, null);
			SortFavorite sortInfo = null;
			if (cursor != null && cursor.moveToFirst()) {

				final int idIndex = cursor.getColumnIndex("_id");
				final int componentNameIndex = cursor
						.getColumnIndex("componentName");
				final int packageNameIndex = cursor
						.getColumnIndex("package");
				final int isInstallIndex = cursor
						.getColumnIndex("installed");
				final int countIndex = cursor
						.getColumnIndex("count");
				final int lastAcccessIndex = cursor
						.getColumnIndex("lastAccess");
				sortInfo = new SortFavorite();
				sortInfo._id = cursor.getInt(idIndex);
				sortInfo.mComponentName = cursor.getString(componentNameIndex);
				sortInfo.mPackage = cursor.getString(packageNameIndex);
				sortInfo.mCount = cursor.getInt(countIndex);
				sortInfo.mInstalled = cursor.getInt(isInstallIndex);
				sortInfo.mLastAccess = cursor.getInt(lastAcccessIndex);
				// The cursor is set to null so that the close below is not run a second time.
				cursor.close();
				cursor = null;
			}
			// This is only reached with an open cursor when no row matched.
			if (cursor != null) {
				cursor.close();
			}
			ContentValues contentValues = new ContentValues();
			if (sortInfo == null) {
				// insert
				contentValues.put("componentName", componentName);
				contentValues.put("package", packageName);
				contentValues.put("installed", 1);
				contentValues.put("count", 1);
				contentValues.put("lastAccess",
						System.currentTimeMillis());
				success = mHelper.getWritableDatabase().insert(
						"favorite", null, contentValues) != -1;
			} else {
				contentValues.put("count", sortInfo.mCount + 1);
				contentValues.put("lastAccess",
						System.currentTimeMillis());
				success = mHelper.getWritableDatabase().update(
						"favorite", contentValues,
						"_id=?",
						new String[] { sortInfo._id + "" }) >= 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * DeleteFavoriteTask clears the buffered entries on the calling thread before its background
	 * delete runs.
	 */
	public final void deleteItemFromDB(String str) {
		DeleteFavoriteTask task = new DeleteFavoriteTask(this, str);
		task.execute();
	}

	/**
	 * Stored rows are read with installed = 1, newest lastAccess first. Buffered launches go in
	 * front of them, newest first. Example: buffer [A, B] and stored [C, A] give [B, A, C, A],
	 * which deduplicates to [B, A, C].
	 */
	public final List<String> getRecentsFavoriteList() {
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		List<String> shouldInsertList = new ArrayList<String>();
		try {
			SQLiteDatabase db = mHelper.getWritableDatabase();
			cursor = db.query("favorite",
					new String[] { "componentName" },
					"installed = ? ", new String[] { "1" },
					null, null, "lastAccess DESC");
			final int componentNameIndex = cursor
					.getColumnIndex("componentName");
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String componentName = cursor.getString(componentNameIndex);
					list.add(componentName);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// If getWritableDatabase or query threw, the cursor is still null. The exception from
			// close is then swallowed.
			try {
				cursor.close();
			} catch (Exception e) {
			}
		}
		
		if (mShouldInsertItemList.size() > 0){
			// Walks the buffer backwards so the latest launch comes first.
			for (int i = mShouldInsertItemList.size() - 1; i >= 0; i--) {
				shouldInsertList.add(mShouldInsertItemList.get(i).flattenToString());
			}
		}
		
		shouldInsertList.addAll(list);
		
		List<String> resultList = new ArrayList<String>();
		for (int i = 0; i < shouldInsertList.size(); i++){
			String componentName = shouldInsertList.get(i);
			// The first occurrence wins, so a buffered entry keeps its place ahead of its stored
			// copy.
			if (!resultList.contains(componentName)){
				int size = resultList.size();
				resultList.add(componentName);
			}
		}
		return resultList;
	}

	/**
	 * The fourth buffered launch triggers the flush. Launches below that threshold live only in
	 * memory, although getRecentsFavoriteList still includes them.
	 */
	public final void insertOrUpdate(ComponentName componentName) {
		mShouldInsertItemList.add(componentName);
		if (mShouldInsertItemList.size() > 3){
			InsertFavoritesTask insertFavoritesTask = new InsertFavoritesTask(this);
			insertFavoritesTask.execute();
		}
	}

	/**
	 * Holds one table row while insertOrUpdate decides between insert and update.
	 */
	public static final class SortFavorite {
		/**
		 * ID主键
		 */
		public int _id;
		public String mComponentName;
		public String mPackage;
		public int mCount;
		public int mLastAccess;
		public int mInstalled;
	}
}
