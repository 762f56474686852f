package com.example.search.model;

import android.graphics.drawable.Drawable;

/**
 * One launchable app: the title searched, the label and icon shown, the component launched.
 */
public final class SearchAppInfo {
    public String title;
    public String label;
    public Drawable icon;
    /**
     * packageName and className together name the activity launchApp starts.
     */
    public String packageName;
    public String className;
}
