/*
 * Runnable that clears the pattern drawn on the owning unlock activity's lock view when it runs.
 */
package com.p.launcher.locker;

final class CancelPatternRunnable implements Runnable {
    final UnlockPatternActivity activity;

    CancelPatternRunnable(UnlockPatternActivity unlockpatternactivity) {
        super();
        activity = unlockpatternactivity;
    }

    public final void run() {
        activity.mLockPatternView.clearPattern();
    }
}
