/*
 * Reads the device's total and used memory on a background thread and formats both figures as
 * text, without running any cleanup. On the UI thread it writes the used and free texts into the
 * owner's views, choosing the alternate string resources when style is 4. It then sets the
 * progress bar to the used share of memory. It also stores the used bytes in owner.startTime,
 * which a later cleanup compares against to work out how much was freed.
 */
package com.welrovan.sidebar.view;

import android.os.AsyncTask;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.MemoryUtils;
import com.welrovan.sidebar.utils.SizeFormatter;

final class CleanupStatsTask extends AsyncTask {
    private long totalMemory;
    private long usedMemory;
    private String usedText;
    private String availableText;

    final CleanupToolView owner;

    CleanupStatsTask(CleanupToolView view) {
        super();
        owner = view;
    }

    protected final Object doInBackground(Object[] viewarray) {
        totalMemory = MemoryUtils.getTotalMemory();
        // Used memory is derived as total minus available; available is queried again for the text
        // below, so the two figures come from separate readings.
        usedMemory = totalMemory - MemoryUtils.getAvailableMemory(owner.context);

        usedText = SizeFormatter.formatSize(usedMemory);
        availableText = SizeFormatter.formatSize(MemoryUtils.getAvailableMemory(owner.context));

        return null;
    }

    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer)obj);

        // Each view is optional, so null views are skipped rather than updated.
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

        if (owner.progressBar != null) {
            // Example: 3 GiB used of 4 GiB total gives 0.75, shown as progress 75 on the 0 to 100
            // bar.
            owner.scanProgress = (float)usedMemory / totalMemory;
            owner.startTime = usedMemory;
            owner.progressBar.setProgress(Math.round(owner.scanProgress * 100.0f));
        }
    }
}
