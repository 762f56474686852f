package com.p.launcher;

import java.util.ArrayList;

/**
 * The model's list of every launchable activity, filled on the worker thread.
 */
public class AllAppsList {
    /**
     * Only the initial capacity; the list grows past 42 as needed.
     */
    public final ArrayList<AppInfo> data = new ArrayList<>(42);

    public void add(AppInfo info) {
        data.add(info);
    }

    public void clear() {
        data.clear();
    }
}
