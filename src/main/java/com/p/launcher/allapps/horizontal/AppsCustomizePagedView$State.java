/*
 * Integer constants for the normal (1) and overview (2) view states.
 */
package com.p.launcher.allapps.horizontal;

final class AppsCustomizePagedView$State {
    public static final int NORMAL = 1;
    public static final int OVERVIEW = 2;

    protected AppsCustomizePagedView$State() {
    }
}
