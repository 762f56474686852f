/*
 * Sorts app entries by appName with a Collator for the default locale, created once per
 * comparator. Case and accents therefore follow the locale's rules instead of raw character codes.
 */
package com.welrovan.sidebar;

import com.calvetec.model.AppListItem;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by name as the locale sorts words.
 */
final class NameComparator implements Comparator<AppListItem> {
    final CleanerActivity activity;
    private final Collator collator = Collator.getInstance();

    NameComparator(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppListItem first, AppListItem second) {
        return collator.compare(first.appName, second.appName);
    }
}
