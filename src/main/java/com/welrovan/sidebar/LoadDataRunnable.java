package com.welrovan.sidebar;

/**
 * Asks for the sizes of the listed apps.
 */
final class LoadDataRunnable implements Runnable {
    final CleanerActivity activity;

    LoadDataRunnable(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reads packages when it runs, not when it is built.
        activity.getAllAppsNoSystem(activity.packages);
    }
}
