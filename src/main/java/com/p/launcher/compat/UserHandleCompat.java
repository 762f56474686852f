/*
 * Wraps a UserHandle and is built only by its two factories. It defines no equals, so two wrappers
 * of one user are distinct objects.
 */
package com.p.launcher.compat;

import android.os.Process;
import android.os.UserHandle;

/**
 * Wraps a platform user handle.
 */
public final class UserHandleCompat {
    private final UserHandle mUser;

    private UserHandleCompat(UserHandle user) {
        mUser = user;
    }

    public static UserHandleCompat myUserHandle() {
        return new UserHandleCompat(Process.myUserHandle());
    }

    static UserHandleCompat fromUser(UserHandle user) {
        return new UserHandleCompat(user);
    }

    public UserHandle getUser() {
        return mUser;
    }
}
