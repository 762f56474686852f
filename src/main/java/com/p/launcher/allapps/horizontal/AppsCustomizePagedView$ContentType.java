/*
 * Integer constants that tell applications content (1) apart from widgets content (2).
 */
package com.p.launcher.allapps.horizontal;

public final class AppsCustomizePagedView$ContentType {
    public static final int Applications = 1;
    public static final int Widgets = 2;

    protected AppsCustomizePagedView$ContentType() {
    }
}
