/*
 * Drives BatteryHomeFragment's shift drawable one level step per post, reading and writing the
 * fragment's level, cycles and increasing fields.
 */
package com.calvetec.home;

final class LevelAnimRunnable implements Runnable {
    private final BatteryHomeFragment owner;

    LevelAnimRunnable(BatteryHomeFragment fragment) {
        this.owner = fragment;
    }

    // Sweeps the shifting drawable from empty to full, two times in all.
    public final void run() {
        new StringBuilder().append(owner.level);
        // At 10000 a sweep is counted and the level drops to 0; at 0 it starts rising again, so
        // each sweep takes 100 posts of +100. After the second sweep the level is left at 0 and
        // nothing more is posted.
        if (owner.cycles != 2) {
            if (owner.level <= 0) {
                owner.increasing = true;
            }
            if (owner.level >= 10000) {
                owner.cycles++;
                owner.increasing = false;
            }
            if (owner.increasing) {
                owner.level = owner.level + 100;
                owner.shiftDrawable.setLevel(owner.level);
                owner.shiftingView.post(owner.levelRunnable);
                return;
            }
            owner.level = 0;
            owner.shiftDrawable.setLevel(owner.level);
            owner.shiftingView.post(owner.levelRunnable);
        }
    }
}
