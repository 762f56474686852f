package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * The about page's actions.
 */
public class AboutPreFragment extends SettingPreFragment {

    /** Opens this app's page in the app store, or on the store's web site when no store app is installed. */
    public static void rate(Activity activity) {
        String pkg = activity.getPackageName();
        try {
            // The market: scheme opens the store app. Without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            // This second start can itself throw ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }
}
