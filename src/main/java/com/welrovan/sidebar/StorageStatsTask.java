/*
 * Collects storage figures for the data partition off the UI thread and shows them in
 * StorageManageActivity. doInBackground fills the four fields from StatFs and the activity's
 * countLauncherActivities. onPostExecute then writes them into whichever of the activity's views
 * are not null.
 */
package com.welrovan.sidebar;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.widget.TextView;

import java.text.DecimalFormat;

final class StorageStatsTask extends AsyncTask {
    private int usagePercent;
    private long totalBlocks;
    private long usedBlocks;
    private long availableBytes;
    final StorageManageActivity activity;

    StorageStatsTask(StorageManageActivity storageManageActivity) {
        this.activity = storageManageActivity;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        String absolutePath = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = new StatFs(absolutePath);
        // Available and total counts are in blocks; only the available space is converted to
        // bytes, using the block size.
        long availableBlocks = (long) statFs.getAvailableBlocks();
        // getBlockCountLong exists from API 18; older versions fall back to the int count.
        if (Build.VERSION.SDK_INT >= 18) {
            this.totalBlocks = statFs.getBlockCountLong();
        } else {
            this.totalBlocks = (long) statFs.getBlockCount();
        }
        this.usedBlocks = this.totalBlocks - availableBlocks;
        this.availableBytes = ((long) statFs.getBlockSize()) * availableBlocks;
        // Holds the count returned by countLauncherActivities, which is later formatted into the
        // sidebar_app_count string.
        this.usagePercent = this.activity.countLauncherActivities();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer) obj);
        if (this.activity.appCountText != null) {
            // The bytes are divided by 1024 three times to give gibibytes with one decimal:
            // 5368709120 bytes is 5120 MiB and shows as "5.0".
            Double valueOf = Double.valueOf((((double) this.availableBytes) / 1024.0d) / 1024.0d);
            DecimalFormat decimalFormat = new DecimalFormat("###0.0");
            this.activity.appCountText.setText(decimalFormat.format(valueOf.doubleValue() / 1024.0d));
        }
        if (this.activity.junkCountText != null) {
            TextView textView = this.activity.junkCountText;
            String string = this.activity.getResources().getString(R.string.sidebar_app_count);
            Object[] objArr = new Object[]{Integer.valueOf(this.usagePercent)};
            textView.setText(String.format(string, objArr));
        }
        // Example: 750 used of 1000 blocks gives 0.75 * 360 = 270 degrees. With zero used and zero
        // total blocks, 0/0 is NaN and the int cast gives 0.
        if (!(this.activity.bannerImage == null || this.activity.bannerDrawable == null)) {
            // Used share of the storage as an angle of a full circle
            this.activity.bannerDrawable.setSweepAngle((int) ((((float) this.usedBlocks) / ((float) this.totalBlocks)) * 360.0f));
        }
    }
}
