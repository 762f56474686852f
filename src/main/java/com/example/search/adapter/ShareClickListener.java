package com.example.search.adapter;

import android.view.View;

import com.example.search.model.AppInfo2;
import com.example.search.utils.AppUtils;

/**
 * Launches the app of the tapped cell.
 */
final class ShareClickListener implements View.OnClickListener {
    final ShareAdapter adapter;
    final AppInfo2 app;

    ShareClickListener(ShareAdapter adapter, AppInfo2 app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        AppUtils.launchApp(adapter.context, app);
    }
}
