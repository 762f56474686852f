package com.p.launcher.allapps.horizontal;

/**
 * Runnable with an empty body; running it does nothing.
 */
final class NoOpRunnable implements Runnable {
    final AppsCustomizePagedView this$0;

    NoOpRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.this$0 = appsCustomizePagedView;
    }

    @Override
    public final void run() {
    }
}
