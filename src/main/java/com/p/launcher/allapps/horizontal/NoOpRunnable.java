/*
 * Runnable that keeps a reference to the owning paged view but does nothing when run.
 */
package com.p.launcher.allapps.horizontal;

final class NoOpRunnable implements Runnable {
    final AppsCustomizePagedView owner;

    NoOpRunnable(AppsCustomizePagedView appsCustomizePagedView) {
        this.owner = appsCustomizePagedView;
    }

    @Override
    public final void run() {
    }
}
