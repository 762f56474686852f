package com.p.launcher.compat;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/**
 * API level 21 and up: profiles and serial numbers come from UserManager, badged labels from the
 * package manager. Creation time, quiet mode and locking are not known at this level.
 */
public class UserManagerCompatVL extends UserManagerCompat {
    final UserManager mUserManager;
    private final PackageManager mPm;

    UserManagerCompatVL(Context context) {
        mUserManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        mPm = context.getPackageManager();
    }

    @Override
    public long getSerialNumberForUser(UserHandle user) {
        return mUserManager.getSerialNumberForUser(user);
    }

    @Override
    public List<UserHandle> getUserProfiles() {
        return mUserManager.getUserProfiles();
    }

    @Override
    public CharSequence getBadgedLabelForUser(CharSequence label, UserHandle user) {
        // With no user there is no badge, and the label comes back unchanged.
        if (user == null) {
            return label;
        }
        return mPm.getUserBadgedLabel(label, user);
    }

    @Override
    public long getUserCreationTime(UserHandle user) {
        // Zero stands for an unknown creation time, because this level can't report one.
        return 0;
    }

    @Override
    public boolean isQuietModeEnabled(UserHandle user) {
        // Quiet mode can't be read at this level, so every profile counts as active.
        return false;
    }

    @Override
    public boolean isUserUnlocked(UserHandle user) {
        // Profiles always count as unlocked at this level.
        return true;
    }
}
