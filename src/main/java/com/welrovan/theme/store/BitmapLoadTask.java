/*
 * Downloads up to three preview images in the background and lays them out in
 * ThemeDownloadActivity's content layout on the main thread. doInBackground hands the URL array to
 * loadBitmaps, which fetches each non-empty entry through Picasso after passing it through
 * ServerSetting.url. onPostExecute inflates one sized card per bitmap that loaded and appends it
 * to the activity, or finishes the activity with a toast when the result is null. The activity is
 * held weakly, and each phase re-reads it and does nothing if it is gone or finishing.
 */
package com.welrovan.theme.store;

import com.p.launcher.util.ServerSetting;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.ErrorLogger;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.ref.WeakReference;

final class BitmapLoadTask extends AsyncTask<String[], Void, Bitmap[]> {

    /**
     * Read again in both phases, because the activity may have been collected or may be finishing
     * by the time the background work returns.
     */
    private WeakReference<ThemeDownloadActivity> activityRef;

    BitmapLoadTask(ThemeDownloadActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private Bitmap[] loadBitmaps(String[]... params) {
        Bitmap[] results = null;
        ThemeDownloadActivity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            Context context = activity.getApplicationContext();
            String[] urls = params[0];
            // The array has three fixed slots whatever the URL count; a slot stays null when its
            // URL is empty or its download fails.
            results = new Bitmap[3];
            boolean loaded = false;
            boolean failed = false;
            for (int i = 0; i < urls.length; i++) {
                if (!TextUtils.isEmpty(urls[i])) {
                    try {
                        results[i] = Picasso.with(context).load(ServerSetting.url(urls[i])).get();
                        // Becomes true once any slot holds a bitmap, and stays true; the final
                        // null check compares this against failed.
                        loaded = loaded || results[i] != null;
                    } catch (OutOfMemoryError e) {
                        // After running out of memory the slot stays null and the activity is
                        // finished, yet the loop still goes on to the remaining URLs.
                        ErrorLogger.logError(e);
                        e.printStackTrace();
                        System.gc();
                        activity.finish();
                    } catch (IOException e) {
                        failed = true;
                        ErrorLogger.logError(e);
                        e.printStackTrace();
                    }
                }
            }
            // A partial success keeps the array: with URLs {a, b, ""}, a loads and b throws
            // IOException, so loaded and failed are both true and only a is shown. If every
            // attempt throws IOException, null is returned and onPostExecute finishes the
            // activity. If all URLs are empty, an array of three nulls comes back, so no card and
            // no toast appear.
            if (failed && !loaded) {
                results = null;
            }
        }
        return results;
    }

    @Override
    protected final Bitmap[] doInBackground(String[]... params) {
        return loadBitmaps(params);
    }

    @Override
    protected final void onPostExecute(Bitmap[] result) {
        super.onPostExecute(result);
        // A cancelled task adds nothing, even if the activity is still alive.
        if (!isCancelled()) {
            ThemeDownloadActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                Context context = activity.getApplicationContext();
                if (result != null) {
                    for (int i = 0; i < result.length; i++) {
                        Bitmap bitmap = result[i];
                        try {
                            if (bitmap != null) {
                                View view = View.inflate(context, R.layout.w, null);
                                ImageView imageView = view.findViewById(R.id.Q);
                                LinearLayout.LayoutParams layoutParams =
                                        (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                layoutParams.width = activity.previewWidth;
                                layoutParams.height = activity.previewHeight;

                                // a single preview is centered on the screen
                                if (i == 0 && ((i + 1) < result.length && result[i + 1] == null)
                                        && ((i + 2) < result.length && result[i + 2] == null)) {
                                    // Example: with a screen width of 1080 px and a preview width
                                    // of 600 px, each side margin is (1080 - 600) / 2 = 240 px.
                                    // This branch runs only when slot 0 is set and slots 1 and 2
                                    // are both null.
                                    layoutParams.leftMargin = (ScreenConfig.screenWidth - activity.previewWidth) / 2;
                                    layoutParams.rightMargin = (ScreenConfig.screenWidth - activity.previewWidth) / 2;
                                } else {
                                    // Otherwise every card gets 24 dp on the left. The right
                                    // margin is 24 dp after the last slot or a card whose next
                                    // slot is null, and 15 dp between two shown cards.
                                    layoutParams.leftMargin = DisplayUtil.dpToPx(context, 24.0F);
                                    if (i == (result.length - 1) || ((i + 1) < result.length && result[i + 1] == null)) {
                                        layoutParams.rightMargin = DisplayUtil.dpToPx(context, 24.0F);
                                    } else {
                                        layoutParams.rightMargin = DisplayUtil.dpToPx(context, 15.0F);
                                    }
                                }

                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(result[i]);
                                activity.contentLayout.addView(view);
                                // Runs after each card is added, so the loading indicator goes
                                // away with the first card; if no bitmap is non-null it is never
                                // dismissed here.
                                activity.dismissLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null result, meaning every download attempt failed, closes the screen
                    // before the toast is shown from the application context.
                    activity.finish();
                    Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
