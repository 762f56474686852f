package com.welrovan.sidebar;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of the cleaner's list.
 */
final class AppRowHolder {
    final AppListAdapter adapter;
    TextView label;
    TextView size;
    ImageView icon;
    CheckBox checkBox;

    /**
     * The view fields stay null until they are assigned.
     */
    AppRowHolder(AppListAdapter adapter) {
        this.adapter = adapter;
    }
}
