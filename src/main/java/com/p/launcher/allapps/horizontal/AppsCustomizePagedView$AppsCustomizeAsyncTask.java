/*
 * Background task that carries one page's data: doInBackground returns its single argument
 * unchanged, or null unless exactly one is passed, and onPostExecute does nothing.
 */
package com.p.launcher.allapps.horizontal;

import android.os.AsyncTask;

final class AppsCustomizePagedView$AppsCustomizeAsyncTask extends AsyncTask<AsyncTaskPageData, Void, AsyncTaskPageData> {
    int page;
    int threadPriority;

    @Override
    protected final AsyncTaskPageData doInBackground(AsyncTaskPageData... params) {
        return params.length != 1 ? null : params[0];
    }

    @Override
    protected final void onPostExecute(AsyncTaskPageData result) {
    }
}
