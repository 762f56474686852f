package com.p.launcher.allapps.horizontal;

/**
 * Runnable with an empty body; running it does nothing.
 */
final class AppsCustomizePagedView$6 implements Runnable {
    final AppsCustomizePagedView this$0;

    AppsCustomizePagedView$6(AppsCustomizePagedView appsCustomizePagedView) {
        this.this$0 = appsCustomizePagedView;
    }

    @Override
    public final void run() {
    }
}
