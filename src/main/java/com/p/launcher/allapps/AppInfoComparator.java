/*
 * Sorts apps for display by comparing labels with a Collator for the device's configured locale.
 * When two labels compare equal and both apps have a component name, the component names decide
 * the order.
 */
package com.p.launcher.allapps;

import android.content.Context;

import com.p.launcher.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the apps by their labels as the user's language sorts them, then by component.
 */
public class AppInfoComparator {
    private final Collator mCollator;

    public AppInfoComparator(Context context) {
        mCollator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    public Comparator<AppInfo> getAppNameComparator() {
        return new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                int result = mCollator.compare(label(a), label(b));
                if (result == 0 && a.componentName != null && b.componentName != null) {
                    result = a.componentName.compareTo(b.componentName);
                }
                return result;
            }
        };
    }

    private static String label(AppInfo info) {
        // A null title counts as the empty string and surrounding spaces are trimmed, so " Mail"
        // and "Mail" compare equal and fall through to component order. If either component is
        // null, such a tie stays 0.
        return info.title == null ? "" : info.title.toString().trim();
    }
}
