/*
 * Mirrors the system notification badging setting into a preference's summary; each onChange call
 * rereads the setting and picks the on or off text.
 */
package com.p.launcher.setting.fragment;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.preference.Preference;
import android.provider.Settings;

import com.welrovan.plauncher.R;

final class LauncherSettingFragment$IconBadgingObserver extends ContentObserver {

    private final Preference mBadgingPref;
    private final ContentResolver mResolver;

    public LauncherSettingFragment$IconBadgingObserver(Preference badgingPref, ContentResolver resolver) {
        // A Handler built with no arguments is bound to the constructing thread's looper, so
        // onChange is delivered on that thread.
        super(new Handler());
        mBadgingPref = badgingPref;
        mResolver = resolver;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A missing setting defaults to 1, which reads as on; any other stored value means off.
        boolean enabled = Settings.Secure.getInt(mResolver, "notification_badging", 1) == 1;
        mBadgingPref.setSummary(enabled ? R.string.icon_badging_desc_on : R.string.icon_badging_desc_off);
    }
}
