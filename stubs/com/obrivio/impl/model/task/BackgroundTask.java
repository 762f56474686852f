/*
 * Stand-in for the Bat ad SDK's background task: loadInBackground runs off the main thread and
 * its result reaches the callback on the main thread.
 */
package com.obrivio.impl.model.task;

import android.os.AsyncTask;

public abstract class BackgroundTask {
    private final ResultCallback callback;

    protected BackgroundTask(ResultCallback callback) {
        this.callback = callback;
    }

    protected abstract Object loadInBackground();

    public void start() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return loadInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                callback.onResult(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
