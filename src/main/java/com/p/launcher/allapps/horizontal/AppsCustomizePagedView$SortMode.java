/*
 * Sort orders for the paged view, each carrying an int code from 0 to 2.
 */
package com.p.launcher.allapps.horizontal;

public enum AppsCustomizePagedView$SortMode {
    Title(0),
    LaunchCount(1),
    InstallTime(2);
    
    private final int mValue;

    private AppsCustomizePagedView$SortMode(int value) {
        this.mValue = value;
    }

    /**
     * Turns a stored code back into a mode: 1 gives LaunchCount, 2 gives InstallTime, and any
     * other value, such as 0 or 7, falls back to Title.
     */
    public static AppsCustomizePagedView$SortMode getModeForValue(int value) {
        switch (value) {
            case 1:
                return LaunchCount;
            case 2:
                return InstallTime;
            default:
                return Title;
        }
    }
}
