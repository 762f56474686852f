/*
 * Loads up to three preview images for ThemeApplyActivity in the background with Picasso and lays
 * them out in the activity's preview container. Each non-empty URL is resolved through
 * ServerSetting and fetched synchronously; a slot stays null when its URL is empty or its load
 * fails. On the UI thread, each loaded bitmap gets its own inflated thumbnail view sized to the
 * activity's preview size. Margins center a lone first image and otherwise space the images in a
 * row, and the activity updates its preview state after each view is added.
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

import com.squareup.picasso.Picasso;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.ScreenConfig;
import com.welrovan.theme.store.store.DisplayUtil;
import com.welrovan.theme.store.store.ErrorLogger;

import java.io.IOException;

final class ThumbnailLoadTask extends AsyncTask<String[], Void, Bitmap[]> {
    final ThemeApplyActivity activity;
    public Context context;

    public ThumbnailLoadTask(ThemeApplyActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    private Bitmap[] loadBitmaps(String[]... infos) {
        // The URL array may hold at most three entries, and slot i holds the image for URL i.
        Bitmap[] b = new Bitmap[3];
        String[] urls = infos[0];
        for (int i = 0; i < urls.length; i++) {
            if (!TextUtils.isEmpty(urls[i])) {
                try {
                    // get() blocks until the image arrives, which is allowed here because this
                    // runs on the background thread.
                    b[i] = Picasso.with(context).load(ServerSetting.url(urls[i])).get();
                } catch (OutOfMemoryError e) {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                    System.gc();
                    this.activity.finish();
                } catch (IOException e) {
                    ErrorLogger.log(e);
                    e.printStackTrace();
                }
            }
        }
        return b;
    }

    @Override
    protected final Bitmap[] doInBackground(String[]... params) {
        String[] infos = params[0];
        return loadBitmaps(infos);
    }

    @Override
    protected final void onPostExecute(Bitmap[] bp2) {
        super.onPostExecute(bp2);
        if (isCancelled()) {
            return;
        }
        if (bp2 != null) {
            for (int i = 0; i < bp2.length; i++) {
                if (bp2[i] != null) {
                    // Stops adding views once the activity is finishing, for instance after an
                    // out-of-memory error in the loader.
                    if (this.activity.isFinishing()) {
                        break;
                    }
                    try {
                        View v = View.inflate(this.activity, R.layout.w, null);
                        ImageView thumbnail = v.findViewById(R.id.Q);
                        LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
                        p3.width = this.activity.previewWidth;
                        p3.height = this.activity.previewHeight;
                        // The else branch applies only when slot 0 is loaded and slots 1 and 2
                        // exist and are null, meaning a single image. That image is centered with
                        // equal side margins; a 1080 px screen and a 600 px preview give 240 px on
                        // each side.
                        if (i != 0 || i + 1 >= bp2.length || bp2[i + 1] != null || i + 2 >= bp2.length
                                || bp2[i + 2] != null) {
                            // Otherwise each image gets a 24 dp left margin. The right margin is
                            // 24 dp before a null slot or on the last slot, and 15 dp between two
                            // loaded images.
                            p3.leftMargin = DisplayUtil.dpToPx(activity, 24.0f);
                            if (i + 1 < bp2.length && bp2[i + 1] == null) {
                                p3.rightMargin = DisplayUtil.dpToPx(activity, 24.0f);
                            } else if (i == bp2.length - 1) {
                                p3.rightMargin = DisplayUtil.dpToPx(activity, 24.0f);
                            } else {
                                p3.rightMargin = DisplayUtil.dpToPx(activity, 15.0f);
                            }
                        } else {
                            p3.leftMargin = (ScreenConfig.screenWidth - this.activity.previewWidth) / 2;
                            p3.rightMargin = (ScreenConfig.screenWidth - this.activity.previewWidth) / 2;
                        }
                        // The top margin is one fourteenth of the preview height, for example 70
                        // px for a 980 px preview.
                        p3.topMargin = this.activity.previewHeight / 14;
                        thumbnail.setLayoutParams(p3);
                        thumbnail.setImageBitmap(bp2[i]);
                        this.activity.previewContainer.addView(v);
                        this.activity.updatePreviewState();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            this.activity.finish();
            Toast.makeText(context, "Ooops! Time Out,try agian please!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
