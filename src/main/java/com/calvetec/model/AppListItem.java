package com.calvetec.model;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.welrovan.sidebar.utils.SizeFormatter;

import java.util.Date;

/**
 * One installed app in the cleaner's list: what it is (appType 0 system, 1 user), when it was
 * installed, how much room it takes and whether it is checked.
 */
public final class AppListItem {
    /**
     * One installed app in the cleaner's list.
     */
    public String packageName;
    public ResolveInfo resolveInfo;
    public String appName;
    public Date installDate;
    public int appType;
    public Drawable icon;
    public String label;
    public long dataSize;
    public long codeSize;
    private boolean selected;

    /**
     * Shows code and data together, e.g. 3 MB of code plus 5 MB of data shows as 8 MB.
     */
    public String getDisplaySize() {
        return SizeFormatter.formatSize(codeSize + dataSize);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
