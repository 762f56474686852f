package com.p.launcher.setting;

import android.support.v7.app.AppCompatActivity;

/**
 * The launcher's settings.
 */
public class SettingsActivity extends AppCompatActivity {
}
