package com.p.launcher.allapps.horizontal;

/**
 * Holds a reference to the outer paged view, though run() does nothing with it.
 */
final class EmptyRunnable implements Runnable {
    final AppsCustomizePagedView this$0;

    EmptyRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.this$0 = appsCustomizePagedView;
    }

    @Override
    public final void run() {
    }
}
