/*
 * Frees memory in the background, then opens ClearAdDialogActivity with the result. doInBackground
 * measures free memory before and after MemoryUtils.cleanup, fills the caller-supplied intent with
 * an arc angle and a message, and onPostExecute starts it. The caller must set the public intent
 * field before execute, because doInBackground writes into it. The context is held weakly, so if
 * it has been collected both steps do nothing.
 */
package com.p.ad;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.MemoryUtils;

import java.lang.ref.WeakReference;

public final class CleanResultTask extends AsyncTask<Object, Void, Void> {
    public Intent intent;
    WeakReference<Context> contextRef;

    public CleanResultTask(final Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        final Context context = contextRef.get();
        if (context != null && this.intent != null) {
            context.startActivity(this.intent);
        }
    }

    @Override
    protected final Void doInBackground(final Object[] array) {
        final Context context = contextRef.get();
        if (context != null) {
            final long before = MemoryUtils.getAvailableMemory(context);
            final long total = MemoryUtils.getTotalMemory();
            MemoryUtils.cleanup(context);
            final long after = MemoryUtils.getAvailableMemory(context);
            final long released = after - before;
            // Share of memory still in use, as an angle
            this.intent.putExtra("sweepAngle", (float) (total - after) / total * 360.0f);
            // Shifting right by 20 turns bytes into whole megabytes, truncating: 3,670,016 bytes
            // freed gives 3.
            final int releasedMb = (int) (Math.abs(released) >> 20);
            String s;
            // Only a positive gain gets the released-amount message; zero or a drop gets the
            // nothing-to-release text.
            if (released > 0L) {
                s = context.getString(R.string.cleaner_widget_toast_have_release, String.valueOf(releasedMb));
            } else {
                s = context.getResources().getString(R.string.cleaner_widget_toast_have_nothing_to_release);
            }
            this.intent.putExtra("message", s);
            this.intent.setClass(context, ClearAdDialogActivity.class);
            this.intent.putExtra("extra_charging_ad", true);
            // NEW_TASK is needed because the stored context need not be an Activity.
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return null;
    }
}
