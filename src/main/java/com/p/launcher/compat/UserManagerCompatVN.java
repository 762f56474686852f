/*
 * Extends the M-level layer for Android N, answering quiet-mode and unlock queries directly from
 * the platform user manager inherited from the parent.
 */
package com.p.launcher.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.UserHandle;

@TargetApi(Build.VERSION_CODES.N)
public class UserManagerCompatVN extends UserManagerCompatVM {

    UserManagerCompatVN(Context context) {
        super(context);
    }

    @Override
    public boolean isQuietModeEnabled(UserHandle user) {
        return mUserManager.isQuietModeEnabled(user);
    }

    @Override
    public boolean isUserUnlocked(UserHandle user) {
        // Any exception, not only a security one, is caught here, so callers always get a boolean
        // answer instead of a failure.
        try {
            return mUserManager.isUserUnlocked(user);
        } catch (Exception e) {
            e.printStackTrace();
            // Some devices throw a SecurityException here; treat the user as unlocked
            return true;
        }
    }
}
