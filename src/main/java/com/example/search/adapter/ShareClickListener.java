/*
 * Each cell gets its own listener bound to its SearchAppInfo, and a tap launches that app's
 * component through the adapter's context.
 */
package com.example.search.adapter;

import android.view.View;

import com.example.search.model.SearchAppInfo;
import com.example.search.utils.AppUtils;

/**
 * Launches the app of the tapped cell.
 */
final class ShareClickListener implements View.OnClickListener {
    final ShareAdapter adapter;
    final SearchAppInfo app;

    ShareClickListener(ShareAdapter adapter, SearchAppInfo app) {
        this.adapter = adapter;
        this.app = app;
    }

    @Override
    public void onClick(View v) {
        AppUtils.launchApp(adapter.context, app);
    }
}
