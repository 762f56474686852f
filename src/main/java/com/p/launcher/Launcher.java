package com.p.launcher;

import android.app.Activity;
import android.os.Bundle;

import com.welrovan.plauncher.R;

/**
 * The home screen: the desktop with its dock.
 */
public class Launcher extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
