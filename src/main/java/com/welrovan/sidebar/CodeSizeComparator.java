/*
 * Sorts app entries by codeSize from largest to smallest by comparing second against first. Equal
 * sizes compare as 0, so a stable sort keeps their existing order.
 */
package com.welrovan.sidebar;

import com.calvetec.model.AppListItem;

import java.util.Comparator;

/**
 * Orders apps from the largest code to the smallest.
 */
final class CodeSizeComparator implements Comparator<AppListItem> {
    final CleanerActivity activity;

    CodeSizeComparator(CleanerActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(AppListItem first, AppListItem second) {
        return Long.compare(second.codeSize, first.codeSize);
    }
}
