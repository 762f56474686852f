/*
 * Hands out new, empty AnimatorSet objects for the launcher's animations.
 */
package com.p.launcher;

import android.animation.AnimatorSet;

/**
 * Makes the launcher's animators.
 */
public final class LauncherAnimUtils {

    public static AnimatorSet createAnimatorSet() {
        return new AnimatorSet();
    }
}
