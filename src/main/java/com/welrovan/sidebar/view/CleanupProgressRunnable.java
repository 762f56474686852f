package com.welrovan.sidebar.view;

import android.view.Gravity;
import android.widget.Toast;

import com.charging.boost.BoostReporter;
import com.welrovan.sidebar.R;

/**
 * Drives the progress bar on the UI thread: first down to 0, then, once targetProgress is set,
 * back up to the new ratio, then shows the freed amount.
 */
final class CleanupProgressRunnable implements Runnable {
    // Holds a reference to the asynctask running the cleanup process
    // so it can animate the progress bar and report when it has completed.
    final MemoryCleanupTask task;

    CleanupProgressRunnable(MemoryCleanupTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        // Animation during the memory cleanup process:
        if (task.progressCountdown > 0) {
            // Lower the progress bar step by step towards 0.
            task.progressCountdown--;
            task.owner.progressBar.setProgress(task.progressCountdown);
            task.owner.progressBar.postDelayed(this, 15L);

        // Finish the animation after the memory cleanup process:
        } else if (task.owner.targetProgress != -1.0f) {
            int progressCurrentTickCountdown = Math.round(task.owner.targetProgress * 100.0f);
            if (task.displayedProgress < progressCurrentTickCountdown) {
                task.displayedProgress++; // Advance by 1/100.

                task.owner.progressBar.setProgress(task.displayedProgress);
                task.owner.progressBar.postDelayed(this, 15L);
            } else {
                // Show the amount of memory that was freed up in a toast when finished.
                float remainMemorySize = task.usedMemory >> 20;
                float startTimeSize = task.owner.startTime >> 20;
                // The whole-MiB difference is what the toast shows; zero or a rise in used memory
                // shows the nothing-freed text instead.
                int freedMemory = (int) (startTimeSize - remainMemorySize);
                // startTime holds the used bytes, not a time; the next run compares its usedMemory
                // with this one's.
                task.owner.startTime = task.usedMemory;
                Toast toast;
                if (freedMemory <= 0) {
                    toast = Toast.makeText(task.owner.context, R.string.nothing_freed, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(task.owner.context, task.owner.context.getString(R.string.memory_freed, freedMemory), Toast.LENGTH_SHORT);
                }
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                BoostReporter.reportBoost(task.owner.context);

                task.owner.progressBar.removeCallbacks(this);
            }
        }
    }
}
