package com.p.launcher;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * The hidden apps. Only what the gestures call is here so far: the screen itself belongs to the
 * security area.
 */
public class HideAppsShowActivity extends AppCompatActivity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HideAppsShowActivity.class));
    }
}
