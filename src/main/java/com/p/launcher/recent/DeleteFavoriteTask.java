package com.p.launcher.recent;

import android.content.ComponentName;
import android.os.AsyncTask;

import java.util.Iterator;
import java.util.List;

/**
 * Deletes all stored rows for a package. It also drops that package's buffered launches so a later
 * flush does not write them back.
 */
final class DeleteFavoriteTask extends AsyncTask{
	final DrawerSortByFavoriteManager manager;
	final String pkg;
	
	DeleteFavoriteTask(DrawerSortByFavoriteManager manager, String pkg) {
		super();
		this.manager = manager;
		this.pkg = pkg;
	}

	/**
	 * This runs on the thread calling execute(), where launches are also buffered and flushed, so
	 * the buffer is only ever changed from that one thread.
	 */
	@Override
	protected void onPreExecute() {
		List<ComponentName> arrayList = manager.mShouldInsertItemList;
		if (arrayList != null && !arrayList.isEmpty()) {
			// Removes entries through the iterator, because removing from the list while looping
			// over it would throw.
			Iterator<ComponentName> it = manager.mShouldInsertItemList.iterator();
			while (it.hasNext()) {
				if (it.next().getPackageName().equals(pkg)) {
					it.remove();
				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		manager.deleteFavoriteItem(pkg);
		return null;
	}
}
