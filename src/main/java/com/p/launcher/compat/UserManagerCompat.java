/*
 * Each call picks an implementation by API level and binds it to the application context: N and
 * later get the VN class, M gets the VM class, and older levels get the VL class.
 */
package com.p.launcher.compat;

import android.content.Context;
import android.os.Build;
import android.os.UserHandle;

import java.util.List;

/**
 * The user profiles of the device, with the platform calls of each API level behind one type.
 */
public abstract class UserManagerCompat {
    public static UserManagerCompat getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The checks run newest first, so an N device never reaches the M branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return new UserManagerCompatVN(app);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new UserManagerCompatVM(app);
        }
        return new UserManagerCompatVL(app);
    }

    public abstract long getSerialNumberForUser(UserHandle user);

    public abstract List<UserHandle> getUserProfiles();

    public abstract CharSequence getBadgedLabelForUser(CharSequence label, UserHandle user);

    public abstract long getUserCreationTime(UserHandle user);

    public abstract boolean isQuietModeEnabled(UserHandle user);

    public abstract boolean isUserUnlocked(UserHandle user);
}
