package com.p.launcher.appbadge;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The apps that show notification counts on their icons. Only what the settings' counter row
 * calls is here so far: the badges' screen itself belongs to the badges area.
 */
public class DefaultBadgeAppsActivity extends AppCompatActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DefaultBadgeAppsActivity.class));
    }
}
