/*
 * Flushes buffered launches to the database. onPreExecute copies and empties the manager's buffer
 * on the calling thread. doInBackground then calls insertOrUpdate for each copied entry.
 */
package com.p.launcher.recent;

import android.content.ComponentName;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

final class InsertFavoritesTask extends AsyncTask{

    final DrawerSortByFavoriteManager manager;
    List<ComponentName> list;
    
    protected final Object doInBackground(Object[] objArr) {
        // A component buffered twice increments its count twice.
        for (ComponentName componentName : this.list) {
            manager.insertOrUpdate(componentName.flattenToString(), componentName.getPackageName());
        }
        return null;
    }

    InsertFavoritesTask(DrawerSortByFavoriteManager manager) {
        super();
        this.manager = manager;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        // The copy lets the background loop run while new launches are added to the emptied
        // buffer.
        this.list = new ArrayList<ComponentName>(manager.mShouldInsertItemList);
        this.manager.mShouldInsertItemList.clear();
    }
}
