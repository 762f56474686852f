/*
 * Runs one memory cleanup and drives the owner's progress bar animation around it. onPreExecute
 * seeds the owner's last known values from the "cleanup_widget_pref" preferences and posts a
 * CleanupProgressRunnable, which lowers the bar toward zero. doInBackground frees memory and
 * measures the result. onPostExecute updates the texts, saves the new ratio and used bytes to
 * preferences, and sets targetProgress so the runnable climbs to the new value. The task and the
 * runnable share state through the owner's fields and this task's counters.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.MemoryUtils;
import com.welrovan.sidebar.utils.SizeFormatter;

final class MemoryCleanupTask extends AsyncTask {
    /**
     * Counts upward from 0 toward the target once the countdown has reached zero.
     */
    int displayedProgress;
    int progressCountdown;        // counts the bar down to 0 before the new value is shown

    String availableText = "";
    String usedText = "";
    long totalMemory = 0L;
    long usedMemory = 0L;

    final CleanupToolView owner;

    MemoryCleanupTask(CleanupToolView view) {
        super();
        owner = view;
    }

    protected final Object doInBackground(Object[] viewarray) {
        // Cleanup runs before measuring, so the figures below reflect memory after it has
        // finished.
        MemoryUtils.cleanup(owner.context);
        totalMemory = MemoryUtils.getTotalMemory();
        usedMemory = totalMemory - MemoryUtils.getAvailableMemory(owner.context);

        usedText = SizeFormatter.formatSize(usedMemory);
        availableText = SizeFormatter.formatSize(MemoryUtils.getAvailableMemory(owner.context));

        return 0;
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer)obj);

        if (owner.percentText != null) {
            if (owner.style == 4) {
                owner.percentText.setText(owner.context.getString(R.string.used_memory_style4, usedText));
            } else {
                owner.percentText.setText(owner.context.getString(R.string.used_memory, usedText));
            }
        }
        if (owner.sizeText != null) {
            if (owner.style == 4) {
                owner.sizeText.setText(owner.context.getString(R.string.free_memory_style4, availableText));
            } else {
                owner.sizeText.setText(owner.context.getString(R.string.free_memory, availableText));
            }
        }

        // The same keys are read back in onPreExecute, so the values persist between runs.
        SharedPreferences pref = owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
        float rate = (float)usedMemory/totalMemory;
        // commit() writes synchronously on the UI thread, so the next run's onPreExecute sees the
        // value.
        pref.edit().putFloat("progress", rate).commit();

        // Update the progress bar animation
        owner.scanProgress = rate;
        // Let the running animation climb to the new value
        owner.targetProgress = rate;
        // Once the countdown reaches 0 while the target is still -1, the runnable stops without
        // reposting, so it has to be posted again here to climb to the new value.
        if (owner.progressBar != null && owner.progressTask != null) {
            owner.progressBar.postDelayed(owner.progressTask, 15L);
        }

        pref.edit().putLong("RemainMemorySize", usedMemory).commit();
        // Cleared only after the results and preferences have been written.
        owner.isScanning = false;
    }

    protected final void onPreExecute() {
        SharedPreferences pref = owner.context.getSharedPreferences("cleanup_widget_pref", Context.MODE_PRIVATE);
        // Start from the last stored values when nothing is known yet.
        if (owner.scanProgress == 0.0f) {
            owner.scanProgress = pref.getFloat("progress", 0f);
        }
        // A value of 0 means no reading is held yet, so the last stored used-bytes value becomes
        // the baseline for the freed-memory toast.
        if (owner.startTime == 0) {
            owner.startTime = pref.getLong("RemainMemorySize", 0);
        }
        owner.isScanning = true;
        // -1 holds the animation until the new value is known.
        owner.targetProgress = -1.0f;
        // Count the bar down from the old value on a 0-100 scale.
        progressCountdown = Math.round(owner.scanProgress * 100.0f);
        // The bar is at 0 by the time the climb starts, so the climb also starts from 0.
        displayedProgress = 0;

        if (owner.progressBar != null) {
            // Example: a stored ratio of 0.63 gives 63 countdown steps at 15 ms each, about 945 ms
            // before the bar reaches zero.
            owner.progressTask = new CleanupProgressRunnable(this);
            owner.progressBar.postDelayed(owner.progressTask, 15L);
        }

        super.onPreExecute();
    }
}
