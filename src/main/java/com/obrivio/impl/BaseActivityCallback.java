package com.obrivio.impl;

import android.app.Activity;
import android.os.Bundle;

import com.obrivio.core.ActivityCallback;

/**
 * Lifecycle callbacks are empty by default so subclasses override only the ones they need; the
 * activity can be replaced later.
 */
public abstract class BaseActivityCallback implements ActivityCallback {
    public Activity activity;

    protected BaseActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }
}
